package app.callbacks

import app.content.AppState
import app.tunnel.SettingsViewModel
import app.vpn2.DebugLog

/** The last step of clearing data: local log lines, the tunnel's state and a new session. */
class ClearDataReset(private val controller: SettingsViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        synchronized(DebugLog) { DebugLog.recentLines.clear() }
        app.vpn2.VpnController.reset()
        controller.appList.value = emptyList()
        // Screens reload what they show when the session changes.
        AppState.session.value += 1
    }
}
