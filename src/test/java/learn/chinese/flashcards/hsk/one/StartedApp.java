package learn.chinese.flashcards.hsk.one;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.billingclient.api.PlayStore;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a user does and reads what its screens show. */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedApp {
    AndroidLauncher launcher;

    @Before
    public void emptyStores() {
        // Each test starts with no listed products and an ad that will fill.
        PlayStore.clear();
        RewardedVideoAd.setFill(true);
    }

    /** Starts the app and waits out the splash. */
    MainScreen startToMain() {
        launcher = Device.start();
        return waitFor(MainScreen.class);
    }

    <T> T waitFor(Class<T> type) {
        // Fails with the expected screen's name if it does not show within 6 seconds.
        assertTrue("shows " + type.getSimpleName(), within(6, () -> type.isInstance(screen())));
        return type.cast(screen());
    }

    /** Draws frames until the condition holds, for the given seconds at most. */
    static boolean within(double seconds, BooleanSupplier condition) {
        // Runs 0.1 seconds a step, so 6 seconds is at most 60 steps; the condition is checked
        // before each.
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) Device.run(0.1);
        return condition.getAsBoolean();
    }

    BaseScreen screen() {
        return (BaseScreen) BaseScreen.game.getScreen();
    }

    GameScreen play(MainScreen main) {
        Device.tap(main.playButton);
        return waitFor(GameScreen.class);
    }

    Preferences prefs() {
        // The same HSKPrefs store that stored() reads through Android.
        return Gdx.app.getPreferences("HSKPrefs");
    }

    /** The app's settings as stored on the device, also before the app starts. */
    static SharedPreferences stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("HSKPrefs", Context.MODE_PRIVATE);
    }

    boolean shows(String text) {
        for (Actor actor : screen().mainStage.getActors()) {
            if (actor instanceof Label && actor.isVisible() && ((Label) actor).getText().toString().equals(text)) return true;
        }
        return false;
    }

    boolean onStage(Actor actor) {
        // A removed actor has no stage; null counts as off stage.
        return actor != null && actor.getStage() != null;
    }

    /** The asset file an actor's texture was loaded from. */
    static String file(BaseActor actor) {
        // Works only for textures loaded from a file; any other texture data fails the cast.
        return ((FileTextureData) actor.region.getTexture().getTextureData()).getFileHandle().path();
    }

    /** How many sound effects the game has played so far. */
    int soundsPlayed() {
        // Reaches the shadowed SoundPool through the screen's next field and counts its played
        // sounds.
        Object pool = ReflectionHelpers.getField(screen().next, "soundPool");
        List<?> played = ReflectionHelpers.getField(Shadow.extract(pool), "playedSounds");
        return played.size();
    }

    /** The page the last openURI showed, or null. */
    String openedPage() {
        // A frame first lets the tap's action run. Each started intent is returned only once.
        Device.frame();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return intent == null ? null : intent.getAction() + " " + intent.getDataString();
    }
}
