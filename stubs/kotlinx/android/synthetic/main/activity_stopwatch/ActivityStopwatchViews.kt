// Stands in for the kotlin-android-extensions plugin's generated accessors of layout activity_stopwatch.
package kotlinx.android.synthetic.main.activity_stopwatch

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.briretra.clock.R

/**
 * Each access calls findViewById anew; the plugin's accessors cache each found view per activity.
 */
val Activity.iv_switch_stopwatch: ImageView get() = findViewById(R.id.iv_switch_stopwatch)
val Activity.iv_stopwatch_reset: ImageView get() = findViewById(R.id.iv_stopwatch_reset)
val Activity.iv_stopwatch_remark: ImageView get() = findViewById(R.id.iv_stopwatch_remark)
val Activity.item_stopwatch_header: View get() = findViewById(R.id.item_stopwatch_header)
val Activity.rv_stopwatch_remark_list: RecyclerView get() = findViewById(R.id.rv_stopwatch_remark_list)
