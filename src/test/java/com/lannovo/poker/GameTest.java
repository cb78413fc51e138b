/*
 * Base for tests that drive the running desktop game. startGame serves a local GameServer, points
 * Api at it, launches DesktopLauncher on its own thread and waits for the auth scene. Test code
 * then reaches the game only through onRender, which runs work on the render thread and returns
 * the result; waitFor, click, find and sceneName build on it.
 */
package com.lannovo.poker;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.lannovo.poker.desktop.DesktopLauncher;
import com.lannovo.poker.scene.Scene;
import com.lannovo.poker.server.GameServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game server stand-in and the desktop game once for a test class, on a first run.
 */
public abstract class GameTest {
    protected static HttpServer server;

    @BeforeClass
    public static void startGame() throws Exception {
        // Port 0 lets the system pick a free port. api.url is set before the game starts, because
        // Api reads it only once.
        server = GameServer.start(0);
        System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Removes the game's saved preferences so that values from an earlier run are not loaded.
        new File(System.getProperty("user.home"), ".prefs/LocalDbLeon").delete();
        Thread game = new Thread(() -> DesktopLauncher.main(new String[0]));
        // The launcher does not return while the game runs, so it needs its own thread. Marking it
        // as a daemon lets the JVM exit when the tests end.
        game.setDaemon(true);
        game.start();
        // Gdx.app is set from the game thread; this loop waits up to 400 × 50 ms = 20 s for it.
        for (int i = 0; i < 400 && Gdx.app == null; i++) {
            Thread.sleep(50);
        }
        waitFor(() -> Scene.AUTH.equals(App.getInstance().getActiveScene().getSceneName()));
    }

    /** Runs the task on the render thread and gives its result. */
    protected static <T> T onRender(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        Gdx.app.postRunnable(future);
        // Must not be called on the render thread itself, or the posted task waits behind this
        // blocking get until the 20 s timeout. An exception from the task comes back wrapped in an
        // ExecutionException.
        return future.get(20, TimeUnit.SECONDS);
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // Each poll runs on the render thread; the test fails with "timed out" once 20 s have
        // passed.
        while (!onRender(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    protected static String sceneName() throws Exception {
        return onRender(() -> App.getInstance().getActiveScene().getSceneName());
    }

    /** Touches the middle of the actor on its stage, as a user's tap would; on the render thread. */
    protected static void tap(Actor actor) {
        Stage stage = actor.getStage();
        // Stage coordinates are y-up while touchDown takes screen coordinates, hence the two
        // conversions.
        Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        stage.touchDown((int) point.x, (int) point.y, 0, 0);
        stage.touchUp((int) point.x, (int) point.y, 0, 0);
    }

    protected static void click(Actor actor) throws Exception {
        onRender(() -> {
            tap(actor);
            return null;
        });
    }

    protected static <T extends Actor> T find(Class<T> type) throws Exception {
        return onRender(() -> {
            // Searches only the root's direct children. The first match wins, and null means there
            // was none.
            for (Actor actor : App.getInstance().getActiveScene().getActors()) {
                if (type.isInstance(actor)) {
                    return type.cast(actor);
                }
            }
            return null;
        });
    }
}
