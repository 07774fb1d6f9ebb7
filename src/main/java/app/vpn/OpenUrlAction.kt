package app.vpn

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.content.AppState

class OpenUrlAction(private val context: Context, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Kind 0 opens the info URL and returns Unit; other kinds do nothing and return null.
        when (kind) {
            0 -> {
                // Failures to open the browser are ignored
                runCatching {
                    // The URL is read from AppState each time, not when the action is built.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AppState.endpoints.infoUrl)))
                }
                return Unit
            }
        }
        return null
    }
}
