package app.manual

import io.welsalin.connect.data.local.ManualProxy
import io.welsalin.connect.data.local.ManualProxyJsonStore

internal suspend fun ProxyEditorViewModel.saveProxySuspend(profile: ManualProxy): List<ManualProxy> {
    val store = proxyRepository as ManualProxyJsonStore
    val profiles = store.readProfiles().toMutableList()
    val index = profiles.indexOfFirst { it.id == profile.id }
    // An existing id is replaced in place, keeping its position; a new one is appended.
    if (index >= 0) profiles[index] = profile else profiles.add(profile)
    store.writeProfiles(profiles)
    return profiles
}
