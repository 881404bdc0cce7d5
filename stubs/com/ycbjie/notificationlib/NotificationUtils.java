// Stand-in for YCNotificationLib's NotificationUtils: posts a notification on its own channel.
package com.ycbjie.notificationlib;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationUtils {

    private final Context context;
    private final String channelId;
    private final String channelName;
    private NotificationParams params = new NotificationParams();

    public NotificationUtils(Context context, String channelId, String channelName) {
        this.context = context;
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public NotificationUtils setNotificationParams(NotificationParams params) {
        this.params = params;
        return this;
    }

    public void sendNotification(int notifyId, String title, String content, int icon) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            if (params.sound != null) {
                channel.setSound(params.sound, new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            }
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setOngoing(params.ongoing);
        if (params.sound != null) builder.setSound(params.sound);
        manager.notify(notifyId, builder.build());
    }
}
