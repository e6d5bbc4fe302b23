/*
 * Plays flashcard sessions and checks what each word shows, what a session stores, and how the
 * game screen's exit popup, sound, speech, banner and promotion behave. Tests begin at the main
 * screen, tap Play into a GameScreen, then step with next, previous, reveal and home. Preferences
 * set earlier, by the main screen or seeded through stored() before start, decide the word range
 * and which total grows. Word n of a session is the dictionary entry at wordOrder.get(n - 1).
 */
package learn.chinese.flashcards.hsk.one;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends StartedApp {

    private void assertWord(GameScreen game, int n) {
        // Word n reads HSKHero.hskEntry at wordOrder index n - 1, e.g. word 1 is
        // hskEntry[wordOrder.get(0)].
        HSKEntry entry = HSKHero.hskEntry[game.wordOrder.get(n - 1)];
        assertTrue(shows("Word " + n + " of 10"));
        assertEquals(entry.pinyin, game.pinyinLabel.getText().toString());
        assertEquals(entry.definition, game.englishLabel.getText().toString());
        for (int i = 0; i < entry.simplified.length(); i++) {
            assertEquals("buttons/red_block.png", file(game.wordBlock[i]));
            // By default tiles use the simplified form, each character code written as four
            // uppercase hex digits in the file name.
            assertEquals(String.format("characters/%04X.png", (int) entry.simplified.charAt(i)), file(game.wordBlockCharImg[i]));
        }
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> numbers = new ArrayList<>();
        for (int i = from; i <= to; i++) numbers.add(i);
        return numbers;
    }

    @Test
    public void studyASessionToTheEnd() {
        GameScreen game = play(startToMain());
        Preferences status = Gdx.app.getPreferences("HSKStatus");
        // The whole 30-word order is saved to HSKStatus as wordOrder0 to wordOrder29.
        for (int i = 0; i < 30; i++) assertEquals((int) game.wordOrder.get(i), status.getInteger("wordOrder" + i));
        assertWord(game, 1);
        // Pinyin and English stay hidden until Reveal is tapped and hide again on the next word.
        assertFalse(game.pinyinLabel.isVisible());
        assertFalse(game.englishLabel.isVisible());
        Device.tap(game.revealButton);
        assertTrue(game.pinyinLabel.isVisible());
        assertTrue(game.englishLabel.isVisible());

        Texture block = game.wordBlock[0].region.getTexture();
        Texture character = game.wordBlockCharImg[0].region.getTexture();
        Device.tap(game.nextButton);
        assertWord(game, 2);
        assertFalse(game.pinyinLabel.isVisible());
        // Moving on disposes the previous word's block and character textures, leaving handle 0.
        assertEquals(0, block.getTextureObjectHandle());
        assertEquals(0, character.getTextureObjectHandle());
        Device.tap(game.prevButton);
        // A second previous at word 1 stays on word 1.
        Device.tap(game.prevButton);
        assertWord(game, 1);
        for (int i = 0; i < 9; i++) Device.tap(game.nextButton);
        assertWord(game, 10);
        // Word 10 of 10 is labelled End; the next tap finishes the session.
        assertTrue(shows("End"));

        Device.tap(game.nextButton);
        assertTrue(shows("You have completed 10 words in "));
        assertTrue(shows("HSK Level 1."));
        // Finishing writes gameMode false.
        assertFalse(prefs().getBoolean("gameMode"));
        Device.tap(game.congratsRateButton);
        // Rate stores appRated and opens the app's own store page.
        assertTrue(prefs().getBoolean("appRated"));
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/details?id=learn.chinese.flashcards.hsk.one",
                openedPage());
        Device.tap(game.congratsHomeButton);
        waitFor(MainScreen.class);
    }

    @Test
    public void orderIsShuffledUnlessAlphaOn() {
        stored().edit().putBoolean("isRegistered2", true).commit();
        MainScreen main = startToMain();
        Device.tap(main.wordPack3Button);
        GameScreen game = play(main);
        List<Integer> order = new ArrayList<>(game.wordOrder);
        // Shuffled, pack 3's order differs from 61 to 90 in sequence but holds exactly those
        // words.
        assertNotEquals(range(61, 90), order);
        order.sort(null);
        assertEquals(range(61, 90), order);

        Device.tap(game.homeButton);
        prefs().putBoolean("alphaOn", true).flush();
        game = play(waitFor(MainScreen.class));
        // With alphaOn the order is 61 to 90 ascending.
        assertEquals(range(61, 90), game.wordOrder);
    }

    @Test
    public void everyNextAndPreviousCountsTowardTheTotal() {
        GameScreen game = play(startToMain());
        Device.tap(game.nextButton);
        Device.tap(game.nextButton);
        Device.tap(game.prevButton);
        // Next, next, previous adds 3 to hsk1Total: every step counts, backward ones too.
        assertEquals(3, prefs().getInteger("hsk1Total"));
        Device.tap(game.homeButton);
        Device.tap(game.yesExitButton);
        MainScreen main = waitFor(MainScreen.class);
        Device.tap(main.statsButton);
        assertTrue(shows("3"));
    }

    @Test
    public void totalsCountOnlyTheSessionsLevel() {
        stored().edit().putBoolean("firstPlay", true).putInt("wordPack", 1).putInt("cardsLevel", 1)
                .putInt("hskLevel", 2).putInt("numCards", 10)
                .putInt("lowerTestBounds", 1).putInt("upperTestBounds", 30).commit();
        // The seeded settings pick pack 1 at HSK level 2, so steps count toward hsk2Total.
        GameScreen game = play(startToMain());
        Device.tap(game.nextButton);
        assertEquals(1, prefs().getInteger("hsk2Total"));
        assertEquals(0, prefs().getInteger("hsk1Total"));
        Device.tap(game.homeButton);
        Device.tap(game.yesExitButton);

        // With hskLevel 7 the next step adds to neither hsk1Total nor hsk2Total.
        prefs().putInteger("hskLevel", 7).flush();
        game = play(waitFor(MainScreen.class));
        Device.tap(game.nextButton);
        assertEquals(1, prefs().getInteger("hsk2Total"));
        assertEquals(0, prefs().getInteger("hsk1Total"));
    }

    @Test
    public void leavingAsksOnlyPastTheFirstWord() {
        GameScreen game = play(startToMain());
        // On word 1, home leaves at once with no popup and clears gameMode.
        Device.tap(game.homeButton);
        MainScreen main = waitFor(MainScreen.class);
        assertFalse(prefs().getBoolean("gameMode"));
        game = play(main);
        // Back on word 1 leaves just as home does.
        Device.back();
        main = waitFor(MainScreen.class);
        assertFalse(prefs().getBoolean("gameMode"));

        game = play(main);
        Device.tap(game.nextButton);
        Device.tap(game.homeButton);
        // Past word 1, home asks first, and No keeps the session at word 2.
        assertTrue(onStage(game.exitToMainPopup));
        Device.tap(game.noExitButton);
        assertFalse(onStage(game.exitToMainPopup));
        assertTrue(shows("Word 2 of 10"));
        // Back past word 1 opens the same exit popup.
        Device.back();
        assertTrue(onStage(game.exitToMainPopup));
        Device.tap(game.noExitButton);
        Device.back();
        assertTrue(onStage(game.exitToMainPopup));
        // gameMode stays true while the popup is up and is cleared only by Yes.
        assertTrue(prefs().getBoolean("gameMode"));
        Device.tap(game.yesExitButton);
        waitFor(MainScreen.class);
        assertFalse(prefs().getBoolean("gameMode"));
    }

    @Test
    public void restartResumesTheSession() {
        GameScreen game = play(startToMain());
        Device.tap(game.nextButton);
        Device.tap(game.nextButton);
        List<Integer> order = new ArrayList<>(game.wordOrder);

        // After two nexts, a restart skips the main screen and resumes the saved order at word 3.
        launcher = Device.start();
        // Waits up to 6 seconds for the splash to hand over.
        assertTrue(within(6, () -> !(screen() instanceof SplashScreen)));
        GameScreen resumed = (GameScreen) screen();
        assertEquals(order, resumed.wordOrder);
        assertWord(resumed, 3);
    }

    @Test
    public void soundSettingSilencesEffects() {
        GameScreen game = play(startToMain());
        int played = soundsPlayed();
        Device.tap(game.nextButton);
        // With sound on, each next plays one effect.
        assertEquals(played + 1, soundsPlayed());

        Device.tap(game.soundButton);
        assertTrue(shows("OFF"));
        assertTrue(prefs().getBoolean("noSound"));
        played = soundsPlayed();
        Device.tap(game.nextButton);
        Device.tap(game.revealButton);
        // With noSound set, neither next nor reveal plays an effect.
        assertEquals(played, soundsPlayed());

        Device.tap(game.soundButton);
        assertTrue(shows("ON"));
        assertFalse(prefs().getBoolean("noSound"));
        // Turning sound back on plays one effect, the toggle's own.
        assertEquals(played + 1, soundsPlayed());
    }

    @Test
    public void playAudioSpeaksTheSimplifiedWord() {
        // Making simplified Chinese available to the speech engine shows the audio button in place
        // of the error button.
        ShadowTextToSpeech.addLanguageAvailability(Locale.SIMPLIFIED_CHINESE);
        stored().edit().putBoolean("traditionalOn", true).commit();
        GameScreen game = play(startToMain());
        assertTrue(game.audioButton.isVisible());
        assertFalse(game.audioErrorButton.isVisible());
        Device.tap(game.audioButton);
        // Even with traditional characters on, speech uses charSimple.
        assertEquals(game.charSimple, shadowOf(launcher.tts).getLastSpokenText());
    }

    @Test
    public void audioHelpReInitsTheSpeechEngine() {
        GameScreen game = play(startToMain());
        // Without that language the error button shows instead.
        assertTrue(game.audioErrorButton.isVisible());
        assertFalse(game.audioButton.isVisible());
        Device.tap(game.audioErrorButton);
        assertTrue(onStage(game.audioEnginePopup));
        Device.tap(game.audioEngineCloseButton);
        assertFalse(onStage(game.audioEnginePopup));

        Device.tap(game.audioErrorButton);
        Device.tap(game.audioEngineReInitButton);
        // Re-init while the language is still missing leaves the popup open a second later.
        Device.run(1);
        assertTrue(onStage(game.audioEnginePopup));

        ShadowTextToSpeech.addLanguageAvailability(Locale.SIMPLIFIED_CHINESE);
        Device.tap(game.audioEngineReInitButton);
        // Once the language is available, re-init closes the popup within 3 seconds, swaps the two
        // buttons and puts a success badge on the stage.
        assertTrue(within(3, () -> !onStage(game.audioEnginePopup)));
        assertTrue(game.audioButton.isVisible());
        assertFalse(game.audioErrorButton.isVisible());
        boolean badge = false;
        for (Actor actor : game.mainStage.getActors()) {
            badge |= actor instanceof BaseActor && file((BaseActor) actor).equals("misc/success.png");
        }
        assertTrue(badge);
    }

    @Test
    public void tutorBannerOpensTeacherPopupUnlessRegistered() {
        GameScreen game = play(startToMain());
        Device.tap(game.wangLaoshi);
        // Unregistered, tapping wangLaoshi opens the teacher popup, whose contact button opens a
        // mail link.
        assertTrue(onStage(game.teacherPopup));
        Device.tap(game.teacherPopupContactButton);
        assertEquals("android.intent.action.VIEW mailto:teacher@mail.example", openedPage());
        Device.tap(game.teacherPopupCloseButton);
        assertFalse(onStage(game.teacherPopup));
        Device.tap(game.homeButton);

        stored().edit().putBoolean("isRegistered2", true).commit();
        game = play(startToMain());
        Device.run(1.2);
        // Registered, the banner fades to alpha 0 within 1.2 seconds and tapping it builds no
        // popup.
        assertEquals(0, game.wangLaoshi.getColor().a, 0.001f);
        Device.tap(game.wangLaoshi);
        assertNull(game.teacherPopup);
    }

    private GameScreen eightNexts(GameScreen game) {
        // Eight nexts is the point where the promotion button becomes tappable.
        for (int i = 0; i < 8; i++) Device.tap(game.nextButton);
        return game;
    }

    private GameScreen newSession(GameScreen game) {
        // The session is past word 1 here, so leaving needs Yes in the exit popup.
        Device.tap(game.homeButton);
        Device.tap(game.yesExitButton);
        return play(waitFor(MainScreen.class));
    }

    @Test
    public void appPromotionAfterTheEighthNext() {
        GameScreen game = play(startToMain());
        for (int i = 0; i < 7; i++) Device.tap(game.nextButton);
        // After seven nexts the promotion button is still disabled; the eighth enables it.
        assertEquals(Touchable.disabled, game.getItTodayButton.getTouchable());
        Device.tap(game.nextButton);
        assertEquals(Touchable.enabled, game.getItTodayButton.getTouchable());
        Device.tap(game.askLaterButton);
        // Ask Later disables it again without setting neverShowHero.
        assertEquals(Touchable.disabled, game.getItTodayButton.getTouchable());
        assertFalse(prefs().getBoolean("neverShowHero"));

        game = eightNexts(newSession(game));
        Device.tap(game.neverAskAgainButton);
        // Never Ask Again sets neverShowHero, and a later session keeps the button disabled after
        // eight nexts.
        assertTrue(prefs().getBoolean("neverShowHero"));
        game = eightNexts(newSession(game));
        assertEquals(Touchable.disabled, game.getItTodayButton.getTouchable());

        prefs().putBoolean("neverShowHero", false).flush();
        game = eightNexts(newSession(game));
        // Get It Today opens a store page, sets neverShowHero and disables the button.
        Device.tap(game.getItTodayButton);
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.example.hskheropro",
                openedPage());
        assertTrue(prefs().getBoolean("neverShowHero"));
        assertEquals(Touchable.disabled, game.getItTodayButton.getTouchable());
    }

    @Test
    public void moreAppsHoldsTheWordControlsUntilClosed() {
        GameScreen game = play(startToMain());
        Device.tap(game.moreAppsButton);
        assertTrue(onStage(game.moreAppsPopup));
        // While More Apps is open, next does nothing; after closing, the word controls work again.
        Device.tap(game.nextButton);
        assertTrue(shows("Word 1 of 10"));
        Device.tap(game.heroIcon);
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.example.hskheropro",
                openedPage());
        Device.tap(game.moreAppsPopupCloseButton);
        assertFalse(onStage(game.moreAppsPopup));
        Device.tap(game.nextButton);
        assertTrue(shows("Word 2 of 10"));
    }
}
