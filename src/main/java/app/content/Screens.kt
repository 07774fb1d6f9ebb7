/*
 * Composes the app's theme and the splash, help and about screens. AppTheme reads the dark-theme
 * setting from AppContainer.settings, so AppContainer.init must have run first, and it wraps every
 * route in a Surface of the chosen scheme. SplashScreen and AboutScreen each create a ServiceApi
 * on AppState.endpoints.apiBaseUrl and call it once when they enter composition. Splash then
 * either shows a maintenance notice or calls onDone. About adds release lines only when its fetch
 * succeeds. Back buttons and the splash hand-off are callbacks supplied by the caller.
 */
package app.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.di.AppContainer
import app.net.LatestRelease
import app.net.ServiceApi
import app.vpn.OpenUrlAction
import io.welsalin.connect.R
import io.welsalin.connect.data.local.AppSettings

/** The app's theme, dark when the setting says so. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Until the settings flow emits, the theme is built from a default AppSettings, so the first
    // frame follows that default.
    val settings by AppContainer.settings.settings.collectAsState(AppSettings())
    // Only primary is overridden; every other colour comes from Material's stock light or dark
    // scheme.
    val colors = if (settings.darkTheme) darkColorScheme(primary = AppColors.primaryDark) else lightColorScheme(primary = AppColors.primary)
    // Every route stands on the scheme's background, so dark text never lands on a light window.
    MaterialTheme(colorScheme = colors) { Surface(Modifier.fillMaxSize(), color = colors.background, contentColor = colors.onBackground, content = content) }
}

/** Asks the service's config; a maintenance notice stops here, anything else goes on to main. */
@Composable
fun SplashScreen(onDone: () -> Unit) {
    // Null while the config request runs or after it has passed; a string replaces the spinner
    // with that notice.
    var maintenance by remember { mutableStateOf<String?>(null) }
    // Resolved here because stringResource is composable and cannot be called inside the effect's
    // coroutine.
    val fallback = stringResource(R.string.splash_maintenance)
    // Keyed on Unit, the request runs once per entry into composition, not on each recomposition.
    LaunchedEffect(Unit) {
        val config = ServiceApi(AppState.endpoints.apiBaseUrl, 0).fetchConfig()
        // A null config counts as no maintenance and calls onDone. That covers a network error, a
        // non-2xx reply, bad JSON and missing version fields. Example: maintenance_mode true, both
        // version numbers present and no message shows the fallback string.
        if (config?.maintenanceMode == true) maintenance = config.maintenanceMessage ?: fallback else onDone()
    }
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
        val notice = maintenance
        if (notice == null) CircularProgressIndicator() else Text(notice)
    }
}

/** How to add a proxy, select it and connect. */
@Composable
fun HelpScreen(onBack: () -> Unit) {
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        TextButton(onClick = onBack) { Text(stringResource(R.string.editor_back)) }
        Text(stringResource(R.string.settings_help), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.help_add))
        Text(stringResource(R.string.help_select))
        Text(stringResource(R.string.help_connect))
    }
}

/** The app's version, the latest release when the service names one, and the info link. */
@Composable
fun AboutScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    var release by remember { mutableStateOf<LatestRelease?>(null) }
    // On any failure the fetch yields null, so release stays null and the latest-version lines are
    // never shown.
    LaunchedEffect(Unit) { release = ServiceApi(AppState.endpoints.apiBaseUrl, 0).fetchLatestRelease() }
    // versionName can be null, so orEmpty passes an empty string to the version text.
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        TextButton(onClick = onBack) { Text(stringResource(R.string.editor_back)) }
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.about_version, version))
        release?.let {
            Text(stringResource(R.string.about_latest, it.versionName))
            it.changelog?.let { changelog -> Text(changelog) }
        }
        // The info button only runs OpenUrlAction with kind 0 on the current context.
        TextButton(onClick = { OpenUrlAction(context, 0).invoke() }) { Text(stringResource(R.string.about_info)) }
    }
}
