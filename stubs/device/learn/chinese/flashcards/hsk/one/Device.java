/*
 * Stand-in for the graphics device and the touch screen, which Robolectric lacks: a GL20 that
 * accepts every call, a GL10 for the viewport, the render thread's part, played on the test's
 * own thread, and a browser that takes web and mail links. Input comes as a user gives it, through the screen's input processor. Nothing is
 * drawn; textures are decoded for real by libGDX's natives.
 */
package learn.chinese.flashcards.hsk.one;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

public final class Device {
    private static final AtomicInteger ids = new AtomicInteger();

    static final GL20 gl = (GL20) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[] {GL20.class},
            (proxy, method, args) -> {
                String name = method.getName();
                if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                    int pname = (Integer) args[1];
                    ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                    return null;
                }
                if (name.startsWith("glGen") && args != null && args.length == 2 && args[1] instanceof IntBuffer) {
                    IntBuffer buffer = (IntBuffer) args[1];
                    for (int i = 0; i < (Integer) args[0]; i++) buffer.put(buffer.position() + i, ids.incrementAndGet());
                    return null;
                }
                Class<?> type = method.getReturnType();
                if (type == int.class) return name.startsWith("glCreate") || name.startsWith("glGen") ? ids.incrementAndGet() : 0;
                if (type == boolean.class) return false;
                if (type == float.class) return 0f;
                if (type == String.class) return "";
                return null;
            });

    static final GL10 gl10 = (GL10) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> null);

    private Device() {
    }

    /**
     * Starts the app as the host does, on a device with a browser and a mail app, then hands it a
     * 1080x1920 surface, which creates the game.
     */
    public static AndroidLauncher start() {
        ComponentName browser = new ComponentName("device.browser", "device.browser.View");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        filter.addDataScheme("mailto");
        packages.addIntentFilterForActivity(browser, filter);
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        graphics.setGL20(gl);
        graphics.onSurfaceChanged(gl10, 1080, 1920);
        return launcher;
    }

    /** Draws one frame, then lets the Android side run what was posted to it. */
    public static void frame() {
        ((AndroidGraphics) Gdx.graphics).onDrawFrame(gl10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws frames for the given real time. */
    public static void run(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        do {
            frame();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.nanoTime() < end);
    }

    /** Touches the middle of the actor on the screen and lifts the finger, then draws a frame. */
    public static void tap(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(point);
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown((int) point.x, (int) point.y, 0, 0);
        input.touchUp((int) point.x, (int) point.y, 0, 0);
        frame();
    }

    /** Presses and releases the back key, then draws a frame. */
    public static void back() {
        InputProcessor input = Gdx.input.getInputProcessor();
        input.keyDown(Input.Keys.BACK);
        input.keyUp(Input.Keys.BACK);
        frame();
    }
}
