/*
 * Shows a dialog that lists the permissions the alarm needs, or a single storage permission when
 * `type` is "file". Each row shows whether that permission is granted and has a button that starts
 * the grant flow. `show()` rebuilds the rows from live grant checks and skips showing when every
 * row is enabled. Tapping a row registers a `PermissionUtil` listener that marks the row enabled
 * and redraws, then starts the matching system request. `close()` dismisses once at least three
 * rows are enabled or ignored.
 */
package com.briretra.clock.widgets.dialog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.permissions.XXPermissions;
import com.briretra.clock.R;
import com.briretra.clock.app.MyApplication;
import com.briretra.clock.bean.PermissionSimpleEntity;
import com.briretra.clock.mvvm.ui.activity.ClockReadActivity;
import com.briretra.clock.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionClockShowDialog extends BaseDialog implements View.OnClickListener {
    /**
     * This one list instance is handed to the adapter, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old rows.
     */
    private final List<PermissionSimpleEntity> datas = new ArrayList<>();
    private ImageView id_cancel_tv;
    private TextView id_title_tv;
    private RecyclerView id_lisview_permission;

    boolean isFirsterClick1 = true;
    boolean isFirsterClick2 = true;
    /**
     * Marker for rows with no runtime permission behind them; such rows label their button "去检查"
     * and open `ClockReadActivity` instead of a system request.
     */
    String otherPermission = "otherPermission";
    /**
     * `null` selects the alarm permission set and "file" selects the storage set. Any other value
     * leaves the title unchanged and yields an empty row list, so `show()` never displays the
     * dialog.
     */
    private String type;
    public static final String SIMPLE_FILE = "file";
    public PermissionClockShowDialog(@NonNull Context context, String type) {
        // The `findViewById` calls below return views only once the base constructor has inflated
        // the layout from `getContentView()`.
        super(context);
        this.type = type;
        id_cancel_tv = findViewById(R.id.id_cancel_tv);
        id_cancel_tv.setOnClickListener(this);
        id_title_tv = findViewById(R.id.id_title_tv);
        if(type == null) {
            id_title_tv.setText("闹钟需要的权限");
        } else {
            switch (type) {
                case SIMPLE_FILE:
                    id_title_tv.setText("使用所需权限");
                    break;
            }
        }
        id_lisview_permission = findViewById(R.id.id_lisview_permission);
        id_lisview_permission.setLayoutManager(new LinearLayoutManager(context));
        id_lisview_permission.setItemAnimator(new DefaultItemAnimator());
        // The adapter reads `datas` directly, so every rebind after `notifyDataSetChanged` picks
        // up the current `enable` and ignore state of each entity.
        BaseQuickAdapter<PermissionSimpleEntity, BaseViewHolder> adapter = new BaseQuickAdapter<PermissionSimpleEntity, BaseViewHolder>(R.layout.adapter_simple_permossion2, datas) {
            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, PermissionSimpleEntity entity) {
                if (entity.getTopTipDetialString() != null) {
                    baseViewHolder.setText(R.id.id_top_tip_detail_tv, entity.getTopTipDetialString());
                }
                if (entity.getTopMainTip() == null) {
                    baseViewHolder.getView(R.id.id_top_tip).setVisibility(View.GONE);
                } else {
                    baseViewHolder.getView(R.id.id_top_tip).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.id_top_tip, entity.getTopMainTip());
                }
                baseViewHolder.getView(R.id.id_go).setVisibility(View.VISIBLE);

                // Enabled rows read "已允许" in grey on a grey shape. Other rows get a blue label:
                // "去检查" for `otherPermission` rows and "去允许" for the rest.
                String textString = entity.permissionString.equals(otherPermission) ? "去检查" : "去允许";
                baseViewHolder.setText(R.id.id_go, entity.isEnable() ? "已允许" : textString);
                baseViewHolder.setTextColor(R.id.id_go, entity.isEnable() ? Color.parseColor("#cccccc") : Color.parseColor("#147EFF"));
                baseViewHolder.getView(R.id.id_go).setBackgroundResource(entity.isEnable() ? R.drawable.shape_gray : R.drawable.shape_orage_2);

                baseViewHolder.getView(R.id.id_top_iv).setVisibility(View.GONE);
                baseViewHolder.setText(R.id.id_top_tip_tv, entity.getTopTip());
                baseViewHolder.setText(R.id.id_bottom_tip_tv, entity.getBottomTip());
                // Hidden first on every bind, so a recycled row view never keeps an ignore button
                // from a previous entity.
                baseViewHolder.getView(R.id.id_gnore).setVisibility(View.GONE);
                // The extra button appears only on rows that are not yet enabled and have
                // `isHadIgnore` set. Its label and action depend on `type`.
                if(!entity.isEnable() && entity.isHadIgnore) {
                    if (type == null) {
                        baseViewHolder.getView(R.id.id_gnore).setVisibility(View.VISIBLE);
                        baseViewHolder.setTextColor(R.id.id_gnore, Color.parseColor("#147EFF"));
                        baseViewHolder.getView(R.id.id_gnore).setBackgroundResource(R.drawable.shape_orage_2);
                        baseViewHolder.setText(R.id.id_gnore, "忽略");
                        baseViewHolder.setOnClickListener(R.id.id_gnore, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Re-reads the real grant states, redraws, then lets `close()`
                                // decide whether enough rows are satisfied to dismiss.
                                getListByAction();
                                notifyDataSetChanged();
                                close();
                            }
                        });
                    } else if (SIMPLE_FILE.equals(type)) {
                        baseViewHolder.getView(R.id.id_gnore).setVisibility(View.VISIBLE);
                        baseViewHolder.setTextColor(R.id.id_gnore, Color.parseColor("#147EFF"));
                        baseViewHolder.getView(R.id.id_gnore).setBackgroundResource(R.drawable.shape_orage_2);
                        baseViewHolder.setText(R.id.id_gnore, "取消");
                        baseViewHolder.setOnClickListener(R.id.id_gnore, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                            }
                        });
                    }
                }

                // Tapping anywhere on the row dispatches on `permissionString` to the matching
                // request flow.
                baseViewHolder.setOnClickListener(R.id.id_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (entity.permissionString) {
                            case Manifest.permission.POST_NOTIFICATIONS:
                                // The listener is registered before the request starts, so the
                                // grant result reaches this entity and flips only its row to
                                // enabled.
                                PermissionUtil.INSTANCE.setMListener(new PermissionUtil.PermissionListener() {
                                    @Override
                                    public void onGranted() {
                                        entity.setEnable(true);
                                        notifyDataSetChanged();
                                    }
                                });
                                PermissionUtil.INSTANCE.requestNotifyPermission(context);
                                break;
                            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                                PermissionUtil.INSTANCE.setMListener(new PermissionUtil.PermissionListener() {
                                    @Override
                                    public void onGranted() {
                                        entity.setEnable(true);
                                        notifyDataSetChanged();
                                    }
                                });
                                PermissionUtil.INSTANCE.requestFloatWindowPermission(context);
                                break;
                            case Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS:
                                PermissionUtil.INSTANCE.setMListener(new PermissionUtil.PermissionListener() {
                                    @Override
                                    public void onGranted() {
                                        entity.setEnable(true);
                                        notifyDataSetChanged();
                                    }
                                });
                                PermissionUtil.INSTANCE.requestIgnoreBatteryPermission(context);
                                break;
                            // This literal equals the `otherPermission` field value. The row is
                            // not marked enabled here; it stays disabled until the list is rebuilt
                            // or changed elsewhere.
                            case "otherPermission":
                                ClockReadActivity readActivity = new ClockReadActivity();
                                readActivity.start(context);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        };
        id_lisview_permission.setAdapter(adapter);
    }
    /**
     * Opens this app's system details page using the application context. `FLAG_ACTIVITY_NEW_TASK`
     * is needed because a non-Activity context has no task to launch into.
     */
    public void openNormalPermission() {
        Context context = MyApplication.getInstance();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // 根据包名打开对应的设置界面
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Rebuilds rows before showing. If every row is already enabled, the method hides a visible
     * dialog and returns. An exception while building is only printed, and the dialog is then
     * shown anyway.
     */
    @Override
    public void show() {
        try {
            bulidDatas();
            if(isAllEnable()) {
                if(isShowing()) {
                    dismiss();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.show();
    }

    /**
     * Returns true for an empty list, which is why an unknown `type` never shows the dialog.
     */
    public boolean isAllEnable() {
        for (PermissionSimpleEntity data : datas) {
            if (!data.isEnable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The null checks let this run before the adapter is attached; the rows are still rebuilt in
     * that case.
     */
    public void bulidDatas() {
        getListByAction();
        if(id_lisview_permission != null && id_lisview_permission.getAdapter() != null) {
            id_lisview_permission.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Grant state is read fresh on each call. With `type` null, the two `otherPermission` rows are
     * always built as not enabled, so `isAllEnable()` is false and `show()` displays the dialog.
     */
    private void getListByAction() {
        datas.clear();
        if(type == null) {
            PermissionSimpleEntity builder = new PermissionSimpleEntity();
            builder.setTopTip("允许通知");
            builder.setTopMainTip("闹钟需要的核心权限（拒绝将会无法正常工作）");
            builder.setEnable(XXPermissions.isGranted(context, "android.permission.NOTIFICATION_SERVICE"));
            builder.setBottomTip("用于闹钟大师在设定的时间点进行显示通知，拒绝后闹钟有可能无法响起");

            builder.isScreenPermission = true;
            builder.permissionString = Manifest.permission.POST_NOTIFICATIONS;
            datas.add(builder);

            builder = new PermissionSimpleEntity();
            builder.setTopTip("允许悬浮窗");
            builder.setEnable(XXPermissions.isGranted(context, Manifest.permission.SYSTEM_ALERT_WINDOW));
            builder.setBottomTip("用于闹钟响铃后正常在屏幕显示，拒绝后无法在屏幕显示闹钟或关闭闹钟");
            builder.permissionString = Manifest.permission.SYSTEM_ALERT_WINDOW;
            datas.add(builder);

            builder = new PermissionSimpleEntity();
            builder.setTopTip("允许自启动");
            builder.setEnable(false);
            builder.setBottomTip("用于应用在后台运行而不被系统关闭，拒绝后闹钟被关闭时无法自启动响起");
            builder.permissionString = otherPermission;
            datas.add(builder);

            builder = new PermissionSimpleEntity();
            builder.setTopTip("锁定后台任务");
            builder.setEnable(false);
            builder.setBottomTip("用于应用在后台运行而不被系统关闭，拒绝后闹钟会被系统清除导致有可能无法响起");
            builder.permissionString = otherPermission;
            datas.add(builder);
        } else {
            switch (type) {
                case SIMPLE_FILE:
                    PermissionSimpleEntity builder = new PermissionSimpleEntity();
                    builder.setTopTip("存储空间");
                    builder.setTopMainTip("拒绝权限将无法正常使用");
                    // Storage is checked through `ContextCompat` against `WRITE_EXTERNAL_STORAGE`,
                    // unlike the alarm rows, which use `XXPermissions`.
                    builder.setEnable(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                    builder.setBottomTip("用于查看、编辑、下载视频文件，拒绝后将无法正常使用超级录屏");
                    builder.permissionString = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    // Makes the not-granted storage row show the "取消" button, which just
                    // dismisses.
                    builder.isHadIgnore = true;
                    datas.add(builder);
                    break;
            }
        }
    }

    /**
     * Only the cancel icon registers this listener, so any click here cancels the dialog.
     */
    @Override
    public void onClick(View view) {
        cancel();
        view.getId();
    }

    /**
     * Re-reads the grants and then dismisses if the count check in `close()` passes.
     */
    public void reFresh() {
        bulidDatas();
        close();
    }

    /**
     * Counts rows that are enabled or flagged `isIgnore` and dismisses at three or more. Example:
     * with notifications and overlay granted and neither other row ignored, `i` is 2 and the
     * dialog stays open.
     */
    public void close() {
        int i = 0;
        for(PermissionSimpleEntity entity : datas) {
            if(entity.isEnable() || entity.isIgnore) {
                ++i;
            }
        }
        Log.e(getClass().getSimpleName(),"DialogDismiss " + (i >= 3));
        if(i >= 3) {
            this.dismiss();
        }
    }

    /**
     * With no rows yet this falls back to a full rebuild. Otherwise it keeps the current row
     * states, redraws, and runs the dismiss check.
     */
    public void reFreshByRecord() {

        if(datas.size() == 0) {
            reFresh();
            return;
        }
        for(PermissionSimpleEntity entity : datas) {
        }
        if(id_lisview_permission != null && id_lisview_permission.getAdapter() != null) {
            id_lisview_permission.getAdapter().notifyDataSetChanged();
        }
        close();
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_permission_show;
    }
}
