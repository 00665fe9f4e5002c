/*
 * A mutable holder for one rendered view and its placement and animation values: position,
 * translation, alpha, opacity, scale, rotation, duration, visibility, render mode and orientation.
 * The fields are public and also have plain getters and setters. Only setFinished adds a rule of
 * its own.
 */
package ads.express;

import android.view.View;

public class RenderParams {
    public double startX;
    public double centerX;
    public double pivotY;
    public double translateX;
    /**
     * Unlike translateX, this is a float, so callers holding a double must cast.
     */
    public float translateY;
    public float alpha;
    public float opacity;
    public boolean visible;
    public float scaleX;
    public View view;
    public double duration;
    public double rotation;
    /**
     * renderMode and orientation are plain ints with no range check here; they default to 0.
     */
    public int renderMode;

    public int orientation;
    public boolean finished = false;

    public double getStartX() {
        return startX;
    }

    public double getCenterX() {
        return centerX;
    }

    public double getPivotY() {
        return pivotY;
    }

    public double getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getOpacity() {
        return opacity;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getScaleX() {
        return scaleX;
    }

    public View getView() {
        return view;
    }

    public double getDuration() {
        return duration;
    }

    public double getRotation() {
        return rotation;
    }

    public void setStartX(double startX) {
        this.startX = startX;
    }

    public void setCenterX(double centerX) {
        this.centerX = centerX;
    }


    public void setPivotY(double pivotY) {
        this.pivotY = pivotY;
    }

    public void setTranslateX(double translateX) {
        this.translateX = translateX;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * For example, setFinished(true) followed by setFinished(false) leaves finished true. But
     * setFinished(false) called first leaves it false, and a later setFinished(true) still takes
     * effect.
     */
    public void setFinished(boolean finished) {
        // once finished, the flag is never cleared again
        if (this.finished) return;

        this.finished = finished;
    }

    public void recordEvent(String s) {
    }
}
