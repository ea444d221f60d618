package com.brivanix.weather.weatherproject.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.utils.billing.IabBroadcastReceiver;
import com.brivanix.weather.weatherproject.utils.billing.IabHelper;
import com.brivanix.weather.weatherproject.view.WelcomeLayout;

import app.webview.IabResult;
import app.webview.Inventory;
import app.webview.OverlayPermission;
import app.webview.Purchase;
import app.webview.ConfigPrefs;

import java.util.ArrayList;

/**
 * This is the splash screen. It refreshes the cached "is_vip" flag from billing while the welcome
 * animation plays.
 */
public class WelcomeActivity extends AppCompatActivity implements IabBroadcastReceiver.BroadcastListener {
    private WelcomeLayout welcomeLayout;
    private boolean hasStarted = false;
    IabBroadcastReceiver broadcastReceiver;
    private IabHelper iabHelper;
    final String skuId = "sku1";
    ArrayList<String> skuList = new ArrayList<>();
    String tag = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        welcomeLayout = (WelcomeLayout) findViewById(R.id.wl_welcome);

        String base64EncodedPublicKey = getResources().getString(R.string.google_iap_id);
        iabHelper = new IabHelper(this, base64EncodedPublicKey);
        iabHelper.enableDebugLogging(true);
        skuList.add(skuId);

        // Setup runs in parallel with the animation and does not delay it. The query result may
        // arrive at any step.
        iabHelper.startSetup(new IabHelper.SetupFinishedListener() {
            @Override
            public void onSetupFinished(IabResult result) {
                if (result.isSuccess() && iabHelper != null) {
                    broadcastReceiver = new IabBroadcastReceiver(WelcomeActivity.this);
                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    registerReceiver(broadcastReceiver, broadcastFilter);
                    try {
                        iabHelper.queryInventoryAsync(true, skuList, null, inventoryListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                    }
                }
            }
        });
        // Granted and denied both start the animation, so the overlay permission is requested but
        // never required.
        if (OverlayPermission.hasOverlayPermission(this)) {
            startWelcomeLayout();

        } else {
            new OverlayPermission(this).requestOverlayPermission(new OverlayPermission.PermissionCallback() {
                @Override
                public void onGranted() {
                    startWelcomeLayout();
                }

                @Override
                public void onDenied() {
                    startWelcomeLayout();
                }
            });
        }

    }

    /**
     * This may run from the permission callback rather than directly from onCreate.
     */
    private void startWelcomeLayout() {
        welcomeLayout.setListener(new WelcomeLayout.Listener() {
            @Override
            public void stepOneEnd() {
            }

            @Override
            public void stepTwoEnd() {
                // The main screen starts, the animation stops, and this activity finishes, so Back
                // does not return to the splash.
                WelcomeActivity.this.startActivity(new Intent(WelcomeActivity.this, MainAppActivity.class));
                welcomeLayout.stop();
                finish();
            }
        });
        welcomeLayout.start();
    }


    /**
     * 查询商品信息回调
     */
    IabHelper.QueryInventoryListener inventoryListener = new IabHelper.QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (iabHelper == null) return;
            if (result.isFailure()) {
                return;
            }
            // Both true and false are written, so the cached flag matches the store on every
            // launch where the query succeeds.
            Purchase purchase = inventory.getPurchase(skuId);
            if (purchase != null) {//表示用户购买了该商品
                Log.e(tag, "onQueryInventoryFinished:   true");
                ConfigPrefs.putBoolean2(WelcomeActivity.this, "is_vip", true);
            } else {//没有购买
                Log.e(tag, "onQueryInventoryFinished:  false ");
                ConfigPrefs.putBoolean2(WelcomeActivity.this, "is_vip", false);
            }

        }
    };

    @Override
    public void receiveBroadcast() {
        try {
            iabHelper.queryInventoryAsync(true, skuList, null, inventoryListener);

        } catch (IabHelper.IabAsyncInProgressException e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if billing setup succeeded, hence the null check.
        if (broadcastReceiver != null) unregisterReceiver(broadcastReceiver);
    }
}
