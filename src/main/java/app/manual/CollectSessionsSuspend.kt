/*
 * Refreshes the profile list for each session generation, and collectLatest cancels a refresh
 * still running once a newer generation arrives.
 */
package app.manual

import app.content.AppState
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun ProxyEditorViewModel.collectSessionsSuspend() {
    AppState.session.asStateFlow().collectLatest { generation ->
        refreshProfilesSuspend(generation)
    }
}
