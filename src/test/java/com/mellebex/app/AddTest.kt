/*
 * Drives the add tab through MainActivity. openAdd optionally saves a login token, selects the tab
 * and keeps the fragment's root view; the helpers then type into fields, switch the form tab and
 * submit. submit clicks the button and waits until it is enabled again before reading the feedback
 * line, so each check sees the finished answer. Tests compare that text with what reached
 * BackendStub or the Repository lists.
 */
package com.mellebex.app

import android.content.ClipboardManager
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.mellebex.app.data.Repository
import com.mellebex.app.data.TokenStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The add tab: venue / band submissions and recruitment / grocery posts with a management token. */
class AddTest : AppTest() {

    private lateinit var root: View

    private fun openAdd(loggedIn: Boolean = true) {
        // The token is saved before the activity starts, so the tab opens already in its logged-in
        // state.
        if (loggedIn) TokenStorage.save(account(), "fan@example.com")
        val activity = launchMain().get()
        activity.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_add
        // Runs the pending fragment transaction so findFragmentByTag("add") finds the fragment
        // with its view.
        shadowOf(Looper.getMainLooper()).idle()
        root = activity.supportFragmentManager.findFragmentByTag("add")!!.requireView()
    }

    private fun <T : View> v(id: Int): T = root.findViewById(id)
    private fun type(id: Int, text: String) = v<EditText>(id).setText(text)
    private fun tab(i: Int) = v<TabLayout>(R.id.addTypeTabs).getTabAt(i)!!.select()
    private fun feedback() = v<TextView>(R.id.addFeedback).text.toString()
    private fun submit(): String {
        v<View>(R.id.submitBtn).performClick()
        waitFor("answer") { v<View>(R.id.submitBtn).isEnabled }
        return feedback()
    }

    @Test
    fun aRecreatedViewShowsTheTabOfTheKeptType() {
        openAdd()
        tab(2)
        val fm = (root.context as MainActivity).supportFragmentManager
        val add = fm.findFragmentByTag("add")!!
        // Detach and attach destroy and rebuild the fragment's view while keeping the instance, so
        // the selected tab must come back from the fragment's own state, not from the old views.
        fm.beginTransaction().detach(add).commitNow()
        fm.beginTransaction().attach(add).commitNow()
        // The old root belongs to the destroyed view, so later lookups must use the new one.
        root = add.requireView()
        assertEquals(2, v<TabLayout>(R.id.addTypeTabs).selectedTabPosition)
        assertTrue(v<View>(R.id.recruitForm).isShown)
        tab(0)
        assertTrue(v<View>(R.id.venueForm).isShown && !v<View>(R.id.recruitForm).isShown)
    }

    @Test
    fun loggedOutShowsOnlyTheAuthBox() {
        openAdd(loggedIn = false)
        assertTrue(v<View>(R.id.addAuthBox).isShown)
        assertFalse(v<View>(R.id.addFormBox).isShown)
    }

    @Test
    fun venueAndBandAreSubmittedForReview() {
        openAdd()
        type(R.id.venueNameInput, "河边 Livehouse"); type(R.id.venueCityInput, "成都")
        type(R.id.venueAddressInput, "玉林路 1 号"); type(R.id.venueContactInput, "wx: river")
        assertEquals("申请已提交，管理员会尽快审核并邮件回复你", submit())
        // A successful submission clears the form.
        assertEquals("", v<EditText>(R.id.venueNameInput).text.toString())

        tab(1)
        type(R.id.bandNameInput, "晚风"); type(R.id.bandCityInput, "重庆"); type(R.id.bandContactInput, "qq 123")
        assertEquals("申请已提交，管理员会尽快审核并邮件回复你", submit())
        val sent = backend.pendingSubmissions()
        // Both submissions arrive in the order sent. The venue's address is stored as content with
        // its label, and the band's submitter is the logged-in email.
        assertEquals(listOf("venue" to "河边 Livehouse", "band" to "晚风"), sent.map { it.type to it.name })
        assertEquals("地址：玉林路 1 号", sent[0].content)
        assertEquals("fan@example.com", sent[1].submitter)
    }

    @Test
    fun recruitmentIsPublishedWithIdAndCopyableToken() {
        openAdd()
        tab(2)
        type(R.id.recruitTitleInput, "找鼓手"); type(R.id.recruitDescInput, "每周排练两次")
        type(R.id.recruitContactInput, "wx: band"); type(R.id.recruitEmailInput, "band@example.com")
        assertEquals("招募已发布", submit())
        // Expects the new recruitment to be first in the fetched list.
        val posted = Repository.fetchRecruitments(null).first()
        assertEquals("找鼓手", posted.title)
        assertTrue(v<TextView>(R.id.addTokenText).text.startsWith("编号：${posted.id}\n令牌："))
        // The token is whatever follows the label on the token line; the dialog and clipboard
        // checks below reuse it.
        val token = v<TextView>(R.id.addTokenText).text.toString().substringAfter("令牌：")

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("管理令牌：$token"))
        // The positive button copies the token; idling the looper lets the click run before the
        // clipboard is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals(token, clip.getItemAt(0).text.toString())
    }

    @Test
    fun groceryIsPublishedWithIdAndToken() {
        openAdd()
        tab(3)
        type(R.id.groceryNameInput, "巷口唱片"); type(R.id.groceryDescInput, "二手黑胶与磁带")
        assertEquals("杂货已上架", submit())
        val posted = Repository.fetchGroceries(null).first()
        assertEquals("巷口唱片", posted.name)
        assertTrue(v<View>(R.id.addTokenBox).isShown)
        assertTrue(v<TextView>(R.id.addTokenText).text.startsWith("编号：${posted.id}\n令牌："))
        assertEquals("", v<EditText>(R.id.groceryNameInput).text.toString())
    }

    @Test
    fun invalidFormsShowTheirMessageAndSendNothing() {
        openAdd()
        // Each step breaks one rule. The venue lacks a city. The recruitment description "急招" has
        // two characters where three are needed. The email "band@" has no domain. The grocery
        // description "黑胶" has two characters.
        type(R.id.venueNameInput, "河边"); type(R.id.venueContactInput, "wx")
        assertEquals("请填写名称和城市后再提交", submit())
        tab(2)
        type(R.id.recruitTitleInput, "找鼓手"); type(R.id.recruitDescInput, "急招")
        type(R.id.recruitContactInput, "wx"); type(R.id.recruitEmailInput, "band@example.com")
        assertEquals("详细说明至少写 3 个字", submit())
        type(R.id.recruitDescInput, "每周排练"); type(R.id.recruitEmailInput, "band@")
        assertEquals("请填写合法的邮箱地址", submit())
        tab(3)
        type(R.id.groceryNameInput, "巷口"); type(R.id.groceryDescInput, "黑胶")
        assertEquals("描述至少写 3 个字", submit())

        // Failed validation sends nothing: there is no pending submission, and no new recruitment
        // or grocery.
        assertTrue(backend.pendingSubmissions().isEmpty())
        assertTrue(Repository.fetchRecruitments(null).none { it.title == "找鼓手" })
        assertTrue(Repository.fetchGroceries(null).none { it.name == "巷口" })
    }
}
