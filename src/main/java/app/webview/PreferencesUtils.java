/*
 * Stores and reads values in one private SharedPreferences file named after the package.
 * putPreference picks a typed setter from the value's runtime class and writes through
 * ApplyCompat. Other Serializable values are stored as Base64 text of their Java serialization,
 * which getObject turns back into an object.
 */
package app.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreferencesUtils {
    private static String getPreferencesName(Context context) {
        // This is the same file name the platform uses for an app's default shared preferences.
        return context.getPackageName() + "_preferences";
    }

    public static void putPreference(Context context, String key, Object value) {

        SharedPreferences.Editor editor = context.getSharedPreferences(getPreferencesName(context), Context.MODE_PRIVATE).edit();

        // Order matters: String, Integer, Boolean, Float and Long are all Serializable, so they
        // must be tested before the Serializable branch. A Double, for example, matches none of
        // them and is stored as Base64 text.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else if (value instanceof Serializable) {
            // Other serializable objects are stored as Base64 text that getObject reads back.
            editor.putString(key, encodeObject((Serializable) value));
        } else {
            // Values that are not serializable end up here; a null value also reaches this line
            // and throws NullPointerException.
            editor.putString(key, value.toString());
        }
        ApplyCompat.applyEditor(editor);
    }

    /**
     * Reads back an object that putPreference stored; defaultValue when the key is missing or its
     * text is not a stored object.
     */
    public static Object getObject(Context context, String key, Object defaultValue) {
        // If the key holds a value that is not a string, getString throws ClassCastException, and
        // this method does not catch it.
        String text = context.getSharedPreferences(getPreferencesName(context), Context.MODE_PRIVATE).getString(key, null);
        if (text == null) {
            return defaultValue;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return defaultValue;
        }
    }

    private static String encodeObject(Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the text on one line and matches the flag getObject decodes with.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // A serialization failure, such as a field that is not serializable, becomes an
            // unchecked exception, and the preference is left unwritten.
            throw new IllegalArgumentException(e);
        }
    }

    // Uses apply() when it exists, otherwise falls back to commit()
    static class ApplyCompat {
        /**
         * Looked up once, when ApplyCompat loads; it is null if Editor has no apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException ignored) {
                return null;
            }
        }

        public static void applyEditor(SharedPreferences.Editor editor) {
            if (applyMethod != null) {
                try {
                    applyMethod.invoke(editor);
                    return;
                } catch (IllegalArgumentException ignored) {
                } catch (IllegalAccessException ignored) {
                } catch (InvocationTargetException ignored) {
                }
            }
            // Reached when apply is absent or its reflective call fails; commit writes
            // synchronously.
            editor.commit();
        }
    }

}
