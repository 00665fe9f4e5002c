/*
 * Mutable holder whose data is either a Bitmap or a byte[]; a receiver must check the type before
 * it casts.
 */
package imageapi;

/**
 * The result of an image request: a Bitmap, or the raw bytes.
 */
public class ImageResult {

    public Object data;

    public ImageResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
