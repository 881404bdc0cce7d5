/*
 * A base for ad fragments: the subclass gives a layout id and may override loadData. The code that
 * shows the fragment can hand it one AdCloseListener, which is kept in mListener where subclasses
 * can reach it.
 */
package com.briretra.advert.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.briretra.advert.commen.AdConstants

/**
 * Inflates getCreateView() and runs loadData() once the view exists, so subclasses can look up
 * their views there.
 */
abstract class BaseAdFragment : Fragment() {

    protected val TAG = AdConstants.TAG

    /**
     * Null until setAdCloseListener is called, so read it with a null check; a second call
     * replaces the first listener.
     */
    protected var mListener: AdCloseListener? = null

    abstract fun getCreateView(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getCreateView(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
    }

    open fun loadData() {
    }

    fun setAdCloseListener(listener: AdCloseListener) {
        mListener = listener
    }

    interface AdCloseListener {
        fun onAdClose()
    }
}
