/*
 * Measures a box layout in which each child gets the caller's constraints unchanged and the box
 * size is the largest child width and the largest child height. With no children it reports 0x0
 * with Placements.NONE. With one child it takes that child's size. Otherwise it measures each
 * child in order and passes the list to ChildrenPlacement.
 */
package app.layout;

import app.foundation.PlacementBlock;
import app.measure.Measurable;
import app.measure.MeasurePolicy;
import app.measure.MeasureResult;
import app.measure.MeasureScope;
import app.measure.Placeable;
import app.util.Alignment;
import app.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public final class BoxMeasurePolicy implements MeasurePolicy {
    public static final BoxMeasurePolicy instance = new BoxMeasurePolicy();

    @Override
    public final MeasureResult measure(MeasureScope scope, List measurables, long constraints) {
        MeasureResult result;
        if (measurables.isEmpty()) {
            return scope.layout(0, 0, Alignment.CENTER, Placements.NONE);
        }
        if (measurables.size() == 1) {
            Measurable m = (Measurable) measurables.get(0);
            Placeable placeable = m.measure(constraints);
            result = scope.layout(placeable.width, placeable.height, Alignment.CENTER, new PlacementBlock(placeable, 1));
        } else {
            // Measured in list order so that placeables match measurables index for index.
            ArrayList placeables = new ArrayList(measurables.size());
            int i = 0;
            int length = measurables.size();
            while (i < length) {
                Object obj = measurables.get(i);
                i = i + 1;
                placeables.add(((Measurable) obj).measure(constraints));
            }
            // Example: children of 40x10 and 20x30 give a 40x30 box, since width and height are
            // maximised separately.
            int maxWidth = 0;
            int maxHeight = 0;
            int lastIndex = ListUtils.lastIndex(placeables);
            if (lastIndex >= 0) {
                int index = 0;
                // Runs from index 0 to lastIndex inclusive; when lastIndex is below 0 the loop is
                // skipped and the box stays 0x0.
                while (true) {
                    int index2 = index + 1;
                    Object obj2 = placeables.get(index);
                    Placeable placeable2 = (Placeable) obj2;
                    maxWidth = Math.max(maxWidth, placeable2.width);
                    maxHeight = Math.max(maxHeight, placeable2.height);
                    if (index == lastIndex) {
                        break;
                    }
                    index = index2;
                }
            }
            result = scope.layout(maxWidth, maxHeight, Alignment.CENTER, new ChildrenPlacement(0, placeables));
        }
        return result;
    }
}
