/*
 * Binds recorded audio items to list rows and handles per-row delete and rename. Each bind
 * restyles the row from isAudioPlaying, which also shows or hides the operator strip holding the
 * delete and rename buttons. Delete opens a confirmation dialog whose answer is handled by an
 * AudioRecorderDeleteListener built from the dialog, this adapter and the item. Rename opens a
 * name dialog. On success it renames the file on disk, updates the item in place, pushes the new
 * name and path into the hosting AudioRecorderActivity's view model and refreshes the whole list.
 */
package com.briretra.clock.mvvm.ui.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.baseproject.widgets.dialog.AskDialog
import com.briretra.clock.R
import com.briretra.clock.bean.AudioBean
import com.briretra.clock.mvvm.ui.activity.AudioRecorderActivity
import com.briretra.clock.widgets.dialog.AudioRecorderNameDialog
import java.io.File

open class AudioRecorderAdapter(
    var mData: List<AudioBean>
) : BaseQuickAdapter<AudioBean, BaseViewHolder>(R.layout.item_audio_recorder, mData) {
    /**
     * Holds the most recent rename dialog. It is replaced on every rename click, and the OnSure
     * callback dismisses whatever this field holds at that moment.
     */
    private lateinit var mDialog: AudioRecorderNameDialog

    override fun convert(holder: BaseViewHolder?, data: AudioBean?) {
        if (holder == null || data == null) {
            return
        }

        var ly_audio_recorder_list = holder.getView<LinearLayout>(R.id.ly_audio_recorder_list)
        var ly_audio_recorder_operator =
            holder.getView<LinearLayout>(R.id.ly_audio_recorder_operator)
        var line_audio_recorder = holder.getView<View>(R.id.line)
        var tv_audio_recorder_title = holder.getView<TextView>(R.id.tv_audio_recorder_title)
        var img_audio_recorder_checked =
            holder.getView<ImageView>(R.id.img_audio_recorder_checked)
        var img_recording_playing = holder.getView<ImageView>(R.id.img_recording_playing)
        var tv_audio_recorder_delete = holder.getView<TextView>(R.id.tv_audio_recorder_delete)
        var tv_audio_recorder_rename = holder.getView<TextView>(R.id.tv_audio_recorder_rename)

        tv_audio_recorder_title.text = data.title

        // Both branches set every styled property because rows are recycled, so a previously
        // highlighted view must be reset when it shows an item that is not playing.
        if (data.isAudioPlaying) {
            tv_audio_recorder_title.setTextColor(ColorUtils.getColor(R.color.white))
            ly_audio_recorder_list.setBackgroundResource(R.color.colorPrimary)
            line_audio_recorder.setBackgroundResource(R.color.color_font_19A3FF)
            ly_audio_recorder_operator.visibility = View.VISIBLE
            img_audio_recorder_checked.visibility = View.VISIBLE
        } else {
            tv_audio_recorder_title.setTextColor(ColorUtils.getColor(R.color.color_heading_primary))
            ly_audio_recorder_list.setBackgroundResource(R.color.white)
            line_audio_recorder.setBackgroundResource(R.color.color_line)
            ly_audio_recorder_operator.visibility = View.GONE
            img_audio_recorder_checked.visibility = View.GONE
        }

        /**
         * 点击删除
         */
        tv_audio_recorder_delete.setOnClickListener {
            // The context is cast to Activity for the dialog builder, so this adapter must be
            // created with an activity context or the cast throws.
            var dialog = AskDialog.Builder(mContext as Activity)
                .setTitle("删除提示")
                .setContent("是否确定删除该录音文件？")
                .build()
            dialog.setOnClickAskDialogListener(AudioRecorderDeleteListener(dialog, this, data))
            dialog.show()
        }

        /**
         * 点击重命名
         */
        tv_audio_recorder_rename.setOnClickListener {
            mDialog = AudioRecorderNameDialog.Builder(mContext as Activity, data)
                .build()
            mDialog.setOutsideCancelable(true)
            mDialog.setOnClickListener(object : AudioRecorderNameDialog.OnClickListener{
                override fun OnSure(content: String) {
                    // The typed text becomes the file name with the extension appended, e.g.
                    // "meeting" gives "meeting.mp3".
                    var path = content + ".mp3"
                    /**
                     * 文件重命名
                     */
                    if (FileUtils.rename(data.filePath, path)){
                        ToastUtils.showShort("修改成功")
                        data.title = content
                        // The stored path is rebuilt inside the audio record directory rather than
                        // from the old path, e.g. the record directory plus "meeting.mp3", while
                        // the title keeps the name without the extension.
                        data.filePath = File(com.briretra.baseproject.utils.FileUtils.getAudioRecordPath(), path).absolutePath
                        // Only the chosen row offers rename, so the complete button hands back its new name and path.
                        (mContext as AudioRecorderActivity).viewModel.recordName.value = content
                        (mContext as AudioRecorderActivity).viewModel.recordPath.value = data.filePath
                        // A full refresh rebinds the renamed title. The dialog is closed only on
                        // success, so a failed rename leaves it open for another try.
                        notifyDataSetChanged()
                        mDialog.dismiss()
                    }else {
                        ToastUtils.showShort("修改失败")
                    }
                }

                override fun OnRefuse() {
                }

            })
            mDialog.show()
        }
    }
}
