// Stand-in for the purchase class of the Play billing helper (IabHelper): an owned item, by SKU.
package app.webview;

public class Purchase {

    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
