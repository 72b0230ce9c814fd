package com.taltavik.core;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.taltavik.camera.SpotGame;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the game as DesktopLauncher joins it, on libGDX's headless backend. The test thread
 * is the render thread (the backend's own loop is off), internal files are read from
 * src/main/assets, preferences live in target/, and this class is the PlatformApi, recording the
 * dialogs it is asked for.
 */
final class GameHarness implements PlatformApi {
    /**
     * Relative to the working directory; one file per preferences name.
     */
    static final File PREFS_DIR = new File("target/test-prefs");
    /**
     * Made once per JVM and reused by every start, since only one headless application is built.
     */
    static App app;
    static Files internalFiles;
    static GL20 gl;
    /**
     * Each entry: title, message, and the buttons joined with "|".
     */
    final List<String[]> dialogs = new ArrayList<>();
    final List<String> alerts = new ArrayList<>();
    GameManager game;

    /** The headless application, whose loop ends at once so that the test drives every frame. */
    static final class App extends HeadlessApplication {
        App(HeadlessApplicationConfiguration config) {
            // An empty listener: tests drive GameManager directly, not through the application.
            super(new ApplicationAdapter() {
            }, config);
        }

        @Override
        public Preferences getPreferences(String name) {
            // An absolute handle, so every preferences name maps to a file under PREFS_DIR.
            return new HeadlessPreferences(Gdx.files.absolute(new File(PREFS_DIR, name).getAbsolutePath()));
        }
    }

    /** A GL stand-in: hands out ids, says yes to shader compiles and links, does nothing else. */
    static GL20 fakeGl() {
        // In GL, 0 names no object, so handed-out ids start at 1.
        final int[] ids = {0};
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, m, args) -> {
            String name = m.getName();
            if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                return ++ids[0];
            }
            // The IntBuffer check skips overloads whose third argument is not a buffer.
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
                // Status queries answer 1; every other query, such as a log length, answers 0.
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            }
            Class<?> r = m.getReturnType();
            // Empty string for logs, zero or false for primitives, null for objects and void.
            return r == String.class ? "" : r == boolean.class ? (Object) false : r == float.class ? (Object) 0f : r == int.class ? (Object) 0 : null;
        });
    }

    /**
     * Starts the game as a new run of the program: statics that a new process would not keep go
     * back to their start values. With keyValues, the stored progress is first replaced by those
     * pairs (start("", "") starts with nothing stored); without, what the last run stored stays.
     */
    static GameHarness start(String... keyValues) {
        if (app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // A negative rate keeps the backend's loop from running frames on its own.
            config.updatesPerSecond = -1;
            app = new App(config);
            // The backend's Files, captured before Gdx.files is replaced, answers every call but
            // internal().
            final Files files = Gdx.files;
            internalFiles = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                    (proxy, m, args) -> m.getName().equals("internal")
                            ? new FileHandle(new File("src/main/assets", (String) args[0])) : m.invoke(files, args));
            gl = fakeGl();
        }
        // Other tests in this JVM may have started their own libGDX application.
        Gdx.app = app;
        Gdx.files = internalFiles;
        Gdx.graphics = app.getGraphics();
        Gdx.input = app.getInput();
        Gdx.audio = app.getAudio();
        Gdx.net = app.getNet();
        Gdx.gl = Gdx.gl20 = gl;
        GameHarness h = new GameHarness();
        if (keyValues.length > 0) {
            // With this app name the file is "com.taltavik.TaltavikTest".
            Preferences p = app.getPreferences("com.taltavik." + h.getAppName());
            p.clear();
            // A trailing key without a value is ignored; an empty key is skipped, so start("", "")
            // only clears.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (!keyValues[i].isEmpty()) {
                    p.putString(keyValues[i], keyValues[i + 1]);
                }
            }
            // Written before the game is made, so create() reads these values.
            p.flush();
        }
        // A fixed seed makes random choices repeat from start to start.
        PlatformService.random.setSeed(7);
        com.taltavik.store.ShopManager.xp = 0;
        com.taltavik.store.ShopManager.selectedGun = 0;
        com.taltavik.store.GameplayView.difficultyTier = 1;
        com.taltavik.store.SaveMeActor.videoPlays = 0;
        com.taltavik.store.PlayerCharacter.isShielded = false;
        DebugTapCounter.enabled = false;
        DebugConsole.debugVisible = false;
        // Made after the stored values and statics are set, since create() reads them.
        h.game = new GameManager(h);
        h.game.create();
        h.game.resize(800, 480);
        return h;
    }

    /** One frame: posted runnables, then one fixed update step and the drawing. */
    void frame() {
        app.executeRunnables();
        // Both zeroed so render() takes exactly one fixed step whatever real time passed.
        game.lastTickMillis = 0;
        game.accumulatedMillis = 0;
        game.render();
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            frame();
        }
    }

    SpotGame screen() {
        return com.taltavik.camera.GameManager.currentScreen;
    }

    /** Shows a view the way the screens ask for one, and lets the old one go. */
    SpotGame show(int viewId) {
        com.taltavik.store.GameManager.requestView(viewId);
        // One frame lets the requested view replace the current one.
        frame();
        return screen();
    }

    void tap(int x, int y) {
        game.touchDown(x, y, 0, 0);
        game.touchUp(x, y, 0, 0);
    }

    void swipe(int x0, int y0, int x1, int y1) {
        game.touchDown(x0, y0, 0, 0);
        // A single drag at the midpoint; swipe(600, 240, 300, 240) drags at (450, 240).
        game.touchDragged((x0 + x1) / 2, (y0 + y1) / 2, 0);
        game.touchUp(x1, y1, 0, 0);
    }

    /** A level as the level select and character select start it: chosen, then its view loaded. */
    com.taltavik.store.GameplayView play(int level) {
        // Set before the view loads, since loading reads it; two more frames let it settle.
        com.taltavik.store.LevelSelectScreen.selectedLevel = level;
        show(205);
        frames(2);
        return (com.taltavik.store.GameplayView) screen();
    }

    com.taltavik.store.PlayerCharacter player() {
        return com.taltavik.store.GameplayView.gameWorld.playerEntity;
    }

    /** Frames until the player has landed from the parachute (and, if hittable, may be hit). */
    void land(boolean hittable) {
        // At most 400 frames; with hittable, it also waits out the invulnerability after landing.
        for (int i = 0; i < 400 && (com.taltavik.store.PlayerCharacter.isSpawning || hittable && com.taltavik.store.PlayerCharacter.isInvulnerable); i++) {
            frame();
        }
    }

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        // A Class reads a static field, with no instance passed.
        Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    /** The screen point where a skeleton's bounding box of that name is hit. */
    static int[] find(SpineAnimator spine, String attachment) {
        // Every 4 pixels, lowest y first, then lowest x; the first hit wins.
        for (int y = 0; y < 480; y += 4) {
            for (int x = 0; x < 800; x += 4) {
                if (attachment.equals(com.taltavik.camera.MathUtil.hitAttachmentName(x, y, spine))) {
                    return new int[] {x, y};
                }
            }
        }
        // Throws instead of returning null, so a missing box fails at the lookup.
        throw new AssertionError("no " + attachment + " on screen");
    }

    void key(int keycode) {
        game.keyDown(keycode);
        game.keyUp(keycode);
    }

    String pref(String key) {
        return PreferencesStore.readString(key);
    }

    @Override
    public String getAppName() {
        return "TaltavikTest";
    }

    @Override
    public String getLanguage() {
        return "en";
    }

    @Override
    public void showDialog(String title, String message, String[] buttons) {
        dialogs.add(new String[] {title, message, String.join("|", buttons)});
    }

    @Override
    public void showAlert(String title, String message) {
        alerts.add(title + ": " + message);
    }

    @Override
    public void hideBanner() {
    }
}
