/*
 * Stand-in for the ad service's rewarded video, which no registry here serves and which is not
 * rebuilt. No network: a load reports loaded later on the main looper (or, after a test's own
 * setFill(false), that no ad could be had); showing a loaded ad reports opened, started,
 * rewarded (one item), completed and closed, and uses the ad up.
 */
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static final int ERROR_CODE_NO_FILL = 3;
    private static boolean fill = true;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Whether later loads find an ad. */
    public static void setFill(boolean fill) {
        RewardedVideoAd.fill = fill;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        main.post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (listener == null) return;
                if (fill) listener.onRewardedVideoAdLoaded();
                else listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewarded(new RewardItem("session", 1));
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
