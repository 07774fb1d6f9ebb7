/*
 * Composables for the settings tab and the app picker; every user action goes into
 * SettingsViewModel, which launches the write. SettingsScreen collects the repository's settings
 * flow once and hands the same State to both cards, the routing chips and the picker button, so
 * they all read one snapshot. Each control's checked or selected value comes from that State, not
 * from the click, so a control shows a new value only once the settings flow emits it.
 * AppPickerScreen starts an app-list load when it enters composition and marks an app as selected
 * when its package name is in selectedApps.
 */
package app.tunnel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.content.AppState
import app.manual.OutlinedButtonContent
import io.welsalin.connect.R
import io.welsalin.connect.data.local.AppSettings
import io.welsalin.connect.data.model.DnsMode
import io.welsalin.connect.data.model.RoutingMode

/** The settings tab: the general and DNS cards, app routing, clearing data, help and about. */
@Composable
fun SettingsScreen(navigate: (String) -> Unit, viewModel: SettingsViewModel = viewModel()) {
    val context = LocalContext.current
    // AppSettings() is shown until the flow's first emission. This is kept as a State rather than
    // delegated because SettingsCardContent and OutlinedButtonContent take the State and read
    // .value on their own passes.
    val settingsState = viewModel.settings.settings.collectAsState(AppSettings())
    // clearData sets this flag to true before it launches the worker, so the clear button stays
    // disabled until the flag goes back to false.
    val clearing by AppState.isClearingData.collectAsState()
    // clearData resets this to null when it starts, so a message from an earlier run is hidden
    // while the new one runs.
    val clearMessage by viewModel.clearMessage.collectAsState()
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Variant 0 is the general card; the next card passes 1, and any non-zero variant gives
        // the DNS card.
        Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(16.dp)) { SettingsCardContent(viewModel, settingsState, 0) } }
        Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(16.dp)) { SettingsCardContent(viewModel, settingsState, 1) } }
        Text(stringResource(R.string.settings_routing))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // There is one chip per RoutingMode entry. ALL_APPS gets the all-apps label and every
            // other mode the selected-apps label. The click goes through selectRoutingMode, which
            // saves nothing while data is being cleared.
            RoutingMode.entries.forEach { mode ->
                FilterChip(
                    selected = settingsState.value.routingMode == mode,
                    onClick = { viewModel.selectRoutingMode(mode) },
                    label = { Text(stringResource(if (mode == RoutingMode.ALL_APPS) R.string.settings_all_apps else R.string.settings_selected_apps)) },
                )
            }
        }
        // The picker button gets variant 1 and the same shared settings State.
        OutlinedButton(onClick = { navigate("app_picker") }) { OutlinedButtonContent(1, settingsState) }
        // The view model receives the context and launches the worker with its application
        // context.
        Button(onClick = { viewModel.clearData(context) }, enabled = !clearing) { Text(stringResource(R.string.settings_clear)) }
        clearMessage?.let { Text(it) }
        Row {
            TextButton(onClick = { navigate("help") }) { Text(stringResource(R.string.settings_help)) }
            TextButton(onClick = { navigate("about") }) { Text(stringResource(R.string.settings_about)) }
        }
    }
}

/** A label with a switch after it. */
@Composable
fun LabeledSwitch(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // The label takes weight 1f, so it fills the free width and pushes the switch to the end of
    // the row.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        // The switch keeps no state of its own: it flips only when the caller passes a new checked
        // value.
        Switch(checked = checked, onCheckedChange = onChange)
    }
}

/** The DNS mode as a button that opens a menu of every mode. */
@Composable
fun DnsModePicker(mode: DnsMode, onSelect: (DnsMode) -> Unit, label: String) {
    // The menu starts closed, and this flag lives only while the picker stays in composition.
    var expanded by remember { mutableStateOf(false) }
    Text(label, style = MaterialTheme.typography.labelMedium)
    Box {
        // The button shows the enum constant's name, not a localized label.
        OutlinedButton(onClick = { expanded = true }) { Text(mode.name) }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Choosing an option closes the menu first, then reports the option through onSelect.
            DnsMode.entries.forEach { option ->
                DropdownMenuItem(text = { Text(option.name) }, onClick = {
                    expanded = false
                    onSelect(option)
                })
            }
        }
    }
}

/** What each DNS mode does, shown under the picker. */
@Composable
fun dnsModeDescription(mode: DnsMode): String = stringResource(
    when (mode) {
        // PROXY, SYSTEM and CUSTOM each have their own text, and any other mode uses the preset
        // text. mode.primary and mode.secondary are passed as format arguments for every mode.
        DnsMode.PROXY -> R.string.dns_proxy
        DnsMode.SYSTEM -> R.string.dns_system
        DnsMode.CUSTOM -> R.string.dns_custom
        else -> R.string.dns_preset
    },
    mode.primary,
    mode.secondary,
)

/** The custom servers, checked and saved on apply; a rejected entry shows the parser's message. */
@Composable
fun CustomDnsField(servers: String, onApply: (String) -> String?) {
    // Keyed by servers, so the text starts over from the stored value whenever that value changes,
    // for example after a save comes back through the flow. Edits are kept while it stays the
    // same.
    var text by remember(servers) { mutableStateOf(servers) }
    // This has no key, so an error stays shown until the next apply replaces it.
    var error by remember { mutableStateOf<String?>(null) }
    OutlinedTextField(
        value = text,
        onValueChange = { text = it },
        label = { Text(stringResource(R.string.editor_custom_dns)) },
        isError = error != null,
        supportingText = error?.let { { Text(it) } },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
    TextButton(onClick = { error = onApply(text) }) { Text(stringResource(R.string.settings_apply)) }
}

/** Launchable apps, each with a box that routes it through the VPN in selected-apps mode. */
@Composable
fun AppPickerScreen(onBack: () -> Unit, viewModel: SettingsViewModel = viewModel()) {
    val context = LocalContext.current
    val apps by viewModel.appList.collectAsState()
    val loading by viewModel.appsLoading.collectAsState()
    val settings by viewModel.settings.settings.collectAsState(AppSettings())
    // This runs once each time the screen enters composition. refreshApps bumps appListVersion, so
    // a load started by an earlier visit is dropped.
    LaunchedEffect(Unit) { viewModel.refreshApps(context) }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        TextButton(onClick = onBack) { Text(stringResource(R.string.editor_back)) }
        // While loading, the notice appears above the list, and the list still draws whatever
        // appList holds.
        if (loading) Text(stringResource(R.string.picker_loading))
        LazyColumn {
            // The package name is the item key, and LazyColumn requires each key to be unique
            // within the list.
            items(apps, key = { it.packageName }) { app ->
                val selected = app.packageName in settings.selectedApps
                // A row click sends the opposite of the current state, and the checkbox sends the
                // value it reports. Both go through selectPackage.
                Row(
                    Modifier.fillMaxWidth().clickable { viewModel.selectPackage(app.packageName, !selected) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(checked = selected, onCheckedChange = { viewModel.selectPackage(app.packageName, it) })
                    Column {
                        Text(app.label)
                        Text(app.packageName, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}
