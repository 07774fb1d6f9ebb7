/*
 * Draws one saved proxy as a card and reports taps through ProfileActions, whose three callbacks
 * each receive the row's profile, so the row holds no state of its own.
 */
package app.items

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.welsalin.connect.R
import io.welsalin.connect.data.local.ManualProxy

/** What a row of the profiles list can do with its profile. */
class ProfileActions(
    val select: (ManualProxy) -> Unit,
    val edit: (ManualProxy) -> Unit,
    val delete: (ManualProxy) -> Unit,
)

/** One saved profile: a tap selects it for connecting; edit and delete beside it. */
@Composable
fun ProfileRow(profile: ManualProxy, selected: Boolean, actions: ProfileActions) {
    /**
     * A selected row gets the scheme's primaryContainer background; others keep the card's default
     * colours.
     */
    val colors = if (selected) {
        CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
    } else {
        CardDefaults.cardColors()
    }
    /**
     * The whole card selects; the edit and delete buttons inside take their own clicks instead.
     */
    Card(Modifier.fillMaxWidth().clickable { actions.select(profile) }, colors = colors) {
        Column(Modifier.padding(12.dp)) {
            Text(profile.name, style = MaterialTheme.typography.titleMedium)
            Text("${profile.protocol} ${profile.host}:${profile.port}", style = MaterialTheme.typography.bodySmall)
            // The selected label appears only when the caller passes selected as true.
            if (selected) Text(stringResource(R.string.profiles_selected), color = MaterialTheme.colorScheme.primary)
            Row {
                TextButton(onClick = { actions.edit(profile) }) { Text(stringResource(R.string.profiles_edit)) }
                TextButton(onClick = { actions.delete(profile) }) { Text(stringResource(R.string.profiles_delete)) }
            }
        }
    }
}
