package app.webview;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Each instance reads the system build.prop once. Loading throws IOException if the file cannot be
 * read.
 */
public class BuildProp {
    public String getProperty(String key, String defaultValue) {
        return this.properties.getProperty(key, defaultValue);
    }

    private BuildProp()
            throws IOException {
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            this.properties.load(in);
        }
    }

    public static BuildProp getInstance()
            throws IOException {
        // No caching, so every call rereads the file.
        return new BuildProp();
    }

    private final Properties properties = new Properties();
}
