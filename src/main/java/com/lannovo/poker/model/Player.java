/*
 * Builds a player from server JSON by copying its id and name.
 */
package com.lannovo.poker.model;

import com.badlogic.gdx.utils.JsonValue;

public class Player {
    public long id;
    public String name;

    public Player(JsonValue data) {
        id = data.getLong("id");
        name = data.getString("name");
    }
}
