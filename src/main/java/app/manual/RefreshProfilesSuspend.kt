/*
 * Reloads the stored profiles into the UI state, then copies the DNS defaults from settings into
 * an untouched new form.
 */
package app.manual

import app.content.AppState
import io.welsalin.connect.data.model.DnsMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal suspend fun ProxyEditorViewModel.refreshProfilesSuspend(generation: Long) {
    // Read the profiles on the IO dispatcher.
    val result = withContext(ioDispatcher) { loadProfiles() ?: return@withContext null }
    val profiles = result ?: return
    // Resets the form when the profile being edited is no longer stored.
    if (uiState.value.form.id != null && profiles.none { it.id == uiState.value.form.id }) {
        reset()
    }
    uiState.value = uiState.value.copy(list = profiles, error = null)

    val settings = settingsFlow.first()
    // Skips the DNS step if clearing started or the session generation changed during the settings
    // read.
    if (AppState.isClearingData.value || generation != AppState.session.value) return

    dnsMode = settings.dnsMode
    customDns = listOf(settings.customDnsPrimary, settings.customDnsSecondary)
        .filterNot { it.isBlank() }
        .joinToString(",")

    val form = uiState.value.form
    // The defaults go only into a blank new non-HTTP form that is still on proxy DNS, so user
    // edits stay untouched.
    if (form.id == null && form.protocol != "HTTP" && form.host.isBlank() && form.dnsMode == DnsMode.PROXY && form.customDns.isBlank()) {
        uiState.value = uiState.value.copy(form = form.copy(dnsMode = dnsMode, customDns = customDns))
    }
}
