/*
 * Tests card, pot, gift, audio and storage pieces inside the running game that GameTest starts;
 * every body that touches actors, GL or Storage runs through onRender. Drawing checks compare
 * single pixel colours read back from the framebuffer. The audio and storage tests reach private
 * members by reflection to swap an asset or rebuild a singleton.
 */
package com.lannovo.poker.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.ScreenUtils;
import com.lannovo.poker.App;
import com.lannovo.poker.Audio;
import com.lannovo.poker.GameTest;
import com.lannovo.poker.L;
import com.lannovo.poker.Res;
import com.lannovo.poker.Storage;
import com.lannovo.poker.node.action.Pot;
import com.lannovo.poker.node.gifts.Gift;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class TablePiecesTest extends GameTest {

    /** Draws the card alone at (100, 100) and reads the colour at its middle. */
    private static int middleColour(Card card) {
        // Clears to black first, so only this card's pixels are read.
        ScreenUtils.clear(0, 0, 0, 1);
        // A new SpriteBatch projects in window pixels, so (100, 100) is a pixel position.
        SpriteBatch batch = new SpriteBatch();
        batch.begin();
        card.setPosition(100, 100);
        card.draw(batch, 1);
        batch.end();
        batch.dispose();
        // (130, 142) is the middle of a 60 × 84 card placed at (100, 100): 100 + 30 and 100 + 42.
        return ScreenUtils.getFrameBufferPixmap(130, 142, 1, 1).getPixel(0, 0);
    }

    @Test
    public void cardIsResetAndOpensAfterItsFlip() throws Exception {
        onRender(() -> {
            Card card = Res.getInstance().getCard(27, 2);
            card.setPosition(5, 5);
            card.setBaseScale(2);
            card.setAlpha(0.5f);
            card.openWithoutAnimation();
            for (int position = 0; position < 6; position++) {
                // getCard hands out one pooled card per index whatever the second argument, and
                // resets it on each call; the asserts below show position, scale and alpha undone.
                assertSame(card, Res.getInstance().getCard(27, position));
            }
            assertEquals(0, card.getX(), 0);
            assertEquals(1, card.getScaleX(), 0);
            assertEquals(1, card.getColor().a, 0);
            assertEquals(60, card.getWidth(), 0);
            assertEquals(84, card.getHeight(), 0);

            // The reset card draws its back, and this colour is the reference.
            int back = middleColour(card);
            card.open();
            // Sixteen steps of 0.05 s give 0.8 s of flip. At step 6, 0.3 s in, the back still
            // shows.
            for (int frame = 1; frame <= 16; frame++) {
                card.act(0.05f);
                if (frame == 6) {
                    assertEquals(back, middleColour(card));
                }
            }
            assertFalse(card.hasActions());
            int face = middleColour(card);
            assertNotEquals(back, face);
            // Light changes the drawn colour, while the shadow alone leaves the middle pixel at
            // the face colour.
            card.setApplyLight(true);
            assertNotEquals(face, middleColour(card));
            card.setApplyLight(false);
            card.setShadow(true);
            assertEquals(face, middleColour(card));
            return null;
        });
    }

    @Test
    public void cardRankSuitAndOrder() throws Exception {
        onRender(() -> {
            Card threeOfHearts = Res.getInstance().getCard(27, 0);
            // Index 27 gives "3h" and index 51 gives "As", as the strings show.
            assertEquals("3h", threeOfHearts.toString());
            assertEquals(Card.THREE, threeOfHearts.getRank());
            assertEquals(Card.HEARTS, threeOfHearts.getSuit());
            assertEquals("As", Res.getInstance().getCard(51, 0).toString());
            assertTrue(Res.getInstance().getCard(0, 0).compareTo(Res.getInstance().getCard(13, 0)) < 0);
            // Order is not by index: index 13 sorts below index 1.
            assertTrue(Res.getInstance().getCard(13, 0).compareTo(Res.getInstance().getCard(1, 0)) < 0);
            assertEquals(0, threeOfHearts.compareTo(new Card(27)));
            // Equality goes by index, so a new Card equals the pooled one.
            assertEquals(threeOfHearts, new Card(27));
            assertNotEquals(threeOfHearts, new Card(28));
            return null;
        });
    }

    private static String label(Pot pot) {
        // The pot's first child is its ValueLabel, whose text is the shortened total.
        return ((Pot.ValueLabel) pot.getChild(0)).label.getText().toString();
    }

    @Test
    public void potSumsAndGivesAwayChips() throws Exception {
        onRender(() -> {
            Pot pot = new Pot(500);
            App.getInstance().getActiveScene().addActor(pot);
            assertEquals("500", label(pot));
            pot.addChip(1, 1500);
            // 500 + 1500 = 2000, shown with the K suffix.
            assertEquals("2K", label(pot));

            assertEquals("700", label(pot.getPot(1, 700)));
            // The returned pot holds 700, and 2000 − 700 = 1300 stays.
            assertEquals("1.3K", label(pot));
            pot.getPot(1, 5000);
            // Asking for 5000 with first argument 1 leaves 500, not a negative total.
            assertEquals("500", label(pot));
            assertSame(App.getInstance().getActiveScene(), pot.getStage());

            pot.addChip(2, 300);
            Pot taken = pot.getPot(0, 500);
            assertEquals("500", label(taken));
            assertEquals("0", label(pot));
            // After this take the pot reads 0, counts as empty and has left the stage.
            assertTrue(pot.isEmpty());
            assertNull(pot.getStage());
            return null;
        });
    }

    @Test
    public void giftsPlayOnceAfterStart() throws Exception {
        Gift gift = onRender(() -> Gift.create("rose"));
        Gift helper = onRender(() -> Gift.createHelper("rose"));
        onRender(() -> {
            App.getInstance().getActiveScene().addActor(gift);
            App.getInstance().getActiveScene().addActor(helper);
            return null;
        });
        // Half a second after being added, neither gift has removed itself, so nothing plays
        // before start.
        Thread.sleep(500);
        assertTrue(onRender(() -> gift.getStage() != null && helper.getStage() != null));

        onRender(() -> {
            gift.start();
            helper.start();
            return null;
        });
        // After start, both finish and leave the stage; waitFor allows 20 s for this.
        waitFor(() -> gift.getStage() == null && helper.getStage() == null);
    }

    @Test
    public void soundPlaysOnlyWithTheSetting() throws Exception {
        List<String> calls = new ArrayList<>();
        // A Sound proxy that records the name of each method called. Methods returning long, such
        // as play, get id 1.
        Sound sound = (Sound) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Sound.class}, (proxy, method, args) -> {
            calls.add(method.getName());
            return method.getReturnType() == long.class ? 1L : null;
        });
        onRender(() -> {
            Res.getInstance().getResources().unload(Audio.GONG);
            // AssetManager offers no public way to add a ready object, so its private addAsset
            // registers the proxy under the GONG key.
            Method addAsset = AssetManager.class.getDeclaredMethod("addAsset", String.class, Class.class, Object.class);
            addAsset.setAccessible(true);
            addAsset.invoke(Res.getInstance().getResources(), Audio.GONG, Sound.class, sound);
            Storage.getInstance().putBool(Storage.SOUND, false);
            // With sound off, play makes no call but stop still reaches the Sound. With sound on,
            // play does, hence the order stop, play.
            Audio.getInstance().play(Audio.GONG);
            Audio.getInstance().stop(Audio.GONG);
            Storage.getInstance().putBool(Storage.SOUND, true);
            Audio.getInstance().play(Audio.GONG);
            return null;
        });
        assertEquals(List.of("stop", "play"), calls);
    }

    @Test
    public void settingsDefaultsAndUserChoicesSurviveARun() throws Exception {
        onRender(() -> {
            Storage storage = Storage.getInstance();
            assertTrue(storage.getBool(Storage.SOUND) && storage.getBool(Storage.CHAT_BUBBLE) && storage.getBool(Storage.VIBRATE));
            storage.putBool(Storage.VIBRATE, false);
            storage.putString("name", "bob");
            storage.putLong("chips", 42L);

            // Clearing the private singleton field makes getInstance build a new Storage, which
            // must read back what was saved.
            Field instance = Storage.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            storage = Storage.getInstance();
            assertFalse(storage.getBool(Storage.VIBRATE));
            assertTrue(storage.getBool(Storage.CHAT_BUBBLE));
            assertEquals("bob", storage.getString("name"));
            assertEquals(42L, storage.getLong("chips").longValue());
            // Missing keys give "" and 0 rather than null.
            assertEquals("", storage.getString("unknown"));
            assertEquals(0L, storage.getLong("unknown").longValue());
            return null;
        });
    }

    @Test
    public void imageCacheLastsOneDay() throws Exception {
        onRender(() -> {
            Storage storage = Storage.getInstance();
            long now = System.currentTimeMillis();
            storage.addImageCache("avatar");
            assertTrue(storage.checkImageCache("avatar"));
            // The expiry is stored as now + 86400000 ms, one day, within a second of the test's
            // clock.
            assertEquals(now + 86400000L, storage.getLong("image_cache_avatar"), 1000);
            storage.putLong("image_cache_old", now - 1);
            // An expiry in the past and a key never added both read as not cached.
            assertFalse(storage.checkImageCache("old"));
            assertFalse(storage.checkImageCache("never"));
            return null;
        });
    }

    @Test
    public void chatFilterAndTexts() throws Exception {
        onRender(() -> {
            // Both words, whatever their case, become five asterisks; the spaces and the "!" are
            // kept.
            assertEquals("you ***** *****!", Storage.getInstance().clearText("you Damn IDIOT!"));
            assertEquals("or", L.getInstance().get("or"));
            return null;
        });
    }
}
