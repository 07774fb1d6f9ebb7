package app.tunnel

import O1.G_2
import nv.NvLibrary
import w3.J_2

/**
 * Hands [NvLibrary.nvLibraryLoaded] to a [LibraryStateHandler].
 */
class BackgroundInitCoroutine(arity: Int, completion: R1.d_2?) : T1.i_2(arity, completion), a2.n_2 {
    /**
     * 0 means not started and 1 means resumed. Any other value throws.
     */
    @JvmField var label: Int = 0

    override fun k(value: Any?, completion: Any?): Any? {
        val scope = value as t3.y_2
        return (this.o(completion as R1.d_2, scope) as BackgroundInitCoroutine).r(Unit)
    }

    override fun o(completion: R1.d_2, value: Any?): R1.d_2 {
        return BackgroundInitCoroutine(2, completion)
    }

    override fun r(o: Any?): Any? {
        val suspended = S1.a_2.COROUTINE_SUSPENDED
        val currentLabel = this.label
        if (currentLabel != 0) {
            if (currentLabel != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            G_2.d0(o)
        } else {
            G_2.d0(o)
            val libraryLoaded = NvLibrary.nvLibraryLoaded
            // A new handler is created on each run with no completion.
            val handler = LibraryStateHandler(2, null)
            this.label = 1
            // label is set to 1 first, so resuming after suspension only finishes and does not
            // call J_2.k again.
            if (J_2.k(libraryLoaded, handler, this) === suspended) {
                return suspended
            }
        }
        return Unit
    }
}
