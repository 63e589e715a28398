// Stand-in for the Play Store's billing service, which is not here. It is a Robolectric shadow of
// Play Billing's BillingClient.Builder: the app builds its client as it always does, and build()
// gives a plain BillingClient that answers as the store would for someone who has paid nothing. It
// connects, knows the subscription products that a test lists (ProductDetails JSON as Play sends
// it), and holds no purchases; launchBillingFlow records the flow and buys nothing. Only a test's
// own call, purchase(...), sets a purchase, which the client then reports to the app's
// PurchasesUpdatedListener as the store would. Nothing here verifies or grants anything: the app's
// server still has to accept the purchase.
// Use: @Config(shadows = PlayBillingStandIn.class, instrumentedPackages = "com.android.billingclient.api.BillingClient$Builder")
// (only the builder: the library's other classes fail Robolectric's instrumentation), reset() before
// each test, installPlayStore() where the Play Store app is to be present.
package com.evlara.tv.stubs.billing;

import android.app.Activity;
import android.content.pm.PackageInfo;

import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingProgramAvailabilityListener;
import com.android.billingclient.api.BillingProgramReportingDetailsListener;
import com.android.billingclient.api.BillingProgramReportingDetailsParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.LaunchExternalLinkParams;
import com.android.billingclient.api.LaunchExternalLinkResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

@Implements(BillingClient.Builder.class)
public class PlayBillingStandIn {
    /** The subscription products the store knows, as ProductDetails JSON (see subscription()). */
    public static final List<String> products = new CopyOnWriteArrayList<>();
    /** The purchases the store holds for this user: none until a test calls purchase(). */
    public static final List<Purchase> purchases = new CopyOnWriteArrayList<>();
    /** Every billing flow the app launched. */
    public static final List<BillingFlowParams> launchedFlows = new CopyOnWriteArrayList<>();

    private static PurchasesUpdatedListener listener;

    @RealObject
    private BillingClient.Builder builder;

    public static void reset() {
        products.clear();
        purchases.clear();
        launchedFlows.clear();
        listener = null;
    }

    /** Makes the Play Store app present, as the app checks before it uses billing. */
    public static void installPlayStore() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.vending";
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(info);
    }

    /** ProductDetails JSON of a subscription with its offers (from offer(...)), in the store's order. */
    public static String subscription(String productId, JSONObject... offers) throws Exception {
        return new JSONObject().put("productId", productId).put("type", "subs").put("title", productId)
                .put("name", productId).put("description", "").put("subscriptionOfferDetails", new JSONArray(List.of(offers))).toString();
    }

    /** One offer of a base plan (offerId null: the base plan itself); phases from phase(...). */
    public static JSONObject offer(String basePlanId, String offerId, String offerToken, JSONObject... phases) throws Exception {
        JSONObject offer = new JSONObject().put("basePlanId", basePlanId).put("offerIdToken", offerToken)
                .put("offerTags", new JSONArray()).put("pricingPhases", new JSONArray(List.of(phases)));
        return offerId == null ? offer : offer.put("offerId", offerId);
    }

    /** One pricing phase; recurrenceMode 1 = infinite, 2 = finite (cycles), 3 = none. */
    public static JSONObject phase(long priceMicros, String currency, String billingPeriod, int recurrenceMode, int cycles) throws Exception {
        return new JSONObject().put("priceAmountMicros", priceMicros).put("priceCurrencyCode", currency)
                .put("formattedPrice", currency + " " + priceMicros / 1_000_000.0).put("billingPeriod", billingPeriod)
                .put("recurrenceMode", recurrenceMode).put("billingCycleCount", cycles);
    }

    /** The test's own purchase: the store holds it and reports it to the app's listener. */
    public static Purchase purchase(String productId, String purchaseToken) throws Exception {
        Purchase purchase = new Purchase(new JSONObject().put("orderId", "GPA.stand-in." + purchaseToken)
                .put("packageName", "com.evlara.tv").put("productId", productId).put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0).put("purchaseToken", purchaseToken).put("acknowledged", false)
                .put("autoRenewing", true).toString(), "stand-in-signature");
        purchases.add(purchase);
        listener.onPurchasesUpdated(ok(), Collections.singletonList(purchase));
        return purchase;
    }

    static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }

    @Implementation
    protected BillingClient.Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
        listener = purchasesUpdatedListener;
        return builder;
    }

    @Implementation
    protected BillingClient.Builder enablePendingPurchases(PendingPurchasesParams params) {
        return builder;
    }

    @Implementation
    protected BillingClient build() {
        return new Client();
    }

    /** The client the app talks to. */
    static final class Client extends BillingClient {
        private boolean ready;

        @Override
        public void startConnection(BillingClientStateListener stateListener) {
            ready = true;
            stateListener.onBillingSetupFinished(ok());
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public int getConnectionState() {
            return ready ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
        }

        @Override
        public void endConnection() {
            ready = false;
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
            List<ProductDetails> details = new ArrayList<>();
            try {
                java.lang.reflect.Constructor<ProductDetails> fromJson = ProductDetails.class.getDeclaredConstructor(String.class);
                fromJson.setAccessible(true);
                for (String json : products) details.add(fromJson.newInstance(json));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            responseListener.onProductDetailsResponse(ok(), QueryProductDetailsResult.create(details, new ArrayList<>()));
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
            responseListener.onQueryPurchasesResponse(ok(), new ArrayList<>(purchases));
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    try {
                        purchases.set(purchases.indexOf(purchase), new Purchase(
                                new JSONObject(purchase.getOriginalJson()).put("acknowledged", true).toString(), purchase.getSignature()));
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                    responseListener.onAcknowledgePurchaseResponse(ok());
                    return;
                }
            }
            responseListener.onAcknowledgePurchaseResponse(BillingResult.newBuilder()
                    .setResponseCode(BillingResponseCode.ITEM_NOT_OWNED).build());
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            launchedFlows.add(params);
            return ok();
        }

        private static BillingResult unsupported() {
            return BillingResult.newBuilder().setResponseCode(BillingResponseCode.FEATURE_NOT_SUPPORTED).build();
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            return unsupported();
        }

        @Override
        public BillingResult showAlternativeBillingOnlyInformationDialog(Activity activity, AlternativeBillingOnlyInformationDialogListener l) {
            return unsupported();
        }

        @Override
        public BillingResult showExternalOfferInformationDialog(Activity activity, ExternalOfferInformationDialogListener l) {
            return unsupported();
        }

        @Override
        public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener l) {
            return unsupported();
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
            l.onConsumeResponse(unsupported(), params.getPurchaseToken());
        }

        @Override
        public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void createBillingProgramReportingDetailsAsync(BillingProgramReportingDetailsParams params, BillingProgramReportingDetailsListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void isBillingProgramAvailableAsync(int program, BillingProgramAvailabilityListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void launchExternalLink(Activity activity, LaunchExternalLinkParams params, LaunchExternalLinkResponseListener l) {
            throw new UnsupportedOperationException();
        }
    }
}
