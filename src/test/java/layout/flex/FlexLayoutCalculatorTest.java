/*
 * Checks how FlexLayoutCalculator measures a root whose childLines are rows stacked in a column,
 * and the per-node cache it fills. The node helper builds an image element with the given width
 * type, a fixed height type, and the given width and height values.
 */
package layout.flex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;

import node.FlexElement;
import node.FlexNode;
import node.FlexStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlexLayoutCalculatorTest {
    private final FlexLayoutCalculator calculator = new FlexLayoutCalculator(1, 0, 1, "android", null);

    private static FlexNode node(String id, String widthType, float width, float height) {
        FlexStyle style = new FlexStyle(widthType, "fixed");
        style.image = "image";
        FlexNode node = new FlexNode(id, new FlexElement("image", null, style));
        node.width = width;
        node.height = height;
        return node;
    }

    @Test
    public void measuresRowsStackedInAColumnAndCachesByNode() {
        // row 1: a fixed 100x40 box beside a flex box 60 high; row 2: a fixed 200x30 box
        FlexNode flex = node("b", "flex", 1, 60);
        FlexNode root = new FlexNode("root", new FlexElement("view", null, new FlexStyle("fixed", "auto")));
        root.width = 300;
        root.childLines = Arrays.asList(Arrays.asList(node("a", "fixed", 100, 40), flex),
                Collections.singletonList(node("c", "fixed", 200, 30)));

        // Row 1 is as tall as its tallest box, max(40, 60) = 60, and row 2 adds 30, giving 90. The
        // root's width of 300 fits inside the 400 bound.
        FlexLayoutCalculator.UnitSize size = calculator.measureNodeCached(root, 400, 500);

        assertEquals(300, size.width, 0);
        assertEquals(90, size.height, 0);
        assertEquals(200, calculator.getNodeCache(flex).width, 0); // what the fixed box leaves
        // A cached root returns the same object even when given different bounds.
        assertSame(size, calculator.measureNodeCached(root, 10, 10));
        calculator.clearCache();
        // After the cache is cleared, a 250 bound caps the root's 300 width at 250, which leaves
        // the flex box 250 - 100 = 150.
        assertEquals(250, calculator.measureNodeCached(root, 250, 500).width, 0);
        assertEquals(150, calculator.getNodeCache(flex).width, 0);
    }
}
