/*
 * At process start, deletes a leftover configuration file if one is present and logs a failed
 * deletion without stopping startup, then initializes AppContainer with the application.
 */
package io.welsalin.connect

import android.app.Application

import java.io.File

import app.di.AppContainer
import app.vpn2.DebugLog

class NoxApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Remove the configuration file left behind by older versions.
        val legacyConfigurationFile = File(filesDir, "hev-config.yaml")
        // A missing file is skipped silently.
        if (legacyConfigurationFile.exists() && !legacyConfigurationFile.delete()) {
            DebugLog.log("APP", "Legacy connection configuration could not be removed")
        }
        AppContainer.init(this)
    }

}
