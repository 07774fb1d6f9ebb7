/*
 * Holds the state used to start the VPN from a saved manual proxy. The constructor takes the
 * status and proxy flows from VpnController and the selection from AppState. It creates flows for
 * the IP lookup result and a user message, then launches ObserveStateJob to follow session
 * changes. startVpn clears the message and checks the selection through resolveSelectedProfile. It
 * then launches StartVpnJob tagged with the current session, and that job repeats the check before
 * it calls VpnController. Other jobs in the package write ipLookupState, messageState and
 * selectedProfile directly.
 */
package app.vpn

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.AppContainer
import io.welsalin.connect.data.local.ManualProxy
import io.welsalin.connect.data.local.ManualProxyCodec
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import io.welsalin.connect.data.model.ProxyConfig
import app.vpn2.VpnController
import app.vpn2.VpnStatus
import app.content.AppState

class ProxyViewModel : ViewModel() {
    var connectionJob: Job? = null
    val manualProxies: ManualProxyCodec
    val vpnState: StateFlow<VpnStatus>
    val activeProxy: StateFlow<ProxyConfig?>
    val ioDispatcher: CoroutineDispatcher
    /**
     * RefreshIpLookupJob calls this fetcher and treats a null result or an exception as a failed
     * lookup.
     */
    val proxyFetcher: suspend (String, ProxyConfig?) -> String?

    val selectedProfile: MutableStateFlow<ProxyConfig?>

    val ipLookupState: MutableStateFlow<IpLookupState>

    val ipLookupFlow: StateFlow<IpLookupState>

    val messageState: MutableStateFlow<String?>

    val messages: StateFlow<String?>

    init {
        manualProxies = AppContainer.manualProxies
        vpnState = VpnController.stateReader
        activeProxy = VpnController.selectedProxyReader
        ioDispatcher = Dispatchers.IO
        proxyFetcher = ExitIpFetcher()
        selectedProfile = AppState.selectedProfile
        ipLookupState = MutableStateFlow(IpLookupState(null, false, false, false))
        ipLookupFlow = ipLookupState.asStateFlow()
        messageState = MutableStateFlow(null)
        messages = messageState.asStateFlow()
        viewModelScope.launch(block = ObserveStateJob(this))
    }

    /**
     * Re-reads the saved proxies and returns the one whose id matches the selection, storing it
     * back into selectedProfile. It returns null while data is being cleared, when there is no
     * selection or the selection has no id, and when the read throws, which also sets an error
     * message.
     */
    fun resolveSelectedProfile(): ProxyConfig? {
        if (AppState.isClearingData.value) {
            return null
        }
        val selected: ProxyConfig? = selectedProfile.value
        if (selected != null) {
            val id: String? = selected.id
            if (id != null) {
                var profiles: Iterable<ManualProxy>?
                try {
                    profiles = manualProxies.readProfiles()
                } catch (e: Exception) {
                    messageState.value = "Saved profiles could not be read. Existing data was not changed. Try again."
                    profiles = null
                }

                if (profiles == null) {
                    return null
                }

                var match: ManualProxy? = null
                // The first proxy with a matching id wins, so later duplicates are ignored.
                for (candidate in profiles) {
                    if (candidate.id == id) {
                        match = candidate
                        break
                    }
                }

                // If the id is no longer saved, the profile is null and the selection is cleared.
                val profile: ProxyConfig? = match?.toProxyConfig()
                selectedProfile.value = profile
                // A successful read clears any earlier message, even when nothing matched.
                messageState.value = null
                return profile
            }
        }

        return null
    }

    fun startVpn(context: Context) {
        messageState.value = null
        if (resolveSelectedProfile() == null) {
            // Keeps the read error set by resolveSelectedProfile instead of replacing it with the
            // generic hint.
            if (messageState.value == null) {
                messageState.value = "Add and select a saved proxy first"
            }
            return
        }
        // StartVpnJob compares this value against the session when it runs, so a session change in
        // between cancels the start.
        val session: Long = AppState.session.value
        viewModelScope.launch(block = StartVpnJob(session, this, context))
    }
}
