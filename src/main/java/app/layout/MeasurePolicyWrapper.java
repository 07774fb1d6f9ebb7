/*
 * Measure policy that reports a 0x0 layout and, on each measure pass, pushes its stored direction
 * onto its target. The mode picks how this is done: mode 0 treats the target as a DirectionTarget
 * and writes its direction field, while any other mode treats it as a NodeCoordinator and calls
 * setParentLayoutDirection. A target of the wrong type for its mode throws ClassCastException.
 */
package app.layout;

import app.draw.DrawScope;
import app.measure.MeasurePolicy;
import app.measure.MeasureResult;
import app.measure.MeasureScope;
import app.node.NodeCoordinator;
import app.node.NodeDefaults;
import app.util.Alignment;
import app.view.LayoutTarget;

import java.util.List;

public final class MeasurePolicyWrapper implements MeasurePolicy {
    public final int mode;
    public final LayoutTarget target;
    public final DrawScope direction;

    public MeasurePolicyWrapper(LayoutTarget target, DrawScope direction, int mode) {
        this.mode = mode;
        this.target = target;
        this.direction = direction;
    }

    @Override
    public final MeasureResult measure(MeasureScope scope, List measurables, long constraints) {
        switch (this.mode) {
            case 0:
                ((DirectionTarget) this.target).direction = this.direction;
                return scope.layout(0, 0, Alignment.CENTER, Placements.EMPTY);
            default:
                ((NodeCoordinator) this.target).setParentLayoutDirection(this.direction);
                return scope.layout(0, 0, Alignment.CENTER, NodeDefaults.NONE);
        }
    }
}
