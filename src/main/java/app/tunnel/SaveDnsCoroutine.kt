package app.tunnel

import O1.G_2
import io.welsalin.connect.data.local.SetCustomDns
import app.content.AppState

/**
 * Stores the primary and secondary custom DNS servers unless [AppState.saveStateInProgress] is set.
 */
class SaveDnsCoroutine(
    @JvmField val viewModel: VpnController,
    @JvmField val primary: String,
    @JvmField val secondary: String,
    completion: R1.d_2?,
) : T1.i_2(2, completion), a2.n_2 {
    /**
     * 0 means not started and 1 means resumed after the update. Any other value throws.
     */
    @JvmField var label: Int = 0

    override fun k(value: Any?, completion: Any?): Any? {
        val scope = value as t3.y_2
        // Each invocation builds a fresh copy with the same servers and starts it, so this
        // instance's label is never reused.
        return (this.o(completion as R1.d_2, scope) as SaveDnsCoroutine).r(Unit)
    }

    override fun o(completion: R1.d_2, value: Any?): R1.d_2 {
        val primary = this.primary
        val secondary = this.secondary
        return SaveDnsCoroutine(viewModel, primary, secondary, completion)
    }

    override fun r(o: Any?): Any? {
        val suspended = S1.a_2.COROUTINE_SUSPENDED
        val currentLabel = label
        if (currentLabel != 0) {
            if (currentLabel != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            G_2.d0(o)
        } else {
            G_2.d0(o)
            // While a save is in progress the request is dropped, not queued or retried, and the
            // coroutine ends with Unit.
            if (!(AppState.saveStateInProgress.value as Boolean)) {
                val store = viewModel.stateReader
                label = 1
                // label is set to 1 before the call, so a resume after suspension goes straight to
                // the finishing branch.
                val outcome = store.update(SetCustomDns(primary, this.secondary), this)
                if (outcome === suspended) {
                    return suspended
                }
            }
        }
        return Unit
    }
}
