package app.vpn

import io.welsalin.connect.data.local.ManualProxy
import kotlinx.coroutines.CoroutineScope

/** Reads the saved proxies; null, with the screen's message set, when they cannot be read. */
class LoadProfilesJob(private val viewModel: ProxyViewModel) : suspend (CoroutineScope) -> List<ManualProxy>? {
    override suspend fun invoke(scope: CoroutineScope): List<ManualProxy>? = try {
        viewModel.manualProxies.readProfiles()
    } catch (e: Exception) {
        viewModel.messageState.value = "Saved profiles could not be read. Existing data was not changed. Try again."
        null
    }
}
