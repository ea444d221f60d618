// Stand-in for the Play billing helper's broadcast receiver: on the purchases-updated broadcast it
// is registered for, it tells its listener.
package com.brivanix.weather.weatherproject.utils.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface BroadcastListener {
        void receiveBroadcast();
    }

    private final BroadcastListener listener;

    public IabBroadcastReceiver(BroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.receiveBroadcast();
    }
}
