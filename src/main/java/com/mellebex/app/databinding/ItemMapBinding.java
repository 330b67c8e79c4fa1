/*
 * Binds one item_map row, a CardView with three text views for city, name and subtitle. inflate
 * builds the row from the layout and hands it to bind. bind looks up each TextView by id and
 * constructs the binding, or throws a NullPointerException that names the first view it could not
 * find.
 */
package com.mellebex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellebex.app.R;

public final class ItemMapBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView mapItemCity;

  @NonNull
  public final TextView mapItemName;

  @NonNull
  public final TextView mapItemSubtitle;

  private ItemMapBinding(@NonNull CardView rootView, @NonNull TextView mapItemCity,
      @NonNull TextView mapItemName, @NonNull TextView mapItemSubtitle) {
    this.rootView = rootView;
    this.mapItemCity = mapItemCity;
    this.mapItemName = mapItemName;
    this.mapItemSubtitle = mapItemSubtitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the card is neither attached nor given parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so attaching is done by addView and needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break reports the first missing view in the order city,
    // name, subtitle.
    missingId: {
      id = R.id.mapItemCity;
      TextView mapItemCity = ViewBindings.findChildViewById(rootView, id);
      if (mapItemCity == null) {
        break missingId;
      }

      id = R.id.mapItemName;
      TextView mapItemName = ViewBindings.findChildViewById(rootView, id);
      if (mapItemName == null) {
        break missingId;
      }

      id = R.id.mapItemSubtitle;
      TextView mapItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (mapItemSubtitle == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a CardView throws ClassCastException.
      return new ItemMapBinding((CardView) rootView, mapItemCity, mapItemName, mapItemSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: without mapItemSubtitle, the first two checks pass and the message names that
    // subtitle resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
