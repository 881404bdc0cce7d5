package com.briretra.baseproject.base.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate sets getLayoutRes() as content, then runs initView() and initDatas(). If isOpenBar is
 * still true after that, a white status bar is applied; a subclass that sets its own bar clears it.
 */
public abstract class LibBaseActivity extends BasePermissionAty {

    protected String TAG = getClass().getSimpleName();
    protected boolean isOpenBar = true;
    protected boolean isAgreePrivate = true;
    private final List<Object> mEventSubscribers = new ArrayList<>();

    public abstract int getLayoutRes();

    public abstract void initDatas();

    public void initView() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        initView();
        initDatas();
        if (isOpenBar) {
            setStatusBar(android.R.color.white);
        }
    }

    public void setStatusBar(@ColorRes int color) {
        ImmersionBar.with(this).statusBarColor(color).autoStatusBarDarkModeEnable(true).fitsSystemWindows(true).init();
    }

    /**
     * Subscribers registered here are unregistered in onDestroy.
     */
    public void registerEventBus(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
            mEventSubscribers.add(subscriber);
        }
    }

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    protected void onDestroy() {
        for (Object subscriber : mEventSubscribers) {
            if (EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
        mEventSubscribers.clear();
        super.onDestroy();
    }
}
