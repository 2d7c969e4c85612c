// Stand-in for FlingLayout's FlingLayout (com.github.calvevia.flinglayout), only what the app calls.
package com.github.calvevia.flinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Lets the user drag its content up or down. Released after a drag of more than a quarter of the
 * height, or flung fast, the content counts as dismissed and the dismiss listener is called;
 * otherwise the content slides back.
 */
public class FlingLayout extends FrameLayout {
    private Function0<Unit> dismissListener;
    private final int touchSlop;
    private final float flingVelocity;
    private VelocityTracker velocityTracker;
    private float downY;

    public FlingLayout(Context context) {
        this(context, null);
    }

    public FlingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        flingVelocity = 1000 * getResources().getDisplayMetrics().density;
    }

    public void setDismissListener(Function0<Unit> dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getRawY() - downY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        if (content == null) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float dy = ev.getRawY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(dy);
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                if ((Math.abs(dy) > getHeight() / 4f || Math.abs(velocityTracker.getYVelocity()) > flingVelocity)
                        && dismissListener != null) {
                    dismissListener.invoke();
                } else {
                    content.animate().translationY(0);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                content.animate().translationY(0);
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }
}
