package app.tunnel

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import io.welsalin.connect.data.local.AppSettings
import io.welsalin.connect.data.model.DnsMode

/**
 * Body of a settings card. Variant 0 shows the general options (IPv6 blocking, dark theme),
 * any other variant shows the DNS options.
 *
 * The setter references below are bound to [viewModel], so every toggle and the DNS mode picker
 * call into this instance. [settingsState] is read again on every pass, so each control shows the
 * AppSettings value current at that pass rather than one captured at construction.
 */
@Composable
fun DnsSettingsContent(
    viewModel: VpnController,
    settingsState: State<AppSettings>,
    variant: Int,
) {
        when (variant) {
            0 -> {
                    Text(stringResource(2131296296), fontWeight = FontWeight.SemiBold)
                    Text(stringResource(2131296297), color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall)
                    val blockIpv6Label = stringResource(2131296272)
                    val settingsState = settingsState
                    val viewModel = viewModel
                    // Each switch calls its own setter of the view model.
                    LabeledSwitch(blockIpv6Label, (settingsState.value as AppSettings).blockIpv6, viewModel::setBlockIpv6)
                    LabeledSwitch(stringResource(2131296303), (settingsState.value as AppSettings).darkTheme, viewModel::setDarkTheme)
            }
            else -> {
                    Text(stringResource(2131296313), fontWeight = FontWeight.SemiBold)
                    // The first gap is 4 dp and the later ones 8 dp.
                    val modifier = Modifier
                    Spacer(modifier.height(4.dp))
                    val modeDescription = stringResource(2131296312)
                    val textColor = MaterialTheme.colorScheme.onSurfaceVariant
                    Text(modeDescription, color = textColor, style = MaterialTheme.typography.bodySmall)
                    val gap = 8.dp
                    Spacer(modifier.height(gap))
                    val settingsState = settingsState
                    // Selecting a mode calls setDnsMode. This pass keeps the mode it read here
                    // until settingsState changes and the body is drawn again.
                    DnsModePicker((settingsState.value as AppSettings).dnsMode, viewModel::setDnsMode, stringResource(2131296305))
                    Spacer(modifier.height(gap))
                    // The description under the picker is derived from the current dnsMode, so it
                    // changes together with the selection.
                    Text(dnsModeDescription((settingsState.value as AppSettings).dnsMode), color = textColor,
                        style = MaterialTheme.typography.bodySmall)
                    // The custom server fields appear only in CUSTOM mode. Picking any other mode
                    // drops them from the next pass, but the stored servers are kept.
                    if ((settingsState.value as AppSettings).dnsMode == DnsMode.CUSTOM) {
                        Spacer(modifier.height(gap))
                        // Primary and secondary servers, blank entries left out, shown comma separated
                        val servers = listOf((settingsState.value as AppSettings).customDnsPrimary,
                            (settingsState.value as AppSettings).customDnsSecondary)
                        // For example, primary "A" with a blank secondary shows "A", and both set
                        // shows "A,B" with no space after the comma.
                        val nonBlankServers = ArrayList<Any?>()
                        for (server in servers) {
                            if (!(server as String).isBlank()) {
                                nonBlankServers.add(server)
                            }
                        }
                        // The entered text goes to applyCustomDns. Its String result is null when
                        // the input is accepted and an error message otherwise.
                        CustomDnsField(nonBlankServers.joinToString(","), viewModel::applyCustomDns)
                    }
            }
        }
}

