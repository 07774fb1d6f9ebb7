/*
 * Completes a suspended HTTP fetch in one of two modes chosen by index. Index 0, the mode IpLookup
 * uses, resumes with the parsed IP, or with an exception for transport errors, non-2xx codes and
 * unparseable bodies. Any other index resumes with the body text or null, never with an exception.
 * Both modes close the response and then shut the client down.
 */
package app.net

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume

class IpLookupCallback(
    val continuation: CancellableContinuation<String?>,
    val client: OkHttpClient,
    val index: Int
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        when (index) {
            0 -> {
                // The isActive check skips resuming a coroutine that has already been cancelled.
                if (continuation.isActive) {
                    continuation.resumeWith(Result.failure(e))
                }
                IpLookup.shutdownClient(client)
            }
            else -> {
                if (continuation.isActive) {
                    continuation.resume(null)
                }
                client.dispatcher.executorService.shutdown()
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        when (index) {
            0 -> {
                try {
                    val isSuccessful = response.code in 200..299
                    var error: Throwable? = null
                    try {
                        try {
                            if (!isSuccessful) {
                                throw IOException("IP lookup returned HTTP ${response.code}")
                            }
                            val body = response.body?.let {
                                val stream = it.source().inputStream()
                                // The buffer holds one byte more than the cap, so a 2000-byte
                                // ASCII body yields 1025 characters, which parseIp rejects.
                                val buffer = ByteArray(IpLookup.MAX_RESPONSE_SIZE + 1)
                                var totalRead = 0
                                // read may return fewer bytes than asked, so the loop continues
                                // until the buffer is full or read returns -1 at end of stream.
                                while (totalRead < buffer.size) {
                                    val read = stream.read(buffer, totalRead, buffer.size - totalRead)
                                    if (read < 0) break
                                    totalRead += read
                                }
                                String(buffer, 0, totalRead, Charsets.UTF_8)
                            }.orEmpty()
                            val parsed = IpLookup.parseIp(body) ?: throw IOException("Invalid IP lookup response")
                            if (continuation.isActive) {
                                continuation.resume(parsed)
                            }
                        } catch (e: Throwable) {
                            // The response is closed before rethrowing, so a failed read or parse
                            // does not leave it open; the success path closes it below.
                            response.close()
                            throw e
                        }
                        response.close()
                    } catch (f: Exception) {
                        error = f
                    }
                    if (error != null) {
                        if (continuation.isActive) {
                            continuation.resumeWith(Result.failure(error))
                        }
                    }
                } finally {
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
                            val body = response.body
                            if (body != null) {
                                val s = body.string()
                                // A body over 65536 characters, a non-2xx code or a null body all
                                // leave the result null.
                                if (s.length <= 65536) {
                                    text = s
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        response.close()
                        throw e
                    }
                    response.close()
                    result = text
                } catch (e: IOException) {
                    // An unreadable body leaves the result null
                }
                // Resumes even when reading failed with IOException, in which case the result is
                // null.
                if (continuation.isActive) {
                    continuation.resume(result)
                }
                client.connectionPool.evictAll()
                client.dispatcher.executorService.shutdown()
            }
        }
    }
}
