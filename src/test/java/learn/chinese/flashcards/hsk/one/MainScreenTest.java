/*
 * Drives the main screen through taps and checks what it writes to the HSKPrefs preferences, where
 * its borders and popups end up, and which screens and textures follow. Each test starts the app
 * to the main screen, taps buttons, then reads preferences, stage membership or the files textures
 * came from. Together the tests pin the pack table, the card-count table, the rule that a card
 * count may not exceed the pack's word count, survival of choices across a restart, and the
 * disposal of popup textures on close.
 */
package learn.chinese.flashcards.hsk.one;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends StartedApp {

    @Test
    public void choosePackAndCountSurvivesRestart() {
        MainScreen main = startToMain();
        Device.tap(main.wordPack6Button);
        Device.tap(main.cards5Button);
        // Pack 6 holds 150 words, so card level 5 is allowed and stores 100 cards.
        assertEquals(5, prefs().getInteger("cardsLevel"));
        assertEquals(100, prefs().getInteger("numCards"));

        Device.tap(main.wordPack3Button);
        assertEquals(3, prefs().getInteger("wordPack"));
        // Choosing pack 3 (words 61 to 90, 30 words) pulls card level 5 down to 3, since 100 cards
        // would exceed 30; numCards becomes 30.
        assertEquals(3, prefs().getInteger("cardsLevel"));
        assertEquals(61, prefs().getInteger("lowerTestBounds"));
        assertEquals(90, prefs().getInteger("upperTestBounds"));
        assertEquals(30, prefs().getInteger("numCards"));

        Device.tap(main.cards4Button);
        // Level 4 means 50 cards, more than pack 3's 30, so the tap only opens the info popup and
        // the level stays 3.
        assertTrue(onStage(main.infoPopup));
        assertEquals(3, prefs().getInteger("cardsLevel"));
        Device.tap(main.okButton);
        assertFalse(onStage(main.infoPopup));
        Device.tap(main.cards2Button);

        // A second start reads the saved choices back and centres each border on its saved button.
        main = startToMain();
        assertEquals(3, prefs().getInteger("wordPack"));
        assertEquals(2, prefs().getInteger("cardsLevel"));
        assertEquals(20, prefs().getInteger("numCards"));
        assertEquals(main.wordPack3Button.getY() + main.wordPack3Button.getHeight() / 2,
                main.wordPackBorder.getY() + main.wordPackBorder.getHeight() / 2, 0.01f);
        assertEquals(main.cards2Button.getY() + main.cards2Button.getHeight() / 2,
                main.cardsBorder.getY() + main.cardsBorder.getHeight() / 2, 0.01f);
    }

    @Test
    public void packsAndCountsFollowTheTable() {
        MainScreen main = startToMain();
        BaseActor[] packs = {main.wordPack1Button, main.wordPack2Button, main.wordPack3Button,
                main.wordPack4Button, main.wordPack5Button, main.wordPack6Button};
        // Each pack spans 30 words, e.g. pack 4 is 91 to 120, while pack 6 covers all 150.
        int[][] bounds = {{1, 30}, {31, 60}, {61, 90}, {91, 120}, {121, 150}, {1, 150}};
        for (int i = 0; i < 6; i++) {
            Device.tap(packs[i]);
            assertEquals(bounds[i][0], prefs().getInteger("lowerTestBounds"));
            assertEquals(bounds[i][1], prefs().getInteger("upperTestBounds"));
            // The border sits left of the chosen pack by 15 percent of a pack button's width, e.g.
            // a 100-wide button puts it 15 to the left.
            assertEquals(packs[i].getX() - main.wordPack1Button.getWidth() * 0.15f, main.wordPackBorder.getX(), 0.01f);
            // The 150-card button is dimmed to alpha 0.25 unless pack 6 is chosen, when it shows
            // at 0.75.
            assertEquals(i == 5 ? 0.75f : 0.25f, main.cards6Button.getColor().a, 0.01f);
        }

        BaseActor[] counts = {main.cards1Button, main.cards2Button, main.cards3Button,
                main.cards4Button, main.cards5Button, main.cards6Button};
        // Card level n maps to cards[n - 1], e.g. level 4 gives 50 cards.
        int[] cards = {10, 20, 30, 50, 100, 150};
        for (int i = 0; i < 6; i++) {
            Device.tap(counts[i]);
            assertEquals(i + 1, prefs().getInteger("cardsLevel"));
            assertEquals(cards[i], prefs().getInteger("numCards"));
            assertEquals(counts[i].getY() + counts[i].getHeight() / 2,
                    main.cardsBorder.getY() + main.cardsBorder.getHeight() / 2, 0.01f);
        }
    }

    @Test
    public void traditionalChoiceHoldsAndShowsTraditionalTiles() {
        MainScreen main = startToMain();
        Device.tap(main.characterTypeButton);
        assertTrue(shows("Traditional"));
        assertTrue(main.characterTypeTraditionalImage.isVisible());
        assertFalse(main.characterTypeSimplifiedImage.isVisible());
        assertEquals("characters/99AC.png", file(main.characterTypeTraditionalImage));

        main = startToMain();
        assertTrue(shows("Traditional"));
        GameScreen game = play(main);
        // Once Traditional is saved, each of the ten words draws its tiles from charComplex rather
        // than the simplified form.
        for (int word = 1; word <= 10; word++) {
            for (int i = 0; i < game.charComplex.length(); i++) {
                // A tile's file name is its character code as four uppercase hex digits, e.g. code
                // 0x41 gives characters/0041.png.
                assertEquals(String.format("characters/%04X.png", (int) game.charComplex.charAt(i)),
                        file(game.wordBlockCharImg[i]));
            }
            Device.tap(game.nextButton);
        }
    }

    @Test
    public void hskChartOpensAndClosesFreeingTextures() {
        MainScreen main = startToMain();
        Device.tap(main.hskChartButton);
        BaseActor chart = main.chartPopup;
        BaseActor ok = main.okButton;
        assertEquals("popups/hsk_chart.png", file(chart));
        Device.tap(ok);
        assertFalse(onStage(chart));
        assertFalse(onStage(ok));
        // A texture handle of 0 shows that the chart and its OK button were disposed on close.
        assertEquals(0, chart.region.getTexture().getTextureObjectHandle());
        assertEquals(0, ok.region.getTexture().getTextureObjectHandle());
    }

    @Test
    public void statsShowAndResetTheTotal() {
        MainScreen main = startToMain();
        prefs().putInteger("hsk1Total", 7).flush();
        Device.tap(main.statsButton);
        assertTrue(shows("7"));
        Device.tap(main.resetHSK1Button);
        // Resetting writes 0 to hsk1Total at once and the shown total follows.
        assertEquals(0, prefs().getInteger("hsk1Total"));
        assertTrue(shows("0"));
        Device.tap(main.okButton);
        assertFalse(onStage(main.chartPopup));
        assertFalse(onStage(main.hsk1Stats));
    }

    @Test
    public void moreAppsOpensStorePageAndCloses() {
        MainScreen main = startToMain();
        Device.tap(main.moreAppsButton);
        BaseActor popup = main.moreAppsPopup;
        assertTrue(onStage(popup));
        Device.tap(main.moreAppsButton);
        // Tapping More Apps while its popup is open keeps the same popup rather than building a
        // second one.
        assertEquals(popup, main.moreAppsPopup);

        Device.tap(main.heroIcon);
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/details?id=com.example.vocabpro",
                openedPage());

        Device.tap(main.moreAppsPopupCloseButton);
        assertFalse(onStage(popup));
        Device.tap(main.moreAppsButton);
        assertTrue(onStage(main.moreAppsPopup));
        // After a close, the next tap builds a fresh popup instance.
        assertFalse(popup == main.moreAppsPopup);
    }

    @Test
    public void lockedPacksAskForPurchaseAndPackOnePlays() {
        MainScreen main = startToMain();
        Device.tap(main.wordPack2Button);
        Device.tap(main.playButton);
        assertTrue(onStage(main.purchasePopup));
        // With the price preference unset the popup shows Pricing Not Available; once price holds
        // a value, that value is shown.
        assertTrue(shows("Pricing Not Available"));
        Device.tap(main.exitPurchaseButton);
        assertFalse(onStage(main.purchasePopup));
        // Leaving the popup keeps the main screen, so a locked pack starts no game.
        assertTrue(screen() instanceof MainScreen);

        prefs().putString("price", "$1.99").flush();
        Device.tap(main.wordPack6Button);
        Device.tap(main.playButton);
        assertTrue(shows("$1.99"));
        Device.tap(main.exitPurchaseButton);
        assertTrue(screen() instanceof MainScreen);

        Device.tap(main.wordPack1Button);
        GameScreen game = play(main);
        assertTrue(shows("Word 1 of 10"));
        List<Integer> expected = new ArrayList<>();
        for (int i = 1; i <= 30; i++) expected.add(i);
        // Pack 1 plays without purchase, and its order holds each of words 1 to 30 exactly once.
        List<Integer> order = new ArrayList<>(game.wordOrder);
        order.sort(null);
        assertEquals(expected, order);
        // Playing pack 1 opens no store page.
        assertNull(openedPage());
    }
}
