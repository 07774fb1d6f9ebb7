package app.vpn

import kotlinx.coroutines.coroutineScope

/** Loads the selection again for each new session, so a reset elsewhere shows here. */
class SessionChangeJob(private val viewModel: ProxyViewModel) : suspend (Long) -> Unit {
    override suspend fun invoke(session: Long) {
        coroutineScope { SelectProfileJob(viewModel).invoke(this) }
    }
}
