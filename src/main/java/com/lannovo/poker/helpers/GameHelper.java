/*
 * Turns the server's login replies into app state. facebookAuth posts the token with
 * q=FacebookLogin to the Mobile path and hands any success to login. There, a reply flagged banned
 * switches to BannedScene and any other reply stores its player as the active user. A failed call
 * goes back to AuthScene; GuestRegister also calls login.
 */
package com.lannovo.poker.helpers;

import com.badlogic.gdx.utils.JsonValue;
import com.lannovo.poker.App;
import com.lannovo.poker.Storage;
import com.lannovo.poker.model.Player;
import com.lannovo.poker.net.Api;
import com.lannovo.poker.net.ApiResponse;
import com.lannovo.poker.scene.AuthScene;
import com.lannovo.poker.scene.BannedScene;

import java.util.HashMap;
import java.util.Map;

public class GameHelper {

    private static GameHelper instance;

    public static GameHelper getInstance() {
        if (instance == null) {
            instance = new GameHelper();
        }

        return instance;
    }

    public void facebookAuth(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("q", "FacebookLogin");
        params.put("token", token);
        Api.getInstance().post(Api.MOBILE, new ApiResponse() {
            @Override
            public void success(JsonValue res) {
                login(res);
            }

            @Override
            public void error(JsonValue res) {
                App.getInstance().transition(new AuthScene());
            }
        }, params);
    }

    /**
     * Handles the server's reply to a login: a banned account goes to BannedScene, else its player
     * becomes the active user.
     */
    public void login(JsonValue res) {
        // A reply without a banned key counts as not banned.
        if (res.getBoolean("banned", false)) {
            App.getInstance().transition(new BannedScene());
        } else {
            // Only the active user changes here; this path makes no scene transition.
            Storage.getInstance().setActiveUser(new Player(res.get("player")));
        }
    }
}
