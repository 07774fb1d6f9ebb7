/*
 * Runs one of five jobs chosen by kind: an accept loop for the bridge's listening socket, handling
 * for one client, two forwarding calls, and a delayed post to the main thread. Kind 0 creates kind
 * 1 tasks. A permit taken in the accept loop is returned either in the loop, if the executor
 * rejects the task, or in kind 1's finally block.
 */
package app.vpn2

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.LongSparseArray
import b.E_2
import b.m_2
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import java.util.Random
import java.util.concurrent.RejectedExecutionException
import o0.C_2
import o0.G_2
import o1.h_2

// Runnable shared by several call sites; [kind] selects the task to run.
class DispatchTask(private val kind: Int, private val owner: Any, private val payload: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Accept loop: hands each client to the executor while a permit is free.
                val bridge = owner as Socks5HttpBridge
                val listener = payload as ServerSocket
                // The running flag is checked before each accept and again after it, so a client
                // accepted during shutdown is closed instead of being handed off.
                while (true) {
                    val running = bridge.running
                    if (!running.get()) return
                    // If accept fails, for example because the listener was closed, the loop ends.
                    val client = try {
                        listener.accept()
                    } catch (e: IOException) {
                        return
                    }
                    bridge.openSockets.add(client)
                    if (running.get()) {
                        val limiter = bridge.connectionLimiter
                        // tryAcquire does not block, so when every permit is in use the client is
                        // closed at once instead of waiting.
                        if (limiter.tryAcquire()) {
                            try {
                                bridge.executor.execute(DispatchTask(1, bridge, client))
                                // continue skips the closeClient call below, because the socket
                                // and its permit now belong to the kind 1 task.
                                continue
                            } catch (e: RejectedExecutionException) {
                                // The executor refused the task, so the permit is returned here
                                // and the client falls through to be closed.
                                limiter.release()
                            }
                        }
                    }
                    bridge.closeClient(client)
                }
            }

            1 -> {
                val socket = payload as Socket
                val bridge = owner as Socks5HttpBridge
                val limiter = bridge.connectionLimiter
                try {
                    bridge.handleClient(socket)
                } finally {
                    limiter.release()
                }
            }

            2 -> {
                val activity = owner as m_2
                val dispatcher = payload as E_2
                activity.k.a(b.f_2(dispatcher, activity))
            }

            3 -> C_2.a(
                owner as G_2,
                payload as LongSparseArray<*>
            )

            else -> run {
                val profileContext = payload as Context
                // On API 28 and above the handler comes from h_2.a; below that a plain main-looper
                // Handler is built.
                val mainHandler =
                    if (Build.VERSION.SDK_INT >= 28) h_2.a(
                        Looper.getMainLooper()
                    ) else Handler(Looper.getMainLooper())
                // nextInt(1000) yields 0 to 999, so the post runs between 5000 and 5999 ms later.
                val randomDelay =
                    Random().nextInt(maxOf(1000, 1)) + 5000L
                mainHandler.postDelayed(
                    o1.f_2(
                        profileContext,
                        0
                    ), randomDelay
                )
            }
        }
    }
}
