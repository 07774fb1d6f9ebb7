/*
 * Builds the request OkHttp retries after a proxy challenge, or returns null to stop and hand the
 * 407 back to the caller.
 */
package app.net

import io.welsalin.connect.data.model.ProxyConfig
import okhttp3.Authenticator
import okhttp3.Challenge
import okhttp3.Credentials
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.nio.charset.StandardCharsets

/**
 * Answers an HTTP proxy's 407 with Basic credentials of the configured proxy.
 */
class ProxyAuthenticator(val credentials: ProxyConfig) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        val challenges = response.challenges()
        var basic: Challenge? = null
        for (challenge in challenges) {
            if (challenge.scheme.equals("Basic", ignoreCase = true)) {
                basic = challenge
                break
            }
        }

        val password = credentials.password ?: ""
        // The ISO-8859-1 form serves the OkHttp-Preemptive case and the comparison against the
        // header already sent.
        val basicCredentials = Credentials.basic(credentials.username.orEmpty(), password, StandardCharsets.ISO_8859_1)

        val preemptiveAuth = if (basic != null) {
            // The charset comes from the challenge, which OkHttp sets to ISO-8859-1 unless the
            // challenge names another charset.
            Credentials.basic(credentials.username.orEmpty(), credentials.password ?: "", basic.charset)
        } else {
            // Without a Basic challenge, only an OkHttp-Preemptive challenge gets credentials; any
            // other scheme gives no retry.
            if (challenges.isEmpty()) null else {
                var result: String? = null
                for (ch in challenges) {
                    if (ch.scheme.equals("OkHttp-Preemptive", ignoreCase = true)) {
                        result = basicCredentials
                        break
                    }
                }
                result
            }
        }

        val request = response.request
        val existingAuth = request.headers["Proxy-Authorization"]
        val replaceExisting = existingAuth == basicCredentials && basic?.charset == Charsets.UTF_8
        // A retry is sent only with a new header value, either when nothing was sent yet or when
        // the ISO-8859-1 form was sent and the challenge asks for UTF-8. A second 407 after the
        // same credentials therefore returns null.
        if (preemptiveAuth != null && preemptiveAuth != existingAuth && (existingAuth == null || replaceExisting)) {
            val builder = request.newBuilder()
            builder.header("Proxy-Authorization", preemptiveAuth)
            return builder.build()
        }
        return null
    }
}
