/*
 * Wraps the item_scene card layout, exposing its city tag, name and subtitle text views as fields
 * of a binding whose root is a MaterialCardView. inflate builds the tree without attaching and
 * optionally adds it to the parent. bind then resolves the three ids or throws.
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

public final class ItemSceneBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView cityTag;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView subtitle;

  private ItemSceneBinding(@NonNull MaterialCardView rootView, @NonNull TextView cityTag,
      @NonNull TextView name, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.cityTag = cityTag;
    this.name = name;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so the inflater still applies parent's layout params; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSceneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If cityTag and name resolve but subtitle does not, id is left as R.id.subtitle when the
    // block breaks, so the thrown message names that view.
    missingId: {
      id = R.id.cityTag;
      TextView cityTag = ViewBindings.findChildViewById(rootView, id);
      if (cityTag == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView causes a ClassCastException here.
      return new ItemSceneBinding((MaterialCardView) rootView, cityTag, name, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
