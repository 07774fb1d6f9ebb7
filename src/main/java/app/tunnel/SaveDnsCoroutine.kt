package app.tunnel

import io.welsalin.connect.data.local.CustomDnsSetter
import app.content.AppState

/**
 * Stores the primary and secondary custom DNS servers unless [AppState.isClearingData] is set.
 */
class SaveDnsCoroutine(
    @JvmField val viewModel: SettingsViewModel,
    @JvmField val primary: String,
    @JvmField val secondary: String,
) {
    suspend operator fun invoke() {
            // While data is being cleared the request is dropped, not queued or retried.
            if (!AppState.isClearingData.value) {
                viewModel.settings.editPreferences(CustomDnsSetter(primary, secondary))
            }
    }
}
