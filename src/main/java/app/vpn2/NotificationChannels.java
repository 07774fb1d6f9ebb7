package app.vpn2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.view.View;
import android.view.autofill.AutofillManager;

public abstract class NotificationChannels {
    public static final void setAlertsDescription(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("Kill switch and protection interruption alerts");
    }

    public static final NotificationChannel getStatusChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("vpn_status");
    }

    public static final void initialize() {
    }

    public static final NotificationChannel createStatusChannel(String str) {
        // Importance 2 is IMPORTANCE_LOW; the id must match the lookup in getStatusChannel.
        return new NotificationChannel("vpn_status", str, 2);
    }

    public static final NotificationChannel getAlertsChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("vpn_alerts");
    }

    public static final void hideBadge(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(false);
    }

    public static final NotificationChannel createAlertsChannel() {
        // Importance 4 is IMPORTANCE_HIGH, so alerts can show as heads-up notifications; the id
        // must match getAlertsChannel.
        return new NotificationChannel("vpn_alerts", "Protection alerts", 4);
    }

    public static final void markImportantForAutofill(View view) {
        // 1 is IMPORTANT_FOR_AUTOFILL_YES.
        view.setImportantForAutofill(1);
    }

    public static final AutofillManager.AutofillCallback asAutofillCallback(Object obj) {
        // Unchecked cast; an argument that is not a callback throws ClassCastException.
        return (AutofillManager.AutofillCallback) obj;
    }
}
