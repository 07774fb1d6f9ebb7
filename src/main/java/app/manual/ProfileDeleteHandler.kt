package app.manual

import app.di.AppContainer
import app.vpn2.VpnController

/** Calls [VpnController.stop] when the given profile id is the current one. */
internal object ProfileDeleteHandler : (String) -> Unit {
    override fun invoke(id: String) {
        // Stops only when the deleted id is the active profile; otherwise nothing.
        if (VpnController.stateReader.value.proxyId == id) {
            VpnController.stop(AppContainer.applicationContext)
        }
    }
}
