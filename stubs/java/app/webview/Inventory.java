// Stand-in for the inventory class of the Play billing helper (IabHelper): the owned purchases.
package app.webview;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

    private final List<Purchase> purchases;

    public Inventory(List<Purchase> purchases) {
        this.purchases = new ArrayList<>(purchases);
    }

    /** The purchase of the SKU, or null when it is not owned. */
    public Purchase getPurchase(String sku) {
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(sku)) {
                return purchase;
            }
        }
        return null;
    }
}
