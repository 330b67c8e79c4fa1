/*
 * Binds one item_grocery card, a MaterialCardView holding an image view and text views for
 * description, name, price, time and type. Both inflate overloads create the card from the layout
 * and delegate to bind, attaching it to a parent only when the flag asks. bind resolves the six
 * children by id in a fixed order, fails with a NullPointerException naming the first missing one,
 * and otherwise stores them in final public fields through the private constructor.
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

public final class ItemGroceryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView groceryDesc;

  @NonNull
  public final ImageView groceryImage;

  @NonNull
  public final TextView groceryName;

  @NonNull
  public final TextView groceryPrice;

  @NonNull
  public final TextView groceryTime;

  @NonNull
  public final TextView groceryType;

  private ItemGroceryBinding(@NonNull MaterialCardView rootView, @NonNull TextView groceryDesc,
      @NonNull ImageView groceryImage, @NonNull TextView groceryName, @NonNull TextView groceryPrice,
      @NonNull TextView groceryTime, @NonNull TextView groceryType) {
    this.rootView = rootView;
    this.groceryDesc = groceryDesc;
    this.groceryImage = groceryImage;
    this.groceryName = groceryName;
    this.groceryPrice = groceryPrice;
    this.groceryTime = groceryTime;
    this.groceryType = groceryType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroceryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, giving a detached card with default layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroceryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the parent only supplies layout parameters. The branch below
    // attaches the card and throws NullPointerException if attachToParent is true but parent is
    // null.
    View root = inflater.inflate(R.layout.item_grocery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroceryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order description, image, name, price, time, type. Each overwrites id, so
    // on a break id names the view that was not found.
    missingId: {
      id = R.id.groceryDesc;
      TextView groceryDesc = ViewBindings.findChildViewById(rootView, id);
      if (groceryDesc == null) {
        break missingId;
      }

      id = R.id.groceryImage;
      ImageView groceryImage = ViewBindings.findChildViewById(rootView, id);
      if (groceryImage == null) {
        break missingId;
      }

      id = R.id.groceryName;
      TextView groceryName = ViewBindings.findChildViewById(rootView, id);
      if (groceryName == null) {
        break missingId;
      }

      id = R.id.groceryPrice;
      TextView groceryPrice = ViewBindings.findChildViewById(rootView, id);
      if (groceryPrice == null) {
        break missingId;
      }

      id = R.id.groceryTime;
      TextView groceryTime = ViewBindings.findChildViewById(rootView, id);
      if (groceryTime == null) {
        break missingId;
      }

      id = R.id.groceryType;
      TextView groceryType = ViewBindings.findChildViewById(rootView, id);
      if (groceryType == null) {
        break missingId;
      }

      // Only reached when all six lookups are non-null. The cast is unchecked and throws
      // ClassCastException on a root of another type.
      return new ItemGroceryBinding((MaterialCardView) rootView, groceryDesc, groceryImage,
          groceryName, groceryPrice, groceryTime, groceryType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout missing groceryPrice passes three checks, breaks at the fourth, and
    // reports groceryPrice by resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
