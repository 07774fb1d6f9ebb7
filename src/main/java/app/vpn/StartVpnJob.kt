/*
 * Waits for the first settings value, then starts the VPN only if the session captured by startVpn
 * is unchanged and no data clearing is running. A start that throws becomes a user message.
 */
package app.vpn

import android.content.Context
import app.di.AppContainer
import io.welsalin.connect.data.local.AppSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import app.vpn2.VpnController
import app.content.AppState

class StartVpnJob(private val startedAt: Long, private val viewModel: ProxyViewModel, private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val settings: AppSettings = AppContainer.settings.settings.first()
        if (startedAt == AppState.session.value && !AppState.isClearingData.value) {
            // The profile is resolved again after the suspending settings read, so a profile
            // deleted in the meantime is not started.
            val proxy = viewModel.resolveSelectedProfile()
            if (proxy == null) {
                return
            }
            try {
                VpnController.start(context, proxy, settings)
            } catch (e: Exception) {
                viewModel.messageState.value = "Could not start the VPN. Try again."
            }
        }
    }
}
