/*
 * Stand-in for the Play billing client, which no registry here serves. It is no billing service:
 * it keeps an in-memory store, answers on the main looper after each call returns, and answers
 * unpaid. Nothing is listed, a purchase flow ends cancelled and nothing is owned, unless a test
 * calls PlayStore itself.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponse() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        purchasesListener = listener;
    }

    public void startConnection(final BillingClientStateListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        return new Purchase.PurchasesResult(BillingResponse.OK, PlayStore.owned(skuType));
    }

    public int launchBillingFlow(Activity activity, final BillingFlowParams params) {
        if (!ready) return BillingResponse.SERVICE_DISCONNECTED;
        main.post(new Runnable() {
            @Override
            public void run() {
                Purchase bought = PlayStore.buy(params.getSku(), params.getSkuType());
                if (bought == null) {
                    purchasesListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                } else {
                    List<Purchase> purchases = new ArrayList<>();
                    purchases.add(bought);
                    purchasesListener.onPurchasesUpdated(BillingResponse.OK, purchases);
                }
            }
        });
        return BillingResponse.OK;
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, null);
                } else {
                    listener.onSkuDetailsResponse(BillingResponse.OK,
                            PlayStore.details(params.getSkusList(), params.getSkuType()));
                }
            }
        });
    }
}
