package AppUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * A ViewFlipper that draws a row of dots near its bottom edge, one for each child, with the shown
 * child's dot filled white and the others grey. The dots are worked out again on every draw, so
 * they follow children being replaced and every flip.
 */
public class ImageFlipperWithIndicator extends ViewFlipper {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public ImageFlipperWithIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        float gap = 3 * radius;
        float x = (getWidth() - (count - 1) * gap) / 2;
        float y = getHeight() - 3 * radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == getDisplayedChild() ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * gap, y, radius, paint);
        }
    }
}
