package com.briretra.clock.mvvm.ui.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.briretra.clock.R
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * "历史上的今天": today's date and the events of this month and day, read from the asset
 * history.json: {"MM-dd": [{"year": "1969", "title": "…"}, …], …}, one key per day of the year.
 */
class HistoryActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_history

    override fun initDatas() {
        initToolBar(getString(R.string.history_today))
        val today = Date()
        findViewById<TextView>(R.id.tv_history_today).text =
            SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(today)
        val events = loadEvents(SimpleDateFormat("MM-dd", Locale.US).format(today))
        findViewById<TextView>(R.id.tv_history_empty).visibility =
            if (events.length() == 0) View.VISIBLE else View.GONE
        val list = findViewById<LinearLayout>(R.id.ll_history_list)
        for (i in 0 until events.length()) {
            val event = events.optJSONObject(i) ?: continue
            val row = layoutInflater.inflate(R.layout.item_day, list, false)
            row.findViewById<TextView>(R.id.tv_day_year).text = event.optString("year") + "年"
            row.findViewById<TextView>(R.id.tv_day_title).text = event.optString("title")
            list.addView(row)
        }
    }

    /**
     * The day's events, or an empty list when the file or the day is missing.
     */
    private fun loadEvents(day: String): JSONArray = try {
        val json = assets.open("history.json").bufferedReader().use { it.readText() }
        JSONObject(json).optJSONArray(day) ?: JSONArray()
    } catch (e: Exception) {
        JSONArray()
    }
}
