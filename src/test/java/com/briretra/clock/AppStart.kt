package com.briretra.clock

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.briretra.baseproject.utils.nodoubleclick.AntiShake
import com.briretra.clock.app.MyApplication
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StandInServer
import java.io.File
import java.time.Duration

/**
 * Starts the app as Android would, on Robolectric (its host here), against the stand-in servers, and lets it
 * go its own way; each screen reached is saved as a PNG and a text file of its visible texts.
 * `mvn test -Dtest=StartApp` runs it; the job tests use it too.
 */
class AppStart(private val screens: File? = null) {
    val server = AppStart.server
    val app = RuntimeEnvironment.getApplication() as MyApplication
    var current: Activity? = null
    private var shot = 0

    init {
        // AntiShake keeps tap times in a static map, but each test starts Robolectric's clock anew
        (AntiShake::class.java.getDeclaredField("sLastTimes").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        System.setProperty("clock.api", server.apiBase())
        System.setProperty("clock.tts.url", server.ttsUrl())
        // The system creates the manifest's content providers when the process starts; Robolectric only when first asked.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    /** The launcher's start, as the system does it. */
    fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return open(Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get())
    }

    /** A later start (consent given earlier): launcher, splash, main screen. */
    fun main(): Activity {
        DataManger.getInstance().setIsAgreePrivacy(true)
        launch()
        next()
        return next()
    }

    /** Clicks a view of the current screen (a showing dialog first) and runs the looper. */
    fun click(id: Int) {
        (dialog()?.findViewById(id) ?: current!!.findViewById<View>(id)).performClick()
        idle()
    }

    private fun open(activity: Activity): Activity {
        current = activity
        idle()
        save(activity.javaClass.simpleName)
        return activity
    }

    /** Runs the main looper (and real time, for the app's network threads) until the app starts its next activity. */
    fun next(timeout: Duration = Duration.ofSeconds(20)): Activity {
        val end = System.nanoTime() + timeout.toNanos()
        while (System.nanoTime() < end) {
            val started = shadowOf(app).nextStartedActivity
            if (started != null) {
                val cls = Class.forName(started.component!!.className) as Class<Activity>
                return open(Robolectric.buildActivity(cls, started).setup().get())
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        throw AssertionError("no activity started after ${current?.javaClass?.simpleName}")
    }

    fun idle(time: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(time)

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Saves the current screen (with a showing dialog drawn over it) as NN-name.png and NN-name.txt. */
    fun save(name: String) {
        val dir = screens ?: return
        dir.mkdirs()
        val decor = current!!.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        val texts = texts(decor)
        dialog()?.window?.decorView?.let { d ->
            canvas.drawColor(Color.argb(128, 0, 0, 0))
            canvas.save()
            canvas.translate((bitmap.width - d.width) / 2f, (bitmap.height - d.height) / 2f)
            d.draw(canvas)
            canvas.restore()
            texts += texts(d)
        }
        val base = File(dir, "%02d-%s".format(++shot, name))
        File("$base.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File("$base.txt").writeText(texts.joinToString("\n") + "\n")
    }

    fun texts(v: View): MutableList<String> {
        val out = mutableListOf<String>()
        if (!v.isShown || !v.getGlobalVisibleRect(Rect())) return out
        if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) out += texts(v.getChildAt(i))
        return out
    }

    companion object {
        /** One for the test JVM: the app keeps its API client, and so the server's address, once made. */
        val server: StandInServer by lazy { StandInServer.start() }
    }
}
