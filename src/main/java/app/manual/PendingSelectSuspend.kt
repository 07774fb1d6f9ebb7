/*
 * Loads the profile whose id waits in ProfileSelection.pendingSelect into the editor form. If that
 * profile no longer exists, it resets the form and shows an error. The pending id is cleared
 * whenever one was set, even when loading returns null or data is being cleared.
 */
package app.manual

import app.content.AppState
import io.welsalin.connect.data.model.DnsMode

internal suspend fun ProxyEditorViewModel.pendingSelectSuspend() {
    val id = ProfileSelection.pendingSelect.value
    if (id != null) {
        if (!AppState.isClearingData.value) {
            val profiles = loadProfiles()
            if (profiles != null) {
                val profile = profiles.firstOrNull { it.id == id }
                if (profile != null) {
                    // Checked again, because clearing may have started while the profiles were
                    // loading.
                    if (!AppState.isClearingData.value) {
                        cancelTest()
                        val state = uiState.value
                        // Non-blank custom DNS servers of the profile, comma separated.
                        val customDns = listOf(profile.customDnsPrimary, profile.customDnsSecondary)
                            .mapNotNull { it?.takeUnless { dns -> dns.isBlank() } }
                            .joinToString(",")
                        // A null username or password becomes an empty string, and the port
                        // becomes text, for example 1080 becomes "1080". The previous test result
                        // is dropped.
                        uiState.value = state.copy(
                            form = ProfileForm(
                                profile.id,
                                profile.name,
                                profile.protocol,
                                profile.host,
                                profile.port.toString(),
                                profile.username ?: "",
                                profile.password ?: "",
                                DnsMode.fromValue(profile.dnsMode),
                                customDns,
                            ),
                            result = null,
                        )
                    }
                } else {
                    reset()
                    uiState.value = uiState.value.copy(error = "This profile was deleted. Create a new profile.")
                }
            }
        }
        // Cleared on every path, so the same selection request is used only once.
        ProfileSelection.pendingSelect.value = null
    }
}
