/*
 * Builds the splash screen. A black background fills the viewport, and a centred hero image fades
 * in, squashes, stretches and then shoots up to the top. A title, an ad image and a studio label
 * are also shown. A background thread waits 2.5 seconds and then posts a screen switch to the
 * render thread, choosing GameScreen or MainScreen from the "gameMode" preference.
 */
package learn.chinese.flashcards.hsk.one;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class SplashScreen extends BaseScreen {
    BaseActor background, hero, hskHeroAd;

    public SplashScreen(HSKHero game) {
        super(game);
    }

    @Override
    public void dispose(){
        // These three textures are created in create, so create must run before dispose or these
        // actors are null.
        background.region.getTexture().dispose();
        hero.region.getTexture().dispose();
        hskHeroAd.region.getTexture().dispose();
    }

    @Override
    public void create() {
        background = new BaseActor();
        background.setTexture(new Texture(Gdx.files.internal("misc/blackdot.png")));
        background.setSize(viewport.getWorldWidth(), viewport.getWorldHeight());
        // Centring subtracts half the size from the midpoint. Since the background is as wide as
        // the world (for example 480), x becomes 240 - 240 = 0.
        background.setPosition(viewport.getWorldWidth() * 0.5f - background.getWidth() / 2, viewport.getWorldHeight() * 0.5f - background.getHeight() / 2);
        mainStage.addActor(background);

        hero = new BaseActor();
        hero.setTexture(new Texture(Gdx.files.internal("misc/cool_dude.png")));
        hero.setPosition(viewport.getWorldWidth() * 0.5f - hero.getWidth() / 2, viewport.getWorldHeight() * 0.5f - hero.getHeight() / 2);
        mainStage.addActor(hero);

        // fade
        hero.setColor(1, 1, 1, 0); // invisible
        Action hero_fade = Actions.color(new Color(1, 1, 1, 1), 1.5f); // fade in
        hero.addAction(hero_fade);

        // Centring the X origin makes horizontal scaling narrow the hero around its middle. The Y
        // origin stays at the bottom edge, so the squash pivots there.
        hero.setOriginX(hero.getWidth() / 2);

        // scale down
        ScaleByAction scale = new ScaleByAction();
        scale.setAmountY(-0.3f);
        scale.setDuration(0.1f);

        // elastic
        ScaleByAction elastic = new ScaleByAction();
        elastic.setAmountY(0.4f);
        // ScaleBy adds to the current scale, so Y goes 1 to 0.7 to 1.1 and X goes 1 to 0.3.
        elastic.setAmountX(-0.7f);
        elastic.setDuration(0.05f);

        // move up
        MoveToAction move = new MoveToAction();
        move.setX(viewport.getWorldWidth() * 0.5f - hero.getWidth() / 2);
        // Moving the bottom edge to the world height carries the hero fully off the top.
        move.setY(viewport.getWorldHeight()); // y position of top of screen
        move.setDuration(0.2f);

        // smash into screen
        Action heroAct = Actions.sequence(Actions.delay(1.65f), scale, elastic, move);
        hero.addAction(heroAct);

        // Text Label
        Label titleLabel1 = new Label("Chinese Flashcards HSK", hskHeroStyle);
        titleLabel1.setPosition(viewport.getWorldWidth() * 0.5f - titleLabel1.getWidth() / 2, viewport.getWorldHeight() * 0.93f);
        mainStage.addActor(titleLabel1);
        Label handtechnicsLabel = new Label("Example Studio", handtechnicsStyle);
        hskHeroAd = new BaseActor();
        hskHeroAd.setTexture(new Texture(Gdx.files.internal("misc/hskheroad.png")));
        hskHeroAd.setPosition(viewport.getWorldWidth() * 0.5f - hskHeroAd.getWidth() / 2, viewport.getWorldHeight() * 0.75f - hskHeroAd.getHeight()/2);
        mainStage.addActor(hskHeroAd);
        handtechnicsLabel.setColor(1, 0.5f, 0.5f, 1); // 100% opaque
        handtechnicsLabel.setPosition(viewport.getWorldWidth() * 0.5f - handtechnicsLabel.getWidth() / 2, viewport.getWorldHeight() * 0.17f - handtechnicsLabel.getHeight());
        mainStage.addActor(handtechnicsLabel);

        // text fade color
        handtechnicsLabel.setColor(1, 1, 1, 0); // invisible
        Action lab_fade = Actions.color(new Color(1, 1, 1, 1), 1.5f); // fade in
        handtechnicsLabel.addAction(lab_fade);
        // Threads
        new Thread(new Runnable() {
            public void run() {
                long start = System.currentTimeMillis();
                // The thread spins here until 2500 ms pass, which keeps the render thread drawing
                // the animations meanwhile.
                while (System.currentTimeMillis() < start + 2500) { }
                // Posting moves setScreen onto the render thread, where libGDX screen and GL work
                // must happen.
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        // Preferences.getBoolean returns false for a missing key, so a first
                        // launch goes to the main screen.
                        if(prefs.getBoolean("gameMode")){
                            callGameScreen();
                        }
                        else{
                            callMainScreen();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void update(float dt) {
    }

    public void callGameScreen() {
        game.setScreen(new GameScreen(game));
    }
    public void callMainScreen() {
        game.setScreen(new MainScreen(game));
    }

}
