package app.vpn2;

public final class TunnelStartException extends IllegalArgumentException {

    /**
     * Error code carried beside the message and set once in the constructor.
     */
    public final String code;

    public TunnelStartException(String code, String message) {
        super(message);
        this.code = code;
    }
}
