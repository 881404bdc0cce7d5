/*
 * A base fragment that inflates the subclass's layout and then runs its view setup and business
 * steps once the view exists. It also keeps the attached context, a main-thread Handler and
 * EventBus helpers. The helpers check registration first, so a repeated register or unregister
 * does nothing. This class does not track subscribers, so each registerEventBus needs a matching
 * unregisterEventBus.
 */
package com.briretra.baseproject.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * The view is inflated from bindLayout(). Once it is created, initView(view) runs, then
 * doBusiness(mContext). mContext is the context the fragment is attached to.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreateView, so doBusiness gets a non-null context.
     * Nothing in this class clears it on detach.
     */
    protected Context mContext;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    public abstract int bindLayout();

    public abstract void initView(View view);

    public abstract void doBusiness(Context mContext);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(bindLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        doBusiness(mContext);
    }

    /**
     * Skips the call when the subscriber is already registered, so registering twice does not
     * throw.
     */
    public void registerEventBus(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregisterEventBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Passes the back press to the host activity; a fragment may override it.
     */
    public void onBackPressed() {
        // getActivity() returns null while the fragment is detached, and then the back press is
        // dropped.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
