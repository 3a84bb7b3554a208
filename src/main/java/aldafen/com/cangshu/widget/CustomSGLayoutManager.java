/*
 * Multiplies each scroll delta by speedRatio before the stock layout manager applies it.
 */
package aldafen.com.cangshu.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * StaggeredGridLayoutManager whose scrolling moves by speedRatio times the finger's distance.
 */
public class CustomSGLayoutManager extends StaggeredGridLayoutManager {
    private double speedRatio = 1;

    public CustomSGLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setSpeedRatio(double speedRatio) {
        this.speedRatio = speedRatio;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The cast drops the fraction: ratio 0.5 and dx 7 give 3.
        int wanted = (int) (speedRatio * dx);
        int done = super.scrollHorizontallyBy(wanted, recycler, state);
        // When the scaled move is done in full, the original dx is reported as consumed, so
        // RecyclerView sees nothing left over. When an edge stops it short, the distance actually
        // moved is returned. For example, ratio 2 and dx 10 want 20; if only 12 is moved, the
        // method returns 12.
        return done == wanted ? dx : done;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int wanted = (int) (speedRatio * dy);
        int done = super.scrollVerticallyBy(wanted, recycler, state);
        return done == wanted ? dy : done;
    }
}
