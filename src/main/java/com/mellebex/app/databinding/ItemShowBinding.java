/*
 * Gives typed access to the item_show card: a poster image plus price, status tag, time, title and
 * venue text. A caller inflates the layout through one of the inflate overloads or passes an
 * already-built view to bind. bind resolves the six children in a fixed order and returns a
 * binding only when every one exists. The root must be a CardView, and the binding keeps the same
 * view references for its whole life.
 */
package com.mellebex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellebex.app.R;

public final class ItemShowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView poster;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView statusTag;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView venue;

  private ItemShowBinding(@NonNull CardView rootView, @NonNull ImageView poster,
      @NonNull TextView price, @NonNull TextView statusTag, @NonNull TextView time,
      @NonNull TextView title, @NonNull TextView venue) {
    this.rootView = rootView;
    this.poster = poster;
    this.price = price;
    this.statusTag = statusTag;
    this.time = time;
    this.title = title;
    this.venue = venue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built without container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; adding happens afterwards and then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each miss breaks out with id naming the absent view, so the lookup order decides which id is
    // reported when several are missing. With both time and venue absent, only time appears in the
    // message.
    missingId: {
      id = R.id.poster;
      ImageView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.statusTag;
      TextView statusTag = ViewBindings.findChildViewById(rootView, id);
      if (statusTag == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.venue;
      TextView venue = ViewBindings.findChildViewById(rootView, id);
      if (venue == null) {
        break missingId;
      }

      // Casting a root that is not a CardView throws ClassCastException.
      return new ItemShowBinding((CardView) rootView, poster, price, statusTag, time, title, venue);
    }
    // Only reached after a break; getResourceName turns the int id into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
