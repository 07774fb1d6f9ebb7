/*
 * Continuation frame for OptionsEvaluator.evaluate that keeps a stepper, a ServiceApi state, the
 * resume result and the label between suspensions.
 */
package app.vpn.options;

import app.net.ServiceApi;

import R1.d_2;

import T1.c_2;

public final class SuspendContinuation extends c_2 {
    public OptionsEvaluator stepper;
    public ServiceApi state;
    public Object result;
    public int label;
    public final OptionsEvaluator owner;

    public SuspendContinuation(OptionsEvaluator evaluator, d_2 continuation) {
        super(continuation);
        this.owner = evaluator;
    }

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        // The sign bit set on label flags this frame as resumed when evaluate receives it.
        this.label |= Integer.MIN_VALUE;
        return this.owner.evaluate(false, null, this);
    }
}
