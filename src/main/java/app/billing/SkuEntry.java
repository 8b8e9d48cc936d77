/*
 * Simple holder that pairs a product id with its SKU type. Both fields are public and can be
 * changed.
 */
package app.billing;

public class SkuEntry
{
    public String productId;
    public String skuType;

    public SkuEntry(String productId, String productGroup, String skuType, String name) {
        this.productId = productId;
        this.skuType = skuType;
    }
}
