/*
 * Rewarded video ad operations the game calls on its platform host.
 */
package learn.chinese.flashcards.hsk.one;

public interface GoogleServices {

				 void showRewardedVideoAd();
				 void loadRewardedVideoAd();

				 boolean hasVideoLoaded();

				 void setVideoEventListener (VideoEventListener vel);
}
