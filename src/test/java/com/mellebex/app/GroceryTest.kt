/*
 * Tests the grocery tab. The type tabs filter the list loaded from the backend. The detail screen
 * shows the name, type, price and contact as text, and its buy and contact buttons fire view
 * intents. An answer for a tab the user has already left is dropped, and a failed load is shown
 * differently from an empty one. The counts 4, 2 and 1 come from the backend's seed data. The last
 * test replaces the backend with a new BackendStub, started from an edited copy of that seed, and
 * points ApiClient at it.
 */
package com.mellebex.app

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.mellebex.app.data.ApiClient
import com.mellebex.app.ui.GroceryDetailActivity
import com.mellebex.stub.BackendStub
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class GroceryTest : AppTest() {

    @Test
    fun typeTabsFilterTheListAndRowOpensDetail() {
        val main = openTab(R.id.nav_grocery)
        val tabs = main.findViewById<TabLayout>(R.id.groceryTab)
        // The tab order is fixed: the all tab first, then the three types.
        assertEquals(listOf("全部", "商店", "民宿", "工作室"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val list = main.findViewById<RecyclerView>(R.id.groceryRecycler)
        waitFor("all groceries") { list.adapter!!.itemCount == 4 }

        tabs.getTabAt(1)!!.select()
        // Two of the four entries belong to the first type.
        waitFor("shops only") { list.adapter!!.itemCount == 2 }

        val detail = tapRow(main, R.id.groceryRecycler, 0, GroceryDetailActivity::class.java)
        fun text(id: Int) = detail.findViewById<TextView>(id).text.toString()
        assertEquals("手工吉他背带", text(R.id.groceryDetailName))
        assertEquals("商店", text(R.id.groceryDetailType))
        assertEquals("168", text(R.id.groceryDetailPrice))
        assertEquals("strap@example.com", text(R.id.groceryDetailContact))

        detail.findViewById<View>(R.id.groceryBuyBtn).performClick()
        // The buy button fires ACTION_VIEW on the item's link. The intent is read back from the
        // shadow without launching anything.
        val buy = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, buy.action)
        assertEquals("https://shop.example.org/strap", buy.dataString)

        // An e-mail contact opens the mail app.
        detail.findViewById<View>(R.id.groceryContactBtn).performClick()
        assertEquals("mailto:strap@example.com", shadowOf(detail).nextStartedActivity.dataString)
    }

    @Test
    fun aSlowerEarlierTabDoesNotOverwriteTheSelectedOne() {
        val main = openTab(R.id.nav_grocery)
        val list = main.findViewById<RecyclerView>(R.id.groceryRecycler)
        waitFor("all groceries") { list.adapter!!.itemCount == 4 }
        // The test relies on this Proxy holding back the first type's request. Tab 2 is then
        // chosen at once, which leaves that request outstanding.
        val proxy = Proxy("type=商店")
        val tabs = main.findViewById<TabLayout>(R.id.groceryTab)
        tabs.getTabAt(1)!!.select()
        tabs.getTabAt(2)!!.select()
        // Tab 2 holds one entry, and its answer arrives while the earlier request is still held
        // back.
        waitFor("homestays") { list.adapter!!.itemCount == 1 }
        // The earlier answer is let through only now, so it arrives after the answer for the
        // selected tab.
        proxy.release()
        // Waits for every job in the fragment's view scope, including the one that handles the
        // late answer, before checking that tab 2's count of 1 survived.
        waitForJobs(main.supportFragmentManager.findFragmentByTag("grocery")!!.viewLifecycleOwner.lifecycleScope)
        assertEquals(1, list.adapter!!.itemCount)
        assertFalse(main.findViewById<View>(R.id.groceryEmpty).isShown)
    }

    @Test
    fun failedLoadShowsRetryHintThenAnEmptyListTheEmptyText() {
        // With the backend down, the first load fails.
        backend.stop()
        val main = openTab(R.id.nav_grocery)
        val empty = main.findViewById<TextView>(R.id.groceryEmpty)
        waitFor("failure hint") { empty.isShown }
        assertEquals("加载失败，请下拉重试", empty.text.toString())
        assertTrue(main.findViewById<RecyclerView>(R.id.groceryRecycler).adapter!!.itemCount == 0)

        // The backend is back with no groceries: the next load is empty, not failed.
        val seed = Json.parseToJsonElement(File("stubs/seed.json").readText()).jsonObject
        val noGroceries = File.createTempFile("seed", ".json")
            .apply { writeText(JsonObject(seed + ("groceries" to JsonArray(emptyList()))).toString()) }
        // The new backend instance has its own url, so ApiClient.baseUrl must be pointed at it.
        backend = BackendStub(seed = noGroceries).start()
        ApiClient.baseUrl = backend.url
        // Selecting a tab is what starts the next load here.
        main.findViewById<TabLayout>(R.id.groceryTab).getTabAt(1)!!.select()
        // For an empty result, the same text view shows empty_data instead of the failure hint.
        waitFor("empty text") { empty.text.toString() == main.getString(R.string.empty_data) }
        assertTrue(empty.isShown)
    }
}
