package app.manual

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.welsalin.connect.R
import io.welsalin.connect.data.local.AppSettings

/** Content of the outlined test and app-selection buttons. */
@Composable
fun OutlinedButtonContent(button: Int, state: State<*>) {
        // Button 0 is the test button, any other the app-selection button.
        when (button) {
            0 -> {
                if ((state.value as ManualUiState).testing) {
                    CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                } else {
                    Text(stringResource(R.string.test_button))
                }
            }

            else -> {
                // The label includes the selected app count from AppSettings.
                Text(LocalContext.current.resources.getString(R.string.select_apps_button, (state.value as AppSettings).selectedApps.size))
            }
        }
}
