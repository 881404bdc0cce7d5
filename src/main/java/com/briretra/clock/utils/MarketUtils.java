package com.briretra.clock.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.briretra.baseproject.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketUtils {

    public static void openAppStore(Context context) {
        Map<String, List<String>> appStores = new HashMap<>();
        appStores.put("yyb", Arrays.asList("com.tencent.android.qqdownloader"));
        appStores.put("huawei", Arrays.asList("com.huawei.appmarket"));
        appStores.put("oppo", Arrays.asList("com.oppo.market", "com.heytap.market"));
        appStores.put("vivo", Arrays.asList("com.bbk.appstore"));
        appStores.put("mi", Arrays.asList("com.xiaomi.market"));
        // Honor lists the same package as huawei, which is checked earlier, so the honor entry can
        // never be the one chosen.
        appStores.put("honor", Arrays.asList("com.huawei.appmarket"));

        // This order sets the preference; for example, a device with both the oppo and mi stores
        // opens the oppo one.
        List<String> storeOrder = new ArrayList<>(Arrays.asList("huawei", "oppo", "vivo", "mi", "honor", "yyb"));

        PackageManager packageManager = context.getPackageManager();
        List<String> installedPackages = new ArrayList<>();
        for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
            installedPackages.add(packageInfo.packageName);
        }

        String targetPackage = null;
        for (String store : storeOrder) {
            if (appStores.containsKey(store)) {
                List<String> packages = appStores.get(store);
                if (packages != null) {
                    for (String packageName : packages) {
                        if (installedPackages.contains(packageName)) {
                            targetPackage = packageName;
                            break;
                        }
                    }
                }
                // Stops the outer loop once a store package matches.
                if (targetPackage != null) {
                    break;
                }
            }
        }

        // Failures while starting the activity are swallowed, with no toast shown.
        try {
            if (targetPackage != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The listing is for this app's own package id, whichever store opens it.
                String url = "market://details?id=" + context.getApplicationContext().getPackageName();
                intent.setData(Uri.parse(url));
                intent.setPackage(targetPackage);
                // Needed because the activity is started from the application context rather than
                // an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);
            } else {
                ToastUtil.s("没有找到合适的应用商店");
            }
        } catch (Exception ignored) {

        }
    }
}
