/*
 * Builds the profiles list and the profile editor around one ProxyEditorViewModel scoped to the
 * activity, so both read the same uiStateFlow. Editing a row stores its id in
 * ProfileSelection.pendingSelect and then navigates to "manual". Adding resets the form first. The
 * editor calls openPending once on entry. Each text field writes back through a FormFieldUpdater
 * built from the current form snapshot and a field index. Testing runs EditorAction kind 1, and
 * saving calls save with the back callback.
 */
package app.manual

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.content.AppState
import app.items.ProfileActions
import app.items.ProfileRow
import io.welsalin.connect.R
import io.welsalin.connect.data.model.DnsMode

/** The profiles list and the editor share one view model, so a save shows in the list at once. */
@Composable
fun proxyEditorViewModel(): ProxyEditorViewModel = viewModel(LocalContext.current as ComponentActivity)

/** The profiles tab: saved proxies, each to select, edit or delete, and a way to add one. */
@Composable
fun ProfilesScreen(navigator: (String) -> Unit, viewModel: ProxyEditorViewModel = proxyEditorViewModel()) {
    val state by viewModel.uiStateFlow.collectAsState()
    val selected by AppState.selectedProfile.collectAsState()
    // Loads the list once per entry into composition, passing the current session value as the
    // generation.
    LaunchedEffect(Unit) { viewModel.refreshProfilesSuspend(AppState.session.value) }
    // Rebuilt on every recomposition. Edit sets the pending id before navigating, so the editor's
    // openPending can find it.
    val actions = ProfileActions(
        select = { AppState.selectedProfile.value = it.toProxyConfig() },
        edit = {
            ProfileSelection.pendingSelect.value = it.id
            navigator("manual")
        },
        delete = { viewModel.delete(it.id) },
    )
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Resets through EditorAction kind 0 before navigating, so the editor does not open on the
        // last form shown.
        Button(onClick = {
            EditorAction(viewModel, 0).invoke()
            navigator("manual")
        }) { Text(stringResource(R.string.profiles_add)) }
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // An empty list shows this notice above the empty LazyColumn.
        if (state.list.isEmpty()) Text(stringResource(R.string.profiles_empty))
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Rows are keyed by id, which must be unique because LazyColumn throws on duplicate
            // keys. A row is marked when its id equals the selected config's id.
            items(state.list, key = { it.id }) { profile ->
                ProfileRow(profile, profile.id == selected?.id, actions)
            }
        }
    }
}

/** The editor of one profile: its fields, a test through the proxy, and save. */
@Composable
fun ProxyEditorScreen(onBack: () -> Unit, viewModel: ProxyEditorViewModel = proxyEditorViewModel()) {
    // The State object itself is kept because OutlinedButtonContent takes it, not just the current
    // value.
    val uiState = viewModel.uiStateFlow.collectAsState()
    val state = uiState.value
    val form = state.form
    // openPending runs once per entry, after the list may have set a pending id.
    LaunchedEffect(Unit) { viewModel.openPending() }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        TextButton(onClick = onBack) { Text(stringResource(R.string.editor_back)) }
        // Field indexes used on this screen are 0 name, 1 host, 2 port, 3 username, 4 password, 5
        // DNS mode and 6 custom DNS. Each updater captures this composition's form.
        Field(R.string.editor_name, form.name, FormFieldUpdater(viewModel, form, 0))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf("SOCKS5", "HTTP").forEach { protocol ->
                FilterChip(
                    selected = form.protocol == protocol,
                    onClick = { viewModel.updateForm(form.copy(protocol = protocol)) },
                    label = { Text(protocol) },
                )
            }
        }
        Field(R.string.editor_host, form.host, FormFieldUpdater(viewModel, form, 1))
        // The number keyboard is only a hint; the port stays a string until
        // ProxyEditorViewModel.validate checks it before a test.
        Field(R.string.editor_port, form.port, FormFieldUpdater(viewModel, form, 2), KeyboardType.Number)
        Field(R.string.editor_username, form.username, FormFieldUpdater(viewModel, form, 3))
        Field(R.string.editor_password, form.password, FormFieldUpdater(viewModel, form, 4), KeyboardType.Password)
        Text(stringResource(R.string.editor_dns))
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            listOf(DnsMode.PROXY, DnsMode.SYSTEM, DnsMode.CUSTOM).forEach { mode ->
                FilterChip(
                    selected = form.dnsMode == mode,
                    onClick = { FormFieldUpdater(viewModel, form, 5).invoke(mode) },
                    label = { Text(mode.name) },
                )
            }
        }
        // The custom server field is shown only in CUSTOM mode.
        if (form.dnsMode == DnsMode.CUSTOM) {
            Field(R.string.editor_custom_dns, form.customDns, FormFieldUpdater(viewModel, form, 6))
        }
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        state.message?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
        // A passing test shows ip and latency; a failing one shows message, else error, else an
        // empty line.
        state.result?.let { result ->
            Text(
                if (result.egressOk) {
                    // A null ip or latency becomes empty text or 0 in the formatted line.
                    stringResource(R.string.editor_test_ok, result.ip.orEmpty(), result.latencyMs ?: 0L)
                } else {
                    result.message ?: result.error.orEmpty()
                },
            )
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Disabled while testing, so this button cannot start a second test; EditorAction also
            // cancels any earlier test before launching.
            OutlinedButton(onClick = EditorAction(viewModel, 1), enabled = !state.testing) {
                OutlinedButtonContent(0, uiState)
            }
            // save is handed onBack rather than this screen navigating itself.
            Button(onClick = { viewModel.save(onBack) }) { Text(stringResource(R.string.editor_save)) }
        }
    }
}

@Composable
private fun Field(label: Int, value: String, onChange: (Any) -> Unit, type: KeyboardType = KeyboardType.Text) {
    // onChange takes Any, which a String callback accepts by contravariance; only the Password
    // type gets masked.
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(stringResource(label)) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = type),
        visualTransformation = if (type == KeyboardType.Password) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
        modifier = Modifier.fillMaxWidth(),
    )
}
