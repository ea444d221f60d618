package com.brivanix.weather.weatherproject.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.utils.billing.IabBroadcastReceiver;
import com.brivanix.weather.weatherproject.utils.billing.IabHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import app.webview.AnalyticsTracker;
import app.webview.IabResult;
import app.webview.Inventory;
import app.webview.Purchase;
import app.webview.ToastUtils;
import app.webview.ConfigPrefs;

import java.util.ArrayList;

@ContentView(R.layout.activity_vip)
public class VipActivity extends AppCompatActivity implements View.OnClickListener, IabBroadcastReceiver.BroadcastListener {
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.consume)
    Button consumeButton;
    @ViewInject(R.id.vip_but)
    TextView vipButton;
    IabBroadcastReceiver broadcastReceiver;
    private IabHelper iabHelper;
    /**
     * This is set only by an inventory query, so consuming does nothing until a query has found
     * the item.
     */
    private Purchase purchase;
    @ViewInject(R.id.vip_des)
    TextView vipDesText;
    String logTag = "VIPActivity";
    final String skuId = "sku1";
    ArrayList<String> skuList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTitle(R.string.vip_case);
        vipButton.setOnClickListener(this);
        consumeButton.setOnClickListener(this);
        String base64EncodedPublicKey = getResources().getString(R.string.google_iap_id);
        iabHelper = new IabHelper(this, base64EncodedPublicKey);
        iabHelper.enableDebugLogging(true);
        skuList.add(skuId);
        iabHelper.startSetup(new IabHelper.SetupFinishedListener() {
            @Override
            public void onSetupFinished(IabResult result) {
                if (result.isSuccess() && iabHelper != null) {
                    // The receiver is registered only after setup succeeds. onDestroy unregisters
                    // it only when it is non-null, so a failed setup leaves nothing to remove.
                    broadcastReceiver = new IabBroadcastReceiver(VipActivity.this);
                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    registerReceiver(broadcastReceiver, broadcastFilter);
                    try {
                        // If another async call is running, this throws and the exception is
                        // dropped. No query runs then, and the screen keeps its current state.
                        iabHelper.queryInventoryAsync(true, skuList, null, inventoryListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                    }
                }
            }
        });
        AnalyticsTracker.getInstance(this).logEvent("show_activity", "purchase_activity");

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
            // Both outcomes overwrite "is_vip", so the cached flag follows the store even when the
            // item is no longer owned.
            purchase = inventory.getPurchase(skuId);
            if (purchase != null) {//表示用户购买了该商品
                ConfigPrefs.putBoolean2(VipActivity.this, "is_vip", true);

                showPurchasedState();
            } else {
                showPurchaseDescription();//没有购买，就显示购买链接
                ConfigPrefs.putBoolean2(VipActivity.this, "is_vip", false);

            }

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vip_but:
                try {
                    // The outcome arrives through onActivityResult, which passes it to iabHelper
                    // first. That step is what lets this listener fire.
                    iabHelper.launchPurchaseFlow(VipActivity.this, skuId, 10001, new IabHelper.PurchaseFinishedListener() {
                        @Override
                        public void onPurchaseFinished(IabResult result, Purchase info) {
                            if (result.isFailure()) {
                                // A response of -1005 is logged as a cancel, and any other failure
                                // as failed. Neither case changes "is_vip".
                                if (result.getResponse() == -1005) {
                                    AnalyticsTracker.getInstance(VipActivity.this).logEventWithParam("purchase_activity", "purchase", "cancel");
                                } else {
                                    AnalyticsTracker.getInstance(VipActivity.this).logEventWithParam("purchase_activity", "purchase", "failed");
                                }
                                return;
                            } else {
                                AnalyticsTracker.getInstance(VipActivity.this).logEventWithParam("purchase_activity", "purchase", "success");
                                ConfigPrefs.putBoolean2(VipActivity.this, "is_vip", true);

                                showPurchasedState();
                            }
                        }
                    }, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTag, "Error launching purchase flow. Another async operation in progress." + ">>>>" + e.getMessage());
                }
                // The click is logged whether or not the flow actually launched.
                AnalyticsTracker.getInstance(this).logEventWithParam("purchase_activity", "click", "purchase");
                break;
            case R.id.consume:
                try {
                    // Consumption uses the purchase from the last successful query and is skipped
                    // when none was found.
                    if (purchase != null)
                        iabHelper.consumeAsync(purchase, new IabHelper.ConsumeFinishedListener() {
                            @Override
                            public void onConsumeFinished(Purchase purchase, IabResult result) {
                                ToastUtils.showToast(VipActivity.this, "Vipactivity consume");
                            }
                        });
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void receiveBroadcast() {
        try {
            iabHelper.queryInventoryAsync(true, skuList, null, inventoryListener);

        } catch (IabHelper.IabAsyncInProgressException e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cached flag can only switch the purchased state on. When it is false, the inventory
        // query decides what to show.
        if (ConfigPrefs.getBoolean(this, "is_vip", false)) {
            showPurchasedState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This relies on iabHelper having been created in onCreate. Results it does not claim go
        // to the superclass.
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showPurchasedState() {
        vipDesText.setText(getResources().getString(R.string.vip_purchase_sucess));
        vipButton.setVisibility(View.INVISIBLE);
    }

    private void showPurchaseDescription() {
        vipDesText.setText(getResources().getString(R.string.vip_purchase_des));
        vipButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) unregisterReceiver(broadcastReceiver);
    }
}
