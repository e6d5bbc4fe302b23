/*
 * Android activity that hosts the libGDX game and serves as its purchase, text-to-speech and
 * rewarded-ad services, since the game is constructed with this object for all three roles.
 * onCreate builds the shared TextToSpeech engine, the billing manager and the game view, and
 * prepares rewarded ads only when the app is not registered. The ad flow runs through one ad
 * object: load, the loaded callback sets a flag, and closing clears the flag and starts the next
 * load, while rewards go to the game's VideoEventListener. The speech engine can be replaced by
 * reInitAudioEngine and is shut down with billing in onDestroy.
 */
package learn.chinese.flashcards.hsk.one;

import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.List;
import java.util.Locale;

import learn.chinese.flashcards.hsk.one.billing.BillingConstants;
import learn.chinese.flashcards.hsk.one.billing.BillingManager;
import learn.chinese.flashcards.hsk.one.billing.BillingProvider;

public class AndroidLauncher extends AndroidApplication
implements PurchaseServices, BillingProvider, SoundServices, GoogleServices, RewardedVideoAdListener{
	private static final String TAG = "AndroidLauncher";
	private BillingManager mBillingManager;
	private MainViewController mViewController;
	/**
	 * Speech engine shared by playSound, isChineseSupported and reInitAudioEngine; it is
	 * configured asynchronously in its OnInitListener, not when constructed.
	 */
	TextToSpeech tts;
	/**
	 * Game-side ad listener, null until setVideoEventListener is called, so each ad callback
	 * checks it before forwarding.
	 */
	private VideoEventListener vel;

	boolean mIsPremium = false;
	boolean getPrices = true;

	private static final String REWARDED_VIDEO_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private RewardedVideoAd adRewardedVideoView; //just need one to preload the next...

	@Override
	public void loadRewardedVideoAd() {
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

		adRewardedVideoView.loadAd(REWARDED_VIDEO_AD_UNIT_ID, adRequestBuilder.build());

	}

	/**
	 * The listener is registered before the first load so the loaded callback for that load
	 * reaches this class.
	 */
	public void setupRewarded(){
		adRewardedVideoView = MobileAds.getRewardedVideoAdInstance(this);
		adRewardedVideoView.setRewardedVideoAdListener(this);
		loadRewardedVideoAd();
	}

	/**
	 * Cached load state: set true in onRewardedVideoAdLoaded and false in onRewardedVideoAdClosed,
	 * so hasVideoLoaded can answer without touching the ad object.
	 */
	private boolean is_video_ad_loaded;

	/**
	 * Returns the cached flag right away; when it is false, it also posts a UI-thread task that
	 * starts a load if the ad is not loaded. So this call returns false, and a later call returns
	 * true once the loaded callback has fired.
	 */
	@Override

	public boolean hasVideoLoaded () {

		boolean has_video_loaded = false;

		if (is_video_ad_loaded) {

			has_video_loaded = true;

		} else {


			AndroidLauncher.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!AndroidLauncher.this.adRewardedVideoView.isLoaded()) loadRewardedVideoAd();
				}
			});
		}

		return has_video_loaded;

	}

	@Override
	public void showRewardedVideoAd() {
		// The check runs on the UI thread; with nothing loaded nothing is shown, and a load is
		// started instead, so the caller must try again later.
		AndroidLauncher.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (AndroidLauncher.this.adRewardedVideoView.isLoaded()) {
					AndroidLauncher.this.adRewardedVideoView.show();
				} else { loadRewardedVideoAd(); }
			}
		});

	}

	@Override
	public void setVideoEventListener(VideoEventListener listener) {
		vel = listener;
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {

	}

	@Override
	public void onRewarded(RewardItem reward) {
		// Passes the reward type and amount to the game, which records the reward in preferences.
		if (vel != null) {
			vel.onRewardedEvent(reward.getType(), reward.getAmount());
		}
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {

	}

	@Override
	public void onRewardedVideoAdClosed() {
		// The flag is cleared before the reload so hasVideoLoaded reports false until the new ad's
		// loaded callback sets it again.
		is_video_ad_loaded = false;
		loadRewardedVideoAd();
		if (vel != null) {
			vel.onRewardedVideoAdClosedEvent();
		}
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		// The listener hears about the load before the flag is set, so a hasVideoLoaded call made
		// inside that callback still returns false.
		if (vel != null) {
			vel.onRewardedVideoAdLoadedEvent();
		}
		is_video_ad_loaded = true;
	}

	@Override
	public void onRewardedVideoAdOpened() {

	}

	@Override
	public void onRewardedVideoStarted() {

	}

	@Override
	public void onRewardedVideoCompleted() {

	}





	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//keep the status bar visible
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.hideStatusBar = false;

		tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				// On successful init, the engine gets simplified Chinese and a 0.75 speech rate
				// (slower than the default 1.0), then setLanguage is called again with
				// Locale.CHINESE; only that second result is checked and logged.
				if (status != TextToSpeech.ERROR) {
					Log.d("AndroidLauncher","TextToSpeech not error");
					tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
					tts.setSpeechRate(0.75f);
					int result = tts.setLanguage(Locale.CHINESE);

					if (result == TextToSpeech.LANG_MISSING_DATA
							|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
						Log.e("TTS", "This Language is not supported");
					}
				} else {
					Log.d("AndroidLauncher","TextToSpeech error");
				}
			}
		});

		mViewController = new MainViewController(this);

		//initialize in app billing
		mBillingManager = new BillingManager(this, mViewController.getUpdateListener());

		RelativeLayout layout = new RelativeLayout(this);


		// Create the libGDX View
		layout.addView(initializeForView(new HSKHero(this,this,this), config));

		// Registration comes from the HSKPrefs preference isRegistered2, so the rewarded ad object
		// is created only for unregistered installs.
		if(HSKHero.isRegistered()) Log.d("AndroidLauncher","App is Registered");
		else{
			Log.d("AndroidLauncher","App is Not Registered");
			setupRewarded();
		}
		setContentView(layout);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Purchases are queried again on every resume, but only once the billing client has
		// reported an OK connection.
		if (mBillingManager != null
				&& mBillingManager.getBillingClientResponseCode() == BillingClient.BillingResponse.OK) {
			mBillingManager.queryPurchases();
		}
	}

	@Override
	public BillingManager getBillingManager() {
		return mBillingManager;
	}


	@Override
	public void initiatePurchase() {
		Log.d("AndroidLauncher","initiatePurchase");
		// Starts the purchase flow for the single in-app unlock SKU; its result arrives through
		// the update listener given to BillingManager.
		mBillingManager.initiatePurchaseFlow("com.handtechnics.hskflashcards1v2.unlock",
				BillingClient.SkuType.INAPP);

	}

	@Override
	public void playSound(String word) {
		//play the chinese sound of word
		//use Build.Version_code to decide what is the process
		Log.d("AndroidLauncher","playingSound");
		// API 21 and later use the speak overload with a Bundle and utterance id, and older
		// versions use the one with a HashMap; QUEUE_FLUSH cuts off any word still being spoken.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			Log.d("AndroidLauncher","newer than lollipop" + Build.VERSION.SDK_INT + " " + Build.VERSION_CODES.LOLLIPOP);
			tts.speak(word, TextToSpeech.QUEUE_FLUSH, null, null);
		}else{
			Log.d("AndroidLauncher","not newer than lollipop" + Build.VERSION.SDK_INT + " " + Build.VERSION_CODES.LOLLIPOP);
			tts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
		}
	}



	@Override
	public boolean isChineseSupported() {
		// The probe calls setLanguage, so it also switches the engine to simplified Chinese; only
		// missing data or not supported count as unsupported, and every other result code returns
		// true.
		int result = tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
		boolean chineseIsSupported = true;
		if (result == TextToSpeech.LANG_MISSING_DATA
				|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
			Log.e("TTS", "This Language is not supported");
			chineseIsSupported = false;
		}
		return chineseIsSupported;
	}

	@Override
	public void reInitAudioEngine() {
		// The old engine is stopped and shut down before being replaced; the new one is configured
		// by the same init steps as in onCreate.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status != TextToSpeech.ERROR) {
					Log.d("AndroidLauncher","TextToSpeech not error");
					tts.setLanguage(Locale.SIMPLIFIED_CHINESE);
					tts.setSpeechRate(0.75f);

					int result = tts.setLanguage(Locale.CHINESE);

					if (result == TextToSpeech.LANG_MISSING_DATA
							|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
						Log.e("TTS", "This Language is not supported");
					}
				} else {
					Log.d("AndroidLauncher","TextToSpeech error");
				}
			}

		});
	}

	@Override
	public void onDestroy() {
		// very important:
		if (mBillingManager != null) {
			mBillingManager.destroy();
		}
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}

	HSKHero hskHero;

	public void listSKUs(){

		// Queries the SKUs in BillingConstants.sku_list asynchronously. If the response is OK and
		// the list is non-empty, only the unlock SKU's formatted price is stored through
		// HSKHero.storePrice, and every SKU is logged; an error code is logged as a warning, and a
		// null or empty list does nothing.
		mBillingManager.querySkuDetailsAsync(
				BillingClient.SkuType.INAPP, BillingConstants.sku_list, new SkuDetailsResponseListener() {
					@Override
					public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList){
						if(responseCode != BillingClient.BillingResponse.OK){
							Log.w(TAG, "Unsuccessful query for type: " + BillingClient.SkuType.INAPP
									+ ". Error code: " + responseCode);
						}
						else if(skuDetailsList != null && skuDetailsList.size() > 0){
							System.out.println("ok, here's the sku details");
							for(SkuDetails details : skuDetailsList){
								if(details.getSku().equals("com.handtechnics.hskflashcards1v2.unlock")){
									HSKHero.storePrice(details.getPrice());
								}
								Log.i(TAG, "Adding sku: "+ details.getPrice());
								Log.i(TAG, "Adding sku: "+ details);
							}
						}
					}
				});
	}

}
