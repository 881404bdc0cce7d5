/*
 * Forwards dialog clicks to a delegate listener until the dialog's window detaches, then drops the
 * delegate reference. Build it with wrap and give it to the dialog, then call clearOnDetach once
 * the dialog has a window; if the window or decor view is still null, nothing is registered and
 * the delegate is kept.
 */
package com.briretra.clock.listener

import android.content.DialogInterface
import android.view.ViewTreeObserver
import androidx.appcompat.app.AlertDialog

class DetachableClickListener(delegate: DialogInterface.OnClickListener?)
    : DialogInterface.OnClickListener {

    private var delegateOrNull: DialogInterface.OnClickListener? = delegate

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // After detach the delegate is null, so any later click does nothing.
        delegateOrNull?.onClick(dialog, which)
    }

    // Drops the delegate once the dialog's window is detached, so the dialog does not keep it alive
    fun clearOnDetach(dialog: AlertDialog) {
        dialog.window?.decorView?.viewTreeObserver
            ?.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
                override fun onWindowAttached() {}
                override fun onWindowDetached() {
                    dialog.window?.decorView?.viewTreeObserver?.removeOnWindowAttachListener(this)
                    delegateOrNull = null
                }
            })
    }

    companion object {
        fun wrap(delegate: DialogInterface.OnClickListener?)
                = DetachableClickListener(delegate)
    }
}
