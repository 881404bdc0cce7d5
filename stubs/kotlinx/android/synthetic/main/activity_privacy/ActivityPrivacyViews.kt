// Stands in for the kotlin-android-extensions plugin's generated accessors of layout activity_privacy.
package kotlinx.android.synthetic.main.activity_privacy

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.briretra.clock.R

/**
 * Each access calls findViewById anew; the plugin's accessors cache each found view per activity.
 */
val Activity.mPermissionToastLayout: View get() = findViewById(R.id.mPermissionToastLayout)
val Activity.mPrivacyDeal: TextView get() = findViewById(R.id.mPrivacyDeal)
val Activity.mPrivacyToast: TextView get() = findViewById(R.id.mPrivacyToast)
val Activity.mPrivacyDealView: ImageView get() = findViewById(R.id.mPrivacyDealView)
val Activity.privacy_agree: TextView get() = findViewById(R.id.privacy_agree)
val Activity.privacy_refuse: View get() = findViewById(R.id.privacy_refuse)
