package com.mellebex.app.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.mellebex.app.R
import com.mellebex.app.data.Repository
import com.mellebex.app.data.model.MapOverviewResponse
import com.mellebex.app.data.model.VenueSearchItem
import com.mellebex.app.databinding.FragmentMapBinding
import com.mellebex.app.ui.map.MapListAdapter
import com.mellebex.app.ui.map.MapPin
import com.mellebex.app.ui.map.MapPoint
import com.mellebex.app.util.AppLog
import com.mellebex.app.util.SceneStyle
import com.mellebex.app.util.ShowFormat

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Marker

/**
 * 地图页：场景点位 + 演出（按场馆合并）打在 osmdroid 地图上。
 *
 * 类型 chip 过滤、地图/列表切换、点位详情卡、定位与场馆搜索。
 */
class MapFragment : Fragment() {

    private companion object {
        const val TAG = "MapFragment"
        const val TYPE_SHOWS = "shows"
        val LOCATION_PERMS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // 默认视野：中国全境
        val CHINA_CENTER = GeoPoint(35.0, 104.0)
        const val DEFAULT_ZOOM = 4.5
        const val FOCUS_ZOOM = 13.0
    }

    private var _binding: FragmentMapBinding? = null

    private val listAdapter = MapListAdapter(::openCard)

    /** 最近一次加载的全部点位；过滤只在内存里做。 */
    private var allPoints: List<MapPoint> = emptyList()
    /** null = 全部。 */
    private var filterType: String? = null
    private var listMode = false
    private var selfMarker: Marker? = null

    private val permLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        // 精确或粗略任一被授予即可定位
        if (result.values.any { it }) locate() else toast(getString(R.string.map_perm_denied))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // osmdroid 的配置必须在 MapView 创建之前完成
        val ctx = requireContext()
        Configuration.getInstance().apply {
            userAgentValue = ctx.packageName
            osmdroidBasePath = File(ctx.cacheDir, "osmdroid")
            osmdroidTileCache = File(ctx.cacheDir, "osmdroid/tiles")
        }
        return FragmentMapBinding.inflate(inflater, container, false).also { _binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = _binding ?: return

        b.mapView.setTileSource(TileSourceFactory.MAPNIK)
        b.mapView.setMultiTouchControls(true)
        b.mapView.controller.setZoom(DEFAULT_ZOOM)
        b.mapView.controller.setCenter(CHINA_CENTER)

        b.mapRecycler.layoutManager = LinearLayoutManager(requireContext())
        b.mapRecycler.adapter = listAdapter

        b.mapSwipeRefresh.setColorSchemeResources(R.color.zakka_brown, R.color.zakka_clay)
        b.mapSwipeRefresh.setOnRefreshListener { load() }

        b.mapListBtn.setOnClickListener {
            listMode = !listMode
            applyMode()
            render()
        }
        b.mapLocateBtn.setOnClickListener { requestLocate() }
        b.mapDetailClose.setOnClickListener { b.mapDetailCard.visibility = View.GONE }
        b.mapDetailCard.visibility = View.GONE
        addSearchButton(b)

        applyMode()
        load()
    }

    override fun onResume() {
        super.onResume()
        _binding?.mapView?.onResume()
    }

    override fun onPause() {
        _binding?.mapView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        _binding?.mapView?.onDetach()
        selfMarker = null
        _binding = null
        super.onDestroyView()
    }

    // ==================== 数据 ====================

    private fun load() {
        viewLifecycleOwner.lifecycleScope.launch {
            val b = _binding ?: return@launch
            b.mapLoading.visibility = View.VISIBLE
            try {
                val resp = withContext(Dispatchers.IO) { Repository.fetchMapOverview() }
                allPoints = toPoints(resp)
                setupChips()
                render()
            } catch (e: Exception) {
                AppLog.e(TAG, "load fail: ${e.message}", e)
                // 失败时保留上次的点位，只给出提示
                b.mapEmpty.setText(R.string.error_network)
                b.mapEmpty.visibility = View.VISIBLE
            } finally {
                b.mapLoading.visibility = View.GONE
                b.mapSwipeRefresh.isRefreshing = false
            }
        }
    }

    private fun toPoints(resp: MapOverviewResponse): List<MapPoint> {
        val scene = SceneStyle.ALL_TYPES.flatMap { type ->
            resp.scene.listFor(type).map { item ->
                MapPoint(
                    id = item.id, name = item.name, city = item.city, type = type,
                    lat = item.lat, lng = item.lng, subtitle = item.subtitle, sceneItem = item
                )
            }
        }
        val shows = resp.shows.map { show ->
            MapPoint(
                id = show.id.toString(), name = show.venue.ifBlank { show.title }, city = show.city,
                type = TYPE_SHOWS, lat = show.lat, lng = show.lng,
                subtitle = "${ShowFormat.prettyTime(show.showTime)} ${show.title}".trim(),
                show = show, showCount = 1
            )
        }
        // 同一场馆坐标的演出合并为一个点（取第一场），没有坐标的演出各自成点
        val (placed, unplaced) = shows.partition { it.hasValidCoord }
        val merged = placed.groupBy { it.lat to it.lng }.values.map { group ->
            val first = group.first()
            if (group.size == 1) first
            else first.copy(subtitle = "${first.subtitle} 等 ${group.size} 场", showCount = group.size)
        }
        return scene + merged + unplaced
    }

    // ==================== 过滤 / 渲染 ====================

    private fun setupChips() {
        val group = _binding?.mapFilterChips ?: return
        val types = (SceneStyle.ALL_TYPES + TYPE_SHOWS).filter { t -> allPoints.any { it.type == t } }
        // 刷新后原先选中的类型没有了就回到「全部」
        if (filterType !in types) filterType = null
        group.setOnCheckedChangeListener(null)
        group.removeAllViews()
        group.isSingleSelection = true
        group.isSelectionRequired = true
        (listOf<String?>(null) + types).forEach { type ->
            group.addView(Chip(requireContext()).apply {
                id = View.generateViewId()
                tag = type
                text = type?.let { SceneStyle.label(it) } ?: "全部"
                isCheckable = true
                isChecked = type == filterType
            })
        }
        group.setOnCheckedChangeListener { g, checkedId ->
            filterType = g.findViewById<Chip>(checkedId)?.tag as? String
            render()
        }
    }

    private fun render() {
        val b = _binding ?: return
        val ctx = requireContext()
        val shown = allPoints.filter { filterType == null || it.type == filterType }
        val pinned = shown.filter { it.hasValidCoord }

        // 重建地图钉（保留「我的位置」）
        b.mapView.overlays.removeAll { it is Marker && it !== selfMarker }
        pinned.forEach { p ->
            b.mapView.overlays.add(Marker(b.mapView).apply {
                position = GeoPoint(p.lat, p.lng)
                title = p.name
                relatedObject = p
                icon = BitmapDrawable(resources, MapPin.forType(ctx, p.type))
                setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                setOnMarkerClickListener { _, _ -> openCard(p); true }
            })
        }
        b.mapView.invalidate()
        listAdapter.submit(shown)

        b.mapCountBadge.text = getString(R.string.map_count_badge, if (listMode) shown.size else pinned.size)
        val hint = when {
            shown.isEmpty() -> getString(R.string.map_empty_filtered)
            !listMode && pinned.isEmpty() -> getString(R.string.map_no_coord)
            else -> null
        }
        b.mapEmpty.text = hint.orEmpty()
        b.mapEmpty.visibility = if (hint == null) View.GONE else View.VISIBLE
    }

    private fun applyMode() {
        val b = _binding ?: return
        b.mapListPanel.visibility = if (listMode) View.VISIBLE else View.GONE
        b.mapView.visibility = if (listMode) View.GONE else View.VISIBLE
        // 按钮描述的是点下去要切到的模式
        b.mapListBtn.contentDescription =
            getString(if (listMode) R.string.map_map_mode else R.string.map_list_mode)
    }

    private fun showMap() {
        if (!listMode) return
        listMode = false
        applyMode()
        render()
    }

    // ==================== 详情卡 ====================

    private fun openCard(p: MapPoint) {
        val b = _binding ?: return
        val color = ContextCompat.getColor(requireContext(), SceneStyle.colorRes(p.type))
        b.mapDetailName.text = p.name
        b.mapDetailType.text = SceneStyle.label(p.type)
        b.mapDetailType.setTextColor(color)
        b.mapDetailAccent.setBackgroundColor(color)
        b.mapDetailCity.text = p.city
        b.mapDetailSub.text = p.subtitle
        // 搜索出来、未在场景库中的场馆没有详情页
        b.mapDetailAction.visibility = if (p.sceneItem != null || p.show != null) View.VISIBLE else View.GONE
        b.mapDetailAction.setOnClickListener { openDetail(p) }
        b.mapDetailCard.visibility = View.VISIBLE
    }

    private fun openDetail(p: MapPoint) {
        val ctx = requireContext()
        val item = p.sceneItem
        val show = p.show
        when {
            item != null -> SceneDetailActivity.start(ctx, p.type, item)
            show != null -> ShowDetailActivity.start(ctx, show)
        }
    }

    // ==================== 场馆搜索 ====================

    private fun addSearchButton(b: FragmentMapBinding) {
        val ctx = requireContext()
        val btn = MaterialButton(ctx).apply {
            id = View.generateViewId()
            setText(R.string.map_search)
            textSize = 12f
            setOnClickListener {
                VenueSearchHelper.showDialog(ctx, viewLifecycleOwner.lifecycleScope) { onVenuePicked(it) }
            }
        }
        b.mapActions.addView(btn, 0, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))
    }

    private fun onVenuePicked(v: VenueSearchItem) {
        val b = _binding ?: return
        // 与已加载的场地按 id 或名称对上，就打开那个点位，详情按钮才能用
        val point = allPoints.firstOrNull {
            it.type == "venues" && ((v.id.isNotBlank() && it.id == v.id) || it.name == v.name)
        }?.takeIf { it.hasValidCoord } ?: MapPoint(
            id = v.id, name = v.name, city = v.city, type = "venues",
            lat = v.lat, lng = v.lng, subtitle = v.address
        )
        if (!point.hasValidCoord) {
            toast(getString(R.string.map_no_coord))
            return
        }
        showMap()
        b.mapView.controller.setZoom(FOCUS_ZOOM)
        b.mapView.controller.setCenter(GeoPoint(point.lat, point.lng))
        openCard(point)
    }

    // ==================== 定位 ====================

    private fun requestLocate() {
        val ctx = requireContext()
        val granted = LOCATION_PERMS.any {
            ContextCompat.checkSelfPermission(ctx, it) == PackageManager.PERMISSION_GRANTED
        }
        if (granted) locate() else permLauncher.launch(LOCATION_PERMS)
    }

    @SuppressLint("MissingPermission")
    private fun locate() {
        val b = _binding ?: return
        val ctx = requireContext()
        toast(getString(R.string.map_locating))
        val lm = ctx.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        val providers = listOf(
            LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER
        )
        val fix: Location? = providers.firstNotNullOfOrNull { provider ->
            // 设备没有该 provider 或权限被收回时会抛异常，跳过即可
            try { lm?.getLastKnownLocation(provider) } catch (e: Exception) { null }
        }
        if (fix == null) {
            toast("暂时拿不到位置，请稍后再试")
            return
        }
        val at = GeoPoint(fix.latitude, fix.longitude)
        b.mapView.overlays.remove(selfMarker)
        val marker = Marker(b.mapView).apply {
            position = at
            title = "我的位置"
            icon = BitmapDrawable(resources, MapPin.forSelf(ctx))
            setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
        }
        selfMarker = marker
        b.mapView.overlays.add(marker)
        showMap()
        b.mapView.controller.setZoom(FOCUS_ZOOM)
        b.mapView.controller.setCenter(at)
        b.mapView.invalidate()
    }

    private fun toast(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
