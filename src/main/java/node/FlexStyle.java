/*
 * Plain style holder. The constructor sets only the two size types, and every other field starts
 * at its Java default (null, 0 or false) until set through the public fields.
 */
package node;

/**
 * How a FlexNode is sized and its text drawn. widthType and heightType are "fixed", "auto", "flex"
 * or "scale"; a position of 1 or 2 takes the node out of its line's flow.
 */
public class FlexStyle {
    public String widthType;
    public String heightType;
    /**
     * Any value other than 1 or 2, including the default 0, keeps the node in its line's flow.
     */
    public int position;
    /**
     * Typed as Object, so its form is left to whoever sets it and whoever reads it.
     */
    public Object image;
    public String font;
    public float fontSize;
    public int letterSpacing;
    public double lineHeight;
    public int fontWeight;
    public boolean bold;
    public boolean italic;
    public int maxLines;

    public FlexStyle(String widthType, String heightType) {
        this.widthType = widthType;
        this.heightType = heightType;
    }

    public String getWidthType() {
        return widthType;
    }

    public String getHeightType() {
        return heightType;
    }

    public int getPosition() {
        return position;
    }

    public Object getImage() {
        return image;
    }

    public String getFont() {
        return font;
    }

    public float getFontSize() {
        return fontSize;
    }

    public int getLetterSpacing() {
        return letterSpacing;
    }

    public double getLineHeight() {
        return lineHeight;
    }

    public int getFontWeight() {
        return fontWeight;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public int getMaxLines() {
        return maxLines;
    }
}
