// Stand-in for the device: starts the app the way a user would meet it on this machine. It starts the
// backend stand-in (BackendStub) on the port that the app's backend setting names, launches
// MainActivity under Robolectric (an optional link becomes the launch intent's data), then prints the
// visible texts of the screen in order and writes a PNG screenshot under target/.
package com.mellebex.stub

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mellebex.app.MainActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        val backend = BackendStub(port = System.getProperty("backend.port", "8787").toInt())
        backend.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            // 本机没有外网：地图不去取瓦片
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
            val intent = Intent(app, MainActivity::class.java)
            System.getProperty("launch.link")?.takeIf { it.isNotBlank() }?.let {
                intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(it))
            }
            val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            // 等后台请求回来，界面稳定后再读
            repeat(40) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            val started = shadowOf(activity).nextStartedActivity
            if (started != null) println("(opened ${started.component?.className})")
            val root = activity.window.decorView
            val texts = mutableListOf<String>()
            fun walk(v: View) {
                if (!v.isShown) return
                if (v is TextView && v.text.isNotBlank()) texts += v.text.toString()
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(root)
            texts.forEach { println(it) }
            val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            val out = File("target/screen.png")
            out.parentFile.mkdirs()
            out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${out.absolutePath}")
        } finally {
            backend.stop()
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            args.firstOrNull()?.let { System.setProperty("launch.link", it) }
            val result = JUnitCore.runClasses(AppLauncher::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
