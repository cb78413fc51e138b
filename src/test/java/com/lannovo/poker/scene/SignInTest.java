package com.lannovo.poker.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.JsonReader;
import com.lannovo.poker.App;
import com.lannovo.poker.GameTest;
import com.lannovo.poker.L;
import com.lannovo.poker.Res;
import com.lannovo.poker.Storage;
import com.lannovo.poker.game.Card;
import com.lannovo.poker.helpers.GameHelper;
import com.lannovo.poker.model.Player;
import com.lannovo.poker.node.Loading;
import com.lannovo.poker.server.GameServer;
import com.lannovo.poker.social.Social;
import com.lannovo.poker.ui.CircleIconTextButton;
import com.lannovo.poker.ui.FacebookLoginButton;
import com.lannovo.poker.windows.GiftStore;

import org.junit.Before;
import org.junit.Test;

public class SignInTest extends GameTest {

    /**
     * Clearing the token and active user before building AuthScene makes each test start signed
     * out; a token stored by an earlier test could otherwise log in on its own.
     */
    @Before
    public void showAuthScene() throws Exception {
        onRender(() -> {
            Storage.getInstance().setFacebookToken("");
            Storage.getInstance().setActiveUser(null);
            App.getInstance().transition(new AuthScene());
            return null;
        });
    }

    /**
     * Gives null when nobody is signed in instead of failing on the missing player, so signed-out
     * checks can use assertNull.
     */
    private static String activeUserName() throws Exception {
        return onRender(() -> Storage.getInstance().getActiveUser() == null ? null : Storage.getInstance().getActiveUser().name);
    }

    @Test
    public void facebookLoginStoresTokenAndLogsIn() throws Exception {
        System.setProperty("facebook.token", "alice");
        click(find(FacebookLoginButton.class));

        assertEquals("alice", onRender(() -> Storage.getInstance().getFacebookToken()));
        waitFor(() -> Storage.getInstance().getActiveUser() != null);
        assertEquals("Player alice", activeUserName());
        assertEquals(Scene.CONNECTING, sceneName());
    }

    @Test
    public void cancelledFacebookLoginStaysOnAuthScene() throws Exception {
        System.setProperty("facebook.token", "");
        click(find(FacebookLoginButton.class));

        assertEquals(Scene.AUTH, sceneName());
        assertEquals("", onRender(() -> Storage.getInstance().getFacebookToken()));
    }

    @Test
    public void serverErrorGoesBackToAuthScene() throws Exception {
        // Moving to ConnectingScene first lets the test see a transition back to AUTH; an empty
        // token makes the server stub answer with status 400.
        onRender(() -> {
            App.getInstance().transition(new ConnectingScene());
            GameHelper.getInstance().facebookAuth("");
            return null;
        });
        waitFor(() -> Scene.AUTH.equals(App.getInstance().getActiveScene().getSceneName()));
        assertNull(activeUserName());
    }

    @Test
    public void bannedAccountShowsBanAndLogoutDropsSession() throws Exception {
        // "banned-token" is the one entry in the server stub's BANNED list, so its reply has
        // banned set to true.
        System.setProperty("facebook.token", "banned-token");
        click(find(FacebookLoginButton.class));
        waitFor(() -> Scene.BANNED.equals(App.getInstance().getActiveScene().getSceneName()));
        assertEquals(L.getInstance().get("account_banned"), find(Label.class).getText().toString());
        assertNull(activeUserName());

        // The ban path already left no user, so one is set by hand to prove that logout clears it.
        onRender(() -> {
            Storage.getInstance().setActiveUser(new Player(new JsonReader().parse("{id:1,name:a}")));
            return null;
        });
        click(find(TextButton.class));
        assertEquals(Scene.AUTH, sceneName());
        assertEquals("", onRender(() -> Storage.getInstance().getFacebookToken()));
        assertFalse(Social.Facebook.isLoggedIn());
        assertNull(activeUserName());

        // The server stub keeps the Cookie header of the latest request in lastCookie; null after
        // this load shows logout also dropped the session cookie.
        onRender(() -> {
            Storage.getInstance().loadGameData(() -> { });
            return null;
        });
        Thread.sleep(500);
        assertNull(GameServer.lastCookie);
    }

    @Test
    public void guestLoginRegistersThisDevice() throws Exception {
        CircleIconTextButton guest = find(CircleIconTextButton.class);
        // Tapping inside the same render callable reads Loading's stage before any reply can
        // arrive, so the loading overlay must already sit on the active scene.
        assertSame(App.getInstance().getActiveScene(), onRender(() -> {
            tap(guest);
            return Loading.getInstance().getStage();
        }));

        waitFor(() -> Storage.getInstance().getActiveUser() != null);
        // The server stub names guests "Guest " + deviceId.
        assertEquals("Guest " + App.getInstance().getDevice().getDeviceId(), activeUserName());
        assertNull(onRender(() -> Loading.getInstance().getStage()));
    }

    @Test
    public void guestLoginWithServerDownStaysOnAuthScene() throws Exception {
        // The port is kept so the finally block can restart the stub on the same address for the
        // tests that follow.
        int port = server.getAddress().getPort();
        server.stop(0);
        try {
            click(find(CircleIconTextButton.class));
            // A failed request never sets a user, so the test waits for the loading overlay to
            // close instead.
            waitFor(() -> Loading.getInstance().getStage() == null);
            assertEquals(Scene.AUTH, sceneName());
            assertNull(activeUserName());
        } finally {
            server = GameServer.start(port);
        }
    }

    @Test
    public void storedTokenLogsInOnStart() throws Exception {
        // Calling create() with a token already stored acts like a restart of the app.
        onRender(() -> {
            Storage.getInstance().setFacebookToken("carol");
            App.getInstance().create();
            return null;
        });
        waitFor(() -> Storage.getInstance().getActiveUser() != null);
        assertEquals("Player carol", activeUserName());
        assertEquals(Scene.CONNECTING, sceneName());
    }

    @Test
    public void gameDataFromTheServer() throws Exception {
        Storage storage = Storage.getInstance();
        // These values come from the server stub's game_data.json; table 9 has no entry and gives
        // "" rather than null.
        assertEquals(500, onRender(() -> storage.getLevel(2).asInt()).intValue());
        assertEquals(4, onRender(() -> storage.getLevels().size).intValue());
        assertEquals("Beginners", onRender(() -> storage.getTableName(1)));
        assertEquals("", onRender(() -> storage.getTableName(9)));
        GiftStore.GiftModel gift = onRender(() -> GiftStore.getInstance().getGift("cake"));
        assertEquals("cake", gift.icon);
        assertEquals("cake_helper", gift.helper);
    }

    @Test
    public void resourceReloadBuildsANewSceneFromNewAssets() throws Exception {
        // The scene and a card are kept so that, after the reload, identity checks can show both
        // were rebuilt.
        Scene before = App.getInstance().getActiveScene();
        Card card = onRender(() -> Res.getInstance().getCard(3, 0));
        onRender(() -> {
            Res.getInstance().clear();
            return null;
        });
        // Clearing resources switches to RESOURCE_UPDATE within the same render call; AUTH returns
        // only once loading ends.
        assertEquals(Scene.RESOURCE_UPDATE, sceneName());

        waitFor(() -> Scene.AUTH.equals(App.getInstance().getActiveScene().getSceneName()));
        assertNotSame(before, App.getInstance().getActiveScene());
        // The skin's font must be the very object now held by NEWS_GOTH_BOLD_32, which shows the
        // skin was rebuilt from the new assets.
        assertSame(Res.NEWS_GOTH_BOLD_32.get(), onRender(() -> Res.getInstance().getSkin().getFont(Res.NEWS_GOTH_BOLD_32.toString())));
        assertNotSame(card, onRender(() -> Res.getInstance().getCard(3, 0)));
    }
}
