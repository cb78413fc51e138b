/*
 * Builds the login screen with a Facebook login button and a guest login button, plus logo,
 * divider lines and a footer. A successful Facebook login stores the token, switches to
 * ConnectingScene and then starts the server-side Facebook authentication with that token. Guest
 * login shows the shared loading overlay and hands over to GuestRegister. Every element is
 * positioned with fixed design coordinates.
 */
package com.lannovo.poker.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lannovo.poker.App;
import com.lannovo.poker.L;
import com.lannovo.poker.Res;
import com.lannovo.poker.Storage;
import com.lannovo.poker.helpers.GameHelper;
import com.lannovo.poker.node.Loading;
import com.lannovo.poker.node.Sprite;
import com.lannovo.poker.social.FacebookLoginResult;
import com.lannovo.poker.social.Social;
import com.lannovo.poker.ui.CircleIconTextButton;
import com.lannovo.poker.ui.FacebookLoginButton;
import com.lannovo.poker.windows.GuestRegister;

public class AuthScene extends Scene {
    public AuthScene() {
        this.setBackground( new Sprite( Res.getInstance().getTexture( Res.BACKGROUND_MAIN ) ) );

        this.addActor( Sprite.create( "logo_big", 345, 550 ) );
        this.addActor( Sprite.create( "auth_screen_white_line", 380, 330 ) );
        this.addActor( Sprite.create( "auth_screen_white_line", 680, 330 ) );

        //Facebook Login
        FacebookLoginButton facebookLoginButton = new FacebookLoginButton();
        facebookLoginButton.setPosition( 380, 400 );
        this.addActor( facebookLoginButton );
        facebookLoginButton.addListener( new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                // Login is started on each click; no guard stops a second click from starting
                // another login while one is pending.
                Social.Facebook.login( new FacebookLoginResult() {
                    @Override
                    public void success( final String facebookAccessToken ) {
                        // postRunnable moves the work onto the libGDX render thread before the
                        // next frame, so storage, the scene transition and the auth call run where
                        // scene2d expects them.
                        Gdx.app.postRunnable( new Runnable() {
                            @Override
                            public void run() {
                                // The token is saved before authenticating, and the connecting
                                // screen is shown first, so the user sees progress while
                                // facebookAuth runs.
                                Storage.getInstance().setFacebookToken( facebookAccessToken );
                                App.getInstance().transition( new ConnectingScene() );

                                GameHelper.getInstance().facebookAuth( facebookAccessToken );
                            }
                        } );
                    }

                    // A failed or cancelled login leaves the auth screen as it is, with no message
                    // shown.
                    @Override
                    public void error() {

                    }

                    @Override
                    public void cancel() {

                    }
                } );
            }
        } );


        // Centred in an 80-wide box at x 600, between the two divider lines drawn at x 380 and
        // 680.
        Label or = new Label( L.getInstance().format( "or" ), Res.getInstance().getSkin(), Res.NEWS_GOTH_BOLD_32.toString(), Color.WHITE );
        or.setAlignment( Align.center );
        or.setWidth( 80 );
        or.setPosition( 600, 312 );
        this.addActor( or );

        CircleIconTextButton loginAsGuest = new CircleIconTextButton( Sprite.create( "guest_icon" ), L.getInstance().format( "login_as_guest" ) );
        loginAsGuest.setPosition( 520, 180 );
        this.addActor( loginAsGuest );

        loginAsGuest.addListener( new ClickListener() {
            @Override
            public void clicked( InputEvent event, float x, float y ) {
                // The overlay is opened before GuestRegister is built; the new GuestRegister is
                // not kept, so building it is the whole call.
                Loading.getInstance().open();
                new GuestRegister();
            }
        } );

        Table footerContent = new Table( Res.getInstance().getSkin() );
        footerContent.add( L.getInstance().format( "post_permission" ), Res.MYR_PRO_REGULAR_24.toString(), Res.TEXT_GRAY );
        // Only the table's position is set, at half the scene width and y 90, so its footprint
        // depends on the sizes of its two rows.
        footerContent.setPosition( this.getWidth() / 2, 90 );
        footerContent.row();
        // The second row sits 10 pixels below the permission text.
        footerContent.add( L.getInstance().format( "copyright" ), Res.MYR_PRO_REGULAR_24.toString(), Res.TEXT_GRAY_DARK ).padTop( 10 );
        this.addActor( footerContent );
    }

    @Override
    public String getSceneName() {
        return AUTH;
    }

    @Override
    public void afterTransition() {
        // Only logs to standard output; nothing else happens once the transition ends.
        System.out.println( "Login" );
    }
}
