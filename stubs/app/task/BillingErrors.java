// Stand-in for the billing library's table of ready-made results (codes as the billing API defines them).
package app.task;

public final class BillingErrors {
    public static final BillingError OK = create(0, "");
    public static final BillingError USER_CANCELED = create(1, "User canceled.");
    public static final BillingError SERVICE_DISCONNECTED = create(-1, "Service not connected.");
    public static final BillingError SERVICE_TIMEOUT = create(-3, "Timeout communicating with service.");
    public static final BillingError INVALID_PURCHASE_TOKEN = create(5, "Invalid purchase token.");
    public static final BillingError LISTENER_MISSING = create(5, "No purchases updated listener.");
    public static final BillingError ACKNOWLEDGE_UNSUPPORTED = create(-2, "Acknowledge is not supported.");
    public static final BillingError SUBSCRIPTIONS_UNSUPPORTED = create(-2, "Subscriptions are not supported.");
    public static final BillingError EXTRA_PARAMS_UNSUPPORTED = create(-2, "Extra params are not supported.");
    public static final BillingError MULTI_ITEM_UNSUPPORTED = create(-2, "Multi-item purchases are not supported.");
    public static final BillingError PRODUCT_DETAILS_UNSUPPORTED = create(-2, "ProductDetails are not supported.");
    public static final BillingError OFFER_TOKEN_UNSUPPORTED = create(-2, "Offer tokens are not supported.");

    public static BillingError create(int responseCode, String debugMessage) {
        return new BillingError(responseCode, debugMessage);
    }
}
