// Stand-in for XXPermissions' headless fragment: runs one request and reports it to the callback.
package com.hjq.permissions;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PermissionFragment extends Fragment {

    private List<String> permissions;
    private OnPermissionCallback callback;
    private final List<String> specials = new ArrayList<>();
    private boolean never;

    private final ActivityResultLauncher<String[]> runtimeLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), this::onRuntimeResult);
    private final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> nextSpecial());

    static void start(FragmentActivity activity, List<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            // Recreated by the system: the caller's callback is gone.
            remove();
            return;
        }
        List<String> runtime = new ArrayList<>();
        for (String name : permissions) {
            if (XXPermissions.granted(requireContext(), name)) continue;
            if (XXPermissions.settingsIntent(requireContext(), name) != null) specials.add(name);
            else runtime.add(name);
        }
        if (runtime.isEmpty()) nextSpecial();
        else runtimeLauncher.launch(runtime.toArray(new String[0]));
    }

    private void onRuntimeResult(Map<String, Boolean> result) {
        for (Map.Entry<String, Boolean> e : result.entrySet()) {
            if (!e.getValue() && !shouldShowRequestPermissionRationale(e.getKey())) never = true;
        }
        nextSpecial();
    }

    private void nextSpecial() {
        if (!specials.isEmpty()) {
            settingsLauncher.launch(XXPermissions.settingsIntent(requireContext(), specials.remove(0)));
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String name : permissions) {
            (XXPermissions.granted(requireContext(), name) ? granted : denied).add(name);
        }
        OnPermissionCallback cb = callback;
        remove();
        if (!granted.isEmpty()) cb.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) cb.onDenied(denied, never);
    }

    private void remove() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
