/*
 * Binds one item_board_show card, a MaterialCardView whose children are a poster ImageView and
 * text views for price, status, time, title and venue. inflate creates the view from the layout,
 * attaches it only when asked, and hands it to bind. bind looks up the six children by id, stops
 * at the first gap, and otherwise passes them all to the private constructor. One binding maps to
 * one inflated card, with each child held in a final public field.
 */
package com.mellebex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mellebex.app.R;

public final class ItemBoardShowBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The only ImageView among the children; the other five are text views.
   */
  @NonNull
  public final ImageView boardShowPoster;

  @NonNull
  public final TextView boardShowPrice;

  @NonNull
  public final TextView boardShowStatus;

  @NonNull
  public final TextView boardShowTime;

  @NonNull
  public final TextView boardShowTitle;

  @NonNull
  public final TextView boardShowVenue;

  private ItemBoardShowBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView boardShowPoster, @NonNull TextView boardShowPrice,
      @NonNull TextView boardShowStatus, @NonNull TextView boardShowTime,
      @NonNull TextView boardShowTitle, @NonNull TextView boardShowVenue) {
    this.rootView = rootView;
    this.boardShowPoster = boardShowPoster;
    this.boardShowPrice = boardShowPrice;
    this.boardShowStatus = boardShowStatus;
    this.boardShowTime = boardShowTime;
    this.boardShowTitle = boardShowTitle;
    this.boardShowVenue = boardShowVenue;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoardShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, giving a detached card with default layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoardShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the parent only supplies layout parameters. addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_board_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoardShowBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it holds the resource of the view that
    // came back null. The poster is checked first and the venue last.
    missingId: {
      id = R.id.boardShowPoster;
      ImageView boardShowPoster = ViewBindings.findChildViewById(rootView, id);
      if (boardShowPoster == null) {
        break missingId;
      }

      id = R.id.boardShowPrice;
      TextView boardShowPrice = ViewBindings.findChildViewById(rootView, id);
      if (boardShowPrice == null) {
        break missingId;
      }

      id = R.id.boardShowStatus;
      TextView boardShowStatus = ViewBindings.findChildViewById(rootView, id);
      if (boardShowStatus == null) {
        break missingId;
      }

      id = R.id.boardShowTime;
      TextView boardShowTime = ViewBindings.findChildViewById(rootView, id);
      if (boardShowTime == null) {
        break missingId;
      }

      id = R.id.boardShowTitle;
      TextView boardShowTitle = ViewBindings.findChildViewById(rootView, id);
      if (boardShowTitle == null) {
        break missingId;
      }

      id = R.id.boardShowVenue;
      TextView boardShowVenue = ViewBindings.findChildViewById(rootView, id);
      if (boardShowVenue == null) {
        break missingId;
      }

      // Unchecked cast to MaterialCardView; a root of another type throws ClassCastException.
      return new ItemBoardShowBinding((MaterialCardView) rootView, boardShowPoster, boardShowPrice,
          boardShowStatus, boardShowTime, boardShowTitle, boardShowVenue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a card lacking boardShowVenue passes the first five checks, breaks at the last one,
    // and fails here with a message naming boardShowVenue.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
