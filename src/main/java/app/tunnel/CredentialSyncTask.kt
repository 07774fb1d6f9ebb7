package app.tunnel

import app.content.AppState
import app.model.DnsMode
import io.welsalin.connect.data.local.DnsModeSetter

internal suspend fun VpnController.setDnsMode(mode: DnsMode) {
    // Skipped during clearing so the cleared preferences stay empty.
    if (AppState.isClearingData.value) return
    settings.editPreferences(DnsModeSetter(mode))
}
