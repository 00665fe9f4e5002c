/*
 * Sets item insets for a grid RecyclerView. Each item gets a left inset of spacing, except in the
 * first column, and a bottom inset of spacing or twice that.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public boolean doubleBottom;
    public int spanCount;

    public GridSpacingDecoration(int spacing, boolean doubleBottom, int spanCount) {
        this.spacing = spacing;
        this.doubleBottom = doubleBottom;
        this.spanCount = spanCount;
    }

    /**
     * Example: with spanCount 3 and spacing 8, positions 0, 3 and 6 get left 0 and positions 1 and
     * 2 get left 8. If doubleBottom is true, every bottom is 16. Top and right are never set here.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        if (doubleBottom) {
            outRect.bottom = spacing * 2;
        } else {
            outRect.bottom = spacing;
        }

        // the first item of each row gets no left inset
        if (parent.getChildLayoutPosition(view) % spanCount == 0) {
            outRect.left = 0;
        }
    }
}
