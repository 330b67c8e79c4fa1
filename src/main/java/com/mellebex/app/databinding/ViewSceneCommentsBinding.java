/*
 * Binds the view_scene_comments layout into a binding whose root is the caller's parent rather
 * than a new view. The layout holds a title, author and content inputs, a send button, an
 * empty-state label and a list container. inflate adds the layout's contents straight into parent
 * and then binds parent itself, so getRoot returns the container that was passed in. bind looks up
 * all six views and throws when any is missing.
 */
package com.mellebex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellebex.app.R;

public final class ViewSceneCommentsBinding implements ViewBinding {
  /**
   * Holds the view that was passed to bind; after inflate that is the parent container, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText commentAuthorInput;

  @NonNull
  public final EditText commentContentInput;

  @NonNull
  public final TextView commentEmpty;

  @NonNull
  public final LinearLayout commentListContainer;

  @NonNull
  public final TextView commentSectionTitle;

  @NonNull
  public final Button commentSendBtn;

  private ViewSceneCommentsBinding(@NonNull View rootView, @NonNull EditText commentAuthorInput,
      @NonNull EditText commentContentInput, @NonNull TextView commentEmpty,
      @NonNull LinearLayout commentListContainer, @NonNull TextView commentSectionTitle,
      @NonNull Button commentSendBtn) {
    this.rootView = rootView;
    this.commentAuthorInput = commentAuthorInput;
    this.commentContentInput = commentContentInput;
    this.commentEmpty = commentEmpty;
    this.commentListContainer = commentListContainer;
    this.commentSectionTitle = commentSectionTitle;
    this.commentSendBtn = commentSendBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSceneCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a clear message before any inflating, since this class offers
    // no detached form of inflate.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a non-null root to this two-argument inflate attaches the inflated content to
    // parent, so no separate addView step is needed.
    inflater.inflate(R.layout.view_scene_comments, parent);
    // Binding is done on parent, so the six lookups search the views under the container the
    // layout was just added to.
    return bind(parent);
  }

  @NonNull
  public static ViewSceneCommentsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups stop at the first miss. With both inputs found but commentEmpty absent, id is
    // R.id.commentEmpty when the block breaks, and that name goes into the exception.
    missingId: {
      id = R.id.commentAuthorInput;
      EditText commentAuthorInput = ViewBindings.findChildViewById(rootView, id);
      if (commentAuthorInput == null) {
        break missingId;
      }

      id = R.id.commentContentInput;
      EditText commentContentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentContentInput == null) {
        break missingId;
      }

      id = R.id.commentEmpty;
      TextView commentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (commentEmpty == null) {
        break missingId;
      }

      id = R.id.commentListContainer;
      LinearLayout commentListContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentListContainer == null) {
        break missingId;
      }

      id = R.id.commentSectionTitle;
      TextView commentSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentSectionTitle == null) {
        break missingId;
      }

      id = R.id.commentSendBtn;
      Button commentSendBtn = ViewBindings.findChildViewById(rootView, id);
      if (commentSendBtn == null) {
        break missingId;
      }

      // No cast: the root stays a plain View, so bind accepts any container that holds the six
      // children.
      return new ViewSceneCommentsBinding(rootView, commentAuthorInput, commentContentInput,
          commentEmpty, commentListContainer, commentSectionTitle, commentSendBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
