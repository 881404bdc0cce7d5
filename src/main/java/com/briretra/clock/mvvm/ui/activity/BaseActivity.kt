/*
 * Base class for the app's activities, adding a shared toolbar setup and a launch helper.
 * initToolBar expects the layout to contain mTopTitle and mBackView.
 */
package com.briretra.clock.mvvm.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.briretra.baseproject.base.activity.LibBaseActivity
import com.briretra.clock.R

abstract class BaseActivity : LibBaseActivity() {

    /**
     * The title defaults to black text. With backFinish true the back icon finishes directly;
     * otherwise it goes through onBackPressed so subclass overrides run.
     */
    open fun initToolBar(title: String, isTextWhite: Boolean = false, backFinish: Boolean = true) {
        findViewById<TextView>(R.id.mTopTitle).apply {
            text = title
            setTextColor(if (isTextWhite) Color.WHITE else Color.BLACK)
        }
        findViewById<ImageView>(R.id.mBackView).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                if (backFinish) finish()
                else onBackPressed()
            }
        }
    }

    open fun start(context: Context) {
        // javaClass is the runtime subclass, so calling this on an instance launches another
        // activity of that same type.
        context.startActivity(Intent(context, javaClass))
    }

}
