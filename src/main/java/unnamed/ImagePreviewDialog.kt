/*
 * Shows an image resource full screen in a translucent, title-less dialog through a zoomable
 * PhotoView, and closes the dialog when its background view is tapped.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import com.github.chrisbanes.photoview.PhotoView
import com.briretra.clock.R

object ImagePreviewDialog {

    fun show(context: Context, imageResId: Int) {
        val dialog = Dialog(
            context,
            android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
        )
        // This must run before setContentView on the next line, because Android rejects window
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_image_preview)

        // 加载图片
        val photoView = dialog.findViewById<PhotoView>(R.id.dialog_photo_view)
        photoView.setImageResource(imageResId)

        // 点击背景关闭对话框
        val background = dialog.findViewById<View>(R.id.dialog_background)
        background.setOnClickListener {
            dialog.dismiss()
        }

        // 显示对话框
        dialog.show()
    }
}
