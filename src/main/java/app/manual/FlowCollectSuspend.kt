package app.manual

import G3.o_2
import app.content.AppState
import kotlinx.coroutines.flow.collectLatest

private suspend fun ProxyEditorViewModel.flowCollectSuspend() {
    // collectLatest cancels an unfinished refresh when a newer generation arrives.
    o_2(AppState.generation).collectLatest { generation ->
        refreshProfiles(generation)
    }
}
