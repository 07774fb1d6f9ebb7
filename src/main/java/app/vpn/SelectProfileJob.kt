/*
 * Loads the saved proxies on the IO dispatcher and selects the entry whose id matches the current
 * selection. If no id matches, it selects the first saved entry, or null when the list is empty. A
 * null list from LoadProfilesJob leaves both the selection and the message untouched.
 */
package app.vpn

import io.welsalin.connect.data.local.ManualProxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import io.welsalin.connect.data.model.ProxyConfig
import app.content.AppState

class SelectProfileJob(private val viewModel: ProxyViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val profiles: List<ManualProxy>? = withContext(viewModel.ioDispatcher, LoadProfilesJob(viewModel))
        if (profiles == null) {
            return
        }
        val current: ProxyConfig? = viewModel.selectedProfile.value
        var match: ManualProxy? = null
        for (candidate in profiles) {
            // When nothing is selected, current?.id is null, so a saved proxy with a null id would
            // match.
            if (candidate.id == current?.id) {
                match = candidate
                break
            }
        }

        // Keep the current selection if it still exists, else fall back to the first saved proxy
        val profile: ProxyConfig? = if (match == null) {
            profiles.firstOrNull()?.toProxyConfig()
        } else {
            match.toProxyConfig()
        }

        AppState.selectedProfile.value = profile
        viewModel.messageState.value = null
    }
}
