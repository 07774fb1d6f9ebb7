/*
 * Static helpers for two notification channels, vpn_status at low importance and vpn_alerts at
 * high importance, plus two autofill helpers. The create methods only build channel objects and
 * never register them with NotificationManager. Until a caller registers them, the get lookups
 * return null. Channel ids appear as literals in both the create and get methods, so each pair
 * must change together.
 */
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

    /**
     * The caller supplies the display name, while the alerts channel uses a fixed one.
     */
    public static final NotificationChannel createStatusChannel(String name) {
        // The id must match the lookup in getStatusChannel.
        return new NotificationChannel("vpn_status", name, NotificationManager.IMPORTANCE_LOW);
    }

    public static final NotificationChannel getAlertsChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("vpn_alerts");
    }

    public static final void hideBadge(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(false);
    }

    public static final NotificationChannel createAlertsChannel() {
        // High importance lets alerts show as heads-up notifications; the id must match
        // getAlertsChannel.
        return new NotificationChannel("vpn_alerts", "Protection alerts", NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Sets the view's autofill importance to yes, so autofill considers it.
     */
    public static final void markImportantForAutofill(View view) {
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    /**
     * Unchecked cast that throws ClassCastException when obj is not an AutofillCallback.
     */
    public static final AutofillManager.AutofillCallback asAutofillCallback(Object obj) {
        return (AutofillManager.AutofillCallback) obj;
    }
}
