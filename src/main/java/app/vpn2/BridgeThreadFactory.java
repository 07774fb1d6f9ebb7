/*
 * Makes daemon threads with one fixed name, so bridge threads never keep the JVM alive at exit.
 */
package app.vpn2;

import java.util.concurrent.ThreadFactory;

public final class BridgeThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "Nox-http-bridge");
        thread.setDaemon(true);
        return thread;
    }
}
