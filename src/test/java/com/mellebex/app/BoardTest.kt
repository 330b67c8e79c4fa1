/*
 * Covers the board tab. Recruitment rows open a dialog whose buttons copy the contact text or
 * start a mailto intent. Show status labels count calendar days. The show filter narrows the list
 * by city, venue or time on each text change.
 */
package com.mellebex.app

import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.mellebex.app.data.model.Show
import com.mellebex.app.util.ShowFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class BoardTest : AppTest() {

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun recruitmentOpensDetailDialogThatCopiesAndMails() {
        val main = openTab(R.id.nav_board)
        val list = main.findViewById<RecyclerView>(R.id.recruitRecycler)
        // Five recruitments must be loaded and at least one row laid out before row 0 can be
        // clicked.
        waitFor("recruitments") { list.isShown && list.adapter!!.itemCount == 5 && list.childCount > 0 }
        list.getChildAt(0).performClick()
        val dialog = latestDialog()
        assertEquals("联系", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertEquals("联系方式：微信 dusk_radio\n邮箱：dusk.radio@example.com", clip.toString())

        // The dialog closed after copying, so the row is tapped again to reach the contact button.
        list.getChildAt(0).performClick()
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val mail = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.dataString!!.startsWith("mailto:dusk.radio@example.com?subject="))
    }

    @Test
    fun showStatusCountsCalendarDaysNotHours() {
        fun label(daysAhead: Long) = ShowFormat.statusLabel(
            Show(showTime = LocalDate.now().plusDays(daysAhead).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")))
        )
        // Only a date is given, so "tomorrow" and "in 2 days" follow calendar days, not the hours
        // left.
        assertEquals("明天开演", label(1))
        assertEquals("2 天后", label(2))
    }

    @Test
    fun showKeywordFiltersCityVenueOrTimeAndShowsEmptyView() {
        val main = openTab(R.id.nav_board)
        val list = main.findViewById<RecyclerView>(R.id.showRecycler)
        waitFor("shows") { list.adapter!!.itemCount == 6 }
        val filter = main.findViewById<EditText>(R.id.showFilter)
        val empty = main.findViewById<TextView>(R.id.showEmpty)

        // There is no waitFor between filter steps: the adapter count changes as soon as the text
        // is set.
        filter.setText("成都")
        assertEquals(2, list.adapter!!.itemCount)
        filter.setText("河岸")
        assertEquals(2, list.adapter!!.itemCount)
        // A time such as "20:00" matches shows by their start time, here three of the six.
        filter.setText("20:00")
        assertEquals(3, list.adapter!!.itemCount)
        filter.setText("没有这场")
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(android.view.View.VISIBLE, empty.visibility)
    }
}
