/*
 * The sizes, positions and paddings are public fields, so measuring code can write its results
 * straight into the node.
 */
package node;

import java.util.List;

/**
 * One box of a flex layout tree. A container holds its children as lines: the nodes of a line sit
 * side by side, and the lines are stacked. A node without child lines is a leaf. Sizes are in the
 * layout's own units; for a "flex" width the width is the node's weight, and for a "scale" height
 * the height is the width-to-height ratio.
 */
public class FlexNode {
    public String id;
    public FlexElement element;
    /**
     * Null for a leaf; an empty list still counts as a container, because isLeaf checks only for
     * null.
     */
    public List<List<FlexNode>> childLines;
    public float width, height;
    /**
     * Offsets in layout units, the same units as width and height.
     */
    public float left, top;
    public float horizontalPadding, verticalPadding;
    /**
     * Read through isShrinkable; nothing here sets it, so it starts out false.
     */
    public boolean shrinkable;

    public FlexNode(String id, FlexElement element) {
        this.id = id;
        this.element = element;
    }

    public FlexElement getElement() {
        return element;
    }

    public String getId() {
        return id;
    }

    public List<List<FlexNode>> getChildLines() {
        return childLines;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getHorizontalPadding() {
        return horizontalPadding;
    }

    public float getVerticalPadding() {
        return verticalPadding;
    }

    public boolean isLeaf() {
        return childLines == null;
    }

    public boolean isShrinkable() {
        return shrinkable;
    }
}
