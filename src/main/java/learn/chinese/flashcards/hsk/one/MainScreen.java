/*
 * Builds and runs the main menu of a flashcard app. On create it repairs the stored settings,
 * builds a column of word-pack tiles, a column of card-count tiles and a top row of buttons, then
 * adds touch listeners that write the user's choices to prefs. Every choice takes the same path:
 * the listener stores the new value, updateBorders moves the green arrows and dims unavailable
 * tiles, and setGameParams turns the pack and card level into word bounds and a card count for the
 * quiz. Two one-second timers poll prefs so that a registration or reward set elsewhere unlocks
 * packs or starts a game. Popups are built on demand and tear themselves down.
 */
package learn.chinese.flashcards.hsk.one;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import java.util.Random;

/**
 * Main menu screen; anything that must survive a restart is kept in prefs, while the fields below
 * only hold the actors and timers built for this showing.
 */
public class MainScreen extends BaseScreen {

    /**
     * Set once the buyTimer poll has applied the registered layout, so later ticks skip repeating
     * the unlock and its sound.
     */
    boolean levelUnlockComplete = false;


    /**
     * Current popup mode, compared with normalState by the play and more-apps listeners; while it
     * equals moreAppsState those two buttons ignore touches.
     */
    int state = 0;
    /**
     * 0 is the plain menu; 1 is set only by showMoreAppsPopup and put back to 0 by
     * closeMoreAppsPopup.
     */
    int normalState = 0;
    int moreAppsState = 1;

    BaseActor background;
    BaseActor heroIcon;
    BaseActor playButton, moreAppsButton;

    BaseActor watchVideoButton;

    BaseActor unlockAllButton;

    BaseActor statsButton, hskChartButton;

    /**
     * Left column: five single packs of 30 words and an all-packs tile, stored in prefs as
     * wordPack 1 to 6.
     */
    BaseActor wordPack1Button, wordPack2Button, wordPack3Button, wordPack4Button, wordPack5Button, wordPack6Button;
    /**
     * Green arrow that updateBorders places beside the selected pack tile; cardsBorder does the
     * same for the card column.
     */
    BaseActor wordPackBorder;
    /**
     * Right column of card-count choices stored as cardsLevel 1 to 6; the number of cards each
     * level means depends on hskLevel.
     */
    BaseActor cards1Button, cards2Button, cards3Button, cards4Button, cards5Button, cards6Button;
    BaseActor cardsBorder;
    /**
     * Lock icons over packs 2 to 6, hidden once isRegistered2 is set; pack 1 has none because the
     * play button lets it through without registration.
     */
    BaseActor lock2Image, lock3Image,lock4Image,lock5Image,lock6Image;

    /**
     * Parts of the purchase popup; all of them are created by showPurchase and removed by
     * whichever of its three buttons is pressed.
     */
    BaseActor purchasePopup;
    Label purchasePopupPriceLabel;
    Label titleLabel1;
    Label titleLabel2;

    Label chartLabel, hskLabel, appsLabel, allLabel, moreLabel, statsButtonLabel1, statsButtonLabel2;
    Label watchPurchaseLabel, videoPurchaseLabel, unlockLabel, getLabel;
    Label levelLabel1, levelLabel2, totalWordsLabel;
    Label hsk1Stats, hsk2Stats, hsk3Stats, hsk4Stats, hsk5Stats, hsk6Stats;

    BaseActor[] jumpingBirds;

    BaseActor whiteBackground;

    BaseActor infoPopup;

    BaseActor moreAppsPopup, moreAppsPopupCloseButton;
    Label moreAppsPopupCloseLabel;

    BaseActor okButton;
    Label okLabel;
    BaseActor chartPopup;
    /**
     * Full-screen dim layer shared by the chart, info, stats and purchase popups; each opener
     * replaces it with a new actor and texture, and the close handlers read the field when
     * touched.
     */
    BaseActor whiteDot;

    BaseActor characterTypeButton;
    Label whichCharacterTypeLabel;
    BaseActor characterTypeSimplifiedImage, characterTypeTraditionalImage;

    Label[] hskButtonLabel1,hskButtonLabel2;
    Label wordPack1ButtonLabel1, wordPack1ButtonLabel2;
    Label wordPack2ButtonLabel1, wordPack2ButtonLabel2;
    Label wordPack3ButtonLabel1, wordPack3ButtonLabel2;
    Label wordPack4ButtonLabel1, wordPack4ButtonLabel2;
    Label wordPack5ButtonLabel1, wordPack5ButtonLabel2;
    Label wordPack6ButtonLabel1, wordPack6ButtonLabel2;

    Label cards1ButtonLabel1, cards1ButtonLabel2;
    Label cards2ButtonLabel1, cards2ButtonLabel2;
    Label cards3ButtonLabel1, cards3ButtonLabel2;
    Label cards4ButtonLabel1, cards4ButtonLabel2;
    Label cards5ButtonLabel1, cards5ButtonLabel2;
    Label cards6ButtonLabel1, cards6ButtonLabel2;

    Label resetHSK1Label, resetHSK2Label, resetHSK3Label, resetHSK4Label, resetHSK5Label, resetHSK6Label;
    BaseActor resetHSK1Button, resetHSK2Button, resetHSK3Button, resetHSK4Button, resetHSK5Button, resetHSK6Button;


    BaseActor yesPurchaseButton, exitPurchaseButton;
    Label exitPurchaseLabel;
    Label unlockPurchaseLabel, allPurchaseLabel;

    /**
     * jumpTimer exists only after showJumpingBirds runs; buyTimer and rewardTimer are started in
     * create and cancelled in dispose.
     */
    Timer.Task jumpTimer;
    Timer.Task buyTimer;
    Timer.Task rewardTimer;


    /**
     * Only passes the game on; every actor is built in create, not here.
     */
    public MainScreen(HSKHero g) {
        super(g);

    }



    //================================================================================
    // Dispose method to free up memory
    //================================================================================


    @Override
    public void dispose() {
        // Assumes create has run, since every field used here is set there. Each texture made in
        // create and showHSKButtons belongs to exactly one actor and is freed through that actor's
        // region; popup textures are freed by their own close handlers instead.
        background.region.getTexture().dispose();

        cardsBorder.region.getTexture().dispose();

        wordPackBorder.region.getTexture().dispose();

        moreAppsButton.region.getTexture().dispose();

        unlockAllButton.region.getTexture().dispose();

        characterTypeButton.region.getTexture().dispose();

        characterTypeSimplifiedImage.region.getTexture().dispose();

        characterTypeTraditionalImage.region.getTexture().dispose();

        hskChartButton.region.getTexture().dispose();

        playButton.region.getTexture().dispose();

        statsButton.region.getTexture().dispose();

        wordPack1Button.region.getTexture().dispose();

        wordPack2Button.region.getTexture().dispose();

        wordPack3Button.region.getTexture().dispose();

        wordPack4Button.region.getTexture().dispose();

        wordPack5Button.region.getTexture().dispose();

        wordPack6Button.region.getTexture().dispose();

        lock2Image.region.getTexture().dispose();

        lock3Image.region.getTexture().dispose();

        lock4Image.region.getTexture().dispose();

        lock5Image.region.getTexture().dispose();

        lock6Image.region.getTexture().dispose();

        cards1Button.region.getTexture().dispose();

        cards2Button.region.getTexture().dispose();

        cards3Button.region.getTexture().dispose();

        cards4Button.region.getTexture().dispose();

        cards5Button.region.getTexture().dispose();

        cards6Button.region.getTexture().dispose();



        // Stop the polling tasks so they can no longer read prefs or switch screens once this
        // screen is gone.
        buyTimer.cancel();
        rewardTimer.cancel();


        super.dispose();

    }


    //================================================================================
    // Create the Main Screen
    //================================================================================


    @Override
    public void create() {

        //================================================================================
        // Set initial values if this is first app play
        // Double check values to make sure they are set correctly
        //================================================================================

        if (prefs.getBoolean("firstPlay") == true && prefs.getBoolean("secondPlay") == false){
            // Runs when firstPlay is set but secondPlay is not: it sets secondPlay so the block
            // fires once, and marks the install registered through isRegistered2, which the lock
            // icons and the buyTimer poll read.
            prefs.putBoolean("secondPlay", true);
            prefs.putBoolean("isRegistered2", true);
            prefs.flush();
        }


        // Fresh install: with firstPlay unset, every selection gets its default (HSK 1, pack 1,
        // card level 1, words 1 to 30, 10 cards), the same values setGameParams writes for that
        // combination. secondPlay is set as well, so the block above never fires for a new
        // install.
        if (prefs.getBoolean("firstPlay") == false) {
            prefs.putBoolean("firstPlay", true);
            prefs.putBoolean("secondPlay", true);
            prefs.putInteger("hskLevel", 1);
            prefs.putInteger("wordPack", 1);
            prefs.putInteger("cardsLevel", 1);
            prefs.putInteger("lowerTestBounds", 1);
            prefs.putInteger("upperTestBounds", 30);
            prefs.putInteger("numCards", 10);
            prefs.flush();

        }

        // Repair step: if any of the three selections reads 0, all six game values are reset
        // together, so the bounds and card count cannot disagree with the selection shown. Without
        // it updateBorders would match no branch and leave both arrows unplaced.
        if ( prefs.getInteger("cardsLevel") == 0 ||
        prefs.getInteger("wordPack") == 0 || prefs.getInteger("hskLevel") == 0){
            {
                prefs.putInteger("cardsLevel", 1);
                prefs.putInteger("wordPack", 1);
                prefs.putInteger("hskLevel", 1);
                prefs.putInteger("lowerTestBounds", 1);
                prefs.putInteger("upperTestBounds", 30);
                prefs.putInteger("numCards", 10);
                prefs.flush();

            }


        }

        // Polls once a second from the start. When isRegistered2 becomes true it applies the
        // registered layout once, guarded by levelUnlockComplete. The task touches actors created
        // further down in create; libGDX Timer runs its tasks on the main loop, so the first run
        // comes after create returns.
        buyTimer = Timer.schedule(new Timer.Task(){
            @Override
            public void run() {
                if (prefs.getBoolean("isRegistered2") && !levelUnlockComplete){

                    System.out.println("Oh, it's registered. Unlocking Levels Now");
                    // justPurchased is cleared after the sound, so the sound plays once per
                    // purchase and not on every later launch.
                    if (prefs.getBoolean("justPurchased")){
                        playSound(3);
                        prefs.putBoolean("justPurchased", false);
                        prefs.flush();
                    }
                    levelUnlockComplete = true;
                    // Kept in step with the persisted flag so code reading either one sees the
                    // unlock.
                    isRegistered = true;
                    setBottomPositionsForRegistered();

                }

            }
        }, 0, 1);

        // Polls giveReward once a second; when another part of the app sets it, the screen grants
        // one game by switching straight to GameScreen.
        rewardTimer = Timer.schedule(new Timer.Task(){
            @Override
            public void run() {
                if (prefs.getBoolean("giveReward")) {
                    System.out.println("Provide free test");

                    // The flag is cleared and flushed before the screen switch, so the next tick
                    // cannot grant a second game.
                    prefs.putBoolean("giveReward", false);
                    prefs.flush();
                    playSound(9);
                    game.setScreen(new GameScreen(game));

                }

            }
        }, 0, 1);


        loadState();

        // use random number to get background value

        Random generator = new Random();
        int bgNum;

        // nextInt(4) returns 0 to 3, so bgNum is 1 to 4 and the path names bg01 to bg04; adding a
        // fifth image means raising the bound.
        bgNum = generator.nextInt(4) + 1;

        background = new BaseActor();
        background.setTexture(new Texture(Gdx.files.internal("backgrounds/bg0" + bgNum + ".png")));

        // Alpha 0.8 lets whatever is drawn behind show through; the image is stretched to the full
        // world size whatever its own size.
        background.setColor(1, 1, 1, 0.8f);
        background.setSize(viewport.getWorldWidth(), viewport.getWorldHeight());
        mainStage.addActor(background);

        titleLabel1 = new Label("Chinese Flashcards", hskHeroStyle);
        // Centered horizontally from the label's measured width; the two title lines sit near the
        // bottom, at 8.5% and 2.5% of the height.
        titleLabel1.setPosition(viewport.getWorldWidth() * 0.5f - titleLabel1.getWidth() / 2, viewport.getWorldHeight() * 0.085f);
        mainStage.addActor(titleLabel1);

        titleLabel2 = new Label("HSK 1", hskHeroStyle);
        titleLabel2.setPosition(viewport.getWorldWidth() * 0.5f - titleLabel2.getWidth() / 2, viewport.getWorldHeight() * 0.025f);
        mainStage.addActor(titleLabel2);

        // Logs the pinyin of entry index 3 of the shared word table, so that table must hold at
        // least four entries before this screen is created.
        Gdx.app.log("Testing = ", HSKHero.hskEntry[3].pinyin);


        // All tile actors are created before touches() adds listeners to them; their textures,
        // positions and labels are set later in showHSKButtons.
        wordPack1Button = new BaseActor();
        wordPack2Button = new BaseActor();
        wordPack3Button = new BaseActor();
        wordPack4Button = new BaseActor();
        wordPack5Button = new BaseActor();
        wordPack6Button = new BaseActor();

        lock2Image = new BaseActor();
        lock3Image = new BaseActor();
        lock4Image = new BaseActor();
        lock5Image = new BaseActor();
        lock6Image = new BaseActor();

        cards1Button = new BaseActor();
        cards2Button = new BaseActor();
        cards3Button = new BaseActor();
        cards4Button = new BaseActor();
        cards5Button = new BaseActor();
        cards6Button = new BaseActor();

        hskChartButton = new BaseActor();
        statsButton = new BaseActor();
        moreAppsButton = new BaseActor();
        unlockAllButton = new BaseActor();
        characterTypeButton = new BaseActor();
        characterTypeSimplifiedImage = new BaseActor();
        characterTypeTraditionalImage = new BaseActor();


        // Top row of five buttons centered at 94% of the height and at 10%, 30%, 50%, 70% and 90%
        // of the width. Chart and stats share a cyan tint that their press flash restores, so the
        // tint here and in their listeners must match.
        hskChartButton.setTexture(new Texture(Gdx.files.internal("buttons/grey_button.png")));
        hskChartButton.setColor(0.5f, 1f, 1, 0.9f);
        hskChartButton.setPosition(viewport.getWorldWidth() * 0.7f - hskChartButton.getWidth() / 2, viewport.getWorldHeight() * 0.94f - hskChartButton.getHeight() / 2);
        mainStage.addActor(hskChartButton);

        hskLabel = new Label("HSK", buttonBlackStyle);
        hskLabel.setAlignment(Align.center);
        // Two-line caption: each label is centered on the button's width, with lines at 69% and
        // 41% of its height, and is untouchable so presses reach the button below.
        hskLabel.setPosition(hskChartButton.getX() + hskChartButton.getWidth() / 2 - hskLabel.getWidth() / 2, hskChartButton.getY() + hskChartButton.getHeight() * 0.69f - hskLabel.getHeight() / 2);
        hskLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(hskLabel);

        chartLabel = new Label("Chart", buttonBlackStyle);
        chartLabel.setAlignment(Align.center);
        chartLabel.setPosition(hskChartButton.getX() + hskChartButton.getWidth() / 2 - chartLabel.getWidth() / 2, hskChartButton.getY() + hskChartButton.getHeight() * 0.41f - chartLabel.getHeight() / 2);
        chartLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(chartLabel);

        statsButton.setTexture(new Texture(Gdx.files.internal("buttons/grey_button.png")));
        statsButton.setColor(0.5f, 1f, 1, 0.9f);
        statsButton.setPosition(viewport.getWorldWidth() * 0.3f - statsButton.getWidth() / 2, viewport.getWorldHeight() * 0.94f - statsButton.getHeight() / 2);
        mainStage.addActor(statsButton);

        statsButtonLabel1 = new Label("Your", buttonBlackStyle);
        statsButtonLabel1.setAlignment(Align.center);
        statsButtonLabel1.setPosition(statsButton.getX() + statsButton.getWidth() / 2 - statsButtonLabel1.getWidth() / 2, statsButton.getY() + statsButton.getHeight() * 0.69f - statsButtonLabel1.getHeight() / 2);
        statsButtonLabel1.setTouchable(Touchable.disabled);
        mainStage.addActor(statsButtonLabel1);

        statsButtonLabel2 = new Label("Stats", buttonBlackStyle);
        statsButtonLabel2.setAlignment(Align.center);
        statsButtonLabel2.setPosition(statsButton.getX() + statsButton.getWidth() / 2 - statsButtonLabel2.getWidth() / 2, statsButton.getY() + statsButton.getHeight() * 0.41f - statsButtonLabel2.getHeight() / 2);
        statsButtonLabel2.setTouchable(Touchable.disabled);
        mainStage.addActor(statsButtonLabel2);

        moreAppsButton.setTexture(new Texture(Gdx.files.internal("buttons/red_button.png")));
        moreAppsButton.setPosition(viewport.getWorldWidth() * 0.9f - moreAppsButton.getWidth() / 2, viewport.getWorldHeight() * 0.94f - moreAppsButton.getHeight() / 2);
        mainStage.addActor(moreAppsButton);



        // Endless pulse to grey and back, 0.5 s each way, a one-second cycle.
        moreAppsButton.addAction(Actions.forever(
                Actions.sequence(
                        Actions.color(new Color(0.7f, 0.7f, 0.7f, 1), 0.5f),
                        Actions.color(new Color(1f,1f,1f,1), 0.5f))));

        moreLabel = new Label("More", buttonBlackStyle);
        moreLabel.setAlignment(Align.center);
        // Centered at 47% rather than 50% of the button width, a nudge left by 3% of the width;
        // the Apps line below uses the same offset.
        moreLabel.setPosition(moreAppsButton.getX() + moreAppsButton.getWidth() * 0.47f - moreLabel.getWidth() / 2, moreAppsButton.getY() + moreAppsButton.getHeight() * 0.69f - moreLabel.getHeight() / 2);
        moreLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(moreLabel);

        appsLabel = new Label("Apps", buttonBlackStyle);
        appsLabel.setAlignment(Align.center);
        appsLabel.setPosition(moreAppsButton.getX() + moreAppsButton.getWidth() * 0.47f - appsLabel.getWidth() / 2, moreAppsButton.getY() + moreAppsButton.getHeight() * 0.41f - appsLabel.getHeight() / 2);
        appsLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(appsLabel);


        unlockAllButton.setTexture(new Texture(Gdx.files.internal("buttons/blue_button.png")));
        unlockAllButton.setColor(1, 1, 1, 0.9f);
        // Hidden and made untouchable by setBottomPositionsForRegistered once the install is
        // registered.
        unlockAllButton.setPosition(viewport.getWorldWidth() * 0.1f - unlockAllButton.getWidth() / 2, viewport.getWorldHeight() * 0.94f - unlockAllButton.getHeight() / 2);
        mainStage.addActor(unlockAllButton);

        unlockLabel = new Label("Unlock", buttonSmallBlackStyle);
        unlockLabel.setAlignment(Align.center);
        unlockLabel.setPosition(unlockAllButton.getX() + unlockAllButton.getWidth() / 2 - unlockLabel.getWidth() / 2, unlockAllButton.getY() + unlockAllButton.getHeight() * 0.69f - unlockLabel.getHeight() / 2);
        unlockLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(unlockLabel);

        allLabel = new Label("All", buttonSmallBlackStyle);
        allLabel.setAlignment(Align.center);
        allLabel.setPosition(unlockAllButton.getX() + unlockAllButton.getWidth() / 2 - allLabel.getWidth() / 2, unlockAllButton.getY() + unlockAllButton.getHeight() * 0.41f - allLabel.getHeight() / 2);
        allLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(allLabel);

        characterTypeButton.setTexture(new Texture(Gdx.files.internal("buttons/red_button.png")));
        characterTypeButton.setColor(1, 1, 1, 0.9f);
        characterTypeButton.setPosition(viewport.getWorldWidth() * 0.5f - characterTypeButton.getWidth() / 2, viewport.getWorldHeight() * 0.94f - characterTypeButton.getHeight() / 2);
        mainStage.addActor(characterTypeButton);

        // The file name is the hex form of a fixed integer with its first digit dropped and
        // upper-cased, and must match an image in the characters folder. Only one of the two
        // images is visible at a time, chosen by updateCharacterType.
        String str;
        str = Integer.toHexString(105068).substring(1);
        characterTypeSimplifiedImage.setTexture(new Texture(Gdx.files.internal("characters/" + str.toUpperCase() + ".png")));
        characterTypeSimplifiedImage.setScale(0.7f);
        // Scaled to 70%, so the offsets use the scaled half-size to center the image over the
        // button, at 50% of the width and 94.6% of the height.
        characterTypeSimplifiedImage.setPosition(viewport.getWorldWidth() * 0.5f - characterTypeSimplifiedImage.getWidth() / 2 * 0.7f, viewport.getWorldHeight() * 0.946f - characterTypeSimplifiedImage.getHeight() / 2 * 0.7f);
        mainStage.addActor(characterTypeSimplifiedImage);
        characterTypeSimplifiedImage.setVisible(false);
        characterTypeSimplifiedImage.setTouchable(Touchable.disabled);

        str = Integer.toHexString(104876).substring(1);
        characterTypeTraditionalImage.setTexture(new Texture(Gdx.files.internal("characters/" + str.toUpperCase() + ".png")));
        characterTypeTraditionalImage.setScale(0.7f);
        characterTypeTraditionalImage.setPosition(viewport.getWorldWidth() * 0.5f - characterTypeTraditionalImage.getWidth() / 2 * 0.7f, viewport.getWorldHeight() * 0.946f - characterTypeTraditionalImage.getHeight() / 2 * 0.7f);
        mainStage.addActor(characterTypeTraditionalImage);
        characterTypeTraditionalImage.setVisible(false);
        characterTypeTraditionalImage.setTouchable(Touchable.disabled);

        // Placeholder text replaced by updateCharacterType. The label sits just under the button,
        // at -10% of its height, and its center alignment keeps the later text centered on the
        // width measured here.
        whichCharacterTypeLabel = new Label("xxx", buttonBlackStyle);
        whichCharacterTypeLabel.setAlignment(Align.center);
        whichCharacterTypeLabel.setPosition(characterTypeButton.getX() + characterTypeButton.getWidth() / 2 - whichCharacterTypeLabel.getWidth() / 2, characterTypeButton.getY() + characterTypeButton.getHeight() * -0.10f - whichCharacterTypeLabel.getHeight() / 2);
        whichCharacterTypeLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(whichCharacterTypeLabel);

        playButton = new BaseActor();
        playButton.setTexture(new Texture(Gdx.files.internal("buttons/big_play_button.png")));
        playButton.setPosition(viewport.getWorldWidth() * 0.5f - playButton.getWidth() / 2, viewport.getWorldHeight() * 0.575f - playButton.getHeight() / 2);
        mainStage.addActor(playButton);
        // Origin at the center so the pulse grows and shrinks around the middle. Each cycle scales
        // by +0.07 then -0.07 over 0.4 s each, a net change of zero, so the button is back at
        // scale 1 every 0.8 s.
        playButton.setOrigin(Align.center);
        ScaleByAction scaleUp = new ScaleByAction();
        scaleUp.setAmount(0.07f);
        scaleUp.setDuration(0.4f);

        ScaleByAction scaleDown = new ScaleByAction();
        scaleDown.setAmount(-0.07f);
        scaleDown.setDuration(0.4f);

        playButton.addAction(Actions.forever(Actions.sequence(scaleUp, scaleDown)));

        // Order matters: the character images and label exist by now; touches only registers
        // listeners; showHSKButtons creates the tile textures, the count labels and both arrows,
        // which updateBorders and updateCardsLabels then rely on.
        updateCharacterType();

        touches();

        showHSKButtons();

        updateBorders();

        updateCardsLabels();




    }




    //================================================================================
    // Set Game Parameters based on User's selection
    //================================================================================

    private void setGameParams(){
    //sets word pack range and number of cards for the game based on user selections


        if (prefs.getInteger("wordPack") == 1){
            // Packs 1 to 5 are consecutive 30-word slices: pack p covers (p-1)*30+1 to p*30, so
            // pack 3 gives 61 to 90. Pack 6 covers all 150 words. Any other value leaves the
            // stored bounds as they were.
            prefs.putInteger("lowerTestBounds", 1);
            prefs.putInteger("upperTestBounds", 30);

        } else if (prefs.getInteger("wordPack") == 2) {
            prefs.putInteger("lowerTestBounds", 31);
            prefs.putInteger("upperTestBounds", 60);

        } else if (prefs.getInteger("wordPack") == 3) {
            prefs.putInteger("lowerTestBounds", 61);
            prefs.putInteger("upperTestBounds", 90);

        } else if (prefs.getInteger("wordPack") == 4) {
            prefs.putInteger("lowerTestBounds", 91);
            prefs.putInteger("upperTestBounds", 120);

        } else if (prefs.getInteger("wordPack") == 5) {
            prefs.putInteger("lowerTestBounds", 121);
            prefs.putInteger("upperTestBounds", 150);

        } else if (prefs.getInteger("wordPack") == 6) {
            prefs.putInteger("lowerTestBounds", 1);
            prefs.putInteger("upperTestBounds", 150);

        }


        // The card count is looked up from the pair hskLevel and cardsLevel; HSK 1 and 2 share one
        // scale, and higher levels grow faster at card levels 5 and 6, e.g. HSK 4 at level 6 gives
        // 600. A pair outside 1 to 6 leaves numCards unchanged. updateCardsLabels shows these same
        // numbers, so both tables must change together.
        if (prefs.getInteger("hskLevel") == 1 && prefs.getInteger("cardsLevel") == 1) {
            prefs.putInteger("numCards", 10);
        } else if (prefs.getInteger("hskLevel") == 1 && prefs.getInteger("cardsLevel") == 2) {
            prefs.putInteger("numCards", 20);
        } else if (prefs.getInteger("hskLevel") == 1 && prefs.getInteger("cardsLevel") == 3) {
            prefs.putInteger("numCards", 30);
        } else if (prefs.getInteger("hskLevel") == 1 && prefs.getInteger("cardsLevel") == 4) {
            prefs.putInteger("numCards", 50);
        } else if (prefs.getInteger("hskLevel") == 1 && prefs.getInteger("cardsLevel") == 5) {
            prefs.putInteger("numCards", 100);
        } else if (prefs.getInteger("hskLevel") == 1 && prefs.getInteger("cardsLevel") == 6) {
            prefs.putInteger("numCards", 150);
        } else if (prefs.getInteger("hskLevel") == 2 && prefs.getInteger("cardsLevel") == 1) {
            prefs.putInteger("numCards", 10);
        } else if (prefs.getInteger("hskLevel") == 2 && prefs.getInteger("cardsLevel") == 2) {
            prefs.putInteger("numCards", 20);
        } else if (prefs.getInteger("hskLevel") == 2 && prefs.getInteger("cardsLevel") == 3) {
            prefs.putInteger("numCards", 30);
        } else if (prefs.getInteger("hskLevel") == 2 && prefs.getInteger("cardsLevel") == 4) {
            prefs.putInteger("numCards", 50);
        } else if (prefs.getInteger("hskLevel") == 2 && prefs.getInteger("cardsLevel") == 5) {
            prefs.putInteger("numCards", 100);
        } else if (prefs.getInteger("hskLevel") == 2 && prefs.getInteger("cardsLevel") == 6) {
            prefs.putInteger("numCards", 150);
        }
        else if (prefs.getInteger("hskLevel") == 3 && prefs.getInteger("cardsLevel") == 1) {
            prefs.putInteger("numCards", 10);
        } else if (prefs.getInteger("hskLevel") == 3 && prefs.getInteger("cardsLevel") == 2) {
            prefs.putInteger("numCards", 25);
        } else if (prefs.getInteger("hskLevel") == 3 && prefs.getInteger("cardsLevel") == 3) {
            prefs.putInteger("numCards", 50);
        } else if (prefs.getInteger("hskLevel") == 3 && prefs.getInteger("cardsLevel") == 4) {
            prefs.putInteger("numCards", 100);
        } else if (prefs.getInteger("hskLevel") == 3 && prefs.getInteger("cardsLevel") == 5) {
            prefs.putInteger("numCards", 150);
        } else if (prefs.getInteger("hskLevel") == 3 && prefs.getInteger("cardsLevel") == 6) {
            prefs.putInteger("numCards", 300);
        }
        else if (prefs.getInteger("hskLevel") == 4 && prefs.getInteger("cardsLevel") == 1) {
            prefs.putInteger("numCards", 10);
        } else if (prefs.getInteger("hskLevel") == 4 && prefs.getInteger("cardsLevel") == 2) {
            prefs.putInteger("numCards", 25);
        } else if (prefs.getInteger("hskLevel") == 4 && prefs.getInteger("cardsLevel") == 3) {
            prefs.putInteger("numCards", 50);
        } else if (prefs.getInteger("hskLevel") == 4 && prefs.getInteger("cardsLevel") == 4) {
            prefs.putInteger("numCards", 100);
        } else if (prefs.getInteger("hskLevel") == 4 && prefs.getInteger("cardsLevel") == 5) {
            prefs.putInteger("numCards", 300);
        } else if (prefs.getInteger("hskLevel") == 4 && prefs.getInteger("cardsLevel") == 6) {
            prefs.putInteger("numCards", 600);
        }
        else if (prefs.getInteger("hskLevel") == 5 && prefs.getInteger("cardsLevel") == 1) {
            prefs.putInteger("numCards", 10);
        } else if (prefs.getInteger("hskLevel") == 5 && prefs.getInteger("cardsLevel") == 2) {
            prefs.putInteger("numCards", 25);
        } else if (prefs.getInteger("hskLevel") == 5 && prefs.getInteger("cardsLevel") == 3) {
            prefs.putInteger("numCards", 50);
        } else if (prefs.getInteger("hskLevel") == 5 && prefs.getInteger("cardsLevel") == 4) {
            prefs.putInteger("numCards", 100);
        } else if (prefs.getInteger("hskLevel") == 5 && prefs.getInteger("cardsLevel") == 5) {
            prefs.putInteger("numCards", 600);
        } else if (prefs.getInteger("hskLevel") == 5 && prefs.getInteger("cardsLevel") == 6) {
            prefs.putInteger("numCards", 1200);
        }
        else if (prefs.getInteger("hskLevel") == 6 && prefs.getInteger("cardsLevel") == 1) {
            prefs.putInteger("numCards", 10);
        } else if (prefs.getInteger("hskLevel") == 6 && prefs.getInteger("cardsLevel") == 2) {
            prefs.putInteger("numCards", 25);
        } else if (prefs.getInteger("hskLevel") == 6 && prefs.getInteger("cardsLevel") == 3) {
            prefs.putInteger("numCards", 50);
        } else if (prefs.getInteger("hskLevel") == 6 && prefs.getInteger("cardsLevel") == 4) {
            prefs.putInteger("numCards", 100);
        } else if (prefs.getInteger("hskLevel") == 6 && prefs.getInteger("cardsLevel") == 5) {
            prefs.putInteger("numCards", 1000);
        } else if (prefs.getInteger("hskLevel") == 6 && prefs.getInteger("cardsLevel") == 6) {
            prefs.putInteger("numCards", 2500);
        }

        // One flush persists both the bounds and the count; the listeners calling this method
        // flush their own edits before it.
        prefs.flush();

    }


    //================================================================================
    //Update labels
    //================================================================================

    private void updateCardsLabels(){

        // Only the number label of each count tile is rewritten, and only from hskLevel; the
        // values mirror setGameParams row for row, e.g. HSK 5 reads 10, 25, 50, 100, 600, 1200. An
        // hskLevel outside 1 to 6 keeps the 10 to 150 set by showHSKButtons.
        if (prefs.getInteger("hskLevel") == 1){

            cards1ButtonLabel2.setText("10");
            cards2ButtonLabel2.setText("20");
            cards3ButtonLabel2.setText("30");
            cards4ButtonLabel2.setText("50");
            cards5ButtonLabel2.setText("100");
            cards6ButtonLabel2.setText("150");

        } else if (prefs.getInteger("hskLevel") == 2){

            cards1ButtonLabel2.setText("10");
            cards2ButtonLabel2.setText("20");
            cards3ButtonLabel2.setText("30");
            cards4ButtonLabel2.setText("50");
            cards5ButtonLabel2.setText("100");
            cards6ButtonLabel2.setText("150");

        } else if (prefs.getInteger("hskLevel") == 3){

            cards1ButtonLabel2.setText("10");
            cards2ButtonLabel2.setText("25");
            cards3ButtonLabel2.setText("50");
            cards4ButtonLabel2.setText("100");
            cards5ButtonLabel2.setText("150");
            cards6ButtonLabel2.setText("300");

        } else if (prefs.getInteger("hskLevel") == 4){

            cards1ButtonLabel2.setText("10");
            cards2ButtonLabel2.setText("25");
            cards3ButtonLabel2.setText("50");
            cards4ButtonLabel2.setText("100");
            cards5ButtonLabel2.setText("300");
            cards6ButtonLabel2.setText("600");

        } else if (prefs.getInteger("hskLevel") == 5){

            cards1ButtonLabel2.setText("10");
            cards2ButtonLabel2.setText("25");
            cards3ButtonLabel2.setText("50");
            cards4ButtonLabel2.setText("100");
            cards5ButtonLabel2.setText("600");
            cards6ButtonLabel2.setText("1200");

        } else if (prefs.getInteger("hskLevel") == 6){

            cards1ButtonLabel2.setText("10");
            cards2ButtonLabel2.setText("25");
            cards3ButtonLabel2.setText("50");
            cards4ButtonLabel2.setText("100");
            cards5ButtonLabel2.setText("1000");
            cards6ButtonLabel2.setText("2500");

        }



    }










    //================================================================================
    //Fade Out the last three cards boxes
    //================================================================================


    private void fadeOutCards(){
        // Dims tiles 4 to 6 and their numbers to quarter alpha to mark them unavailable for a
        // single pack; touching them opens the info popup instead.
        cards4Button.setColor(1, 1, 1, 0.25f);
        cards5Button.setColor(1, 1, 1, 0.25f);
        cards6Button.setColor(1, 1, 1, 0.25f);
        cards4ButtonLabel2.setColor(1, 1, 1, 0.25f);
        cards5ButtonLabel2.setColor(1, 1, 1, 0.25f);
        cards6ButtonLabel2.setColor(1, 1, 1, 0.25f);

    }

    private void fadeInCards(){
        // Restores the 0.75 alpha the tiles were built with, and full opacity for their numbers.
        cards4Button.setColor(1, 1, 1, 0.75f);
        cards5Button.setColor(1, 1, 1, 0.75f);
        cards6Button.setColor(1, 1, 1, 0.75f);
        cards4ButtonLabel2.setColor(1, 1, 1, 1f);
        cards5ButtonLabel2.setColor(1, 1, 1, 1f);
        cards6ButtonLabel2.setColor(1, 1, 1, 1f);

    }





    //================================================================================
    //update current selected positions for Word Packs
    //================================================================================

    private void updateBorders(){

        if (prefs.getInteger("wordPack") == 1){
            // The arrow goes to the left of the selected tile, 15% of a pack tile's width before
            // its left edge, and is centered vertically on it. Packs 1 to 5 dim card levels 4 to 6
            // and only pack 6 shows them. A value outside 1 to 6 leaves the arrow and the fading
            // as they were.
            wordPackBorder.setPosition(wordPack1Button.getX() - wordPack1Button.getWidth() * 0.15f, wordPack1Button.getY() + wordPack1Button.getHeight()/2 - wordPackBorder.getHeight()/2);
            // Single packs fade out the last three cards boxes
            fadeOutCards();

        } else if (prefs.getInteger("wordPack") == 2) {
            wordPackBorder.setPosition(wordPack2Button.getX() - wordPack1Button.getWidth() * 0.15f, wordPack2Button.getY() + wordPack2Button.getHeight()/2 - wordPackBorder.getHeight()/2);
            fadeOutCards();

        } else if (prefs.getInteger("wordPack") == 3) {
            wordPackBorder.setPosition(wordPack3Button.getX() - wordPack1Button.getWidth() * 0.15f, wordPack3Button.getY() + wordPack3Button.getHeight()/2 - wordPackBorder.getHeight()/2);
            fadeOutCards();

        } else if (prefs.getInteger("wordPack") == 4) {
            wordPackBorder.setPosition(wordPack4Button.getX() - wordPack1Button.getWidth() * 0.15f, wordPack4Button.getY() + wordPack4Button.getHeight()/2 - wordPackBorder.getHeight()/2);
            fadeOutCards();

        } else if (prefs.getInteger("wordPack") == 5) {
            wordPackBorder.setPosition(wordPack5Button.getX() - wordPack1Button.getWidth() * 0.15f, wordPack5Button.getY() + wordPack5Button.getHeight()/2 - wordPackBorder.getHeight()/2);
            fadeOutCards();

        } else if (prefs.getInteger("wordPack") == 6) {
            wordPackBorder.setPosition(wordPack6Button.getX() - wordPack1Button.getWidth() * 0.15f, wordPack6Button.getY() + wordPack6Button.getHeight()/2 - wordPackBorder.getHeight()/2);
            // Show all cards boxes
            fadeInCards();

        }

        //update current selected position for number of cards

        if (prefs.getInteger("cardsLevel") == 1){
            // The card arrow follows cardsLevel the same way, also offset by the first pack tile's
            // width.
            cardsBorder.setPosition(cards1Button.getX() - wordPack1Button.getWidth() * 0.15f, cards1Button.getY() + cards1Button.getHeight()/2 - cardsBorder.getHeight()/2);

        } else if (prefs.getInteger("cardsLevel") == 2) {
            cardsBorder.setPosition(cards2Button.getX() - wordPack1Button.getWidth() * 0.15f, cards2Button.getY() + cards2Button.getHeight()/2 - cardsBorder.getHeight()/2);

        } else if (prefs.getInteger("cardsLevel") == 3) {
            cardsBorder.setPosition(cards3Button.getX() - wordPack1Button.getWidth() * 0.15f, cards3Button.getY() + cards3Button.getHeight()/2 - cardsBorder.getHeight()/2);

        } else if (prefs.getInteger("cardsLevel") == 4) {
            cardsBorder.setPosition(cards4Button.getX() - wordPack1Button.getWidth() * 0.15f, cards4Button.getY() + cards4Button.getHeight()/2 - cardsBorder.getHeight()/2);

        } else if (prefs.getInteger("cardsLevel") == 5) {
            cardsBorder.setPosition(cards5Button.getX() - wordPack1Button.getWidth() * 0.15f, cards5Button.getY() + cards5Button.getHeight()/2 - cardsBorder.getHeight()/2);

        } else if (prefs.getInteger("cardsLevel") == 6) {
            cardsBorder.setPosition(cards6Button.getX() - wordPack1Button.getWidth() * 0.15f, cards6Button.getY() + cards6Button.getHeight()/2 - cardsBorder.getHeight()/2);

        }


    }

    //================================================================================
    // Touch Events
    //================================================================================


    private void touches() {

        //Start Quiz

        playButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Ignored while the more-apps popup is open. Pack 1 is always playable; any other
                // pack needs isRegistered2, otherwise the purchase popup opens instead of the
                // game.
                if (state == normalState) {


                    if (!prefs.getBoolean("isRegistered2") && !(prefs.getInteger("wordPack") == 1)) {
                        playSound(10);
                        showPurchase();

                    } else {
                        characterTypeButton.addAction(Actions.sequence(Actions.color(new Color(0.7f, 0.7f, 0.7f, 1), 0f),
                                Actions.delay(0.05f),
                                Actions.color(new Color(1, 1, 1, 0.9f), 0)));
                        playSound(9);

                        // Starts a quiz with the bounds and card count setGameParams last stored
                        // when the selections were made.
                        game.setScreen(new GameScreen(game));
                    }
                }

                // Returning false leaves the touch unclaimed; each listener in this method acts on
                // press rather than on release.
                return false;
            }
        });


        // Toggle between Character Type

        characterTypeButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                characterTypeButton.addAction(Actions.sequence(Actions.color(new Color(0.7f, 0.7f, 0.7f, 1), 0f),
                        Actions.delay(0.05f),
                        Actions.color(new Color(1, 1, 1, 0.9f), 0)));
                            // Flips traditionalOn, persists it at once and redraws the indicator,
                            // so the choice survives a restart.
                            if (!traditionalOn) {
                                traditionalOn = true;

                            } else {
                                traditionalOn = false;

                            }

                            prefs.putBoolean("traditionalOn", traditionalOn);
                            prefs.flush();
                            updateCharacterType();


                playSound(10);


                return false;
            }
        });


        // Show HSK Chart

        hskChartButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Press flash: grey at once, back to this button's cyan tint 0.05 s later.
                hskChartButton.addAction(Actions.sequence(Actions.color(new Color(0.7f, 0.7f, 0.7f, 1), 0f),
                        Actions.delay(0.05f),
                        Actions.color(new Color(0.5f, 1f, 1, 0.9f), 0)));
                showHSKChart();
                playSound(10);


                return false;
            }
        });

        // Show Your Stats

        statsButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                statsButton.addAction(Actions.sequence(Actions.color(new Color(0.7f, 0.7f, 0.7f, 1), 0f),
                        Actions.delay(0.05f),
                        Actions.color(new Color(0.5f, 1f, 1, 0.9f), 0)));
                showStats();
                playSound(10);


                return false;
            }
        });

        // Unlock All Options

        unlockAllButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                playSound(10);


                // Starts the purchase flow directly, without the popup; this screen learns of the
                // result only through the isRegistered2 flag that buyTimer polls.
                HSKHero.purchaseServices.initiatePurchase();


                return false;
            }
        });

        // Show More Apps popup
        moreAppsButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Keeps a second more-apps popup from opening over the first; the click sound
                // plays either way.
                if (state == normalState){

                    showMoreAppsPopup();

                }

                playSound(10);
                return false;
            }
        });



        // Choose Word Packs

        wordPack1Button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                wordPack1Button.addAction(Actions.sequence(Actions.color(new Color(0.7f,0.7f,0.7f,1), 0f),
                        Actions.delay(0.05f),
                        Actions.color(new Color(1,1,1,0.9f), 0)));

                // Single packs allow card levels 1 to 3 only, so a stored level of 4 or more is
                // lowered to 3. E.g. level 5 with pack 6, then pack 1: the level becomes 3, the
                // arrow moves to the third tile and, for HSK 1, numCards becomes 30. The all-packs
                // button clamps the same way.
                if (prefs.getInteger("cardsLevel") >= 4) {
                    prefs.putInteger("cardsLevel", 3);

                }
                playSound(6);
                // Packs can be chosen even while locked; the lock is enforced only when play is
                // pressed.
                prefs.putInteger("wordPack", 1);
                prefs.flush();
                // Redraw the arrows and count labels, then recompute bounds and card count from
                // the new selection.
                updateBorders();
                updateCardsLabels();
                setGameParams();

                return false;
            }
        });
        wordPack2Button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                wordPack2Button.addAction(Actions.sequence(Actions.color(new Color(0.7f,0.7f,0.7f,1), 0f),
                        Actions.delay(0.05f),
                        Actions.color(new Color(1,1,1,0.9f), 0)));


                // Same clamp as pack 1 before storing pack 2.
                if (prefs.getInteger("cardsLevel") >= 4) {
                    prefs.putInteger("cardsLevel", 3);

                }
                playSound(6);
                prefs.putInteger("wordPack", 2);
                prefs.flush();
                updateBorders();
                updateCardsLabels();
                setGameParams();

                return false;
            }
        });
        wordPack3Button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                wordPack3Button.addAction(Actions.sequence(Actions.color(new Color(0.7f,0.7f,0.7f,1), 0f),
                        Actions.delay(0.05f),
                        Actions.color(new Color(1,1,1,0.9f), 0)));


                // Same clamp and redraw as pack 1, storing pack 3, whose words run 61 to 90.
                if (prefs.getInteger("cardsLevel") >= 4) {
                    prefs.putInteger("cardsLevel", 3);

                }
                playSound(6);
                prefs.putInteger("wordPack", 3);
                prefs.flush();
                updateBorders();
                updateCardsLabels();
                setGameParams();

                return false;
            }
        });
        wordPack4Button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                wordPack4Button.addAction(Actions.sequence(Actions.color(new Color(0.7f,0.7f,0.7f,1), 0f),
                        Actions.delay(0.05f),
                        Actions.color(new Color(1,1,1,0.9f), 0)));


                // Same steps, storing pack 4, words 91 to 120.
                if (prefs.getInteger("cardsLevel") >= 4) {
                    prefs.putInteger("cardsLevel", 3);

                }
                playSound(6);
                prefs.putInteger("wordPack", 4);
                prefs.flush();
                updateBorders();
                updateCardsLabels();
                setGameParams();

                return false;
            }
        });
        wordPack5Button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                wordPack5Button.addAction(Actions.sequence(Actions.color(new Color(0.7f,0.7f,0.7f,1), 0f),
                        Actions.delay(0.05f),
                        Actions.color(new Color(1,1,1,0.9f), 0)));


                // Same steps, storing pack 5, words 121 to 150.
                if (prefs.getInteger("cardsLevel") >= 4) {
                    prefs.putInteger("cardsLevel", 3);

                }
                playSound(6);
                prefs.putInteger("wordPack", 5);
                prefs.flush();
                updateBorders();
                updateCardsLabels();
                setGameParams();

                return false;
            }
        });
        wordPack6Button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                wordPack6Button.addAction(Actions.sequence(Actions.color(new Color(0.7f,0.7f,0.7f,1), 0f),
                        Actions.delay(0.05f),
                        Actions.color(new Color(1,1,1,0.9f), 0)));


                // Choosing all packs also drops the level to 3, although updateBorders then shows
                // tiles 4 to 6 at full strength for this pack.
                if (prefs.getInteger("cardsLevel") >= 4) {
                    prefs.putInteger("cardsLevel", 3);

                }
                playSound(6);
                prefs.putInteger("wordPack", 6);
                prefs.flush();
                updateBorders();
                updateCardsLabels();
                setGameParams();

                return false;
            }
        });

        // Choose Number of Cards

        cards1Button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                cards1Button.addAction(Actions.sequence(Actions.color(new Color(0.7f,0.7f,0.7f,1), 0f),
                        Actions.delay(0.05f),
                        Actions.color(new Color(1,1,1,0.9f), 0)));

                // Levels 1 to 3 are allowed with any pack. The count labels need no update because
                // they depend only on hskLevel.
                playSound(6);
                prefs.putInteger("cardsLevel", 1);
                prefs.flush();
                updateBorders();
                setGameParams();
                return false;
            }
        });
        cards2Button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                cards2Button.addAction(Actions.sequence(Actions.color(new Color(0.7f,0.7f,0.7f,1), 0f),
                        Actions.delay(0.05f),
                        Actions.color(new Color(1,1,1,0.9f), 0)));

                playSound(6);
                // Stores level 2; for HSK 1 setGameParams then writes 20 cards, for HSK 3 to 6 it
                // writes 25.
                prefs.putInteger("cardsLevel", 2);
                prefs.flush();
                updateBorders();
                setGameParams();
                return false;
            }
        });
        cards3Button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                cards3Button.addAction(Actions.sequence(Actions.color(new Color(0.7f,0.7f,0.7f,1), 0f),
                        Actions.delay(0.05f),
                        Actions.color(new Color(1,1,1,0.9f), 0)));

                playSound(6);
                // Stores level 3, the highest level a single pack allows; for HSK 1 this gives 30
                // cards.
                prefs.putInteger("cardsLevel", 3);
                prefs.flush();
                updateBorders();
                setGameParams();
                return false;
            }
        });

        cards4Button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Level 4 needs the all-packs choice (wordPack 6); with a single pack the info
                // popup opens and nothing is stored.
                if (prefs.getInteger("wordPack") < 6){
                    playSound(6);
                    showInfo();

                } else {
                    // Allowed path: flash, store level 4 and recompute, giving 50 cards for HSK 1
                    // or 100 for HSK 3 and above.
                    cards4Button.addAction(Actions.sequence(Actions.color(new Color(0.7f, 0.7f, 0.7f, 1), 0f),
                            Actions.delay(0.05f),
                            Actions.color(new Color(1, 1, 1, 0.9f), 0)));

                    playSound(6);
                    prefs.putInteger("cardsLevel", 4);
                    prefs.flush();
                    updateBorders();
                    setGameParams();
                }
                return false;
            }
        });

        cards5Button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Same rule as level 4: with a single pack only the info popup opens.
                if (prefs.getInteger("wordPack") < 6) {

                    playSound(6);
                    showInfo();
                } else {
                    cards5Button.addAction(Actions.sequence(Actions.color(new Color(0.7f, 0.7f, 0.7f, 1), 0f),
                            Actions.delay(0.05f),
                            Actions.color(new Color(1, 1, 1, 0.9f), 0)));

                    playSound(6);
                    // Stores level 5, e.g. 100 cards for HSK 1 and 1000 for HSK 6.
                    prefs.putInteger("cardsLevel", 5);
                    prefs.flush();
                    updateBorders();
                    setGameParams();
                }
                return false;
            }
        });

        cards6Button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Same rule as level 4: with a single pack only the info popup opens.
                if (prefs.getInteger("wordPack") < 6) {

                    playSound(6);
                    showInfo();
                } else {
                    cards6Button.addAction(Actions.sequence(Actions.color(new Color(0.7f, 0.7f, 0.7f, 1), 0f),
                            Actions.delay(0.05f),
                            Actions.color(new Color(1, 1, 1, 0.9f), 0)));

                    playSound(6);
                    // Stores level 6, the largest count, e.g. 150 for HSK 1 and 2500 for HSK 6.
                    prefs.putInteger("cardsLevel", 6);
                    prefs.flush();
                    updateBorders();
                    setGameParams();
                }

                return false;
            }
        });






    }








    private void showJumpingBirds() {
        // Eight birds spaced 12% of the width apart starting at 8%, so their centers run from 8%
        // to 92%, all at 20% of the height; image names run bird_1 to bird_8.
        jumpingBirds = new BaseActor[8];
        for (int i = 0; i < 8; i++) {
            jumpingBirds[i] = new BaseActor();
            jumpingBirds[i].setTexture(new Texture(Gdx.files.internal("birds/bird_" + (i + 1) + ".png")));

            jumpingBirds[i].setPosition(viewport.getWorldWidth() * 0.08f + viewport.getWorldWidth() * 0.12f * i - jumpingBirds[i].getWidth() / 2, viewport.getWorldHeight() * 0.20f - jumpingBirds[i].getHeight() / 2);
            mainStage.addActor(jumpingBirds[i]);
            // Origin at the bottom center so the squash stretches up from the feet.
            jumpingBirds[i].setOrigin(jumpingBirds[i].getWidth() / 2, 0);
            // Each bird starts invisible and fades in after 1 s; because the timer skips birds
            // that still have actions, none can jump until its fade-in ends.
            jumpingBirds[i].addAction(Actions.sequence(Actions.fadeOut(0), Actions.delay(1), Actions.fadeIn(0.5f)));
        }

        // After 0.5 s, one random bird is tried every 0.2 s; a bird still moving is skipped so
        // jumps never overlap.
        jumpTimer = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {


                Random generator = new Random();
                int randBird = generator.nextInt(8);

                if (!jumpingBirds[randBird].hasActions()) {
                    // Squash for 0.1 s, restore, rise half the bird's width in 0.4 s, then fall
                    // the same distance with a bounce over 0.7 s; the two moves cancel, so each
                    // bird lands where it started.
                    jumpingBirds[randBird].addAction(Actions.sequence(
                            Actions.scaleTo(1.1f, 0.9f, 0.1f),
                            Actions.scaleTo(1f, 1f, 0.1f),
                            Actions.moveBy(0, jumpingBirds[randBird].getWidth() / 2, 0.4f, Interpolation.exp5Out),
                            Actions.moveBy(0, -jumpingBirds[randBird].getWidth() / 2, 0.7f, Interpolation.bounceOut)

                    ));

                }

            }
        }, 0.5f, 0.2f);

    }


    /**
     * Nothing runs per frame here; changes come from the listeners and the polling timers.
     */
    @Override
    public void update(float dt) {

    }


    //================================================================================
    // Word Pack and Cards Choice Buttons Setup
    //================================================================================

    private void showHSKButtons(){

        // Rows are centered at 80%, 71%, 62%, 53%, 44% and 35% of the height, nine percent apart;
        // packs sit at 20% and card counts at 80% of the width, so row n of both columns lines up.
        wordPack1Button.setTexture(new Texture(Gdx.files.internal("buttons/tilewide_color1.png")));
        wordPack1Button.setPosition(viewport.getWorldWidth() * 0.2f - wordPack1Button.getWidth() / 2, viewport.getWorldHeight() * 0.80f - wordPack1Button.getHeight() / 2);
        wordPack1Button.setColor(1, 1, 1,0.75f);
        mainStage.addActor(wordPack1Button);

        Label chooseLevelLabel = new Label("Choose Word Pack", buttonSmallBlackStyle);
        chooseLevelLabel.setAlignment(Align.center);
        // The heading sits above the first tile: 2.5 half-heights puts it at 125% of the tile
        // height.
        chooseLevelLabel.setPosition(wordPack1Button.getX() + wordPack1Button.getWidth() / 2 - chooseLevelLabel.getWidth() / 2, wordPack1Button.getY() + wordPack1Button.getHeight() / 2 * 2.5f - chooseLevelLabel.getHeight() / 2);
        chooseLevelLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(chooseLevelLabel);

        wordPack1ButtonLabel1 = new Label("Pack 1", newButtonStyle);
        wordPack1ButtonLabel1.setAlignment(Align.center);
        // Captions at 1.35 and 0.65 half-heights, i.e. 67.5% and 32.5% of the tile height.
        wordPack1ButtonLabel1.setPosition(wordPack1Button.getX() + wordPack1Button.getWidth() / 2 - wordPack1ButtonLabel1.getWidth() / 2, wordPack1Button.getY() + wordPack1Button.getHeight() / 2 * 1.35f - wordPack1ButtonLabel1.getHeight() / 2);
        wordPack1ButtonLabel1.setTouchable(Touchable.disabled);
        mainStage.addActor(wordPack1ButtonLabel1);

        wordPack1ButtonLabel2 = new Label("30 Words", newButtonStyle);
        wordPack1ButtonLabel2.setAlignment(Align.center);
        wordPack1ButtonLabel2.setPosition(wordPack1Button.getX() + wordPack1Button.getWidth() / 2 - wordPack1ButtonLabel2.getWidth() / 2, wordPack1Button.getY() + wordPack1Button.getHeight() / 2 * 0.65f - wordPack1ButtonLabel2.getHeight() / 2);
        wordPack1ButtonLabel2.setTouchable(Touchable.disabled);
        mainStage.addActor(wordPack1ButtonLabel2);


        wordPack2Button.setTexture(new Texture(Gdx.files.internal("buttons/tilewide_color2.png")));
        wordPack2Button.setPosition(viewport.getWorldWidth() * 0.2f - wordPack2Button.getWidth() / 2, viewport.getWorldHeight() * 0.71f - wordPack2Button.getHeight() / 2);
        wordPack2Button.setColor(1, 1, 1,0.75f);
        mainStage.addActor(wordPack2Button);

        wordPack2ButtonLabel1 = new Label("Pack 2", newButtonStyle);
        wordPack2ButtonLabel1.setAlignment(Align.center);
        wordPack2ButtonLabel1.setPosition(wordPack2Button.getX() + wordPack2Button.getWidth() / 2 - wordPack2ButtonLabel1.getWidth() / 2, wordPack2Button.getY() + wordPack2Button.getHeight() / 2 * 1.35f - wordPack2ButtonLabel1.getHeight() / 2);
        wordPack2ButtonLabel1.setTouchable(Touchable.disabled);
        mainStage.addActor(wordPack2ButtonLabel1);

        wordPack2ButtonLabel2 = new Label("30 Words", newButtonStyle);
        wordPack2ButtonLabel2.setAlignment(Align.center);
        wordPack2ButtonLabel2.setPosition(wordPack2Button.getX() + wordPack2Button.getWidth() / 2 - wordPack2ButtonLabel2.getWidth() / 2, wordPack2Button.getY() + wordPack2Button.getHeight() / 2 * 0.65f - wordPack2ButtonLabel2.getHeight() / 2);
        wordPack2ButtonLabel2.setTouchable(Touchable.disabled);
        mainStage.addActor(wordPack2ButtonLabel2);

        lock2Image.setTexture(new Texture(Gdx.files.internal("misc/lock.png")));
        // The lock's right and top edges line up with the tile's right and top edges, worked out
        // from the tile's center row.
        lock2Image.setPosition(viewport.getWorldWidth() * 0.2f + wordPack2Button.getWidth()/2 - lock2Image.getWidth(),
                viewport.getWorldHeight() * 0.71f + wordPack2Button.getHeight()/2 - lock2Image.getHeight());
        lock2Image.setColor(1,1,1,1);
        lock2Image.setTouchable(Touchable.disabled);
        mainStage.addActor(lock2Image);
        // Hidden at build time if already registered; when registration arrives later, buyTimer
        // hides the locks through setBottomPositionsForRegistered.
        if (prefs.getBoolean("isRegistered2")) {
            lock2Image.setVisible(false);
        }

        wordPack3Button.setTexture(new Texture(Gdx.files.internal("buttons/tilewide_color3.png")));
        wordPack3Button.setPosition(viewport.getWorldWidth() * 0.2f - wordPack3Button.getWidth() / 2, viewport.getWorldHeight() * 0.62f - wordPack3Button.getHeight() / 2);
        wordPack3Button.setColor(1, 1, 1,0.75f);
        mainStage.addActor(wordPack3Button);

        wordPack3ButtonLabel1 = new Label("Pack 3", newButtonStyle);
        wordPack3ButtonLabel1.setAlignment(Align.center);
        wordPack3ButtonLabel1.setPosition(wordPack3Button.getX() + wordPack3Button.getWidth() / 2 - wordPack3ButtonLabel1.getWidth() / 2, wordPack3Button.getY() + wordPack3Button.getHeight() / 2 * 1.35f - wordPack3ButtonLabel1.getHeight() / 2);
        wordPack3ButtonLabel1.setTouchable(Touchable.disabled);
        mainStage.addActor(wordPack3ButtonLabel1);

        wordPack3ButtonLabel2 = new Label("30 Words", newButtonStyle);
        wordPack3ButtonLabel2.setAlignment(Align.center);
        wordPack3ButtonLabel2.setPosition(wordPack3Button.getX() + wordPack3Button.getWidth() / 2 - wordPack3ButtonLabel2.getWidth() / 2, wordPack3Button.getY() + wordPack3Button.getHeight() / 2 * 0.65f - wordPack3ButtonLabel2.getHeight() / 2);
        wordPack3ButtonLabel2.setTouchable(Touchable.disabled);
        mainStage.addActor(wordPack3ButtonLabel2);

        lock3Image.setTexture(new Texture(Gdx.files.internal("misc/lock.png")));
        lock3Image.setPosition(viewport.getWorldWidth() * 0.2f + wordPack3Button.getWidth()/2 - lock3Image.getWidth(),
                viewport.getWorldHeight() * 0.62f + wordPack3Button.getHeight()/2 - lock3Image.getHeight());
        lock3Image.setColor(1,1,1,1);
        lock3Image.setTouchable(Touchable.disabled);
        mainStage.addActor(lock3Image);
        if (prefs.getBoolean("isRegistered2")) {
            lock3Image.setVisible(false);
        }


        wordPack4Button.setTexture(new Texture(Gdx.files.internal("buttons/tilewide_color4.png")));
        wordPack4Button.setPosition(viewport.getWorldWidth() * 0.2f - wordPack4Button.getWidth() / 2, viewport.getWorldHeight() * 0.53f - wordPack4Button.getHeight() / 2);
        wordPack4Button.setColor(1, 1, 1,0.75f);
        mainStage.addActor(wordPack4Button);

        wordPack4ButtonLabel1 = new Label("Pack 4", newButtonStyle);
        wordPack4ButtonLabel1.setAlignment(Align.center);
        wordPack4ButtonLabel1.setPosition(wordPack4Button.getX() + wordPack4Button.getWidth() / 2 - wordPack4ButtonLabel1.getWidth() / 2, wordPack4Button.getY() + wordPack4Button.getHeight() / 2 * 1.35f - wordPack4ButtonLabel1.getHeight() / 2);
        wordPack4ButtonLabel1.setTouchable(Touchable.disabled);
        mainStage.addActor(wordPack4ButtonLabel1);

        wordPack4ButtonLabel2 = new Label("30 Words", newButtonStyle);
        wordPack4ButtonLabel2.setAlignment(Align.center);
        wordPack4ButtonLabel2.setPosition(wordPack4Button.getX() + wordPack4Button.getWidth() / 2 - wordPack4ButtonLabel2.getWidth() / 2, wordPack4Button.getY() + wordPack4Button.getHeight() / 2 * 0.65f - wordPack4ButtonLabel2.getHeight() / 2);
        wordPack4ButtonLabel2.setTouchable(Touchable.disabled);
        mainStage.addActor(wordPack4ButtonLabel2);

        lock4Image.setTexture(new Texture(Gdx.files.internal("misc/lock.png")));
        lock4Image.setPosition(viewport.getWorldWidth() * 0.2f + wordPack4Button.getWidth()/2 - lock3Image.getWidth(),
                viewport.getWorldHeight() * 0.53f + wordPack3Button.getHeight()/2 - lock3Image.getHeight());
        lock4Image.setColor(1,1,1,1);
        lock4Image.setTouchable(Touchable.disabled);
        mainStage.addActor(lock4Image);
        if (prefs.getBoolean("isRegistered2")) {
            lock4Image.setVisible(false);
        }



        wordPack5Button.setTexture(new Texture(Gdx.files.internal("buttons/tilewide_color5.png")));
        wordPack5Button.setPosition(viewport.getWorldWidth() * 0.2f - wordPack5Button.getWidth() / 2, viewport.getWorldHeight() * 0.44f - wordPack5Button.getHeight() / 2);
        wordPack5Button.setColor(1, 1, 1,0.75f);
        mainStage.addActor(wordPack5Button);

        wordPack5ButtonLabel1 = new Label("Pack 5", newButtonStyle);
        wordPack5ButtonLabel1.setAlignment(Align.center);
        wordPack5ButtonLabel1.setPosition(wordPack5Button.getX() + wordPack5Button.getWidth() / 2 - wordPack5ButtonLabel1.getWidth() / 2, wordPack5Button.getY() + wordPack5Button.getHeight() / 2 * 1.35f - wordPack5ButtonLabel1.getHeight() / 2);
        wordPack5ButtonLabel1.setTouchable(Touchable.disabled);
        mainStage.addActor(wordPack5ButtonLabel1);

        wordPack5ButtonLabel2 = new Label("30 Words", newButtonStyle);
        wordPack5ButtonLabel2.setAlignment(Align.center);
        wordPack5ButtonLabel2.setPosition(wordPack5Button.getX() + wordPack5Button.getWidth() / 2 - wordPack5ButtonLabel2.getWidth() / 2, wordPack5Button.getY() + wordPack5Button.getHeight() / 2 * 0.65f - wordPack5ButtonLabel2.getHeight() / 2);
        wordPack5ButtonLabel2.setTouchable(Touchable.disabled);
        mainStage.addActor(wordPack5ButtonLabel2);

        lock5Image.setTexture(new Texture(Gdx.files.internal("misc/lock.png")));
        lock5Image.setPosition(viewport.getWorldWidth() * 0.2f + wordPack5Button.getWidth()/2 - lock3Image.getWidth(),
                viewport.getWorldHeight() * 0.44f + wordPack3Button.getHeight()/2 - lock3Image.getHeight());
        lock5Image.setColor(1,1,1,1);
        lock5Image.setTouchable(Touchable.disabled);
        mainStage.addActor(lock5Image);
        if (prefs.getBoolean("isRegistered2")) {
            lock5Image.setVisible(false);
        }


        wordPack6Button.setTexture(new Texture(Gdx.files.internal("buttons/tilewide_color6.png")));
        wordPack6Button.setPosition(viewport.getWorldWidth() * 0.2f - wordPack6Button.getWidth() / 2, viewport.getWorldHeight() * 0.35f - wordPack6Button.getHeight() / 2);
        wordPack6Button.setColor(1, 1, 1,0.75f);
        mainStage.addActor(wordPack6Button);

        wordPack6ButtonLabel1 = new Label("All Packs", newButtonStyle);
        wordPack6ButtonLabel1.setAlignment(Align.center);
        wordPack6ButtonLabel1.setPosition(wordPack6Button.getX() + wordPack6Button.getWidth() / 2 - wordPack6ButtonLabel1.getWidth() / 2, wordPack6Button.getY() + wordPack6Button.getHeight() / 2 * 1.35f - wordPack6ButtonLabel1.getHeight() / 2);
        wordPack6ButtonLabel1.setTouchable(Touchable.disabled);
        mainStage.addActor(wordPack6ButtonLabel1);

        wordPack6ButtonLabel2 = new Label("150 Words", newButtonStyle);
        wordPack6ButtonLabel2.setAlignment(Align.center);
        wordPack6ButtonLabel2.setPosition(wordPack6Button.getX() + wordPack6Button.getWidth() / 2 - wordPack6ButtonLabel2.getWidth() / 2, wordPack6Button.getY() + wordPack6Button.getHeight() / 2 * 0.65f - wordPack6ButtonLabel2.getHeight() / 2);
        wordPack6ButtonLabel2.setTouchable(Touchable.disabled);
        mainStage.addActor(wordPack6ButtonLabel2);

        lock6Image.setTexture(new Texture(Gdx.files.internal("misc/lock.png")));
        lock6Image.setPosition(viewport.getWorldWidth() * 0.2f + wordPack6Button.getWidth()/2 - lock3Image.getWidth(),
                viewport.getWorldHeight() * 0.35f + wordPack3Button.getHeight()/2 - lock3Image.getHeight());
        lock6Image.setColor(1,1,1,1);
        lock6Image.setTouchable(Touchable.disabled);
        mainStage.addActor(lock6Image);
        if (prefs.getBoolean("isRegistered2")) {
            lock6Image.setVisible(false);
        }


        //show cards choice boxes
        //====================================================================
        //====================================================================
        //====================================================================


        cards1Button.setTexture(new Texture(Gdx.files.internal("buttons/tilewide_color3.png")));
        cards1Button.setPosition(viewport.getWorldWidth() * 0.8f - cards1Button.getWidth() / 2, viewport.getWorldHeight() * 0.8f - cards1Button.getHeight() / 2);
        cards1Button.setColor(1, 1, 1,0.75f);
        mainStage.addActor(cards1Button);

        Label chooseCardsLabel = new Label("Choose # of Cards", buttonSmallBlackStyle);
        chooseCardsLabel.setAlignment(Align.center);
        chooseCardsLabel.setPosition(cards1Button.getX() + cards1Button.getWidth() / 2 - chooseCardsLabel.getWidth() / 2, cards1Button.getY() + cards1Button.getHeight() / 2 * 2.5f - chooseCardsLabel.getHeight() / 2);
        chooseCardsLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(chooseCardsLabel);

        // Starting counts; updateCardsLabels rewrites them for the stored hskLevel at the end of
        // create.
        cards1ButtonLabel2 = new Label("" + 10, hskWordStyle);
        cards1ButtonLabel2.setAlignment(Align.center);
        cards1ButtonLabel2.setPosition(cards1Button.getX() + cards1Button.getWidth() / 2 - cards1ButtonLabel2.getWidth() / 2, cards1Button.getY() + cards1Button.getHeight() / 2 - cards1ButtonLabel2.getHeight() / 2);
        cards1ButtonLabel2.setTouchable(Touchable.disabled);
        mainStage.addActor(cards1ButtonLabel2);


        cards2Button.setTexture(new Texture(Gdx.files.internal("buttons/tilewide_color3.png")));
        cards2Button.setPosition(viewport.getWorldWidth() * 0.8f - cards2Button.getWidth() / 2, viewport.getWorldHeight() * 0.71f - cards2Button.getHeight() / 2);
        cards2Button.setColor(1, 1, 1,0.75f);
        mainStage.addActor(cards2Button);

        cards2ButtonLabel2 = new Label("" + 20, hskWordStyle);
        cards2ButtonLabel2.setAlignment(Align.center);
        cards2ButtonLabel2.setPosition(cards2Button.getX() + cards2Button.getWidth() / 2 - cards2ButtonLabel2.getWidth() / 2, cards2Button.getY() + cards2Button.getHeight() / 2 - cards2ButtonLabel2.getHeight() / 2);
        cards2ButtonLabel2.setTouchable(Touchable.disabled);
        mainStage.addActor(cards2ButtonLabel2);

        cards3Button.setTexture(new Texture(Gdx.files.internal("buttons/tilewide_color3.png")));
        cards3Button.setPosition(viewport.getWorldWidth() * 0.8f - cards3Button.getWidth() / 2, viewport.getWorldHeight() * 0.62f - cards3Button.getHeight() / 2);
        cards3Button.setColor(1, 1, 1,0.75f);
        mainStage.addActor(cards3Button);

        cards3ButtonLabel2 = new Label("" + 30, hskWordStyle);
        cards3ButtonLabel2.setAlignment(Align.center);
        cards3ButtonLabel2.setPosition(cards3Button.getX() + cards3Button.getWidth() / 2 - cards3ButtonLabel2.getWidth() / 2, cards3Button.getY() + cards3Button.getHeight() / 2 - cards3ButtonLabel2.getHeight() / 2);
        cards3ButtonLabel2.setTouchable(Touchable.disabled);
        mainStage.addActor(cards3ButtonLabel2);

        cards4Button.setTexture(new Texture(Gdx.files.internal("buttons/tilewide_color3.png")));
        cards4Button.setPosition(viewport.getWorldWidth() * 0.8f - cards4Button.getWidth() / 2, viewport.getWorldHeight() * 0.53f - cards4Button.getHeight() / 2);
        cards4Button.setColor(1, 1, 1,0.75f);
        mainStage.addActor(cards4Button);

        cards4ButtonLabel2 = new Label("" + 50, hskWordStyle);
        cards4ButtonLabel2.setAlignment(Align.center);
        cards4ButtonLabel2.setPosition(cards4Button.getX() + cards4Button.getWidth() / 2 - cards4ButtonLabel2.getWidth() / 2, cards4Button.getY() + cards4Button.getHeight() / 2 - cards4ButtonLabel2.getHeight() / 2);
        cards4ButtonLabel2.setTouchable(Touchable.disabled);
        mainStage.addActor(cards4ButtonLabel2);


        cards5Button.setTexture(new Texture(Gdx.files.internal("buttons/tilewide_color3.png")));
        cards5Button.setPosition(viewport.getWorldWidth() * 0.8f - cards5Button.getWidth() / 2, viewport.getWorldHeight() * 0.44f - cards5Button.getHeight() / 2);
        cards5Button.setColor(1, 1, 1,0.75f);
        mainStage.addActor(cards5Button);

        cards5ButtonLabel2 = new Label("" + 100, hskWordStyle);
        cards5ButtonLabel2.setAlignment(Align.center);
        cards5ButtonLabel2.setPosition(cards5Button.getX() + cards5Button.getWidth() / 2 - cards5ButtonLabel2.getWidth() / 2, cards5Button.getY() + cards5Button.getHeight() / 2 - cards5ButtonLabel2.getHeight() / 2);
        cards5ButtonLabel2.setTouchable(Touchable.disabled);
        mainStage.addActor(cards5ButtonLabel2);


        cards6Button.setTexture(new Texture(Gdx.files.internal("buttons/tilewide_color3.png")));
        cards6Button.setPosition(viewport.getWorldWidth() * 0.8f - cards6Button.getWidth() / 2, viewport.getWorldHeight() * 0.35f - cards6Button.getHeight() / 2);
        cards6Button.setColor(1, 1, 1,0.75f);
        mainStage.addActor(cards6Button);

        cards6ButtonLabel2 = new Label("" + 150, hskWordStyle);
        cards6ButtonLabel2.setAlignment(Align.center);
        cards6ButtonLabel2.setPosition(cards6Button.getX() + cards6Button.getWidth() / 2 - cards6ButtonLabel2.getWidth() / 2, cards6Button.getY() + cards6Button.getHeight() / 2 - cards6ButtonLabel2.getHeight() / 2);
        cards6ButtonLabel2.setTouchable(Touchable.disabled);
        mainStage.addActor(cards6ButtonLabel2);

        // Both arrows are added last so they draw above the tiles; updateBorders gives them their
        // positions.
        wordPackBorder = new BaseActor();
        wordPackBorder.setTexture(new Texture(Gdx.files.internal("misc/green_arrow.png")));
        mainStage.addActor(wordPackBorder);

        cardsBorder = new BaseActor();
        cardsBorder.setTexture(new Texture(Gdx.files.internal("misc/green_arrow.png")));
        mainStage.addActor(cardsBorder);


    }

    //================================================================================
    // Update Characters between Traditional and Simplified
    //================================================================================

    private void updateCharacterType() {
        // Exactly one of the two character images is shown, and the caption matches traditionalOn.
        if (!traditionalOn) {
            characterTypeTraditionalImage.setVisible(false);
            characterTypeSimplifiedImage.setVisible(true);
            whichCharacterTypeLabel.setText("Simplified");

        } else {
            characterTypeTraditionalImage.setVisible(true);
            characterTypeSimplifiedImage.setVisible(false);
            whichCharacterTypeLabel.setText("Traditional");
        }
    }


    private void showHSKChart(){
        // Full-screen white layer at 80% alpha, added after the menu so it draws over it; the
        // chart image, OK button and label are added after it.
        whiteDot = new BaseActor();
        whiteDot.setTexture(new Texture(Gdx.files.internal("misc/whitedot.png")));
        whiteDot.setSize(viewport.getWorldWidth(), viewport.getWorldHeight());
        whiteDot.setColor(1, 1, 1, 0.8f);
        whiteDot.setPosition(viewport.getWorldWidth() * 0.5f - whiteDot.getWidth() / 2,viewport.getWorldHeight() * 0.5f - whiteDot.getHeight()/2);
        mainStage.addActor(whiteDot);

        chartPopup = new BaseActor();
        chartPopup.setTexture(new Texture(Gdx.files.internal("popups/hsk_chart.png")));

        chartPopup.setPosition(viewport.getWorldWidth() * 0.5f - chartPopup.getWidth() / 2,viewport.getWorldHeight() * 0.6f - chartPopup.getHeight()/2);
        mainStage.addActor(chartPopup);

        okButton = new BaseActor();
        okButton.setTexture(new Texture(Gdx.files.internal("buttons/red_button.png")));
        okButton.setPosition(viewport.getWorldWidth() * 0.5f - okButton.getWidth() / 2,viewport.getWorldHeight() * 0.22f - okButton.getHeight()/2);
        mainStage.addActor(okButton);

        okLabel = new Label("OK", buttonWhiteStyle);
        okLabel.setAlignment(Align.center);
        okLabel.setPosition(okButton.getX() + okButton.getWidth() / 2 - okLabel.getWidth() / 2, okButton.getY() + okButton.getHeight() * 0.56f - okLabel.getHeight() / 2);
        okLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(okLabel);

        // Closing removes every piece and disposes the three textures this method created; the
        // label has no texture of its own, so it is only removed.
        okButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                chartPopup.remove();
                chartPopup.region.getTexture().dispose();

                okButton.remove();
                okButton.region.getTexture().dispose();

                okLabel.remove();

                whiteDot.remove();
                whiteDot.region.getTexture().dispose();

                playSound(10);

                return false;
            }
        });
    }


    /**
     * Same layout as the chart popup with the info image and the OK button higher, at 40% of the
     * height; opened when a card level above 3 is touched with a single pack.
     */
    private void showInfo(){
        whiteDot = new BaseActor();
        whiteDot.setTexture(new Texture(Gdx.files.internal("misc/whitedot.png")));
        whiteDot.setSize(viewport.getWorldWidth(), viewport.getWorldHeight());
        whiteDot.setColor(1, 1, 1, 0.8f);
        whiteDot.setPosition(viewport.getWorldWidth() * 0.5f - whiteDot.getWidth() / 2,viewport.getWorldHeight() * 0.5f - whiteDot.getHeight()/2);
        mainStage.addActor(whiteDot);

        infoPopup = new BaseActor();
        infoPopup.setTexture(new Texture(Gdx.files.internal("popups/info.png")));

        infoPopup.setPosition(viewport.getWorldWidth() * 0.5f - infoPopup.getWidth() / 2,viewport.getWorldHeight() * 0.6f - infoPopup.getHeight()/2);
        mainStage.addActor(infoPopup);

        okButton = new BaseActor();
        okButton.setTexture(new Texture(Gdx.files.internal("buttons/red_button.png")));
        okButton.setPosition(viewport.getWorldWidth() * 0.5f - okButton.getWidth() / 2,viewport.getWorldHeight() * 0.40f - okButton.getHeight()/2);
        mainStage.addActor(okButton);

        okLabel = new Label("OK", buttonWhiteStyle);
        okLabel.setAlignment(Align.center);
        okLabel.setPosition(okButton.getX() + okButton.getWidth() / 2 - okLabel.getWidth() / 2, okButton.getY() + okButton.getHeight() * 0.56f - okLabel.getHeight() / 2);
        okLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(okLabel);

        okButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                infoPopup.remove();
                infoPopup.region.getTexture().dispose();

                okButton.remove();
                okButton.region.getTexture().dispose();

                okLabel.remove();

                whiteDot.remove();
                whiteDot.region.getTexture().dispose();

                playSound(10);

                return false;
            }
        });
    }



    /**
     * Reuses chartPopup for the stats image, so this OK handler must also remove the count label
     * and reset button added here.
     */
    private void showStats(){
        whiteDot = new BaseActor();
        whiteDot.setTexture(new Texture(Gdx.files.internal("misc/whitedot.png")));
        whiteDot.setSize(viewport.getWorldWidth(), viewport.getWorldHeight());
        whiteDot.setColor(1, 1, 1, 0.8f);
        whiteDot.setPosition(viewport.getWorldWidth() * 0.5f - whiteDot.getWidth() / 2,viewport.getWorldHeight() * 0.5f - whiteDot.getHeight()/2);
        mainStage.addActor(whiteDot);

        chartPopup = new BaseActor();
        chartPopup.setTexture(new Texture(Gdx.files.internal("popups/studystats.png")));

        chartPopup.setPosition(viewport.getWorldWidth() * 0.5f - chartPopup.getWidth() / 2,viewport.getWorldHeight() * 0.6f - chartPopup.getHeight()/2);
        mainStage.addActor(chartPopup);

        okButton = new BaseActor();
        okButton.setTexture(new Texture(Gdx.files.internal("buttons/red_button.png")));
        okButton.setPosition(viewport.getWorldWidth() * 0.5f - okButton.getWidth() / 2,viewport.getWorldHeight() * 0.42f - okButton.getHeight()/2);
        mainStage.addActor(okButton);

        okLabel = new Label("OK", buttonWhiteStyle);
        okLabel.setAlignment(Align.center);
        okLabel.setPosition(okButton.getX() + okButton.getWidth() / 2 - okLabel.getWidth() / 2, okButton.getY() + okButton.getHeight() * 0.56f - okLabel.getHeight() / 2);
        okLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(okLabel);


        // Shows the stored hsk1Total; only HSK 1 has a row in this popup.
        hsk1Stats = new Label(""+ prefs.getInteger("hsk1Total"), newButtonLargeStyle);
        hsk1Stats.setAlignment(Align.center);
        hsk1Stats.setPosition(chartPopup.getX() + chartPopup.getWidth() * 0.53f - hsk1Stats.getWidth() / 2,chartPopup.getY() + chartPopup.getHeight() * 0.4f - hsk1Stats.getHeight()/2);
        hsk1Stats.setTouchable(Touchable.disabled);
        mainStage.addActor(hsk1Stats);



        resetHSK1Button = new BaseActor();
        resetHSK1Button.setTexture(new Texture(Gdx.files.internal("buttons/reset.png")));
        // The count sits at 53% and the reset button at 78.5% of the popup width, both at 40% of
        // its height.
        resetHSK1Button.setPosition(chartPopup.getX() + chartPopup.getWidth() * 0.785f - resetHSK1Button.getWidth() / 2,chartPopup.getY() + chartPopup.getHeight() * 0.4f - resetHSK1Button.getHeight()/2);
        mainStage.addActor(resetHSK1Button);

        resetHSK1Label = new Label("Reset", newButtonStyle);
        resetHSK1Label.setAlignment(Align.center);
        resetHSK1Label.setPosition(resetHSK1Button.getX() + resetHSK1Button.getWidth() / 2 - resetHSK1Label.getWidth() / 2, resetHSK1Button.getY() + resetHSK1Button.getHeight() / 2 - resetHSK1Label.getHeight() / 2);
        resetHSK1Label.setTouchable(Touchable.disabled);
        mainStage.addActor(resetHSK1Label);



        okButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                chartPopup.remove();
                chartPopup.region.getTexture().dispose();

                okButton.remove();
                okButton.region.getTexture().dispose();

                okLabel.remove();

                whiteDot.remove();
                whiteDot.region.getTexture().dispose();

                hsk1Stats.remove();

                resetHSK1Button.remove();
                resetHSK1Button.region.getTexture().dispose();

                resetHSK1Label.remove();

                playSound(10);

                return false;
            }
        });

        resetHSK1Button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Resets the stored total to 0 and reads it back into the label, so the popup
                // shows what was persisted.
                prefs.putInteger("hsk1Total", 0);
                prefs.flush();
                hsk1Stats.setText(""+ prefs.getInteger("hsk1Total"));

                playSound(10);

                return false;
            }
        });



    }


    //================================================================================
    // Adjust bottom row and enabling settings if app is registered
    //================================================================================


    private void setBottomPositionsForRegistered() {

        // The unlock button is hidden and made untouchable, but its two labels stay visible with
        // new text, so the top-left slot becomes a caption.
        unlockAllButton.setVisible(false);
        unlockAllButton.setTouchable(Touchable.disabled);

        unlockLabel.setText("Master");
        allLabel.setText("Chinese!");




        // Hides all five lock icons; the play button lets registered installs through, and pack
        // selection was never locked.
        lock2Image.setVisible(false);
        lock3Image.setVisible(false);
        lock4Image.setVisible(false);
        lock5Image.setVisible(false);
        lock6Image.setVisible(false);


    }




    //================================================================================
    // More Apps Popup
    //================================================================================


    private void showMoreAppsPopup() {
        System.out.println("entering more apps");
        // Switching state first blocks the play and more-apps buttons until closeMoreAppsPopup
        // resets it.
        state = moreAppsState;
        whiteBackground = new BaseActor();
        whiteBackground.setTexture(new Texture(Gdx.files.internal("misc/whitedot.png")));
        whiteBackground.setSize(viewport.getWorldWidth(), viewport.getWorldHeight());
        whiteBackground.setColor(1, 1, 1, 0);
        mainStage.addActor(whiteBackground);
        // The dim layer is untouchable, so taps pass to actors behind it.
        whiteBackground.setTouchable(Touchable.disabled);
        // Alpha starts at 0 and the color action brings it to 0.6 over 0.4 s.
        whiteBackground.addAction(Actions.fadeOut(0));
        whiteBackground.addAction(Actions.color(new Color(1, 1, 1, 0.6f), 0.4f));



        moreAppsPopup = new BaseActor();
        moreAppsPopup.setTexture(new Texture(Gdx.files.internal("popups/moreapps_popup.png")));
        moreAppsPopup.setPosition(viewport.getWorldWidth()/2 - moreAppsPopup.getWidth() *0.5f, viewport.getWorldHeight() * 0.60f - moreAppsPopup.getHeight() / 2);
        mainStage.addActor(moreAppsPopup);

        moreAppsPopupCloseButton = new BaseActor();
        moreAppsPopupCloseButton.setTexture(new Texture(Gdx.files.internal("buttons/green_button_rect.png")));
        // Close button centered below the popup, lowered by 60% of the popup height from the
        // popup's center line; the CLOSE label below uses the same line.
        moreAppsPopupCloseButton.setPosition(viewport.getWorldWidth() /2 - moreAppsPopupCloseButton.getWidth() *0.5f, viewport.getWorldHeight() * 0.60f - moreAppsPopupCloseButton.getHeight() / 2 - moreAppsPopup.getHeight() * 0.6f);
        mainStage.addActor(moreAppsPopupCloseButton);

        moreAppsPopupCloseLabel = new Label("CLOSE", buttonBlackStyle);
        moreAppsPopupCloseLabel.setPosition(viewport.getWorldWidth() /2 - moreAppsPopupCloseLabel.getWidth() *0.54f, viewport.getWorldHeight() * 0.60f - moreAppsPopup.getHeight() * 0.6f - moreAppsPopupCloseLabel.getHeight() / 2);
        moreAppsPopupCloseLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(moreAppsPopupCloseLabel);

        heroIcon = new BaseActor();
        heroIcon.setTexture(new Texture(Gdx.files.internal("popups/hskhero_512.png")));
        heroIcon.setPosition(viewport.getWorldWidth() /2 - heroIcon.getWidth() / 2, viewport.getWorldHeight() * 0.615f);
        mainStage.addActor(heroIcon);


        // The close button is the only way back to normalState from this popup.
        moreAppsPopupCloseButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {


                playSound(10);

                closeMoreAppsPopup();


                return false;
            }
        });

        heroIcon.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                playSound(10);
                // Opens a fixed web address through the platform; the popup stays open.
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.vocabpro");

                return false;
            }
        });
    }

    private void closeMoreAppsPopup(){


        // Resets state before removing the parts so the menu buttons respond again; each image
        // texture made by showMoreAppsPopup is disposed and the label only removed.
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


    //================================================================================
    // Purchasing Popup
    //================================================================================

    private void showPurchase(){
        whiteDot = new BaseActor();
        whiteDot.setTexture(new Texture(Gdx.files.internal("misc/whitedot.png")));
        whiteDot.setSize(viewport.getWorldWidth(), viewport.getWorldHeight());
        whiteDot.setColor(1, 1, 1, 0.8f);
        whiteDot.setPosition(viewport.getWorldWidth() * 0.5f - whiteDot.getWidth() / 2,viewport.getWorldHeight() * 0.5f - whiteDot.getHeight()/2);
        mainStage.addActor(whiteDot);

        purchasePopup = new BaseActor();
        purchasePopup.setTexture(new Texture(Gdx.files.internal("popups/purchase.png")));
        purchasePopup.setPosition(viewport.getWorldWidth() * 0.5f - purchasePopup.getWidth() / 2, viewport.getWorldHeight() * 0.60f - purchasePopup.getHeight() / 2);
        mainStage.addActor(purchasePopup);

        // When the stored price is empty, a fallback text is shown in its place.
        String price = "".equals(prefs.getString("price")) ? "Pricing Not Available" : prefs.getString("price");

        purchasePopupPriceLabel = new Label(price, buttonBlackStyle);
        purchasePopupPriceLabel.setAlignment(Align.center);
        purchasePopupPriceLabel.setPosition(purchasePopup.getX() + purchasePopup.getWidth() / 2 - purchasePopupPriceLabel.getWidth() / 2, purchasePopup.getY() + purchasePopup.getHeight() * 0.43f - purchasePopupPriceLabel.getHeight() / 2);
        purchasePopupPriceLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(purchasePopupPriceLabel);


        exitPurchaseButton = new BaseActor();
        exitPurchaseButton.setTexture(new Texture(Gdx.files.internal("buttons/blue_button.png")));
        // Three choices in one row at 34% of the height: exit at 20%, watch video at 50% and
        // unlock at 80% of the width.
        exitPurchaseButton.setPosition(viewport.getWorldWidth() * 0.2f - exitPurchaseButton.getWidth() / 2, viewport.getWorldHeight() * 0.34f - exitPurchaseButton.getHeight() / 2);
        mainStage.addActor(exitPurchaseButton);

        exitPurchaseLabel = new Label("Exit", buttonBlackStyle);
        exitPurchaseLabel.setAlignment(Align.center);
        exitPurchaseLabel.setPosition(exitPurchaseButton.getX() + exitPurchaseButton.getWidth() / 2 - exitPurchaseLabel.getWidth() / 2, exitPurchaseButton.getY() + exitPurchaseButton.getHeight() * 0.56f - exitPurchaseLabel.getHeight() / 2);
        exitPurchaseLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(exitPurchaseLabel);

        watchVideoButton = new BaseActor();
        watchVideoButton.setTexture(new Texture(Gdx.files.internal("buttons/green_button.png")));
        watchVideoButton.setPosition(viewport.getWorldWidth() * 0.5f - watchVideoButton.getWidth() / 2, viewport.getWorldHeight() * 0.34f - watchVideoButton.getHeight() / 2);
        mainStage.addActor(watchVideoButton);

        watchPurchaseLabel = new Label("Watch", buttonBlackStyle);
        watchPurchaseLabel.setAlignment(Align.center);
        watchPurchaseLabel.setPosition(watchVideoButton.getX() + watchVideoButton.getWidth() / 2 - watchPurchaseLabel.getWidth() / 2, watchVideoButton.getY() + watchVideoButton.getHeight() * 0.69f - watchPurchaseLabel.getHeight() / 2);
        watchPurchaseLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(watchPurchaseLabel);

        videoPurchaseLabel = new Label("Video", buttonBlackStyle);
        videoPurchaseLabel.setAlignment(Align.center);
        videoPurchaseLabel.setPosition(watchVideoButton.getX() + watchVideoButton.getWidth() / 2 - videoPurchaseLabel.getWidth() / 2, watchVideoButton.getY() + watchVideoButton.getHeight() * 0.41f - videoPurchaseLabel.getHeight() / 2);
        videoPurchaseLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(videoPurchaseLabel);

        yesPurchaseButton = new BaseActor();
        yesPurchaseButton.setTexture(new Texture(Gdx.files.internal("buttons/red_button.png")));
        yesPurchaseButton.setPosition(viewport.getWorldWidth() * 0.8f - yesPurchaseButton.getWidth() / 2, viewport.getWorldHeight() * 0.34f - yesPurchaseButton.getHeight() / 2);
        mainStage.addActor(yesPurchaseButton);

        unlockPurchaseLabel = new Label("Unlock", buttonBlackStyle);
        unlockPurchaseLabel.setAlignment(Align.center);
        unlockPurchaseLabel.setPosition(yesPurchaseButton.getX() + yesPurchaseButton.getWidth() / 2 - unlockPurchaseLabel.getWidth() / 2, yesPurchaseButton.getY() + yesPurchaseButton.getHeight() * 0.69f - unlockPurchaseLabel.getHeight() / 2);
        unlockPurchaseLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(unlockPurchaseLabel);

        allPurchaseLabel = new Label("All", buttonBlackStyle);
        allPurchaseLabel.setAlignment(Align.center);
        allPurchaseLabel.setPosition(yesPurchaseButton.getX() + yesPurchaseButton.getWidth() / 2 - allPurchaseLabel.getWidth() / 2, yesPurchaseButton.getY() + yesPurchaseButton.getHeight() * 0.41f - allPurchaseLabel.getHeight() / 2);
        allPurchaseLabel.setTouchable(Touchable.disabled);
        mainStage.addActor(allPurchaseLabel);

        // Each of the three handlers removes the same eleven actors and disposes the same five
        // textures; a piece added to the popup must be added to all three.
        yesPurchaseButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                playSound(10);
                whiteDot.remove();
                whiteDot.region.getTexture().dispose();
                purchasePopup.remove();
                purchasePopup.region.getTexture().dispose();
                purchasePopupPriceLabel.remove();
                exitPurchaseButton.remove();
                exitPurchaseButton.region.getTexture().dispose();
                exitPurchaseLabel.remove();
                yesPurchaseButton.remove();
                yesPurchaseButton.region.getTexture().dispose();
                unlockPurchaseLabel.remove();
                allPurchaseLabel.remove();
                watchVideoButton.remove();
                watchVideoButton.region.getTexture().dispose();
                watchPurchaseLabel.remove();
                videoPurchaseLabel.remove();


                // The purchase starts after the popup is gone; success comes back only as
                // isRegistered2 in prefs, which buyTimer picks up within a second.
                HSKHero.purchaseServices.initiatePurchase();

                return false;
            }
        });
        exitPurchaseButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                playSound(10);
                whiteDot.remove();
                whiteDot.region.getTexture().dispose();
                purchasePopup.remove();
                purchasePopup.region.getTexture().dispose();
                purchasePopupPriceLabel.remove();
                exitPurchaseButton.remove();
                exitPurchaseButton.region.getTexture().dispose();
                exitPurchaseLabel.remove();
                yesPurchaseButton.remove();
                yesPurchaseButton.region.getTexture().dispose();
                unlockPurchaseLabel.remove();
                allPurchaseLabel.remove();
                watchVideoButton.remove();
                watchVideoButton.region.getTexture().dispose();
                watchPurchaseLabel.remove();
                videoPurchaseLabel.remove();

                return false;
            }
        });

        watchVideoButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                System.out.println("watch video button pressed");
                // The ad is shown only if loaded; otherwise a log line is all that happens. Either
                // way the popup closes, and this screen learns of a reward only through the
                // giveReward flag that rewardTimer polls.
                if (game.googleServices.hasVideoLoaded()) {
                    System.out.println("video has been loaded, show video");
                    game.googleServices.showRewardedVideoAd();
                }else{
                    System.out.println("guess video hasn't loaded yet");

                }

                playSound(10);
                whiteDot.remove();
                whiteDot.region.getTexture().dispose();
                purchasePopup.remove();
                purchasePopup.region.getTexture().dispose();
                purchasePopupPriceLabel.remove();
                exitPurchaseButton.remove();
                exitPurchaseButton.region.getTexture().dispose();
                exitPurchaseLabel.remove();
                yesPurchaseButton.remove();
                yesPurchaseButton.region.getTexture().dispose();
                unlockPurchaseLabel.remove();
                allPurchaseLabel.remove();
                watchVideoButton.remove();
                watchVideoButton.region.getTexture().dispose();
                watchPurchaseLabel.remove();
                videoPurchaseLabel.remove();


                return false;
            }
        });

    }



}
