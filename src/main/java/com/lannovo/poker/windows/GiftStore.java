/*
 * Looks up gift definitions in the game data that Storage holds. The first entry whose uid matches
 * is wrapped in a new GiftModel on every call, and GiftModel copies the entry's uid, icon and
 * helper strings.
 */
package com.lannovo.poker.windows;

import com.badlogic.gdx.utils.JsonValue;
import com.lannovo.poker.Storage;

public class GiftStore {

    private static GiftStore instance;

    public static GiftStore getInstance() {
        if (instance == null) {
            instance = new GiftStore();
        }

        return instance;
    }

    /**
     * Returns null when the game data has no gift with this uid.
     */
    public GiftModel getGift(String uid) {
        for (JsonValue gift : Storage.getInstance().getGifts()) {
            // equals is called on the argument, so uid must not be null.
            if (uid.equals(gift.getString("uid"))) {
                return new GiftModel(gift);
            }
        }

        return null;
    }

    public static class GiftModel {
        public String uid;
        public String icon;
        public String helper;

        public GiftModel(JsonValue data) {
            uid = data.getString("uid");
            icon = data.getString("icon");
            helper = data.getString("helper");
        }
    }
}
