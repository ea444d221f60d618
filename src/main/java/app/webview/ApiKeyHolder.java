package app.webview;

public class ApiKeyHolder {
    /**
     * Returns the empty string when the config key is absent.
     */
    public static String getApiKey() {
        return AppConfig.getString("fj23ijf83a", "");
    }
}
