package app.tunnel

import O1.G_2
import android.content.Context
import di.AppContainer
import java.io.File

/**
 * Deletes the legacy tunnel config file and clears the saved profiles.
 */
class ClearLegacyDataCoroutine(
    @JvmField val context: Context,
    completion: R1.d_2?,
) : T1.i_2(2, completion), a2.n_2 {

    override fun k(value: Any?, completion: Any?): Any? {
        val scope = value as t3.y_2
        val coroutine = this.o(completion as R1.d_2, scope) as ClearLegacyDataCoroutine
        val done = Unit
        // The result of r is ignored, so k always returns Unit, and any exception from r reaches
        // the caller.
        coroutine.r(done)
        return done
    }

    override fun o(completion: R1.d_2, value: Any?): R1.d_2 {
        return ClearLegacyDataCoroutine(context, completion)
    }

    override fun r(o: Any?): Any? {
        G_2.d0(o)
        val configFile = File(context.applicationContext.filesDir, "hev-config.yaml")
        // A missing file is not an error. Only a failed delete throws, and the profiles are then
        // left untouched.
        if (configFile.exists() && !configFile.delete()) {
            throw IllegalStateException("Could not remove legacy connection data")
        }
        val secure = AppContainer.secure
        // commit() writes synchronously and reports failure as false, which becomes an exception
        // here. The config file is already gone by this point.
        if (!secure.preferences().edit().clear().commit()) {
            throw IllegalStateException("Could not clear saved profiles. Try again.")
        }
        return Unit
    }
}
