/*
 * Five tunnel states, with ordinals running from DISCONNECTED 0 to ERROR 4.
 */
package app.vpn2;

public enum TunnelState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    STOPPING,
    ERROR
}
