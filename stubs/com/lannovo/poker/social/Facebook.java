package com.lannovo.poker.social;

/**
 * Stand-in for the Facebook sign-in service, which can't be had here: a login succeeds with the
 * access token of the facebook.token setting and is cancelled when that is empty.
 */
public class Facebook {
    private boolean loggedIn;

    public void login( FacebookLoginResult result ) {
        String token = System.getProperty( "facebook.token", "" );
        if( token.isEmpty() ) {
            result.cancel();
        } else {
            loggedIn = true;
            result.success( token );
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void logout() {
        loggedIn = false;
    }
}
