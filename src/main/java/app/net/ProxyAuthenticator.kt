package app.net

import app.buffer.LazyHolder
import app.cache.CacheHolder
import app.callback.Deliverer
import app.functions.Callback
import app.functions.Listener
import app.http.Authenticator
import app.http.DefaultDns
import app.http.HeaderValue
import app.http.Headers
import app.http.Response
import app.http.Route
import app.io.CloseUtils
import app.proxy.Credentials
import app.request.Request
import app.text.Charsets
import app.text.StringUtils
import app.util.CollectionUtils
import java.nio.charset.StandardCharsets

/**
 * credentials is typed Any and cast per role: LazyHolder in deliver, Credentials in authenticate,
 * Listener in addToCache. Any other type throws ClassCastException.
 */
class ProxyAuthenticator(val credentials: Any) : Authenticator, Deliverer {
    constructor() : this(DefaultDns.INSTANCE)

    override fun deliver(value: Any?) {
        val handler = (credentials as LazyHolder).value as Callback
        handler.invoke(value)
    }

    override fun authenticate(route: Route, response: Response): Request? {
        val challenges = response.challenges()
        var basic: HeaderValue? = null
        // The first challenge whose scheme matches "Basic", ignoring case, is used.
        for (challenge in challenges) {
            if (StringUtils.equalsIgnoreCase(challenge.scheme, "Basic")) {
                basic = challenge
                break
            }
        }

        val credentials = this.credentials as Credentials
        // A missing password is encoded as an empty string.
        val password = credentials.password ?: ""
        val basicCredentials = CloseUtils.basicCredentials(credentials.username, password, StandardCharsets.ISO_8859_1)

        // A Basic challenge uses its own charset. Without one, only an "OkHttp-Preemptive"
        // challenge yields the Latin-1 credentials. No challenges gives null.
        val preemptiveAuth = if (basic != null) {
            CloseUtils.basicCredentials(credentials.username, credentials.password ?: "", basic.charset())
        } else {
            if (challenges.isEmpty()) null else {
                var result: String? = null
                for (ch in challenges) {
                    if (StringUtils.equalsIgnoreCase(ch.scheme, "OkHttp-Preemptive")) {
                        result = basicCredentials
                        break
                    }
                }
                result
            }
        }

        val request = response.request
        val existingAuth = (request.headers as Headers).get("Proxy-Authorization")
        val replaceExisting = existingAuth == basicCredentials && basic?.charset() == Charsets.UTF_8
        // This returns null when there is nothing to send or the same header was already sent,
        // which ends the retries. An existing header is replaced only when it equals the Latin-1
        // value and the challenge asks for UTF-8.
        if (preemptiveAuth != null && preemptiveAuth != existingAuth && (existingAuth == null || replaceExisting)) {
            val builder = request.newBuilder()
            builder.header("Proxy-Authorization", preemptiveAuth)
            return builder.build()
        }
        return null
    }

    fun addToCache() {
        val entry = credentials as Listener
        // The read and reassignment of entries happen under the lock, so concurrent adds cannot
        // drop one another.
        synchronized(CacheHolder.lock) {
            CacheHolder.entries = CollectionUtils.plus(CacheHolder.entries, entry)
        }
    }
}
