/*
 * Callback for a login attempt: a token on success, otherwise error or cancel.
 */
package com.lannovo.poker.social;

public interface FacebookLoginResult {
    void success( String token );
    void error();
    void cancel();
}
