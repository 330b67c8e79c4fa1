/*
 * Holds typed references to the views of the fragment_scene layout: a LinearLayout root with a
 * progress bar, a recycler list, a swipe-refresh container and a tab row. Callers get an instance
 * from one of the two inflate methods, or from bind on a view that is already inflated. inflate
 * builds the view and delegates to bind, which looks up each child by id and passes them all to
 * the private constructor. Every reference is final and set once, so a newly inflated tree needs a
 * new binding.
 */
package com.mellebex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.mellebex.app.R;

public final class FragmentSceneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar sceneLoading;

  @NonNull
  public final RecyclerView sceneRecycler;

  @NonNull
  public final SwipeRefreshLayout sceneSwipeRefresh;

  @NonNull
  public final TabLayout sceneTabs;

  private FragmentSceneBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar sceneLoading,
      @NonNull RecyclerView sceneRecycler, @NonNull SwipeRefreshLayout sceneSwipeRefresh,
      @NonNull TabLayout sceneTabs) {
    this.rootView = rootView;
    this.sceneLoading = sceneLoading;
    this.sceneRecycler = sceneRecycler;
    this.sceneSwipeRefresh = sceneSwipeRefresh;
    this.sceneTabs = sceneTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is built without a parent's layout parameters
    // and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attaching, so the parent only supplies layout parameters and
    // the addView below does the attaching. If attachToParent is true and parent is null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSceneBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break leaves it naming the first view that was
    // not found, and the later lookups are skipped.
    missingId: {
      id = R.id.sceneLoading;
      ProgressBar sceneLoading = ViewBindings.findChildViewById(rootView, id);
      if (sceneLoading == null) {
        break missingId;
      }

      id = R.id.sceneRecycler;
      RecyclerView sceneRecycler = ViewBindings.findChildViewById(rootView, id);
      if (sceneRecycler == null) {
        break missingId;
      }

      id = R.id.sceneSwipeRefresh;
      SwipeRefreshLayout sceneSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (sceneSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.sceneTabs;
      TabLayout sceneTabs = ViewBindings.findChildViewById(rootView, id);
      if (sceneTabs == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root is cast without a check, so bind on a
      // view that is not a LinearLayout throws ClassCastException.
      return new FragmentSceneBinding((LinearLayout) rootView, sceneLoading, sceneRecycler,
          sceneSwipeRefresh, sceneTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if sceneRecycler is absent, id holds R.id.sceneRecycler here, and the message names
    // that resource after the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
