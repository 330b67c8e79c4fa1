/*
 * Opens the community screen by delivering a share link intent to a running MainActivity, then
 * works on that fragment's view through small lookup helpers. Tests cover login and profile
 * editing, the register and verify steps, reporting the last known location, the upcoming shows
 * list, and the input rules that stop a request before it is sent. Verification codes come from
 * BackendStub.lastCode. Tests that log in call account() first so the fan account exists.
 */
package com.mellebex.app

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.mellebex.app.data.Repository
import com.mellebex.app.data.TokenStorage
import com.mellebex.app.ui.CommunityFragment
import com.mellebex.app.util.ShowFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The community screen, opened by the /community share link. */
class CommunityTest : AppTest() {

    private lateinit var root: View

    private fun openCommunity() {
        val controller = launchMain()
        // newIntent hands the link to the already started activity, which must switch to the
        // community fragment and hide the map fragment.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://shows-app.example/community")))
        val fm = controller.get().supportFragmentManager
        // The switch is not immediate, so the test waits until the fragment's view is shown.
        waitFor("community screen") { fm.findFragmentByTag("community")?.view?.isShown == true }
        val fragment = fm.findFragmentByTag("community")
        assertTrue(fragment is CommunityFragment)
        assertTrue(fm.findFragmentByTag("map")!!.isHidden)
        root = fragment!!.requireView()
    }

    private fun <T : View> v(id: Int): T = root.findViewById(id)
    private fun type(id: Int, text: String) = v<EditText>(id).setText(text)
    private fun click(id: Int) = v<View>(id).performClick()
    private fun text(id: Int) = v<TextView>(id).text.toString()
    private fun shown(id: Int) = v<View>(id).isShown

    private fun logInAsFan() {
        type(R.id.loginEmail, "fan@example.com")
        type(R.id.loginPassword, "password1")
        click(R.id.loginBtn)
        // Login counts as done once the profile box appears.
        waitFor("profile") { shown(R.id.communityProfileBox) }
    }

    @Test
    fun loginRendersProfileThenSaveAndLogout() {
        account()
        openCommunity()
        assertTrue(shown(R.id.communityAuthBox))
        logInAsFan()
        assertTrue(TokenStorage.isLoggedIn())
        assertFalse(shown(R.id.communityTabs))
        // The avatar shows the first character of the nickname, next to the full nickname and the
        // email.
        assertEquals(listOf("阿", "阿乐", "fan@example.com"),
            listOf(text(R.id.profileAvatar), text(R.id.profileName), text(R.id.profileEmail)))

        type(R.id.pfNickname, "阿乐乐")
        // Roles typed with mixed separators, "、" and "，", come back as three separate roles.
        type(R.id.pfRoles, "主唱、键盘，鼓")
        (v<LinearLayout>(R.id.pfLevelGroup).getChildAt(4) as RadioButton).performClick()
        click(R.id.profileSaveBtn)
        waitFor("saved") { text(R.id.profileFeedback) == "已保存" }
        val me = Repository.communityMe(TokenStorage.token()).user
        assertEquals(listOf("阿乐乐", "L5"), listOf(me.nickname, me.locationLevel))
        assertEquals(listOf("主唱", "键盘", "鼓"), me.roles)
        // The shown name follows the saved nickname without reopening the screen.
        assertEquals("阿乐乐", text(R.id.profileName))

        click(R.id.logoutBtn)
        // Logout takes effect at once, with no waiting: the token is cleared and the auth box
        // returns.
        assertFalse(TokenStorage.isLoggedIn())
        assertTrue(shown(R.id.communityAuthBox))
        assertFalse(shown(R.id.communityProfileBox))
    }

    @Test
    fun registerTabSendsCodeAndVerifyCreatesTheAccount() {
        openCommunity()
        v<TabLayout>(R.id.communityTabs).getTabAt(1)!!.select()
        assertTrue(shown(R.id.registerBox)); assertFalse(shown(R.id.loginBox))
        type(R.id.regEmail, "new@example.com")
        type(R.id.regNickname, "小鼓")
        type(R.id.regPassword, "drums1234")
        type(R.id.regPassword2, "drums1234")
        click(R.id.regBtn)
        waitFor("verify step") { shown(R.id.verifyBox) }
        assertEquals("验证码已发送至 new@example.com", text(R.id.verifyHint))

        type(R.id.verifyCode, backend.lastCode("new@example.com")!!)
        click(R.id.verifyBtn)
        // After verifying, the screen returns to login with the registered email already filled
        // in.
        waitFor("back on login") { shown(R.id.loginBox) && !shown(R.id.verifyBox) }
        assertEquals("new@example.com", text(R.id.loginEmail))
        assertTrue(Repository.communityLogin("new@example.com", "drums1234").success)
    }

    @Test
    fun reportLocationSendsTheLastKnownFix() {
        account()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        openCommunity()
        logInAsFan()
        click(R.id.reportLocationBtn)
        // Without a last known fix the message appears at once and nothing is reported.
        assertEquals("暂时拿不到位置，请稍后再试", text(R.id.profileFeedback))

        val fix = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 30.65; longitude = 104.07 }
        // A fix from the network provider is enough for the report to go out.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix)
        click(R.id.reportLocationBtn)
        waitFor("reported") { text(R.id.profileFeedback) == "位置已更新" }
    }

    @Test
    fun upcomingListsTheShowsOfTheMapOverview() {
        openCommunity()
        val shows = Repository.fetchMapOverview().shows
        assertTrue(shows.isNotEmpty())
        waitFor("upcoming rows") { v<LinearLayout>(R.id.upcomingContainer).childCount == shows.size }
        val first = shows.first()
        // Each row reads date label · title · place line, built with the same ShowFormat helpers.
        assertEquals("${ShowFormat.dateLabel(first.showTime)} · ${first.title} · ${ShowFormat.placeLine(first)}",
            (v<LinearLayout>(R.id.upcomingContainer).getChildAt(0) as TextView).text.toString())
        // The feedback line stays hidden when the list loads.
        assertFalse(shown(R.id.upcomingFeedback))
    }

    @Test
    fun registerAndVerifyRulesShowTheirMessages() {
        openCommunity()
        v<TabLayout>(R.id.communityTabs).getTabAt(1)!!.select()
        type(R.id.regEmail, "b@example.com"); type(R.id.regNickname, "b")
        // "short7!" has seven characters, one short of eight, so the form stops here and no code
        // is sent.
        type(R.id.regPassword, "short7!"); type(R.id.regPassword2, "short7!")
        click(R.id.regBtn)
        assertEquals("密码至少 8 个字符", text(R.id.regFeedback))
        assertNull(backend.lastCode("b@example.com"))
        // A five-digit code is rejected locally, and the verify button stays enabled.
        type(R.id.verifyCode, "12345")
        click(R.id.verifyBtn)
        assertEquals("请输入 6 位验证码", text(R.id.verifyFeedback))
        assertTrue(v<Button>(R.id.verifyBtn).isEnabled)
    }
}
