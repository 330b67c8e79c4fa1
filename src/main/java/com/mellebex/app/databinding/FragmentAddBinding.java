/*
 * Builds a typed holder for the views of the fragment_add layout, so callers reach each child
 * through a final field instead of repeated id lookups. Both inflate paths create the view tree
 * and hand its root to bind. bind finds every required descendant by id, checks that each one is
 * present, and passes them all to the private constructor. The result never changes once built. A
 * missing view stops the process with a NullPointerException naming the first absent id, and a
 * view whose class differs from its field type stops it with a ClassCastException.
 */
package com.mellebex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.mellebex.app.R;

/**
 * Instances come only from bind, called directly or through inflate, because the constructor is
 * private; each public field therefore refers to a view that was found under the root when the
 * binding was made.
 */
public final class FragmentAddBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the NestedScrollView type so callers
   * need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The public view fields are final and non-null in any instance, because bind checks each lookup
   * for null before calling the constructor; they are declared in the same alphabetical order in
   * which bind looks them up.
   */
  @NonNull
  public final LinearLayout addAuthBox;

  @NonNull
  public final TextView addAuthHint;

  @NonNull
  public final TextView addFeedback;

  @NonNull
  public final TextView addFooterHint;

  @NonNull
  public final LinearLayout addFormBox;

  @NonNull
  public final TextView addFormSubtitle;

  @NonNull
  public final LinearLayout addTokenBox;

  @NonNull
  public final Button addTokenCopyBtn;

  @NonNull
  public final TextView addTokenText;

  @NonNull
  public final TabLayout addTypeTabs;

  @NonNull
  public final TextInputEditText bandCityInput;

  @NonNull
  public final TextInputEditText bandContactInput;

  /**
   * bandForm, groceryForm, recruitForm and venueForm are LinearLayout containers, but the inputs
   * sharing each prefix are looked up from the root, not from inside these containers, so moving
   * an input between containers in the layout leaves this binding unaffected.
   */
  @NonNull
  public final LinearLayout bandForm;

  @NonNull
  public final TextInputEditText bandIntroInput;

  @NonNull
  public final TextInputEditText bandMembersInput;

  @NonNull
  public final TextInputEditText bandNameInput;

  @NonNull
  public final Button goLoginBtn;

  @NonNull
  public final TextInputEditText groceryContactInput;

  @NonNull
  public final TextInputEditText groceryDescInput;

  @NonNull
  public final LinearLayout groceryForm;

  @NonNull
  public final TextInputEditText groceryImageInput;

  @NonNull
  public final TextInputEditText groceryNameInput;

  @NonNull
  public final TextInputEditText groceryPriceInput;

  @NonNull
  public final RadioGroup groceryTypeGroup;

  @NonNull
  public final TextInputEditText groceryUrlInput;

  @NonNull
  public final TextInputEditText recruitCityInput;

  @NonNull
  public final TextInputEditText recruitContactInput;

  @NonNull
  public final TextInputEditText recruitDescInput;

  @NonNull
  public final TextInputEditText recruitEmailInput;

  @NonNull
  public final LinearLayout recruitForm;

  @NonNull
  public final TextInputEditText recruitTagsInput;

  @NonNull
  public final TextInputEditText recruitTitleInput;

  @NonNull
  public final RadioGroup recruitTypeGroup;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextInputEditText venueAddressInput;

  @NonNull
  public final TextInputEditText venueCityInput;

  @NonNull
  public final TextInputEditText venueContactInput;

  @NonNull
  public final LinearLayout venueForm;

  @NonNull
  public final TextInputEditText venueIntroInput;

  @NonNull
  public final TextInputEditText venueNameInput;

  /**
   * Receives views in exactly the order bind passes them, and many parameters share the
   * TextInputEditText type, so two swapped arguments would still compile yet bind the wrong view;
   * a new view needs a field, a parameter at the matching position, an assignment here and a
   * lookup in bind.
   */
  private FragmentAddBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout addAuthBox,
      @NonNull TextView addAuthHint, @NonNull TextView addFeedback, @NonNull TextView addFooterHint,
      @NonNull LinearLayout addFormBox, @NonNull TextView addFormSubtitle,
      @NonNull LinearLayout addTokenBox, @NonNull Button addTokenCopyBtn,
      @NonNull TextView addTokenText, @NonNull TabLayout addTypeTabs,
      @NonNull TextInputEditText bandCityInput, @NonNull TextInputEditText bandContactInput,
      @NonNull LinearLayout bandForm, @NonNull TextInputEditText bandIntroInput,
      @NonNull TextInputEditText bandMembersInput, @NonNull TextInputEditText bandNameInput,
      @NonNull Button goLoginBtn, @NonNull TextInputEditText groceryContactInput,
      @NonNull TextInputEditText groceryDescInput, @NonNull LinearLayout groceryForm,
      @NonNull TextInputEditText groceryImageInput, @NonNull TextInputEditText groceryNameInput,
      @NonNull TextInputEditText groceryPriceInput, @NonNull RadioGroup groceryTypeGroup,
      @NonNull TextInputEditText groceryUrlInput, @NonNull TextInputEditText recruitCityInput,
      @NonNull TextInputEditText recruitContactInput, @NonNull TextInputEditText recruitDescInput,
      @NonNull TextInputEditText recruitEmailInput, @NonNull LinearLayout recruitForm,
      @NonNull TextInputEditText recruitTagsInput, @NonNull TextInputEditText recruitTitleInput,
      @NonNull RadioGroup recruitTypeGroup, @NonNull Button submitBtn,
      @NonNull TextInputEditText venueAddressInput, @NonNull TextInputEditText venueCityInput,
      @NonNull TextInputEditText venueContactInput, @NonNull LinearLayout venueForm,
      @NonNull TextInputEditText venueIntroInput, @NonNull TextInputEditText venueNameInput) {
    this.rootView = rootView;
    this.addAuthBox = addAuthBox;
    this.addAuthHint = addAuthHint;
    this.addFeedback = addFeedback;
    this.addFooterHint = addFooterHint;
    this.addFormBox = addFormBox;
    this.addFormSubtitle = addFormSubtitle;
    this.addTokenBox = addTokenBox;
    this.addTokenCopyBtn = addTokenCopyBtn;
    this.addTokenText = addTokenText;
    this.addTypeTabs = addTypeTabs;
    this.bandCityInput = bandCityInput;
    this.bandContactInput = bandContactInput;
    this.bandForm = bandForm;
    this.bandIntroInput = bandIntroInput;
    this.bandMembersInput = bandMembersInput;
    this.bandNameInput = bandNameInput;
    this.goLoginBtn = goLoginBtn;
    this.groceryContactInput = groceryContactInput;
    this.groceryDescInput = groceryDescInput;
    this.groceryForm = groceryForm;
    this.groceryImageInput = groceryImageInput;
    this.groceryNameInput = groceryNameInput;
    this.groceryPriceInput = groceryPriceInput;
    this.groceryTypeGroup = groceryTypeGroup;
    this.groceryUrlInput = groceryUrlInput;
    this.recruitCityInput = recruitCityInput;
    this.recruitContactInput = recruitContactInput;
    this.recruitDescInput = recruitDescInput;
    this.recruitEmailInput = recruitEmailInput;
    this.recruitForm = recruitForm;
    this.recruitTagsInput = recruitTagsInput;
    this.recruitTitleInput = recruitTitleInput;
    this.recruitTypeGroup = recruitTypeGroup;
    this.submitBtn = submitBtn;
    this.venueAddressInput = venueAddressInput;
    this.venueCityInput = venueCityInput;
    this.venueContactInput = venueContactInput;
    this.venueForm = venueForm;
    this.venueIntroInput = venueIntroInput;
    this.venueNameInput = venueNameInput;
  }

  /**
   * Returns the same instance bind cast from its argument, so it is the view that inflate created
   * or that the caller passed to bind.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attachment, so the layout root is inflated with no parent to
   * resolve its XML layout parameters against.
   */
  @NonNull
  public static FragmentAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, because with true LayoutInflater returns the
    // parent instead of the inflated layout and bind would receive the parent as its root;
    // attaching by hand below keeps root on the layout's own view while parent still supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_add, parent, false);
    // Attachment happens before bind runs, so if a lookup fails the root has already been added to
    // parent when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere; rootView must be the layout's NestedScrollView root,
   * since it is cast to that type once every lookup succeeds.
   */
  @NonNull
  public static FragmentAddBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // id is set before each lookup and left unchanged on a break, so after the labeled block it
    // holds the id of the first view not found; the alphabetical lookup order decides which id is
    // reported, for example a layout missing both addFeedback and venueForm reports only
    // addFeedback.
    missingId: {
      id = R.id.addAuthBox;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
      // and its generic result is cast to the local's declared type, so a view of another class
      // under this id throws ClassCastException here instead of reaching the null check.
      LinearLayout addAuthBox = ViewBindings.findChildViewById(rootView, id);
      if (addAuthBox == null) {
        break missingId;
      }

      id = R.id.addAuthHint;
      TextView addAuthHint = ViewBindings.findChildViewById(rootView, id);
      if (addAuthHint == null) {
        break missingId;
      }

      id = R.id.addFeedback;
      TextView addFeedback = ViewBindings.findChildViewById(rootView, id);
      if (addFeedback == null) {
        break missingId;
      }

      id = R.id.addFooterHint;
      TextView addFooterHint = ViewBindings.findChildViewById(rootView, id);
      if (addFooterHint == null) {
        break missingId;
      }

      id = R.id.addFormBox;
      LinearLayout addFormBox = ViewBindings.findChildViewById(rootView, id);
      if (addFormBox == null) {
        break missingId;
      }

      id = R.id.addFormSubtitle;
      TextView addFormSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (addFormSubtitle == null) {
        break missingId;
      }

      id = R.id.addTokenBox;
      LinearLayout addTokenBox = ViewBindings.findChildViewById(rootView, id);
      if (addTokenBox == null) {
        break missingId;
      }

      id = R.id.addTokenCopyBtn;
      Button addTokenCopyBtn = ViewBindings.findChildViewById(rootView, id);
      if (addTokenCopyBtn == null) {
        break missingId;
      }

      id = R.id.addTokenText;
      TextView addTokenText = ViewBindings.findChildViewById(rootView, id);
      if (addTokenText == null) {
        break missingId;
      }

      id = R.id.addTypeTabs;
      TabLayout addTypeTabs = ViewBindings.findChildViewById(rootView, id);
      if (addTypeTabs == null) {
        break missingId;
      }

      id = R.id.bandCityInput;
      TextInputEditText bandCityInput = ViewBindings.findChildViewById(rootView, id);
      if (bandCityInput == null) {
        break missingId;
      }

      id = R.id.bandContactInput;
      TextInputEditText bandContactInput = ViewBindings.findChildViewById(rootView, id);
      if (bandContactInput == null) {
        break missingId;
      }

      id = R.id.bandForm;
      LinearLayout bandForm = ViewBindings.findChildViewById(rootView, id);
      if (bandForm == null) {
        break missingId;
      }

      id = R.id.bandIntroInput;
      TextInputEditText bandIntroInput = ViewBindings.findChildViewById(rootView, id);
      if (bandIntroInput == null) {
        break missingId;
      }

      id = R.id.bandMembersInput;
      TextInputEditText bandMembersInput = ViewBindings.findChildViewById(rootView, id);
      if (bandMembersInput == null) {
        break missingId;
      }

      id = R.id.bandNameInput;
      TextInputEditText bandNameInput = ViewBindings.findChildViewById(rootView, id);
      if (bandNameInput == null) {
        break missingId;
      }

      id = R.id.goLoginBtn;
      // Buttons are checked like every other view, so a layout that omits one of them cannot be
      // bound at all; there are no optional views here.
      Button goLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (goLoginBtn == null) {
        break missingId;
      }

      id = R.id.groceryContactInput;
      TextInputEditText groceryContactInput = ViewBindings.findChildViewById(rootView, id);
      if (groceryContactInput == null) {
        break missingId;
      }

      id = R.id.groceryDescInput;
      TextInputEditText groceryDescInput = ViewBindings.findChildViewById(rootView, id);
      if (groceryDescInput == null) {
        break missingId;
      }

      id = R.id.groceryForm;
      LinearLayout groceryForm = ViewBindings.findChildViewById(rootView, id);
      if (groceryForm == null) {
        break missingId;
      }

      id = R.id.groceryImageInput;
      TextInputEditText groceryImageInput = ViewBindings.findChildViewById(rootView, id);
      if (groceryImageInput == null) {
        break missingId;
      }

      id = R.id.groceryNameInput;
      TextInputEditText groceryNameInput = ViewBindings.findChildViewById(rootView, id);
      if (groceryNameInput == null) {
        break missingId;
      }

      id = R.id.groceryPriceInput;
      TextInputEditText groceryPriceInput = ViewBindings.findChildViewById(rootView, id);
      if (groceryPriceInput == null) {
        break missingId;
      }

      id = R.id.groceryTypeGroup;
      // Only the group is bound; its individual radio buttons are not fields of this binding, so
      // callers reach them through the group.
      RadioGroup groceryTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (groceryTypeGroup == null) {
        break missingId;
      }

      id = R.id.groceryUrlInput;
      TextInputEditText groceryUrlInput = ViewBindings.findChildViewById(rootView, id);
      if (groceryUrlInput == null) {
        break missingId;
      }

      id = R.id.recruitCityInput;
      TextInputEditText recruitCityInput = ViewBindings.findChildViewById(rootView, id);
      if (recruitCityInput == null) {
        break missingId;
      }

      id = R.id.recruitContactInput;
      TextInputEditText recruitContactInput = ViewBindings.findChildViewById(rootView, id);
      if (recruitContactInput == null) {
        break missingId;
      }

      id = R.id.recruitDescInput;
      TextInputEditText recruitDescInput = ViewBindings.findChildViewById(rootView, id);
      if (recruitDescInput == null) {
        break missingId;
      }

      id = R.id.recruitEmailInput;
      TextInputEditText recruitEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (recruitEmailInput == null) {
        break missingId;
      }

      id = R.id.recruitForm;
      LinearLayout recruitForm = ViewBindings.findChildViewById(rootView, id);
      if (recruitForm == null) {
        break missingId;
      }

      id = R.id.recruitTagsInput;
      TextInputEditText recruitTagsInput = ViewBindings.findChildViewById(rootView, id);
      if (recruitTagsInput == null) {
        break missingId;
      }

      id = R.id.recruitTitleInput;
      TextInputEditText recruitTitleInput = ViewBindings.findChildViewById(rootView, id);
      if (recruitTitleInput == null) {
        break missingId;
      }

      id = R.id.recruitTypeGroup;
      RadioGroup recruitTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (recruitTypeGroup == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.venueAddressInput;
      TextInputEditText venueAddressInput = ViewBindings.findChildViewById(rootView, id);
      if (venueAddressInput == null) {
        break missingId;
      }

      id = R.id.venueCityInput;
      TextInputEditText venueCityInput = ViewBindings.findChildViewById(rootView, id);
      if (venueCityInput == null) {
        break missingId;
      }

      id = R.id.venueContactInput;
      TextInputEditText venueContactInput = ViewBindings.findChildViewById(rootView, id);
      if (venueContactInput == null) {
        break missingId;
      }

      id = R.id.venueForm;
      LinearLayout venueForm = ViewBindings.findChildViewById(rootView, id);
      if (venueForm == null) {
        break missingId;
      }

      id = R.id.venueIntroInput;
      TextInputEditText venueIntroInput = ViewBindings.findChildViewById(rootView, id);
      if (venueIntroInput == null) {
        break missingId;
      }

      id = R.id.venueNameInput;
      // Last lookup; passing it is the only way to reach the return below.
      TextInputEditText venueNameInput = ViewBindings.findChildViewById(rootView, id);
      if (venueNameInput == null) {
        break missingId;
      }

      // The root's type is not checked until this cast, so a root of another type throws
      // ClassCastException only after every child has been found.
      return new FragmentAddBinding((NestedScrollView) rootView, addAuthBox, addAuthHint,
          addFeedback, addFooterHint, addFormBox, addFormSubtitle, addTokenBox, addTokenCopyBtn,
          addTokenText, addTypeTabs, bandCityInput, bandContactInput, bandForm, bandIntroInput,
          bandMembersInput, bandNameInput, goLoginBtn, groceryContactInput, groceryDescInput,
          groceryForm, groceryImageInput, groceryNameInput, groceryPriceInput, groceryTypeGroup,
          groceryUrlInput, recruitCityInput, recruitContactInput, recruitDescInput,
          recruitEmailInput, recruitForm, recruitTagsInput, recruitTitleInput, recruitTypeGroup,
          submitBtn, venueAddressInput, venueCityInput, venueContactInput, venueForm,
          venueIntroInput, venueNameInput);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full name of the
    // form package:id/entry, so a missing addFeedback yields a message ending in id/addFeedback.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers receive either a complete binding or an
    // exception, never a partly bound one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
