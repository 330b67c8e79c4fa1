/*
 * Binds the views of the fragment_profile layout to typed, final fields so callers can reach each
 * one without doing their own lookups. inflate builds the view tree from R.layout.fragment_profile
 * and hands its root to bind, while bind can also be called directly on a tree that already
 * exists. bind looks up each required id in a fixed order, stops at the first one it cannot find
 * and throws, so a FragmentProfileBinding is only ever created with every field set. getRoot
 * returns the NestedScrollView that the caller puts on screen.
 */
package com.mellebex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.mellebex.app.R;

public final class FragmentProfileBinding implements ViewBinding {
    /**
     * Root of the inflated tree. bind casts the passed view to NestedScrollView, so a root of any
     * other type fails there with a ClassCastException rather than with the missing-view message.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final LinearLayout profileAboutContent;

    @NonNull
    public final LinearLayout profileAboutRow;

    @NonNull
    public final TextView profileAboutText;

    @NonNull
    public final TextView profileAboutTitle;

    @NonNull
    public final MaterialCardView profileAuthBox;

    @NonNull
    public final TextView profileAvatar;

    @NonNull
    public final LinearLayout profileCardRow;

    @NonNull
    public final MaterialCardView profileEditBox;

    @NonNull
    public final TextView profileEditFeedback;

    @NonNull
    public final TextView profileEmail;

    @NonNull
    public final LinearLayout profileFavRow;

    @NonNull
    public final LinearLayout profileLogRow;

    @NonNull
    public final LinearLayout profileLoginBox;

    @NonNull
    public final MaterialButton profileLoginBtn;

    @NonNull
    public final MaterialButton profileLoginBtn2;

    @NonNull
    public final TextInputEditText profileLoginEmail;

    @NonNull
    public final TextView profileLoginFeedback;

    @NonNull
    public final TextView profileLoginHint;

    @NonNull
    public final TextInputEditText profileLoginPassword;

    @NonNull
    public final MaterialButton profileLogoutBtn;

    @NonNull
    public final TextView profileName;

    @NonNull
    public final LinearLayout profilePeopleRow;

    @NonNull
    public final TextInputEditText profilePfBio;

    @NonNull
    public final TextInputEditText profilePfCity;

    @NonNull
    public final TextInputEditText profilePfDistrict;

    /**
     * Only the RadioGroup itself is bound, so none of its buttons are fields of this binding.
     * Selection is read through the group's checked id, which is -1 when nothing is checked.
     */
    @NonNull
    public final RadioGroup profilePfLevelGroup;

    @NonNull
    public final TextInputEditText profilePfNickname;

    @NonNull
    public final CheckBox profilePfRefresh;

    @NonNull
    public final TextInputEditText profilePfRoles;

    @NonNull
    public final TextInputEditText profileRegCode;

    @NonNull
    public final TextInputEditText profileRegEmail;

    @NonNull
    public final TextView profileRegFeedback;

    @NonNull
    public final TextInputEditText profileRegNickname;

    @NonNull
    public final TextInputEditText profileRegPassword;

    @NonNull
    public final TextInputEditText profileRegPassword2;

    @NonNull
    public final MaterialButton profileRegSendBtn;

    @NonNull
    public final MaterialButton profileRegVerifyBtn;

    @NonNull
    public final LinearLayout profileRegisterBox;

    @NonNull
    public final TextView profileRegisterHint;

    @NonNull
    public final SwitchMaterial profileRemindSwitch;

    @NonNull
    public final MaterialButton profileSaveBtn;

    @NonNull
    public final TextView profileUpdateFeedback;

    @NonNull
    public final LinearLayout profileUpdateRow;

    @NonNull
    public final TextView profileVersionLabel;

    /**
     * Takes the views in the same order as the fields and as the lookups in bind, which is sorted
     * by id name. The arguments are positional and many share a type, so swapping two of the same
     * type, say two TextInputEditText, still compiles but binds the wrong view to a field.
     */
    private FragmentProfileBinding(@NonNull NestedScrollView rootView,
            @NonNull LinearLayout profileAboutContent, @NonNull LinearLayout profileAboutRow,
            @NonNull TextView profileAboutText, @NonNull TextView profileAboutTitle,
            @NonNull MaterialCardView profileAuthBox, @NonNull TextView profileAvatar,
            @NonNull LinearLayout profileCardRow, @NonNull MaterialCardView profileEditBox,
            @NonNull TextView profileEditFeedback, @NonNull TextView profileEmail,
            @NonNull LinearLayout profileFavRow, @NonNull LinearLayout profileLogRow,
            @NonNull LinearLayout profileLoginBox, @NonNull MaterialButton profileLoginBtn,
            @NonNull MaterialButton profileLoginBtn2, @NonNull TextInputEditText profileLoginEmail,
            @NonNull TextView profileLoginFeedback, @NonNull TextView profileLoginHint,
            @NonNull TextInputEditText profileLoginPassword,
            @NonNull MaterialButton profileLogoutBtn, @NonNull TextView profileName,
            @NonNull LinearLayout profilePeopleRow, @NonNull TextInputEditText profilePfBio,
            @NonNull TextInputEditText profilePfCity, @NonNull TextInputEditText profilePfDistrict,
            @NonNull RadioGroup profilePfLevelGroup, @NonNull TextInputEditText profilePfNickname,
            @NonNull CheckBox profilePfRefresh, @NonNull TextInputEditText profilePfRoles,
            @NonNull TextInputEditText profileRegCode, @NonNull TextInputEditText profileRegEmail,
            @NonNull TextView profileRegFeedback, @NonNull TextInputEditText profileRegNickname,
            @NonNull TextInputEditText profileRegPassword,
            @NonNull TextInputEditText profileRegPassword2,
            @NonNull MaterialButton profileRegSendBtn,
            @NonNull MaterialButton profileRegVerifyBtn,
            @NonNull LinearLayout profileRegisterBox, @NonNull TextView profileRegisterHint,
            @NonNull SwitchMaterial profileRemindSwitch,
            @NonNull MaterialButton profileSaveBtn, @NonNull TextView profileUpdateFeedback,
            @NonNull LinearLayout profileUpdateRow, @NonNull TextView profileVersionLabel) {
        // Stores the root unchanged; getRoot hands out this same instance on every call.
        this.rootView = rootView;
        // Each field is assigned once here and is final, so a binding keeps pointing at the same
        // views for as long as it lives.
        this.profileAboutContent = profileAboutContent;
        this.profileAboutRow = profileAboutRow;
        this.profileAboutText = profileAboutText;
        this.profileAboutTitle = profileAboutTitle;
        this.profileAuthBox = profileAuthBox;
        this.profileAvatar = profileAvatar;
        this.profileCardRow = profileCardRow;
        this.profileEditBox = profileEditBox;
        this.profileEditFeedback = profileEditFeedback;
        this.profileEmail = profileEmail;
        this.profileFavRow = profileFavRow;
        this.profileLogRow = profileLogRow;
        this.profileLoginBox = profileLoginBox;
        this.profileLoginBtn = profileLoginBtn;
        this.profileLoginBtn2 = profileLoginBtn2;
        this.profileLoginEmail = profileLoginEmail;
        this.profileLoginFeedback = profileLoginFeedback;
        this.profileLoginHint = profileLoginHint;
        this.profileLoginPassword = profileLoginPassword;
        this.profileLogoutBtn = profileLogoutBtn;
        this.profileName = profileName;
        this.profilePeopleRow = profilePeopleRow;
        this.profilePfBio = profilePfBio;
        this.profilePfCity = profilePfCity;
        this.profilePfDistrict = profilePfDistrict;
        this.profilePfLevelGroup = profilePfLevelGroup;
        this.profilePfNickname = profilePfNickname;
        this.profilePfRefresh = profilePfRefresh;
        this.profilePfRoles = profilePfRoles;
        this.profileRegCode = profileRegCode;
        this.profileRegEmail = profileRegEmail;
        this.profileRegFeedback = profileRegFeedback;
        this.profileRegNickname = profileRegNickname;
        this.profileRegPassword = profileRegPassword;
        this.profileRegPassword2 = profileRegPassword2;
        this.profileRegSendBtn = profileRegSendBtn;
        this.profileRegVerifyBtn = profileRegVerifyBtn;
        this.profileRegisterBox = profileRegisterBox;
        this.profileRegisterHint = profileRegisterHint;
        this.profileRemindSwitch = profileRemindSwitch;
        this.profileSaveBtn = profileSaveBtn;
        this.profileUpdateFeedback = profileUpdateFeedback;
        this.profileUpdateRow = profileUpdateRow;
        this.profileVersionLabel = profileVersionLabel;
    }

    /**
     * Returns the root stored at construction, typed as NestedScrollView so callers need no cast.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attachment. Without a parent, the layout
     * parameters declared on the root of fragment_profile are not resolved against any container.
     */
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, the only pairing that works
        // without a container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates fragment_profile and binds it. parent may be null only when attachToParent is
     * false, because attaching calls addView on it.
     */
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attachment so that inflate returns the layout's own root; with
        // true it would return parent, and bind would then search and cast the wrong view. parent
        // is still passed so the root gets layout parameters made for that container.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        // Attaches only after inflation and only when asked, so the view handed to bind is the
        // same root whether or not it was added.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any missing required view makes this throw before a binding exists, so a caller never
        // receives a partly filled binding.
        return bind(root);
    }

    /**
     * Checks each required id under rootView in a fixed order and either returns a complete
     * binding or throws. Nothing is cached, so each call repeats all the lookups.
     */
    @NonNull
    public static FragmentProfileBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // The labeled block lets every failed lookup jump to one shared error path after it. id is
        // assigned before each lookup, so at the jump it holds exactly the id that was not found;
        // without those assignments the message would name the wrong view.
        missingId: {
            // Lookups follow the order of the fields, sorted by id name, and only the first absent
            // view is reported. For example, with profileAboutRow and profileVersionLabel both
            // missing, the loop breaks at profileAboutRow and never reaches the second.
            id = R.id.profileAboutContent;
            // ViewBindings.findChildViewById returns null when no view with this id is found. Its
            // generic result is assigned to the declared type with no check, so a view of another
            // type under this id fails with a ClassCastException instead of the missing-view
            // message.
            LinearLayout profileAboutContent = ViewBindings.findChildViewById(rootView, id);
            // Breaking here skips all later lookups, and the views found so far are dropped along
            // with the block's locals.
            if (profileAboutContent == null) {
                break missingId;
            }

            id = R.id.profileAboutRow;
            LinearLayout profileAboutRow = ViewBindings.findChildViewById(rootView, id);
            if (profileAboutRow == null) {
                break missingId;
            }

            id = R.id.profileAboutText;
            TextView profileAboutText = ViewBindings.findChildViewById(rootView, id);
            if (profileAboutText == null) {
                break missingId;
            }

            id = R.id.profileAboutTitle;
            TextView profileAboutTitle = ViewBindings.findChildViewById(rootView, id);
            if (profileAboutTitle == null) {
                break missingId;
            }

            id = R.id.profileAuthBox;
            MaterialCardView profileAuthBox = ViewBindings.findChildViewById(rootView, id);
            if (profileAuthBox == null) {
                break missingId;
            }

            id = R.id.profileAvatar;
            TextView profileAvatar = ViewBindings.findChildViewById(rootView, id);
            if (profileAvatar == null) {
                break missingId;
            }

            id = R.id.profileCardRow;
            LinearLayout profileCardRow = ViewBindings.findChildViewById(rootView, id);
            if (profileCardRow == null) {
                break missingId;
            }

            id = R.id.profileEditBox;
            MaterialCardView profileEditBox = ViewBindings.findChildViewById(rootView, id);
            if (profileEditBox == null) {
                break missingId;
            }

            id = R.id.profileEditFeedback;
            TextView profileEditFeedback = ViewBindings.findChildViewById(rootView, id);
            if (profileEditFeedback == null) {
                break missingId;
            }

            id = R.id.profileEmail;
            TextView profileEmail = ViewBindings.findChildViewById(rootView, id);
            if (profileEmail == null) {
                break missingId;
            }

            id = R.id.profileFavRow;
            LinearLayout profileFavRow = ViewBindings.findChildViewById(rootView, id);
            if (profileFavRow == null) {
                break missingId;
            }

            id = R.id.profileLogRow;
            LinearLayout profileLogRow = ViewBindings.findChildViewById(rootView, id);
            if (profileLogRow == null) {
                break missingId;
            }

            id = R.id.profileLoginBox;
            LinearLayout profileLoginBox = ViewBindings.findChildViewById(rootView, id);
            if (profileLoginBox == null) {
                break missingId;
            }

            id = R.id.profileLoginBtn;
            MaterialButton profileLoginBtn = ViewBindings.findChildViewById(rootView, id);
            if (profileLoginBtn == null) {
                break missingId;
            }

            id = R.id.profileLoginBtn2;
            MaterialButton profileLoginBtn2 = ViewBindings.findChildViewById(rootView, id);
            if (profileLoginBtn2 == null) {
                break missingId;
            }

            // Fetched as TextInputEditText, the type exposed to callers; a layout that declares a
            // plain EditText under this id fails the assignment with a ClassCastException.
            id = R.id.profileLoginEmail;
            TextInputEditText profileLoginEmail = ViewBindings.findChildViewById(rootView, id);
            if (profileLoginEmail == null) {
                break missingId;
            }

            id = R.id.profileLoginFeedback;
            TextView profileLoginFeedback = ViewBindings.findChildViewById(rootView, id);
            if (profileLoginFeedback == null) {
                break missingId;
            }

            id = R.id.profileLoginHint;
            TextView profileLoginHint = ViewBindings.findChildViewById(rootView, id);
            if (profileLoginHint == null) {
                break missingId;
            }

            id = R.id.profileLoginPassword;
            TextInputEditText profileLoginPassword = ViewBindings.findChildViewById(rootView, id);
            if (profileLoginPassword == null) {
                break missingId;
            }

            id = R.id.profileLogoutBtn;
            MaterialButton profileLogoutBtn = ViewBindings.findChildViewById(rootView, id);
            if (profileLogoutBtn == null) {
                break missingId;
            }

            id = R.id.profileName;
            TextView profileName = ViewBindings.findChildViewById(rootView, id);
            if (profileName == null) {
                break missingId;
            }

            id = R.id.profilePeopleRow;
            LinearLayout profilePeopleRow = ViewBindings.findChildViewById(rootView, id);
            if (profilePeopleRow == null) {
                break missingId;
            }

            id = R.id.profilePfBio;
            TextInputEditText profilePfBio = ViewBindings.findChildViewById(rootView, id);
            if (profilePfBio == null) {
                break missingId;
            }

            id = R.id.profilePfCity;
            TextInputEditText profilePfCity = ViewBindings.findChildViewById(rootView, id);
            if (profilePfCity == null) {
                break missingId;
            }

            id = R.id.profilePfDistrict;
            TextInputEditText profilePfDistrict = ViewBindings.findChildViewById(rootView, id);
            if (profilePfDistrict == null) {
                break missingId;
            }

            id = R.id.profilePfLevelGroup;
            RadioGroup profilePfLevelGroup = ViewBindings.findChildViewById(rootView, id);
            if (profilePfLevelGroup == null) {
                break missingId;
            }

            id = R.id.profilePfNickname;
            TextInputEditText profilePfNickname = ViewBindings.findChildViewById(rootView, id);
            if (profilePfNickname == null) {
                break missingId;
            }

            id = R.id.profilePfRefresh;
            CheckBox profilePfRefresh = ViewBindings.findChildViewById(rootView, id);
            if (profilePfRefresh == null) {
                break missingId;
            }

            id = R.id.profilePfRoles;
            TextInputEditText profilePfRoles = ViewBindings.findChildViewById(rootView, id);
            if (profilePfRoles == null) {
                break missingId;
            }

            id = R.id.profileRegCode;
            TextInputEditText profileRegCode = ViewBindings.findChildViewById(rootView, id);
            if (profileRegCode == null) {
                break missingId;
            }

            id = R.id.profileRegEmail;
            TextInputEditText profileRegEmail = ViewBindings.findChildViewById(rootView, id);
            if (profileRegEmail == null) {
                break missingId;
            }

            id = R.id.profileRegFeedback;
            TextView profileRegFeedback = ViewBindings.findChildViewById(rootView, id);
            if (profileRegFeedback == null) {
                break missingId;
            }

            id = R.id.profileRegNickname;
            TextInputEditText profileRegNickname = ViewBindings.findChildViewById(rootView, id);
            if (profileRegNickname == null) {
                break missingId;
            }

            id = R.id.profileRegPassword;
            TextInputEditText profileRegPassword = ViewBindings.findChildViewById(rootView, id);
            if (profileRegPassword == null) {
                break missingId;
            }

            id = R.id.profileRegPassword2;
            TextInputEditText profileRegPassword2 = ViewBindings.findChildViewById(rootView, id);
            if (profileRegPassword2 == null) {
                break missingId;
            }

            id = R.id.profileRegSendBtn;
            MaterialButton profileRegSendBtn = ViewBindings.findChildViewById(rootView, id);
            if (profileRegSendBtn == null) {
                break missingId;
            }

            id = R.id.profileRegVerifyBtn;
            MaterialButton profileRegVerifyBtn = ViewBindings.findChildViewById(rootView, id);
            if (profileRegVerifyBtn == null) {
                break missingId;
            }

            id = R.id.profileRegisterBox;
            LinearLayout profileRegisterBox = ViewBindings.findChildViewById(rootView, id);
            if (profileRegisterBox == null) {
                break missingId;
            }

            id = R.id.profileRegisterHint;
            TextView profileRegisterHint = ViewBindings.findChildViewById(rootView, id);
            if (profileRegisterHint == null) {
                break missingId;
            }

            id = R.id.profileRemindSwitch;
            SwitchMaterial profileRemindSwitch = ViewBindings.findChildViewById(rootView, id);
            if (profileRemindSwitch == null) {
                break missingId;
            }

            id = R.id.profileSaveBtn;
            MaterialButton profileSaveBtn = ViewBindings.findChildViewById(rootView, id);
            if (profileSaveBtn == null) {
                break missingId;
            }

            id = R.id.profileUpdateFeedback;
            TextView profileUpdateFeedback = ViewBindings.findChildViewById(rootView, id);
            if (profileUpdateFeedback == null) {
                break missingId;
            }

            id = R.id.profileUpdateRow;
            LinearLayout profileUpdateRow = ViewBindings.findChildViewById(rootView, id);
            if (profileUpdateRow == null) {
                break missingId;
            }

            // Last lookup. Getting past it means every required id was found, and the constructor
            // call below needs exactly one argument per field in the same order.
            id = R.id.profileVersionLabel;
            TextView profileVersionLabel = ViewBindings.findChildViewById(rootView, id);
            if (profileVersionLabel == null) {
                break missingId;
            }

            // Reached only when every lookup above succeeded. The root cast happens here, after
            // the child lookups, so a tree with all children present but a root that is not a
            // NestedScrollView still fails, with a ClassCastException.
            return new FragmentProfileBinding((NestedScrollView) rootView, profileAboutContent,
                    profileAboutRow, profileAboutText, profileAboutTitle, profileAuthBox,
                    profileAvatar, profileCardRow, profileEditBox, profileEditFeedback,
                    profileEmail, profileFavRow, profileLogRow, profileLoginBox, profileLoginBtn,
                    profileLoginBtn2, profileLoginEmail, profileLoginFeedback, profileLoginHint,
                    profileLoginPassword, profileLogoutBtn, profileName, profilePeopleRow,
                    profilePfBio, profilePfCity, profilePfDistrict, profilePfLevelGroup,
                    profilePfNickname, profilePfRefresh, profilePfRoles, profileRegCode,
                    profileRegEmail, profileRegFeedback, profileRegNickname, profileRegPassword,
                    profileRegPassword2, profileRegSendBtn, profileRegVerifyBtn, profileRegisterBox,
                    profileRegisterHint, profileRemindSwitch, profileSaveBtn, profileUpdateFeedback,
                    profileUpdateRow, profileVersionLabel);
        }
        // Reached only through a break, with id holding the first absent view's id.
        // getResourceName turns it into a readable name in package:type/entry form, ending in
        // id/profileAboutRow if that was the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException carrying the resource name is the only failure signal, so a
        // caller that inflates this layout gets it at inflate time rather than meeting a null
        // field later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
