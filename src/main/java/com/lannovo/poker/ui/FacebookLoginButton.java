/*
 * A TextButton showing the localised "facebook_login" text in the skin's facebook_button style.
 */
package com.lannovo.poker.ui;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lannovo.poker.L;
import com.lannovo.poker.Res;

public class FacebookLoginButton extends TextButton {
    public FacebookLoginButton() {
        super( L.getInstance().get( "facebook_login" ), Res.getInstance().getSkin(), "facebook_button" );
    }
}
