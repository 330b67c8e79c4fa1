/*
 * Tests the profile tab end to end against the backend: registration with a mailed code, login
 * with token storage, expired tokens, profile edits, the about text, update checks, input rules,
 * and answers that arrive after the view is gone. account() creates a verified user directly
 * through Repository and the backend's last sent code, so tests that start logged in skip the
 * forms. openProfile sets the activity field that the view helpers read, so it must run before any
 * of them. TokenStorage is shared state that the screen reads and the tests check.
 */
package com.mellebex.app

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mellebex.app.data.Repository
import com.mellebex.app.data.TokenStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Makes a verified account on the stand-in (register, code from its "mail", verify); returns a login token. */
fun AppTest.account(email: String = "fan@example.com", password: String = "password1", nickname: String = "阿乐"): String {
    // Every step must succeed, or the assertion fails before any screen opens.
    assertTrue(Repository.communityRegister(email, password, nickname).success)
    // The verification code is the last one the backend recorded for this e-mail. The !! makes the
    // test fail fast if no code was sent.
    assertTrue(Repository.communityVerify(email, backend.lastCode(email)!!, password, nickname).success)
    // Returns the token without saving it. Tests that need the app logged in pass it to
    // TokenStorage.save themselves.
    return Repository.communityLogin(email, password).token
}

class ProfileTest : AppTest() {

    /**
     * Set by openProfile. The helpers below throw UninitializedPropertyAccessException if they are
     * called first.
     */
    private lateinit var activity: MainActivity

    /**
     * Launches the main activity, selects the profile tab, and idles the looper so the profile
     * fragment's views exist.
     */
    private fun openProfile(): MainActivity {
        activity = launchMain().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_profile
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Ids are looked up across the whole activity, so they must be unique among the fragments that
     * are present.
     */
    private fun <T : View> v(id: Int): T = activity.findViewById(id)
    private fun type(id: Int, text: String) = v<EditText>(id).setText(text)
    private fun click(id: Int) = v<View>(id).performClick()
    private fun text(id: Int) = v<TextView>(id).text.toString()
    private fun shown(id: Int) = v<View>(id).isShown

    private fun logIn(email: String, password: String) {
        type(R.id.profileLoginEmail, email)
        type(R.id.profileLoginPassword, password)
        click(R.id.profileLoginBtn2)
    }

    @Test
    fun newUserRegistersWithMailedCodeThenLogsIn() {
        openProfile()
        // The register hint switches the tab to the registration form.
        click(R.id.profileRegisterHint)
        type(R.id.profileRegEmail, "new@example.com")
        type(R.id.profileRegNickname, "小鼓")
        type(R.id.profileRegPassword, "drums1234")
        type(R.id.profileRegPassword2, "drums1234")
        click(R.id.profileRegSendBtn)
        // The send button is disabled while the request runs, so it being enabled again means the
        // answer has arrived.
        waitFor("code sent") { v<Button>(R.id.profileRegSendBtn).isEnabled }
        assertTrue(text(R.id.profileRegFeedback).endsWith("请查收"))

        // Types in the code the backend generated for this address.
        type(R.id.profileRegCode, backend.lastCode("new@example.com")!!)
        click(R.id.profileRegVerifyBtn)
        // After verification the screen moves to the login form, with the e-mail already filled
        // in.
        waitFor("login form") { shown(R.id.profileLoginBox) }
        assertEquals("new@example.com", text(R.id.profileLoginEmail))

        type(R.id.profileLoginPassword, "drums1234")
        click(R.id.profileLoginBtn2)
        waitFor("profile") { shown(R.id.profileEditBox) }
        assertEquals("小鼓", text(R.id.profileName))
    }

    @Test
    fun loginStoresTokenRendersProfileAndLogoutClearsIt() {
        account()
        openProfile()
        logIn("fan@example.com", "password1")
        waitFor("profile") { shown(R.id.profileEditBox) }
        assertTrue(TokenStorage.isLoggedIn())
        assertEquals(listOf("阿乐", "fan@example.com"), listOf(text(R.id.profileName), text(R.id.profileEmail)))
        assertEquals("阿乐", text(R.id.profilePfNickname))

        click(R.id.profileLogoutBtn)
        assertFalse(TokenStorage.isLoggedIn())
        assertTrue(shown(R.id.profileLoginBox))
        assertFalse(shown(R.id.profileEditBox))
    }

    @Test
    fun expiredTokenIsClearedAndLoginFormShown() {
        // Stores a token the backend does not accept, so the profile request is expected to fail
        // and clear it.
        TokenStorage.save("not-a-live-token", "fan@example.com")
        openProfile()
        // Polls the storage, then idles the looper so the view update that follows the clearing
        // has run.
        waitFor("token cleared") { !TokenStorage.isLoggedIn() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(R.id.profileLoginBox))
    }

    @Test
    fun editedProfileIsSavedAndRenderedFromTheServersAnswer() {
        // The token is stored before launch, so the tab opens logged in.
        TokenStorage.save(account(), "fan@example.com")
        openProfile()
        waitFor("profile") { shown(R.id.profileEditBox) }
        // The spaces around the nickname are expected to be trimmed before it is sent.
        type(R.id.profilePfNickname, "  阿乐乐 ")
        type(R.id.profilePfCity, "成都")
        type(R.id.profilePfDistrict, "玉林")
        type(R.id.profilePfBio, "周末排练")
        // The roles mix a full-width comma and an ASCII comma and include a blank item. The saved
        // list drops the blank and trims each item, which leaves three roles.
        type(R.id.profilePfRoles, "吉他，鼓, ,贝斯")
        val levels = v<RadioGroup>(R.id.profilePfLevelGroup)
        (levels.getChildAt(2) as RadioButton).performClick()
        v<View>(R.id.profilePfRefresh).performClick()
        click(R.id.profileSaveBtn)
        waitFor("saved") { text(R.id.profileEditFeedback) == "已保存" }

        val me = Repository.communityMe(TokenStorage.token()).user
        // These values are read back from the backend, not from the form.
        assertEquals(listOf("阿乐乐", "成都", "玉林", "周末排练", "L3"), listOf(me.nickname, me.city, me.district, me.bio, me.locationLevel))
        assertEquals(listOf("吉他", "鼓", "贝斯"), me.roles)
        assertTrue(me.refreshLocation)
        // The roles field is rendered again from the saved list, joined with 、.
        assertEquals("吉他、鼓、贝斯", text(R.id.profilePfRoles))
        assertEquals("阿乐乐", text(R.id.profileName))

        // Saved again untouched: the level rendered from the answer is the one sent.
        click(R.id.profileSaveBtn)
        // Waits for the enabled button rather than the feedback text, because the text already
        // reads the saved message from the first save.
        waitFor("saved again") { v<Button>(R.id.profileSaveBtn).isEnabled }
        assertEquals("L3", Repository.communityMe(TokenStorage.token()).user.locationLevel)
    }

    @Test
    fun aboutIsFetchedAsPlainText() {
        openProfile()
        click(R.id.profileAboutRow)
        // The loading placeholder is replaced once the answer arrives.
        waitFor("about") { text(R.id.profileAboutText) != "加载中…" }
        val about = Repository.fetchAbout()
        // A blank title falls back to the default heading.
        assertEquals(about.title.ifBlank { "关于我们" }, text(R.id.profileAboutTitle))
        // The rendered text contains no '<', so markup in the answer does not appear on screen.
        assertFalse(text(R.id.profileAboutText).contains("<"))
    }

    @Test
    fun answersArrivingAfterTheViewIsGoneDoNotCrash() {
        TokenStorage.save(account(), "fan@example.com")
        // The test relies on this Proxy holding the answers to these three paths until release()
        // is called after the view is detached.
        val proxy = Proxy("/community/me", "/about", "/app/version")
        openProfile()
        click(R.id.profileAboutRow)
        click(R.id.profileUpdateRow)
        val fm = activity.supportFragmentManager
        val profile = fm.findFragmentByTag("profile")!!
        // Both scopes are taken before the detach, because the view lifecycle owner cannot be read
        // once the fragment has no view.
        val scopes = arrayOf(profile.lifecycleScope, profile.viewLifecycleOwner.lifecycleScope)
        // The detach destroys the view while the three requests are still held.
        fm.beginTransaction().detach(profile).commitNow()
        proxy.release()
        // Waits for the jobs that handle the late answers. Any crash while they touch the
        // destroyed view surfaces here.
        waitForJobs(*scopes)
        // A new view asks again.
        fm.beginTransaction().attach(profile).commitNow()
        // The reattached fragment has a new view, and the about row must load again for it.
        click(R.id.profileAboutRow)
        waitFor("about") { text(R.id.profileAboutText).let { it.isNotEmpty() && it != "加载中…" } }
    }

    @Test
    fun checkUpdateOffersNewerVersionAndSaysLatestOtherwise() {
        // The installed versionCode is set one below the remote one, which makes an update
        // available.
        val remote = Repository.fetchAppVersion()
        val pkg = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        pkg.longVersionCode = remote.versionCode - 1L
        openProfile()
        click(R.id.profileUpdateRow)
        // The dialog appears only after the check returns.
        waitFor("dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains(remote.versionName))
        // Closes the dialog with its negative button before the second check.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        // Equal version codes count as latest: no dialog opens, and the feedback line names the
        // installed versionName.
        pkg.longVersionCode = remote.versionCode.toLong()
        click(R.id.profileUpdateRow)
        waitFor("latest") { text(R.id.profileUpdateFeedback) == activity.getString(R.string.update_latest, pkg.versionName) }
        // The closed dialog is still the latest one, and it is not showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun registerAndLoginRulesShowTheirMessages() {
        account()
        openProfile()
        logIn("fan@example.com", "wrong-pass")
        // Waits for the answer to the wrong password.
        waitFor("login answer") { v<Button>(R.id.profileLoginBtn2).isEnabled }
        assertEquals("邮箱或密码错误", text(R.id.profileLoginFeedback))
        // A blank e-mail is refused locally, so the message is read without waiting.
        logIn("", "x")
        assertEquals("请填写邮箱和密码", text(R.id.profileLoginFeedback))

        click(R.id.profileRegisterHint)
        // Fills all four fields, clicks send and reads the feedback immediately. Each rule checked
        // through this helper must therefore be enforced before any request.
        fun send(email: String, nick: String, pw: String, pw2: String): String {
            type(R.id.profileRegEmail, email); type(R.id.profileRegNickname, nick)
            type(R.id.profileRegPassword, pw); type(R.id.profileRegPassword2, pw2)
            click(R.id.profileRegSendBtn)
            return text(R.id.profileRegFeedback)
        }
        assertEquals("邮箱格式不正确", send("not-an-email", "a", "password1", "password1"))
        assertEquals("请填写昵称", send("b@example.com", " ", "password1", "password1"))
        // This password is seven characters long, one under the minimum of eight.
        assertEquals("密码至少 8 个字符", send("b@example.com", "b", "short7!", "short7!"))
        assertEquals("两次密码不一致", send("b@example.com", "b", "password1", "password2"))
        // Five digits, one short of the six the verify step needs.
        type(R.id.profileRegCode, "12345")
        click(R.id.profileRegVerifyBtn)
        assertEquals("请输入 6 位验证码", text(R.id.profileRegFeedback))
        // No code was ever sent for this address, which shows that every refusal above stayed
        // local.
        assertNull(backend.lastCode("b@example.com"))
    }
}
