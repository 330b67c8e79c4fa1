/*
 * Holds the three child views of the fragment_articles layout under a LinearLayout root and is
 * created through inflate or bind. bind finds each child by id and throws a NullPointerException
 * naming the first one missing.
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

import com.mellebex.app.R;

/**
 * Only bind, called directly or through inflate, creates an instance, so each public field refers
 * to a view found under the root.
 */
public final class FragmentArticlesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView articlesHeader;

  @NonNull
  public final RecyclerView articlesRecycler;

  @NonNull
  public final SwipeRefreshLayout articlesSwipeRefresh;

  private FragmentArticlesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView articlesHeader, @NonNull RecyclerView articlesRecycler,
      @NonNull SwipeRefreshLayout articlesSwipeRefresh) {
    this.rootView = rootView;
    this.articlesHeader = articlesHeader;
    this.articlesRecycler = articlesRecycler;
    this.articlesSwipeRefresh = articlesSwipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticlesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root instead of parent; attaching
    // is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_articles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticlesBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // Lookups run in field order, and after a break id still names the view that was not found.
    missingId: {
      id = R.id.articlesHeader;
      TextView articlesHeader = ViewBindings.findChildViewById(rootView, id);
      if (articlesHeader == null) {
        break missingId;
      }

      id = R.id.articlesRecycler;
      RecyclerView articlesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (articlesRecycler == null) {
        break missingId;
      }

      id = R.id.articlesSwipeRefresh;
      // The SwipeRefreshLayout is found as a descendant like the others; the root is the
      // LinearLayout cast below.
      SwipeRefreshLayout articlesSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (articlesSwipeRefresh == null) {
        break missingId;
      }

      return new FragmentArticlesBinding((LinearLayout) rootView, articlesHeader, articlesRecycler,
          articlesSwipeRefresh);
    }
    // Converts the failing id to its resource name, so the message ends in, for example,
    // id/articlesRecycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
