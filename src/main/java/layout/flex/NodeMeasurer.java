/*
 * Stateless text measurer for the leaves of a flex layout. It builds a TextPaint and a
 * StaticLayout from the style JSON. Layout units are turned into pixels by multiplying by density
 * on the way in, and back by dividing, rounded up, on the way out.
 */
package layout.flex;

import ads.express.AdConfig;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import node.FlexNode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Measures a text as Android lays it out, in the layout's units (density pixels).
 */
public class NodeMeasurer {
    /**
     * styleJson carries fontSize, letterSpacing and maxWidth in layout units, lineHeight as a
     * multiple of the font's line height, and fontWeight. The text wraps at maxWidth and stops at
     * maxLines (0 for no limit); the width is that of its widest line. Empty text measures 0x0.
     */
    public static FlexLayoutCalculator.UnitSize measure(String text, String type, String styleJson, boolean bold,
            boolean italic, int maxLines, FlexNode node, double density, int screenType, double deviceScale,
            String platform, AdConfig config) {
        if (TextUtils.isEmpty(text)) {
            return new FlexLayoutCalculator.UnitSize(0, 0);
        }
        JSONObject style;
        try {
            style = new JSONObject(styleJson);
        } catch (JSONException e) {
            // Malformed JSON falls back to an empty object, so every style value takes its default
            // of 0.
            style = new JSONObject();
        }
        float fontSize = (float) style.optDouble("fontSize", 0);
        double lineHeight = style.optDouble("lineHeight", 0);
        // Rounded up to whole pixels, and 0 when maxWidth is missing: for example, 100.3 units at
        // density 3 gives 301 pixels.
        int maxWidth = (int) Math.ceil(style.optDouble("maxWidth", 0) * density);

        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize((float) (fontSize * density));
        if (fontSize > 0) {
            // Paint takes letter spacing in ems, so the value is divided by the font size: 2 at
            // size 16 gives 0.125. The fontSize check avoids a division by zero.
            paint.setLetterSpacing(style.optInt("letterSpacing", 0) / fontSize);
        }
        int weight = style.optInt("fontWeight", 0);
        // A positive fontWeight picks a typeface of that weight with the italic flag; otherwise
        // the typeface is only italic or normal. bold is applied on its own as fake bold.
        paint.setTypeface(weight > 0 ? Typeface.create(Typeface.DEFAULT, weight, italic)
                : Typeface.create(Typeface.DEFAULT, italic ? Typeface.ITALIC : Typeface.NORMAL));
        paint.setFakeBoldText(bold);

        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(maxWidth, 0))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(false);
        if (lineHeight > 0) {
            builder.setLineSpacing(0, (float) lineHeight);
        }
        if (maxLines > 0) {
            // With a line limit, text past the last allowed line is cut off and ends in an
            // ellipsis.
            builder.setMaxLines(maxLines).setEllipsize(TextUtils.TruncateAt.END);
        }
        StaticLayout layout = builder.build();
        float width = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            width = Math.max(width, layout.getLineWidth(i));
        }
        // A widest line of 101 pixels at density 2 gives 50.5, which rounds up to 51 units.
        return new FlexLayoutCalculator.UnitSize((float) Math.ceil(width / density),
                (float) Math.ceil(layout.getHeight() / density));
    }
}
