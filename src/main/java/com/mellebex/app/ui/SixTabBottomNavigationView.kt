/*
 * Lifts the tab limit in two places: getMaxItemCount reports six, and at construction the menu
 * view's private tempChildWidths array is swapped by reflection for one with six slots.
 */
package com.mellebex.app.ui

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * 底部导航：Material 的 BottomNavigationView 最多 5 项，本应用有 6 个 Tab。
 * 菜单视图测量时的宽度数组也按 5 项分配，这里换成 6 项。
 */
class SixTabBottomNavigationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BottomNavigationView(context, attrs) {

    init {
        // getDeclaredField throws NoSuchFieldException when the library has no such field, which
        // fails construction of this view.
        BottomNavigationMenuView::class.java.getDeclaredField("tempChildWidths")
            .apply { isAccessible = true }
            .set(menuView, IntArray(MAX_TABS))
    }

    override fun getMaxItemCount(): Int = MAX_TABS

    private companion object {
        const val MAX_TABS = 6
    }
}
