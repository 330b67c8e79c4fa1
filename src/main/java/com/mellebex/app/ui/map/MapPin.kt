/*
 * Draws map marker bitmaps on an offscreen canvas and keeps each one in a single in-memory map.
 * forType looks up a color resource and a one-character initial in SceneStyle and passes them to
 * draw. draw paints a teardrop (a filled head circle plus a triangular tail), then a white ring,
 * then the centered initial. forSelf paints a white shadowed disc with a blue dot. Both use the
 * same cache, so each key is drawn once and then reused.
 */
package com.mellebex.app.ui.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface

import androidx.core.content.ContextCompat

import com.mellebex.app.util.SceneStyle

import java.util.LinkedHashMap

/**
 * 在应用内离屏生成标注用的位图。
 *
 * - [forType]：水滴形地图钉（按场景类型着色，内嵌类型首字）。
 * - [forSelf]：「我的位置」圆点（白环 + 蓝点）。
 *
 * 生成的位图按 key 缓存，不会每次重复生成。
 */
object MapPin {
    /**
     * Keys are "t:" plus the type, or "self", so the two kinds never collide. Nothing is removed,
     * and the key has no density in it, so the first caller's display density fixes each bitmap's
     * size.
     */
    private val cache = LinkedHashMap<String, Bitmap>()

    /** 型别地图钉（水滴形）。 */
    fun forType(context: Context, type: String): Bitmap {
        val key = "t:$type"
        return cache.getOrPut(key) {
            val fill = ContextCompat.getColor(context, SceneStyle.colorRes(type))
            draw(context, fill, SceneStyle.initial(type))
        }
    }

    /** 「我的位置」蓝点。 */
    fun forSelf(context: Context): Bitmap {
        return cache.getOrPut("self") {
            val d = context.resources.displayMetrics.density
            // The diameter is 16dp but never below 24px: density 1 gives 24, and density 3 gives
            // 48.
            val size = (16 * d).toInt().coerceAtLeast(24)
            val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            val cx = size / 2f
            val cy = size / 2f
            // 白色外环 + 带轻阴影，便于在地图任意底色上识别
            val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                color = Color.WHITE
                setShadowLayer(3f, 0f, 1f, 0x55000000)
            }
            canvas.drawCircle(cx, cy, cx - 1f, ring)
            // 蓝色实心点
            val dot = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                color = 0xFF2F6FD0.toInt()
            }
            canvas.drawCircle(cx, cy, cx * 0.55f, dot)
            bmp
        }
    }

    /** 水滴形 = 上方圆形球头 + 下方三角尖。尖端位于底部 y = height-1。 */
    private fun draw(context: Context, fill: Int, initial: String): Bitmap {
        val d = context.resources.displayMetrics.density
        val w = (30 * d).toInt()
        val h = (38 * d).toInt()
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        val cx = w / 2f
        val rHead = w * 0.42f
        val cy = rHead + 1f
        val tip = h - 1f
        // Example at density 2: w=60, h=76, rHead=25.2, cy=26.2, tip=75 and notch≈18.1. The
        // triangle's base corners sit about 23.9px from the center, inside the head, so head and
        // tail join with no gap.
        val notch = rHead * 0.72f   // 三角处与球体的咬合位置

        // 路径 = 球（addCircle）+ 三角尖。
        val path = Path().apply {
            addCircle(cx, cy, rHead, Path.Direction.CW)
            moveTo(cx - rHead * 0.62f, cy + notch)
            lineTo(cx, tip)
            lineTo(cx + rHead * 0.62f, cy + notch)
            close()
        }
        val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = fill
        }
        canvas.drawPath(path, fillPaint)

        // 球头上的白色描边
        val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 1.6f * d
            color = Color.WHITE
        }
        // The radius is inset by half the stroke width so the whole ring stays inside the filled
        // head instead of spilling past its edge.
        canvas.drawCircle(cx, cy, rHead - strokePaint.strokeWidth / 2f, strokePaint)

        // 居中的类型首字
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
            textSize = rHead * 0.95f
            typeface = Typeface.DEFAULT_BOLD
        }
        // ascent is negative, so this centers the glyph box on cy. For example, ascent -20 and
        // descent 5 put the baseline 7.5px below cy.
        val baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.drawText(initial, cx, baseline, textPaint)
        return bmp
    }
}
