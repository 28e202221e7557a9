/*
 * Copies a Play Billing SkuDetails into plain string fields, so callers such as ProductCache can
 * match a sku to its price, and keeps the original object in details.
 */
package app.recharge.model;

import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;

public class SkuDetailsProxy {
    public Object details; // com.android.billingclient.api.SkuDetails;
    public String sku, type, price, priceMicros = "0", priceCurrency = "", title, description, rawJson;

    public SkuDetailsProxy(String json, SkuDetails details) {
        // rawJson keeps details.toString() from its first '{' onward, dropping any text before it.
        // With no brace, the whole text stays.
        this.rawJson = details.toString();
        if (rawJson.length() > 0) {
            int i = rawJson.indexOf('{');
            if (i >= 0) {
                rawJson = rawJson.substring(i);
            }
        }
        this.sku = details.getSku();
        this.type = details.getType();
        this.price = details.getPrice();
        this.title = details.getTitle();
        this.description = details.getDescription();
        // The long amount is stored as decimal text, e.g. 990000 becomes "990000".
        this.priceMicros = Long.toString(details.getPriceAmountMicros());
        this.priceCurrency = details.getPriceCurrencyCode();
        this.details = details;
    }

    @Override
    public String toString() {
        // Prints the raw JSON when present and falls back to a field summary.
        if (!TextUtils.isEmpty(rawJson)) {
            return rawJson;
        }
        return "SkuDetailsProxy{" +
                "sku='" + sku + '\'' +
                ", type='" + type + '\'' +
                ", price='" + price + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
