/*
 * Shows a popup grid of broadcast sound effects and reports the confirmed choice to a listener.
 * Builder.create puts the option list in mData and then calls initPopWindow. getContentViewCus
 * inflates the layout, gives mData to a BroadcastSoundAdapter in a two-column grid and wires close
 * and confirm. Confirm forwards the public selectedData field only when it is non-null, then
 * dismisses in both cases.
 */
package com.briretra.clock.widgets.popuwindow

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briretra.baseproject.base.popuwindow.BasePopWindow
import com.briretra.baseproject.utils.nodoubleclick.AntiShake
import com.briretra.clock.R
import com.briretra.clock.bean.BroadcastSoundOptions
import com.briretra.clock.mvvm.ui.adapter.BroadcastSoundAdapter

//广播音效
class BroadcastSoundPopup private constructor() : BasePopWindow() {

    override fun getContentViewCus(mContext: Activity): View {
        val inflater = mContext.layoutInflater
        view = inflater.inflate(R.layout.popu_broadcast_sound, null)

        val mRv_broadcast_popu: RecyclerView = view.findViewById(R.id.rv_broadcast_sound)
        view.findViewById<FrameLayout>(R.id.ly_ic_close).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.broadcast_sure).setOnClickListener {
            // Keyed on the content root's id; a flagged tap skips both the listener call and the
            // dismiss.
            if (AntiShake.check(view.id)) {// 判断是否多次点击
                return@setOnClickListener
            }
            if (selectedData != null){
                // mListener is lateinit; setOnClickListener has to run before confirm is tapped
                // with a selection, or UninitializedPropertyAccessException is thrown.
                mListener.OnSure(selectedData !!)
            }
            dismiss()
        }

        // Two columns, so e.g. six options lay out as three rows.
        mRv_broadcast_popu.layoutManager = GridLayoutManager(mContext, 2)
        broadcastSoundAdapter = BroadcastSoundAdapter(mData)
        mRv_broadcast_popu.adapter = broadcastSoundAdapter

        return view
    }

    override fun getAnimStyleCus(): Int {
        return R.style.PauseDialogAnimation
    }
    override fun getShowAlphaCus(): Float {
        return 0.5f
    }
    var mData: List<BroadcastSoundOptions> = ArrayList()
    private lateinit var view: View
    var selectedData: BroadcastSoundOptions? = null
    //    点击音效
    var broadcastSoundAdapter: BroadcastSoundAdapter? = null


    class Builder(private val mContext: Activity, val data: List<BroadcastSoundOptions>) {
        private val mPopu: BroadcastSoundPopup
        init {
            mPopu = BroadcastSoundPopup()
        }

        fun create(): BroadcastSoundPopup {
            // The list is stored before initPopWindow so it is ready when getContentViewCus builds
            // the adapter.
            mPopu.mData = data
            mPopu.initPopWindow(mContext)
            return mPopu
        }
    }

    fun setOnClickListener(listener: OnClickListener) {
        mListener = listener
    }
    private lateinit var mListener : OnClickListener

    interface OnClickListener {
        fun OnSure(mBroadcastSoundOptions: BroadcastSoundOptions)
    }
}
