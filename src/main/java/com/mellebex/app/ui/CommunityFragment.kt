/*
 * Drives the community screen from one view binding. onViewCreated wires the tabs, auth buttons
 * and profile controls and loads upcoming shows once. onResume picks the auth box or the profile
 * box from the stored token every time the screen shows. Button handlers validate input on the
 * main thread, disable the button, then launch in viewLifecycleOwner's scope, so the work is
 * cancelled with the view. Only IOException is caught around the network calls, and the internal
 * accessors and pending fields are open to other code in the module.
 */
package com.mellebex.app.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.mellebex.app.R
import com.mellebex.app.data.TokenStorage
import com.mellebex.app.data.model.CommunityUser
import com.mellebex.app.databinding.FragmentCommunityBinding
import com.mellebex.app.util.AppLog
import com.mellebex.app.util.ShowFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * 社区页（/community 深链打开）：
 *  - 未登录：登录 / 注册两个 Tab，注册发验证码后显示验证框。
 *  - 已登录：资料卡 + 编辑表单、上报位置、退出。
 *  - 底部：近期演出（地图摘要里的 shows）。
 * 网络请求在 ui/ 下的 helper 里（CommunityFragmentLogin、CommunityFragmentSaveProfile、CommunityFragmentSend* 等）。
 */
class CommunityFragment : Fragment() {

    private companion object {
        private const val TAG = "CommunityFrag"
    }

    private var _binding: FragmentCommunityBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException, which is why async callbacks check _binding or run in
     * viewLifecycleOwner's scope.
     */
    private val binding get() = _binding!!

    // 注册第一步成功后暂存，验证时带上
    internal var pendingEmail = ""
    /**
     * These three are plain fields that are not saved in instance state, so a recreated fragment
     * starts with all of them empty.
     */
    internal var pendingNickname = ""
    internal var pendingPassword = ""

    internal val tabs: TabLayout get() = binding.communityTabs
    internal val verifyBox: View get() = binding.verifyBox

    /**
     * Internal so other code in the module can reach these views without holding the binding.
     */
    internal fun viewRegBtn(): Button = binding.regBtn
    internal fun viewRegFeedback(): TextView = binding.regFeedback
    internal fun viewVerifyBtn(): Button = binding.verifyBtn
    internal fun viewVerifyFeedback(): TextView = binding.verifyFeedback
    internal fun viewLoginEmail(): EditText = binding.loginEmail
    internal fun viewLoginBtn(): Button = binding.loginBtn
    internal fun viewLoginFeedback(): TextView = binding.loginFeedback
    internal fun viewProfileSaveBtn(): Button = binding.profileSaveBtn
    internal fun viewProfileFeedback(): TextView = binding.profileFeedback

    /** 定位权限：任一（精确 / 大致）获准即上报。 */
    private val locationPermLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { grants ->
        if (_binding == null) return@registerForActivityResult
        // The launcher is registered as a field so it exists before the fragment starts, as the
        // Activity Result API requires. Its result can arrive after the view is gone, hence the
        // _binding check. Example: fine denied but coarse granted still gives any true, so the
        // location is reported.
        if (grants.values.any { it }) reportLastLocation()
        else feedback(binding.profileFeedback, "未获得定位权限，无法上报位置", true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCommunityBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once per created view; the profile is not loaded here but in onResume, which
        // follows.
        setupTabs()
        setupAuth()
        setupProfile()
        loadUpcoming()
    }

    /** 登录态可能在「我的」Tab 里变了：每次显示都按已存 token 重读。 */
    override fun onResume() {
        super.onResume()
        // While logged in, every resume makes a fresh profile request.
        if (TokenStorage.isLoggedIn()) loadAndRenderProfile() else showAuthBox()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding lets the old view be collected; later callbacks then see _binding as
        // null.
        _binding = null
    }

    // ---- 登录 / 注册 ----------------------------------------------------------------

    private fun setupTabs() {
        // Clears any tabs already present so exactly two exist: position 0 login and position 1
        // register, which the listener relies on.
        tabs.removeAllTabs()
        tabs.addTab(tabs.newTab().setText("登录"))
        tabs.addTab(tabs.newTab().setText("注册"))
        // Attached after the tabs are added; TabLayout selects the first added tab before any
        // listener exists, so the starting visibility is set explicitly below.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                binding.loginBox.visibility = if (tab.position == 0) View.VISIBLE else View.GONE
                // The listener never touches verifyBox, so once it is shown it stays visible
                // across tab switches.
                binding.registerBox.visibility = if (tab.position == 1) View.VISIBLE else View.GONE
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        binding.loginBox.visibility = View.VISIBLE
        binding.registerBox.visibility = View.GONE
        verifyBox.visibility = View.GONE
    }

    private fun setupAuth() {
        binding.loginBtn.setOnClickListener {
            val email = binding.loginEmail.text.toString().trim()
            // The password is not trimmed, so leading or trailing spaces are sent as typed.
            val password = binding.loginPassword.text.toString()
            if (email.isEmpty() || password.isEmpty()) {
                feedback(binding.loginFeedback, "请填写邮箱和密码", true); return@setOnClickListener
            }
            // Disabled before launch to block double taps; of the outcomes handled here, only the
            // IOException path turns it back on.
            binding.loginBtn.isEnabled = false
            binding.loginBtn.text = "登录中…"
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    loginAndShowResult(this@CommunityFragment, email, password)
                } catch (e: IOException) {
                    AppLog.w(TAG, "login failed: ${e.message}")
                    binding.loginBtn.isEnabled = true; binding.loginBtn.text = "登录"
                    feedback(binding.loginFeedback, "网络异常，请稍后重试", true)
                }
            }
        }

        // 注册·第一步：校验后发验证码
        binding.regBtn.setOnClickListener {
            val email = binding.regEmail.text.toString().trim()
            val nickname = binding.regNickname.text.toString().trim()
            val pw = binding.regPassword.text.toString()
            val pw2 = binding.regPassword2.text.toString()
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                feedback(binding.regFeedback, "邮箱格式不正确", true); return@setOnClickListener
            }
            if (nickname.isEmpty()) { feedback(binding.regFeedback, "请填写昵称", true); return@setOnClickListener }
            if (pw.length < 8) { feedback(binding.regFeedback, "密码至少 8 个字符", true); return@setOnClickListener }
            if (pw != pw2) { feedback(binding.regFeedback, "两次密码不一致", true); return@setOnClickListener }
            binding.regBtn.isEnabled = false
            binding.regBtn.text = "发送中…"
            // regBtn stays disabled, showing its sending text, here; any later restore happens
            // outside this listener.
            sendRegisterRequest(email, nickname, pw)
        }

        // 注册·第二步：6 位验证码
        binding.verifyBtn.setOnClickListener {
            val code = binding.verifyCode.text.toString().trim()
            // Only the length is checked, so "abc123" passes and "12345" is rejected.
            if (code.length != 6) { feedback(binding.verifyFeedback, "请输入 6 位验证码", true); return@setOnClickListener }
            binding.verifyBtn.isEnabled = false
            binding.verifyBtn.text = "验证中…"
            sendVerifyRequest(code)
        }
    }

    /** 验证码已发出 → 显示验证框。 */
    internal fun showVerifyStep(msg: String) {
        // Only shows the box; the tabs and the register form are left as they are.
        binding.verifyHint.text = msg
        verifyBox.visibility = View.VISIBLE
    }

    private fun showAuthBox() {
        binding.communityAuthBox.visibility = View.VISIBLE
        binding.communityProfileBox.visibility = View.GONE
    }

    // ---- 资料 ----------------------------------------------------------------------

    /** 用已存 token 拉资料；success=false 视为登录过期。 */
    internal fun loadAndRenderProfile() {
        val token = TokenStorage.token()
        // An empty token skips the network entirely.
        if (token.isEmpty()) { showAuthBox(); return }
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val resp = withContext(Dispatchers.IO) { loadAndRenderProfileResp(token) }
                // Any reply with success false, not only an auth error, clears the stored token
                // and returns to login.
                if (resp.success) {
                    renderProfile(resp.user)
                } else {
                    TokenStorage.clear()
                    feedback(binding.loginFeedback, "登录已过期，请重新登录", true)
                    showAuthBox()
                }
            } catch (e: IOException) {
                // 网络失败不清 token，先用本地邮箱显示
                AppLog.w(TAG, "communityMe failed: ${e.message}")
                binding.communityAuthBox.visibility = View.GONE
                binding.communityProfileBox.visibility = View.VISIBLE
                // The name falls back to 社区用户 when no email was saved; the edit form is not
                // refilled.
                binding.profileName.text = TokenStorage.email().ifBlank { "社区用户" }
                binding.profileEmail.text = TokenStorage.email()
                feedback(binding.profileFeedback, "加载资料失败，请稍后重试", true)
            }
        }
    }

    /** 渲染资料卡并填充编辑表单。 */
    internal fun renderProfile(user: CommunityUser) {
        binding.communityAuthBox.visibility = View.GONE
        binding.communityProfileBox.visibility = View.VISIBLE
        // The avatar is the first character of the nickname, or "?" when the nickname is blank.
        binding.profileAvatar.text = user.nickname.ifBlank { "?" }.take(1)
        binding.profileName.text = user.nickname
        binding.profileEmail.text = user.email

        binding.pfNickname.setText(user.nickname)
        binding.pfBio.setText(user.bio)
        binding.pfCity.setText(user.city)
        binding.pfDistrict.setText(user.district)
        // Joined with 、, so the save handler, which splits on 、, ， and ',', reads the roles back
        // unchanged.
        binding.pfRoles.setText(user.roles.joinToString("、"))
        binding.pfRefresh.isChecked = user.refreshLocation
        // Cleared first because renderProfile runs on every successful resume and would otherwise
        // add a second set of buttons.
        binding.pfLevelGroup.removeAllViews()
        levelOptions.forEach { (code, label) ->
            val rb = RadioButton(requireContext()).apply {
                // 先给 id，RadioGroup 才能记住加入时已勾选的那个
                id = View.generateViewId()
                text = label
                tag = code
                // If locationLevel matches no option, nothing is checked and saving falls back to
                // L1.
                isChecked = (user.locationLevel == code)
            }
            binding.pfLevelGroup.addView(rb)
        }
    }

    private fun setupProfile() {
        binding.profileSaveBtn.setOnClickListener {
            // The token is read at tap time, so it reflects any logout or re-login since the form
            // was filled.
            val token = TokenStorage.token()
            val nickname = binding.pfNickname.text.toString().trim()
            val bio = binding.pfBio.text.toString().trim()
            val city = binding.pfCity.text.toString().trim()
            val district = binding.pfDistrict.text.toString().trim()
            val roles = binding.pfRoles.text.toString()
                .split('、', '，', ',').map { it.trim() }.filter { it.isNotEmpty() }
            // With nothing checked the id is -1 (NO_ID), and findViewById returns null for it, so
            // level becomes L1.
            val checked = binding.pfLevelGroup.findViewById<RadioButton>(binding.pfLevelGroup.checkedRadioButtonId)
            val level = (checked?.tag as? String) ?: "L1"
            val refresh = binding.pfRefresh.isChecked
            // Validation comes after every field is read; only the nickname is required.
            if (nickname.isEmpty()) { feedback(binding.profileFeedback, "昵称不能为空", true); return@setOnClickListener }
            binding.profileSaveBtn.isEnabled = false
            binding.profileSaveBtn.text = "保存中…"
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    saveProfile(this@CommunityFragment, token, nickname, bio, city, district, roles, level, refresh)
                } catch (e: IOException) {
                    AppLog.w(TAG, "save profile failed: ${e.message}")
                    // Only the IOException path restores the button here; any other outcome leaves
                    // it to saveProfile.
                    binding.profileSaveBtn.isEnabled = true; binding.profileSaveBtn.text = "保存资料"
                    feedback(binding.profileFeedback, "网络异常，请稍后重试", true)
                }
            }
        }

        binding.logoutBtn.setOnClickListener {
            // Local logout only: no request is sent, and the profile form keeps its contents.
            TokenStorage.clear()
            showAuthBox()
        }

        binding.reportLocationBtn.setOnClickListener {
            // Either permission is enough; when neither is held both are requested together and
            // locationPermLauncher handles the answer.
            val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .any { ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED }
            if (granted) reportLastLocation()
            else locationPermLauncher.launch(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            )
        }
    }

    // ---- 上报位置 ------------------------------------------------------------------

    /** 最近一次已知位置：GPS → 网络 → 被动。 */
    @SuppressLint("MissingPermission")
    private fun lastKnownLocation(): Location? {
        // Needs a location permission; both callers reach this only after one is confirmed, which
        // is why the lint check is suppressed.
        val lm = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Returns the first provider with a cached fix and never asks for a new one, so the fix
        // can be of any age; null when no provider has one.
        return listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)
            .firstNotNullOfOrNull { lm.getLastKnownLocation(it) }
    }

    private fun reportLastLocation() {
        val loc = lastKnownLocation()
        // With no fix, no request is sent.
        if (loc == null) { feedback(binding.profileFeedback, "暂时拿不到位置，请稍后再试", true); return }
        val token = TokenStorage.token()
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val r = withContext(Dispatchers.IO) { reportLocation(token, loc) }
                // The server's message takes precedence over the default text; on rejection the
                // server's error is shown.
                if (r.success) feedback(binding.profileFeedback, r.message ?: "位置已上报", false)
                else feedback(binding.profileFeedback, r.error ?: "上报失败", true)
            } catch (e: IOException) {
                AppLog.w(TAG, "reportLocation failed: ${e.message}")
                feedback(binding.profileFeedback, "网络异常，请稍后重试", true)
            }
        }
    }

    // ---- 近期演出 ------------------------------------------------------------------

    private fun loadUpcoming() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val shows = withContext(Dispatchers.IO) { loadUpcomingShowsOverview() }.shows
                // The container is cleared before it is filled, so rows never repeat.
                binding.upcomingContainer.removeAllViews()
                shows.forEach { show ->
                    binding.upcomingContainer.addView(TextView(requireContext()).apply {
                        text = "${ShowFormat.dateLabel(show.showTime)} · ${show.title} · ${ShowFormat.placeLine(show)}"
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.zakka_ink))
                        // These padding values are raw pixels, not dp.
                        setPadding(0, 8, 0, 8)
                    })
                }
                // null hides the feedback line when shows exist; an empty list shows 近期暂无演出
                // instead.
                feedback(binding.upcomingFeedback, if (shows.isEmpty()) "近期暂无演出" else null, false)
            } catch (e: IOException) {
                AppLog.w(TAG, "upcoming failed: ${e.message}")
                feedback(binding.upcomingFeedback, "近期演出加载失败", true)
            }
        }
    }

    /** 一次性文本反馈；空消息隐藏。 */
    internal fun feedback(tv: TextView, msg: String?, isError: Boolean) {
        tv.text = msg ?: ""
        // A blank message hides the view, but the colour is still set: clay for errors, brown
        // otherwise.
        tv.visibility = if (msg.isNullOrBlank()) View.GONE else View.VISIBLE
        tv.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isError) R.color.zakka_clay else R.color.zakka_brown,
            ),
        )
    }
}
