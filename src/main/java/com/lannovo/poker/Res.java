/*
 * Owns the shared AssetManager and everything derived from it: fonts generated from TrueType files
 * at fixed sizes, two texture atlases, particle effects and sounds. load queues the assets, and
 * update or finishLoading drives them in. Only after that may the getters, the skin or the cards
 * be used, since they read loaded assets. clear drops everything and hands control to a reload
 * scene, and dispose releases the manager so the next load builds a new one.
 */
package com.lannovo.poker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lannovo.poker.game.Card;
import com.lannovo.poker.scene.ResourceUpdate;

public class Res {

    private static Res instance;
    public static String LOCAL_TMP = "tmp/";

    public static float DESIGN_WIDTH = 1280;
    public static float DESIGN_HEIGHT = 720;

    public static Color TEXT_GRAY = Color.valueOf("c1a3a1");
    public static Color TEXT_GRAY_DARK = Color.valueOf("6d5b59");
    public static Color TEXT_TABLE_LIST = Color.valueOf("a7a1a4");
    public static Color TIMER_GREEN = Color.valueOf("47d780");
    public static Color CALL_COLOR = Color.valueOf("00b4ad");
    public static Color CALL_VALUE_COLOR = Color.valueOf("24071c");
    public static Color FOLD_COLOR = Color.valueOf("ff3c3c");
    public static Color RAISE_COLOR = Color.valueOf("f5b659");
    public static Color CHECK_FOLD_COLOR = Color.valueOf("f66735");
    public static Color CHECK_BUTTON_COLOR = Color.valueOf("ccb2bb");
    public static Color BASE_COLOR = Color.valueOf("e84c3c");


    public static String BACKGROUND_MAIN = "backgrounds/main-background";
    public static String BACKGROUND_WINDOW = "backgrounds/window-background";
    public static String BACKGROUND_TABLE = "backgrounds/table-background";

    /**
     * These font handles stay null until the first getInstance runs the constructor.
     */
    public static FontName MYR_PRO_COND_32;
    public static FontName MYR_PRO_SEMIBOLD_26;
    public static FontName MYR_PRO_SEMIBOLD_52;

    public static FontName MYR_PRO_REGULAR_18;
    public static FontName MYR_PRO_REGULAR_24;
    public static FontName MYR_PRO_REGULAR_30;
    public static FontName MYR_PRO_REGULAR_36;

    public static FontName NEWS_GOTH_BOLD_32;
    public static FontName NEWS_GOTH_BOLD_40;
    public static FontName NEWS_GOTH_BOLD_58;

    private AssetManager resources;
    private Skin skin;
    private String resourcesFile = "images/atlas.atlas";
    private String giftsFile = "images/gifts.atlas";
    /**
     * Holds one reusable Card per id, 0 to 51, filled lazily by getCard.
     */
    private Card[] cards = new Card[52];
    /**
     * Holds the characters baked into each generated font; they are read from internal files when
     * Res is created, so Gdx must already be running.
     */
    private String charset = Gdx.files.internal("charset").readString();
    private String numberCharset = Gdx.files.internal("number").readString();

    private Res() {
        MYR_PRO_COND_32 = new FontName("Myr_Pro_Cond", 32);
        MYR_PRO_SEMIBOLD_26 = new FontName("Myr_Pro_Semibold", 26);
        MYR_PRO_SEMIBOLD_52 = new FontName("Myr_Pro_Semibold", 52);
        MYR_PRO_REGULAR_18 = new FontName("Myr_Pro_Regular", 18);
        MYR_PRO_REGULAR_24 = new FontName("Myr_Pro_Regular", 24);
        MYR_PRO_REGULAR_30 = new FontName("Myr_Pro_Regular", 30);
        MYR_PRO_REGULAR_36 = new FontName("Myr_Pro_Regular", 36);
        NEWS_GOTH_BOLD_32 = new FontName("News_Goth_Bold", 32);
        NEWS_GOTH_BOLD_40 = new FontName("News_Goth_Bold", 40);
        NEWS_GOTH_BOLD_58 = new FontName("News_Goth_Bold", 58);
    }

    /**
     * The manager and its FreeType loaders are made only once; later calls, such as after clear,
     * reuse them and queue the same assets again.
     */
    public void load() {
        if (resources == null) {
            resources = new AssetManager();
            FileHandleResolver resolver = new InternalFileHandleResolver();
            resources.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
            // Routes .ttf asset names to the FreeType loader, so each font asset is rendered from
            // its TrueType file rather than read as a prebuilt bitmap font.
            resources.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
        }

        loadFont(MYR_PRO_COND_32);
        loadFont(MYR_PRO_SEMIBOLD_26);
        loadFont(MYR_PRO_SEMIBOLD_52);

        loadFont(MYR_PRO_REGULAR_18);
        loadFont(MYR_PRO_REGULAR_24);
        loadFont(MYR_PRO_REGULAR_30);
        // This size gets only the glyphs from the number file, so text drawn with it is limited to
        // those characters.
        loadFont(MYR_PRO_REGULAR_36, numberCharset);

        loadFont(NEWS_GOTH_BOLD_32);
        loadFont(NEWS_GOTH_BOLD_40);
        loadFont(NEWS_GOTH_BOLD_58);

        // Queuing only records the request; nothing is usable until update returns true or
        // finishLoading returns.
        resources.load(resourcesFile, TextureAtlas.class);
        resources.load(giftsFile, TextureAtlas.class);

        resources.load("particles/circle.p", ParticleEffect.class);
        resources.load("particles/star.p", ParticleEffect.class);
        resources.load("particles/big_hand.p", ParticleEffect.class);
        resources.load("particles/winner_particle.p", ParticleEffect.class);
        resources.load("particles/chip_particle.p", ParticleEffect.class);
        resources.load("particles/chip_rain.p", ParticleEffect.class);
        resources.load("particles/circle_button.p", ParticleEffect.class);

        resources.load(Audio.PUSH_SOUND, Sound.class);
        resources.load(Audio.GONG, Sound.class);
        resources.load(Audio.CHECK, Sound.class);
        resources.load(Audio.FOLD, Sound.class);
        resources.load(Audio.RAISE, Sound.class);
        resources.load(Audio.CARD_OPEN, Sound.class);
        resources.load(Audio.CARD_DIST, Sound.class);
        resources.load(Audio.DEAL_CARD, Sound.class);
        resources.load(Audio.ALLIN, Sound.class);
        resources.load(Audio.CALL, Sound.class);
        resources.load(Audio.SLIDER, Sound.class);
        resources.load(Audio.SCROOL, Sound.class);
    }

    public void clear() {
        // Unloads every asset and then switches to ResourceUpdate, handing it the scene that was
        // active before the switch. The skin and cards were built from the unloaded assets.
        resources.clear();
        skin = null;
        cards = new Card[52];
        App.getInstance().transition(new ResourceUpdate(App.getInstance().getActiveScene()));
    }

    public static Res getInstance() {
        if (instance == null) {
            instance = new Res();
        }

        return instance;
    }

    private void loadFont(FontName fontName) {
        loadFont(fontName, charset);
    }

    private void loadFont(FontName fontName, String charset) {
        // For MYR_PRO_REGULAR_36 the asset name is Myr_Pro_Regular-36.ttf while the file read is
        // fonts/Myr_Pro_Regular.ttf, so several sizes share one file under distinct asset names;
        // FontName.get must build the same name to find it.
        String name = String.format("%s-%d.ttf", fontName.name, fontName.size);
        FreetypeFontLoader.FreeTypeFontLoaderParameter ttf = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        ttf.fontFileName = String.format("fonts/%s.ttf", fontName.name);
        ttf.fontParameters.size = fontName.size;
        ttf.fontParameters.characters = charset;

        // Linear filtering keeps glyph edges smooth when text is scaled.
        ttf.fontParameters.magFilter = Texture.TextureFilter.Linear;
        ttf.fontParameters.minFilter = Texture.TextureFilter.Linear;

        resources.load(name, BitmapFont.class, ttf);
    }

    /**
     * Loads a slice of the queue per call and returns true once every queued asset is done, so
     * callers can poll it each frame.
     */
    public boolean update() {
        return resources.update();
    }

    /**
     * The texture is made outside the manager on each call, so clear and dispose do not free it;
     * the caller owns it.
     */
    public Texture getSplashLogo() {
        return new Texture(Gdx.files.internal("images/splash_logo.png"));
    }

    public TextureRegion getTexture(String key) {
        return resources.get(resourcesFile, TextureAtlas.class).findRegion(key);
    }

    public NinePatch getNinePatch(String key) {
        return resources.get(resourcesFile, TextureAtlas.class).createPatch(key);
    }

    public TextureRegion[] getTextureAnimation(String directory) {
        return getTextures(directory);
    }

    public TextureRegion[] getCardTextures(String directory) {
        return getTextures(directory);
    }

    /**
     * Returns every region in the main atlas that shares the given name, so the numbered frames of
     * one animation come back together.
     */
    public TextureRegion[] getTextures(String directory) {
        return resources.get(resourcesFile, TextureAtlas.class).findRegions(directory).toArray(TextureAtlas.AtlasRegion.class);
    }

    public TextureRegion[] getGift(String directory) {
        return resources.get(giftsFile, TextureAtlas.class).findRegions(directory).toArray(TextureAtlas.AtlasRegion.class);
    }

    public TextureRegion getGiftIcon(String key) {
        return resources.get(giftsFile, TextureAtlas.class).findRegion(key);
    }

    /**
     * Copies the loaded effect so each caller can run and position its own instance; for "star" it
     * reads particles/star.p.
     */
    public ParticleEffect getParticleEffect(String name) {
        return new ParticleEffect(resources.get(String.format("particles/%s.p", name), ParticleEffect.class));
    }

    /**
     * Returns a Sound keyed by its full path, such as Audio.GONG; the path must be one of those
     * queued in load.
     */
    public Sound getMusic(String name) {
        return resources.get(name, Sound.class);
    }

    /**
     * Built on first use from the main atlas, the named colors and every font keyed by
     * FontName.toString. atlas.json is loaded last so its styles can refer to those entries by
     * name. clear sets the skin back to null, so the next call rebuilds it from the reloaded
     * assets.
     */
    public Skin getSkin() {
        if (skin == null) {
            skin = new Skin();
            skin.addRegions(resources.get(resourcesFile, TextureAtlas.class));
            skin.add("white", Color.WHITE);
            skin.add("black", Color.BLACK);
            skin.add("orange", Color.valueOf("f87233"));
            skin.add("list_color", TEXT_TABLE_LIST);
            skin.add(NEWS_GOTH_BOLD_32.toString(), NEWS_GOTH_BOLD_32.get());
            skin.add(NEWS_GOTH_BOLD_40.toString(), NEWS_GOTH_BOLD_40.get());
            skin.add(NEWS_GOTH_BOLD_58.toString(), NEWS_GOTH_BOLD_58.get());
            skin.add(MYR_PRO_SEMIBOLD_26.toString(), MYR_PRO_SEMIBOLD_26.get());
            skin.add(MYR_PRO_SEMIBOLD_52.toString(), MYR_PRO_SEMIBOLD_52.get());
            skin.add(MYR_PRO_COND_32.toString(), MYR_PRO_COND_32.get());
            skin.add(MYR_PRO_REGULAR_18.toString(), MYR_PRO_REGULAR_18.get());
            skin.add(MYR_PRO_REGULAR_24.toString(), MYR_PRO_REGULAR_24.get());
            skin.add(MYR_PRO_REGULAR_30.toString(), MYR_PRO_REGULAR_30.get());
            skin.add(MYR_PRO_REGULAR_36.toString(), MYR_PRO_REGULAR_36.get());
            skin.load(Gdx.files.internal("images/atlas.json"));
        }

        return skin;
    }

    /**
     * Hands back the same Card object for a given id every time, so two callers asking for one id
     * share it. Each call first puts it back at position 0,0 with rotation 0, scale 1, alpha 1, no
     * shadow, closed and unlit, and then init applies the effect. An id outside 0 to 51 throws.
     */
    public Card getCard(int id, int effect) {
        if (cards[id] == null) {
            cards[id] = new Card(id);
        }

        cards[id].setPosition(0, 0);
        cards[id].setShadow(false);
        cards[id].setRotation(0);
        cards[id].setBaseScale(1);
        cards[id].setAlpha(1);
        cards[id].close();
        cards[id].init(effect);
        cards[id].setApplyLight(false);

        return cards[id];
    }

    public AssetManager getResources() {
        return resources;
    }

    /**
     * Unlike getCard, this neither creates nor resets a card, and it returns null for an id not
     * yet requested.
     */
    public Card findCard(int id) {
        return cards[id];
    }

    public Card[] getCards() {
        return cards;
    }

    /**
     * Setting the field to null makes the next load create a fresh manager; getters used before
     * then throw.
     */
    public void dispose() {
        resources.dispose();
        resources = null;
    }

    /**
     * Names a font by family and pixel size. Its key, such as myr_pro_regular_36, is the skin
     * entry name, and get reads the generated font from the enclosing Res manager.
     */
    public class FontName {

        public String name;
        public int size;
        private String key;

        public FontName(String name, int size) {
            this.name = name;
            this.size = size;
            key = name.toLowerCase() + "_" + size;
        }

        /**
         * Must format the name exactly as loadFont does, or the lookup misses the loaded asset.
         */
        public BitmapFont get() {
            return resources.get(String.format("%s-%d.ttf", name, size));
        }

        public String toString() {
            return key;
        }
    }
}
