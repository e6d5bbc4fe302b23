/*
 * Wraps a Play Billing client for one activity and reports to a BillingUpdatesListener. The
 * constructor builds the client with this object as its purchase listener and starts connecting.
 * Only a setup answer of OK records the code, tells the listener setup is done and then queries
 * owned in-app purchases, so the listener hears setup before that first purchase list. Purchases
 * from a launched billing flow return through onPurchasesUpdated and reach the listener only on
 * OK.
 */
package learn.chinese.flashcards.hsk.one.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Owns the billing client: connects on creation, and hands purchases and setup to the
 * {@link BillingUpdatesListener}.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";

    /** The response code before the billing setup has finished. */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = BillingClient.BillingResponse.SERVICE_DISCONNECTED;

    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private final BillingClient mBillingClient;
    /**
     * Changes only on an OK setup; any other setup result leaves it at
     * BILLING_MANAGER_NOT_INITIALIZED.
     */
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    /** What the billing manager reports to the app. */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        // Registering this object routes the results of launchBillingFlow to
        // onPurchasesUpdated(int, List) below.
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                Log.d(TAG, "Setup finished. Response code: " + billingResponseCode);
                // Non-OK setup codes are only logged: the listener hears nothing and no purchase
                // query runs.
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    mBillingClientResponseCode = billingResponseCode;
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                    // Runs after the setup callback, so the listener hears setup first and then
                    // the owned purchases, e.g. setup followed by an empty list when nothing is
                    // owned.
                    queryPurchases();
                }
            }
        });
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    /** Hands the owned in-app purchases to the listener. */
    public void queryPurchases() {
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // On a non-OK result the listener is not called, so the purchases it last heard stand.
        if (result.getResponseCode() == BillingClient.BillingResponse.OK) {
            mBillingUpdatesListener.onPurchasesUpdated(result.getPurchasesList());
        } else {
            Log.w(TAG, "queryPurchases() got an error response code: " + result.getResponseCode());
        }
    }

    public void initiatePurchaseFlow(String skuId, String billingType) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).build();
        // The code returned here is only logged; the purchase outcome arrives later through
        // onPurchasesUpdated.
        int responseCode = mBillingClient.launchBillingFlow(mActivity, params);
        Log.d(TAG, "Launching purchase flow for " + skuId + ". Response code: " + responseCode);
    }

    @Override
    public void onPurchasesUpdated(int resultCode, List<Purchase> purchases) {
        if (resultCode == BillingClient.BillingResponse.OK) {
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
        } else if (resultCode == BillingClient.BillingResponse.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow");
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + resultCode);
        }
    }

    public void querySkuDetailsAsync(String itemType, List<String> skuList, SkuDetailsResponseListener listener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build();
        // Results go straight to the caller's listener, not to the BillingUpdatesListener.
        mBillingClient.querySkuDetailsAsync(params, listener);
    }

    public void destroy() {
        Log.d(TAG, "Destroying the manager.");
        // Nothing here resets mBillingClientResponseCode, so it keeps its last value after the
        // connection ends.
        mBillingClient.endConnection();
    }
}
