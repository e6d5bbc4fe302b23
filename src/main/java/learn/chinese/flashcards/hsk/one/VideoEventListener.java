/*
 * Callbacks for rewarded video ads: a reward granted, an ad loaded and an ad closed.
 */
package learn.chinese.flashcards.hsk.one;

// Advertisement
public interface VideoEventListener {

    void onRewardedEvent(String reward, int amount);

    void onRewardedVideoAdLoadedEvent();

    void onRewardedVideoAdClosedEvent();
}
