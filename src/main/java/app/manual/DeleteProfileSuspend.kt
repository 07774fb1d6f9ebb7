/*
 * Removes every stored profile with the given id, writes the remaining profiles back and returns
 * them; an unknown id writes the list unchanged.
 */
package app.manual

import io.welsalin.connect.data.local.ManualProxy

internal suspend fun ProxyEditorViewModel.deleteProfileSuspend(id: String): List<ManualProxy> {
    val profiles = proxyRepository.readProfiles()
    val filtered: List<ManualProxy> = profiles.filter { it.id != id }
    proxyRepository.writeProfiles(filtered)
    return filtered
}
