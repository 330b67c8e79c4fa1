/*
 * Wraps the views of the fragment_board layout: a LinearLayout root plus nine required views
 * beneath it, including two RecyclerView and SwipeRefreshLayout pairs, a TabLayout, an EditText
 * and a FrameLayout. Both inflate methods build the view tree and pass its root to bind, and
 * callers that already hold an inflated root can call bind directly. bind looks up each id in
 * field order and builds the binding only if all nine are found. Otherwise it throws a
 * NullPointerException that names the absent id.
 */
package com.mellebex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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

public final class FragmentBoardBinding implements ViewBinding {
  /**
   * Kept private so callers reach it only through getRoot; its LinearLayout type comes from the
   * cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout boardContent;

  @NonNull
  public final TabLayout boardTabs;

  @NonNull
  public final RecyclerView recruitRecycler;

  @NonNull
  public final SwipeRefreshLayout recruitSwipe;

  @NonNull
  public final TextView showEmpty;

  @NonNull
  public final EditText showFilter;

  @NonNull
  public final RecyclerView showRecycler;

  @NonNull
  public final SwipeRefreshLayout showSwipe;

  @NonNull
  public final LinearLayout showsLayout;

  private FragmentBoardBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout boardContent,
      @NonNull TabLayout boardTabs, @NonNull RecyclerView recruitRecycler,
      @NonNull SwipeRefreshLayout recruitSwipe, @NonNull TextView showEmpty,
      @NonNull EditText showFilter, @NonNull RecyclerView showRecycler,
      @NonNull SwipeRefreshLayout showSwipe, @NonNull LinearLayout showsLayout) {
    this.rootView = rootView;
    this.boardContent = boardContent;
    this.boardTabs = boardTabs;
    this.recruitRecycler = recruitRecycler;
    this.recruitSwipe = recruitSwipe;
    this.showEmpty = showEmpty;
    this.showFilter = showFilter;
    this.showRecycler = showRecycler;
    this.showSwipe = showSwipe;
    this.showsLayout = showsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent and still return
    // the layout's own root; passing true would return parent instead. When attachToParent is
    // true, parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.boardContent;
      // The lookup searches below rootView, not rootView itself; because the local is typed, a
      // view that has this id but another class throws ClassCastException here.
      FrameLayout boardContent = ViewBindings.findChildViewById(rootView, id);
      if (boardContent == null) {
        break missingId;
      }

      id = R.id.boardTabs;
      TabLayout boardTabs = ViewBindings.findChildViewById(rootView, id);
      if (boardTabs == null) {
        break missingId;
      }

      // Lookups run in declaration order, so if both recruitRecycler and showSwipe are absent,
      // this third check fails first and showSwipe is never searched for.
      id = R.id.recruitRecycler;
      RecyclerView recruitRecycler = ViewBindings.findChildViewById(rootView, id);
      if (recruitRecycler == null) {
        break missingId;
      }

      id = R.id.recruitSwipe;
      SwipeRefreshLayout recruitSwipe = ViewBindings.findChildViewById(rootView, id);
      if (recruitSwipe == null) {
        break missingId;
      }

      id = R.id.showEmpty;
      TextView showEmpty = ViewBindings.findChildViewById(rootView, id);
      if (showEmpty == null) {
        break missingId;
      }

      id = R.id.showFilter;
      EditText showFilter = ViewBindings.findChildViewById(rootView, id);
      if (showFilter == null) {
        break missingId;
      }

      id = R.id.showRecycler;
      RecyclerView showRecycler = ViewBindings.findChildViewById(rootView, id);
      if (showRecycler == null) {
        break missingId;
      }

      id = R.id.showSwipe;
      SwipeRefreshLayout showSwipe = ViewBindings.findChildViewById(rootView, id);
      if (showSwipe == null) {
        break missingId;
      }

      id = R.id.showsLayout;
      LinearLayout showsLayout = ViewBindings.findChildViewById(rootView, id);
      if (showsLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups return non-null; the cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new FragmentBoardBinding((LinearLayout) rootView, boardContent, boardTabs,
          recruitRecycler, recruitSwipe, showEmpty, showFilter, showRecycler, showSwipe,
          showsLayout);
    }
    // getResourceName yields "package:type/entry", so the message reads e.g. "Missing required
    // view with ID: com.mellebex.app:id/boardTabs".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so callers that catch a failed bind must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
