/*
 * Continuation frame for ProxyChecker.check that holds endpoint credentials, a service string, a
 * start time, the result and the label across suspensions.
 */
package app.vpn2;

import R1.d_2;

import T1.c_2;

import model.Credentials;

public final class ConnectAttemptContinuation extends c_2 {
    public Credentials endpoint;
    public final ProxyChecker owner;
    public String service;
    public long startTime;
    public Object result;
    public int label;

    public ConnectAttemptContinuation(ProxyChecker proxyChecker, d_2 continuation) {
        super(continuation);
        this.owner = proxyChecker;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        // Sets the label's sign bit, then calls check with this frame and null for the other two
        // arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.check(this, null, null);
    }
}
