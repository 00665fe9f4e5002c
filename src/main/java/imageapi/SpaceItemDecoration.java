package imageapi;

/**
 * The result of an image request: a Bitmap, or the raw bytes.
 */
public class SpaceItemDecoration {

    public Object data;

    public SpaceItemDecoration(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
