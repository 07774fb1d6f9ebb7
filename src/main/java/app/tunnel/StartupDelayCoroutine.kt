package app.tunnel

import O1.G_2
import android.content.Context
import nv.NvLibrary
import t3.t0_2
import w3.X_2

/**
 * Variant 0 initialises [NvLibrary] and runs [BackgroundInitCoroutine] under a 15000 ms timeout;
 * variant 1 runs [ClearLegacyDataCoroutine] on the dispatcher `t3.G_2.b`.
 */
class StartupDelayCoroutine(
    context: Context,
    completion: R1.d_2?,
    @JvmField val variant: Int,
) : T1.i_2(1, completion), a2.k_2 {
    @JvmField var label: Int = 0
    @JvmField val context: Context = context

    /**
     * Each call creates a new instance. Variant 0 stays 0, and any other variant becomes 1.
     */
    override fun l(o1: Any?): Any? {
        val variant = this.variant
        val completion = o1 as R1.d_2
        when (variant) {
            0 -> return StartupDelayCoroutine(context, completion, 0).r(Unit)
            else -> return StartupDelayCoroutine(context, completion, 1).r(Unit)
        }
    }

    override fun r(o1: Any?): Any? {
        // Stays Unit unless the step started below suspends.
        var result: Any = Unit
        val context = this.context
        val suspended = S1.a_2.COROUTINE_SUSPENDED
        when (variant) {
            0 -> {
                val currentLabel = this.label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    G_2.d0(o1)
                } else {
                    G_2.d0(o1)
                    val loadingState: X_2 = NvLibrary.nvIsLoading
                    val applicationContext = context.applicationContext
                    // Initialization is called with the application context before the background
                    // step starts, so the step sees the initialised library.
                    NvLibrary.initialize(applicationContext)
                    val initStep = BackgroundInitCoroutine(2, null)
                    this.label = 1
                    // The background step gets 15000 ms (15 s) under t0_2, with this coroutine as
                    // its continuation. label 1 is set first so that resumption only finishes.
                    if (t3.A.u(t0_2(15000L, this), initStep) === suspended) {
                        result = suspended
                    }
                }
                return result
            }
            else -> {
                val currentLabel = this.label
                if (currentLabel != 0) {
                    if (currentLabel != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    G_2.d0(o1)
                } else {
                    G_2.d0(o1)
                    val dispatcher = t3.G_2.b
                    val cleanup = ClearLegacyDataCoroutine(context, null)
                    this.label = 1
                    // Cleanup runs on dispatcher t3.G_2.b, and this coroutine resumes after it
                    // completes.
                    if (t3.A.y(dispatcher, cleanup, this) === suspended) {
                        result = suspended
                    }
                }
                return result
            }
        }
    }
}
