/*
 * Explains to the user why the app needs a permission, chosen by mType from the companion
 * constants. On onCreate, initDatas builds one PermissionInfo row saying whether the permission is
 * already granted, sets the explanation text, and stores the permission or permissions to ask for
 * in mPermissions. The submit button hands that value to XXPermissions and closes the dialog; the
 * callback only reports the outcome by toast. The three storage cases share getStoragePermission,
 * which picks different permissions depending on the Android 13 check.
 */
package com.briretra.clock.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.briretra.baseproject.utils.AppManager
import com.briretra.baseproject.utils.ToastUtil
import com.briretra.clock.R
import com.briretra.clock.bean.PermissionInfo
import com.briretra.clock.mvvm.ui.adapter.PermissionAdapter

class PermissionListDialog(val mContext: Context, private val mType: Int) : Dialog(mContext,R.style.dialog) {
    /**
     * Each constant is a value for the mType constructor argument and picks one branch of
     * initDatas.
     */
    companion object{
        //闹钟存储权限
        const val PERMISSION_CLOCK_STORAGE =1001
        //app版本更新存储权限
        const val PERMISSION_UPDATE_VERSION_STORAGE =1002
        //自定义文件存储
        const val PERMISSION_CUSTOMER_FILES_STORAGE =1003
        //录音
        const val PERMISSION_RECORDING =1004
    }
    /**
     * Typed Any because it holds a single String for recording and an Array<String> for storage;
     * requestPermission branches on the runtime type.
     */
    private lateinit var mPermissions: Any
    private val mPermissionDatas: MutableList<PermissionInfo> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission_list_layout)
        // Runs before initAdapter so the list already contains its row when the adapter is built,
        // with no later change notice needed.
        initDatas()
        initAdapter()
        findViewById<TextView>(R.id.mDialogSubmit).setOnClickListener {
            requestPermission(mPermissions)
        }
        findViewById<ImageButton>(R.id.btn_close).setOnClickListener { dismiss() }
    }

    private fun initAdapter() {
        val linearLayoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.mPermissionList).layoutManager = linearLayoutManager
        val mPermissionAdapter = PermissionAdapter(mPermissionDatas)
        findViewById<RecyclerView>(R.id.mPermissionList).adapter = mPermissionAdapter
    }

    /**
     * The clear keeps the list at exactly one row if this runs again; an unmatched mType leaves it
     * empty and the text unchanged.
     */
    private fun initDatas() {
        mPermissionDatas.clear()
        when(mType)
        {
            PERMISSION_CLOCK_STORAGE->{
                findViewById<TextView>(R.id.mDialogContent).text = mContext.getString(R.string.per_list_content,"设置闹钟铃声")
                val isPerGranted =
                    XXPermissions.isGranted(mContext, getStoragePermission())
                mPermissionDatas.add(PermissionInfo("存储空间",
                    "用于读取本地闹钟铃声，拒绝后将无法响铃",
                    R.mipmap.ic_permission,
                    isPerGranted))
                // Calls getStoragePermission a second time; the call already assigns mPermissions
                // as a side effect, so this assignment stores the same kind of array again.
                mPermissions = getStoragePermission()
            }
            PERMISSION_RECORDING->{
                findViewById<TextView>(R.id.mDialogContent).text = mContext.getString(R.string.per_list_content,"录音")
                val isRecording =
                    XXPermissions.isGranted(mContext, android.Manifest.permission.RECORD_AUDIO)
                mPermissionDatas.add(PermissionInfo("录音",
                    "用于录音，拒绝后无法录音",
                    R.mipmap.ic_permission,
                    isRecording))
                mPermissions = android.Manifest.permission.RECORD_AUDIO
            }
            PERMISSION_UPDATE_VERSION_STORAGE->{
                findViewById<TextView>(R.id.mDialogContent).text = mContext.getString(R.string.per_list_content,"APP升级")
                val isPerGranted =
                    XXPermissions.isGranted(mContext, getStoragePermission())
                mPermissionDatas.add(PermissionInfo("存储空间",
                    "用于应用更新至最新版本，拒绝后无法进行应用更新至最新版本",
                    R.mipmap.ic_permission,
                    isPerGranted))
                mPermissions = getStoragePermission()
            }
            PERMISSION_CUSTOMER_FILES_STORAGE->{
                findViewById<TextView>(R.id.mDialogContent).text = mContext.getString(R.string.per_list_content,"文件传输")
                val isPerGranted =
                    XXPermissions.isGranted(mContext, getStoragePermission())
                mPermissionDatas.add(PermissionInfo("存储空间",
                    "用于读取本地文件，拒绝后将无法发送文件",
                    R.mipmap.ic_permission,
                    isPerGranted))
                mPermissions = getStoragePermission()
            }
        }
    }

    /**
     * On the Android 13 path, four media read permissions are requested together; on every other
     * path, only WRITE_EXTERNAL_STORAGE is requested.
     */
    private fun getStoragePermission():Array<String>{
        val permissions = if (AppManager.getAppManager().isAndroid13) {
            arrayOf(
                android.Manifest.permission.READ_MEDIA_AUDIO,
                android.Manifest.permission.READ_MEDIA_VIDEO,
                android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            )
        } else {
            arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // This side effect means any caller, even one that only wants the grant check, overwrites
        // mPermissions.
        this.mPermissions = permissions
        return permissions
    }

    /**
     * Accepts the loosely typed mPermissions and turns each supported shape into vararg permission
     * strings; a value of any other type makes no request.
     */
    private fun requestPermission(permission: Any?) {
        val callback = object : OnPermissionCallback {

            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                ToastUtil.s("获取权限成功")
            }

            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                // never is true when the denial is permanent, so the system dialog can no longer
                // be shown and the user is sent to the settings page instead.
                if (never) {
                    ToastUtil.s("被永久拒绝授权，请手动授予权限")
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(mContext)
                } else {
                    ToastUtil.s("获取权限失败")
                }
            }
        }
        when (permission) {
            is String -> {
                XXPermissions.with(mContext).permission(permission).request(callback)
            }

            is Array<*> -> {
                // The cast is unchecked, so an array holding non-String elements would fail only
                // when the elements are read.
                XXPermissions.with(mContext).permission(*(permission as Array<out String>)).request(callback)
            }

            is List<*> -> {
                // Each element is turned into text with toString, so list elements of any type
                // pass through as their string form.
                XXPermissions.with(mContext).permission(
                    *permission.map { it.toString() }.toTypedArray()
                ).request(callback)
            }
        }
        // Runs right after the request call returns, not from the callback, so the dialog closes
        // however the user later answers.
        dismiss()
    }
}
