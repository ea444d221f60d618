package app.webview;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.WindowManager;

import com.brivanix.weather.weatherproject.view.LockView;

public class LockViewHolder {
    WindowManager windowManager;
    LockView lockView;
    Context context;
    
    private int windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    
    public LockViewHolder(Context ctx) {
        this.windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        this.context = ctx;
    }
    
    public void removeLockView() {
        // Removes the view only when every attachment check agrees. Below API 19 the platform
        // check is skipped.
        if (lockView != null && lockView.isAttachToWindow() && (Build.VERSION.SDK_INT < 19 || lockView.isAttachedToWindow()) && ViewCompat.isAttachedToWindow(lockView)) {
            lockView.setVisibility(View.GONE);
            windowManager.removeView(lockView);
            // The view is unregistered after removal and the reference dropped, so the next call
            // does nothing.
            lockView.unRegister();
            lockView = null;
        }
    
    }
}
