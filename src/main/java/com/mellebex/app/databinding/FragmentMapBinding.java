/*
 * Binds the views of the fragment_map layout to typed final fields so callers can reach them
 * without looking each one up. Both inflate overloads build the view tree and hand it to bind.
 * bind finds each required child by id, stops at the first one that is absent and throws, and
 * otherwise passes all twenty views plus the root to the private constructor. After that the
 * public fields give direct access to the views, and getRoot returns the top of the tree for the
 * caller to display.
 */
package com.mellebex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mellebex.app.R;

import org.osmdroid.views.MapView;

public final class FragmentMapBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is typed ConstraintLayout because bind casts the
   * passed root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout mapActions;

  @NonNull
  public final TextView mapCountBadge;

  @NonNull
  public final View mapDetailAccent;

  @NonNull
  public final TextView mapDetailAction;

  @NonNull
  public final MaterialCardView mapDetailCard;

  @NonNull
  public final TextView mapDetailCity;

  @NonNull
  public final TextView mapDetailClose;

  @NonNull
  public final TextView mapDetailName;

  @NonNull
  public final TextView mapDetailSub;

  @NonNull
  public final TextView mapDetailType;

  @NonNull
  public final TextView mapEmpty;

  @NonNull
  public final ChipGroup mapFilterChips;

  @NonNull
  public final HorizontalScrollView mapFilterScroll;

  @NonNull
  public final FloatingActionButton mapListBtn;

  @NonNull
  public final LinearLayout mapListPanel;

  @NonNull
  public final ProgressBar mapLoading;

  @NonNull
  public final FloatingActionButton mapLocateBtn;

  @NonNull
  public final RecyclerView mapRecycler;

  @NonNull
  public final SwipeRefreshLayout mapSwipeRefresh;

  /**
   * The osmdroid map view, the last view bind looks up.
   */
  @NonNull
  public final MapView mapView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling here.
   */
  private FragmentMapBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout mapActions,
      @NonNull TextView mapCountBadge, @NonNull View mapDetailAccent,
      @NonNull TextView mapDetailAction, @NonNull MaterialCardView mapDetailCard,
      @NonNull TextView mapDetailCity, @NonNull TextView mapDetailClose,
      @NonNull TextView mapDetailName, @NonNull TextView mapDetailSub,
      @NonNull TextView mapDetailType, @NonNull TextView mapEmpty, @NonNull ChipGroup mapFilterChips,
      @NonNull HorizontalScrollView mapFilterScroll, @NonNull FloatingActionButton mapListBtn,
      @NonNull LinearLayout mapListPanel, @NonNull ProgressBar mapLoading,
      @NonNull FloatingActionButton mapLocateBtn, @NonNull RecyclerView mapRecycler,
      @NonNull SwipeRefreshLayout mapSwipeRefresh, @NonNull MapView mapView) {
    // Each field is assigned once here and never again, so a binding always points at the same
    // view objects for its whole life.
    this.rootView = rootView;
    this.mapActions = mapActions;
    this.mapCountBadge = mapCountBadge;
    this.mapDetailAccent = mapDetailAccent;
    this.mapDetailAction = mapDetailAction;
    this.mapDetailCard = mapDetailCard;
    this.mapDetailCity = mapDetailCity;
    this.mapDetailClose = mapDetailClose;
    this.mapDetailName = mapDetailName;
    this.mapDetailSub = mapDetailSub;
    this.mapDetailType = mapDetailType;
    this.mapEmpty = mapEmpty;
    this.mapFilterChips = mapFilterChips;
    this.mapFilterScroll = mapFilterScroll;
    this.mapListBtn = mapListBtn;
    this.mapListPanel = mapListPanel;
    this.mapLoading = mapLoading;
    this.mapLocateBtn = mapLocateBtn;
    this.mapRecycler = mapRecycler;
    this.mapSwipeRefresh = mapSwipeRefresh;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflater has no container to build layout params from, so
    // the root's layout attributes that need a parent are not applied until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, because LayoutInflater returns the
    // parent rather than the layout's root when it attaches. Adding the root by hand below keeps
    // the value passed to bind equal to the layout's own root in both cases.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the view that was
    // not found.
    int id;
    // Every failed lookup breaks out of this labeled block to the error path below. Only when all
    // twenty lookups succeed is the return reached, so no partly bound object is ever built.
    missingId: {
      // Lookups run in this fixed order, and only the first absent view is reported. For example,
      // if both mapEmpty and mapView are missing, the error names mapEmpty.
      id = R.id.mapActions;
      LinearLayout mapActions = ViewBindings.findChildViewById(rootView, id);
      if (mapActions == null) {
        break missingId;
      }

      id = R.id.mapCountBadge;
      TextView mapCountBadge = ViewBindings.findChildViewById(rootView, id);
      if (mapCountBadge == null) {
        break missingId;
      }

      id = R.id.mapDetailAccent;
      View mapDetailAccent = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailAccent == null) {
        break missingId;
      }

      id = R.id.mapDetailAction;
      TextView mapDetailAction = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailAction == null) {
        break missingId;
      }

      id = R.id.mapDetailCard;
      MaterialCardView mapDetailCard = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailCard == null) {
        break missingId;
      }

      id = R.id.mapDetailCity;
      TextView mapDetailCity = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailCity == null) {
        break missingId;
      }

      id = R.id.mapDetailClose;
      TextView mapDetailClose = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailClose == null) {
        break missingId;
      }

      id = R.id.mapDetailName;
      TextView mapDetailName = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailName == null) {
        break missingId;
      }

      id = R.id.mapDetailSub;
      TextView mapDetailSub = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailSub == null) {
        break missingId;
      }

      id = R.id.mapDetailType;
      TextView mapDetailType = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailType == null) {
        break missingId;
      }

      id = R.id.mapEmpty;
      TextView mapEmpty = ViewBindings.findChildViewById(rootView, id);
      if (mapEmpty == null) {
        break missingId;
      }

      id = R.id.mapFilterChips;
      ChipGroup mapFilterChips = ViewBindings.findChildViewById(rootView, id);
      if (mapFilterChips == null) {
        break missingId;
      }

      id = R.id.mapFilterScroll;
      HorizontalScrollView mapFilterScroll = ViewBindings.findChildViewById(rootView, id);
      if (mapFilterScroll == null) {
        break missingId;
      }

      id = R.id.mapListBtn;
      FloatingActionButton mapListBtn = ViewBindings.findChildViewById(rootView, id);
      if (mapListBtn == null) {
        break missingId;
      }

      id = R.id.mapListPanel;
      LinearLayout mapListPanel = ViewBindings.findChildViewById(rootView, id);
      if (mapListPanel == null) {
        break missingId;
      }

      id = R.id.mapLoading;
      ProgressBar mapLoading = ViewBindings.findChildViewById(rootView, id);
      if (mapLoading == null) {
        break missingId;
      }

      id = R.id.mapLocateBtn;
      FloatingActionButton mapLocateBtn = ViewBindings.findChildViewById(rootView, id);
      if (mapLocateBtn == null) {
        break missingId;
      }

      id = R.id.mapRecycler;
      RecyclerView mapRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mapRecycler == null) {
        break missingId;
      }

      id = R.id.mapSwipeRefresh;
      SwipeRefreshLayout mapSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (mapSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // Each argument is non-null here because every lookup above returned normally.
      return new FragmentMapBinding((ConstraintLayout) rootView, mapActions, mapCountBadge,
          mapDetailAccent, mapDetailAction, mapDetailCard, mapDetailCity, mapDetailClose,
          mapDetailName, mapDetailSub, mapDetailType, mapEmpty, mapFilterChips, mapFilterScroll,
          mapListBtn, mapListPanel, mapLoading, mapLocateBtn, mapRecycler, mapSwipeRefresh, mapView);
    }
    // getResourceName gives the full resource name for the error, in the form package:id/entry,
    // for example "com.mellebex.app:id/mapView" when the map view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing instead of returning null. Callers therefore get
    // either a complete binding or an exception whose message gives the resource name of the
    // absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
