/*
 * Maps element type names to the integer codes 1 to 7, filled once by the static block when the
 * class loads. Looking up a name that was never put here returns null from the map.
 */
package node;

import java.util.HashMap;
import java.util.Map;

/**
 * Element types and their codes. 7, the video, is the one whose "flex" width with a "scale" height
 * counts as flexible when lines share a height.
 */
public class StyleConstants {
    public static final Map<String, Integer> TYPE_CODES = new HashMap<>();

    static {
        TYPE_CODES.put("view", 1);
        TYPE_CODES.put("text", 2);
        TYPE_CODES.put("image", 3);
        TYPE_CODES.put("button", 4);
        TYPE_CODES.put("carousel", 5);
        TYPE_CODES.put("creative-playable-bait", 6);
        TYPE_CODES.put("video", 7);
    }
}
