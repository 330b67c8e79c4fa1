/*
 * Binds one item_favorite card, a MaterialCardView whose children are five text views (delete,
 * extra, subtitle, title and a kind chip) and a plain kind-bar view. inflate builds the card from
 * the layout, adds it to the parent only on request, and passes it to bind. bind finds all six
 * children by id in a fixed order; if any is missing it throws a NullPointerException naming that
 * id, otherwise it builds the binding through the private constructor. Each child is held in a
 * final public field for as long as the binding lives.
 */
package com.mellebex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mellebex.app.R;

public final class ItemFavoriteBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView favDelete;

  @NonNull
  public final TextView favItemExtra;

  @NonNull
  public final TextView favItemSubtitle;

  @NonNull
  public final TextView favItemTitle;

  @NonNull
  public final View favKindBar;

  @NonNull
  public final TextView favKindChip;

  private ItemFavoriteBinding(@NonNull MaterialCardView rootView, @NonNull TextView favDelete,
      @NonNull TextView favItemExtra, @NonNull TextView favItemSubtitle,
      @NonNull TextView favItemTitle, @NonNull View favKindBar, @NonNull TextView favKindChip) {
    this.rootView = rootView;
    this.favDelete = favDelete;
    this.favItemExtra = favItemExtra;
    this.favItemSubtitle = favItemSubtitle;
    this.favItemTitle = favItemTitle;
    this.favKindBar = favKindBar;
    this.favKindChip = favKindChip;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached card with default layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the parent only contributes layout parameters. When attachToParent is
    // true, addView attaches the card and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.item_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each of the six lookups, so a break reports the first missing view
    // and skips the rest.
    missingId: {
      id = R.id.favDelete;
      TextView favDelete = ViewBindings.findChildViewById(rootView, id);
      if (favDelete == null) {
        break missingId;
      }

      id = R.id.favItemExtra;
      TextView favItemExtra = ViewBindings.findChildViewById(rootView, id);
      if (favItemExtra == null) {
        break missingId;
      }

      id = R.id.favItemSubtitle;
      TextView favItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (favItemSubtitle == null) {
        break missingId;
      }

      id = R.id.favItemTitle;
      TextView favItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (favItemTitle == null) {
        break missingId;
      }

      id = R.id.favKindBar;
      View favKindBar = ViewBindings.findChildViewById(rootView, id);
      if (favKindBar == null) {
        break missingId;
      }

      id = R.id.favKindChip;
      TextView favKindChip = ViewBindings.findChildViewById(rootView, id);
      if (favKindChip == null) {
        break missingId;
      }

      // Reached only when all six views are found. The cast is unchecked, so a root that is not a
      // MaterialCardView throws ClassCastException.
      return new ItemFavoriteBinding((MaterialCardView) rootView, favDelete, favItemExtra,
          favItemSubtitle, favItemTitle, favKindBar, favKindChip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout without favKindBar fails at the fifth lookup, and the message carries that
    // resource's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
