/*
 * Shows DiagnosticsViewModel's current lines in a monospace list. A refresh button asks the view
 * model to reload. A share button builds a fresh report and offers it to other apps through the
 * system chooser.
 */
package app.settings

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import io.welsalin.connect.R

/** The diagnostics tab: the recent redacted log lines, a refresh, and sharing the report. */
@Composable
fun DiagnosticsScreen(viewModel: DiagnosticsViewModel = viewModel()) {
    val context = LocalContext.current
    // The collected value is cast to DiagnosticsState to read its lines.
    val state = viewModel.uiStateFlow.collectAsState().value as DiagnosticsState
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = { viewModel.refresh() }) { Text(stringResource(R.string.diagnostics_refresh)) }
            // The report comes from DiagnosticsViewModel.buildReport at tap time, not from the
            // lines shown; the chooser gets no title.
            Button(onClick = {
                val send = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, DiagnosticsViewModel.buildReport())
                context.startActivity(Intent.createChooser(send, null))
            }) { Text(stringResource(R.string.diagnostics_share)) }
        }
        // With no lines, this notice appears above the empty list.
        if (state.lines.isEmpty()) Text(stringResource(R.string.diagnostics_empty))
        LazyColumn {
            // Lines are not keyed, so rows are matched by position when the list changes.
            items(state.lines) { Text(it, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall) }
        }
    }
}
