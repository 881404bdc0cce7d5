// Stands in for the kotlin-android-extensions plugin's generated accessors of layout fragment_calender.
package kotlinx.android.synthetic.main.fragment_calender

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.briretra.clock.R
import com.haibin.calendarview.CalendarView

/**
 * requireView() throws while the fragment has no view, where the plugin's accessors give null, and
 * each access looks the view up anew instead of using the plugin's cache.
 */
val Fragment.mCalendarView: CalendarView get() = requireView().findViewById(R.id.mCalendarView)
val Fragment.mCalendarParent: View get() = requireView().findViewById(R.id.mCalendarParent)
val Fragment.mSelectYear: TextView get() = requireView().findViewById(R.id.mSelectYear)
val Fragment.mSelectDay: TextView get() = requireView().findViewById(R.id.mSelectDay)
val Fragment.mSelectLunarYear: TextView get() = requireView().findViewById(R.id.mSelectLunarYear)
val Fragment.mLunarMonth: TextView get() = requireView().findViewById(R.id.mLunarMonth)
val Fragment.mCurrentDayIntro: TextView get() = requireView().findViewById(R.id.mCurrentDayIntro)
val Fragment.mCurrentDayContent: TextView get() = requireView().findViewById(R.id.mCurrentDayContent)
val Fragment.mDayIntro: TextView get() = requireView().findViewById(R.id.mDayIntro)
val Fragment.mClTime: TextView get() = requireView().findViewById(R.id.mClTime)
val Fragment.mClIntro: TextView get() = requireView().findViewById(R.id.mClIntro)
val Fragment.mCurrentDayLayout: View get() = requireView().findViewById(R.id.mCurrentDayLayout)
val Fragment.mConstellationLayout: View get() = requireView().findViewById(R.id.mConstellationLayout)
val Fragment.mYearShow: View get() = requireView().findViewById(R.id.mYearShow)
val Fragment.mCurrentDay: View get() = requireView().findViewById(R.id.mCurrentDay)
val Fragment.mMonthCount: View get() = requireView().findViewById(R.id.mMonthCount)
val Fragment.mSelectDayLayout: View get() = requireView().findViewById(R.id.mSelectDayLayout)
