package app.manual

import io.welsalin.connect.data.local.ManualProxy
import io.welsalin.connect.data.local.ManualProxyJsonStore

internal suspend fun ProxyEditorViewModel.deleteProfileSuspend(id: String): List<ManualProxy> {
    // Read-modify-write; an unknown id rewrites the list unchanged.
    val store = proxyRepository as ManualProxyJsonStore
    val profiles = store.readProfiles()
    val filtered: List<ManualProxy> = profiles.filter { it.id != id }
    store.writeProfiles(filtered)
    return filtered
}
