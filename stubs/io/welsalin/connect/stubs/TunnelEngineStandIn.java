package io.welsalin.connect.stubs;

import io.welsalin.connect.vpn.TProxyService;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVpnService;

/**
 * STAND-IN, for tests only: the native TUN-to-SOCKS engine that TProxyService loads as a shared
 * library and reaches through three JNI methods. This shadow takes the library's place: it loads
 * nothing, reads and checks the config file it is given, keeps the running state, and counts the
 * bytes it reads from the TUN descriptor for TProxyGetStats. It forwards no traffic.
 */
@Implements(TProxyService.class)
public class TunnelEngineStandIn extends ShadowVpnService {
    private static final Pattern ADDRESS = Pattern.compile("(?m)^socks5:\\n(?:  .*\\n)*?  address: '([^']+)'$");
    private static final Pattern PORT = Pattern.compile("(?m)^socks5:\\n(?:  .*\\n)*?  port: (\\d+)$");

    /** The config of the running engine; null once it is stopped. */
    public static volatile String config;
    private static volatile boolean running;
    private static final AtomicLong packets = new AtomicLong();
    private static final AtomicLong bytes = new AtomicLong();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void TProxyStartService(String configPath, int fd) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(configPath)), StandardCharsets.UTF_8);
        Matcher port = PORT.matcher(text);
        if (!text.startsWith("tunnel:\n") || !ADDRESS.matcher(text).find() || !port.find()
                || Integer.parseInt(port.group(1)) < 1 || Integer.parseInt(port.group(1)) > 65535) {
            throw new IllegalArgumentException("Invalid engine config:\n" + text);
        }
        // Opened now, while the descriptor is open; the reader then has its own handle on the device.
        InputStream tun = new FileInputStream("/proc/self/fd/" + fd);
        packets.set(0);
        bytes.set(0);
        config = text;
        running = true;
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[65536];
            try (InputStream in = tun) {
                while (running) {
                    int count = in.read(buffer);
                    if (count > 0) {
                        packets.incrementAndGet();
                        bytes.addAndGet(count);
                    } else {
                        Thread.sleep(20);
                    }
                }
            } catch (IOException | InterruptedException ignored) {
                // The device is gone; the engine counts nothing more.
            }
        }, "tunnel-engine-stand-in");
        reader.setDaemon(true);
        reader.start();
    }

    @Implementation
    protected void TProxyStopService() {
        running = false;
        config = null;
    }

    /** Received packets and bytes (none: nothing is forwarded), then sent packets and bytes. */
    @Implementation
    protected long[] TProxyGetStats() {
        return new long[] {0, 0, packets.get(), bytes.get()};
    }
}
