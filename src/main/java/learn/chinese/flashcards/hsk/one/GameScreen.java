/*
 * Runs one flashcard session. create either builds a new word order or resumes a saved one, using
 * two preference stores (prefs and gameStatus), then lays out the UI and shows the current entry
 * as up to four character images above hidden pinyin and English labels. Next and Previous move
 * the 1-based wordCount through wordOrder and save it after each move, so an interrupted session
 * resumes on the same card; going past numCards ends the session with a congratulations overlay.
 * The int state field blocks buttons while the audio, more-apps or teacher popup is open, and
 * gameState separates browsing from the congratulations and leave-confirm overlays. Popup actors
 * are built when a popup opens, and their textures are disposed when it closes.
 */
package learn.chinese.flashcards.hsk.one;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Screen for browsing cards. prefs, gameStatus, mainStage, viewport, the label styles, noSound,
 * appRated and playSound are not declared in this class, so they come from BaseScreen, whose
 * constructor receives the HSKHero game object.
 */
public class GameScreen extends BaseScreen
{
	/**
	 * Codes stored in state, assigned in the constructor: normalState 0, audioEngineState 1,
	 * moreAppsState 2 and teacherState 3. Listeners compare state with these fields, so the
	 * numbers only need to stay distinct.
	 */
	int moreAppsState;
	int teacherState;
	int lettersComplete = 0;
	/**
	 * Set by setWordComplete, together with the persisted wordComplete flag that loadOrder reads
	 * when a session resumes.
	 */
	boolean wordComplete = false;

	boolean usedHint = false;

	BaseActor yesExitButton;
	Label neverLabel;
	BaseActor neverAskAgainButton;
	Label askAgainLabel;
	BaseActor askLaterButton;
	Label askLabel;
	Label laterLabel;
	Label titleLabel1;
	Label hskHeroLabel1;
	Label hskHeroLabel2;
	Label hskHeroLabel3;
	Label getItLabel;
	BaseActor getItTodayButton;
	Label todayLabel;

	Label titleLabel2;
	BaseActor background;

	Label progressLabel;
	BaseActor whiteBG;
	/**
	 * Read from prefs only when a session is resumed in loadOrder.
	 */
	boolean cumulative;

	Texture nullimage;																	//placeholder texture for cleared word blocks

	BaseActor moreAppsButton;
	BaseActor moreAppsPopup;
	BaseActor moreAppsPopupCloseButton;
	Label moreAppsPopupCloseLabel;

	BaseActor wangLaoshi;
	BaseActor teacherPopup;
	BaseActor teacherPopupCloseButton;
	BaseActor teacherPopupContactButton;
	Label teacherPopupCloseLabel;
	Label teacherPopupContactLabel;

	Label audioAudioLabel;
	Label audioEngineAudioLabel;
	Label audioEngineCloseLabel;
	BaseActor audioEngineCloseButton;
	BaseActor audioEnginePopup;
	BaseActor audioEngineReInitButton;
	Label audioEngineReInitLabel;

	BaseActor heroIcon;

	BaseActor whiteBackground;

	/**
	 * Four slots, because showWord lays out words of one to four characters. wordBlock holds the
	 * block behind each character, and wordBlockCharImg holds the character image centred on it.
	 */
	BaseActor wordBlock[];
	BaseActor wordBlockCharImg[];

	/**
	 * Set by the first back-key press so that later presses do nothing. Only the No button of the
	 * leave confirmation clears it again.
	 */
	boolean backTapped;
	
	/**
	 * gameState is 1 while browsing, 2 after showCongratulations and 3 while the leave
	 * confirmation is up. The home button and back key act only in state 1, and Reveal shows the
	 * labels only in state 1.
	 */
	int state, previousGameState;
	int gameState;

	int normalState;
	int audioEngineState;

	BaseActor exitToMainPopup;
	BaseActor noExitButton;
	Label noExitLabel;
	Label yesExitLabel;

	BaseActor congratulationsPopup;
	BaseActor whiteDot;

	BaseActor congratsHomeButton, congratsRateButton;
	BaseActor greatJobPopup;

	BaseActor greatJobRateButton;
	BaseActor greatJobNoThanksButton;

	/**
	 * Cleared for all four slots in setupNextWord each time a word is shown.
	 */
	boolean[] wordBlockFull;
	Character[] gridBlockChar;
	BaseActor[] gridBlockCharImg;
	BaseActor[] kungfuImg;
	BaseActor[] gridBlock;

	Label audioLabel;
	BaseActor audioButton;
	BaseActor audioErrorButton;
	Label audioPlayLabel;
	Label audioHelpLabel;

	Label pinyinLabel;
	Label englishLabel;
	Label quoteLabel;
	Label congratsLabelLine1;
	Label congratsLabelLine2;
	Label congratsLabelLine3;
	Label congratsLabelLine4;
	Label congratsSupportLine1;
	Label congratsSupportLine2;
	Label congratsSupportLine3;
	Label congratsSupportLine4;
	Label congratsSupportLine5;

	Label congratsHomeLabel;
	Label congratsRateLabel;
	Label congratsAppLabel;

	BaseActor prevButton;
	Label prevLabel;
	BaseActor nextButton;
	Label nextLabel;
	BaseActor revealButton;
	Label revealLabel;
	BaseActor soundButton;

	Label soundSettingLabel;

	BaseActor homeButton;

	String charSimple;
	String charComplex;
	String pinyin;
	String definition;

	boolean showQuote;

	/**
	 * Inclusive bounds of indices into game.hskEntry for this session. wordOrder holds upper -
	 * lower + 1 entries, saved and loaded under the keys wordOrder0 up to wordOrder(upper -
	 * lower).
	 */
	int upperTestBounds;
	int lowerTestBounds;
	/**
	 * Tap counters restored from gameStatus in loadOrder when a session resumes; a new session
	 * starts them at zero.
	 */
	int gimmeTaps = 0;
	int incorrectTaps = 0;
	int correctTaps = 0;
	/**
	 * 1-based position of the current card in wordOrder, so the entry shown is
	 * wordOrder.get(wordCount - 1). It is written to gameStatus after every move.
	 */
	int wordCount;
	int randomRange;
	int lowerRandomBounds;
	int upperRandomBounds;

	/**
	 * Counts Next taps on this screen instance. The hero ad is considered only when the count
	 * reaches exactly 8, so it can be offered at most once per screen.
	 */
	int nextButtonTapped;
	/**
	 * Entry indices in display order, filled by either randomizeWordList or loadOrder before the
	 * first setupNextWord.
	 */
	List<Integer> wordOrder;
	int hskLevel;

	List<Integer> hintList;

	int activeWordBlock;

	/**
	 * Only sets the state codes and starting states; actors and word data are built later in
	 * create. gameState starts at 1 so that the home button and back key work.
	 */
	public GameScreen(HSKHero g)
	{
		super(g);
		moreAppsState = 2;
		teacherState = 3;
		gameState = 1;
		previousGameState = 1;

		normalState = 0;
		audioEngineState = 1;

		state = normalState;
	}

	/**
	 * Frees the textures of the actors that live for the whole screen, then those of the per-word
	 * and grid slots, then nullimage, before handing over to BaseScreen.dispose. Popup textures
	 * are freed by their own close handlers instead.
	 */
	public void dispose()
	{
		wangLaoshi.region.getTexture().dispose();
		getItTodayButton.region.getTexture().dispose();
		neverAskAgainButton.region.getTexture().dispose();
		askLaterButton.region.getTexture().dispose();
		background.region.getTexture().dispose();
		homeButton.region.getTexture().dispose();
		soundButton.region.getTexture().dispose();
		moreAppsButton.region.getTexture().dispose();
		nextButton.region.getTexture().dispose();
		revealButton.region.getTexture().dispose();
		prevButton.region.getTexture().dispose();
		audioButton.region.getTexture().dispose();
		audioErrorButton.region.getTexture().dispose();


		int i;
		//**********************
		for (i=0; i<9; i++)
		{
			// A slot has its texture disposed only if its width is above zero; the width serves as
			// the test that a texture was assigned to it.
			if (gridBlock[i].getWidth() > 0)
				gridBlock[i].region.getTexture().dispose();
		}
		for (i=0; i<4; i++)
		{
			if (wordBlockCharImg[i].getWidth() > 0)
				wordBlockCharImg[i].region.getTexture().dispose();
		}
		for (i=0; i<4; i++)
		{
			if (gridBlockCharImg[i].getWidth() > 0)
				gridBlockCharImg[i].region.getTexture().dispose();
			if (kungfuImg[i].getWidth() > 0)
				kungfuImg[i].region.getTexture().dispose();
			if (wordBlock[i].getWidth() > 0)
				wordBlock[i].region.getTexture().dispose();
		}
		// nullimage is disposed once here, after the loops; while the screen runs,
		// clearPreviousWord skips it.
		nullimage.dispose();
		//**********************

		super.dispose();
	}

	/**
	 * Builds the screen in a fixed order: actor arrays, loadState, the word order, the UI, the
	 * first word, the hero ad pieces, and finally the listeners in touches, which need every
	 * button to exist already.
	 */
	public void create()
	{
		System.gc();

		// With back-key catching on, the device back key reaches keyDown instead of getting the
		// platform's default handling.
		Gdx.input.setCatchBackKey(true);

		// Shared blank texture that is swapped onto word slots when a word is cleared. This screen
		// owns it and frees it in dispose.
		nullimage = new Texture(Gdx.files.internal("misc/nullimage.png"));

		// Starts at the first card; loadOrder overwrites this when a saved session exists.
		wordCount = 1;

		wordBlockCharImg = new BaseActor[4];
		// gridBlockCharImg and kungfuImg get nine entries and wordBlockCharImg gets four; the loop
		// below fills both nine-entry arrays together.
		gridBlockCharImg = new BaseActor[9];
		kungfuImg = new BaseActor[9];

		//Load Resources
		gridBlock = new BaseActor[9];
		int i;
		for (i=0; i<9; i++)
		{
			gridBlock[i] = new BaseActor();
		}
		for (i=0; i<wordBlockCharImg.length; i++)
		{
			wordBlockCharImg[i] = new BaseActor();
		}
		for (i=0; i<gridBlockCharImg.length; i++)
		{
			gridBlockCharImg[i] = new BaseActor();
			kungfuImg[i] = new BaseActor();
		}
		wordBlock = new BaseActor[4];
		for (i=0; i<4; i++)
		{
			wordBlock[i] = new BaseActor();
		}
		wordBlockFull = new boolean[4];

		gridBlockChar = new Character[9];

		wordOrder = new ArrayList<Integer>();
		hintList = new ArrayList<Integer>();

		loadState();

		// gameMode false means no session is in progress, so a new order is built and saved at
		// once; an interruption after this point can then still resume. gameMode true means a
		// session was left open, and its saved order and position are reloaded.
		if (!prefs.getBoolean("gameMode"))
		{
			randomizeWordList();
			saveOrder();
		}
		else
		{
			loadOrder();
		}

		//Mark game mode as active
		prefs.putBoolean("gameMode", true);
		// Flushing right away stores the flag immediately. It is cleared again when leaving from
		// the first card, on confirmed exit, or at the end of the session.
		prefs.flush();

		// createUI must run before updateOptionLabels and setupNextWord, because both write into
		// labels that it creates.
		createUI();
		updateOptionLabels();

		// Tappable banner at the bottom centre. It is made transparent at once, and it is faded in
		// and given a click handler only when isRegistered2 is false; otherwise it stays invisible
		// and takes no touches.
		wangLaoshi = new BaseActor();
		wangLaoshi.setTexture(new Texture(Gdx.files.internal("buttons/wanglaoshiad.png")));
		// Horizontally centred: x is half the world width minus half the banner width.
		wangLaoshi.setPosition(viewport.getWorldWidth()/2-(wangLaoshi.getWidth()*0.50f), 0);
		wangLaoshi.setOrigin(wangLaoshi.getWidth() / 2, wangLaoshi.getHeight() / 2);
		mainStage.addActor(wangLaoshi);
		wangLaoshi.addAction(Actions.fadeOut(0.00f));

		if (prefs.getBoolean("isRegistered2") == false)
		{
			wangLaoshi.addAction(Actions.fadeIn(1.0f));
			wangLaoshi.addListener(new ClickListener()
			{
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					showTeacherPopup();
					return false;
				}
			});
		}
		else
		{
			wangLaoshi.setTouchable(Touchable.disabled);
		}

		// Shows the card at wordCount before the ad pieces below are added, so those pieces, added
		// to the stage later, draw on top of the word.
		setupNextWord();

		// The hero ad is built up front but hidden: each piece gets an instant fadeOut and the
		// buttons start untouchable, so showHeroAd and hideHeroAd only need to fade pieces and
		// toggle touchability.
		hskHeroLabel1 = new Label("What's better than Flashcards?", buttonBlackStyle);
		hskHeroLabel1.setAlignment(Align.left);
		hskHeroLabel1.setPosition(viewport.getWorldWidth()*0.27f, viewport.getWorldHeight()*0.49f);
		hskHeroLabel1.setTouchable(Touchable.disabled);
		hskHeroLabel1.addAction(Actions.fadeOut(0.00f));
		mainStage.addActor(hskHeroLabel1);

		hskHeroLabel2 = new Label("Learn Chinese with the Hero Method!", buttonBlackStyle);
		hskHeroLabel2.setAlignment(Align.left);
		hskHeroLabel2.setPosition(viewport.getWorldWidth()*0.27f, viewport.getWorldHeight()*0.46f);
		hskHeroLabel2.setTouchable(Touchable.disabled);
		hskHeroLabel2.addAction(Actions.fadeOut(0.00f));
		mainStage.addActor(hskHeroLabel2);

		hskHeroLabel3 = new Label("Get it free on the Play Store today!", buttonBlackStyle);
		hskHeroLabel3.setAlignment(Align.left);
		hskHeroLabel3.setPosition(viewport.getWorldWidth()*0.27f, viewport.getWorldHeight()*0.43f);
		hskHeroLabel3.setTouchable(Touchable.disabled);
		hskHeroLabel3.addAction(Actions.fadeOut(0.00f));
		mainStage.addActor(hskHeroLabel3);

		getItTodayButton = new BaseActor();
		getItTodayButton.setTexture(new Texture(Gdx.files.internal("buttons/green_button.png")));
		getItTodayButton.setColor(1.00f,1.00f,1.00f,0.8f);
		// The three ad buttons sit in a row centred at 35, 53 and 71 percent of the world width,
		// all at 37 percent of the height.
		getItTodayButton.setPosition((viewport.getWorldWidth()*0.35f)-(getItTodayButton.getWidth()/2), (viewport.getWorldHeight()*0.37f)-(getItTodayButton.getHeight()/2));
		getItTodayButton.setTouchable(Touchable.disabled);
		getItTodayButton.addAction(Actions.fadeOut(0.00f));
		mainStage.addActor(getItTodayButton);

		getItLabel = new Label("Get it", buttonBlackStyle);
		getItLabel.setAlignment(Align.center);
		// Two-line button labels centre their first line at 69 percent of the button height and
		// their second at 41 percent. For a 100-unit-tall button at y 200, the line centres fall
		// at 269 and 241.
		getItLabel.setPosition(getItTodayButton.getX() + (getItTodayButton.getWidth() / 2) - (getItLabel.getWidth() / 2), getItTodayButton.getY() + (getItTodayButton.getHeight() * 0.69f) - (getItLabel.getHeight() / 2));
		getItLabel.setTouchable(Touchable.disabled);
		getItLabel.addAction(Actions.fadeOut(0.00f));
		mainStage.addActor(getItLabel);

		todayLabel = new Label("Today!", buttonBlackStyle);
		todayLabel.setAlignment(Align.center);
		todayLabel.setPosition(getItTodayButton.getX() + (getItTodayButton.getWidth() / 2) - (todayLabel.getWidth() / 2), getItTodayButton.getY() + (getItTodayButton.getHeight() * 0.41f) - (todayLabel.getHeight() / 2));
		todayLabel.setTouchable(Touchable.disabled);
		todayLabel.addAction(Actions.fadeOut(0.00f));
		mainStage.addActor(todayLabel);

		neverAskAgainButton = new BaseActor();
		neverAskAgainButton.setTexture(new Texture(Gdx.files.internal("buttons/red_button.png")));
		neverAskAgainButton.setColor(1.00f, 1.00f, 1.00f, 0.8f);
		neverAskAgainButton.setPosition((viewport.getWorldWidth()*0.53f) - (neverAskAgainButton.getWidth()/2), (viewport.getWorldHeight()*0.37f)-(neverAskAgainButton.getHeight()/2));
		neverAskAgainButton.setTouchable(Touchable.disabled);
		neverAskAgainButton.addAction(Actions.fadeOut(0.00f));
		mainStage.addActor(neverAskAgainButton);

		neverLabel = new Label("No", buttonBlackStyle);
		neverLabel.setAlignment(Align.center);
		neverLabel.setPosition(neverAskAgainButton.getX() + (neverAskAgainButton.getWidth() / 2) - (neverLabel.getWidth() / 2), neverAskAgainButton.getY() + (neverAskAgainButton.getHeight() * 0.69f) - (neverLabel.getHeight() / 2));
		neverLabel.setTouchable(Touchable.disabled);
		neverLabel.addAction(Actions.fadeOut(0.00f));
		mainStage.addActor(neverLabel);

		askAgainLabel = new Label("Thanks", buttonBlackStyle);
		askAgainLabel.setAlignment(Align.center);
		askAgainLabel.setPosition(neverAskAgainButton.getX() + (neverAskAgainButton.getWidth() / 2) - (askAgainLabel.getWidth() / 2), neverAskAgainButton.getY() + (neverAskAgainButton.getHeight() * 0.41f) - (askAgainLabel.getHeight() / 2));
		askAgainLabel.setTouchable(Touchable.disabled);
		askAgainLabel.addAction(Actions.fadeOut(0.00f));
		mainStage.addActor(askAgainLabel);

		askLaterButton = new BaseActor();
		askLaterButton.setTexture(new Texture(Gdx.files.internal("buttons/blue_button.png")));
		askLaterButton.setColor(1.00f, 1.00f, 1.00f, 0.8f);
		askLaterButton.setPosition((viewport.getWorldWidth()*0.71f) - (askLaterButton.getWidth()/2), (viewport.getWorldHeight()*0.37f)-(askLaterButton.getHeight()/2));
		askLaterButton.setTouchable(Touchable.disabled);
		askLaterButton.addAction(Actions.fadeOut(0.00f));
		mainStage.addActor(askLaterButton);

		askLabel = new Label("Ask", buttonBlackStyle);
		askLabel.setAlignment(Align.center);
		askLabel.setPosition(askLaterButton.getX() + (askLaterButton.getWidth() / 2) - (askLabel.getWidth() / 2), askLaterButton.getY() + (askLaterButton.getHeight() * 0.69f) - (askLabel.getHeight() / 2));
		askLabel.setTouchable(Touchable.disabled);
		askLabel.addAction(Actions.fadeOut(0.00f));
		mainStage.addActor(askLabel);

		laterLabel = new Label("Later", buttonBlackStyle);
		laterLabel.setAlignment(Align.center);
		laterLabel.setPosition(askLaterButton.getX() + (askLaterButton.getWidth() / 2) - (laterLabel.getWidth() / 2), askLaterButton.getY() + (askLaterButton.getHeight() * 0.41f) - (laterLabel.getHeight() / 2));
		laterLabel.setTouchable(Touchable.disabled);
		laterLabel.addAction(Actions.fadeOut(0.00f));
		mainStage.addActor(laterLabel);

		// Listeners are attached last because touches refers to the ad buttons created just above
		// as well as to the UI buttons.
		touches();
	}

	/**
	 * Fades every ad piece in over half a second and makes the three ad buttons touchable. The
	 * labels stay untouchable, so taps on them fall through to the buttons beneath.
	 */
	private void showHeroAd()
	{
		//Show the ad using Actions
		getItTodayButton.addAction(Actions.fadeIn(0.50f));
		getItTodayButton.setTouchable(Touchable.enabled);
		getItLabel.addAction(Actions.fadeIn(0.50f));
		todayLabel.addAction(Actions.fadeIn(0.50f));

		askLaterButton.addAction(Actions.fadeIn(0.50f));
		askLaterButton.setTouchable(Touchable.enabled);
		askLabel.addAction(Actions.fadeIn(0.50f));
		laterLabel.addAction(Actions.fadeIn(0.50f));

		neverAskAgainButton.addAction(Actions.fadeIn(0.50f));
		neverAskAgainButton.setTouchable(Touchable.enabled);
		neverLabel.addAction(Actions.fadeIn(0.50f));
		askAgainLabel.addAction(Actions.fadeIn(0.50f));

		hskHeroLabel1.addAction(Actions.fadeIn(0.50f));
		hskHeroLabel2.addAction(Actions.fadeIn(0.50f));
		hskHeroLabel3.addAction(Actions.fadeIn(0.50f));
	}

	/**
	 * Reverses showHeroAd. The buttons lose touchability immediately even though the fade takes
	 * half a second, so a second tap during the fade is ignored.
	 */
	private void hideHeroAd()
	{
		//Hide the ad using Actions
		getItTodayButton.addAction(Actions.fadeOut(0.50f));
		getItTodayButton.setTouchable(Touchable.disabled);
		getItLabel.addAction(Actions.fadeOut(0.50f));
		todayLabel.addAction(Actions.fadeOut(0.50f));

		askLaterButton.addAction(Actions.fadeOut(0.50f));
		askLaterButton.setTouchable(Touchable.disabled);
		askLabel.addAction(Actions.fadeOut(0.50f));
		laterLabel.addAction(Actions.fadeOut(0.50f));

		neverAskAgainButton.addAction(Actions.fadeOut(0.50f));
		neverAskAgainButton.setTouchable(Touchable.disabled);
		neverLabel.addAction(Actions.fadeOut(0.50f));
		askAgainLabel.addAction(Actions.fadeOut(0.50f));

		hskHeroLabel1.addAction(Actions.fadeOut(0.50f));
		hskHeroLabel2.addAction(Actions.fadeOut(0.50f));
		hskHeroLabel3.addAction(Actions.fadeOut(0.50f));
	}

	/**
	 * Attaches the main click handlers. Each returns false from touchDown, so the listener acts on
	 * touch-down and does not receive the matching touch-up; the state field decides whether an
	 * open popup blocks the action.
	 */
	private void touches()
	{
		moreAppsButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// The more-apps popup opens only from normal state, which stops a second copy from
				// opening on top of it; the click sound plays either way.
				if (state == normalState)
					showMoreAppsPopup();

				playSound(10);
				return false;
			}
		});

		getItTodayButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Opens the store page, records neverShowHero so the ad is not offered again on
				// later screens, and hides the ad.
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.hskheropro");
				playSound(10);
				prefs.putBoolean("neverShowHero", true);
				prefs.flush();
				hideHeroAd();
				return false;
			}
		});

		// Does the same as the get-it button minus the store page: neverShowHero is stored, so the
		// Next-tap trigger skips the ad from now on.
		neverAskAgainButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				playSound(10);
				prefs.putBoolean("neverShowHero", true);
				prefs.flush();
				hideHeroAd();
				return false;
			}
		});

		// Hides the ad without storing anything. Because nextButtonTapped matches 8 only once, the
		// ad can return on a later visit to this screen but not during this one.
		askLaterButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				playSound(10);
				hideHeroAd();
				return false;
			}
		});

		homeButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				playSound(4);

				// Acts only while browsing. Past the first card it asks for confirmation. On the
				// first card it leaves straight away and clears gameMode, so the next visit builds
				// a new order instead of resuming.
				if (gameState == 1)
				{
					if (wordCount > 1)
					{
						showHomeConfirm();
					}
					else
					{
						prefs.putBoolean("gameMode", false);
						prefs.flush();
						game.setScreen(new MainScreen(game));
					}
				}
				return false;
			}
		});



		soundButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Flashes the button grey for 0.05 seconds, then sets its cyan tint back.
				soundButton.addAction(Actions.sequence(Actions.color(new Color(0.70f,0.70f,0.70f,1.0f), 0.00f), Actions.delay(0.05f), Actions.color(new Color(0.50f,1.0f,1.0f,0.8f),0.00f)));

				// Toggles the mute flag, saves it to prefs, and refreshes the ON/OFF label. The
				// confirmation click plays only when sound has just been turned on.
				if (noSound == false)
					noSound = true;
				else
					noSound = false;

				prefs.putBoolean("noSound", noSound);
				prefs.flush();
				updateOptionLabels();

				if (noSound == false)
					playSound(10);

				return false;
			}
		});

		revealButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Ignored while the more-apps popup is open. Revealing only makes the pinyin and
				// English labels visible; setupNextWord hides them again for the next card.
				if (state != moreAppsState)
				{
					if (gameState == 1)
					{
						revealButton.addAction(Actions.sequence(Actions.color(new Color(0.70f,0.70f,0.70f,1.0f), 0.00f), Actions.delay(0.05f), Actions.color(new Color(1.00f,1.00f,1.00f,0.9f),0.00f)));
						englishLabel.setVisible(true);
						pinyinLabel.setVisible(true);
					}
					playSound(6);
				}

				return false;
			}
		});

		nextButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// wordCount is advanced and saved before the range check, so after the last card
				// it sits at numCards + 1. Example: with numCards 20, a tap on card 20 makes
				// wordCount 21, which exceeds 20 and ends the session.
				if (state!=moreAppsState)
				{
					wordCount = wordCount + 1;
					gameStatus.putInteger("wordCount", wordCount);
					gameStatus.flush();

					nextButton.addAction(Actions.sequence(Actions.color(new Color(0.70f,0.70f,0.70f,1.0f), 0.00f), Actions.delay(0.05f), Actions.color(new Color(1.00f,1.00f,1.00f,0.9f),0.00f)));

					if (wordCount > prefs.getInteger("numCards"))
					{
						showCongratulations();
					}
					else
					{
						// The old word's textures are released before setupNextWord loads new ones
						// into the same slots.
						clearPreviousWord();
						setupNextWord();
						playSound(2);
					}

					// Counted for every accepted tap, including the one that ends the session.
					incrementWordStats();

					nextButtonTapped++;

					// Testing for equality rather than a threshold means the ad is considered only
					// on the eighth tap.
					if (nextButtonTapped == 8)
					{
						if (prefs.getBoolean("neverShowHero") == false)
						{
							showHeroAd();
						}
					}
				}

				return false;
			}
		});

		audioButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Speaks the current simplified characters through the game's sound services,
				// unless the more-apps popup is open.
				if (state != moreAppsState)
					game.soundServices.playSound(charSimple);

				return false;
			}
		});

		audioErrorButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// updateAudioButtons makes this button touchable only when Chinese speech is
				// unsupported, so the help popup opens only in that case and only from normal
				// state.
				if (state == normalState)
					showAudioMessagePopup();
				return false;
			}
		});

		prevButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				if (state != moreAppsState)
				{
					prevButton.addAction(Actions.sequence(Actions.color(new Color(0.70f, 0.70f, 0.70f, 1.0f), 0.00f), Actions.delay(0.05f), Actions.color(new Color(1.00f, 1.00f, 1.00f, 0.9f), 0.00f)));

					// On the first card nothing moves, but the click sound and the stat increment
					// still happen. Otherwise wordCount is lowered and saved before the card is
					// rebuilt.
					if (wordCount > 1)
					{
						wordCount = wordCount - 1;
						gameStatus.putInteger("wordCount", wordCount);
						gameStatus.flush();
						clearPreviousWord();
						setupNextWord();
					}

					playSound(2);
					incrementWordStats();
				}
				return false;
			}
		});
	}

	/**
	 * Adds one to a running total kept per HSK level under the keys hsk1Total to hsk6Total; a
	 * level outside 1 to 6 records nothing. Example: with hskLevel 3 and hsk3Total at 41, the
	 * total becomes 42 and is flushed.
	 */
	private void incrementWordStats()
	{
		if (hskLevel == 1)
		{
			prefs.putInteger("hsk1Total", prefs.getInteger("hsk1Total") + 1);
			prefs.flush();
		}
		else if (hskLevel == 2)
		{
			prefs.putInteger("hsk2Total", prefs.getInteger("hsk2Total") + 1);
			prefs.flush();
		}
		else if (hskLevel == 3)
		{
			prefs.putInteger("hsk3Total", prefs.getInteger("hsk3Total") + 1);
			prefs.flush();
		}
		else if (hskLevel == 4)
		{
			prefs.putInteger("hsk4Total", prefs.getInteger("hsk4Total") + 1);
			prefs.flush();
		}
		else if (hskLevel == 5)
		{
			prefs.putInteger("hsk5Total", prefs.getInteger("hsk5Total") + 1);
			prefs.flush();
		}
		else if (hskLevel == 6)
		{
			prefs.putInteger("hsk6Total", prefs.getInteger("hsk6Total") + 1);
			prefs.flush();
		}
	}

	public void update(float dt)
	{
	}

	@Override
	public boolean keyDown(int keycode)
	{
		if (keycode == Input.Keys.BACK)
		{
			// backTapped lets only the first back press act. On the first card the screen is left
			// directly; otherwise the confirmation opens, and further presses are ignored until No
			// is chosen.
			if (backTapped == false)
			{
				// Catching is dropped while the press is handled and restored at the end of this
				// method, so the method always leaves the back key caught.
				Gdx.input.setCatchBackKey(false);
				backTapped = true;

				if (gameState == 1)
				{
					if (wordCount > 1 )
					{
						showHomeConfirm();
					}
					else
					{
						prefs.putBoolean("gameMode", false);
						prefs.flush();
						game.setScreen(new MainScreen(game));
					}
				}
			}
		}

		Gdx.input.setCatchBackKey(true);
		// Returning false reports the key as not handled to the input processor.
		return false;
	}



	/**
	 * Disposes the last word's textures and swaps the word actors to the shared placeholder texture
	 * so no character from the last word stays visible when the next one has fewer characters.
	 */
	private void clearPreviousWord()
	{
		//Clear previous word
		for (int i = 0; i < 4; i++)
		{
			// Only textures other than nullimage are disposed, since all eight slots share
			// nullimage and it must outlive every word. The slots are then reset to nullimage, so
			// later checks and dispose still find a texture on them.
			if (wordBlockCharImg[i].getWidth() > 0 && wordBlockCharImg[i].region.getTexture() != nullimage)
				wordBlockCharImg[i].region.getTexture().dispose();
			if (wordBlock[i].getWidth() > 0 && wordBlock[i].region.getTexture() != nullimage)
				wordBlock[i].region.getTexture().dispose();
			wordBlockCharImg[i].setTexture(nullimage);
			wordBlock[i].setTexture(nullimage);
		}
	}

	/**
	 * Reflects noSound on the second label line of the sound button.
	 */
	private void updateOptionLabels()
	{
		if (noSound == false)
			soundSettingLabel.setText("ON");
		else
			soundSettingLabel.setText("OFF");
	}

	/**
	 * Lays out one red block per character of charSimple, for words of 1 to 4 characters, with a
	 * spacing of 18 percent of the world width centred on the middle of the screen and each
	 * character image centred on its block. The blocks get alpha 0, so only the characters show
	 * until setWordComplete makes the blocks opaque. Any other length shows nothing.
	 */
	private void showWord()
	{
		int i;
		int numBlocks = charSimple.length();
		float blockXPos;
		float charXPos = 0.5f;
		float charYPos = 0.72f;

		if (numBlocks == 1)
		{
			wordBlock[0].setTexture(new Texture(Gdx.files.internal("buttons/red_block.png")));
			wordBlock[0].setPosition((viewport.getWorldWidth()*charXPos)-(wordBlock[0].getWidth()/2), (viewport.getWorldHeight()*charYPos)-(wordBlock[0].getHeight()/2));
			wordBlock[0].setColor(1.0f,1.0f,1.0f,0.0f);
			mainStage.addActor(wordBlock[0]);

			float scaling = 1.00f;
			String hexString;
			// Character images are looked up by the four-digit upper-case hex code of the UTF-16
			// unit. OR-ing in 0x10000 forces a fifth digit that substring(1) strips, which keeps
			// the leading zeros. Example: 'A' (0x41) gives 0x10041, then "10041", then "0041",
			// which loads characters/0041.png.
			if (prefs.getBoolean("traditionalOn") == true)
				hexString = Integer.toHexString(charComplex.charAt(0) | 0x10000).substring(1);
			else
				hexString = Integer.toHexString(charSimple.charAt(0) | 0x10000).substring(1);
			wordBlockCharImg[0].setTexture(new Texture(Gdx.files.internal("characters/" + hexString.toUpperCase() + ".png")));
			wordBlockCharImg[0].setScale(scaling);
			wordBlockCharImg[0].setPosition(wordBlock[0].getX()+(wordBlock[0].getWidth()/2)-(wordBlockCharImg[0].getWidth()/2), wordBlock[0].getY()+(wordBlock[0].getHeight()/2)-(wordBlockCharImg[0].getHeight()/2));
			wordBlockCharImg[0].setOrigin(wordBlockCharImg[0].getWidth()/2, wordBlockCharImg[0].getHeight()/2);
			mainStage.addActor(wordBlockCharImg[0]);

			// Each image starts transparent and fades in over 0.2 seconds.
			wordBlockCharImg[0].addAction(Actions.sequence(Actions.fadeOut(0.00f), Actions.fadeIn(0.2f)));
		}
		else if (numBlocks == 2)
		{
			for (i=0; i<numBlocks; i++)
			{
				// Block centres fall at 41 and 59 percent of the width, symmetric around the
				// middle.
				blockXPos = 0.41f+(0.18f*i);

				wordBlock[i].setTexture(new Texture(Gdx.files.internal("buttons/red_block.png")));
				wordBlock[i].setPosition((viewport.getWorldWidth()*blockXPos) - (wordBlock[i].getWidth() / 2), (viewport.getWorldHeight() * charYPos) - (wordBlock[i].getHeight() / 2));
				mainStage.addActor(wordBlock[i]);
				wordBlock[i].setColor(1.0f,1.0f,1.0f,0.0f);

				float scaling = 1.00f;
				String hexString;
				// With traditionalOn set, the image comes from charComplex at the same index, so
				// charComplex must be at least as long as charSimple, because i runs over
				// charSimple's length.
				if (prefs.getBoolean("traditionalOn") == true)
					hexString = Integer.toHexString(charComplex.charAt(i) | 0x10000).substring(1);
				else
					hexString = Integer.toHexString(charSimple.charAt(i) | 0x10000).substring(1);

				wordBlockCharImg[i].setTexture(new Texture(Gdx.files.internal("characters/" + hexString.toUpperCase() + ".png")));
				wordBlockCharImg[i].setScale(scaling);
				wordBlockCharImg[i].setPosition(wordBlock[i].getX()+(wordBlock[i].getWidth()/2)-(wordBlockCharImg[i].getWidth()/2), wordBlock[i].getY()+(wordBlock[i].getHeight()/2)-(wordBlockCharImg[i].getHeight()/2));
				wordBlockCharImg[i].setOrigin(wordBlockCharImg[i].getWidth()/2, wordBlockCharImg[i].getHeight()/2);
				mainStage.addActor(wordBlockCharImg[i]);

				wordBlockCharImg[i].addAction(Actions.sequence(Actions.fadeOut(0.00f), Actions.fadeIn(0.2f)));
			}
		}
		else if (numBlocks == 3)
		{
			for (i=0; i<numBlocks; i++)
			{
				// Block centres fall at 32, 50 and 68 percent of the width.
				blockXPos = 0.32f+(0.18f*i);

				wordBlock[i].setTexture(new Texture(Gdx.files.internal("buttons/red_block.png")));
				wordBlock[i].setPosition((viewport.getWorldWidth()*blockXPos) - (wordBlock[i].getWidth() / 2), (viewport.getWorldHeight() * charYPos) - (wordBlock[i].getHeight() / 2));
				mainStage.addActor(wordBlock[i]);
				wordBlock[i].setColor(1.0f,1.0f,1.0f,0.0f);

				float scaling = 1.00f;
				String hexString;
				if (prefs.getBoolean("traditionalOn") == true)
					hexString = Integer.toHexString(charComplex.charAt(i) | 0x10000).substring(1);
				else
					hexString = Integer.toHexString(charSimple.charAt(i) | 0x10000).substring(1);

				wordBlockCharImg[i].setTexture(new Texture(Gdx.files.internal("characters/" + hexString.toUpperCase() + ".png")));
				wordBlockCharImg[i].setScale(scaling);
				wordBlockCharImg[i].setPosition(wordBlock[i].getX()+(wordBlock[i].getWidth()/2)-(wordBlockCharImg[i].getWidth()/2), wordBlock[i].getY()+(wordBlock[i].getHeight()/2)-(wordBlockCharImg[i].getHeight()/2));
				wordBlockCharImg[i].setOrigin(wordBlockCharImg[i].getWidth()/2, wordBlockCharImg[i].getHeight()/2);
				mainStage.addActor(wordBlockCharImg[i]);

				wordBlockCharImg[i].addAction(Actions.sequence(Actions.fadeOut(0.00f), Actions.fadeIn(0.2f)));
			}
		}
		else if (numBlocks == 4)
		{
			for (i=0; i<numBlocks; i++)
			{
				// Block centres fall at 23, 41, 59 and 77 percent of the width.
				blockXPos = 0.23f+(0.18f*i);

				wordBlock[i].setTexture(new Texture(Gdx.files.internal("buttons/red_block.png")));
				wordBlock[i].setPosition((viewport.getWorldWidth()*blockXPos) - (wordBlock[i].getWidth() / 2), (viewport.getWorldHeight() * charYPos) - (wordBlock[i].getHeight() / 2));
				mainStage.addActor(wordBlock[i]);
				wordBlock[i].setColor(1.0f,1.0f,1.0f,0.0f);

				float scaling = 1.00f;
				String hexString;
				if (prefs.getBoolean("traditionalOn") == true)
					hexString = Integer.toHexString(charComplex.charAt(i) | 0x10000).substring(1);
				else
					hexString = Integer.toHexString(charSimple.charAt(i) | 0x10000).substring(1);

				wordBlockCharImg[i].setTexture(new Texture(Gdx.files.internal("characters/" + hexString.toUpperCase() + ".png")));
				wordBlockCharImg[i].setScale(scaling);
				wordBlockCharImg[i].setPosition(wordBlock[i].getX()+(wordBlock[i].getWidth()/2)-(wordBlockCharImg[i].getWidth()/2), wordBlock[i].getY()+(wordBlock[i].getHeight()/2)-(wordBlockCharImg[i].getHeight()/2));
				wordBlockCharImg[i].setOrigin(wordBlockCharImg[i].getWidth()/2, wordBlockCharImg[i].getHeight()/2);
				mainStage.addActor(wordBlockCharImg[i]);

				wordBlockCharImg[i].addAction(Actions.sequence(Actions.fadeOut(0.00f), Actions.fadeIn(0.2f)));
			}
		}
	}

	/**
	 * Saves the full order under wordOrder0 to wordOrder(upper - lower), together with wordCount,
	 * and clears wordComplete, so loadOrder can rebuild the same session later. Example: bounds 10
	 * and 14 write five keys, wordOrder0 to wordOrder4.
	 */
	private void saveOrder()
	{
		for (int i=0; i<=(upperTestBounds-lowerTestBounds); i++)
		{
			gameStatus.putInteger("wordOrder"+i, wordOrder.get(i));
		}

		gameStatus.putInteger("wordCount", wordCount);
		gameStatus.putBoolean("wordComplete", false);
		gameStatus.flush();
	}

	/**
	 * Restores a paused session: counters and position come from gameStatus, bounds and level from
	 * prefs, and then the order. Unlike randomizeWordList, it reads the random bounds from their
	 * own keys instead of copying the test bounds.
	 */
	private void loadOrder()
	{
		wordCount = gameStatus.getInteger("wordCount");
		correctTaps = gameStatus.getInteger("correctTaps");
		incorrectTaps = gameStatus.getInteger("incorrectTaps");
		gimmeTaps = gameStatus.getInteger("gimmeTaps");

		lowerTestBounds = prefs.getInteger("lowerTestBounds");
		upperTestBounds = prefs.getInteger("upperTestBounds");
		lowerRandomBounds = prefs.getInteger("lowerRandomBounds");
		upperRandomBounds = prefs.getInteger("upperRandomBounds");
		hskLevel = prefs.getInteger("hskLevel");
		// Counts the indices in the random bounds inclusively; for example, 10 to 14 gives 5.
		randomRange = upperRandomBounds-lowerRandomBounds+1;
		cumulative = prefs.getBoolean("cumulative");

		// If the last word shown was marked complete, the session resumes one card further on,
		// stepping back if that passes upper - lower. The flag is cleared so the advance happens
		// only once. Example: with lower 0 and upper 9, wordCount 4 becomes 5, while wordCount 9
		// would become 10, which exceeds 9, so it stays 9.
		if (gameStatus.getBoolean("wordComplete"))
		{
			gameStatus.putBoolean("wordComplete", false);
			wordCount += 1;
			if (wordCount > (upperTestBounds - lowerTestBounds)) wordCount -= 1;
			gameStatus.putInteger("wordCount", wordCount);
			gameStatus.flush();
		}

		// Entries are appended to the list, so it must be empty on entry, as it is when create
		// calls this.
		for (int i=0; i<=(upperTestBounds-lowerTestBounds); i++)
		{
			wordOrder.add(gameStatus.getInteger("wordOrder"+i));
		}
	}

	/**
	 * Loads and shows the card at wordCount. The caller must first move wordCount into the range 1
	 * to wordOrder.size() and clear the previous word's textures.
	 */
	private void setupNextWord()
	{
		int i;
		for (i = 0; i < 4; i++) wordBlockFull[i] = false;

		assignEntryToLocal(wordOrder.get(wordCount-1));
		System.out.println("wordCount = "+wordCount+" word = "+charSimple+charComplex+pinyin+definition);

		englishLabel.setVisible(false);
		pinyinLabel.setVisible(false);

		// On the final card the Next button reads End, since the next tap ends the session.
		if (wordCount == prefs.getInteger("numCards"))
			nextLabel.setText("End");
		else
			nextLabel.setText("Next");

		setLabels(wordCount);
		showWord();
	}

	/**
	 * The parameter shadows the field; the progress line reads, for example, Word 3 of 20.
	 */
	private void setLabels(int wordCount)
	{
		pinyinLabel.setText(pinyin);
		englishLabel.setText(definition);
		progressLabel.setText("Word "+wordCount+" of "+prefs.getInteger("numCards"));
	}

	/**
	 * Builds a fresh order covering every index from lowerTestBounds to upperTestBounds inclusive,
	 * shuffled unless alphaOn is set; the random bounds are simply copied from the test bounds.
	 * Example: bounds 10 and 14 give [10, 11, 12, 13, 14] before shuffling.
	 */
	private void randomizeWordList()
	{
		lowerTestBounds = prefs.getInteger("lowerTestBounds");
		upperTestBounds = prefs.getInteger("upperTestBounds");
		lowerRandomBounds = prefs.getInteger("lowerTestBounds");
		upperRandomBounds = prefs.getInteger("upperTestBounds");
		randomRange = upperRandomBounds-lowerRandomBounds+1;
		hskLevel = prefs.getInteger("hskLevel");

		for (int i=lowerTestBounds; i<=upperTestBounds; i++)
			wordOrder.add(i);

		if (!prefs.getBoolean("alphaOn"))
			Collections.shuffle(wordOrder);
	}

	/**
	 * Saves the completed flag so a resumed session skips ahead in loadOrder. It then stops any
	 * pending actions on the four blocks and makes them fully opaque, which shows the red blocks
	 * that showWord left transparent.
	 */
	private void setWordComplete()
	{
		int i;
		wordComplete = true;

		gameStatus.putBoolean("wordComplete", true);
		gameStatus.flush();

		for (i=0; i<4; i++)
		{
			wordBlock[i].clearActions();
			wordBlock[i].setColor(1.00f,1.00f,1.00f,1.00f);
		}
	}


	/**
	 * Copies the four text fields of one entry into the current-word fields. indexNum comes from
	 * wordOrder and must be a valid index into game.hskEntry.
	 */
	private void assignEntryToLocal(int indexNum)
	{
		charComplex = game.hskEntry[indexNum].traditional;
		charSimple = game.hskEntry[indexNum].simplified;
		pinyin = game.hskEntry[indexNum].pinyin;
		definition = game.hskEntry[indexNum].definition;
	}

	/**
	 * Ends the session. gameMode is cleared so the next start builds a new order, and gameState 2
	 * stops the home button, back key and Reveal from acting. A translucent full-screen overlay
	 * goes under the popup, labels and two buttons; Home leaves for MainScreen, and Rate records
	 * appRated and opens the store page.
	 */
	private void showCongratulations()
	{
		prefs.putBoolean("gameMode", false);
		prefs.flush();
		gameState = 2;

		playSound(3);

		whiteDot = new BaseActor();
		whiteDot.setTexture(new Texture(Gdx.files.internal("misc/whitedot.png")));
		// Stretched to the whole world size at 80 percent opacity, so the card beneath is dimmed.
		whiteDot.setSize(viewport.getWorldWidth(), viewport.getWorldHeight());
		whiteDot.setColor(1.00f,1.00f,1.00f,0.8f);
		whiteDot.setPosition((viewport.getWorldWidth()*0.5f)-(whiteDot.getWidth()/2), (viewport.getWorldHeight()*0.5f)-(whiteDot.getHeight()/2));
		mainStage.addActor(whiteDot);

		congratulationsPopup = new BaseActor();
		congratulationsPopup.setTexture(new Texture(Gdx.files.internal("popups/congratulations_rate.png")));
		congratulationsPopup.setPosition((viewport.getWorldWidth()*0.5f) - (congratulationsPopup.getWidth()*0.5f),  (viewport.getWorldHeight()*0.6f) -  (congratulationsPopup.getHeight()/2));
		mainStage.addActor(congratulationsPopup);

		// wordCount has already passed numCards by one when this runs, so wordCount - 1 is the
		// number of cards seen; with numCards 20, this line reports 20.
		congratsLabelLine1 = new Label("You have completed "+(wordCount-1)+" words in ", buttonBlackStyle);
		congratsLabelLine1.setAlignment(Align.center);
		congratsLabelLine1.setPosition((viewport.getWorldWidth() * 0.5f) - (congratsLabelLine1.getWidth() / 2), (viewport.getWorldHeight() * 0.76f) - (congratsLabelLine1.getHeight() / 2));
		congratsLabelLine1.setTouchable(Touchable.disabled);
		mainStage.addActor(congratsLabelLine1);

		congratsLabelLine2 = new Label("HSK Level "+hskLevel+".", buttonBlackStyle);
		congratsLabelLine2.setAlignment(Align.center);
		congratsLabelLine2.setPosition((viewport.getWorldWidth() * 0.5f) - (congratsLabelLine2.getWidth() / 2), (viewport.getWorldHeight() * 0.72f) - (congratsLabelLine2.getHeight() / 2));
		congratsLabelLine2.setTouchable(Touchable.disabled);
		mainStage.addActor(congratsLabelLine2);

		congratsLabelLine3 = new Label("Your Chinese has just improved!", buttonBlackStyle);
		congratsLabelLine3.setAlignment(Align.center);
		congratsLabelLine3.setPosition((viewport.getWorldWidth() * 0.5f) - (congratsLabelLine3.getWidth() / 2), (viewport.getWorldHeight() * 0.68f) - (congratsLabelLine3.getHeight() / 2));
		congratsLabelLine3.setTouchable(Touchable.disabled);
		mainStage.addActor(congratsLabelLine3);

		congratsLabelLine4 = new Label("Keep studying and master the language!", buttonBlackStyle);
		congratsLabelLine4.setAlignment(Align.center);
		congratsLabelLine4.setPosition((viewport.getWorldWidth() * 0.5f) - (congratsLabelLine4.getWidth() / 2), (viewport.getWorldHeight() * 0.64f) - (congratsLabelLine4.getHeight() / 2));
		congratsLabelLine4.setTouchable(Touchable.disabled);
		mainStage.addActor(congratsLabelLine4);


		congratsSupportLine1 = new Label("Please help spread the word about", buttonBlueStyle);
		congratsSupportLine1.setAlignment(Align.center);
		congratsSupportLine1.setPosition((viewport.getWorldWidth() * 0.5f) - (congratsSupportLine1.getWidth() / 2), (viewport.getWorldHeight() * 0.55f) - (congratsSupportLine1.getHeight() / 2));
		congratsSupportLine1.setTouchable(Touchable.disabled);
		mainStage.addActor(congratsSupportLine1);

		congratsSupportLine2 = new Label("HSK 1 Chinese Flashcards by tapping", buttonBlueStyle);
		congratsSupportLine2.setAlignment(Align.center);
		congratsSupportLine2.setPosition((viewport.getWorldWidth() * 0.5f) - (congratsSupportLine2.getWidth() / 2), (viewport.getWorldHeight() * 0.51f) - (congratsSupportLine2.getHeight() / 2));
		congratsSupportLine2.setTouchable(Touchable.disabled);
		mainStage.addActor(congratsSupportLine2);

		congratsSupportLine3 = new Label("Rate App button below.", buttonBlueStyle);
		congratsSupportLine3.setAlignment(Align.center);
		congratsSupportLine3.setPosition((viewport.getWorldWidth() * 0.5f) - (congratsSupportLine3.getWidth() / 2), (viewport.getWorldHeight() * 0.47f) - (congratsSupportLine3.getHeight() / 2));
		congratsSupportLine3.setTouchable(Touchable.disabled);
		mainStage.addActor(congratsSupportLine3);

		congratsSupportLine4 = new Label("Your kind support is greatly", buttonBlueStyle);
		congratsSupportLine4.setAlignment(Align.center);
		congratsSupportLine4.setPosition((viewport.getWorldWidth() * 0.5f) - (congratsSupportLine4.getWidth() / 2), (viewport.getWorldHeight() * 0.43f) - (congratsSupportLine4.getHeight() / 2));
		congratsSupportLine4.setTouchable(Touchable.disabled);
		mainStage.addActor(congratsSupportLine4);

		congratsSupportLine5 = new Label("appreciated.", buttonBlueStyle);
		congratsSupportLine5.setAlignment(Align.center);
		congratsSupportLine5.setPosition((viewport.getWorldWidth() * 0.5f) - (congratsSupportLine5.getWidth() / 2), (viewport.getWorldHeight() * 0.39f) - (congratsSupportLine5.getHeight() / 2));
		congratsSupportLine5.setTouchable(Touchable.disabled);
		mainStage.addActor(congratsSupportLine5);

		congratsHomeButton = new BaseActor();
		congratsHomeButton.setTexture(new Texture(Gdx.files.internal("buttons/blue_button.png")));
		congratsHomeButton.setPosition((viewport.getWorldWidth()*0.375f)-(congratsHomeButton.getWidth()/2), (viewport.getWorldHeight()*0.25f)-(congratsHomeButton.getHeight()/2));
		mainStage.addActor(congratsHomeButton);

		congratsHomeLabel = new Label("Home", buttonBlackStyle);
		congratsHomeLabel.setAlignment(Align.center);
		congratsHomeLabel.setPosition(congratsHomeButton.getX() + (congratsHomeButton.getWidth() / 2) - (congratsHomeLabel.getWidth() / 2), congratsHomeButton.getY() + (congratsHomeButton.getHeight() * 0.56f) - (congratsHomeLabel.getHeight() / 2));
		congratsHomeLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(congratsHomeLabel);

		congratsRateButton = new BaseActor();
		congratsRateButton.setTexture(new Texture(Gdx.files.internal("buttons/red_button.png")));
		congratsRateButton.setPosition((viewport.getWorldWidth()*0.625f)-(congratsRateButton.getWidth()/2), (viewport.getWorldHeight()*0.25f)-(congratsRateButton.getHeight()/2));
		mainStage.addActor(congratsRateButton);

		congratsRateLabel = new Label("Rate", buttonBlackStyle);
		congratsRateLabel.setAlignment(Align.center);
		congratsRateLabel.setPosition(congratsRateButton.getX() + (congratsRateButton.getWidth() / 2) - (congratsRateLabel.getWidth() / 2), congratsRateButton.getY() + (congratsRateButton.getHeight() * 0.69f) - (congratsRateLabel.getHeight() / 2));
		congratsRateLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(congratsRateLabel);

		congratsAppLabel = new Label("App!", buttonBlackStyle);
		congratsAppLabel.setAlignment(Align.center);
		congratsAppLabel.setPosition(congratsRateButton.getX() + (congratsRateButton.getWidth() / 2) - (congratsAppLabel.getWidth() / 2), congratsRateButton.getY() + (congratsRateButton.getHeight() * 0.41f) - (congratsAppLabel.getHeight() / 2));
		congratsAppLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(congratsAppLabel);

		congratsHomeButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				playSound(10);
				// Leaves without touching gameMode, which was already cleared on entry to this
				// method.
				game.setScreen(new MainScreen(game));
				return false;
			}
		});

		congratsRateButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				playSound(10);
				// appRated is set both in memory and in prefs, so the choice persists beyond this
				// screen.
				appRated = true;
				prefs.putBoolean("appRated", true);
				prefs.flush();
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=learn.chinese.flashcards.hsk.one");
				return false;
			}
		});

	}

	private void showGreatJob()
	{
	}

	/**
	 * Opens the leave confirmation, with new actors created each time. gameState 3 blocks the home
	 * button and back key while it is up. No removes everything, disposes the button and overlay
	 * textures, clears backTapped and returns to state 1; Yes also clears gameMode so the session
	 * is not resumed, then switches to MainScreen.
	 */
	private void showHomeConfirm()
	{
		gameState = 3;

		// whiteDot is a new actor on each opening, so each opening loads its own copy of the
		// texture, which the No or Yes handler disposes.
		whiteDot = new BaseActor();
		whiteDot.setTexture(new Texture(Gdx.files.internal("misc/whitedot.png")));
		whiteDot.setSize(viewport.getWorldWidth(), viewport.getWorldHeight());
		whiteDot.setColor(1.00f,1.00f,1.00f,0.8f);
		whiteDot.setPosition((viewport.getWorldWidth()*0.5f)-(whiteDot.getWidth()/2), (viewport.getWorldHeight()*0.5f)-(whiteDot.getHeight()/2));
		mainStage.addActor(whiteDot);

		exitToMainPopup = new BaseActor();
		exitToMainPopup.setTexture(new Texture(Gdx.files.internal("popups/exit_main.png")));
		exitToMainPopup.setPosition((viewport.getWorldWidth()*0.5f) - (exitToMainPopup.getWidth()*0.5f),  (viewport.getWorldHeight()*0.6f) -  (exitToMainPopup.getHeight()/2));
		mainStage.addActor(exitToMainPopup);

		noExitButton = new BaseActor();
		noExitButton.setTexture(new Texture(Gdx.files.internal("buttons/blue_button.png")));
		noExitButton.setPosition((viewport.getWorldWidth()*0.375f)-(noExitButton.getWidth()/2), (viewport.getWorldHeight()*0.43f)-(noExitButton.getHeight()/2));
		mainStage.addActor(noExitButton);

		noExitLabel = new Label("No", buttonBlackStyle);
		noExitLabel.setAlignment(Align.center);
		noExitLabel.setPosition(noExitButton.getX() + (noExitButton.getWidth() / 2) - (noExitLabel.getWidth() / 2), noExitButton.getY() + (noExitButton.getHeight() * 0.56f) - (noExitLabel.getHeight() / 2));
		noExitLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(noExitLabel);

		yesExitButton = new BaseActor();
		yesExitButton.setTexture(new Texture(Gdx.files.internal("buttons/red_button.png")));
		yesExitButton.setPosition((viewport.getWorldWidth()*0.625f)-(yesExitButton.getWidth()/2), (viewport.getWorldHeight()*0.43f)-(yesExitButton.getHeight()/2));
		mainStage.addActor(yesExitButton);

		yesExitLabel = new Label("Yes", buttonBlackStyle);
		yesExitLabel.setAlignment(Align.center);
		yesExitLabel.setPosition(yesExitButton.getX() + (yesExitButton.getWidth() / 2) - (yesExitLabel.getWidth() / 2), yesExitButton.getY() + (yesExitButton.getHeight() * 0.56f) - (yesExitLabel.getHeight() / 2));
		yesExitLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(yesExitLabel);

		noExitButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				playSound(10);

				// Labels are only removed; the image actors are removed and then have their
				// textures disposed.
				whiteDot.remove();
				whiteDot.region.getTexture().dispose();
				exitToMainPopup.remove();
				exitToMainPopup.region.getTexture().dispose();
				noExitButton.remove();
				noExitButton.region.getTexture().dispose();
				noExitLabel.remove();
				yesExitButton.remove();
				yesExitButton.region.getTexture().dispose();
				yesExitLabel.remove();

				backTapped = false;
				gameState = 1;
				return false;
			}
		});

		yesExitButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				playSound(10);

				// Clearing gameMode before leaving means the next visit builds a new order instead
				// of resuming this one.
				prefs.putBoolean("gameMode", false);
				prefs.flush();

				whiteDot.remove();
				whiteDot.region.getTexture().dispose();
				exitToMainPopup.remove();
				exitToMainPopup.region.getTexture().dispose();
				noExitButton.remove();
				noExitButton.region.getTexture().dispose();
				noExitLabel.remove();
				yesExitButton.remove();
				yesExitButton.region.getTexture().dispose();
				yesExitLabel.remove();

				game.setScreen(new MainScreen(game));
				return false;
			}
		});
	}

	/**
	 * Creates the persistent screen UI: background, titles, top buttons, progress and word labels,
	 * the two alternative audio buttons, the Previous, Reveal and Next row, and the hidden quote.
	 * Everything is placed as fractions of the world size, with each label centred over its
	 * button.
	 */
	private void createUI()
	{
		homeButton = new BaseActor();
		soundButton = new BaseActor();
		moreAppsButton = new BaseActor();

		nextButton = new BaseActor();
		prevButton = new BaseActor();
		revealButton = new BaseActor();
		audioButton = new BaseActor();
		audioErrorButton = new BaseActor();

		Random random = new Random();
		// nextInt(4) + 1 yields 1 to 4, which selects one of bg01 to bg04.
		int bgNum = random.nextInt(4)+1;

		background = new BaseActor();
		// The background is drawn at 40 percent opacity.
		background.setColor(1.00f,1.00f,1.00f,0.40f);
		background.setTexture(new Texture(Gdx.files.internal("backgrounds/bg0"+bgNum+".png")));
		background.setSize(viewport.getWorldWidth(), viewport.getWorldHeight());
		mainStage.addActor(background);

		titleLabel1 = new Label("Chinese Flashcards", hskHeroStyle);
		titleLabel1.setPosition((viewport.getWorldWidth() * 0.5f) - (titleLabel1.getWidth() / 2), (viewport.getWorldHeight() * 0.085f));
		mainStage.addActor(titleLabel1);

		titleLabel2 = new Label("HSK 1", hskHeroStyle);
		titleLabel2.setPosition((viewport.getWorldWidth() * 0.5f) - (titleLabel2.getWidth() / 2), (viewport.getWorldHeight() * 0.025f));
		mainStage.addActor(titleLabel2);

		// The footer titles are hidden when isRegistered2 is false, the same case in which create
		// shows the bottom banner.
		if (prefs.getBoolean("isRegistered2") == false)
		{
			titleLabel1.setVisible(false);
			titleLabel2.setVisible(false);
		}

///////////////
		homeButton.setTexture(new Texture(Gdx.files.internal("buttons/red_button.png")));
		homeButton.setColor(1.00f,1.00f,1.00f,0.9f);
		homeButton.setPosition((viewport.getWorldWidth()*0.12f)-(homeButton.getWidth()/2), (viewport.getWorldHeight()*0.93f)-(homeButton.getHeight()/2));
		mainStage.addActor(homeButton);

		Label homeLabel = new Label("Home", buttonBlackStyle);
		homeLabel.setAlignment(Align.center);

		homeLabel.setPosition(homeButton.getX() + (homeButton.getWidth() / 2) - (homeLabel.getWidth() / 2), homeButton.getY() + (homeButton.getHeight() * 0.56f) - (homeLabel.getHeight() / 2));
		homeLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(homeLabel);
///////////////
		soundButton.setTexture(new Texture(Gdx.files.internal("buttons/grey_button.png")));
		soundButton.setColor(0.50f,1.00f,1.00f,0.9f);
		soundButton.setPosition((viewport.getWorldWidth()*0.31f)-(homeButton.getWidth()/2), (viewport.getWorldHeight()*0.93f)-(homeButton.getHeight()/2));
		mainStage.addActor(soundButton);

		Label soundLabel = new Label("Sound", buttonBlackStyle);
		soundLabel.setAlignment(Align.center);
		soundLabel.setPosition(soundButton.getX() + (soundButton.getWidth() / 2) - (soundLabel.getWidth() / 2), soundButton.getY() + (soundButton.getHeight() * 0.69f) - (soundLabel.getHeight() / 2));
		soundLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(soundLabel);

		soundSettingLabel = new Label("", buttonBlackStyle);
		soundSettingLabel.setAlignment(Align.center);
		soundSettingLabel.setPosition(soundButton.getX() + (soundButton.getWidth() / 2) - (soundSettingLabel.getWidth() / 2), soundButton.getY() + (soundButton.getHeight() * 0.41f) - (soundSettingLabel.getHeight() / 2));
		soundSettingLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(soundSettingLabel);
///////////////
		moreAppsButton.setTexture(new Texture(Gdx.files.internal("buttons/grey_button.png")));
		moreAppsButton.setColor(0.60f,1.0f,0.6f,0.9f);
		moreAppsButton.setPosition((viewport.getWorldWidth()*0.5f)-(moreAppsButton.getWidth()/2), (viewport.getWorldHeight()*0.93f)-(moreAppsButton.getHeight()/2));
		mainStage.addActor(moreAppsButton);

		Label moreLabel = new Label("More", buttonBlackStyle);
		moreLabel.setAlignment(Align.center);
		moreLabel.setPosition(moreAppsButton.getX() + (moreAppsButton.getWidth()*0.47f) - (moreLabel.getWidth() / 2), moreAppsButton.getY() + (moreAppsButton.getHeight() * 0.69f) - (moreLabel.getHeight() / 2));
		moreLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(moreLabel);

		Label appsLabel = new Label("Apps", buttonBlackStyle);
		appsLabel.setAlignment(Align.center);
		appsLabel.setPosition(moreAppsButton.getX() + (moreAppsButton.getWidth()*0.47f) - (appsLabel.getWidth() / 2), moreAppsButton.getY() + (moreAppsButton.getHeight() * 0.41f) - (appsLabel.getHeight() / 2));
		appsLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(appsLabel);
///////////////
		progressLabel = new Label("Words Left: 10", levelStyle);
		progressLabel.setAlignment(Align.center);
		progressLabel.setPosition((viewport.getWorldWidth() * 0.50f) - (progressLabel.getWidth() / 2), (viewport.getWorldHeight() * 0.83f) - (progressLabel.getHeight() / 2));
		progressLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(progressLabel);

		// Created with placeholder text; setupNextWord hides it until Reveal is tapped.
		englishLabel = new Label("test", hskWordStyle);
		englishLabel.setAlignment(Align.center);
		englishLabel.setPosition((viewport.getWorldWidth() * 0.50f) - (englishLabel.getWidth() / 2), (viewport.getWorldHeight() * 0.57f) - (englishLabel.getHeight() / 2));
		englishLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(englishLabel);

		pinyinLabel = new Label("test", hskWordStyle);
		pinyinLabel.setAlignment(Align.center);
		pinyinLabel.setPosition((viewport.getWorldWidth() * 0.5f) - (pinyinLabel.getWidth() / 2), (viewport.getWorldHeight() * 0.62f) - (pinyinLabel.getHeight() / 2));
		pinyinLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(pinyinLabel);
///////////////
		audioButton.setTexture(new Texture(Gdx.files.internal("buttons/red_button.png")));
		audioButton.setColor(1.00f,1.00f,1.00f,0.8f);
		audioButton.setPosition((viewport.getWorldWidth()*0.12f)-(audioButton.getWidth()/2), (viewport.getWorldHeight()*0.37f)-(audioButton.getHeight()/2));
		mainStage.addActor(audioButton);

		audioPlayLabel = new Label("Play", buttonBlackStyle);
		audioPlayLabel.setAlignment(Align.center);
		audioPlayLabel.setPosition(audioButton.getX() + (audioButton.getWidth() / 2) - (audioPlayLabel.getWidth() / 2), audioButton.getY() + (audioButton.getHeight() * 0.69f) - (audioPlayLabel.getHeight() / 2));
		audioPlayLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(audioPlayLabel);

		audioAudioLabel = new Label("Audio", buttonBlackStyle);
		audioAudioLabel.setAlignment(Align.center);
		audioAudioLabel.setPosition(audioButton.getX() + (audioButton.getWidth() / 2) - (audioAudioLabel.getWidth() / 2), audioButton.getY() + (audioButton.getHeight() * 0.41f) - (audioAudioLabel.getHeight() / 2));
		audioAudioLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(audioAudioLabel);

		//dupe button

		audioErrorButton.setTexture(new Texture(Gdx.files.internal("buttons/red_button.png")));
		// Both audio buttons share one position, and updateAudioButtons keeps only one of them
		// visible and touchable.
		audioErrorButton.setColor(1.00f,1.00f,1.00f,0.8f);
		audioErrorButton.setPosition((viewport.getWorldWidth()*0.12f)-(audioErrorButton.getWidth()/2), (viewport.getWorldHeight()*0.37f)-(audioErrorButton.getHeight()/2));
		mainStage.addActor(audioErrorButton);

		audioLabel = new Label("Audio", buttonBlackStyle);
		audioLabel.setAlignment(Align.center);
		audioLabel.setPosition(audioErrorButton.getX() + (audioErrorButton.getWidth() / 2) - (audioLabel.getWidth() / 2), audioErrorButton.getY() + (audioErrorButton.getHeight() * 0.69f) - (audioLabel.getHeight() / 2));
		audioLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(audioLabel);

		audioHelpLabel = new Label("Help", buttonBlackStyle);
		audioHelpLabel.setAlignment(Align.center);
		audioHelpLabel.setPosition(audioButton.getX() + (audioButton.getWidth() / 2) - (audioHelpLabel.getWidth() / 2), audioButton.getY() + (audioButton.getHeight() * 0.41f) - (audioHelpLabel.getHeight() / 2));
		audioHelpLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(audioHelpLabel);

		// Called after both audio buttons and all four of their labels exist, because it toggles
		// every one of them.
		updateAudioButtons();
///////////////
		prevButton.setTexture(new Texture(Gdx.files.internal("buttons/green_long_button.png")));
		prevButton.setColor(1.00f,1.0f,1.0f,0.8f);
		prevButton.setPosition((viewport.getWorldWidth()*0.18f)-(prevButton.getWidth()/2), (viewport.getWorldHeight()*0.24f)-(prevButton.getHeight()/2));
		mainStage.addActor(prevButton);

		prevLabel = new Label("Previous", newButtonLargeStyle);
		prevLabel.setAlignment(Align.center);
		// The label centre sits at 55 percent of the button height (half the height times 1.1), a
		// little above the middle.
		prevLabel.setPosition(prevButton.getX() + (prevButton.getWidth() / 2) - (prevLabel.getWidth() / 2), prevButton.getY() + (prevButton.getHeight()/2)*1.1f - (prevLabel.getHeight() / 2));
		prevLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(prevLabel);
///////////////
		nextButton.setTexture(new Texture(Gdx.files.internal("buttons/green_long_button.png")));
		nextButton.setColor(1.00f,1.0f,1.0f,0.8f);
		nextButton.setPosition((viewport.getWorldWidth()*0.82f)-(prevButton.getWidth()/2), (viewport.getWorldHeight()*0.24f)-(prevButton.getHeight()/2));
		mainStage.addActor(nextButton);

		nextLabel = new Label("Next", newButtonLargeStyle);
		nextLabel.setAlignment(Align.center);
		nextLabel.setPosition(nextButton.getX() + (nextButton.getWidth() / 2) - (nextLabel.getWidth() / 2), nextButton.getY() + (nextButton.getHeight()/2)*1.1f - (nextLabel.getHeight() / 2));
		nextLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(nextLabel);
///////////////
		revealButton.setTexture(new Texture(Gdx.files.internal("buttons/blue_long_button.png")));
		revealButton.setColor(1.00f,1.0f,1.0f,0.8f);
		revealButton.setPosition((viewport.getWorldWidth()*0.5f)-(revealButton.getWidth()/2), (viewport.getWorldHeight()*0.24f)-(revealButton.getHeight()/2));
		mainStage.addActor(revealButton);
		revealButton.setVisible(true);

		revealLabel = new Label("Reveal", newButtonLargeStyle);
		revealLabel.setAlignment(Align.center);
		revealLabel.setPosition(revealButton.getX() + (revealButton.getWidth() / 2) - (revealLabel.getWidth() / 2), revealButton.getY() + (revealButton.getHeight()/2)*1.1f - (revealLabel.getHeight() / 2));

		revealLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(revealLabel);
		revealLabel.setVisible(true);
///////////////
		quoteLabel = new Label("Never Doubt Your Instincts", buttonYellowStyle);
		quoteLabel.setAlignment(Align.center);
		quoteLabel.setColor(1.00f,1.00f,1.00f,0.0f);
		quoteLabel.setPosition((viewport.getWorldWidth() * 0.5f) - (quoteLabel.getWidth() / 2),(viewport.getWorldHeight()* 0.033f) - (quoteLabel.getHeight() / 2));
		quoteLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(quoteLabel);
	}

	/**
	 * Asks the sound services whether Chinese speech is available and switches between the Play
	 * Audio button and the Audio Help button accordingly, keeping the visibility and touchability
	 * of each group in step.
	 */
	private void updateAudioButtons()
	{
		boolean success = game.soundServices.isChineseSupported();

		if (success == false)
		{
			audioErrorButton.setTouchable(Touchable.enabled);
			audioErrorButton.setVisible(true);
			audioLabel.setVisible(true);
			audioHelpLabel.setVisible(true);

			audioButton.setTouchable(Touchable.disabled);
			audioButton.setVisible(false);
			audioAudioLabel.setVisible(false);
			audioPlayLabel.setVisible(false);
		}
		else
		{
			audioErrorButton.setTouchable(Touchable.disabled);
			audioErrorButton.setVisible(false);
			audioLabel.setVisible(false);
			audioHelpLabel.setVisible(false);

			audioButton.setTouchable(Touchable.enabled);
			audioButton.setVisible(true);
			audioAudioLabel.setVisible(true);
			audioPlayLabel.setVisible(true);
		}
	}

	/**
	 * Picks one of 36 phrases with equal chance (nextInt(36) + 1 gives 1 to 36) and shows it for
	 * about two seconds: a 0.5-second fade in, a 1-second hold and a 0.5-second fade out.
	 */
	private void showQuote()
	{
		Random random = new Random();
		int randNum = random.nextInt(36)+1;

		if (randNum == 1)
		{
			quoteLabel.setText("Now You're Cooking");
		}
		else if (randNum == 2)
		{
			quoteLabel.setText("Keep It Real");
		}
		else if (randNum == 3)
		{
			quoteLabel.setText("You're Halfway There");
		}
		else if (randNum == 4)
		{
			quoteLabel.setText("You Got The Hang Of It");
		}
		else if (randNum == 5)
		{
			quoteLabel.setText("You're Rocking Now");
		}
		else if (randNum == 6)
		{
			quoteLabel.setText("You're Doing Awesome");
		}
		else if (randNum == 7)
		{
			quoteLabel.setText("You Can Do It");
		}
		else if (randNum == 8)
		{
			quoteLabel.setText("You're Smokin' Now");
		}
		else if (randNum == 9)
		{
			quoteLabel.setText("No Pain, No Gain");
		}
		else if (randNum == 10)
		{
			quoteLabel.setText("In The Zone");
		}
		else if (randNum == 11)
		{
			quoteLabel.setText("You've Got Grit");
		}
		else if (randNum == 12)
		{
			quoteLabel.setText("Good Things Take Time");
		}
		else if (randNum == 13)
		{
			quoteLabel.setText("Never Doubt Your Instincts");
		}
		else if (randNum == 14)
		{
			quoteLabel.setText("Short And Sweet");
		}
		else if (randNum == 15)
		{
			quoteLabel.setText("Everything Is A Choice");
		}
		else if (randNum == 16)
		{
			quoteLabel.setText("Count Your Lucky Stars");
		}
		else if (randNum == 17)
		{
			quoteLabel.setText("Keep It Together");
		}
		else if (randNum == 18)
		{
			quoteLabel.setText("Free Your Mind");
		}
		else if (randNum == 19)
		{
			quoteLabel.setText("It's All Or Nothing");
		}
		else if (randNum == 20)
		{
			quoteLabel.setText("It's All Good");
		}
		else if (randNum == 21)
		{
			quoteLabel.setText("That's Just Bananas");
		}
		else if (randNum == 22)
		{
			quoteLabel.setText("Think Then Tap");
		}
		else if (randNum == 23)
		{
			quoteLabel.setText("Reach For It");
		}
		else if (randNum == 24)
		{
			quoteLabel.setText("Keep It Simple");
		}
		else if (randNum == 25)
		{
			quoteLabel.setText("Easy Come, Easy Go");
		}
		else if (randNum == 26)
		{
			quoteLabel.setText("One At A Time");
		}
		else if (randNum == 27)
		{
			quoteLabel.setText("Because You Can");
		}
		else if (randNum == 28)
		{
			quoteLabel.setText("Hold That Thought");
		}
		else if (randNum == 29)
		{
			quoteLabel.setText("Knock On Wood");
		}
		else if (randNum == 30)
		{
			quoteLabel.setText("Roll With It");
		}
		else if (randNum == 31)
		{
			quoteLabel.setText("Hang In There");
		}
		else if (randNum == 32)
		{
			quoteLabel.setText("Push Your Boundaries");
		}
		else if (randNum == 33)
		{
			quoteLabel.setText("Never. Give. Up.");
		}
		else if (randNum == 34)
		{
			quoteLabel.setText("Stay Humble");
		}
		else if (randNum == 35)
		{
			quoteLabel.setText("How Beautiful Is That");
		}
		else if (randNum == 36)
		{
			quoteLabel.setText("Make It Happen");
		}

		quoteLabel.addAction(Actions.sequence(Actions.color(new Color(1.00f,1.00f,1.00f,1.0f), 0.50f), Actions.delay(1.00f), Actions.color(new Color(1.00f,1.00f,1.00f,0.0f), 0.50f)));

	}

	/**
	 * Opens the audio help popup in audioEngineState, which keeps the more-apps popup and this
	 * popup from opening again. The overlay is not touchable, so it dims the screen without
	 * catching taps. The Close and Re-init buttons get click handlers; the two Re-init label lines
	 * sit slightly above and below that button's centre.
	 */
	private void showAudioMessagePopup()
	{
		System.out.println("entering audiomessage");

		state = audioEngineState;

		whiteBackground = new BaseActor();
		whiteBackground.setTexture(new Texture(Gdx.files.internal("misc/whitedot.png")));
		whiteBackground.setSize(viewport.getWorldWidth(), viewport.getWorldHeight());
		whiteBackground.setColor(1.00f,1.00f,1.00f,0.0f);
		mainStage.addActor(whiteBackground);

		whiteBackground.setTouchable(Touchable.disabled);
		// Together, the instant fadeOut and the colour action take the overlay from clear to 60
		// percent white over 0.4 seconds.
		whiteBackground.addAction(Actions.fadeOut(0.0f));
		whiteBackground.addAction(Actions.color(new Color(1.00f,1.00f,1.00f,0.6f), 0.4f));

		audioEnginePopup = new BaseActor();
		audioEnginePopup.setTexture(new Texture(Gdx.files.internal("popups/audioengine.png")));
		audioEnginePopup.setPosition((viewport.getWorldWidth()/2)-(audioEnginePopup.getWidth()*0.5f),(viewport.getWorldHeight()*0.6f)-(audioEnginePopup.getHeight()/2));
		mainStage.addActor(audioEnginePopup);

		audioEngineCloseButton = new BaseActor();
		audioEngineCloseButton.setTexture(new Texture(Gdx.files.internal("buttons/green_button_rect.png")));
		// The buttons sit below the popup, centred at 60 percent of the height minus 0.6 of the
		// popup height, on the left at 35 percent of the width and on the right at 65 percent.
		audioEngineCloseButton.setPosition((viewport.getWorldWidth()*0.35f)-(audioEngineCloseButton.getWidth()*0.5f), (viewport.getWorldHeight()*0.6f)-(audioEngineCloseButton.getHeight()/2)-(audioEnginePopup.getHeight()*0.6f));
		mainStage.addActor(audioEngineCloseButton);

		audioEngineCloseLabel = new Label("CLOSE", buttonBlackStyle);
		audioEngineCloseLabel.setPosition((viewport.getWorldWidth() * 0.35f) - (audioEngineCloseLabel.getWidth()*0.54f), (viewport.getWorldHeight() * 0.6f) - (audioEnginePopup.getHeight() * 0.6f) - (audioEngineCloseLabel.getHeight() / 2));
		audioEngineCloseLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(audioEngineCloseLabel);

		audioEngineReInitButton = new BaseActor();
		audioEngineReInitButton.setTexture(new Texture(Gdx.files.internal("buttons/green_button_rect.png")));
		audioEngineReInitButton.setPosition((viewport.getWorldWidth()*0.65f)-(audioEngineReInitButton.getWidth()*0.5f), (viewport.getWorldHeight()*0.6f)-(audioEngineReInitButton.getHeight()/2)-(audioEnginePopup.getHeight()*0.6f));
		mainStage.addActor(audioEngineReInitButton);

		audioEngineReInitLabel = new Label("RE-INIT", buttonBlackStyle);
		audioEngineReInitLabel.setPosition((viewport.getWorldWidth() * 0.65f) - (audioEngineReInitLabel.getWidth()*0.54f), (viewport.getWorldHeight() * 0.6f) - (audioEnginePopup.getHeight() * 0.58f) - (audioEngineReInitLabel.getHeight() / 2));
		audioEngineReInitLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(audioEngineReInitLabel);

		audioEngineAudioLabel = new Label("AUDIO", buttonBlackStyle);
		audioEngineAudioLabel.setPosition((viewport.getWorldWidth() * 0.65f) - (audioEngineAudioLabel.getWidth()*0.54f), (viewport.getWorldHeight() * 0.6f) - (audioEnginePopup.getHeight() * 0.62f) - (audioEngineAudioLabel.getHeight() / 2));
		audioEngineAudioLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(audioEngineAudioLabel);

		audioEngineCloseButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				playSound(10);
				closeAudioMessagePopup();
				return false;
			}
		});

		audioEngineReInitButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				playSound(10);
				// Asks the sound services to restart the speech engine, then checks support again
				// after a delay on a separate thread so the render thread is not held up.
				game.soundServices.reInitAudioEngine();

				new Thread(new Runnable()
				{
					public void run()
					{
						// Waits about 500 ms by polling the clock.
						long start = System.currentTimeMillis();
						long end = start + 500;
						while (System.currentTimeMillis() < end)
						{
							// wait
						}

						// The check and every stage change are posted back to the render thread,
						// where libGDX graphics and scene2d work belongs.
						Gdx.app.postRunnable(new Runnable()
						{
							public void run()
							{
								// On success a badge fades in, the popup closes and the Play
								// button is swapped in. On failure only a log line is written, and
								// the popup stays open for another try.
								if (game.soundServices.isChineseSupported() == true)
								{
									System.out.println("audio success");

									BaseActor thankyou = new BaseActor();
									thankyou.setTexture(new Texture(Gdx.files.internal("misc/success.png")));
									thankyou.setPosition((viewport.getWorldWidth()*0.5f)-(thankyou.getWidth()/2), (viewport.getWorldHeight()*0.75f)-(thankyou.getHeight()/2));
									mainStage.addActor(thankyou);
									thankyou.addAction(Actions.fadeOut(0.0f));

									playSound(3);
									// The success badge removes itself after fading and then
									// disposes its texture.
									thankyou.addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.delay(1.0f), Actions.fadeOut(0.5f), Actions.parallel(Actions.removeActor(), Actions.run(new Runnable()
									{
										public void run()
										{
											thankyou.region.getTexture().dispose();
										}
									}))));
									closeAudioMessagePopup();
									updateAudioButtons();
								}
								else
								{
									System.out.println("audio error");
								}
							}
						});
					}
				}).start();

				return false;
			}
		});
	}

	/**
	 * Returns to normalState and removes the popup's actors, disposing the textures of the image
	 * actors. The whiteBackground field is shared by the audio, more-apps and teacher popups, so
	 * this disposes whichever overlay the field refers to at that moment.
	 */
	private void closeAudioMessagePopup()
	{
		state = normalState;
		audioEnginePopup.remove();
		audioEnginePopup.region.getTexture().dispose();
		audioEngineCloseButton.remove();
		audioEngineCloseButton.region.getTexture().dispose();
		audioEngineCloseLabel.remove();
		audioEngineReInitButton.remove();
		audioEngineReInitButton.region.getTexture().dispose();
		audioEngineReInitLabel.remove();
		audioEngineAudioLabel.remove();
		whiteBackground.remove();
		whiteBackground.region.getTexture().dispose();
	}

	/**
	 * Opens the more-apps popup in moreAppsState, which the Reveal, Next, Previous and Play
	 * handlers check so they ignore taps. The icon opens the store page, and the Close button
	 * undoes everything through closeMoreAppsPopup. The overlay is untouchable, so buttons below
	 * it still receive taps and rely on that state check.
	 */
	private void showMoreAppsPopup()
	{
		System.out.println("entering more apps");

		state = moreAppsState;

		whiteBackground = new BaseActor();
		whiteBackground.setTexture(new Texture(Gdx.files.internal("misc/whitedot.png")));
		whiteBackground.setSize(viewport.getWorldWidth(), viewport.getWorldHeight());
		whiteBackground.setColor(1.00f,1.00f,1.00f,0.0f);
		mainStage.addActor(whiteBackground);

		whiteBackground.setTouchable(Touchable.disabled);
		whiteBackground.addAction(Actions.fadeOut(0.0f));
		whiteBackground.addAction(Actions.color(new Color(1.00f,1.00f,1.00f,0.6f), 0.4f));

		moreAppsPopup = new BaseActor();
		moreAppsPopup.setTexture(new Texture(Gdx.files.internal("popups/moreapps_popup.png")));
		moreAppsPopup.setPosition((viewport.getWorldWidth()/2)-(moreAppsPopup.getWidth()*0.5f),(viewport.getWorldHeight()*0.6f)-(moreAppsPopup.getHeight()/2));
		mainStage.addActor(moreAppsPopup);

		moreAppsPopupCloseButton = new BaseActor();
		moreAppsPopupCloseButton.setTexture(new Texture(Gdx.files.internal("buttons/green_button_rect.png")));
		moreAppsPopupCloseButton.setPosition((viewport.getWorldWidth()/2)-(moreAppsPopupCloseButton.getWidth()*0.5f), (viewport.getWorldHeight()*0.6f)-(moreAppsPopupCloseButton.getHeight()/2)-(moreAppsPopup.getHeight()*0.6f));
		mainStage.addActor(moreAppsPopupCloseButton);

		moreAppsPopupCloseLabel = new Label("CLOSE", buttonBlackStyle);
		moreAppsPopupCloseLabel.setPosition((viewport.getWorldWidth() * 0.50f) - (moreAppsPopupCloseLabel.getWidth()*0.54f), (viewport.getWorldHeight() * 0.6f) - (moreAppsPopup.getHeight() * 0.6f) - (moreAppsPopupCloseLabel.getHeight() / 2));
		moreAppsPopupCloseLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(moreAppsPopupCloseLabel);

		heroIcon = new BaseActor();
		heroIcon.setTexture(new Texture(Gdx.files.internal("popups/hskhero_512.png")));
		// The icon's bottom edge sits at 61.5 percent of the world height, and the icon is centred
		// horizontally.
		heroIcon.setPosition((viewport.getWorldWidth()/2)-(heroIcon.getWidth()/2), (viewport.getWorldHeight()*0.615f));
		mainStage.addActor(heroIcon);

		moreAppsPopupCloseButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				playSound(10);
				closeMoreAppsPopup();
				return false;
			}
		});

		heroIcon.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				playSound(10);
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.hskheropro");
				return false;
			}
		});
	}

	/**
	 * Mirror of showMoreAppsPopup: resets state, removes the five actors and disposes the textures
	 * of the four image actors.
	 */
	private void closeMoreAppsPopup()
	{
		state = normalState;
		moreAppsPopup.remove();
		moreAppsPopup.region.getTexture().dispose();
		moreAppsPopupCloseButton.remove();
		moreAppsPopupCloseButton.region.getTexture().dispose();
		moreAppsPopupCloseLabel.remove();
		heroIcon.remove();
		heroIcon.region.getTexture().dispose();
		whiteBackground.remove();
		whiteBackground.region.getTexture().dispose();
	}

	/**
	 * Opens the teacher popup when the banner is tapped. Unlike the other popups, its overlay is
	 * touchable, so it takes taps over the whole screen and the buttons beneath it do not respond;
	 * only Close and Contact, added above it, work. Contact opens a mail link.
	 */
	private void showTeacherPopup()
	{
		System.out.println("entering teacher popup apps");

		state = teacherState;

		whiteBackground = new BaseActor();
		whiteBackground.setTexture(new Texture(Gdx.files.internal("misc/whitedot.png")));
		whiteBackground.setSize(viewport.getWorldWidth(), viewport.getWorldHeight());
		whiteBackground.setColor(1.00f,1.00f,1.00f,0.0f);
		mainStage.addActor(whiteBackground);

		whiteBackground.setTouchable(Touchable.enabled);
		whiteBackground.addAction(Actions.fadeOut(0.0f));
		whiteBackground.addAction(Actions.color(new Color(1.00f,1.00f,1.00f,0.6f), 0.4f));

		teacherPopup = new BaseActor();
		teacherPopup.setTexture(new Texture(Gdx.files.internal("popups/teacherpopup.png")));
		teacherPopup.setPosition((viewport.getWorldWidth()/2)-(teacherPopup.getWidth()*0.5f),(viewport.getWorldHeight()*0.5f)-(teacherPopup.getHeight()/2));
		mainStage.addActor(teacherPopup);

		teacherPopupCloseButton = new BaseActor();
		teacherPopupCloseButton.setTexture(new Texture(Gdx.files.internal("buttons/green_button_rect.png")));
		teacherPopupCloseButton.setPosition((viewport.getWorldWidth()*0.35f)-(teacherPopupCloseButton.getWidth()*0.5f), (viewport.getWorldHeight()*0.07f)-(teacherPopupCloseButton.getHeight()/2));
		mainStage.addActor(teacherPopupCloseButton);

		teacherPopupCloseLabel = new Label("CLOSE", buttonBlackStyle);
		teacherPopupCloseLabel.setPosition((viewport.getWorldWidth() * 0.35f) - (teacherPopupCloseLabel.getWidth()*0.54f), (viewport.getWorldHeight() * 0.07f) - (teacherPopupCloseLabel.getHeight() / 2));
		teacherPopupCloseLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(teacherPopupCloseLabel);

		teacherPopupContactButton = new BaseActor();
		teacherPopupContactButton.setTexture(new Texture(Gdx.files.internal("buttons/green_button_rect.png")));
		teacherPopupContactButton.setPosition((viewport.getWorldWidth()*0.65f)-(teacherPopupContactButton.getWidth()*0.5f), (viewport.getWorldHeight()*0.07f)-(teacherPopupContactButton.getHeight()/2));
		mainStage.addActor(teacherPopupContactButton);

		teacherPopupContactLabel = new Label("CONTACT", buttonBlackStyle);
		teacherPopupContactLabel.setPosition((viewport.getWorldWidth() * 0.65f) - (teacherPopupContactLabel.getWidth()*0.54f), (viewport.getWorldHeight() * 0.07f) - (teacherPopupContactLabel.getHeight() / 2));
		teacherPopupContactLabel.setTouchable(Touchable.disabled);
		mainStage.addActor(teacherPopupContactLabel);

		teacherPopupCloseButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				playSound(10);
				closeTeacherPopup();
				return false;
			}
		});

		teacherPopupContactButton.addListener(new ClickListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				playSound(10);
				Gdx.net.openURI("mailto:teacher@mail.example");
				return false;
			}
		});
	}

	/**
	 * Resets state and tears down the teacher popup, disposing textures only for the image actors.
	 */
	private void closeTeacherPopup()
	{
		state = normalState;
		teacherPopup.remove();
		teacherPopup.region.getTexture().dispose();
		teacherPopupCloseButton.remove();
		teacherPopupCloseButton.region.getTexture().dispose();
		teacherPopupCloseLabel.remove();
		teacherPopupContactButton.remove();
		teacherPopupContactButton.region.getTexture().dispose();
		teacherPopupContactLabel.remove();
		whiteBackground.remove();
		whiteBackground.region.getTexture().dispose();
	}
}
