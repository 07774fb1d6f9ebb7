package app.net

import app.call.Call
import app.coroutines.CancellableContinuation
import app.coroutines.CancellableContinuationImpl
import app.http.OkHttpClient
import app.http.Response
import app.io.CloseUtils
import app.text.Charsets
import app.util.CoroutineUtils
import java.io.IOException
import java.util.concurrent.ThreadPoolExecutor

/**
 * Index 0 resumes with a failure on errors and parses the body as an IP. Other indexes resume with
 * null or the raw body text.
 */
class IpLookupCallback(
    continuation: CancellableContinuationImpl,
    val client: OkHttpClient,
    val index: Int
) {
    val continuation: CancellableContinuation = continuation

    fun onFailure(call: Call, e: IOException) {
        when (index) {
            0 -> {
                val cs = continuation
                // Resuming is skipped once the continuation is no longer active, such as after
                // cancellation.
                if (cs.isActive) {
                    cs.resume(CoroutineUtils.createFailure(e))
                }
                // fetchIp builds a client for each lookup, so its pool and executor are torn down
                // after every outcome.
                IpLookup.shutdownClient(client)
            }
            else -> {
                val cs = continuation
                if (cs.isActive) {
                    cs.resume(null)
                }
                val executor = client.dispatcher.executorService() as ThreadPoolExecutor
                executor.shutdown()
            }
        }
    }

    fun onResponse(call: Call, response: Response) {
        when (index) {
            0 -> {
                try {
                    val cs = continuation
                    // Any non-2xx code becomes an IOException and is reported as a failure.
                    val isSuccessful = response.code in 200..299
                    var error: Throwable? = null
                    try {
                        try {
                            if (!isSuccessful) {
                                throw IOException("IP lookup returned HTTP ${response.code}")
                            }
                            val q = response.body
                            val body = q?.let {
                                val stream = it.source().inputStream()
                                // The buffer holds one byte more than MAX_RESPONSE_SIZE. Reading
                                // up to 1025 bytes lets parseIp reject an oversized body without
                                // reading all of it.
                                val buffer = ByteArray(IpLookup.MAX_RESPONSE_SIZE + 1)
                                var totalRead = 0
                                while (totalRead < buffer.size) {
                                    val read = stream.read(buffer, totalRead, buffer.size - totalRead)
                                    // A negative count means end of stream. A short body stops the
                                    // loop early.
                                    if (read < 0) break
                                    totalRead += read
                                }
                                String(buffer, 0, totalRead, Charsets.UTF_8)
                            }.orEmpty()
                            val parsed = IpLookup.parseIp(body) ?: throw IOException("Invalid IP lookup response")
                            if (cs.isActive) {
                                cs.resume(parsed)
                            }
                        } catch (e: Throwable) {
                            // The response is closed with the cause attached, then the error is
                            // rethrown so the outer catch reports it.
                            CloseUtils.closeWith(response, e)
                            throw e
                        }
                        CloseUtils.closeWith(response, null)
                    } catch (f: Exception) {
                        // Only Exception is caught here. An Error still escapes, after the finally
                        // has shut the client down.
                        error = f
                    }
                    if (error != null) {
                        if (cs.isActive) {
                            cs.resume(CoroutineUtils.createFailure(error))
                        }
                    }
                } finally {
                    // This runs even if resuming throws, so the client is always shut down.
                    IpLookup.shutdownClient(client)
                }
            }
            else -> {
                var result: String? = null
                try {
                    var text: String? = null
                    try {
                        val ok = response.code in 200..299
                        if (ok) {
                            val q = response.body
                            if (q != null) {
                                val s = q.string()
                                // A body over 65536 characters is dropped and the result stays
                                // null.
                                if (s.length <= 65536) {
                                    text = s
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        CloseUtils.closeWith(response, e)
                        throw e
                    }
                    CloseUtils.closeWith(response, null)
                    result = text
                } catch (e: IOException) {
                    // An unreadable body leaves the result null
                }
                val cs = continuation
                if (cs.isActive) {
                    cs.resume(result)
                }
                val c = client
                // This is the same teardown as IpLookup.shutdownClient.
                c.connectionPool.evictAll()
                val executor = c.dispatcher.executorService() as ThreadPoolExecutor
                executor.shutdown()
            }
        }
    }
}
