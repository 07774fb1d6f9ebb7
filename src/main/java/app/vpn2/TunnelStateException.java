package app.vpn2;

public final class TunnelStateException extends IllegalArgumentException {

    /**
     * Extra key carried beside the message and set once in the constructor.
     */
    public final String key;

    public TunnelStateException(String key, String message) {
        super(message);
        this.key = key;
    }
}
