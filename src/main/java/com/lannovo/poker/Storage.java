/*
 * Keeps app-wide data in one place: persisted settings and tokens in a Preferences file, server
 * game data fetched once, and in-memory casino, table and user state. The constructor seeds
 * default settings on first run, empties the local tmp folder and reads a word list that clearText
 * masks in user text. Each put writes and flushes at once, so values survive a restart without a
 * separate save step. The game-data getters read the JSON stored by loadGameData and need that
 * call to have succeeded first.
 */
package com.lannovo.poker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;
import com.lannovo.poker.model.CasinoModel;
import com.lannovo.poker.model.Player;
import com.lannovo.poker.model.TableModel;
import com.lannovo.poker.net.Api;
import com.lannovo.poker.net.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Storage {

    private static Storage instance;
    public static String CHAT_BUBBLE = "chat_bubble";
    public static String SOUND = "sound";
    public static String VIBRATE = "vibrate";
    public static String FACEBOOK_TOKEN = "facebook_token";
    public static String DEVICE_TOKEN = "device_token";
    private Preferences localStorage;
    private List<TableModel> casinoTables;
    private List<CasinoModel> casinoList;
    private Player activeUser;
    private JsonValue gameData;
    private CasinoModel connectedCasino;
    private int lastTable;
    private String[] abuse;

    public static Storage getInstance() {
        if (instance == null) {
            instance = new Storage();
        }

        return instance;
    }

    private Storage() {
        casinoTables = new ArrayList<>();
        casinoList = new ArrayList<>();
        localStorage = Gdx.app.getPreferences("LocalDbLeon");

        // The init flag makes this run only on the first launch, so later user choices are not
        // overwritten.
        if (!localStorage.getBoolean("init", false)) {
            putBool(SOUND, true);
            putBool(CHAT_BUBBLE, true);
            putBool(VIBRATE, true);

            putBool("init", true);
        }

        if (Gdx.files.local("tmp").exists()) {
            Gdx.files.local("tmp").emptyDirectory();
        }

        FileHandle abuseModel = Gdx.files.internal("full-list-of-bad-words.txt");
        abuse = abuseModel.readString().split("\n");
    }

    /**
     * Requests GameData from the mobile endpoint. On success it stores the reply and then runs
     * complete; on error gameData stays as it was and complete is not run.
     */
    public void loadGameData(final Runnable complete) {
        Map<String, String> params = new HashMap<>();
        params.put("q", "GameData");
        Api.getInstance().get(Api.MOBILE, new ApiResponse() {
            @Override
            public void success(JsonValue res) {
                gameData = res;
                complete.run();
            }

            @Override
            public void error(JsonValue res) {

            }
        }, params);
    }

    public void putBool(String key, boolean value) {
        localStorage.putBoolean(key, value);
        localStorage.flush();
    }

    /**
     * Missing keys read as an empty string here, and as false or 0 in the getters below.
     */
    public String getString(String key) {
        return localStorage.getString(key, "");
    }

    public void putString(String key, String value) {
        localStorage.putString(key, value);
        localStorage.flush();
    }

    public boolean getBool(String key) {
        return localStorage.getBoolean(key, false);
    }

    public void putLong(String key, Long value) {
        localStorage.putLong(key, value);
        localStorage.flush();
    }

    public Long getLong(String key) {
        return localStorage.getLong(key, 0);
    }

    public Player getActiveUser() {
        return activeUser;
    }

    public void setActiveUser(Player activeUser) {
        this.activeUser = activeUser;
    }

    public List<TableModel> getCasinoTables() {
        return casinoTables;
    }

    public void clearCasinoTables() {
        casinoTables.clear();
    }

    public void addCasinoTable(TableModel model) {
        casinoTables.add(model);
    }

    public List<CasinoModel> getCasinoList() {
        return casinoList;
    }

    public void addCasino(CasinoModel data) {
        casinoList.add(data);
    }

    public void clearCasinoList() {
        casinoList.clear();
    }

    public JsonValue getLevels() {
        return gameData.get("levels");
    }

    public JsonValue getGifts() {
        return gameData.get("gifts");
    }

    /**
     * The JSON is keyed by strings, so level 3 is looked up as "3".
     */
    public JsonValue getLevel(Integer key) {
        return getLevels().get(key.toString());
    }

    /**
     * An unknown table key yields an empty string rather than null.
     */
    public String getTableName(Integer key) {
        return gameData.get("tableNames").getString(key.toString(), "");
    }

    public CasinoModel getConnectedCasino() {
        return connectedCasino;
    }

    public void setConnectedCasino(CasinoModel connectedCasino) {
        this.connectedCasino = connectedCasino;
    }

    public void setFacebookToken(String value) {
        localStorage.putString(FACEBOOK_TOKEN, value);
        localStorage.flush();
    }

    public String getFacebookToken() {
        return localStorage.getString(FACEBOOK_TOKEN, "");
    }

    public void addImageCache(String key) {
        // cache entry expires after one day
        localStorage.putLong(String.format("image_cache_%s", key), TimeUtils.millis() + 86400000L);
        localStorage.flush();
    }

    /**
     * True only while now is before the stored expiry; an unknown key reads as 0 and so counts as
     * expired.
     */
    public boolean checkImageCache(String key) {
        return TimeUtils.millis() < localStorage.getLong(String.format("image_cache_%s", key), 0);
    }

    public int getLastTable() {
        return lastTable;
    }

    public void setLastTable(int lastTable) {
        this.lastTable = lastTable;
    }

    /**
     * Each trimmed list entry is used as a case-insensitive regular expression, and every match
     * becomes five asterisks, so an entry abc turns "xABCy" into "x*****y". Entries are applied in
     * file order, each on the output of the last.
     */
    public String clearText(String text) {
        for(String a : abuse) {
            text = text.replaceAll("(?i)" + a.trim(), "*****");
        }

        return text;
    }
}
