/*
 * Binds the fragment_community layout, whose root is a NestedScrollView, to 37 typed view fields
 * grouped by name into login, registration, verification, profile and upcoming sections, plus a
 * TabLayout. The inflate methods turn the layout into views and hand the root to bind, and bind
 * can also be called alone on a root inflated elsewhere. bind resolves ids in the same
 * alphabetical order in which the fields are declared, stops at the first absent view and throws a
 * NullPointerException that names it. The private constructor stores the views only when all 37
 * are found, so every public field of a returned binding is non-null. The class sets no text,
 * listeners or visibility; callers do that through the fields.
 */
package com.mellebex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.mellebex.app.R;

public final class FragmentCommunityBinding implements ViewBinding {
  /**
   * Kept private so callers reach it only through getRoot; its NestedScrollView type comes from
   * the cast in bind.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The binding only holds these LinearLayout containers, and showing or hiding them is left to
   * callers.
   */
  @NonNull
  public final LinearLayout communityAuthBox;

  @NonNull
  public final LinearLayout communityProfileBox;

  @NonNull
  public final TabLayout communityTabs;

  /**
   * Each login field points at the view found under its own id and keeps that reference for the
   * life of the binding; a new inflate or bind call produces new references.
   */
  @NonNull
  public final LinearLayout loginBox;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final EditText loginEmail;

  @NonNull
  public final TextView loginFeedback;

  @NonNull
  public final EditText loginPassword;

  @NonNull
  public final Button logoutBtn;

  /**
   * The pf-prefixed fields are five EditTexts, one RadioGroup and one CheckBox; reading or
   * changing their state is left to callers.
   */
  @NonNull
  public final EditText pfBio;

  @NonNull
  public final EditText pfCity;

  @NonNull
  public final EditText pfDistrict;

  /**
   * Typed as RadioGroup, so the view with this id must be a RadioGroup or a subclass, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final RadioGroup pfLevelGroup;

  @NonNull
  public final EditText pfNickname;

  /**
   * Typed as CheckBox, so the view must be a CheckBox or a subclass for bind to succeed.
   */
  @NonNull
  public final CheckBox pfRefresh;

  @NonNull
  public final EditText pfRoles;

  @NonNull
  public final TextView profileAvatar;

  @NonNull
  public final TextView profileEmail;

  @NonNull
  public final TextView profileFeedback;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final Button profileSaveBtn;

  @NonNull
  public final Button regBtn;

  @NonNull
  public final EditText regEmail;

  @NonNull
  public final TextView regFeedback;

  @NonNull
  public final EditText regNickname;

  /**
   * regPassword and regPassword2 are separate EditText fields, and the binding neither compares
   * nor links their contents.
   */
  @NonNull
  public final EditText regPassword;

  @NonNull
  public final EditText regPassword2;

  @NonNull
  public final LinearLayout registerBox;

  @NonNull
  public final Button reportLocationBtn;

  @NonNull
  public final LinearLayout upcomingContainer;

  @NonNull
  public final TextView upcomingFeedback;

  @NonNull
  public final TextView upcomingTitle;

  /**
   * The verify fields follow the same rule as the other fields: each is required, and if any one
   * is missing the whole bind fails.
   */
  @NonNull
  public final LinearLayout verifyBox;

  @NonNull
  public final Button verifyBtn;

  @NonNull
  public final EditText verifyCode;

  @NonNull
  public final TextView verifyFeedback;

  @NonNull
  public final TextView verifyHint;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Keep the parameter order exactly in step with the call in bind: many adjacent parameters share
   * a type, so swapping loginEmail and loginPassword, for example, would still compile but bind
   * the wrong views.
   */
  private FragmentCommunityBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout communityAuthBox, @NonNull LinearLayout communityProfileBox,
      @NonNull TabLayout communityTabs, @NonNull LinearLayout loginBox, @NonNull Button loginBtn,
      @NonNull EditText loginEmail, @NonNull TextView loginFeedback, @NonNull EditText loginPassword,
      @NonNull Button logoutBtn, @NonNull EditText pfBio, @NonNull EditText pfCity,
      @NonNull EditText pfDistrict, @NonNull RadioGroup pfLevelGroup, @NonNull EditText pfNickname,
      @NonNull CheckBox pfRefresh, @NonNull EditText pfRoles, @NonNull TextView profileAvatar,
      @NonNull TextView profileEmail, @NonNull TextView profileFeedback,
      @NonNull TextView profileName, @NonNull Button profileSaveBtn, @NonNull Button regBtn,
      @NonNull EditText regEmail, @NonNull TextView regFeedback, @NonNull EditText regNickname,
      @NonNull EditText regPassword, @NonNull EditText regPassword2,
      @NonNull LinearLayout registerBox, @NonNull Button reportLocationBtn,
      @NonNull LinearLayout upcomingContainer, @NonNull TextView upcomingFeedback,
      @NonNull TextView upcomingTitle, @NonNull LinearLayout verifyBox, @NonNull Button verifyBtn,
      @NonNull EditText verifyCode, @NonNull TextView verifyFeedback, @NonNull TextView verifyHint) {
    this.rootView = rootView;
    this.communityAuthBox = communityAuthBox;
    this.communityProfileBox = communityProfileBox;
    this.communityTabs = communityTabs;
    this.loginBox = loginBox;
    this.loginBtn = loginBtn;
    this.loginEmail = loginEmail;
    this.loginFeedback = loginFeedback;
    this.loginPassword = loginPassword;
    this.logoutBtn = logoutBtn;
    this.pfBio = pfBio;
    this.pfCity = pfCity;
    this.pfDistrict = pfDistrict;
    this.pfLevelGroup = pfLevelGroup;
    this.pfNickname = pfNickname;
    this.pfRefresh = pfRefresh;
    this.pfRoles = pfRoles;
    this.profileAvatar = profileAvatar;
    this.profileEmail = profileEmail;
    this.profileFeedback = profileFeedback;
    this.profileName = profileName;
    this.profileSaveBtn = profileSaveBtn;
    this.regBtn = regBtn;
    this.regEmail = regEmail;
    this.regFeedback = regFeedback;
    this.regNickname = regNickname;
    this.regPassword = regPassword;
    this.regPassword2 = regPassword2;
    this.registerBox = registerBox;
    this.reportLocationBtn = reportLocationBtn;
    this.upcomingContainer = upcomingContainer;
    this.upcomingFeedback = upcomingFeedback;
    this.upcomingTitle = upcomingTitle;
    this.verifyBox = verifyBox;
    this.verifyBtn = verifyBtn;
    this.verifyCode = verifyCode;
    this.verifyFeedback = verifyFeedback;
    this.verifyHint = verifyHint;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params while still returning the
    // NestedScrollView root rather than parent. When attachToParent is true, parent must be
    // non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommunityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.communityAuthBox;
      // The lookup searches the views below the root; a NestedScrollView holds a single direct
      // child, so these views are found in or under that child. A view with the right id but the
      // wrong class throws ClassCastException at this typed assignment.
      LinearLayout communityAuthBox = ViewBindings.findChildViewById(rootView, id);
      if (communityAuthBox == null) {
        break missingId;
      }

      id = R.id.communityProfileBox;
      LinearLayout communityProfileBox = ViewBindings.findChildViewById(rootView, id);
      if (communityProfileBox == null) {
        break missingId;
      }

      id = R.id.communityTabs;
      TabLayout communityTabs = ViewBindings.findChildViewById(rootView, id);
      if (communityTabs == null) {
        break missingId;
      }

      id = R.id.loginBox;
      LinearLayout loginBox = ViewBindings.findChildViewById(rootView, id);
      if (loginBox == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      // For example, if both loginBtn and verifyCode are absent, this fifth lookup fails first,
      // the error names loginBtn, and the thirty-fifth lookup for verifyCode never runs.
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.loginEmail;
      EditText loginEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.loginFeedback;
      TextView loginFeedback = ViewBindings.findChildViewById(rootView, id);
      if (loginFeedback == null) {
        break missingId;
      }

      id = R.id.loginPassword;
      EditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.logoutBtn;
      Button logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.pfBio;
      EditText pfBio = ViewBindings.findChildViewById(rootView, id);
      if (pfBio == null) {
        break missingId;
      }

      id = R.id.pfCity;
      EditText pfCity = ViewBindings.findChildViewById(rootView, id);
      if (pfCity == null) {
        break missingId;
      }

      id = R.id.pfDistrict;
      EditText pfDistrict = ViewBindings.findChildViewById(rootView, id);
      if (pfDistrict == null) {
        break missingId;
      }

      id = R.id.pfLevelGroup;
      // A RadioGroup with this id is fetched like any other view; no checked button is read during
      // binding.
      RadioGroup pfLevelGroup = ViewBindings.findChildViewById(rootView, id);
      if (pfLevelGroup == null) {
        break missingId;
      }

      id = R.id.pfNickname;
      EditText pfNickname = ViewBindings.findChildViewById(rootView, id);
      if (pfNickname == null) {
        break missingId;
      }

      id = R.id.pfRefresh;
      CheckBox pfRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pfRefresh == null) {
        break missingId;
      }

      id = R.id.pfRoles;
      EditText pfRoles = ViewBindings.findChildViewById(rootView, id);
      if (pfRoles == null) {
        break missingId;
      }

      id = R.id.profileAvatar;
      TextView profileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.profileEmail;
      TextView profileEmail = ViewBindings.findChildViewById(rootView, id);
      if (profileEmail == null) {
        break missingId;
      }

      id = R.id.profileFeedback;
      TextView profileFeedback = ViewBindings.findChildViewById(rootView, id);
      if (profileFeedback == null) {
        break missingId;
      }

      id = R.id.profileName;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profileSaveBtn;
      Button profileSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (profileSaveBtn == null) {
        break missingId;
      }

      id = R.id.regBtn;
      Button regBtn = ViewBindings.findChildViewById(rootView, id);
      if (regBtn == null) {
        break missingId;
      }

      id = R.id.regEmail;
      EditText regEmail = ViewBindings.findChildViewById(rootView, id);
      if (regEmail == null) {
        break missingId;
      }

      id = R.id.regFeedback;
      TextView regFeedback = ViewBindings.findChildViewById(rootView, id);
      if (regFeedback == null) {
        break missingId;
      }

      id = R.id.regNickname;
      EditText regNickname = ViewBindings.findChildViewById(rootView, id);
      if (regNickname == null) {
        break missingId;
      }

      id = R.id.regPassword;
      EditText regPassword = ViewBindings.findChildViewById(rootView, id);
      if (regPassword == null) {
        break missingId;
      }

      id = R.id.regPassword2;
      // regPassword2 needs its own id in the layout; finding regPassword does not satisfy this
      // check.
      EditText regPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (regPassword2 == null) {
        break missingId;
      }

      id = R.id.registerBox;
      LinearLayout registerBox = ViewBindings.findChildViewById(rootView, id);
      if (registerBox == null) {
        break missingId;
      }

      id = R.id.reportLocationBtn;
      Button reportLocationBtn = ViewBindings.findChildViewById(rootView, id);
      if (reportLocationBtn == null) {
        break missingId;
      }

      id = R.id.upcomingContainer;
      LinearLayout upcomingContainer = ViewBindings.findChildViewById(rootView, id);
      if (upcomingContainer == null) {
        break missingId;
      }

      id = R.id.upcomingFeedback;
      TextView upcomingFeedback = ViewBindings.findChildViewById(rootView, id);
      if (upcomingFeedback == null) {
        break missingId;
      }

      id = R.id.upcomingTitle;
      TextView upcomingTitle = ViewBindings.findChildViewById(rootView, id);
      if (upcomingTitle == null) {
        break missingId;
      }

      id = R.id.verifyBox;
      LinearLayout verifyBox = ViewBindings.findChildViewById(rootView, id);
      if (verifyBox == null) {
        break missingId;
      }

      id = R.id.verifyBtn;
      Button verifyBtn = ViewBindings.findChildViewById(rootView, id);
      if (verifyBtn == null) {
        break missingId;
      }

      id = R.id.verifyCode;
      EditText verifyCode = ViewBindings.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      id = R.id.verifyFeedback;
      TextView verifyFeedback = ViewBindings.findChildViewById(rootView, id);
      if (verifyFeedback == null) {
        break missingId;
      }

      id = R.id.verifyHint;
      TextView verifyHint = ViewBindings.findChildViewById(rootView, id);
      if (verifyHint == null) {
        break missingId;
      }

      // Reached only when all 37 lookups return non-null; the cast throws ClassCastException if
      // the layout's root is not a NestedScrollView.
      return new FragmentCommunityBinding((NestedScrollView) rootView, communityAuthBox,
          communityProfileBox, communityTabs, loginBox, loginBtn, loginEmail, loginFeedback,
          loginPassword, logoutBtn, pfBio, pfCity, pfDistrict, pfLevelGroup, pfNickname, pfRefresh,
          pfRoles, profileAvatar, profileEmail, profileFeedback, profileName, profileSaveBtn,
          regBtn, regEmail, regFeedback, regNickname, regPassword, regPassword2, registerBox,
          reportLocationBtn, upcomingContainer, upcomingFeedback, upcomingTitle, verifyBox,
          verifyBtn, verifyCode, verifyFeedback, verifyHint);
    }
    // The id still holds the failed lookup, e.g. "Missing required view with ID:
    // com.mellebex.app:id/verifyHint" when only the last view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so a caller that catches a failed bind must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
