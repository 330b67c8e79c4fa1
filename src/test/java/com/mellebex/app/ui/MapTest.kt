/*
 * Drives the map tab of MainActivity under Robolectric: pins, filter chips, count badge, list
 * mode, detail card, locating, venue search and the load-error state. Views are reached through
 * FragmentMapBinding bound to the fragment tagged "map", and openMap waits for point markers
 * before a test acts. Pins are osmdroid Markers carrying a MapPoint, so the self marker, whose
 * relatedObject is null, is counted apart. Search results live in an AlertDialog's own view tree,
 * which openSearch returns and find walks.
 */
package com.mellebex.app.ui

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.google.android.material.chip.Chip
import com.mellebex.app.AppTest
import com.mellebex.app.MainActivity
import com.mellebex.app.R
import com.mellebex.app.databinding.FragmentMapBinding
import com.mellebex.app.ui.map.MapPin
import com.mellebex.app.ui.map.MapPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.osmdroid.views.overlay.Marker
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Map tab against the stand-in's seed: 14 scene entries (one band without coordinates)
 *  and upcoming shows at three venues, merged into one point per venue. */
class MapTest : AppTest() {

    /**
     * Binds to the view the fragment already has instead of inflating a new one; because it waits
     * for pins, a test that expects a failed load cannot use it.
     */
    private fun openMap(): Pair<MainActivity, FragmentMapBinding> {
        val activity = launchMain().get()
        val b = FragmentMapBinding.bind(activity.supportFragmentManager.findFragmentByTag("map")!!.requireView())
        waitFor("pins") { pins(b).isNotEmpty() }
        return activity to b
    }

    /**
     * Only markers whose relatedObject is a MapPoint count as pins, which leaves the self marker
     * out of every count.
     */
    private fun pins(b: FragmentMapBinding) =
        b.mapView.overlays.filterIsInstance<Marker>().filter { it.relatedObject is MapPoint }

    private fun chip(b: FragmentMapBinding, label: String): Chip =
        (0 until b.mapFilterChips.childCount).map { b.mapFilterChips.getChildAt(it) as Chip }
            .single { it.text == label }

    /** Draws the map once (so markers know their screen rect) and taps [marker] as osmdroid would. */
    private fun tap(b: FragmentMapBinding, marker: Marker): Boolean {
        val mv = b.mapView
        mv.draw(Canvas(Bitmap.createBitmap(mv.width, mv.height, Bitmap.Config.ARGB_8888)))
        val p = mv.projection.toPixels(marker.position, null)
        // The ACTION_UP lands 5 px above the pixel of the marker's position, a point that must
        // fall inside the marker's drawn bounds; the returned flag says whether the marker took
        // the tap.
        val ev = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x.toFloat(), p.y - 5f, 0)
        return marker.onSingleTapConfirmed(ev, mv)
    }

    @Test
    fun pinsBadgeChipFilterAndListMode() {
        val (activity, b) = openMap()
        // 13 scene entries with coordinates + 3 show venues; the band without coordinates gets no pin
        assertEquals(16, pins(b).size)
        // The badge is the map_count_badge format filled with the shown count, so the expected
        // text is built through getString, not written out.
        assertEquals(activity.getString(R.string.map_count_badge, 16), b.mapCountBadge.text.toString())
        assertTrue(b.mapLoading.visibility != View.VISIBLE)
        assertEquals(setOf("bands", "venues", "rehearsals", "shops", "studios", "homestays", "shows"),
            pins(b).map { (it.relatedObject as MapPoint).type }.toSet())
        // The venue with two upcoming shows gives one point of type shows whose showCount is 2,
        // not two pins.
        val showPin = pins(b).map { it.relatedObject as MapPoint }.single { it.name == "旧仓库 Livehouse" && it.type == "shows" }
        assertEquals(2, showPin.showCount)

        chip(b, "乐队").performClick()
        // The 乐队 chip leaves just the two bands that have coordinates, and the badge drops to 2.
        assertEquals(listOf("白噪音合作社", "黄昏电台"), pins(b).map { it.title }.sorted())
        assertEquals(activity.getString(R.string.map_count_badge, 2), b.mapCountBadge.text.toString())

        // list mode lists every band, the one without coordinates too
        b.mapListBtn.performClick()
        assertEquals(View.VISIBLE, b.mapListPanel.visibility)
        assertEquals(View.GONE, b.mapView.visibility)
        assertEquals(activity.getString(R.string.map_map_mode), b.mapListBtn.contentDescription)
        // Recycler rows exist only after a layout pass, so the test waits for three children; the
        // badge then counts the three rows, not the two pins.
        waitFor("rows") { b.mapRecycler.childCount == 3 }
        val rows = visibleTexts(b.mapRecycler)
        assertTrue(rows.toString(), rows.containsAll(listOf("海边的树", "厦门", "民谣")))
        assertEquals(activity.getString(R.string.map_count_badge, 3), b.mapCountBadge.text.toString())

        b.mapListBtn.performClick()
        assertEquals(View.VISIBLE, b.mapView.visibility)
        assertEquals(activity.getString(R.string.map_list_mode), b.mapListBtn.contentDescription)
    }

    @Test
    fun pinAndRowOpenTheCardAndItsDetailScreens() {
        val (activity, b) = openMap()
        val venue = pins(b).single { (it.relatedObject as MapPoint).id == "v2" }
        assertTrue(tap(b, venue))
        assertEquals(View.VISIBLE, b.mapDetailCard.visibility)
        assertEquals("河岸现场", b.mapDetailName.text.toString())
        assertEquals("场地", b.mapDetailType.text.toString())
        assertEquals(activity.getColor(R.color.type_venue), b.mapDetailType.currentTextColor)
        assertEquals("武汉", b.mapDetailCity.text.toString())
        assertEquals("可容纳 500 人", b.mapDetailSub.text.toString())
        b.mapDetailAction.performClick()
        // nextStartedActivity pops the recorded intent, so each such call checks exactly one start
        // made by the action button.
        val scene = shadowOf(activity).nextStartedActivity
        assertEquals(SceneDetailActivity::class.java.name, scene.component!!.className)
        b.mapDetailClose.performClick()
        assertEquals(View.GONE, b.mapDetailCard.visibility)

        chip(b, "演出").performClick()
        b.mapListBtn.performClick()
        waitFor("show rows") { b.mapRecycler.childCount == 3 }
        // Rows are matched by the venue name they show, so the check does not depend on row order.
        val row = (0 until 3).map { b.mapRecycler.getChildAt(it) }
            .single { visibleTexts(it).contains("河岸现场") }
        row.performClick()
        assertEquals("演出", b.mapDetailType.text.toString())
        // A show point's subtitle carries the show title, and its action starts ShowDetailActivity
        // rather than SceneDetailActivity.
        assertTrue(b.mapDetailSub.text.contains("江边民谣会"))
        b.mapDetailAction.performClick()
        assertEquals(ShowDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun locateWithPermissionAddsSelfMarker() {
        // Permission and a last known GPS fix are both set before launch, so the locate button
        // finds them ready.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.23; longitude = 121.47; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        val (activity, b) = openMap()

        b.mapLocateBtn.performClick()
        assertNull(shadowOf(activity).lastRequestedPermission)   // granted already: not asked again
        assertEquals(activity.getString(R.string.map_locating), ShadowToast.getTextOfLatestToast())
        val self = b.mapView.overlays.filterIsInstance<Marker>().single { it.relatedObject == null }
        // assertSame checks identity, so MapPin.forSelf has to return the same Bitmap instance
        // each time for this to pass.
        assertSame(MapPin.forSelf(activity), (self.icon as BitmapDrawable).bitmap)
        assertEquals(31.23, b.mapView.mapCenter.latitude, 0.01)
        assertEquals(121.47, b.mapView.mapCenter.longitude, 0.01)
        assertEquals(16, pins(b).size)

        // a second fix replaces the marker rather than adding one
        b.mapLocateBtn.performClick()
        assertEquals(1, b.mapView.overlays.filterIsInstance<Marker>().count { it.relatedObject == null })
    }

    @Test
    fun refusedPermissionShowsPermDenied() {
        val (activity, b) = openMap()
        b.mapLocateBtn.performClick()
        val req = shadowOf(activity).lastRequestedPermission
        assertTrue(req.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        // Robolectric records the request without answering it, so the denial is fed back by hand
        // with the recorded request code.
        activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
            IntArray(req.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertEquals(activity.getString(R.string.map_perm_denied), ShadowToast.getTextOfLatestToast())
        // A refusal must leave no marker with a null relatedObject, that is, no self marker.
        assertTrue(b.mapView.overlays.filterIsInstance<Marker>().all { it.relatedObject != null })
    }

    /** Taps the search action; returns the search dialog's root view. */
    private fun openSearch(activity: MainActivity, b: FragmentMapBinding): View {
        (0 until b.mapActions.childCount).map { b.mapActions.getChildAt(it) }
            .filterIsInstance<TextView>().single { it.text == activity.getString(R.string.map_search) }
            .performClick()
        // The dialog's decor view roots its own window tree, outside the activity's, so search
        // results are looked up from here.
        return (ShadowDialog.getLatestDialog() as AlertDialog).window!!.decorView
    }

    @Test
    fun searchedVenueIsCentredAndOpensItsScenePoint() {
        val (activity, b) = openMap()
        val root = openSearch(activity, b)
        (find(root) { it is EditText } as EditText).setText("小酒馆")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))   // past the debounce
        val hit: (View) -> Boolean = { it is TextView && it.text.toString() == "小酒馆舞台" }
        waitFor("search result") { find(root, hit) != null }
        (find(root, hit)!!.parent as View).performClick()

        assertEquals("小酒馆舞台", b.mapDetailName.text.toString())
        assertEquals(30.6462, b.mapView.mapCenter.latitude, 0.01)
        assertEquals(104.0487, b.mapView.mapCenter.longitude, 0.01)
        b.mapDetailAction.performClick()   // matched the loaded scene venue, so its detail opens
        assertEquals(SceneDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSearchAnsweredAfterTheFieldIsClearedLeavesNoRows() {
        val (activity, b) = openMap()
        val proxy = Proxy("q=小酒馆")
        val root = openSearch(activity, b)
        val input = find(root) { it is EditText } as EditText
        input.setText("小酒馆")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))   // sent, and held
        // Clearing the field while the query's answer is held makes that answer arrive for text no
        // longer in the field.
        input.setText("")
        proxy.release()
        // Waiting for the map view's lifecycleScope jobs lets the late answer be handled before
        // the test checks that no 小酒馆舞台 row appeared.
        waitForJobs(activity.supportFragmentManager.findFragmentByTag("map")!!.viewLifecycleOwner.lifecycleScope)
        assertNull(find(root) { it is TextView && it.text.toString() == "小酒馆舞台" })
    }

    @Test
    fun failedLoadShowsNetworkError() {
        // With backend.stop() before launch the first load fails, so openMap, which waits for
        // pins, is not used here.
        backend.stop()
        val activity = launchMain().get()
        val b = FragmentMapBinding.bind(activity.supportFragmentManager.findFragmentByTag("map")!!.requireView())
        waitFor("error") { b.mapEmpty.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.error_network), b.mapEmpty.text.toString())
        assertTrue(pins(b).isEmpty())
        assertTrue(b.mapLoading.visibility != View.VISIBLE)
    }

    /** First view under [v], depth first, for which [match] holds. */
    private fun find(v: View, match: (View) -> Boolean): View? =
        if (match(v)) v
        else (0 until ((v as? ViewGroup)?.childCount ?: 0))
            .firstNotNullOfOrNull { find((v as ViewGroup).getChildAt(it), match) }
}
