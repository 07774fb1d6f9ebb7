/*
 * Runs the VPN as a foreground service: START and STOP intents and a revoke are queued onto a
 * scope that runs one task at a time, so a start, its teardown and a stop never overlap. A start
 * reads the proxy from the intent extras and establishes the TUN interface. For an HTTP proxy it
 * puts a local SOCKS5 bridge in front, then writes the engine's YAML config to a file and passes
 * its path and the TUN descriptor to the native engine. The descriptor, the bridge and the stats
 * job are what each start opens and shutdown closes. VpnController's state becomes CONNECTED on
 * success, or is failed or reset otherwise.
 */
package io.welsalin.connect.vpn

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import app.vpn2.DebugLog
import app.vpn2.NotificationChannels
import app.vpn2.ShutdownTunnelCoroutine
import app.vpn2.Socks5HttpBridge
import app.vpn2.StopProxyCoroutine
import app.vpn2.TrafficStatsPoller
import app.vpn2.TunnelState
import app.vpn2.TunnelStartException
import app.vpn2.VpnController
import io.welsalin.connect.data.model.RoutingMode
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The VPN: builds the TUN interface from the START intent that VpnController sends and hands it
 * to the native TUN-to-SOCKS engine, which forwards its traffic to the SOCKS5 server.
 */
class TProxyService : VpnService() {
    /**
     * Volatile so that readers outside the command scope see the latest value; it is set true only
     * after the engine has the descriptor.
     */
    @Volatile
    var running = false
        private set

    // One command at a time, in the order they arrive.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))
    /**
     * Descriptor of the established TUN interface, null while no tunnel is open; shutdown takes it
     * and clears the field.
     */
    private var tunnel: ParcelFileDescriptor? = null
    /**
     * Non-null only while an HTTP proxy is reached through the local bridge.
     */
    private var bridge: Socks5HttpBridge? = null
    /**
     * Traffic stats poller started after a connect; shutdown cancels it first.
     */
    private var statsJob: Job? = null

    /**
     * Native entry point from the library loaded in the companion; it takes the config file path
     * and the TUN file descriptor number.
     */
    external fun TProxyStartService(configPath: String, fd: Int)

    external fun TProxyStopService()

    external fun TProxyGetStats(): LongArray

    /**
     * The notification is posted on the calling thread before the start is queued, so the service
     * is in the foreground before any slow work. A null intent or an unknown action does nothing.
     * START_NOT_STICKY keeps the system from restarting the service without an intent after it is
     * killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> {
                startForegroundNotification(intent.getStringExtra("label").orEmpty())
                scope.launch { start(intent) }
            }
            ACTION_STOP -> scope.launch { stop() }
        }
        return START_NOT_STICKY
    }

    /**
     * Called when the system withdraws VPN permission; the teardown is the same as for an explicit
     * stop.
     */
    override fun onRevoke() {
        scope.launch { stop() }
    }

    /**
     * Cancelling the scope drops queued commands and the stats poller; it does not run shutdown.
     */
    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Anything left from an earlier start is torn down first, so a second START replaces the
     * tunnel instead of stacking on it.
     */
    private suspend fun start(intent: Intent) {
        if (running || tunnel != null || bridge != null) shutdown()
        try {
            val host = intent.getStringExtra("host").orEmpty()
            val port = intent.getIntExtra("port", 0)
            // Checked before any interface is built, so a bad address fails as INVALID_CONFIG
            // without capturing traffic; a missing port extra reads as 0 and fails here too.
            if (host.isBlank() || port !in 1..65535) throw TunnelStartException("INVALID_CONFIG", "The proxy address is invalid")
            // A missing extra means IPv6 is blocked.
            val blockIpv6 = intent.getBooleanExtra("block_ipv6", true)
            val builder = Builder()
                .setSession(intent.getStringExtra("label") ?: "VPN")
                .setMtu(MTU)
                .addAddress(TUN_IPV4, 32)
                .addRoute("0.0.0.0", 0)
                // IPv6 always enters the tunnel, so it never leaks past the proxy; the engine
                // forwards it only when it is not blocked.
                .addAddress(TUN_IPV6, 128)
                .addRoute("::", 0)
            // Each entry goes to addDnsServer as given; an invalid address throws there and ends
            // in the catch as START_FAILED.
            intent.getStringArrayExtra("dns").orEmpty().forEach { builder.addDnsServer(it) }
            // The app's own package is removed so it can never be allowed into its own tunnel.
            // Builder does not accept allowed and disallowed apps together, so only one of the two
            // branches runs.
            val apps = intent.getStringArrayExtra("apps").orEmpty().filter { it != packageName }
            // With SELECTED_APPS but no apps left after filtering, for example only this app's
            // package was selected, the else branch applies and every other app is carried.
            if (intent.getStringExtra("mode") == RoutingMode.SELECTED_APPS.name && apps.isNotEmpty()) {
                apps.forEach { app ->
                    try {
                        // An uninstalled package is logged and skipped, so the start goes on with
                        // the remaining apps.
                        builder.addAllowedApplication(app)
                    } catch (_: PackageManager.NameNotFoundException) {
                        DebugLog.log("VPN", "Selected app $app is not installed")
                    }
                }
            } else {
                // Keeps this app's own sockets, such as its proxy connections, from looping back
                // into the tunnel.
                builder.addDisallowedApplication(packageName)
            }
            // establish returns null when the app is not prepared for VPN, which is reported as
            // VPN_PERMISSION.
            val descriptor = builder.establish()
                ?: throw TunnelStartException("VPN_PERMISSION", "VPN permission was not granted")
            // Stored at once so that the shutdown in the catch can close it if a later step fails.
            tunnel = descriptor

            // For SOCKS5 these stay the proxy's own address and credentials; the HTTP branch swaps
            // in the bridge's loopback address and credentials.
            var socksHost = host
            var socksPort = port
            var username = intent.getStringExtra("user")
            var password = intent.getStringExtra("pass")
            if (intent.getStringExtra("protocol") == "HTTP") {
                // The engine speaks SOCKS5 only, so HTTP proxies are reached through the bridge.
                val httpBridge = Socks5HttpBridge(host, port, username, password) { protect(it) }
                // Stored before start runs, so a failing bridge start is still closed by shutdown.
                bridge = httpBridge
                socksHost = "127.0.0.1"
                // The engine connects to the port that start returns.
                socksPort = httpBridge.start()
                // The engine authenticates to the bridge with the bridge's own credentials, not
                // the HTTP proxy's.
                username = httpBridge.authUser
                password = httpBridge.authPassword
            }
            val config = File(filesDir, CONFIG_FILE)
            config.writeText(engineConfig(socksHost, socksPort, username, password, blockIpv6))
            // Only the fd number is handed over; the ParcelFileDescriptor stays in tunnel.
            TProxyStartService(config.absolutePath, descriptor.fd)
            running = true
            VpnController.state.value = VpnController.state.value.copy(state = TunnelState.CONNECTED)
            DebugLog.log("VPN", "Connected through $socksHost:$socksPort")
            statsJob = scope.launch { TrafficStatsPoller(this@TProxyService).poll(this) }
        } catch (e: Exception) {
            DebugLog.log("VPN", "Start failed: ${e.message}")
            shutdown()
            // A TunnelStartException keeps its code, for example INVALID_CONFIG or VPN_PERMISSION;
            // any other exception reads as START_FAILED.
            val code = (e as? TunnelStartException)?.code ?: "START_FAILED"
            VpnController.fail(code, e.message ?: "Could not start the VPN")
            // Leaves the foreground and ends the service, so no notification remains after a
            // failed start.
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }

    private suspend fun stop() {
        shutdown()
        VpnController.reset()
        DebugLog.log("VPN", "Disconnected")
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    /** Stops the engine and closes what the last start opened. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun shutdown() {
        // Cleared first, so that nothing reads the tunnel as up while it is being torn down.
        running = false
        statsJob?.cancel()
        statsJob = null
        // The fields are read and nulled before the step runs, so a later start never sees objects
        // that are half closed.
        val descriptor = tunnel
        val httpBridge = bridge
        tunnel = null
        bridge = null
        // With nothing open only the proxy-stop step runs; otherwise the step gets the bridge and
        // the descriptor.
        val step = if (descriptor == null && httpBridge == null) {
            StopProxyCoroutine(this, null)
        } else {
            ShutdownTunnelCoroutine(this, httpBridge, descriptor, null)
        }
        (step as suspend CoroutineScope.() -> Unit).invoke(scope)
    }

    private fun startForegroundNotification(label: String) {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created only when it does not exist yet.
        if (NotificationChannels.getStatusChannel(manager) == null) {
            val channel = NotificationChannels.createStatusChannel("VPN status")
            NotificationChannels.hideBadge(channel)
            manager.createNotificationChannel(channel)
        }
        val notification = Notification.Builder(this, "vpn_status")
            .setSmallIcon(android.R.drawable.ic_lock_lock)
            .setContentTitle("VPN is on")
            .setContentText(label)
            .setOngoing(true)
            .build()
        // From Android 14 a foreground service has to name a type, so SYSTEM_EXEMPTED is passed
        // there; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    /**
     * Builds the engine's YAML. For example, host h, port 1080, user u, password p with IPv6
     * blocked gives the tunnel block with mtu and ipv4, then socks5 with address 'h', port 1080,
     * udp 'udp', username 'u' and password 'p'. The ipv6 line is written only when IPv6 is not
     * blocked, which is how blocking reaches the engine.
     */
    private fun engineConfig(host: String, port: Int, username: String?, password: String?, blockIpv6: Boolean): String =
        buildString {
            append("tunnel:\n  mtu: $MTU\n  ipv4: $TUN_IPV4\n")
            if (!blockIpv6) append("  ipv6: '$TUN_IPV6'\n")
            append("socks5:\n  address: ${quoted(host)}\n  port: $port\n  udp: 'udp'\n")
            // Credentials are written only for a non-empty username; with a username but a null
            // password, the password is written as ''.
            if (!username.isNullOrEmpty()) {
                append("  username: ${quoted(username)}\n  password: ${quoted(password.orEmpty())}\n")
            }
        }

    /**
     * YAML single-quoted scalar: inner quotes are doubled, so it's becomes 'it''s'.
     */
    private fun quoted(value: String) = "'" + value.replace("'", "''") + "'"

    companion object {
        const val ACTION_START = "io.welsalin.connect.START"
        const val ACTION_STOP = "io.welsalin.connect.STOP"
        /**
         * Name under filesDir; the file is rewritten on every start.
         */
        const val CONFIG_FILE = "tproxy-config.yaml"
        private const val NOTIFICATION_ID = 1
        private const val MTU = 8500
        private const val TUN_IPV4 = "198.18.0.1"
        private const val TUN_IPV6 = "fc00::1"

        /**
         * Runs when the companion is first initialized, so the library is loaded before any native
         * call.
         */
        init {
            System.loadLibrary("hev-socks5-tunnel")
        }
    }
}
