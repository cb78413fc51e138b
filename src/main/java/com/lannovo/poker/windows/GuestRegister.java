/*
 * Registration starts as soon as the object is built. It posts q=GuestRegister to the Mobile path
 * and closes the Loading cover whatever the outcome. On success it hands the reply to
 * GameHelper.login, which handles a ban or sets the active user.
 */
package com.lannovo.poker.windows;

import com.badlogic.gdx.utils.JsonValue;
import com.lannovo.poker.helpers.GameHelper;
import com.lannovo.poker.net.Api;
import com.lannovo.poker.net.ApiResponse;
import com.lannovo.poker.node.Loading;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers this device as a guest; the server knows it by the device id that Api sends.
 */
public class GuestRegister {
    public GuestRegister() {
        Map<String, String> params = new HashMap<>();
        params.put( "q", "GuestRegister" );
        Api.getInstance().post( Api.MOBILE, new ApiResponse() {
            @Override
            public void success( JsonValue res ) {
                Loading.getInstance().close();
                GameHelper.getInstance().login( res );
            }

            @Override
            public void error( JsonValue res ) {
                Loading.getInstance().close();
            }
        }, params );
    }
}
