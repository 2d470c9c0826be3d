/*
 * Loads an image into an ImageView from either a drawable resource or a URL, through a
 * builder-style Request. A drawable, or a null or empty URL, is applied at once on the calling
 * thread. A URL starts a new Thread for each request, and its result returns through
 * runOnUiThread, where it is checked against lastRequests.
 */
package com.lanvelia.global

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.lanvelia.global.util.ActivityUtil
import java.io.IOException
import java.net.URL
import java.util.WeakHashMap

/**
 * Puts a drawable or an image from a URL into an ImageView: ImageLoader.with(activity).load(x).into(view).
 * A URL is fetched on a background thread; the image is set if the activity is still alive and no
 * later request was made for the same view. A null or empty URL clears the view.
 */
object ImageLoader {
    /**
     * Used for both connect and read, so a slow host can hold a thread for up to about 10 s for
     * each.
     */
    private const val TIMEOUT_MS = 10_000

    // The last request per view, touched only on the main thread.
    private val lastRequests = WeakHashMap<ImageView, Request>()

    @JvmStatic
    fun with(activity: Activity): Request = Request(activity)

    class Request internal constructor(private val activity: Activity) {
        @DrawableRes
        private var resId = 0
        private var url: String? = null

        // Clears any URL, so the last load call wins.
        fun load(@DrawableRes resId: Int): Request {
            this.resId = resId
            url = null
            return this
        }

        // Clears any resource id, so the last load call wins.
        fun load(url: String?): Request {
            this.url = url
            resId = 0
            return this
        }

        fun into(view: ImageView) {
            // Recorded for every kind of load, so a drawable or a clear set after a URL request
            // also causes that request's later result to be dropped.
            lastRequests[view] = this
            val url = url
            when {
                resId != 0 -> view.setImageResource(resId)
                url.isNullOrEmpty() -> view.setImageDrawable(null)
                else -> Thread {
                    val bitmap = fetch(url)
                    activity.runOnUiThread {
                        // Suppose into(view) is called with URL A and then URL B: A's result finds
                        // B's Request in lastRequests and is dropped. A null bitmap leaves the
                        // view unchanged.
                        if (bitmap != null && ActivityUtil.isAlive(activity) && lastRequests[view] === this) {
                            view.setImageBitmap(bitmap)
                        }
                    }
                }.start()
            }
        }

        // Any IOException, including a malformed URL, gives null, and so does a stream that
        // BitmapFactory cannot decode.
        private fun fetch(url: String): Bitmap? = try {
            val connection = URL(url).openConnection()
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.getInputStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            null
        }
    }
}
