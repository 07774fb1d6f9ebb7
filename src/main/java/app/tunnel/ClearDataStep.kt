package app.tunnel

import android.content.Context
import app.vpn2.VpnController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Variant 0 stops the tunnel and runs [AwaitDisconnectCoroutine] under a 15000 ms timeout;
 * variant 1 runs [ClearLegacyDataCoroutine] on the IO dispatcher.
 */
class ClearDataStep(
    @JvmField val context: Context,
    @JvmField val variant: Int,
) {
    suspend operator fun invoke() {
        when (variant) {
            0 -> {
                    // The stop is sent with the application context before the wait starts, so the
                    // wait sees the tunnel go down.
                    VpnController.stop(context.applicationContext)
                    val initStep = AwaitDisconnectCoroutine()
                    // The wait gets 15000 ms (15 s); a tunnel still up by then fails the step.
                    withTimeout(15000L) { initStep() }
            }
            else -> {
                    val cleanup = ClearLegacyDataCoroutine(context)
                    // Cleanup runs on the IO dispatcher, and this step resumes after it completes.
                    withContext(Dispatchers.IO) { cleanup() }
            }
        }
    }
}
