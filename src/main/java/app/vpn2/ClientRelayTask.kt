package app.vpn2

import java.net.Socket
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref

// Client->remote half of a relay: pipes the client socket to the established
// remote socket, sharing the activity timestamp.
class ClientRelayTask(
    private val proxy: Socks5HttpBridge,
    private val client: Socket,
    private val remote: Ref.ObjectRef<Socket?>,
    private val lastActivity: AtomicLong,
) : Runnable {
    override fun run() {
        val remote = this.remote
        proxy.pipe(
            client,
            remote.element ?: throw UninitializedPropertyAccessException("lateinit property remote has not been initialized"),
            lastActivity
        )
    }
}
