package app.content

import io.welsalin.connect.data.model.ProxyConfig
import kotlinx.coroutines.flow.MutableStateFlow

/** App-wide state shared by the screens. */
object AppState {
    /** Bumped whenever stored data is reset, so work started before that drops its result. */
    val session = MutableStateFlow(0L)
    val isClearingData = MutableStateFlow(false)
    val selectedProfile = MutableStateFlow<ProxyConfig?>(null)
    val appListVersion = MutableStateFlow(0L)
    val endpoints = Endpoints()

    /** Addresses the app talks to; tests point them at a local server. */
    class Endpoints(
        var infoUrl: String = "https://service.example",
        var ipCheckUrl: String = "https://api.ipify.org",
        var apiBaseUrl: String = "https://api.service.example/mobile",
    )
}
