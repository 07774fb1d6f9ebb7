package app.net

import app.call.Call
import app.core.Continuation
import app.coroutines.CancellableContinuationImpl
import app.font.IndexedHandler
import app.http.ClientBuilder
import app.http.OkHttpClient
import app.http.RequestBuilder
import app.proxy.Credentials
import app.proxy.ProxyType
import app.text.StringSplitUtils
import app.text.StringUtils
import app.time.Durations
import app.util.CoroutineUtils
import com.squareup.moshi.Moshi
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

object IpLookup {

    const val MAX_RESPONSE_SIZE = 1024

    fun fetchIp(continuation: Continuation, url: String, proxy: Credentials?): Any? {
        val pending = CancellableContinuationImpl(1, CoroutineUtils.intercepted(continuation))
        pending.initCancellability()
        // The connection is direct unless a proxy is configured. Connect and read time out after 8
        // s each, and the whole call after 15 s.
        val client = OkHttpClient(ClientBuilder().apply {
            this.proxy = Proxy.NO_PROXY
            connectTimeout = Durations.checkDuration(8L, TimeUnit.SECONDS)
            readTimeout = Durations.checkDuration(8L, TimeUnit.SECONDS)
            callTimeout = Durations.checkDuration(15L, TimeUnit.SECONDS)
            // Redirects and retries are never followed, so the first response is the one parsed.
            followRedirects = false
            followSslRedirects = false
            retryOnConnectionFailure = false
            when (proxy?.type) {
                ProxyType.HTTP -> {
                    // The proxy host is left unresolved, so no DNS lookup happens while the client
                    // is built.
                    this.proxy = Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxy!!.host, proxy.port))
                    val user = proxy.username
                    // The authenticator is installed only when a username is set.
                    if (!user.isNullOrEmpty()) {
                        proxyAuthenticator = ProxyAuthenticator(proxy)
                    }
                }
                ProxyType.SOCKS -> {
                    socketFactory = SocksSocketFactory(proxy!!)
                    dns = IndexedHandler(4)
                }
                else -> {
                }
            }
        })

        val request = RequestBuilder(1).apply { url(url) }.build()
        val call = Call(client, request)

        // Cancelling the coroutine cancels the HTTP call.
        pending.invokeOnCancellation(CompletionHandler(call, 0))

        call.enqueue(IpLookupCallback(pending, client, 0))
        return pending.getResult()
    }

    fun shutdownClient(client: OkHttpClient) {
        client.connectionPool.evictAll()
        val executor = client.dispatcher.executorService() as ThreadPoolExecutor
        executor.shutdown()
    }

    /**
     * This accepts plain text, or a JSON object with a string "ip" field, and returns the trimmed
     * address or null. Bodies over 1024 characters are rejected before any parsing.
     */
    fun parseIp(body: String): String? {
        if (body.length > MAX_RESPONSE_SIZE) return null
        val trimmed = StringSplitUtils.trim(body).toString()
        val jsonIp = if (StringUtils.startsWith(trimmed, "{", false)) {
            try {
                @Suppress("UNCHECKED_CAST")
                val map = (Moshi.Builder().build().adapter(Map::class.java).fromJson(trimmed) as? Map<String, Any>)
                map?.get("ip") as? String
            } catch (e: Throwable) {
                null
            }
        } else {
            trimmed
        }
        val key = jsonIp?.let { StringSplitUtils.trim(it).toString() } ?: return null
        // A colon means IPv6. The value must be at most 45 characters of hex digits and colons,
        // and must then parse as an address. "::1" passes.
        if (StringSplitUtils.containsChar(key, ':')) {
            if (key.length > 45) return null
            if (!Pattern.compile("[0-9a-fA-F:]+").matcher(key).matches()) return null
            return try {
                InetAddress.getByName(key)
                key
            } catch (e: Throwable) {
                null
            }
        }
        val parts = StringSplitUtils.split(key, charArrayOf('.'))
        if (parts.size != 4 || parts.any { it.isEmpty() || it.length > 3 || !it.all { ch -> ch.isDigit() } || it.toInt() !in 0..255 }) {
            return null
        }
        return key
    }
}
