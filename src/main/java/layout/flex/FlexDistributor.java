/*
 * Stateless helper that splits the main-axis length of one line among the items in it.
 */
package layout.flex;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a line's length among its items.
 */
public class FlexDistributor {
    /**
     * Returns copies of the items, in the same order. A fixed item keeps its flexSize. The flexible
     * items share what the fixed ones leave of total (none if they leave nothing) in proportion to
     * their flexSize as a weight, or equally when no weight is given.
     */
    public static List<FlexLayoutCalculator.FlexItemInfo> distribute(float total,
            List<FlexLayoutCalculator.FlexItemInfo> items) {
        float fixed = 0;
        float weights = 0;
        int flexibleCount = 0;
        for (FlexLayoutCalculator.FlexItemInfo item : items) {
            if (item.isFixed) {
                fixed += item.flexSize;
            } else {
                weights += item.flexSize;
                flexibleCount++;
            }
        }
        // When the fixed items exceed total, free stays at 0, so every flexible item then gets 0.
        float free = Math.max(0, total - fixed);
        List<FlexLayoutCalculator.FlexItemInfo> result = new ArrayList<>();
        for (FlexLayoutCalculator.FlexItemInfo item : items) {
            FlexLayoutCalculator.FlexItemInfo copy = (FlexLayoutCalculator.FlexItemInfo) item.clone();
            if (!item.isFixed) {
                // With total 300, one fixed item of 100 and weights 1 and 3, free is 200 and the
                // shares are 50 and 150; with weights 0 and 0, each gets 100. This branch runs
                // only for a flexible item, so flexibleCount is at least 1 and the equal split
                // never divides by zero.
                copy.flexSize = weights > 0 ? free * item.flexSize / weights : free / flexibleCount;
            }
            result.add(copy);
        }
        return result;
    }
}
