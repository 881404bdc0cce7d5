// Stands in for the kotlin-android-extensions plugin's generated accessors of layout activity_main.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.briretra.clock.R
import com.briretra.clock.widgets.MyNavigationBar

/**
 * Each access calls findViewById anew; the plugin's accessors cache each found view per activity.
 */
val Activity.mViewPager: ViewPager get() = findViewById(R.id.mViewPager)
val Activity.mMyNavigationBar: MyNavigationBar get() = findViewById(R.id.mMyNavigationBar)
val Activity.mCalenderAdContainer: ViewGroup get() = findViewById(R.id.mCalenderAdContainer)
val Activity.mToolAdContainer: ViewGroup get() = findViewById(R.id.mToolAdContainer)
val Activity.mSettingAdContainer: ViewGroup get() = findViewById(R.id.mSettingAdContainer)
