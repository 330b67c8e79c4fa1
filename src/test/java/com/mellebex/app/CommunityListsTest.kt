/*
 * Checks the profile tab's favourites and people screens end to end. The favourites test seeds
 * FavoriteStore directly and opens FavoritesActivity from the intent the profile row starts. It
 * then follows the rows, kind chip, share dialog and confirmed deletes down to the empty state.
 * The people test registers two accounts with BackendStub, saves one login token, and follows then
 * unfollows the other member, checking both the button text and the server's following list.
 */
package com.mellebex.app

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mellebex.app.data.FavoriteStore
import com.mellebex.app.data.Repository
import com.mellebex.app.data.TokenStorage
import com.mellebex.app.ui.FavKinds
import com.mellebex.app.ui.FavoritesActivity
import com.mellebex.app.ui.PeopleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** The profile tab's favourites and people rows. */
class CommunityListsTest : AppTest() {

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Registration makes BackendStub keep a code; verifying with that code, the same password and
     * nickname creates the account.
     */
    private fun register(email: String, nickname: String) {
        assertTrue(Repository.communityRegister(email, "password1", nickname).success)
        assertTrue(Repository.communityVerify(email, backend.lastCode(email)!!, "password1", nickname).success)
    }

    @Test
    fun favouritesListNewestFirstWithKindAndRemoveAfterConfirm() {
        // savedAt 1000 and 2000: the show saved later must be the first row.
        FavoriteStore.add(FavoriteStore.Favorite("scene", "v1", "旧仓库 Livehouse", "北京", "venues", savedAt = 1000))
        FavoriteStore.add(FavoriteStore.Favorite("show", "101", "黄昏电台 专场", "旧仓库 Livehouse", "2026/01/02 20:00", savedAt = 2000))
        val main = openTab(R.id.nav_profile)
        main.findViewById<View>(R.id.profileFavRow).performClick()
        val favs = Robolectric.buildActivity(FavoritesActivity::class.java, org.robolectric.Shadows.shadowOf(main).nextStartedActivity).setup().get()
        val list = favs.findViewById<RecyclerView>(R.id.favRecycler)
        waitFor("rows") { list.childCount == 2 }
        assertEquals("2 条", favs.findViewById<TextView>(R.id.favCount).text.toString())
        val first = list.getChildAt(0)
        assertEquals("黄昏电台 专场", first.findViewById<TextView>(R.id.favItemTitle).text.toString())
        val chip = first.findViewById<TextView>(R.id.favKindChip)
        assertEquals("演出", chip.text.toString())
        assertEquals(ContextCompat.getColor(app, FavKinds.colorRes("show")), chip.currentTextColor)
        // The stored start time is shown reformatted, without the year.
        assertEquals("1月2日 20:00", first.findViewById<TextView>(R.id.favItemExtra).text.toString())

        first.performClick()
        assertEquals(app.getString(R.string.share), latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        // Dismissed so the next latestDialog is the delete confirmation, not this one.
        latestDialog().dismiss()

        first.findViewById<View>(R.id.favDelete).performClick()
        // Deletion waits for the confirm button; then the row goes and FavoriteStore forgets the
        // show.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("one left") { list.childCount == 1 }
        assertFalse(FavoriteStore.isFavorite("show", "101"))
        list.getChildAt(0).findViewById<View>(R.id.favDelete).performClick()
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("empty state") { favs.findViewById<View>(R.id.favEmpty).isShown }
        // With no rows the count text is empty rather than a zero count.
        assertEquals("", favs.findViewById<TextView>(R.id.favCount).text.toString())
    }

    @Test
    fun peopleNeedLoginThenListOthersAndFollow() {
        // Built before any token is saved, so it shows the login hint.
        val loggedOut = Robolectric.buildActivity(PeopleActivity::class.java).setup().get()
        assertTrue(loggedOut.findViewById<View>(R.id.peopleLoginHint).isShown)

        register("me@example.com", "我自己")
        register("other@example.com", "别人")
        val login = Repository.communityLogin("me@example.com", "password1")
        // The token is saved before PeopleActivity is built, so this instance loads the member
        // list.
        TokenStorage.save(login.token, "me@example.com")

        val people = Robolectric.buildActivity(PeopleActivity::class.java).setup().get()
        val list = people.findViewById<RecyclerView>(R.id.peopleRecycler)
        // Exactly one row: the logged-in member is not listed among the people.
        waitFor("members") { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals("别人", row.findViewById<TextView>(R.id.personNickname).text.toString())

        row.findViewById<Button>(R.id.personFollowBtn).performClick()
        waitFor("followed") {
            list.getChildAt(0)?.findViewById<Button>(R.id.personFollowBtn)?.text == app.getString(R.string.people_unfollow)
        }
        val otherId = Repository.communityUsers(login.token).first { it.nickname == "别人" }.id
        // After following, the server's following list holds only the other member's id.
        assertEquals(listOf(otherId), Repository.communityMe(login.token).user.following)

        list.getChildAt(0).findViewById<Button>(R.id.personFollowBtn).performClick()
        waitFor("unfollowed") {
            list.getChildAt(0)?.findViewById<Button>(R.id.personFollowBtn)?.text == app.getString(R.string.people_follow)
        }
        assertTrue(Repository.communityMe(login.token).user.following.isEmpty())
    }
}
