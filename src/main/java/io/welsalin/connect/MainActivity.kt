package io.welsalin.connect

import android.Manifest
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import app.content.AppNavHost
import app.content.AppTheme
import app.di.AppContainer

class MainActivity : ComponentActivity() {
    val permissionLauncher: ActivityResultLauncher<String>

    /**
     * Runs before onCreate, because registering once the lifecycle is STARTED throws
     * IllegalStateException.
     */
    init {
        // Registers the permission request; must happen before the activity is STARTED.
        val contract = ActivityResultContracts.RequestPermission()
        // The answer changes nothing here: without the permission the VPN's notification stays hidden.
        val callback = ActivityResultCallback<Boolean> { }
        // The registry gives each registration its own key, so two launchers never share an entry.
        this.permissionLauncher = registerForActivityResult(contract, callback)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Edge-to-edge system bar setup.
        val detectDarkMode: (Resources) -> Boolean = {
            (it.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }
        val statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT, detectDarkMode)
        val lightScrim = Color.argb(0xe6, 0xFF, 0xFF, 0xFF)
        val darkScrim = Color.argb(0x80, 0x1b, 0x1b, 0x1b)
        val navigationBarStyle = SystemBarStyle.auto(lightScrim, darkScrim, detectDarkMode)
        enableEdgeToEdge(statusBarStyle, navigationBarStyle)
        AppContainer.init(this)
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so it is requested only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        setContent {
            AppTheme { AppNavHost() }
        }
    }
}
