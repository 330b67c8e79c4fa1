/*
 * This fragment lets a logged-in user submit one of four kinds of entry: venue, band, recruitment
 * or grocery. Each kind has its own form, and only one form is shown at a time. A tab strip sets
 * currentType, renderForm switches the visible form and hint texts, and submit hands off to a
 * per-type method. That method trims the inputs, validates them and posts through Repository on
 * the IO dispatcher inside the view's lifecycle scope. The submit button stays locked until the
 * request ends. A successful recruitment or grocery post returns a management token, which
 * presentToken shows inline and in a dialog and keeps for the copy button.
 */
package com.mellebex.app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.mellebex.app.R
import com.mellebex.app.data.Repository.postGrocery
import com.mellebex.app.data.Repository.postRecruit
import com.mellebex.app.data.Repository.postScene
import com.mellebex.app.data.TokenStorage
import com.mellebex.app.data.model.GROCERY_TYPES
import com.mellebex.app.data.model.RECRUIT_TYPES
import com.mellebex.app.util.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The fragment holds one instance of every input field for all four forms. Switching tabs hides
 * the other forms but keeps their content, and only a successful submit clears a form.
 */
class AddFragment : Fragment() {

    /**
     * authBox (login prompt) and formBox are always opposite in visibility, and refreshLoginState
     * is the only method that sets them.
     */
    private lateinit var authBox: View
    private lateinit var formBox: View
    private lateinit var goLoginBtn: Button

    private lateinit var typeTabs: TabLayout
    private lateinit var formSubtitle: TextView
    private lateinit var venueForm: View
    private lateinit var bandForm: View
    private lateinit var recruitForm: View
    private lateinit var groceryForm: View

    private lateinit var submitBtn: Button
    private lateinit var addFeedback: TextView
    private lateinit var footerHint: TextView

    /**
     * The inline token panel is hidden again whenever the tab changes, so a token from one form
     * never shows under another.
     */
    private lateinit var tokenBox: LinearLayout
    private lateinit var tokenText: TextView
    private lateinit var tokenCopyBtn: Button

    // 场地
    private lateinit var venueName: TextInputEditText
    private lateinit var venueCity: TextInputEditText
    private lateinit var venueAddress: TextInputEditText
    private lateinit var venueIntro: TextInputEditText
    private lateinit var venueContact: TextInputEditText
    // 乐队
    private lateinit var bandName: TextInputEditText
    private lateinit var bandCity: TextInputEditText
    private lateinit var bandMembers: TextInputEditText
    private lateinit var bandIntro: TextInputEditText
    private lateinit var bandContact: TextInputEditText
    // 招募
    private lateinit var recruitTypeGroup: RadioGroup
    private lateinit var recruitTitle: TextInputEditText
    private lateinit var recruitDesc: TextInputEditText
    private lateinit var recruitContact: TextInputEditText
    private lateinit var recruitEmail: TextInputEditText
    private lateinit var recruitCity: TextInputEditText
    private lateinit var recruitTags: TextInputEditText
    // 杂货
    private lateinit var groceryTypeGroup: RadioGroup
    private lateinit var groceryName: TextInputEditText
    private lateinit var groceryDesc: TextInputEditText
    private lateinit var groceryPrice: TextInputEditText
    private lateinit var groceryImage: TextInputEditText
    private lateinit var groceryUrl: TextInputEditText
    private lateinit var groceryContact: TextInputEditText

    /**
     * Holds one of the TYPE_* constants, whose values equal tab positions 0 to 3. It lives on the
     * fragment rather than the view, so it outlasts a view recreation, and initTypeTabs then
     * reselects the matching tab.
     */
    private var currentType = TYPE_VENUE
    /**
     * Holds the last non-blank token shown by presentToken. It stays empty until then, and while
     * empty copyToken shows a "nothing to copy" toast instead of copying.
     */
    private var lastToken: String = ""

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_add, container, false)

    /**
     * Binds all views, then wires listeners. Radio options are built before any submit can read
     * them, and renderForm runs explicitly because the initial tab selection happens before the
     * tab listener exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        authBox = view.findViewById(R.id.addAuthBox)
        formBox = view.findViewById(R.id.addFormBox)
        goLoginBtn = view.findViewById(R.id.goLoginBtn)

        typeTabs = view.findViewById(R.id.addTypeTabs)
        formSubtitle = view.findViewById(R.id.addFormSubtitle)
        venueForm = view.findViewById(R.id.venueForm)
        bandForm = view.findViewById(R.id.bandForm)
        recruitForm = view.findViewById(R.id.recruitForm)
        groceryForm = view.findViewById(R.id.groceryForm)
        submitBtn = view.findViewById(R.id.submitBtn)
        addFeedback = view.findViewById(R.id.addFeedback)
        footerHint = view.findViewById(R.id.addFooterHint)

        tokenBox = view.findViewById(R.id.addTokenBox)
        tokenText = view.findViewById(R.id.addTokenText)
        tokenCopyBtn = view.findViewById(R.id.addTokenCopyBtn)

        venueName = view.findViewById(R.id.venueNameInput)
        venueCity = view.findViewById(R.id.venueCityInput)
        venueAddress = view.findViewById(R.id.venueAddressInput)
        venueIntro = view.findViewById(R.id.venueIntroInput)
        venueContact = view.findViewById(R.id.venueContactInput)

        bandName = view.findViewById(R.id.bandNameInput)
        bandCity = view.findViewById(R.id.bandCityInput)
        bandMembers = view.findViewById(R.id.bandMembersInput)
        bandIntro = view.findViewById(R.id.bandIntroInput)
        bandContact = view.findViewById(R.id.bandContactInput)

        recruitTypeGroup = view.findViewById(R.id.recruitTypeGroup)
        recruitTitle = view.findViewById(R.id.recruitTitleInput)
        recruitDesc = view.findViewById(R.id.recruitDescInput)
        recruitContact = view.findViewById(R.id.recruitContactInput)
        recruitEmail = view.findViewById(R.id.recruitEmailInput)
        recruitCity = view.findViewById(R.id.recruitCityInput)
        recruitTags = view.findViewById(R.id.recruitTagsInput)

        groceryTypeGroup = view.findViewById(R.id.groceryTypeGroup)
        groceryName = view.findViewById(R.id.groceryNameInput)
        groceryDesc = view.findViewById(R.id.groceryDescInput)
        groceryPrice = view.findViewById(R.id.groceryPriceInput)
        groceryImage = view.findViewById(R.id.groceryImageInput)
        groceryUrl = view.findViewById(R.id.groceryUrlInput)
        groceryContact = view.findViewById(R.id.groceryContactInput)

        // A selectable token lets the user long-press and copy it by hand, which is the fallback
        // copyToken suggests when no clipboard service is available.
        tokenText.setTextIsSelectable(true)
        tokenText.setLineSpacing(0f, 1.3f)
        tokenText.setTypeface(Typeface.DEFAULT_BOLD)

        // This button only shows a toast pointing to the login tab; it does not navigate anywhere.
        goLoginBtn.setOnClickListener {
            Toast.makeText(requireContext(), "请到底部「我」tab 登录后再来", Toast.LENGTH_SHORT).show()
        }
        // The lambda reads lastToken when clicked, not when bound, so it always copies the latest
        // token.
        tokenCopyBtn.setOnClickListener { copyToken(lastToken) }

        // Type choices come from the shared RECRUIT_TYPES and GROCERY_TYPES lists, so the labels
        // later pass the "type in list" checks in the submit methods.
        buildRadioOptions(recruitTypeGroup, RECRUIT_TYPES)
        buildRadioOptions(groceryTypeGroup, GROCERY_TYPES)

        initTypeTabs()
        submitBtn.setOnClickListener { submit() }

        renderForm()
        refreshLoginState()
    }

    /**
     * Login can change while this fragment is off-screen without its view being rebuilt, so the
     * state is checked again on every resume.
     */
    override fun onResume() {
        super.onResume()
        refreshLoginState()
    }

    // ---- Tab ----

    private fun initTypeTabs() {
        // The four tabs must be added in the same order as the TYPE_* values, because the listener
        // maps tab position straight to a type.
        typeTabs.removeAllTabs()
        typeTabs.addTab(typeTabs.newTab().setText("场地"))
        typeTabs.addTab(typeTabs.newTab().setText("乐队"))
        typeTabs.addTab(typeTabs.newTab().setText("招募"))
        typeTabs.addTab(typeTabs.newTab().setText("杂货"))
        // A recreated view shows the tab of the type that survived in the fragment.
        typeTabs.getTabAt(currentType)?.select()
        typeTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Any position other than 1 to 3, including 0, maps to the venue form.
                currentType = when (tab.position) {
                    1 -> TYPE_BAND
                    2 -> TYPE_RECRUIT
                    3 -> TYPE_GROCERY
                    else -> TYPE_VENUE
                }
                renderForm()
                // Feedback and the token panel belong to the previous form, so both are hidden on
                // a switch.
                hideFeedback()
                hideToken()
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            // Tapping the active tab again does nothing, so typed text and feedback stay as they
            // are.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * Rebuilds the group from the list; removeAllViews keeps a repeat call from duplicating
     * buttons. Each button gets a generated id so RadioGroup can track which one is checked. The
     * padding is in raw pixels.
     */
    private fun buildRadioOptions(group: RadioGroup, options: List<String>) {
        group.removeAllViews()
        options.forEachIndexed { i, label ->
            val rb = RadioButton(requireContext()).apply {
                id = View.generateViewId()
                text = label
                textSize = 13f
                setTextColor(resources.getColor(R.color.zakka_ink, null))
                setPadding(0, 0, 16, 0)
            }
            group.addView(rb)
            // Checking the first option after it is added means a type is selected by default. For
            // example, the first RECRUIT_TYPES label is preselected, so selectedOption is
            // non-empty unless the user's state changes.
            if (i == 0) rb.isChecked = true
        }
    }

    /**
     * Returns the trimmed label of the checked button, or "" when nothing is checked. Callers
     * treat "" as "no type chosen".
     */
    private fun selectedOption(group: RadioGroup): String {
        val checkedId = group.checkedRadioButtonId
        if (checkedId == View.NO_ID) return ""
        return group.findViewById<RadioButton>(checkedId)?.text?.toString()?.trim().orEmpty()
    }

    // ---- 登录态 ----

    private fun refreshLoginState() {
        val logged = TokenStorage.isLoggedIn()
        AppLog.d(TAG, "refreshLoginState loggedIn=$logged")
        authBox.visibility = if (logged) View.GONE else View.VISIBLE
        formBox.visibility = if (logged) View.VISIBLE else View.GONE
    }

    /**
     * Exactly one of the four forms ends up visible. Venue and band hints mention admin review;
     * recruitment and grocery hints warn that a token will be returned.
     */
    private fun renderForm() {
        venueForm.visibility = if (currentType == TYPE_VENUE) View.VISIBLE else View.GONE
        bandForm.visibility = if (currentType == TYPE_BAND) View.VISIBLE else View.GONE
        recruitForm.visibility = if (currentType == TYPE_RECRUIT) View.VISIBLE else View.GONE
        groceryForm.visibility = if (currentType == TYPE_GROCERY) View.VISIBLE else View.GONE
        formSubtitle.text = when (currentType) {
            TYPE_VENUE -> "把你知道的好场地登记进来，管理员审核后展示"
            TYPE_BAND -> "把你知道的好乐队登记进来，管理员审核后展示"
            TYPE_RECRUIT -> "找乐手、找乐队、招演出都可以发，发布后立刻可见"
            else -> "上架商店 / 工作室 / 民宿信息到杂货铺"
        }
        footerHint.text = if (currentType == TYPE_VENUE || currentType == TYPE_BAND)
            "提交内容将由管理员审核后展示，请如实填写。"
        else
            "发布成功后会返回一串管理令牌，凭它可以自助关闭本条，请务必保存。"
    }

    private fun hideFeedback() { addFeedback.visibility = View.GONE }
    private fun hideToken() { tokenBox.visibility = View.GONE }

    // ================= 提交分发 =================

    private fun submit() {
        hideFeedback()
        when (currentType) {
            TYPE_VENUE, TYPE_BAND -> submitScene()
            TYPE_RECRUIT -> submitRecruit()
            TYPE_GROCERY -> submitGrocery()
        }
    }

    // ---- 场地 / 乐队 ----

    private fun submitScene() {
        val isVenue = currentType == TYPE_VENUE
        val name = (if (isVenue) venueName else bandName).text?.toString()?.trim().orEmpty()
        val city = (if (isVenue) venueCity else bandCity).text?.toString()?.trim().orEmpty()
        val contact = (if (isVenue) venueContact else bandContact).text?.toString()?.trim().orEmpty()
        val intro = (if (isVenue) venueIntro else bandIntro).text?.toString()?.trim().orEmpty()
        val extra = (if (isVenue) venueAddress.text?.toString()?.trim().orEmpty()
        else bandMembers.text?.toString()?.trim().orEmpty())

        // Checks run in order and the first failure returns with its message. Name and city are
        // checked before contact.
        if (name.isEmpty() || city.isEmpty()) return showFeedback("请填写名称和城市后再提交", R.color.zakka_clay)
        if (contact.isEmpty()) return showFeedback("请填写联系方式，否则管理员无法回复你", R.color.zakka_clay)

        val type = if (isVenue) "venue" else "band"
        // Builds the content text from labelled parts. For example, an address "X" with an empty
        // intro gives "地址：X\n", and trim removes the trailing newline. If both parts are empty the
        // result is "", which becomes the placeholder on the next line.
        val parts = buildString {
            if (extra.isNotEmpty()) append(if (isVenue) "地址：" else "成员：").append(extra).append("\n")
            if (intro.isNotEmpty()) append("简介：").append(intro)
        }.trim()
        val content = parts.ifEmpty { "未提供" }

        // The button is locked before launching; finally unlocks it after success, rejection or an
        // exception. The scope belongs to the view's lifecycle, so the coroutine is cancelled when
        // the view is destroyed.
        lockSubmit()
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) { postScene(type, name, city, contact, content) }
                if (result.success) {
                    showFeedback("申请已提交，管理员会尽快审核并邮件回复你", R.color.state_live)
                    // clearSceneForm wipes both the venue and band field sets. Scene posts get no
                    // token, so presentToken is not called here.
                    clearSceneForm()
                    AppLog.d(TAG, "scene submit ok type=$type name=$name city=$city")
                } else {
                    // A blank or missing server error is replaced with a generic retry message.
                    val msg = result.error?.takeIf { it.isNotBlank() } ?: "提交失败，请稍后重试"
                    showFeedback(msg, R.color.zakka_clay)
                    AppLog.e(TAG, "scene submit rejected: $msg", null)
                }
            } catch (e: Exception) {
                AppLog.e(TAG, "scene submit failed", e)
                showFeedback("网络异常，请检查连接后重试", R.color.zakka_clay)
            } finally {
                unlockSubmit()
            }
        }
    }

    // ---- 招募 ----

    private fun submitRecruit() {
        val type = selectedOption(recruitTypeGroup)
        val title = recruitTitle.text?.toString()?.trim().orEmpty()
        val desc = recruitDesc.text?.toString()?.trim().orEmpty()
        val contact = recruitContact.text?.toString()?.trim().orEmpty()
        val email = recruitEmail.text?.toString()?.trim().orEmpty()
        val city = recruitCity.text?.toString()?.trim().orEmpty()
        // 按中英文逗号拆开、去空、去重。
        val tags = (recruitTags.text?.toString().orEmpty())
            .split(",", "，")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinct()

        if (type.isEmpty() || type !in RECRUIT_TYPES) return showFeedback("请选择招募类型", R.color.zakka_clay)
        if (title.isEmpty()) return showFeedback("请填写标题", R.color.zakka_clay)
        // length counts UTF-16 chars after trim, so three Chinese characters pass and "ab" fails.
        if (desc.length < 3) return showFeedback("详细说明至少写 3 个字", R.color.zakka_clay)
        if (contact.isEmpty()) return showFeedback("请填写联系方式，否则别人找不到你", R.color.zakka_clay)
        // Patterns.EMAIL_ADDRESS must match the whole string, not just a part of it.
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return showFeedback("请填写合法的邮箱地址", R.color.zakka_clay)
        }

        lockSubmit()
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    postRecruit(type, title, desc, contact, email, city, tags)
                }
                if (result.success) {
                    showFeedback("招募已发布", R.color.state_live)
                    // The form is cleared before the token is shown, but the token values come
                    // from result, so clearing does not affect them.
                    clearRecruitForm()
                    AppLog.d(TAG, "recruitment submit ok type=$type id=${result.id}")
                    presentToken("招募已发布", result.id, result.token, result.message)
                } else {
                    val msg = result.error?.takeIf { it.isNotBlank() } ?: "发布失败，请稍后重试"
                    showFeedback(msg, R.color.zakka_clay)
                    AppLog.e(TAG, "recruitment submit rejected: $msg", null)
                }
            } catch (e: Exception) {
                AppLog.e(TAG, "recruitment submit failed", e)
                showFeedback("网络异常，请检查连接后重试", R.color.zakka_clay)
            } finally {
                unlockSubmit()
            }
        }
    }

    // ---- 杂货 ----

    private fun submitGrocery() {
        val name = groceryName.text?.toString()?.trim().orEmpty()
        val type = selectedOption(groceryTypeGroup)
        val desc = groceryDesc.text?.toString()?.trim().orEmpty()
        val price = groceryPrice.text?.toString()?.trim().orEmpty()
        val image = groceryImage.text?.toString()?.trim().orEmpty()
        val url = groceryUrl.text?.toString()?.trim().orEmpty()
        val contact = groceryContact.text?.toString()?.trim().orEmpty()

        if (name.isEmpty()) return showFeedback("请填写名称", R.color.zakka_clay)
        if (type.isEmpty() || type !in GROCERY_TYPES) return showFeedback("请选择杂货类型", R.color.zakka_clay)
        if (desc.length < 3) return showFeedback("描述至少写 3 个字", R.color.zakka_clay)

        lockSubmit()
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    // Arguments are passed in the repository's order (price before desc), which
                    // differs from the order the fields are read.
                    postGrocery(name, type, price, desc, image, url, contact)
                }
                if (result.success) {
                    showFeedback("杂货已上架", R.color.state_live)
                    clearGroceryForm()
                    AppLog.d(TAG, "grocery submit ok type=$type id=${result.id}")
                    presentToken("杂货已上架", result.id, result.token, result.message)
                } else {
                    val msg = result.error?.takeIf { it.isNotBlank() } ?: "上架失败，请稍后重试"
                    showFeedback(msg, R.color.zakka_clay)
                    AppLog.e(TAG, "grocery submit rejected: $msg", null)
                }
            } catch (e: Exception) {
                AppLog.e(TAG, "grocery submit failed", e)
                showFeedback("网络异常，请检查连接后重试", R.color.zakka_clay)
            } finally {
                unlockSubmit()
            }
        }
    }

    // ---- 令牌 ----

    private fun presentToken(title: String, id: String, token: String, message: String?) {
        if (!isAdded) return
        if (token.isBlank()) {
            AppLog.e(TAG, "submit succeeded but token is blank, id=$id", null)
            showFeedback("${title}，但后端没有返回管理令牌，如需关闭请联系管理员", R.color.zakka_mustard)
            return
        }
        // Stored before the dialog so the inline copy button still works after the dialog is
        // dismissed.
        lastToken = token
        tokenText.text = "编号：$id\n令牌：$token"
        tokenBox.visibility = View.VISIBLE

        // A non-blank server message is preferred as the dialog body; otherwise the title is
        // reused.
        val body = message?.takeIf { it.isNotBlank() } ?: title
        val dialogMsg = buildString {
            append(body).append("\n\n")
            append("编号：").append(id).append("\n")
            append("管理令牌：").append(token).append("\n\n")
            append("这串令牌只在这里出现一次，是你自助关闭本条的唯一凭据，请立刻复制保存。")
        }
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(dialogMsg)
            .setCancelable(false)
            .setPositiveButton("复制令牌") { _, _ -> copyToken(token) }
            .setNegativeButton("我已保存", null)
            .show()
    }

    /**
     * A blank token gets a toast and no clipboard write. If the clipboard service is missing, the
     * toast suggests long-pressing the selectable token text.
     */
    private fun copyToken(token: String) {
        if (token.isBlank()) {
            Toast.makeText(requireContext(), "暂无可复制的令牌", Toast.LENGTH_SHORT).show()
            return
        }
        val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (cm == null) {
            Toast.makeText(requireContext(), "复制失败，请长按上方令牌手动复制", Toast.LENGTH_SHORT).show()
            return
        }
        cm.setPrimaryClip(ClipData.newPlainText("sampleapp 管理令牌", token))
        Toast.makeText(requireContext(), "令牌已复制到剪贴板", Toast.LENGTH_SHORT).show()
    }

    // ---- 提交按钮状态 ----

    private fun lockSubmit() {
        submitBtn.isEnabled = false
        submitBtn.text = getString(R.string.contact_sending)
    }

    /**
     * The finally block can run after the fragment detaches, and getString needs an attached
     * fragment, so isAdded guards the update.
     */
    private fun unlockSubmit() {
        if (isAdded) {
            submitBtn.isEnabled = true
            submitBtn.text = getString(R.string.add_submit)
        }
    }

    /**
     * colorRes must be a color resource id, such as zakka_clay for errors and state_live for
     * success.
     */
    private fun showFeedback(msg: String, colorRes: Int) {
        addFeedback.text = msg
        addFeedback.setTextColor(resources.getColor(colorRes, null))
        addFeedback.visibility = View.VISIBLE
    }

    /**
     * Clears both scene field sets, not just the one that was submitted.
     */
    private fun clearSceneForm() {
        venueName.text?.clear(); venueCity.text?.clear(); venueAddress.text?.clear()
        venueIntro.text?.clear(); venueContact.text?.clear()
        bandName.text?.clear(); bandCity.text?.clear(); bandMembers.text?.clear()
        bandIntro.text?.clear(); bandContact.text?.clear()
    }

    private fun clearRecruitForm() {
        recruitTitle.text?.clear(); recruitDesc.text?.clear(); recruitContact.text?.clear()
        recruitEmail.text?.clear(); recruitCity.text?.clear(); recruitTags.text?.clear()
    }

    private fun clearGroceryForm() {
        groceryName.text?.clear(); groceryDesc.text?.clear(); groceryPrice.text?.clear()
        groceryImage.text?.clear(); groceryUrl.text?.clear(); groceryContact.text?.clear()
    }

    /**
     * The TYPE_* values double as tab positions, so reordering either one requires changing the
     * other.
     */
    companion object {
        private const val TAG = "AddFragment"
        private const val TYPE_VENUE = 0
        private const val TYPE_BAND = 1
        private const val TYPE_RECRUIT = 2
        private const val TYPE_GROCERY = 3
    }
}
