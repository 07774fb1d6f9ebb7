/*
 * Sends each AppState session value to SessionChangeJob, and collectLatest cancels a handler that
 * is still running when a newer value arrives.
 */
package app.vpn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import app.content.AppState

class ObserveStateJob(private val viewModel: ProxyViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppState.session.asStateFlow().collectLatest(SessionChangeJob(viewModel))
    }
}
