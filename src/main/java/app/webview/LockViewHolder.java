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
        // The window holds FloatScreenLock's overlay, whose page is the lock view. Removes it only
        // when every attachment check agrees. Below API 19 the platform check is skipped.
        lockView = FloatScreenLock.getLockView() == null ? null : FloatScreenLock.getLockView().getLockView();
        if (lockView != null && lockView.isAttachToWindow() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || lockView.isAttachedToWindow()) && ViewCompat.isAttachedToWindow(lockView)) {
            lockView.setVisibility(View.GONE);
            FloatScreenLock.remove(context);
            // The view is unregistered after removal and the reference dropped, so the next call
            // does nothing.
            lockView.unRegister();
            lockView = null;
        }
    
    }
}
