/*
 * Exercises the unlock purchase, the price display, restoring an owned unlock and the
 * rewarded-video path against a scripted store and ad. PlayStore.listProduct sets a product and
 * price, allowNextPurchase lets one purchase succeed, and RewardedVideoAd.setFill decides whether
 * an ad is available; StartedApp resets both before each test. Lock state is read from the five
 * lock images on packs 2 to 6 together with the isRegistered2 preference, which must agree.
 */
package learn.chinese.flashcards.hsk.one;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import learn.chinese.flashcards.hsk.one.billing.BillingConstants;
import learn.chinese.flashcards.hsk.one.billing.BillingManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PurchaseTest extends StartedApp {

    private void assertLocked(MainScreen main, boolean locked) {
        // A successful purchase lands some frames later, so the unlocked case first waits up to 3
        // seconds for the pack-6 lock to hide.
        if (!locked) assertTrue(within(3, () -> !main.lock6Image.isVisible()));
        for (BaseActor lock : new BaseActor[] {main.lock2Image, main.lock3Image, main.lock4Image, main.lock5Image, main.lock6Image}) {
            assertEquals(locked, lock.isVisible());
        }
        // isRegistered2 is the stored unlock flag and is true exactly when the locks are hidden.
        assertEquals(!locked, prefs().getBoolean("isRegistered2"));
    }

    /** Chooses pack 2 and taps Play, which opens the purchase popup while not registered. */
    private void playLockedPack(MainScreen main) {
        Device.tap(main.wordPack2Button);
        Device.tap(main.playButton);
    }

    @Test
    public void unlockAllUnlocksThePacks() {
        PlayStore.listProduct(BillingConstants.SKU_1, "$2.99");
        PlayStore.allowNextPurchase();
        MainScreen main = startToMain();
        assertLocked(main, true);
        int played = soundsPlayed();
        // This purchase succeeds because the next purchase was allowed and the unlock product is
        // listed.
        Device.tap(main.unlockAllButton);
        assertLocked(main, false);
        assertTrue(shows("Master"));
        assertTrue(shows("Chinese!"));
        Device.run(1.2);
        // Within 1.2 seconds the unlock plays two sound effects.
        assertEquals(played + 2, soundsPlayed());

        Device.tap(main.wordPack4Button);
        GameScreen game = play(main);
        // Unlocked, pack 4 plays words 91 to 120.
        assertEquals(91, prefs().getInteger("lowerTestBounds"));
        assertTrue(game.wordOrder.contains(120));
    }

    @Test
    public void unlockInThePopupIsCancelledUnlessTheStoreLetsItThrough() {
        MainScreen main = startToMain();
        playLockedPack(main);
        Device.tap(main.yesPurchaseButton);
        // No purchase was allowed, so the packs stay locked and the popup's Unlock label is still
        // shown.
        Device.run(1.2);
        assertLocked(main, true);
        assertTrue(shows("Unlock"));

        PlayStore.listProduct(BillingConstants.SKU_1, "$2.99");
        PlayStore.allowNextPurchase();
        Device.tap(main.playButton);
        Device.tap(main.yesPurchaseButton);
        assertLocked(main, false);
        play(main);
    }

    @Test
    public void priceOfTheUnlockIsShown() {
        PlayStore.listProduct("other.sku", "$9.99");
        // The shown price comes only from the unlock SKU; the other listed product is ignored.
        PlayStore.listProduct(BillingConstants.SKU_1, "$2.99");
        MainScreen main = startToMain();
        playLockedPack(main);
        assertTrue(shows("$2.99"));
    }

    @Test
    public void priceStaysOnErrorEmptyListOrOtherProduct() {
        startToMain();
        assertEquals("", prefs().getString("price"));
        PlayStore.listProduct("other.sku", "$9.99");
        // Only another product is listed, so the stored price stays empty.
        launcher.listSKUs();
        Device.frame();
        assertEquals("", prefs().getString("price"));

        prefs().putString("price", "$1.00").flush();
        // With the billing connection ended, listing SKUs leaves the stored price as it was.
        launcher.getBillingManager().destroy();
        PlayStore.listProduct(BillingConstants.SKU_1, "$2.99");
        launcher.listSKUs();
        Device.frame();
        assertEquals("$1.00", prefs().getString("price"));
    }

    @Test
    public void ownedUnlockIsRestoredAtSetupAndOnResume() {
        PlayStore.listProduct(BillingConstants.SKU_1, "$2.99");
        PlayStore.allowNextPurchase();
        Device.tap(startToMain().unlockAllButton);
        assertTrue(prefs().getBoolean("isRegistered2"));

        // Clearing the preferences drops the stored unlock; the owned purchase found at billing
        // setup sets it again.
        prefs().clear();
        prefs().flush();
        MainScreen main = startToMain();
        assertLocked(main, false);

        prefs().putBoolean("isRegistered2", false).flush();
        // onResume queries purchases again and restores the flag.
        launcher.onResume();
        assertTrue(prefs().getBoolean("isRegistered2"));
    }

    @Test
    public void watchVideoGivesASessionOfTheChosenPack() {
        MainScreen main = startToMain();
        playLockedPack(main);
        Device.tap(main.watchVideoButton);
        // The reward starts the game at once and clears giveReward.
        GameScreen game = waitFor(GameScreen.class);
        assertFalse(prefs().getBoolean("giveReward"));
        List<Integer> order = new ArrayList<>(game.wordOrder);
        order.sort(null);
        // The rewarded session covers pack 2: sorted, its 30 words run from 31 to 60.
        assertEquals(31, (int) order.get(0));
        assertEquals(60, (int) order.get(29));
    }

    @Test
    public void watchVideoWithNoAdLoadedStartsNothing() {
        // With no ad filled, Watch Video closes the popup but no game starts.
        RewardedVideoAd.setFill(false);
        MainScreen main = startToMain();
        playLockedPack(main);
        Device.tap(main.watchVideoButton);
        assertFalse(onStage(main.purchasePopup));
        Device.run(1.2);
        assertTrue(screen() instanceof MainScreen);
    }

    @Test
    public void billingManagerWaitsForItsConnection() {
        startToMain();
        final List<String> heard = new ArrayList<>();
        BillingManager manager = new BillingManager(launcher, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                heard.add("setup");
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                heard.add("purchases " + purchases.size());
            }
        });
        assertEquals(BillingManager.BILLING_MANAGER_NOT_INITIALIZED, manager.getBillingClientResponseCode());
        // Querying before the connection is set up reaches no listener.
        manager.queryPurchases();
        assertTrue(heard.isEmpty());
        Device.frame();
        // One frame finishes setup: the code becomes OK and the listener hears setup, then an
        // empty purchase list.
        assertEquals(BillingClient.BillingResponse.OK, manager.getBillingClientResponseCode());
        assertEquals(Arrays.asList("setup", "purchases 0"), heard);
    }
}
