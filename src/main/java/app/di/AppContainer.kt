package app.di

import android.content.Context
import io.welsalin.connect.data.local.ManualProxyCodec
import io.welsalin.connect.data.local.ManualProxyJsonStore
import io.welsalin.connect.data.local.ProxyPreferences
import io.welsalin.connect.data.local.ProxySettingsRepository

/** The app's single stores, created once from the application context. */
object AppContainer {
    lateinit var applicationContext: Context
        private set
    lateinit var secure: ProxyPreferences
        private set
    lateinit var manualProxies: ManualProxyCodec
        private set
    lateinit var settings: ProxySettingsRepository
        private set

    /** Later calls keep the stores of the first, so every screen shares them. */
    @Synchronized
    fun init(context: Context) {
        if (::applicationContext.isInitialized) return
        applicationContext = context.applicationContext
        secure = ProxyPreferences(applicationContext)
        manualProxies = ManualProxyJsonStore(secure)
        settings = ProxySettingsRepository(applicationContext)
    }
}
