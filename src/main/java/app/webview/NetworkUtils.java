/*
 * Reports whether there is an active network and it is connected; when there is no active network,
 * getActiveNetworkInfo gives null and isNetworkConnected returns false.
 */
package app.webview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo netInfo = getConnectivityManager(context).getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected());
    }
    
    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
