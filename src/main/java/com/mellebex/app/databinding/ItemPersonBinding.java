/*
 * Wraps the views of the item_person layout (avatar, bio, follow button, location, nickname and
 * roles on a card) as typed fields, so callers avoid repeated lookups. Either inflate overload
 * builds the view tree and hands it to bind. bind finds each child by id and fails fast when one
 * is absent. bind can also be called directly on a view inflated elsewhere, as long as that view's
 * root is a CardView. The fields are set once in the private constructor and never reassigned.
 */
package com.mellebex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellebex.app.R;

public final class ItemPersonBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView personAvatar;

  @NonNull
  public final TextView personBio;

  @NonNull
  public final Button personFollowBtn;

  @NonNull
  public final TextView personLocation;

  @NonNull
  public final TextView personNickname;

  @NonNull
  public final TextView personRoles;

  private ItemPersonBinding(@NonNull CardView rootView, @NonNull TextView personAvatar,
      @NonNull TextView personBio, @NonNull Button personFollowBtn,
      @NonNull TextView personLocation, @NonNull TextView personNickname,
      @NonNull TextView personRoles) {
    this.rootView = rootView;
    this.personAvatar = personAvatar;
    this.personBio = personBio;
    this.personFollowBtn = personFollowBtn;
    this.personLocation = personLocation;
    this.personNickname = personNickname;
    this.personRoles = personRoles;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the new root gets no layout params from any container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so parent only supplies layout params and attaching is
    // done separately below. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.item_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first miss, and id still holds that miss when the
    // block is left. Example: avatar is found but bio is absent, so id equals R.id.personBio and
    // the exception names it.
    missingId: {
      id = R.id.personAvatar;
      TextView personAvatar = ViewBindings.findChildViewById(rootView, id);
      if (personAvatar == null) {
        break missingId;
      }

      id = R.id.personBio;
      TextView personBio = ViewBindings.findChildViewById(rootView, id);
      if (personBio == null) {
        break missingId;
      }

      id = R.id.personFollowBtn;
      Button personFollowBtn = ViewBindings.findChildViewById(rootView, id);
      if (personFollowBtn == null) {
        break missingId;
      }

      id = R.id.personLocation;
      TextView personLocation = ViewBindings.findChildViewById(rootView, id);
      if (personLocation == null) {
        break missingId;
      }

      id = R.id.personNickname;
      TextView personNickname = ViewBindings.findChildViewById(rootView, id);
      if (personNickname == null) {
        break missingId;
      }

      id = R.id.personRoles;
      TextView personRoles = ViewBindings.findChildViewById(rootView, id);
      if (personRoles == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a CardView.
      return new ItemPersonBinding((CardView) rootView, personAvatar, personBio, personFollowBtn,
          personLocation, personNickname, personRoles);
    }
    // Only reached after a break; the int id is turned into its full resource name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
