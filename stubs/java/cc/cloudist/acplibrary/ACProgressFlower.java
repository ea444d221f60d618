// Stand-in for acplibrary's ACProgressFlower: a small progress dialog showing a "flower" spinner
// drawn in code, twelve petals on a dark rounded square. The leading petal has the theme colour
// and the petals behind it fade to the fade colour; the lead moves one petal at a time in the
// chosen direction.
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int size = (int) (100 * builder.context.getResources().getDisplayMetrics().density);
        setContentView(new FlowerView(builder.context, builder.direction, builder.themeColor, builder.fadeColor));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A fixed window size, so the dialog theme's minimum width does not widen it.
        getWindow().setLayout(size, size);
    }

    public static class Builder {

        private final Context context;
        private int direction = ACProgressConstant.DIRECT_CLOCKWISE;
        private int themeColor = Color.WHITE;
        private int fadeColor = Color.DKGRAY;

        public Builder(Context context) {
            this.context = context;
        }

        /** ACProgressConstant.DIRECT_CLOCKWISE or DIRECT_ANTI_CLOCKWISE. */
        public Builder direction(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder fadeColor(int fadeColor) {
            this.fadeColor = fadeColor;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }

    private static class FlowerView extends View {

        private static final int PETALS = 12;
        private static final long STEP_MS = 1000 / PETALS;

        private final boolean clockwise;
        private final int themeColor;
        private final int fadeColor;
        private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint petalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private int head;

        private final Runnable step = new Runnable() {
            @Override
            public void run() {
                head = (head + 1) % PETALS;
                invalidate();
                postDelayed(this, STEP_MS);
            }
        };

        FlowerView(Context context, int direction, int themeColor, int fadeColor) {
            super(context);
            this.clockwise = direction != ACProgressConstant.DIRECT_ANTI_CLOCKWISE;
            this.themeColor = themeColor;
            this.fadeColor = fadeColor;
            backgroundPaint.setColor(Color.argb(160, 0, 0, 0));
            petalPaint.setStyle(Paint.Style.STROKE);
            petalPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            postDelayed(step, STEP_MS);
        }

        @Override
        protected void onDetachedFromWindow() {
            removeCallbacks(step);
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float size = Math.min(getWidth(), getHeight());
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            rect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
            canvas.drawRoundRect(rect, size / 8, size / 8, backgroundPaint);

            float inner = size * 0.14f;
            float outer = size * 0.32f;
            petalPaint.setStrokeWidth(size * 0.06f);
            for (int i = 0; i < PETALS; i++) {
                // Petal i sits i steps from the top in the spin direction; behind is how many steps
                // it trails the leading petal.
                int behind = (head - i + PETALS) % PETALS;
                petalPaint.setColor(blend(themeColor, fadeColor, behind / (float) (PETALS - 1)));
                double angle = (clockwise ? i : -i) * 2 * Math.PI / PETALS;
                float sin = (float) Math.sin(angle);
                float cos = (float) Math.cos(angle);
                canvas.drawLine(cx + inner * sin, cy - inner * cos, cx + outer * sin, cy - outer * cos, petalPaint);
            }
        }

        private static int blend(int from, int to, float fraction) {
            return Color.argb(
                    mix(Color.alpha(from), Color.alpha(to), fraction),
                    mix(Color.red(from), Color.red(to), fraction),
                    mix(Color.green(from), Color.green(to), fraction),
                    mix(Color.blue(from), Color.blue(to), fraction));
        }

        private static int mix(int from, int to, float fraction) {
            return Math.round(from + (to - from) * fraction);
        }
    }
}
