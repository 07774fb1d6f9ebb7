/*
 * Fetches an IP address as text from a URL using a fresh OkHttp client built for each call,
 * optionally routed through an HTTP or SOCKS5 proxy. fetchIp suspends until IpLookupCallback
 * resumes it with the result of parseIp or an error, then shuts the client down through
 * shutdownClient.
 */
package app.net

import app.font.ProxyResolvedDns
import com.squareup.moshi.Moshi
import io.welsalin.connect.data.model.ProxyConfig
import io.welsalin.connect.data.model.ProxyType
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

object IpLookup {

    const val MAX_RESPONSE_SIZE = 1024

    suspend fun fetchIp(url: String, proxy: ProxyConfig?): String? = suspendCancellableCoroutine { pending ->
        val client = OkHttpClient.Builder().apply {
            // Sets no proxy by default, ignoring any system proxy selector; the HTTP branch
            // replaces this.
            proxy(Proxy.NO_PROXY)
            connectTimeout(8L, TimeUnit.SECONDS)
            readTimeout(8L, TimeUnit.SECONDS)
            callTimeout(15L, TimeUnit.SECONDS)
            // With redirects off, a 3xx reply reaches the callback as a non-2xx code and fails the
            // lookup.
            followRedirects(false)
            followSslRedirects(false)
            retryOnConnectionFailure(false)
            when (proxy?.type) {
                ProxyType.HTTP -> {
                    proxy(Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxy.host, proxy.port)))
                    val user = proxy.username
                    if (!user.isNullOrEmpty()) {
                        proxyAuthenticator(ProxyAuthenticator(proxy))
                    }
                }
                ProxyType.SOCKS5 -> {
                    socketFactory(SocksSocketFactory(proxy))
                    dns(ProxyResolvedDns(4))
                }
                else -> {
                }
            }
        }.build()

        val request = Request.Builder().apply { url(url) }.build()
        val call = client.newCall(request)

        // This is registered before enqueue, so cancelling the coroutine at any point cancels the
        // call.
        pending.invokeOnCancellation(CompletionHandler(call, 0))

        call.enqueue(IpLookupCallback(pending, client, 0))
    }

    fun shutdownClient(client: OkHttpClient) {
        client.connectionPool.evictAll()
        client.dispatcher.executorService.shutdown()
    }

    fun parseIp(body: String): String? {
        // The length cap is applied before trimming, so a 1025-character body is rejected even if
        // it is mostly whitespace.
        if (body.length > MAX_RESPONSE_SIZE) return null
        val trimmed = body.trim()
        val jsonIp = if (trimmed.startsWith("{")) {
            try {
                @Suppress("UNCHECKED_CAST")
                val map = (Moshi.Builder().build().adapter(Map::class.java).fromJson(trimmed) as? Map<String, Any>)
                // Only a string "ip" field is used; a missing or non-string field, or malformed
                // JSON, gives null.
                map?.get("ip") as? String
            } catch (e: Throwable) {
                null
            }
        } else {
            trimmed
        }
        val ip = jsonIp?.trim() ?: return null
        // A colon marks IPv6, which must have at most 45 characters of hex digits and colons and
        // is accepted only if InetAddress.getByName parses it.
        if (ip.contains(':')) {
            if (ip.length > 45) return null
            if (!Pattern.compile("[0-9a-fA-F:]+").matcher(ip).matches()) return null
            return try {
                InetAddress.getByName(ip)
                ip
            } catch (e: Throwable) {
                null
            }
        }
        val parts = ip.split('.')
        if (parts.size != 4 || parts.any { it.isEmpty() || it.length > 3 || !it.all { ch -> ch.isDigit() } || it.toInt() !in 0..255 }) {
            return null
        }
        return ip
    }
}
