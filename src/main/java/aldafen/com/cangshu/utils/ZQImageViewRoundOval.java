/*
 * Rebuilds a clip path from the view's current size on every draw and lets ImageView paint inside
 * it, so the shape follows any size change.
 */
package aldafen.com.cangshu.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a circle (type 1) or to a rectangle with rounded corners (type 2, the
 * default).
 */
public class ZQImageViewRoundOval extends ImageView {
    private int type = 2;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public ZQImageViewRoundOval(Context context) {
        this(context, null);
    }

    public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
        // invalidate makes the next draw use the new shape.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        if (type == 1) {
            // A centred circle whose radius is half the shorter side: a 200 by 100 view clips to
            // radius 50 around (100, 50).
            path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            // Any type other than 1 gets 8 dp corners, for example 24 px at density 3.
            float radius = 8 * getResources().getDisplayMetrics().density;
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
