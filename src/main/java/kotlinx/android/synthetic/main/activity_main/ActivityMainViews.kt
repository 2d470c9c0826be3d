/*
 * Gives any Activity read-only properties for the views of the activity_main layout. Each property
 * calls findViewById with its matching id on every access rather than keeping the view. The lookup
 * searches whatever content view the activity has, so these properties only find views after that
 * layout is set. rb_baidu_news is typed as a plain View; the others use their widget classes.
 */
@file:Suppress("unused", "ObjectPropertyName")

// Hand-written replacement for what the Kotlin Android Extensions plugin (not available for Maven)
// generated for res/layout/activity_main.xml: the views MainActivity reads through
// `import kotlinx.android.synthetic.main.activity_main.*`.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.viewpager2.widget.ViewPager2
import com.elrivel.view.CircleProgressView
import com.elrivel.view.GuidanceView
import com.gj.wifi.R

val Activity.view_montmorillonite_layer: View get() = findViewById(R.id.view_montmorillonite_layer)
val Activity.main_pager: ViewPager2 get() = findViewById(R.id.main_pager)
val Activity.navigation: RadioGroup get() = findViewById(R.id.navigation)
val Activity.rb_home_page: RadioButton get() = findViewById(R.id.rb_home_page)
val Activity.rb_baidu_news: View get() = findViewById(R.id.rb_baidu_news)
val Activity.circleProgressV: CircleProgressView get() = findViewById(R.id.circleProgressV)
val Activity.downloadImage: ImageView get() = findViewById(R.id.downloadImage)
val Activity.main_guidance_view: GuidanceView get() = findViewById(R.id.main_guidance_view)
val Activity.main_guidance_start_layout: View get() = findViewById(R.id.main_guidance_start_layout)
