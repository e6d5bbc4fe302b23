/*
 * The app's start here: runs AndroidLauncher under Robolectric with the device stand-in, plays the
 * render thread for some seconds and prints each screen it shows, with the texts of its visible
 * labels. Run it with the README's start command.
 */
package learn.chinese.flashcards.hsk.one;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        double seconds = Double.parseDouble(System.getProperty("seconds", "6"));
        Device.start();
        Screen shown = null;
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            Device.run(0.1);
            Screen screen = BaseScreen.game.getScreen();
            if (screen != shown) {
                shown = screen;
                StringBuilder text = new StringBuilder("== " + screen.getClass().getSimpleName() + "\n");
                for (Actor actor : ((BaseScreen) screen).mainStage.getActors()) {
                    if (actor instanceof Label && actor.isVisible()) text.append("   ").append(((Label) actor).getText()).append('\n');
                }
                System.out.print(text);
            }
        }
    }
}
