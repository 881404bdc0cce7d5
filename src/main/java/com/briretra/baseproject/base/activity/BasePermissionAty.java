package com.briretra.baseproject.base.activity;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.briretra.baseproject.utils.permission.XPermissionUtils;

/**
 * Hands permission results on to XPermissionUtils, which holds the listener of the last request.
 */
public abstract class BasePermissionAty extends AppCompatActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
