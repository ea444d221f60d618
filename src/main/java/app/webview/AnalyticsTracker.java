package app.webview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {

    private static AnalyticsTracker instance;
    private FirebaseAnalytics analytics;
    private Context context;

    public AnalyticsTracker(Context context) {
        super();
        this.context = context;
    }
    
    /**
     * The first caller's context is kept for the life of the process, and later contexts are
     * ignored. This is not synchronized.
     */
    public static AnalyticsTracker getInstance(Context context){
        if(instance == null){
            instance = new AnalyticsTracker(context);
        }
        
        return instance;
    }
    
    private FirebaseAnalytics getAnalytics() {
        if (analytics == null) {
            try {
                // On failure analytics stays null, and logEvent will then throw when it uses it.
                analytics = FirebaseAnalytics.getInstance(context);
            } catch (Exception e) {

            }
        }

        return analytics;
    }

    public void logEvent(String event, String label) {
        // Uses the singleton, not this instance, so objects built with the public constructor
        // share it.
        FirebaseAnalytics analytics = instance.getAnalytics();

        Bundle bundle = new Bundle();
        bundle.putString("action", truncateValue(label));

        analytics.logEvent(sanitizeName(event), bundle);
    }
    
    public void logEventWithParam(String event, String label, String value) {
        FirebaseAnalytics analytics = instance.getAnalytics();

        Bundle bundle = new Bundle();
        bundle.putString(sanitizeName(label), truncateValue(value));

        analytics.logEvent(sanitizeName(event), bundle);
    }

    /**
     * Parameter values are cut to 100 characters.
     */
    private String truncateValue(String value) {
        if (!TextUtils.isEmpty(value) && value.length() > 100) {
            return value.substring(0, 100);
        }

        return value;
    }

    /**
     * Names must start with a letter, so one is prefixed with "K". They are cut to 40 characters
     * and every other symbol becomes '_'; "1-a" becomes "K1_a".
     */
    private String sanitizeName(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (!Character.isLetter(name.charAt(0))) {
                name = "K" + name;
            }

            // The prefix is added before the cut, so "K" counts toward the 40 characters.
            if (name.length() > 40) {
                name = name.substring(0, 40);
            }

            for (int i = 0; i < name.length(); i++) {
                if (!(Character.isLetterOrDigit(name.charAt(i)) || name.charAt(i) == '_')) {
                    name = name.replace(name.charAt(i), '_');
                }
            }
        }

        return name;
    }

    public void setCollectionEnabled(boolean enabled) {
        instance.getAnalytics().setAnalyticsCollectionEnabled(enabled);
    }
}
