/*
 * Binds fragment_grocery's LinearLayout root to four required views: a TextView, a RecyclerView, a
 * SwipeRefreshLayout and a TabLayout. Both inflate methods build the views and pass the root to
 * bind, which checks the ids in field order. If any view is missing, bind throws a
 * NullPointerException that names it; otherwise it stores all four through the private
 * constructor.
 */
package com.mellebex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.mellebex.app.R;

public final class FragmentGroceryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView groceryEmpty;

  @NonNull
  public final RecyclerView groceryRecycler;

  @NonNull
  public final SwipeRefreshLayout grocerySwipeRefresh;

  @NonNull
  public final TabLayout groceryTab;

  /**
   * Private; bind calls it only after all four lookups have returned a view.
   */
  private FragmentGroceryBinding(@NonNull LinearLayout rootView, @NonNull TextView groceryEmpty,
      @NonNull RecyclerView groceryRecycler,
      @NonNull SwipeRefreshLayout grocerySwipeRefresh, @NonNull TabLayout groceryTab) {
    this.rootView = rootView;
    this.groceryEmpty = groceryEmpty;
    this.groceryRecycler = groceryRecycler;
    this.grocerySwipeRefresh = grocerySwipeRefresh;
    this.groceryTab = groceryTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroceryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroceryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params while still returning the
    // layout's root. When attachToParent is true, parent must be non-null, since addView is then
    // called on it.
    View root = inflater.inflate(R.layout.fragment_grocery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroceryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.groceryEmpty;
      // The lookup searches below rootView; a view that has this id but is not a TextView throws
      // ClassCastException at this typed assignment.
      TextView groceryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (groceryEmpty == null) {
        break missingId;
      }

      id = R.id.groceryRecycler;
      RecyclerView groceryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (groceryRecycler == null) {
        break missingId;
      }

      id = R.id.grocerySwipeRefresh;
      SwipeRefreshLayout grocerySwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (grocerySwipeRefresh == null) {
        break missingId;
      }

      id = R.id.groceryTab;
      TabLayout groceryTab = ViewBindings.findChildViewById(rootView, id);
      if (groceryTab == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentGroceryBinding((LinearLayout) rootView, groceryEmpty, groceryRecycler,
          grocerySwipeRefresh, groceryTab);
    }
    // The id still holds the failed lookup: if groceryRecycler and groceryTab are both absent, the
    // message names groceryRecycler, which is checked second, and the fourth lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
