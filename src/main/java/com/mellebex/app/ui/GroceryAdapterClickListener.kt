/*
 * A callback for a tapped grocery item; because it is a fun interface, a lambda can implement it.
 */
package com.mellebex.app.ui

import com.mellebex.app.data.model.GroceryItem

fun interface GroceryAdapterClickListener {
    fun onGroceryClick(item: GroceryItem)
}
