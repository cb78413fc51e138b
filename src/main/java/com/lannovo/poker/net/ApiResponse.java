package com.lannovo.poker.net;

import com.badlogic.gdx.utils.JsonValue;

/**
 * Called on the render thread; error gets the reply's JSON when there is one, else null.
 */
public interface ApiResponse {
    void success( JsonValue res );
    void error( JsonValue res );
}
