/*
 * Passes billing callbacks from the BillingManager to the app. Once the billing client is ready it
 * asks the launcher activity to list the products, it logs the result of each consumption, and it
 * unlocks the game when a purchase update contains the unlock product. The controller creates one
 * listener, and getUpdateListener hands out that same listener.
 */
package learn.chinese.flashcards.hsk.one;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.List;

import learn.chinese.flashcards.hsk.one.billing.BillingManager;

public class MainViewController {
    private static final String TAG = "MainViewController";
    private AndroidLauncher mActivity;
    private final UpdateListener mUpdateListener = new UpdateListener();
    private int coins;

    public MainViewController(AndroidLauncher launcher) {
        this.mActivity = launcher;
    }

    public MainViewController.UpdateListener getUpdateListener() {
        return mUpdateListener;
    }

    class UpdateListener implements BillingManager.BillingUpdatesListener {
        private UpdateListener() {
        }

        /**
         * Products can only be queried after setup completes, so this callback is where the
         * listing starts.
         */
        public void onBillingClientSetupFinished() {
            mActivity.listSKUs();
        }

        public void onConsumeFinished(String token, int result) {
            Log.d(TAG, "Consumption finished. Purchase token: " + token + ", result: " + result);

            // 0 is the billing library's OK response code
            if (result == 0) {
                Log.d(TAG, "Consumption successful. Provisioning.");
            }
            Log.d(TAG, "End consumption flow.");
        }

        public void onPurchasesUpdated(List<com.android.billingclient.api.Purchase> purchases) {
            for (com.android.billingclient.api.Purchase purchase: purchases) {
                switch (purchase.getSku()) {
                    case "com.handtechnics.hskflashcards1v2.unlock":
                        Log.d(TAG, "Unlocking Game");
                        // The return after clear keeps the for-each loop from stepping past the
                        // emptied list, so one matching purchase ends handling of the whole batch.
                        purchases.clear();
                        HSKHero.unlock();
                        return;
                }
            }
        }
    }

}
