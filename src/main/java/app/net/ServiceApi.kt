/*
 * Fetches the service's config and latest release as JSON over a direct connection. Each fetch
 * builds its own OkHttp client with no proxy, fixed timeouts, no retries and no redirects. It
 * bridges the enqueued call into a cancellable suspension on Dispatchers.IO, then decodes the body
 * with Moshi into a map. Any network error, non-2xx reply, malformed JSON or missing required
 * field gives null, not an exception. kind only chooses the one-argument constructor's string and
 * how toString prints.
 */
package app.net

import com.squareup.moshi.Moshi
import java.io.IOException
import java.net.Proxy
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ServiceApi {
    val kind: Int
    val baseUrl: String

    constructor(kind: Int) {
        this.kind = kind
        // kind 1 holds the Conscrypt package prefix, every other kind the API base URL
        baseUrl = when (kind) {
            1 -> "com.google.android.gms.org.conscrypt"
            else -> "https://api.service.example/mobile"
        }
    }

    constructor(baseUrl: String, kind: Int) {
        this.kind = kind
        this.baseUrl = baseUrl
    }

    suspend fun fetchConfig(): RemoteConfig? {
        val requestUrl = baseUrl + "/config"
        // A null body, from a failure or a non-2xx reply, ends the fetch with null before any
        // parsing.
        val body = withContext(Dispatchers.IO) {
            // Proxy.NO_PROXY skips any system proxy; connect, read and write time out after 4, 5
            // and 6 seconds.
            val client = OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(4, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(6, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .followRedirects(false)
                .build()
            val request = Request.Builder()
                .url(requestUrl)
                .header("Accept", "application/json")
                .build()

            // If the caller is cancelled, the call is cancelled too, and the resume from its later
            // onFailure is ignored by the cancelled continuation.
            suspendCancellableCoroutine<String?> { continuation ->
                val call = client.newCall(request)
                continuation.invokeOnCancellation {
                    call.cancel()
                }
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // The pool's idle connections are closed because this client serves this
                        // one request only.
                        client.connectionPool.evictAll()
                        continuation.resume(null)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val text = try {
                            // Redirects are off, so a 3xx is not successful and yields null like
                            // any non-2xx; use closes the response either way.
                            response.use { if (it.isSuccessful) it.body?.string() else null }
                        } catch (e: IOException) {
                            null
                        }
                        client.connectionPool.evictAll()
                        continuation.resume(text)
                    }
                })
            }
        } ?: return null

        // runCatching turns Moshi's exceptions on malformed JSON into null; the inner returns
        // leave the whole function.
        return runCatching {
            @Suppress("UNCHECKED_CAST")
            val map = Moshi.Builder().build().adapter(Map::class.java).fromJson(body) as Map<String, Any?>? ?: return null
            // Both version fields are required. Moshi gives numbers as Double and getInt truncates
            // them, so 12.0 becomes 12. Missing or non-boolean flags default to false.
            RemoteConfig(
                minimumSupportedVersion = MapReader.getInt("minimum_supported_version", map) ?: return null,
                latestVersion = MapReader.getInt("latest_version", map) ?: return null,
                forceUpdate = map["force_update"] as? Boolean ?: false,
                maintenanceMode = map["maintenance_mode"] as? Boolean ?: false,
                maintenanceMessage = MapReader.getString("maintenance_message", map),
            )
        }.getOrNull()
    }

    /**
     * Same request handling as fetchConfig, but the fields sit under a nested release object.
     */
    suspend fun fetchLatestRelease(): LatestRelease? {
        val requestUrl = buildString {
            append(baseUrl)
            append("/releases/latest")
        }
        val body = withContext(Dispatchers.IO) {
            val client = OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(4, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(6, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .followRedirects(false)
                .build()
            val request = Request.Builder()
                .url(requestUrl)
                .header("Accept", "application/json")
                .build()

            suspendCancellableCoroutine<String?> { continuation ->
                val call = client.newCall(request)
                continuation.invokeOnCancellation {
                    call.cancel()
                }
                call.enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        client.connectionPool.evictAll()
                        continuation.resume(null)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val text = try {
                            response.use { if (it.isSuccessful) it.body?.string() else null }
                        } catch (e: IOException) {
                            null
                        }
                        client.connectionPool.evictAll()
                        continuation.resume(text)
                    }
                })
            }
        } ?: return null

        return runCatching {
            @Suppress("UNCHECKED_CAST")
            val map = Moshi.Builder().build().adapter(Map::class.java).fromJson(body) as Map<String, Any?>? ?: return null

            // A missing or non-object release yields null.
            @Suppress("UNCHECKED_CAST")
            val release = map["release"] as? Map<String, Any?> ?: return null

            // versionName and versionCode are required; changelog and downloadUrl may be null.
            LatestRelease(
                versionName = MapReader.getString("versionName", release) ?: return null,
                versionCode = MapReader.getInt("versionCode", release) ?: return null,
                changelog = MapReader.getString("changelog", release),
                downloadUrl = MapReader.getString("downloadUrl", release),
            )
        }.getOrNull()
    }

    /**
     * Kind 3 prints the bare base string, kind 4 wraps it in angle brackets, and other kinds use
     * Object's default.
     */
    override fun toString(): String {
        return when (kind) {
            3 -> baseUrl
            4 -> "<$baseUrl>"
            else -> super.toString()
        }
    }
}
