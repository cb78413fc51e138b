/*
 * Betting rounds, each mapped to a text key.
 */
package com.lannovo.poker.game;

public enum GameStatus {

    PREFLOP("preflop"),
    FLOP("3_dagit"),
    TURN("4_dagit"),
    RIVER("5_dagit"),
    NONE("none");

    private String key;

    private GameStatus(String key) {
        // The key lives on the shared constant, so setKey changes what fromString matches for
        // every caller.
        this.setKey(key);
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Matches keys case-insensitively; null or unknown text yields NONE rather than null.
     */
    public static GameStatus fromString(String text) {
        if (text != null) {
            for (GameStatus s : GameStatus.values()) {
                if (text.equalsIgnoreCase(s.key)) {
                    return s;
                }
            }
        }
        return GameStatus.NONE;
    }
}
