/*
 * Shows a full-screen message that the account is banned, with a single logout button as the only
 * way out. Logging out overwrites the stored Facebook token and returns to AuthScene. When a
 * Facebook session is active it also logs out of Facebook, restarts the Api and clears the active
 * user.
 */
package com.lannovo.poker.scene;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lannovo.poker.App;
import com.lannovo.poker.L;
import com.lannovo.poker.Res;
import com.lannovo.poker.Storage;
import com.lannovo.poker.net.Api;
import com.lannovo.poker.node.Sprite;
import com.lannovo.poker.social.Social;

public class BannedScene extends Scene {
    public BannedScene() {
        this.setBackground( new Sprite( Res.getInstance().getTexture( Res.BACKGROUND_WINDOW ) ) );

        Label banned = new Label( L.getInstance().get( "account_banned" ), Res.getInstance().getSkin(), Res.NEWS_GOTH_BOLD_40.toString() );
        banned.setAlignment( Align.center );
        banned.setWrap( true );
        // Wrapping within 960 pixels lets a long translated message span several centred lines.
        banned.setWidth( 960 );
        banned.setPosition( 180, 350 );
        this.addActor( banned );

        TextButton logoutButton = new TextButton( L.getInstance().get( "logout" ), Res.getInstance().getSkin(), "logout_button" );
        logoutButton.setSize( 320, 60 );
        logoutButton.addListener( new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                // The token and the scene change happen on every click, even without a Facebook
                // session.
                Storage.getInstance().setFacebookToken( "" );
                App.getInstance().transition( new AuthScene() );

                // The Api restart and the reset of the active user only run while Facebook reports
                // a login.
                if( Social.Facebook.isLoggedIn() ) {
                    Social.Facebook.logout();
                    Api.getInstance().restart();
                    Storage.getInstance().setActiveUser( null );
                }
            }
        } );
        // The 320-pixel button is centred across the scene, e.g. x = 480 for a scene 1280 wide.
        logoutButton.setPosition( ( this.getWidth() - logoutButton.getWidth() ) / 2, 180 );
        this.addActor( logoutButton );
    }

    @Override
    public String getSceneName() {
        return BANNED;
    }

    @Override
    public void afterTransition() {

    }
}
