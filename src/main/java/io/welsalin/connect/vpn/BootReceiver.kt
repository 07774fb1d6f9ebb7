/*
 * Defines a broadcast receiver whose onReceive returns at once, ignoring its context and intent.
 */
package io.welsalin.connect.vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Intentionally does nothing on boot.
    }
}
