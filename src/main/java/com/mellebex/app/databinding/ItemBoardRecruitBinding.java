/*
 * Binds one item_board_recruit card: a MaterialCardView root with six text views for city,
 * description, meta, tags, title and type. inflate builds the layout, adds it to a parent only
 * when asked, and then calls bind. bind finds the six TextViews by id in a fixed order and either
 * constructs the binding or throws a NullPointerException that names the first one it could not
 * find. Callers reach the children through the final public fields and the root through getRoot.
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

public final class ItemBoardRecruitBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView boardRecruitCity;

  @NonNull
  public final TextView boardRecruitDesc;

  @NonNull
  public final TextView boardRecruitMeta;

  @NonNull
  public final TextView boardRecruitTags;

  @NonNull
  public final TextView boardRecruitTitle;

  @NonNull
  public final TextView boardRecruitType;

  private ItemBoardRecruitBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView boardRecruitCity, @NonNull TextView boardRecruitDesc,
      @NonNull TextView boardRecruitMeta, @NonNull TextView boardRecruitTags,
      @NonNull TextView boardRecruitTitle, @NonNull TextView boardRecruitType) {
    this.rootView = rootView;
    this.boardRecruitCity = boardRecruitCity;
    this.boardRecruitDesc = boardRecruitDesc;
    this.boardRecruitMeta = boardRecruitMeta;
    this.boardRecruitTags = boardRecruitTags;
    this.boardRecruitTitle = boardRecruitTitle;
    this.boardRecruitType = boardRecruitType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoardRecruitBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached card that has no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoardRecruitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout parameters, because attach is false here.
    // Attaching happens in the branch below, which throws NullPointerException if attachToParent
    // is true and parent is null.
    View root = inflater.inflate(R.layout.item_board_recruit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoardRecruitBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups, each overwriting id before it runs. On the first null, the break leaves id
    // naming that view; for example, a missing boardRecruitTags means the title and type lookups
    // never run.
    missingId: {
      id = R.id.boardRecruitCity;
      TextView boardRecruitCity = ViewBindings.findChildViewById(rootView, id);
      if (boardRecruitCity == null) {
        break missingId;
      }

      id = R.id.boardRecruitDesc;
      TextView boardRecruitDesc = ViewBindings.findChildViewById(rootView, id);
      if (boardRecruitDesc == null) {
        break missingId;
      }

      id = R.id.boardRecruitMeta;
      TextView boardRecruitMeta = ViewBindings.findChildViewById(rootView, id);
      if (boardRecruitMeta == null) {
        break missingId;
      }

      id = R.id.boardRecruitTags;
      TextView boardRecruitTags = ViewBindings.findChildViewById(rootView, id);
      if (boardRecruitTags == null) {
        break missingId;
      }

      id = R.id.boardRecruitTitle;
      TextView boardRecruitTitle = ViewBindings.findChildViewById(rootView, id);
      if (boardRecruitTitle == null) {
        break missingId;
      }

      id = R.id.boardRecruitType;
      TextView boardRecruitType = ViewBindings.findChildViewById(rootView, id);
      if (boardRecruitType == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The unchecked cast fails with
      // ClassCastException if the root is not a MaterialCardView.
      return new ItemBoardRecruitBinding((MaterialCardView) rootView, boardRecruitCity,
          boardRecruitDesc, boardRecruitMeta, boardRecruitTags, boardRecruitTitle, boardRecruitType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Resolves id to its full resource name so the message identifies the missing view rather than
    // a raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
