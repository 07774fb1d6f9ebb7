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
import io.welsalin.connect.R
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
fun SettingsCardContent(
    viewModel: SettingsViewModel,
    settingsState: State<AppSettings>,
    variant: Int,
) {
        when (variant) {
            0 -> {
                    Text(stringResource(R.string.general_title), fontWeight = FontWeight.SemiBold)
                    Text(stringResource(R.string.general_subtitle), color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall)
                    val blockIpv6Label = stringResource(R.string.block_ipv6)
                    // Each switch calls its own setter of the view model.
                    LabeledSwitch(blockIpv6Label, settingsState.value.blockIpv6, viewModel::setBlockIpv6)
                    LabeledSwitch(stringResource(R.string.dark_theme), settingsState.value.darkTheme, viewModel::setDarkTheme)
            }
            else -> {
                    Text(stringResource(R.string.dns_title), fontWeight = FontWeight.SemiBold)
                    // The first gap is 4 dp and the later ones 8 dp.
                    Spacer(Modifier.height(4.dp))
                    val modeDescription = stringResource(R.string.dns_intro)
                    val textColor = MaterialTheme.colorScheme.onSurfaceVariant
                    Text(modeDescription, color = textColor, style = MaterialTheme.typography.bodySmall)
                    val gap = 8.dp
                    Spacer(Modifier.height(gap))
                    // Selecting a mode calls setDnsMode. This pass keeps the mode it read here
                    // until settingsState changes and the body is drawn again.
                    DnsModePicker(settingsState.value.dnsMode, viewModel::setDnsMode, stringResource(R.string.dns_mode_label))
                    Spacer(Modifier.height(gap))
                    // The description under the picker is derived from the current dnsMode, so it
                    // changes together with the selection.
                    Text(dnsModeDescription(settingsState.value.dnsMode), color = textColor,
                        style = MaterialTheme.typography.bodySmall)
                    // The custom server fields appear only in CUSTOM mode. Picking any other mode
                    // drops them from the next pass, but the stored servers are kept.
                    if (settingsState.value.dnsMode == DnsMode.CUSTOM) {
                        Spacer(Modifier.height(gap))
                        // Primary and secondary servers, blank entries left out, shown comma separated
                        val servers = listOf(settingsState.value.customDnsPrimary,
                            settingsState.value.customDnsSecondary)
                        // For example, primary "A" with a blank secondary shows "A", and both set
                        // shows "A,B" with no space after the comma.
                        val nonBlankServers = ArrayList<String>()
                        for (server in servers) {
                            if (!server.isBlank()) {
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

