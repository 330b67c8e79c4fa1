/*
 * Drives the profile screen: it shows either the login and registration forms or the signed-in
 * profile with its edit form, plus settings rows for about, logs, update check, favorites, people
 * and show reminders. onViewCreated wires the listeners, and onResume calls refreshFromToken,
 * which picks the signed-out form or loadAndRenderProfile from TokenStorage's state. Network calls
 * run in viewLifecycleOwner.lifecycleScope, move to Dispatchers.IO through withContext, and their
 * results are applied back to the views afterwards. Registration keeps its first-step input in the
 * pendingReg fields, and a successful second step copies the stored email into the login form.
 */
package com.mellebex.app.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.switchmaterial.SwitchMaterial
import com.mellebex.app.R
import com.mellebex.app.data.Repository
import com.mellebex.app.data.TokenStorage
import com.mellebex.app.data.model.CommunityUser
import com.mellebex.app.notify.ShowReminderScheduler
import com.mellebex.app.util.AppLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 位置级别 code → 说明（资料页与社区页共用）。 */
internal val levelOptions = listOf(
    "L1" to "城市级（仅显示城市）",
    "L2" to "区县级（登录用户可见区县）",
    "L3" to "精确公开（登录用户可见精确位置）",
    "L4" to "精确仅互关（精确位置仅互相关注的人可见）",
    "L5" to "完全不共享（任何人不显示位置）",
)

/**
 * 「我的」页：
 *  - 头部：已登录 → 头像 + 昵称 + 邮箱；未登录 → 登录表单。
 *  - 登录/注册：登录表单、注册分两步（发邮件验证码 → 校验创建）。
 *  - 编辑：昵称 / 城市 / 行政区 / 签名 / 角色（逗号分隔）/ 位置级别 / 刷新。
 *  - 其它设置：关于、日志、检查更新、收藏、用户、提醒开关。
 */
class ProfileFragment : Fragment() {

    private companion object {
        /**
         * Tag passed to AppLog for this fragment's warnings.
         */
        private const val TAG = "ProfileFrag"
    }

    // Each getter below runs findViewById on requireView() at every access. No view is cached, and
    // every getter throws IllegalStateException when the fragment has no view.
    private val vAuthBox: View get() = requireView().findViewById(R.id.profileAuthBox)
    private val vAvatar: TextView get() = requireView().findViewById(R.id.profileAvatar)
    private val vName: TextView get() = requireView().findViewById(R.id.profileName)
    private val vEmail: TextView get() = requireView().findViewById(R.id.profileEmail)
    private val vLoginBtn: Button get() = requireView().findViewById(R.id.profileLoginBtn)

    // 登录
    private val vLoginBox: View get() = requireView().findViewById(R.id.profileLoginBox)
    private val vRegisterBox: View get() = requireView().findViewById(R.id.profileRegisterBox)
    internal val vLoginEmail: EditText get() = requireView().findViewById(R.id.profileLoginEmail)
    private val vLoginPassword: EditText get() = requireView().findViewById(R.id.profileLoginPassword)
    internal val vLoginSubmitBtn: Button get() = requireView().findViewById(R.id.profileLoginBtn2)
    internal val vLoginFeedback: TextView get() = requireView().findViewById(R.id.profileLoginFeedback)

    // 注册（两步）
    private val vRegisterHint: TextView get() = requireView().findViewById(R.id.profileRegisterHint)
    private val vLoginHint: TextView get() = requireView().findViewById(R.id.profileLoginHint)
    private val vRegEmail: EditText get() = requireView().findViewById(R.id.profileRegEmail)
    private val vRegNickname: EditText get() = requireView().findViewById(R.id.profileRegNickname)
    private val vRegPassword: EditText get() = requireView().findViewById(R.id.profileRegPassword)
    private val vRegPassword2: EditText get() = requireView().findViewById(R.id.profileRegPassword2)
    private val vRegCode: EditText get() = requireView().findViewById(R.id.profileRegCode)
    internal val vRegSendBtn: Button get() = requireView().findViewById(R.id.profileRegSendBtn)
    internal val vRegVerifyBtn: Button get() = requireView().findViewById(R.id.profileRegVerifyBtn)
    internal val vRegFeedback: TextView get() = requireView().findViewById(R.id.profileRegFeedback)

    // 注册第一步暂存（创建用户时要带上）
    internal var pendingRegEmail = ""
    internal var pendingRegNickname = ""
    internal var pendingRegPassword = ""

    // 编辑
    private val vEditBox: View get() = requireView().findViewById(R.id.profileEditBox)
    private val vPfNickname: EditText get() = requireView().findViewById(R.id.profilePfNickname)
    private val vPfBio: EditText get() = requireView().findViewById(R.id.profilePfBio)
    private val vPfCity: EditText get() = requireView().findViewById(R.id.profilePfCity)
    private val vPfDistrict: EditText get() = requireView().findViewById(R.id.profilePfDistrict)
    private val vPfRoles: EditText get() = requireView().findViewById(R.id.profilePfRoles)
    private val vPfLevelGroup: RadioGroup get() = requireView().findViewById(R.id.profilePfLevelGroup)
    private val vPfRefresh: CheckBox get() = requireView().findViewById(R.id.profilePfRefresh)
    internal val vSaveBtn: Button get() = requireView().findViewById(R.id.profileSaveBtn)
    internal val vEditFeedback: TextView get() = requireView().findViewById(R.id.profileEditFeedback)

    // 其它设置
    private val vLogoutBtn: Button get() = requireView().findViewById(R.id.profileLogoutBtn)
    private val vAboutRow: View get() = requireView().findViewById(R.id.profileAboutRow)
    private val vAboutContent: View get() = requireView().findViewById(R.id.profileAboutContent)
    private val vAboutTitle: TextView get() = requireView().findViewById(R.id.profileAboutTitle)
    private val vAboutText: TextView get() = requireView().findViewById(R.id.profileAboutText)
    private val vLogRow: View get() = requireView().findViewById(R.id.profileLogRow)
    private val vUpdateRow: View get() = requireView().findViewById(R.id.profileUpdateRow)
    private val vFavRow: View get() = requireView().findViewById(R.id.profileFavRow)
    private val vPeopleRow: View get() = requireView().findViewById(R.id.profilePeopleRow)
    private val vRemindSwitch: SwitchMaterial get() = requireView().findViewById(R.id.profileRemindSwitch)
    private val vVersionLabel: TextView get() = requireView().findViewById(R.id.profileVersionLabel)
    private val vUpdateFeedback: TextView get() = requireView().findViewById(R.id.profileUpdateFeedback)

    // Set before the about request starts, so expanding the row again does not fetch again. It is
    // reset only when that request is cancelled, so after a failed load later expands keep the
    // fallback text and do not retry.
    private var aboutLoaded = false

    // Registered in a field initializer because the Activity Result API requires registration
    // before the fragment is created. The result can arrive when the fragment is no longer added,
    // and the isAdded check returns early in that case.
    private val notifyPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        if (!isAdded) return@registerForActivityResult
        // If granted, reminders are enabled and the switch is set on. If denied, the switch stays
        // off and a longer toast explains that permission is needed.
        if (granted) {
            ShowReminderScheduler.setEnabled(requireContext(), true)
            vRemindSwitch.isChecked = true
            Toast.makeText(requireContext(), R.string.remind_on, Toast.LENGTH_SHORT).show()
        } else {
            vRemindSwitch.isChecked = false
            Toast.makeText(requireContext(), R.string.remind_perm_needed, Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // versionName returns an empty string when package info cannot be read, so the label then
        // shows only "v".
        vVersionLabel.text = "v${versionName()}"
        setupSettings()
        setupAuthActions()
        setupProfileActions()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, not only on first creation, so the header and forms follow the
        // current TokenStorage state whenever the screen comes back.
        refreshFromToken()
    }

    /** 本地持久化的 token → 拉取资料渲染；无 token → 显示登录引导。 */
    private fun refreshFromToken() {
        if (TokenStorage.isLoggedIn()) {
            loadAndRenderProfile()
        } else {
            // Signed out: the login form is shown rather than the registration form, and the
            // header shows placeholder text.
            vLoginBox.visibility = View.VISIBLE
            vRegisterBox.visibility = View.GONE
            vAuthBox.visibility = View.VISIBLE
            // 未登录：不显示入口按钮，头部直接是登录表单
            vLoginBtn.visibility = View.GONE
            vName.text = "未登录"
            vEmail.text = "登录后同步社区资料"
            vAvatar.text = "?"
        }
    }

    // ---- 其它设置：关于 / 日志 / 更新 / 收藏 ----------------------------------------------------

    private fun setupSettings() {
        vAboutRow.setOnClickListener {
            // The row toggles the content's visibility.
            if (vAboutContent.visibility == View.VISIBLE) {
                vAboutContent.visibility = View.GONE
            } else {
                vAboutContent.visibility = View.VISIBLE
                // The request is made only on the first expand. Later expands reuse the text that
                // is already set.
                if (!aboutLoaded) loadAbout()
            }
        }
        vLogRow.setOnClickListener {
            startActivity(Intent(requireContext(), LogViewActivity::class.java))
        }
        vUpdateRow.setOnClickListener { checkUpdate() }
        vFavRow.setOnClickListener {
            startActivity(Intent(requireContext(), FavoritesActivity::class.java))
        }
        vPeopleRow.setOnClickListener {
            startActivity(Intent(requireContext(), PeopleActivity::class.java))
        }

        // 提醒通知开关：开启时若无通知权限，先申请权限。
        vRemindSwitch.isChecked = ShowReminderScheduler.isEnabled(requireContext())
        // The switch's initial state is set before this listener is attached, so restoring the
        // saved state shows no toast.
        vRemindSwitch.setOnCheckedChangeListener { _, checked ->
            if (checked && !hasNotifyPermission()) {
                vRemindSwitch.isChecked = false
                notifyPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                return@setOnCheckedChangeListener
            }
            ShowReminderScheduler.setEnabled(requireContext(), checked)
            Toast.makeText(
                requireContext(),
                if (checked) R.string.remind_on else R.string.remind_off,
                Toast.LENGTH_SHORT,
            ).show()
        }
    }

    /** API 33+ 需 POST_NOTIFICATIONS；低于 33 由系统通知开关决定。 */
    private fun hasNotifyPermission(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
        } else {
            NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        }

    /** 比较远端 versionCode；有新版弹框（下载走 apkUrl 或落地页）。 */
    private fun checkUpdate() {
        // Read before the coroutine starts. If package info cannot be read, this is 0, so any
        // remote versionCode above 0 counts as newer.
        val current = versionCode()
        feedback(vUpdateFeedback, getString(R.string.update_checking), isError = false)
        viewLifecycleOwner.lifecycleScope.launch {
            val info = withContext(Dispatchers.IO) { fetchAppVersionInfo() }
            // The fetch runs on IO; the view scope is cancelled with the view, and returning early
            // keeps getString and requireContext from running without a context.
            if (!isAdded) return@launch
            if (info == null) {
                feedback(vUpdateFeedback, getString(R.string.update_failed), isError = true)
                return@launch
            }
            // Example: installed 12 and remote 12 shows the up-to-date message. Remote 13 reports
            // the new version and opens the dialog.
            if (info.versionCode <= current) {
                feedback(vUpdateFeedback, getString(R.string.update_latest, versionName()), isError = false)
                return@launch
            }
            feedback(vUpdateFeedback, getString(R.string.update_available, info.versionName), isError = false)

            val msg = buildString {
                append(getString(R.string.update_available, info.versionName))
                // Release notes are added after a blank line, and only when they are not null or
                // blank.
                if (!info.notes.isNullOrBlank()) append("\n\n").append(info.notes)
            }
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.update_check)
                .setMessage(msg)
                .setPositiveButton(R.string.update_download) { _, _ ->
                    val url = info.apkUrl?.takeIf { it.isNotBlank() } ?: "https://downloads.example/download"
                    // A blank or null apkUrl falls back to a fixed download page. If startActivity
                    // throws, for example because no app can open the URL, the error is logged and
                    // a toast is shown.
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: Exception) {
                        AppLog.w(TAG, "open apkUrl failed: ${e.message}")
                        Toast.makeText(requireContext(), R.string.update_failed, Toast.LENGTH_SHORT).show()
                    }
                }
                .setNegativeButton("以后再说", null)
                .show()
        }
    }

    /** 加载并渲染关于我们（HTML 转纯文本）。 */
    private fun loadAbout() {
        // Set before launching, so a second tap while the request is running does not start
        // another one.
        aboutLoaded = true
        vAboutText.text = "加载中…"
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val about = withContext(Dispatchers.IO) { fetchAboutResponse() }
                // A blank title falls back to the default heading.
                vAboutTitle.text = about.title.ifBlank { "关于我们" }
                vAboutText.text = plainText(about.content)
                // If the text is empty after tags are removed, both the title and the text are
                // replaced with the built-in description.
                if (vAboutText.text.isNullOrBlank()) {
                    vAboutText.text = "平和日常 lanewave —— 一个记录独立音乐、演出、排练房、工作室与街巷小店的地方。"
                    vAboutTitle.text = "关于我们"
                }
            } catch (e: CancellationException) {
                aboutLoaded = false   // the view went away first: the next view loads it again
                throw e
            } catch (e: Throwable) {
                AppLog.w(TAG, "loadAbout failed: ${e.message}")
                vAboutText.text = "无法加载简介。lanewave —— 记录独立音乐与街巷的社区。"
            }
        }
    }

    /** HTML → 纯文本（去标签）。 */
    private fun plainText(html: String): String =
        html
            .replace(Regex("<[^>]*>"), "")
            .trim()

    // ---- 登录 / 注册（两步）--------------------------------------------------------------

    private fun setupAuthActions() {
        // 头部「登录 / 注册」：切换显示登录框（注册是登录框下方的次入口）。
        vLoginBtn.setOnClickListener { showLoginForm() }
        // These two hints switch between the login and registration forms. Each form hides the
        // other.
        vRegisterHint.setOnClickListener { showRegisterForm() }
        vLoginHint.setOnClickListener { showLoginForm() }

        // ① 登录
        vLoginSubmitBtn.setOnClickListener {
            // The email is trimmed, but the password is used exactly as typed, so leading or
            // trailing spaces count.
            val email = vLoginEmail.text.toString().trim()
            val password = vLoginPassword.text.toString()
            if (email.isEmpty() || password.isEmpty()) {
                feedback(vLoginFeedback, "请填写邮箱和密码", true); return@setOnClickListener
            }
            // The button is disabled before the coroutine starts, so a second tap cannot send a
            // duplicate login.
            vLoginSubmitBtn.isEnabled = false
            vLoginSubmitBtn.text = "登录中…"
            viewLifecycleOwner.lifecycleScope.launch { loginAndShowResult(email, password) }
        }

        // ② 注册·第一步：发送邮箱验证码
        vRegSendBtn.setOnClickListener {
            // Checks run in order and only the first failure is shown: email format, non-empty
            // nickname, at least 8 characters, then matching confirmation. Example: a 7-character
            // password that also differs from the confirmation reports only the length.
            val email = vRegEmail.text.toString().trim()
            val nickname = vRegNickname.text.toString().trim()
            val pw = vRegPassword.text.toString()
            val pw2 = vRegPassword2.text.toString()
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                feedback(vRegFeedback, "邮箱格式不正确", true); return@setOnClickListener
            }
            if (nickname.isEmpty()) { feedback(vRegFeedback, "请填写昵称", true); return@setOnClickListener }
            if (pw.length < 8) { feedback(vRegFeedback, "密码至少 8 个字符", true); return@setOnClickListener }
            if (pw != pw2) { feedback(vRegFeedback, "两次密码不一致", true); return@setOnClickListener }

            // Stored only after every check passes. pendingRegEmail is copied into the login email
            // field when verification succeeds.
            pendingRegEmail = email
            pendingRegNickname = nickname
            pendingRegPassword = pw
            vRegSendBtn.isEnabled = false
            vRegSendBtn.text = "发送中…"
            viewLifecycleOwner.lifecycleScope.launch { sendVerificationCode(email, pw, nickname) }
        }

        // ③ 注册·第二步：校验验证码 → 创建用户
        vRegVerifyBtn.setOnClickListener {
            val code = vRegCode.text.toString().trim()
            // Only the trimmed length is checked. Any 6 characters are sent on, whether or not
            // they are digits.
            if (code.length != 6) { feedback(vRegFeedback, "请输入 6 位验证码", true); return@setOnClickListener }
            vRegVerifyBtn.isEnabled = false
            vRegVerifyBtn.text = "验证中…"
            viewLifecycleOwner.lifecycleScope.launch { verifyRegisterCode(code) }
        }
    }

    // Toggles only the two form boxes. The auth box and header are left as they are.
    internal fun showLoginForm() {
        vLoginBox.visibility = View.VISIBLE
        vRegisterBox.visibility = View.GONE
    }

    private fun showRegisterForm() {
        vLoginBox.visibility = View.GONE
        vRegisterBox.visibility = View.VISIBLE
    }

    /** 注册第二步：校验验证码；成功 → 回到登录表单并填好邮箱。 */
    private suspend fun verifyRegisterCode(code: String) {
        // Any exception other than cancellation becomes null and is reported as a network error.
        // CancellationException is rethrown so that no views are touched after the view scope
        // ends.
        val r = try {
            withContext(Dispatchers.IO) { communityVerifyResponse(code) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLog.w(TAG, "communityVerify failed: ${e.message}"); null
        }
        // The button is restored before the branches run, so every outcome leaves it usable.
        vRegVerifyBtn.isEnabled = true; vRegVerifyBtn.text = "验证并创建账号"
        when {
            r == null -> feedback(vRegFeedback, "网络异常，请稍后重试", true)
            r.success -> {
                feedback(vRegFeedback, "注册成功，请登录", false)
                // On success the user is moved to the login form with the registered email already
                // filled in, but not the password.
                showLoginForm()
                vLoginEmail.setText(pendingRegEmail)
            }
            else -> feedback(vRegFeedback, r.error ?: "验证失败", true)
        }
    }

    /** 用已持有的 token 拉取资料 → 渲染已登录态（头像/昵称/邮箱 + 编辑表单填充）。 */
    internal fun loadAndRenderProfile() {
        val token = TokenStorage.token()
        // An empty token makes no request and hands control back to refreshFromToken.
        if (token.isEmpty()) { refreshFromToken(); return }
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val data = withContext(Dispatchers.IO) { fetchCommunityMe(token) }
                // A response with success false is treated as an expired session. The token is
                // cleared, the edit form is hidden and the signed-out form is shown.
                if (data.success) {
                    renderProfile(data.user)
                } else {
                    TokenStorage.clear()
                    Toast.makeText(requireContext(), "登录已过期，请重新登录", Toast.LENGTH_SHORT).show()
                    vEditBox.visibility = View.GONE
                    refreshFromToken()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // A thrown error keeps the token and shows only what is stored locally, so a later
                // resume can try again.
                AppLog.w(TAG, "communityMe failed: ${e.message}")
                // 网络抖动不清 token，先用本地缓存渲染基本态
                vName.text = TokenStorage.email().ifBlank { "社区用户" }
                vEmail.text = TokenStorage.email()
                // The avatar is the first character of the stored email, or "?" when no email is
                // stored.
                vAvatar.text = TokenStorage.email().ifBlank { "?" }.take(1)
                feedback(vEditFeedback, "加载资料失败，请稍后重试", true)
            }
        }
    }

    /** 渲染已登录资料并填充编辑表单。 */
    internal fun renderProfile(user: CommunityUser) {
        // The auth box stays visible for the header, while the login button and both forms are
        // hidden.
        vAuthBox.visibility = View.VISIBLE
        vEditBox.visibility = View.VISIBLE
        vLoginBtn.visibility = View.GONE
        vLoginBox.visibility = View.GONE
        vRegisterBox.visibility = View.GONE

        // The avatar is the first character of the nickname. For example, "夏夜" gives "夏", and a
        // blank nickname gives "?".
        vAvatar.text = user.nickname.ifBlank { "?" }.take(1)
        vName.text = user.nickname
        vEmail.text = user.email

        // 填充编辑框
        vPfNickname.setText(user.nickname)
        vPfBio.setText(user.bio)
        vPfCity.setText(user.city)
        vPfDistrict.setText(user.district)
        // Roles are joined with "、", one of the separators the save handler splits on, so saving
        // unchanged text keeps the same list.
        vPfRoles.setText(user.roles.joinToString("、"))
        vPfRefresh.isChecked = user.refreshLocation

        // 位置级别单选：按列表顺序 + 标当前
        vPfLevelGroup.removeAllViews()
        // The group is cleared first so that repeated renders, such as the one after each save, do
        // not add duplicate buttons. Buttons follow levelOptions order, L1 to L5, and each carries
        // its code in tag.
        levelOptions.forEach { (code, label) ->
            val rb = RadioButton(requireContext()).apply {
                // RadioGroup takes a button that is checked when added as its checked id only if
                // the button already has an id.
                id = View.generateViewId()
                text = label
                tag = code
                // A button that is checked when added becomes the group's checked id. A
                // locationLevel that matches no code leaves nothing checked, and saving then sends
                // L1.
                isChecked = (user.locationLevel == code)
            }
            vPfLevelGroup.addView(rb)
        }

        // Called on every render. setOnClickListener replaces the earlier listener instead of
        // adding another one.
        setupSaveButton()
    }

    /** 取当前选中的位置级别 code（未选 → L1）。 */
    private fun selectedLevel(): String {
        // With nothing checked, the group reports -1 (View.NO_ID). findViewById returns null for
        // that id, so the method returns L1.
        val rb = vPfLevelGroup.findViewById<RadioButton>(vPfLevelGroup.checkedRadioButtonId)
        return (rb?.tag as? String) ?: "L1"
    }

    private fun setupSaveButton() {
        vSaveBtn.setOnClickListener {
            // The token and all fields are read when the button is tapped, not when the form was
            // filled.
            val token = TokenStorage.token()
            val nickname = vPfNickname.text.toString().trim()
            val bio = vPfBio.text.toString().trim()
            val city = vPfCity.text.toString().trim()
            val district = vPfDistrict.text.toString().trim()
            // Example: "鼓手, 吉他、 、录音" splits on "、", "，" and "," into 鼓手, 吉他 and 录音, and blank
            // pieces are dropped.
            val roles = vPfRoles.text.toString()
                .split('、', '，', ',').map { it.trim() }.filter { it.isNotEmpty() }
            val level = selectedLevel()
            val refresh = vPfRefresh.isChecked

            // Only the nickname is required. Every other field may be empty.
            if (nickname.isEmpty()) { feedback(vEditFeedback, "昵称不能为空", true); return@setOnClickListener }
            vSaveBtn.isEnabled = false
            vSaveBtn.text = "保存中…"
            viewLifecycleOwner.lifecycleScope.launch {
                saveProfile(token, nickname, bio, city, district, roles, level, refresh)
            }
        }
    }

    /** 保存资料；成功后按服务端返回的用户重新渲染。 */
    private suspend fun saveProfile(
        token: String, nickname: String, bio: String, city: String, district: String,
        roles: List<String>, level: String, refresh: Boolean,
    ) {
        // Uses the same pattern as verifyRegisterCode: a non-cancellation exception becomes null
        // and is reported as a network error, while cancellation is rethrown.
        val resp = try {
            withContext(Dispatchers.IO) {
                Repository.communityUpdateProfile(token, nickname, bio, city, district, roles, level, refresh)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLog.w(TAG, "communityUpdateProfile failed: ${e.message}"); null
        }
        // The button is restored before branching, so it becomes usable again after success,
        // rejection or failure.
        vSaveBtn.isEnabled = true; vSaveBtn.text = "保存资料"
        when {
            resp == null -> feedback(vEditFeedback, "网络异常，请稍后重试", true)
            // On success the form is rebuilt from resp.user, not from the typed values, which also
            // resets the radio buttons and the save listener.
            resp.success -> { feedback(vEditFeedback, "已保存", false); renderProfile(resp.user) }
            else -> feedback(vEditFeedback, resp.error ?: "保存失败", true)
        }
    }

    private fun setupProfileActions() {
        vLogoutBtn.setOnClickListener {
            // The edit box is hidden explicitly because refreshFromToken's signed-out branch does
            // not touch it.
            TokenStorage.clear()
            Toast.makeText(requireContext(), "已退出登录", Toast.LENGTH_SHORT).show()
            vEditBox.visibility = View.GONE
            refreshFromToken()
        }
    }

    // ---- 回填 UI callback ----------------------------------------------------------------

    /** 一次性文本反馈（验证码发送态等）。 */
    internal fun feedback(tv: TextView, msg: String?, isError: Boolean) {
        // A null or blank message hides the view. Error text uses zakka_clay and other text uses
        // zakka_brown.
        tv.text = msg ?: ""
        tv.visibility = if (msg.isNullOrBlank()) View.GONE else View.VISIBLE
        tv.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isError) R.color.zakka_clay else R.color.zakka_brown,
            ),
        )
    }

    // ---- APK 版本信息 ----------------------------------------------------------

    private fun versionName(): String = try {
        // Any exception while reading package info gives an empty name.
        requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    private fun versionCode(): Int = try {
        val pi = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
        // From API 28, longVersionCode is read and toInt keeps its low 32 bits, which hold
        // versionCode. Earlier releases read the deprecated int field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pi.longVersionCode.toInt()
        } else {
            @Suppress("DEPRECATION")
            pi.versionCode
        }
    } catch (e: Exception) {
        // With 0 returned, checkUpdate treats any positive remote versionCode as an update.
        0
    }
}
