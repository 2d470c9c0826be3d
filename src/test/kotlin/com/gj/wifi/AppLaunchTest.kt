/*
 * Follows the launch path by taking each next intent from the previous activity's shadow and
 * building the activity it names. The main screen's decor view is then drawn into a bitmap, which
 * the native graphics mode renders with real pixels.
 */
package com.gj.wifi

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elrivel.MainActivity
import com.module.homelibrary.NewWifiHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Starts the app as a user would: the manifest's launcher, its splash ad closed with its own
 * button, then the main screen. Prints the texts on screen and saves target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLaunchTest {

    /**
     * Each start and the tap on the splash close control are followed by one second of looper
     * time, so their delayed posts run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Flattens the tree depth-first, each parent before its children. For example, a root with
     * children A (which holds C) and B gives root, A, C, B.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * The class comes from the intent's component name, so one helper starts whatever the launcher
     * intent or the splash's next intent names. Because the cast is unchecked, a wrong declared
     * type fails only where the result is assigned.
     */
    private fun <T : Activity> start(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    @Test
    fun launcherReachesTheMainScreenWithItsTabsAndHomePage() {
        val app = RuntimeEnvironment.getApplication()
        val splash: Activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // Because of firstOrNull and ?., a splash without the close text does not fail here; the
        // next started intent is read either way.
        views(splash.window.decorView).firstOrNull { it is TextView && it.text.toString() == "关闭" }?.performClick()
        idle()
        // The splash's next started intent must name MainActivity, or the typed assignment fails.
        val main: MainActivity = start(shadowOf(splash).nextStartedActivity)
        val root = main.window.decorView

        // Only shown, non-blank texts are collected, so hidden views such as a GONE tab are left
        // out of the printed list and the assertion.
        val texts = views(root).filter { it is TextView && it.isShown && it.text.isNotBlank() }.map { (it as TextView).text.toString() }
        println("Texts on the main screen:\n" + texts.joinToString("\n") { "  $it" })
        // The bitmap takes the decor view's laid-out width and height from setup(); drawing it
        // needs the NATIVE graphics mode declared on the class.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        FileOutputStream("target/main-screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture of the main screen: target/main-screen.png")

        // Both tab labels must be on screen, the home fragment resumed, and the pager on page 0.
        assertTrue(texts.containsAll(listOf("首页", "免费WiFi")))
        assertTrue(main.supportFragmentManager.fragments.any { it is NewWifiHomeFragment && it.isResumed })
        assertEquals(0, main.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.main_pager).currentItem)
    }
}
