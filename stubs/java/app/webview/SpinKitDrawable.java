// Stand-in for Android-SpinKit's sprite drawable (the tree also calls it SpinnerDrawable): an
// animated spinner drawn in code, one cycle every 1.2 s. Style.CIRCLE is twelve dots on a ring
// that swell and shrink one after another, clockwise; every other style is one dot that grows
// from the centre while fading out.
package app.webview;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.belsavan.daemon.spinkit.Style;

public class SpinKitDrawable extends Drawable implements Animatable {

    private static final int DOTS = 12;
    private static final int COLOR = 0xFF9E9E9E;

    private final Style style;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private int alpha = 255;
    private float fraction;

    SpinKitDrawable(Style style) {
        this.style = style;
        paint.setColor(COLOR);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        if (style == Style.CIRCLE) {
            float dotRadius = size / 14f;
            float ringRadius = size / 2f - dotRadius;
            paint.setAlpha(alpha);
            for (int i = 0; i < DOTS; i++) {
                // Dot i is at its largest a fifth of a cycle after the cycle passes i/12.
                float t = (fraction - i / (float) DOTS + 1f) % 1f;
                float scale = t < 0.4f ? (float) Math.sin(Math.PI * t / 0.4f) : 0f;
                double angle = i * 2 * Math.PI / DOTS;
                canvas.drawCircle(cx + ringRadius * (float) Math.sin(angle),
                        cy - ringRadius * (float) Math.cos(angle), dotRadius * scale, paint);
            }
        } else {
            paint.setAlpha(Math.round(alpha * (1f - fraction)));
            canvas.drawCircle(cx, cy, size / 2f * fraction, paint);
        }
    }

    @Override
    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
