/*
 * Wraps one item_article row, a CardView holding four text views for a category tag, a date, a
 * summary and a title. A row can be inflated with inflate, which passes the result to bind, or an
 * existing row can be handed to bind directly. bind resolves each TextView by id, and the private
 * constructor stores them in final fields, so a binding stays tied to that single card.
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

public final class ItemArticleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView categoryTag;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  private ItemArticleBinding(@NonNull CardView rootView, @NonNull TextView categoryTag,
      @NonNull TextView date, @NonNull TextView summary, @NonNull TextView title) {
    this.rootView = rootView;
    this.categoryTag = categoryTag;
    this.date = date;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call. When attachToParent is true, the card is added
    // afterwards with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleBinding bind(@NonNull View rootView) {
    int id;
    // Stops at the first missing TextView in the order categoryTag, date, summary, title; id then
    // names that view for the error.
    missingId: {
      id = R.id.categoryTag;
      TextView categoryTag = ViewBindings.findChildViewById(rootView, id);
      if (categoryTag == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a CardView throws ClassCastException here.
      return new ItemArticleBinding((CardView) rootView, categoryTag, date, summary, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout without a summary view passes the first two checks and produces a message
    // ending in id/summary.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
