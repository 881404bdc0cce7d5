package com.briretra.clock.mvvm.ui.adapter

import com.blankj.utilcode.util.FileUtils
import com.briretra.baseproject.widgets.dialog.AskDialog
import com.briretra.clock.bean.AudioBean

/**
 * Confirming the delete dialog removes the recording file and its row; the dialog closes itself.
 */
class AudioRecorderDeleteListener(
    @Suppress("UNUSED_PARAMETER") dialog: AskDialog,
    private val mAdapter: AudioRecorderAdapter,
    private val mData: AudioBean
) : AskDialog.OnClickAskDialogListener {

    override fun onClickCancel() {
    }

    override fun onClickSure() {
        FileUtils.delete(mData.filePath)
        mAdapter.data.remove(mData)
        mAdapter.notifyDataSetChanged()
    }
}
