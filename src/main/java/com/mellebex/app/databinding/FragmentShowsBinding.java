/*
 * Binds the fragment_shows layout, whose LinearLayout root holds a RecyclerView and a
 * SwipeRefreshLayout, to two final public fields. Both inflate overloads build the view and hand
 * it to bind. bind finds each child by id and calls the private constructor, or fails fast with a
 * NullPointerException that names the first missing child.
 */
package com.mellebex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellebex.app.R;

public final class FragmentShowsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView showsRecycler;

  @NonNull
  public final SwipeRefreshLayout showsSwipeRefresh;

  private FragmentShowsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView showsRecycler, @NonNull SwipeRefreshLayout showsSwipeRefresh) {
    this.rootView = rootView;
    this.showsRecycler = showsRecycler;
    this.showsSwipeRefresh = showsSwipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShowsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root keeps default layout parameters
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout parameters while addView
    // does the attaching. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_shows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShowsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order recycler, then swipe-refresh. The first null breaks out of the
    // block with id still set to that view's resource.
    missingId: {
      id = R.id.showsRecycler;
      RecyclerView showsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (showsRecycler == null) {
        break missingId;
      }

      id = R.id.showsSwipeRefresh;
      SwipeRefreshLayout showsSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (showsSwipeRefresh == null) {
        break missingId;
      }

      // Unchecked cast: a root of any other type throws ClassCastException instead of the
      // missing-view message below.
      return new FragmentShowsBinding((LinearLayout) rootView, showsRecycler, showsSwipeRefresh);
    }
    // The message carries the resource name, e.g. "com.mellebex.app:id/showsSwipeRefresh",
    // rather than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
