/*
 * Plain holder of a node's content; the getters return the fields as set, and since the fields are
 * public, all three can change.
 */
package node;

/**
 * What a FlexNode shows: its type (a key of StyleConstants.TYPE_CODES), its text and its style.
 */
public class FlexElement {
    public String type;
    public String text;
    public FlexStyle style;

    public FlexElement(String type, String text, FlexStyle style) {
        this.type = type;
        this.text = text;
        this.style = style;
    }

    public FlexStyle getStyle() {
        return style;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
