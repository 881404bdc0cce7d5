/*
 * Downloads an image from a URL off the handler's thread and shows it in an ImageView through the
 * handler. Each call to loadImageNormal builds a new cached thread pool, fetches and decodes with
 * getUrlImage, and posts the view with the bitmap to mHandler, which sets the bitmap or skips a
 * null one.
 */
package com.briretra.advert.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Message
import android.widget.ImageView
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

class ImageLoader {

    /**
     * Bound to the looper of the thread that builds this loader, so it must be built on a thread
     * with a looper; returning false lets normal message handling go on.
     */
    private val mHandler: Handler = Handler {
        // 下载失败时没有图片，直接忽略
        val (view, b) = it.obj as Pair<*, *>
        (view as ImageView).setImageBitmap(b as? Bitmap ?: return@Handler false)
        false
    }

    fun loadImageNormal(url: String?, view: ImageView) {
        // A null URL does nothing, so the view keeps its current image.
        if (url == null) {
            return
        }
        // Download and decode run off the handler's thread. The result, which may be null, comes
        // back through the handler together with its view.
        Executors.newCachedThreadPool().execute {
            val bitmap = getUrlImage(url)
            val m = Message.obtain()
            m.what = 0
            m.obj = Pair(view, bitmap)
            mHandler.sendMessage(m)
        }
    }


    /**
     * Returns null when connecting or reading throws, since the exception is only logged, or when
     * decodeStream cannot decode the data.
     */
    private fun getUrlImage(url: String): Bitmap? {
        var img: Bitmap? = null
        try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 6000 //毫秒
            conn.doInput = true
            conn.useCaches = false //不缓存
            conn.connect()
            val input = conn.inputStream //获得图片的数据流
            img = BitmapFactory.decodeStream(input)
            input.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return img
    }


}
