package app.manual

import app.core.AppContext
import app.vpn2.VpnController

/** Calls [VpnController.stop] when the given profile id is the current one. */
private object ProfileDeleteHandler : (String) -> Unit {
    override fun invoke(id: String) {
        // Stops only when the deleted id is the active profile; otherwise nothing.
        if (VpnController.stateReader.state.value.profileId == id) {
            VpnController.stop(AppContext.applicationContext)
        }
    }
}
