/*
 * Binds one item_comment row, a LinearLayout holding text views for author, content and time plus
 * a divider view. inflate produces the row and delegates to bind. bind finds the four children by
 * id and stores them in the final fields through the private constructor, or throws a
 * NullPointerException that names the first one missing.
 */
package com.mellebex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellebex.app.R;

public final class ItemCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commentAuthor;

  @NonNull
  public final TextView commentContent;

  /**
   * Typed as a plain View, so bind accepts any view type under this id.
   */
  @NonNull
  public final View commentDivider;

  @NonNull
  public final TextView commentTime;

  private ItemCommentBinding(@NonNull LinearLayout rootView, @NonNull TextView commentAuthor,
      @NonNull TextView commentContent, @NonNull View commentDivider,
      @NonNull TextView commentTime) {
    this.rootView = rootView;
    this.commentAuthor = commentAuthor;
    this.commentContent = commentContent;
    this.commentDivider = commentDivider;
    this.commentTime = commentTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the row is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, so the parent only shapes layout parameters.
    // attachToParent set to true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order author, content, divider, time. The first null breaks out with id
    // naming that view.
    missingId: {
      id = R.id.commentAuthor;
      TextView commentAuthor = ViewBindings.findChildViewById(rootView, id);
      if (commentAuthor == null) {
        break missingId;
      }

      id = R.id.commentContent;
      TextView commentContent = ViewBindings.findChildViewById(rootView, id);
      if (commentContent == null) {
        break missingId;
      }

      id = R.id.commentDivider;
      View commentDivider = ViewBindings.findChildViewById(rootView, id);
      if (commentDivider == null) {
        break missingId;
      }

      id = R.id.commentTime;
      TextView commentTime = ViewBindings.findChildViewById(rootView, id);
      if (commentTime == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a LinearLayout throws ClassCastException here.
      return new ItemCommentBinding((LinearLayout) rootView, commentAuthor, commentContent,
          commentDivider, commentTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a row missing commentTime clears the first three checks and reports that resource's
    // name after the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
