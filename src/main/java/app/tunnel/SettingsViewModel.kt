package app.tunnel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.AppState
import app.di.AppContainer
import io.welsalin.connect.data.local.ProxySettingsRepository
import io.welsalin.connect.data.model.CustomDnsParser
import io.welsalin.connect.data.model.DnsMode
import io.welsalin.connect.data.model.RoutingMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The settings screen's view model: every setting, the app picker's list and clearing all data. */
class SettingsViewModel : ViewModel() {
    val settings: ProxySettingsRepository = AppContainer.settings
    val appList = MutableStateFlow<List<AppEntry>>(emptyList())

    /** True while the app list loads. */
    val appsLoading = MutableStateFlow(false)

    /** The outcome of the last clear-data run, for the screen to show. */
    val clearMessage = MutableStateFlow<String?>(null)

    fun setBlockIpv6(enabled: Boolean): Job = viewModelScope.launch { BlockIpv6Task(this@SettingsViewModel, enabled).execute() }

    fun setDarkTheme(enabled: Boolean): Job = viewModelScope.launch { saveDarkTheme(enabled) }

    fun setDnsMode(mode: DnsMode): Job = viewModelScope.launch { saveDnsMode(mode) }

    fun selectRoutingMode(mode: RoutingMode): Job = viewModelScope.launch { setRoutingMode(mode) }

    fun selectPackage(packageName: String, selected: Boolean): Job =
        viewModelScope.launch { setPackageSelection(packageName, selected) }

    /** Returns null when the input parsed (the save follows), else the message to show. */
    fun applyCustomDns(input: String): String? {
        val parsed = CustomDnsParser.parse(input)
        // When no error is extracted, parsed holds the primary and secondary pair read below.
        val error = parsed.exceptionOrNull()
        val result: String?
        if (error == null) {
            val servers = parsed.getOrThrow()
            val primary = servers.first
            val secondary = servers.second
            // A null result only means the input parsed. The save runs later in this view
            // model's scope and is skipped while AppState.isClearingData is set.
            result = null
            viewModelScope.launch { SaveDnsCoroutine(this@SettingsViewModel, primary, secondary).invoke() }
        } else {
            // Used when the failure carries no message, so the caller always gets text on error.
            result = error.message ?: "Invalid DNS address"
        }
        return result
    }

    /** Loads the launchable apps; a newer request makes an older result be dropped. */
    fun refreshApps(context: Context): Job {
        appsLoading.value = true
        AppState.appListVersion.value += 1
        val version = AppState.appListVersion.value
        return viewModelScope.launch { AppListRefresher(version, this@SettingsViewModel, context.applicationContext).execute() }
    }

    /** Stops the tunnel, then clears saved profiles, settings and local logs. */
    fun clearData(context: Context): Job {
        AppState.isClearingData.value = true
        clearMessage.value = null
        return viewModelScope.launch { ClearDataWorker(this@SettingsViewModel, context.applicationContext).execute() }
    }
}
