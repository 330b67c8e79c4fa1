/*
 * Shows one grocery listing passed in through the launching Intent. onCreate reads the item, loads
 * its image and fills the text fields, then wires the buy, contact and favorite/share buttons.
 * Each bind step hides its view when the item has nothing to show, so empty fields leave no blank
 * rows or dead buttons. The companion's start puts the item under the same key that readItem reads
 * it from.
 */
package com.mellebex.app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import coil.load

import com.mellebex.app.R
import com.mellebex.app.data.FavoriteStore
import com.mellebex.app.data.model.GroceryItem
import com.mellebex.app.util.ImageUrls
import com.mellebex.app.util.ShareLinks


/** 行货详情 */
class GroceryDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grocery_detail)

        // readItem never returns null: a missing extra yields a default GroceryItem, which the
        // blank fallbacks below render as "—" and "面议".
        val item = readItem(intent)
        findViewById<android.widget.ImageButton>(R.id.groceryBackBtn).setOnClickListener { finish() }

        val image = findViewById<ImageView>(R.id.groceryDetailImage)
        image.load(ImageUrls.absolute(item.image)) {
            placeholder(R.drawable.bg_poster_placeholder)
            error(R.drawable.bg_poster_placeholder)
            crossfade(true)
        }

        bindText(R.id.groceryDetailType, item.type)
        // Name and price get placeholder text instead of being hidden, so bindText never sees them
        // empty; the other fields vanish when blank.
        bindText(R.id.groceryDetailName, item.name.ifBlank { "—" })
        bindText(R.id.groceryDetailPrice, item.price.ifBlank { "面议" })
        bindText(R.id.groceryDetailDesc, item.description)
        bindText(R.id.groceryDetailContact, item.contact)

        bindExternal(item)
        bindContact(item)
        bindFavShare(item)
    }

    private fun bindFavShare(item: GroceryItem) {
        // The three view ids go to FavActionBar together with two lambdas, which build the
        // favorite record and the share text from this item only when invoked.
        val column = FavActionBar.columnOf(
            this,
            R.id.groceryDetailContact, R.id.groceryDetailDesc, R.id.groceryDetailName
        )
        FavActionBar.attach(
            this, column,
            {
                FavoriteStore.Favorite(
                    FavoriteStore.KIND_GROCERY,
                    item.id,
                    item.name,
                    item.type,
                    item.price
                )
            },
            {
                ShareSpec(
                    ShareLinks.groceryText(item.name, item.price, item.externalUrl),
                    item.name
                )
            }
        )
    }

    /**
     * Looks the view up as nullable and returns quietly if the layout lacks it; the value is
     * trimmed first, so "  " becomes empty and the view is set to GONE.
     */
    private fun bindText(id: Int, value: String) {
        val view = findViewById<TextView?>(id) ?: return
        val v = value.trim()
        view.text = v
        view.visibility = if (v.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun bindExternal(item: GroceryItem) {
        val button = findViewById<View>(R.id.groceryBuyBtn)
        // A blank URL hides the button, so openExternal is only reached with non-blank text.
        if (item.externalUrl.isBlank()) {
            button.visibility = View.GONE
            return
        }
        button.visibility = View.VISIBLE
        button.setOnClickListener { openExternal(item.externalUrl) }
    }

    private fun openExternal(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: android.content.ActivityNotFoundException) {
            Toast.makeText(this, "没有可用的应用打开该链接", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(this, "链接无效", Toast.LENGTH_SHORT).show()
        }
    }

    private fun bindContact(item: GroceryItem) {
        val button = findViewById<View>(R.id.groceryContactBtn)
        val contact = item.contact.trim()
        if (contact.isEmpty()) {
            button.visibility = View.GONE
            return
        }
        button.visibility = View.VISIBLE
        button.setOnClickListener { handleContact(contact) }
    }

    /**
     * The contact arrives already trimmed by bindContact, which matters because the email pattern
     * must match the whole string.
     */
    private fun handleContact(contact: String) {
        // 邮箱 → 邮件客户端；其他 → 复制到剪贴板
        if (android.util.Patterns.EMAIL_ADDRESS.matcher(contact).matches()) {
            try {
                // On success it returns, so nothing is copied; when no mail app exists, the
                // exception is swallowed and control falls through to the clipboard copy below.
                startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$contact")))
                return
            } catch (e: android.content.ActivityNotFoundException) {
                // 没装邮件客户端，走复制兜底
            }
        }
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("contact", contact))
        Toast.makeText(this, "联系方式已复制到剪贴板", Toast.LENGTH_SHORT).show()
    }

    /**
     * as? turns a missing extra, or one of another type, into null, which the elvis replaces with
     * an empty GroceryItem.
     */
    private fun readItem(intent: Intent): GroceryItem =
        (intent.getSerializableExtra(EXTRA_ITEM) as? GroceryItem) ?: GroceryItem()

    companion object {
        private const val EXTRA_ITEM = "grocery_item"

        // Launching through here keeps the extra key in step with what readItem looks up.
        fun start(context: Context, item: GroceryItem) {
            context.startActivity(
                Intent(context, GroceryDetailActivity::class.java)
                    .putExtra(EXTRA_ITEM, item)
            )
        }
    }
}
