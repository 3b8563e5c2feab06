/*
 * Stand-in for androidx's NotificationManagerCompat (androidx is not served here): asks the
 * platform NotificationManager.
 */
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {

    private final NotificationManager mNotificationManager;

    private NotificationManagerCompat(Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public boolean areNotificationsEnabled() {
        // This stub always asks NotificationManager; androidx falls back below API 24.
        return mNotificationManager.areNotificationsEnabled();
    }
}
