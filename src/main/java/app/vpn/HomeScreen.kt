/*
 * Draws the home tab from four ProxyViewModel flows. The tunnel state keys an effect: on CONNECTED
 * it starts a connection timer and an exit-IP lookup through the active proxy, and on DISCONNECTED
 * it runs the lookup with no proxy. Connecting goes through VpnService.prepare and, when needed,
 * the system consent screen before startVpn. Disconnecting calls VpnController.stop directly.
 */
package app.vpn

import android.app.Activity
import android.net.VpnService
import android.text.format.Formatter
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.content.AppState
import app.vpn2.TunnelState
import app.vpn2.VpnController
import io.welsalin.connect.R
import kotlinx.coroutines.launch

/** The home tab: the tunnel's state, the selected proxy, connect and disconnect, the exit IP. */
@Composable
fun HomeScreen(navigator: (String) -> Unit, viewModel: ProxyViewModel = viewModel()) {
    val context = LocalContext.current
    // This is kept as a State so ConnectionTimerJob can read later values; vpn is this pass's
    // snapshot.
    val status = viewModel.vpnState.collectAsState()
    val vpn = status.value
    val selected by viewModel.selectedProfile.collectAsState()
    val message by viewModel.messages.collectAsState()
    val ip by viewModel.ipLookupFlow.collectAsState()
    // This is handed to ConnectionTimerJob, and the elapsed time shown below changes only when
    // this value changes.
    val now = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // The time is recorded again on each state change, so it marks when this screen saw the tunnel
    // reach CONNECTED.
    val connectedAt = remember(vpn.state) { System.currentTimeMillis() }
    // The system asks the user once to allow the VPN; the start follows only on consent.
    val consent = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Any result other than RESULT_OK, such as the user declining, starts nothing.
        if (it.resultCode == Activity.RESULT_OK) viewModel.startVpn(context)
    }
    // The effect restarts on every state change, which cancels the timer launched in the previous
    // run.
    LaunchedEffect(vpn.state) {
        // The session is read once per effect run and passed to the lookup.
        val session = AppState.session.value
        when (vpn.state) {
            TunnelState.CONNECTED -> {
                launch { ConnectionTimerJob(status, now).invoke(this) }
                // The timer runs in its own child coroutine, so the lookup can run here alongside
                // it.
                RefreshIpLookupJob(viewModel, viewModel.activeProxy.value, session, TunnelState.CONNECTED).invoke(this)
            }
            // Any other state leaves the shown IP as it is.
            TunnelState.DISCONNECTED -> RefreshIpLookupJob(viewModel, null, session, TunnelState.DISCONNECTED).invoke(this)
            else -> Unit
        }
    }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.home_status, vpn.state.name), style = MaterialTheme.typography.headlineSmall)
        if (vpn.state == TunnelState.CONNECTED) {
            Text(stringResource(R.string.home_connection, vpn.label.orEmpty(), vpn.location.orEmpty(), vpn.protocol?.name.orEmpty(), vpn.mode?.name.orEmpty()))
            // For example, 125400 ms gives 125 s, shown as 2 minutes and 5 seconds. The floor of 0
            // covers now being read before connectedAt.
            val seconds = ((now.longValue - connectedAt) / 1000).coerceAtLeast(0)
            Text(stringResource(R.string.home_time, seconds / 60, seconds % 60))
            Text(stringResource(R.string.home_traffic, Formatter.formatShortFileSize(context, vpn.downlinkBytes), Formatter.formatShortFileSize(context, vpn.uplinkBytes)))
        }
        if (vpn.state == TunnelState.ERROR) {
            Text(vpn.errorMessage.orEmpty(), color = MaterialTheme.colorScheme.error)
        }
        val proxy = selected
        if (proxy == null) {
            Text(stringResource(R.string.home_no_proxy))
            OutlinedButton(onClick = { navigator("profiles") }) { Text(stringResource(R.string.home_to_profiles)) }
        } else {
            Text(stringResource(R.string.home_selected, proxy.label()))
        }
        // Connect appears in DISCONNECTED or ERROR, and every other state shows Disconnect.
        // prepare returns null when consent was already given, so the tunnel starts at once.
        if (vpn.state == TunnelState.DISCONNECTED || vpn.state == TunnelState.ERROR) {
            Button(onClick = {
                val request = VpnService.prepare(context)
                if (request != null) consent.launch(request) else viewModel.startVpn(context)
            }) { Text(stringResource(R.string.home_connect)) }
        } else {
            Button(onClick = { VpnController.stop(context) }) { Text(stringResource(R.string.home_disconnect)) }
        }
        message?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Loading takes priority over a failure. A failed lookup or a null IP shows the unknown
        // text.
        val exitIp = when {
            ip.loading -> stringResource(R.string.home_ip_loading)
            ip.failed || ip.ip == null -> stringResource(R.string.home_ip_unknown)
            else -> ip.ip.orEmpty()
        }
        // viaProxy picks the proxy or the direct template.
        Text(stringResource(if (ip.viaProxy) R.string.home_ip_proxy else R.string.home_ip_direct, exitIp))
    }
}
