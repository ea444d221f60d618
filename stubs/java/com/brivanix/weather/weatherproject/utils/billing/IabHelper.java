// Stand-in for the Play in-app billing helper (IabHelper) the app uses. It is not a billing
// service and talks to no store: setup succeeds, nothing is owned, a purchase flow ends unpaid
// (user cancelled, -1005), and consuming an item that is not owned fails. An item is owned only
// while its SKU is in the "owned_skus" set of the "iab_helper_test_purchases" preferences, which
// nothing in the app writes (tests do). Listeners are called on the main thread.
package com.brivanix.weather.weatherproject.utils.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.webview.IabResult;
import app.webview.Inventory;
import app.webview.Purchase;

public class IabHelper {

    private static final int RESULT_OK = 0;
    private static final int RESULT_ITEM_NOT_OWNED = 8;
    private static final int RESULT_USER_CANCELLED = -1005;
    private static final String PREFS = "iab_helper_test_purchases";
    private static final String KEY_OWNED = "owned_skus";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;
    private boolean asyncInProgress;
    private String asyncOperation;

    /** The public key would check purchase signatures; with no store there is nothing to check. */
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    public interface SetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase info);
    }

    public interface ConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** Thrown when an operation starts while another one has not yet reported its result. */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /** When on, each step is written to the log. */
    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(final SetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(new IabResult(RESULT_OK));
            }
        });
    }

    /** Reports the owned purchases; the SKU lists would only ask for item details, not given here. */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    final QueryInventoryListener listener) throws IabAsyncInProgressException {
        startAsync("refresh inventory");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Purchase> purchases = new ArrayList<>();
                for (String sku : ownedSkus()) {
                    purchases.add(new Purchase(sku));
                }
                endAsync();
                listener.onQueryInventoryFinished(new IabResult(RESULT_OK), new Inventory(purchases));
            }
        });
    }

    /** With no store to pay in, the flow always ends as cancelled by the user, with no purchase. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   final PurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        startAsync("launchPurchaseFlow");
        logDebug("Purchase of " + sku + " cannot be paid here.");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                endAsync();
                listener.onPurchaseFinished(new IabResult(RESULT_USER_CANCELLED), null);
            }
        });
    }

    /** No purchase screen is ever started, so no activity result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Succeeds, and the item is no longer owned, only when the purchase's SKU is owned. */
    public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        startAsync("consume");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean consumed = purchase != null && removeOwnedSku(purchase.getSku());
                endAsync();
                listener.onConsumeFinished(purchase, new IabResult(consumed ? RESULT_OK : RESULT_ITEM_NOT_OWNED));
            }
        });
    }

    /**
     * Unlike the real helper, which throws IllegalStateException before setup has finished, no
     * operation here checks setup; only an unfinished operation blocks another.
     */
    private void startAsync(String operation) throws IabAsyncInProgressException {
        if (asyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncInProgress = true;
        asyncOperation = operation;
        logDebug("Starting async operation: " + operation);
    }

    private void endAsync() {
        logDebug("Ending async operation: " + asyncOperation);
        asyncInProgress = false;
        asyncOperation = null;
    }

    private Set<String> ownedSkus() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet(KEY_OWNED, Collections.<String>emptySet());
    }

    private boolean removeOwnedSku(String sku) {
        Set<String> owned = new HashSet<>(ownedSkus());
        if (!owned.remove(sku)) {
            return false;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet(KEY_OWNED, owned).apply();
        return true;
    }

    private void logDebug(String message) {
        if (debugLogging) {
            Log.d("IabHelper", message);
        }
    }
}
