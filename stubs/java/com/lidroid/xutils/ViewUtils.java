// Stand-in for xUtils 2's ViewUtils: sets the @ContentView layout of an activity and fills the
// @ViewInject fields declared in the holder's class with findViewById.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void inject(Activity activity) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        injectFields(activity, activity);
    }

    /** The view is both the holder of the fields and the root the views are looked up in. */
    public static void inject(View view) {
        injectFields(view, view);
    }

    public static void inject(Object handler, View root) {
        injectFields(handler, root);
    }

    /** A field whose view is missing or of another type is left null. */
    private static void injectFields(Object handler, Object root) {
        // Event annotations on methods, which xUtils also binds, are not handled.
        for (Field field : handler.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            try {
                View view = root instanceof Activity
                        ? ((Activity) root).findViewById(inject.value())
                        : ((View) root).findViewById(inject.value());
                if (view != null) {
                    field.setAccessible(true);
                    field.set(handler, view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
