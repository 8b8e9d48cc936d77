/*
 * Handles the confirm tap in the buy dialog by reading which radio button is checked, picking the
 * matching SkuDetails cached on MainActivity and taking it through the whole purchase launch on
 * the activity's billing client. It checks the product list, fills PurchaseFlowParams, tests the
 * client's capability flags, packs the request extras into a Bundle and waits up to 5000 ms for a
 * buy-intent response from a callable run by the client. A zero response code starts
 * ProxyBillingActivity with the returned pending intent. Every other outcome is logged as an event
 * through the client's logger and, in most cases, passed to notifyResult. The dialog is then
 * dismissed, except when no option is checked or an exception escapes the method.
 */
package app.billing;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.a0_2;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.torbevan.jozsefattila.MainActivity;
import com.torbevan.jozsefattila.R;

import app.task.BillingError;
import app.task.BillingErrors;
import app.task.BuyIntentCallable;
import app.task.LegacyBuyCallable;
import app.task.PurchaseClient;
import app.task.PurchaseClientImpl;
import app.task.PurchaseFlowParams;

import billinglog.EventFactory;

import billingutil.ArrayItemList;
import billingutil.BillingLogger;
import billingutil.ItemIterator;
import billingutil.ItemList;
import billingutil.ItemListIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Click listener tied to one activity and one dialog. Both are read on every click, so the dialog
 * must still contain both radio buttons when the button is tapped.
 */
public class BuyButtonListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public BuyButtonListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // If both buttons report checked, the full product wins. With neither checked the method
        // returns at once and leaves the dialog open.
        boolean fullProduct = ((RadioButton)dialog.findViewById(R.id.rbBuyFullProduct)).isChecked();
        boolean subscription = ((RadioButton)dialog.findViewById(R.id.rbBuySubscription)).isChecked();
        SkuDetails skuDetails = null;
        if (fullProduct)
            skuDetails = activity.fullProductDetails;
        else if (subscription)
            skuDetails = activity.subscriptionDetails;
        else
            return;
        // Labelled block. Each failure branch, the success path and both catch handlers leave it
        // with break or by falling through, and they all end at the dismissal below. A null
        // SkuDetails on the activity skips the block, so the tap only dismisses the dialog.
        purchase:
        if (null != skuDetails) {
            // The client is cast to PurchaseClientImpl further down, so any other PurchaseClient
            // implementation would throw ClassCastException there.
            PurchaseClient client = activity.billingClient;
            // The launch uses the static MainActivity.instance rather than this listener's
            // activity field. Its intent may supply the proxy package extra, and it is the
            // activity that starts ProxyBillingActivity.
            Activity currentActivity = MainActivity.instance;
            PurchaseFlowParams.SubscriptionUpdate.Builder updateBuilder = new PurchaseFlowParams.SubscriptionUpdate.Builder();
            // allowEmpty lets the purchase go ahead without an old purchase token or external
            // transaction id. Without it, the check after the flow parameters are built would
            // throw.
            updateBuilder.allowEmpty = true;
            ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
            skuDetailsList.add(skuDetails);
            // The list holds just the one selected SkuDetails, so hasDetails is true and the
            // multi-item checks below do not run for this click.
            boolean hasDetails = !skuDetailsList.isEmpty();
            // Validation of the purchase parameters
            if (!hasDetails) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            if (!hasDetails) {
                throw null;
            }
            // A null entry is rejected before any entry is dereferenced by a() or b().
            if (skuDetailsList.contains(null)) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
            // When there are several SKUs, each must share the first SKU's type and b() value. A
            // pair is exempt from the check when either the first or the compared entry has the
            // type play_pass_subs.
            if (skuDetailsList.size() > 1) {
                SkuDetails first = skuDetailsList.get(0);
                String type = first.a();
                int size = skuDetailsList.size();
                for (int index = 0; index < size; index++) {
                    SkuDetails other = skuDetailsList.get(index);
                    if (!type.equals("play_pass_subs") && !other.a().equals("play_pass_subs")
                            && !type.equals(other.a())) {
                        throw new IllegalArgumentException("SKUs should have the same type.");
                    }
                }
                String packageName = first.b();
                int packageCount = skuDetailsList.size();
                for (int index = 0; index < packageCount; index++) {
                    SkuDetails other = skuDetailsList.get(index);
                    if (!type.equals("play_pass_subs") && !other.a().equals("play_pass_subs")
                            && !packageName.equals(other.b())) {
                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                    }
                }
            }
            PurchaseFlowParams flowParams = new PurchaseFlowParams();
            // packageNameSet is true when the first SKU's b() value is non-empty. It later counts
            // as an extra parameter, so on its own it can stop the purchase on a client without
            // extra-param support.
            flowParams.packageNameSet = hasDetails && !skuDetailsList.get(0).b().isEmpty();
            flowParams.obfuscatedAccountId = null;
            flowParams.obfuscatedProfileId = null;
            // Both isEmpty calls test null, so hasOldPurchase and hasExternalTransaction are
            // false. The exclusive-choice exception cannot fire, and allowEmpty keeps the second
            // exception from firing.
            boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
            boolean hasExternalTransaction = !TextUtils.isEmpty(null);
            if (hasOldPurchase && hasExternalTransaction) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            if (!updateBuilder.allowEmpty && !hasOldPurchase && !hasExternalTransaction) {
                throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
            }
            // The update has no old token and zero modes, so it adds no keys to the extras bundle
            // later on.
            PurchaseFlowParams.SubscriptionUpdate subscriptionUpdate = new PurchaseFlowParams.SubscriptionUpdate();
            subscriptionUpdate.oldPurchaseToken = null;
            subscriptionUpdate.prorationMode = 0;
            subscriptionUpdate.replacementMode = 0;
            subscriptionUpdate.originalExternalTransactionId = null;
            flowParams.subscriptionUpdate = subscriptionUpdate;
            flowParams.skuDetailsList = new ArrayList<>(skuDetailsList);
            flowParams.offerPersonalized = false;
            ItemListIterator emptyIterator = ItemList.EMPTY_ITERATOR;
            // An empty product-details list means the SKU-based branches are taken below and the
            // ProductDetails-only paths are not.
            flowParams.productDetailsList = ArrayItemList.EMPTY;
            PurchaseClientImpl clientImpl = (PurchaseClientImpl) client;
            // A launch needs an update notifier with a registered listener. The else branch at the
            // end handles the case without one.
            if (clientImpl.updateNotifier != null && clientImpl.updateNotifier.getListener() != null) {
                // A client that is not ready reports SERVICE_DISCONNECTED through both the logger
                // and notifyResult, then falls through to the dismissal.
                if (!clientImpl.isReady()) {
                    BillingError error = BillingErrors.SERVICE_DISCONNECTED;
                    clientImpl.logger.i(EventFactory.createEvent(2, 2, error));
                    clientImpl.notifyResult(error);
                } else {
                    // Works on a copy of the SKU list. The first SKU supplies the product id and
                    // type that go to the callable.
                    ArrayList<SkuDetails> purchaseSkus = new ArrayList<>();
                    purchaseSkus.addAll(flowParams.skuDetailsList);
                    ItemList productDetailsList = flowParams.productDetailsList;
                    Iterator<SkuDetails> skuIterator = purchaseSkus.iterator();
                    SkuDetails firstSku = skuIterator.hasNext() ? skuIterator.next() : null;
                    ItemIterator productIterator = (ItemIterator) productDetailsList.iterator();
                    PurchaseFlowParams.ProductParams firstProduct =
                            (PurchaseFlowParams.ProductParams) (productIterator.hasNext() ? productIterator.next() : null);
                    if (firstSku == null) {
                        Objects.requireNonNull(firstProduct);
                        throw null;
                    }
                    // optString returns an empty string when the key is absent, so productId is
                    // never null but may be empty.
                    String productId = firstSku.b.optString("productId");
                    String skuType = firstSku.a();
                    // A SKU of type subs needs subscriptionsSupported. Any other type goes ahead
                    // whatever that flag says.
                    if (!skuType.equals("subs") || clientImpl.subscriptionsSupported) {
                        // Any non-default option counts as an extra parameter. For example, a SKU
                        // whose b() value is non-empty sets packageNameSet, so this is true and a
                        // client without extraParamsSupported stops with EXTRA_PARAMS_UNSUPPORTED.
                        boolean hasExtraParams = flowParams.obfuscatedAccountId != null
                                || flowParams.obfuscatedProfileId != null
                                || flowParams.subscriptionUpdate.originalExternalTransactionId != null
                                || flowParams.subscriptionUpdate.prorationMode != 0
                                || flowParams.subscriptionUpdate.replacementMode != 0
                                || flowParams.packageNameSet
                                || flowParams.offerPersonalized;
                        if (hasExtraParams && !clientImpl.extraParamsSupported) {
                            BillingLogger.logWarning("BillingClient", "Current client doesn't support extra params for buy intent.");
                            BillingError error = BillingErrors.EXTRA_PARAMS_UNSUPPORTED;
                            clientImpl.logger.i(EventFactory.createEvent(18, 2, error));
                            clientImpl.notifyResult(error);
                        } else if (purchaseSkus.size() > 1 && !clientImpl.multiItemSupported) {
                            BillingLogger.logWarning("BillingClient", "Current client doesn't support multi-item purchases.");
                            BillingError error = BillingErrors.MULTI_ITEM_UNSUPPORTED;
                            clientImpl.logger.i(EventFactory.createEvent(19, 2, error));
                            clientImpl.notifyResult(error);
                        } else if (productDetailsList.isEmpty() || clientImpl.productDetailsSupported) {
                            int nullResponseReason;
                            Handler handler;
                            Callable callable;
                            // Clients with extra-param support get a BuyIntentCallable carrying
                            // the full request bundle. Other clients fall back to
                            // LegacyBuyCallable, which gets only the product id and type.
                            // nullResponseReason holds the event code that is logged if the
                            // response bundle turns out to be null.
                            if (clientImpl.extraParamsSupported) {
                                boolean pendingPurchases = clientImpl.pendingPurchasesEnabled;
                                boolean alternativeBilling = clientImpl.alternativeBillingEnabled;
                                String libraryVersion = clientImpl.libraryVersion;
                                // Extra parameters of the buy intent request
                                Bundle bundle = new Bundle();
                                bundle.putString("playBillingLibraryVersion", libraryVersion);
                                PurchaseFlowParams.SubscriptionUpdate update = flowParams.subscriptionUpdate;
                                // A non-zero replacementMode is sent under the prorationMode key
                                // and takes priority. prorationMode is sent only when
                                // replacementMode is zero. Both are zero here, so the key is left
                                // out.
                                int replacementMode = update.replacementMode;
                                if (replacementMode != 0) {
                                    bundle.putInt("prorationMode", replacementMode);
                                } else {
                                    int prorationMode = update.prorationMode;
                                    if (prorationMode != 0) {
                                        bundle.putInt("prorationMode", prorationMode);
                                    }
                                }
                                if (!TextUtils.isEmpty(flowParams.obfuscatedAccountId)) {
                                    bundle.putString("accountId", flowParams.obfuscatedAccountId);
                                }
                                if (!TextUtils.isEmpty(flowParams.obfuscatedProfileId)) {
                                    bundle.putString("obfuscatedProfileId", flowParams.obfuscatedProfileId);
                                }
                                if (flowParams.offerPersonalized) {
                                    bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putStringArrayList("skusToReplace",
                                            new ArrayList<>(Arrays.asList(new String[]{null})));
                                }
                                if (!TextUtils.isEmpty(flowParams.subscriptionUpdate.oldPurchaseToken)) {
                                    bundle.putString("oldSkuPurchaseToken", flowParams.subscriptionUpdate.oldPurchaseToken);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("oldSkuPurchaseId", null);
                                }
                                if (!TextUtils.isEmpty(flowParams.subscriptionUpdate.originalExternalTransactionId)) {
                                    bundle.putString("originalExternalTransactionId", flowParams.subscriptionUpdate.originalExternalTransactionId);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("paymentsPurchaseParams", null);
                                }
                                // These two flags come from the client's own settings, not from
                                // anything chosen in the dialog.
                                if (pendingPurchases) {
                                    bundle.putBoolean("enablePendingPurchases", true);
                                }
                                if (alternativeBilling) {
                                    bundle.putBoolean("enableAlternativeBilling", true);
                                }
                                List productList;
                                ArrayList<String> additionalSkus;
                                ArrayList<String> additionalSkuTypes;
                                // The per-SKU lists are filled in SKU order, so index i always
                                // refers to SKU i. A list is sent only if at least one entry is
                                // non-empty or non-zero, but it is then sent whole, with empty
                                // entries kept as placeholders. For example, two SKUs where only
                                // the second has offer_id x produce SKU_OFFER_ID_LIST ["", "x"].
                                if (!purchaseSkus.isEmpty()) {
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                    ArrayList<String> offerIds = new ArrayList<>();
                                    ArrayList<Integer> offerTypes = new ArrayList<>();
                                    ArrayList<String> serializedDocIds = new ArrayList<>();
                                    boolean hasOfferIdTokens = false;
                                    boolean hasOfferIds = false;
                                    boolean hasOfferTypes = false;
                                    boolean hasSerializedDocIds = false;
                                    for (SkuDetails sku : purchaseSkus) {
                                        // Unlike the other lists, empty skuDetailsToken values are
                                        // dropped rather than kept, so this list need not line up
                                        // index by index with the SKUs.
                                        if (!sku.b.optString("skuDetailsToken").isEmpty()) {
                                            skuDetailsTokens.add(sku.b.optString("skuDetailsToken"));
                                        }
                                        // The camelCase offerIdToken key is tried first, and
                                        // offer_id_token is used only when it is empty.
                                        String offerIdToken = sku.b.optString("offerIdToken");
                                        if (offerIdToken.isEmpty()) {
                                            offerIdToken = sku.b.optString("offer_id_token");
                                        }
                                        String offerId = sku.b.optString("offer_id");
                                        // optInt yields 0 for a missing offer type, and 0 does not
                                        // cause the type list to be sent.
                                        int offerType = sku.b.optInt("offer_type");
                                        String serializedDocId = sku.b.optString("serializedDocid");
                                        offerIdTokens.add(offerIdToken);
                                        hasOfferIdTokens |= !TextUtils.isEmpty(offerIdToken);
                                        offerIds.add(offerId);
                                        hasOfferIds |= !TextUtils.isEmpty(offerId);
                                        offerTypes.add(Integer.valueOf(offerType));
                                        hasOfferTypes |= offerType != 0;
                                        hasSerializedDocIds |= !TextUtils.isEmpty(serializedDocId);
                                        serializedDocIds.add(serializedDocId);
                                    }
                                    productList = productDetailsList;
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    if (hasOfferIdTokens) {
                                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                    }
                                    if (hasOfferIds) {
                                        bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                    }
                                    if (hasOfferTypes) {
                                        bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                    }
                                    if (hasSerializedDocIds) {
                                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                    }
                                    // The first SKU travels as the main product id, so
                                    // additionalSkus and additionalSkuTypes start at index 1 and
                                    // are sized n-1. For example, three SKUs give two entries in
                                    // each list.
                                    if (purchaseSkus.size() > 1) {
                                        additionalSkus = new ArrayList<>(purchaseSkus.size() - 1);
                                        additionalSkuTypes = new ArrayList<>(purchaseSkus.size() - 1);
                                        for (int index = 1; index < purchaseSkus.size(); index++) {
                                            additionalSkus.add(purchaseSkus.get(index).b.optString("productId"));
                                            additionalSkuTypes.add(purchaseSkus.get(index).a());
                                        }
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                } else {
                                    productList = productDetailsList;
                                    additionalSkus = new ArrayList<>(productList.size() - 1);
                                    additionalSkuTypes = new ArrayList<>(productList.size() - 1);
                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                    ArrayList<String> serializedDocIds = new ArrayList<>();
                                    if (productList.size() > 0) {
                                        Objects.requireNonNull((PurchaseFlowParams.ProductParams) productList.get(0));
                                        throw null;
                                    }
                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                    if (!skuDetailsTokens.isEmpty()) {
                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                    }
                                    if (!serializedDocIds.isEmpty()) {
                                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                    }
                                    if (!additionalSkus.isEmpty()) {
                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                }
                                // Sending offer id tokens needs offerTokensSupported. Without it
                                // the flow ends with OFFER_TOKEN_UNSUPPORTED and jumps straight to
                                // the dismissal.
                                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !clientImpl.offerTokensSupported) {
                                    BillingError error = BillingErrors.OFFER_TOKEN_UNSUPPORTED;
                                    clientImpl.logger.i(EventFactory.createEvent(21, 2, error));
                                    clientImpl.notifyResult(error);
                                    break purchase;
                                }
                                boolean hasSkuPackageName;
                                // hasSkuPackageName later decides whether API version 15 may be
                                // requested.
                                if (!TextUtils.isEmpty(firstSku.b())) {
                                    bundle.putString("skuPackageName", firstSku.b());
                                    hasSkuPackageName = true;
                                } else {
                                    if (firstProduct != null) {
                                        throw null;
                                    }
                                    hasSkuPackageName = false;
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    bundle.putString("accountName", null);
                                }
                                // If the launching activity was started with a PROXY_PACKAGE
                                // extra, the package name and its installed versionName are added
                                // to the bundle. A package that is not installed is reported as
                                // "package not found" instead of ending the flow. A null intent
                                // only logs a warning.
                                Intent intent = currentActivity.getIntent();
                                if (intent == null) {
                                    BillingLogger.logWarning("BillingClient", "Activity's intent is null.");
                                } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                    String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                    bundle.putString("proxyPackage", proxyPackage);
                                    try {
                                        bundle.putString("proxyPackageVersion",
                                                clientImpl.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        bundle.putString("proxyPackageVersion", "package not found");
                                    }
                                }
                                // Buy intent API version to request
                                int apiVersion = clientImpl.productDetailsSupported && !productList.isEmpty() ? 17
                                        : clientImpl.skuPackageNameSupported && hasSkuPackageName ? 15
                                        : clientImpl.pendingPurchasesEnabled ? 9 : 6;
                                nullResponseReason = 78;
                                // The API version is picked in order of preference: 17 when
                                // ProductDetails are supported and the list is non-empty, else 15
                                // when SKU package names are supported and one was set, else 9
                                // with pending purchases enabled, else 6. For example, an empty
                                // product list, skuPackageNameSupported and a non-empty b() give
                                // 15.
                                BuyIntentCallable buyIntentCallable = new BuyIntentCallable(clientImpl, apiVersion, productId, skuType, flowParams, bundle);
                                handler = clientImpl.uiHandler;
                                callable = buyIntentCallable;
                            } else {
                                nullResponseReason = 80;
                                LegacyBuyCallable legacyBuyCallable = new LegacyBuyCallable(clientImpl, productId, skuType);
                                handler = clientImpl.uiHandler;
                                callable = legacyBuyCallable;
                            }
                            // runAsync gets the callable, a 5000 ms limit and the client's UI
                            // handler. A null Future is handled below as SERVICE_DISCONNECTED.
                            Future future = clientImpl.runAsync(callable, 5000L, null, handler);
                            // Labelled block. Only a zero response code leaves it normally. Every
                            // other path reports a result and breaks out of purchase.
                            launch: {
                                a0_2 failureLogger;
                                int failureCode;
                                BillingError failure;
                                try {
                                    BillingError result;
                                    if (future == null) {
                                        a0_2 logger = clientImpl.logger;
                                        result = BillingErrors.SERVICE_DISCONNECTED;
                                        logger.i(EventFactory.createEvent(25, 2, result));
                                    } else {
                                        // Blocks the click handler for up to 5000 ms while waiting
                                        // for the response bundle. Going past that throws
                                        // TimeoutException, which is caught below.
                                        Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                        int responseCode = BillingLogger.getResponseCode(response, "BillingClient");
                                        String debugMessage = BillingLogger.getDebugMessage(response, "BillingClient");
                                        // Response code 0 means success. The pending intent stored
                                        // under BUY_INTENT is passed to ProxyBillingActivity,
                                        // which the launching activity starts.
                                        if (responseCode == 0) {
                                            // Hands the buy intent over to the billing proxy activity
                                            Intent intent = new Intent(currentActivity, ProxyBillingActivity.class);
                                            intent.putExtra("BUY_INTENT",
                                                    (PendingIntent) response.getParcelable("BUY_INTENT"));
                                            currentActivity.startActivity(intent);
                                            break launch;
                                        }
                                        BillingLogger.logWarning("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                        result = BillingErrors.create(responseCode, debugMessage);
                                        // A null response bundle is logged with
                                        // nullResponseReason, which depends on the callable used.
                                        // A non-null bundle with an error code is logged as 23.
                                        clientImpl.logger.i(EventFactory.createEvent(response != null ? 23 : nullResponseReason, 2, result));
                                    }
                                    clientImpl.notifyResult(result);
                                    break purchase;
                                } catch (TimeoutException | CancellationException e) {
                                    BillingLogger.logWarningWithError("BillingClient",
                                            "Time out while launching billing flow. Try to reconnect", e);
                                    failureLogger = clientImpl.logger;
                                    failureCode = 4;
                                    failure = BillingErrors.SERVICE_TIMEOUT;
                                } catch (Exception e) {
                                    BillingLogger.logWarningWithError("BillingClient",
                                            "Exception while launching billing flow. Try to reconnect", e);
                                    failureLogger = clientImpl.logger;
                                    failureCode = 5;
                                    failure = BillingErrors.SERVICE_DISCONNECTED;
                                }
                                // Shared tail for both catch blocks: it logs the chosen event,
                                // reports the failure and then skips to the dismissal.
                                failureLogger.i(EventFactory.createEvent(failureCode, 2, failure));
                                clientImpl.notifyResult(failure);
                                break purchase;
                            }
                            // Reached only after the proxy activity has been started. notifyResult
                            // is not called on this path.
                            BillingError okResult = BillingErrors.OK;
                        } else {
                            BillingLogger.logWarning("BillingClient",
                                    "Current client doesn't support purchases with ProductDetails.");
                            BillingError error = BillingErrors.PRODUCT_DETAILS_UNSUPPORTED;
                            clientImpl.logger.i(EventFactory.createEvent(20, 2, error));
                            clientImpl.notifyResult(error);
                        }
                    } else {
                        BillingLogger.logWarning("BillingClient", "Current client doesn't support subscriptions.");
                        BillingError error = BillingErrors.SUBSCRIPTIONS_UNSUPPORTED;
                        clientImpl.logger.i(EventFactory.createEvent(9, 2, error));
                        clientImpl.notifyResult(error);
                    }
                }
            } else {
                // With no update listener registered, nothing is launched. Only an event is logged
                // and notifyResult is not called.
                clientImpl.logger.i(EventFactory.createEvent(12, 2, BillingErrors.LISTENER_MISSING));
            }
        }
        // Runs after every path through the purchase block, successful launch included. Exceptions
        // thrown during the validation steps skip it.
        dialog.dismiss();

    }
}
