package com.briretra.clock.mvvm.ui.adapter

import com.blankj.utilcode.util.FileUtils
import com.briretra.baseproject.utils.AppManager
import com.briretra.baseproject.widgets.dialog.AskDialog
import com.briretra.clock.bean.AudioBean
import com.briretra.clock.mvvm.ui.activity.AudioRecorderActivity

/**
 * Confirming the delete dialog removes the recording file and its row; the dialog closes itself.
 * Only the chosen row offers delete, so nothing is chosen afterwards.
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
        (AppManager.getAppManager().currentActivity() as AudioRecorderActivity).viewModel.run {
            recordName.value = ""
            recordPath.value = ""
        }
    }
}
