/*
 * Upserts a profile by id. It replaces the first stored entry with that id or appends the profile,
 * then writes and returns the list.
 */
package app.manual

import io.welsalin.connect.data.local.ManualProxy

internal suspend fun ProxyEditorViewModel.saveProxySuspend(profile: ManualProxy): List<ManualProxy> {
    val profiles = proxyRepository.readProfiles().toMutableList()
    val index = profiles.indexOfFirst { it.id == profile.id }
    if (index >= 0) profiles[index] = profile else profiles.add(profile)
    proxyRepository.writeProfiles(profiles)
    return profiles
}
