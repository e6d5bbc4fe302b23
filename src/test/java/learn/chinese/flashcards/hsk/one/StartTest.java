/*
 * Starts the app fresh and checks that the splash screen shows first and that the main screen then
 * stores the first-run defaults.
 */
package learn.chinese.flashcards.hsk.one;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends StartedApp {
    @Test
    public void splashLeadsToMainScreenWithFirstRunChoices() {
        launcher = Device.start();
        Device.frame();
        // One frame after start the splash screen is still current.
        assertTrue(screen() instanceof SplashScreen);

        waitFor(MainScreen.class);
        // A first run stores pack 1 (words 1 to 30), card level 1 (10 cards), HSK level 1 and
        // shows simplified characters.
        assertEquals(1, prefs().getInteger("wordPack"));
        assertEquals(1, prefs().getInteger("cardsLevel"));
        assertEquals(1, prefs().getInteger("hskLevel"));
        assertEquals(1, prefs().getInteger("lowerTestBounds"));
        assertEquals(30, prefs().getInteger("upperTestBounds"));
        assertEquals(10, prefs().getInteger("numCards"));
        assertTrue(shows("Simplified"));
    }
}
