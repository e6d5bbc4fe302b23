/*
 * Abstract base for the game's libGDX screens. The constructor loads nine sounds, nine bitmap
 * fonts and their label styles, builds a 1080x1920 stretch viewport with a stage, routes input
 * through this screen and then the stage, and finally calls the subclass's create. Each frame
 * render advances the stage, calls the subclass's update, clears to light blue and draws. Hiding a
 * screen disposes everything it loaded, loadState copies saved settings from HSKPrefs into fields,
 * and playSound maps small numbers to the loaded sounds.
 */
package learn.chinese.flashcards.hsk.one;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public abstract class BaseScreen implements Screen, InputProcessor{

    Constants constants = new Constants();

    /**
     * Static and overwritten by every screen constructor, so all screens share the game passed to
     * the most recently built one.
     */
    public static HSKHero game;
    /**
     * Two preference files: HSKStatus and HSKPrefs; HSKPrefs is the same file HSKHero uses for
     * isRegistered2, price and giveReward.
     */
    Preferences gameStatus;
    Preferences prefs;
    /**
     * Portrait virtual size; StretchViewport scales it to the full window without letterboxing, so
     * the aspect ratio can distort.
     */
    public final int viewWidth = 1080;
    public final int viewHeight = 1920;

    BitmapFont hskFont;
    BitmapFont handtechnicsFont;
    BitmapFont levelFont;
    BitmapFont buttonFont;
    BitmapFont buttonSmallFont;
    BitmapFont hskWordFont;
    BitmapFont buttonSmallBorderFont;

    BitmapFont newButtonFont;
    BitmapFont newButtonLargeFont;

    Label.LabelStyle newButtonStyle;
    Label.LabelStyle newButtonStyleWhite;
    Label.LabelStyle newButtonLargeStyle;

    Label.LabelStyle handtechnicsStyle;
    Label.LabelStyle hskHeroStyle;
    Label.LabelStyle levelStyle;
    Label.LabelStyle buttonBlueStyle;
    Label.LabelStyle buttonWhiteStyle;
    Label.LabelStyle buttonYellowStyle;
    Label.LabelStyle buttonBlackStyle;
    Label.LabelStyle buttonSmallBlackStyle;
    Label.LabelStyle buttonSmallWhiteStyle;
    Label.LabelStyle buttonSmallYellowStyle;
    Label.LabelStyle hskWordStyle;
    Label.LabelStyle buttonSmallBorderStyle;

    StretchViewport viewport;
    protected Stage mainStage;

    //sound engine
    Sound coda;
    Sound cymbal;
    Sound home;
    Sound next;
    Sound point;
    Sound pop;
    Sound start;
    Sound status;
    Sound wrongchar;

    /**
     * Because create() is called inside this constructor, it runs before the subclass's own field
     * initializers and constructor body. Values that create assigns to subclass fields with
     * initializers are therefore replaced afterwards.
     */
    public BaseScreen(HSKHero g) {
        coda = Gdx.audio.newSound(Gdx.files.internal("sounds/coda.mp3"));
        cymbal = Gdx.audio.newSound(Gdx.files.internal("sounds/cymbal.mp3"));
        home = Gdx.audio.newSound(Gdx.files.internal("sounds/home.mp3"));
        next = Gdx.audio.newSound(Gdx.files.internal("sounds/next.mp3"));
        point = Gdx.audio.newSound(Gdx.files.internal("sounds/point.mp3"));
        pop = Gdx.audio.newSound(Gdx.files.internal("sounds/pop.mp3"));
        start = Gdx.audio.newSound(Gdx.files.internal("sounds/start.mp3"));
        status = Gdx.audio.newSound(Gdx.files.internal("sounds/status.mp3"));
        wrongchar = Gdx.audio.newSound(Gdx.files.internal("sounds/wrongchar.mp3"));

        game = g;
        gameStatus = Gdx.app.getPreferences("HSKStatus");
        prefs = Gdx.app.getPreferences("HSKPrefs");

        hskFont = new BitmapFont(Gdx.files.internal("fonts/hskflashcards.fnt"));
        handtechnicsFont = new BitmapFont(Gdx.files.internal("fonts/handtechnicsfont.fnt"));
        levelFont = new BitmapFont(Gdx.files.internal("fonts/levelfont.fnt"));
        buttonFont = new BitmapFont(Gdx.files.internal("fonts/buttonfont.fnt"));

        buttonSmallFont = new BitmapFont(Gdx.files.internal("fonts/buttonsmallfont.fnt"));
        hskWordFont = new BitmapFont(Gdx.files.internal("fonts/hskwordfont.fnt"));
        buttonSmallBorderFont = new BitmapFont(Gdx.files.internal("fonts/buttonsmallborderfont.fnt"));


        newButtonFont = new BitmapFont(Gdx.files.internal("fonts/newbuttonfont.fnt"));
        newButtonLargeFont = new BitmapFont(Gdx.files.internal("fonts/newbuttonlargefont.fnt"));

        newButtonStyle = new Label.LabelStyle(newButtonFont, Color.BLACK);
        newButtonStyleWhite = new Label.LabelStyle(newButtonFont,Color.WHITE);
        newButtonLargeStyle = new Label.LabelStyle(newButtonLargeFont, Color.BLACK);

        handtechnicsStyle = new Label.LabelStyle(handtechnicsFont, Color.WHITE);
        hskHeroStyle = new Label.LabelStyle(hskFont, Color.WHITE);
        levelStyle = new Label.LabelStyle(levelFont, Color.WHITE);
        buttonBlueStyle = new Label.LabelStyle(buttonFont, Color.BLUE);
        buttonWhiteStyle = new Label.LabelStyle(buttonFont, Color.WHITE);
        buttonYellowStyle = new Label.LabelStyle(buttonFont, Color.YELLOW);
        buttonBlackStyle = new Label.LabelStyle(buttonFont, Color.BLACK);

        buttonSmallBlackStyle = new Label.LabelStyle(buttonSmallFont, Color.BLACK);
        buttonSmallWhiteStyle = new Label.LabelStyle(buttonSmallFont, Color.SKY);
        buttonSmallYellowStyle = new Label.LabelStyle(buttonSmallFont, Color.YELLOW);
        hskWordStyle = new Label.LabelStyle(hskWordFont, Color.BLACK);
        buttonSmallBorderStyle = new Label.LabelStyle(buttonSmallBorderFont, Color.WHITE);

        viewport = new StretchViewport(viewWidth, viewHeight);

        mainStage = new Stage(viewport);
        //receive input on both this screen and the stage
        InputMultiplexer im = new InputMultiplexer(this, mainStage);

        // Setting the processor replaces any earlier one, so only the most recently constructed
        // screen gets input. This screen's handlers all return false, so each event passes on to
        // the stage.
        Gdx.input.setInputProcessor(im);

        //setup art assets
        create();//abstract method create
    }

    public abstract void create();

    public abstract void update(float dt);

    @Override
    public void render(float dt) {
        // Actors are advanced before update, so update sees this frame's stage state; the clear
        // comes before draw so the stage paints over a fresh light blue (0.5, 0.8, 1) background.
        mainStage.act(dt);
        update(dt);

        Gdx.gl.glClearColor( 0.5f, 0.8f, 1f, 1 );
        Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );

        mainStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Maps the 1080x1920 world onto the new window size; the camera is not re-centered here.
        viewport.update(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Frees all nine fonts, nine sounds and the stage; the label styles hold these fonts, so
        // none of this screen's styles or actors can be drawn afterwards.
        hskFont.dispose();
        levelFont.dispose();
        buttonFont.dispose();
        buttonSmallFont.dispose();
        hskWordFont.dispose();
        buttonSmallBorderFont.dispose();
        handtechnicsFont.dispose();
        newButtonFont.dispose();
        newButtonLargeFont.dispose();

        coda.dispose();
        cymbal.dispose();
        home.dispose();
        next.dispose();
        point.dispose();
        pop.dispose();
        start.dispose();
        status.dispose();
        wrongchar.dispose();

        mainStage.dispose();
    }

    int menuState;
    boolean hideEnglish;
    boolean hidePinyin;
    public boolean traditionalOn;

    boolean noSound;

    boolean isRegistered;
    boolean appRated;
    public int hskScreen;


    @Override
    public void show() {

    }

    @Override
    public void hide() {
        // Game.setScreen calls hide on the outgoing screen, so leaving a screen frees its
        // resources, and a new instance is needed to show it again.
        dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Every input handler returns false, so the multiplexer passes each event on to mainStage.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char c) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    public void loadState(){
        // Missing keys read as false or 0; hskScreen and menuState treat 0 as unset and become 1,
        // so a fresh install starts with both at 1.
        noSound = prefs.getBoolean("noSound");
        hskScreen = prefs.getInteger("hskScreen");
        if(hskScreen == 0) hskScreen = 1;
        appRated = prefs.getBoolean("appRated");
        hideEnglish = prefs.getBoolean("hideEnglish");
        hidePinyin = prefs.getBoolean("hidePinyin");
        traditionalOn = prefs.getBoolean("traditionalOn");
        isRegistered = prefs.getBoolean("isRegistered2");
        menuState = prefs.getInteger("menuState");
        if(menuState == 0) menuState = 1;
    }
    public void playSound(int soundNum){
        System.out.println("sound num = " + soundNum);
        // The noSound preference is read on every call rather than the cached noSound field, so a
        // change takes effect without loadState. Only numbers 2, 3, 4, 6, 7, 8, 9, 10 and 12 play
        // anything, always at full volume; for example 8 plays pop, while 1 or 5 play nothing.
        if(!prefs.getBoolean("noSound")){
            if(soundNum == 2) coda.play(1f);
            else if(soundNum == 3) cymbal.play(1f);
            else if(soundNum == 4) home.play(1f);
            else if(soundNum == 6) next.play(1f);
            else if(soundNum == 7) point.play(1f);
            else if(soundNum == 8) pop.play(1f);
            else if(soundNum == 9) start.play(1f);
            else if(soundNum == 10) status.play(1f);
            else if(soundNum == 12) wrongchar.play(1f);
        }
    }
}
