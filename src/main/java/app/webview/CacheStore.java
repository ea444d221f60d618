package app.webview;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * A small disk cache of Serializable lists in the app's cache directory, one file per key.
 */
public class CacheStore {
    private static CacheStore instance;
    private final File dir;

    private CacheStore(Context context) {
        // The application context is kept, so the singleton holds no activity.
        dir = new File(context.getApplicationContext().getCacheDir(), "cache_store");
    }

    /**
     * Only the first caller's context counts; later ones are ignored.
     */
    public static synchronized CacheStore getInstance(Context context) {
        if (instance == null) {
            instance = new CacheStore(context);
        }
        return instance;
    }

    /** The list stored under key, or null when there is none or it can't be read. */
    public synchronized ArrayList<?> getList(String key) {
        // The key is the file name as is; a key with a path separator points into a subdirectory
        // that put does not create.
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // A file of another type or an unknown class reads as null, the same as no file.
            return (ArrayList<?>) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Stores the list (its elements must be Serializable) under key, replacing what was there. */
    public synchronized void put(String key, ArrayList<?> list) {
        // Created on every put; mkdirs returning false when the directory exists is harmless.
        dir.mkdirs();
        // A failed write can leave the file cut short; getList then returns null for it.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(list);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
