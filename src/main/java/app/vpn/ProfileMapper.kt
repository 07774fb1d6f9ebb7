/*
 * Passes values on to a downstream collector, and kind chooses how each value is mapped. A value
 * of the wrong type for its kind fails at the cast with a ClassCastException.
 */
package app.vpn

import a1.P_2
import a1.S_2
import a1.Z_2
import a1.c0_2
import a1.c_2
import io.welsalin.connect.data.local.AppSettings
import kotlinx.coroutines.flow.FlowCollector

class ProfileMapper(private val downstream: FlowCollector<Any?>, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Settings are forwarded as a pair of the option key and the mode
                val view = value as AppSettings
                downstream.emit(Pair(view.option.key, view.mode))
                return
            }
        }
        // Any other kind unwraps a DataStore state
        val state = value as Z_2
        // An S_2 rethrows its b, so that error reaches whoever collects this flow.
        if (state is S_2) {
            throw state.b
        }
        if (state is c_2) {
            downstream.emit(state.b)
            return
        }
        // P_2, c0_2 and any other subtype throw instead of emitting anything.
        if (state is P_2 || state is c0_2) {
            throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
        }
        throw N1.e_2(0)
    }
}
