// Stand-in for acplibrary's ACProgressFlower: a small progress dialog showing one still dot in the
// theme colour. The spin direction and fade colour, which only the library's turning petals use,
// are taken and not used.
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Window;

public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int size = (int) (48 * builder.context.getResources().getDisplayMetrics().density);
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(builder.themeColor);
        getWindow().setBackgroundDrawable(dot);
        // A fixed window size, so the dialog theme's minimum width does not widen it.
        getWindow().setLayout(size, size);
    }

    public static class Builder {

        private final Context context;
        private int themeColor = Color.WHITE;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder direction(int direction) {
            return this;
        }

        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder fadeColor(int fadeColor) {
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
