/*
 * Checks that a later request for the same ImageView wins over an earlier URL load. A temporary
 * 8×8 PNG is loaded by file URL into two views, and the second view then gets a colour resource.
 * The loops sleep between looper idles, which gives a fetch running outside the main looper time
 * to post its result.
 */
package com.lanvelia.global

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ImageLoaderTest {

    @Test
    fun urlImageArrivesUnlessALaterRequestWasMade() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A real PNG behind a file: URI, so the URL load path runs without any network.
        val png = File.createTempFile("icon", ".png").apply { deleteOnExit() }
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png)
        val url = png.toURI().toString()

        val fetched = ImageView(activity)
        ImageLoader.with(activity).load(url).into(fetched)
        // The drawable asked for after the URL wins over the URL image that comes later.
        val replaced = ImageView(activity)
        ImageLoader.with(activity).load(url).into(replaced)
        ImageLoader.with(activity).load(android.R.color.black).into(replaced)

        // Polls up to 200 times with 10 ms sleeps, about 2 s in all, and stops as soon as the
        // first view has a drawable.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (fetched.drawable != null) break
            Thread.sleep(10)
        }
        // Time for the other fetch to come back too.
        repeat(10) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A BitmapDrawable shows the URL image reached the first view; a ColorDrawable shows the
        // late URL result never replaced the second view's colour.
        assertTrue(fetched.drawable is BitmapDrawable)
        assertTrue(replaced.drawable is ColorDrawable)
    }
}
