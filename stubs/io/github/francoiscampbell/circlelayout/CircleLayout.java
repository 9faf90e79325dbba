// Replacement for the circle layout Home's cycle ring uses (not served from a package registry),
// written from its caller: places its children evenly on a circle, the first at the top, going
// clockwise.
package io.github.francoiscampbell.circlelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CircleLayout extends ViewGroup {

    public CircleLayout(Context context) {
        super(context);
    }

    /**
     * attrs only reaches ViewGroup, so XML radius, angle offset, direction or centre-view settings
     * do nothing in this stub, unlike the library, which applies them.
     */
    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        float centerX = (right - left) / 2f, centerY = (bottom - top) / 2f;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The radius keeps each child inside the layout
            float radius = Math.min(centerX - w / 2f, centerY - h / 2f);
            double angle = 2 * Math.PI * i / count - Math.PI / 2;
            int x = (int) (centerX + radius * Math.cos(angle) - w / 2f);
            int y = (int) (centerY + radius * Math.sin(angle) - h / 2f);
            child.layout(x, y, x + w, y + h);
        }
    }
}
