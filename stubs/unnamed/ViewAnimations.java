package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Stand-in for a touch-animation library: of(views) makes each view move by (dx, dy) dp while it
 * is pressed and move back on release. The touch is not consumed, so clicks still go through. The
 * settings are read at touch time, so the builder calls after of() apply.
 */
public class ViewAnimations implements View.OnTouchListener {
    public static final Interpolator ACCELERATE_DECELERATE = new AccelerateDecelerateInterpolator();

    private float dx;
    private float dy;
    private long delay;
    private long duration = 150;
    private Interpolator in = ACCELERATE_DECELERATE;
    private Interpolator out = ACCELERATE_DECELERATE;

    public static ViewAnimations of(View... views) {
        ViewAnimations animations = new ViewAnimations();
        for (View view : views)
            view.setOnTouchListener(animations);
        return animations;
    }

    public ViewAnimations translate(float dxDp, float dyDp) {
        dx = dxDp;
        dy = dyDp;
        return this;
    }

    public ViewAnimations delay(long ms) {
        delay = ms;
        return this;
    }

    public ViewAnimations duration(long ms) {
        duration = ms;
        return this;
    }

    public ViewAnimations inInterpolator(Interpolator interpolator) {
        in = interpolator;
        return this;
    }

    public ViewAnimations outInterpolator(Interpolator interpolator) {
        out = interpolator;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float density = view.getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().translationX(dx * density).translationY(dy * density)
                        .setStartDelay(delay).setDuration(duration).setInterpolator(in);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.animate().translationX(0).translationY(0)
                        .setStartDelay(0).setDuration(duration).setInterpolator(out);
                break;
        }
        return false;
    }
}
