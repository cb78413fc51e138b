/*
 * First scene of a run. Its constructor centres the logo and starts Res loading, and render polls
 * Res.update each frame. When loading ends, loaded fetches game data through Storage, and that
 * callback picks the next scene: AuthScene when the stored token is empty, otherwise
 * ConnectingScene while facebookAuth runs. ResourceUpdate overrides loaded to return to a scene of
 * the previous kind instead.
 */
package com.lannovo.poker.scene;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lannovo.poker.App;
import com.lannovo.poker.Res;
import com.lannovo.poker.Storage;
import com.lannovo.poker.helpers.GameHelper;
import com.lannovo.poker.node.Sprite;

/**
 * Shows the splash logo while Res loads every asset, then the game data, then the first scene.
 */
public class SplashScene extends Scene {
    private Texture logo;
    private boolean loaded;

    public SplashScene() {
        logo = Res.getInstance().getSplashLogo();
        Sprite sprite = new Sprite( new TextureRegion( logo ) );
        // getWidth here is the stage's design width, so the logo is centred in design units.
        sprite.setPosition( ( getWidth() - sprite.getWidth() ) / 2, ( getHeight() - sprite.getHeight() ) / 2 );
        this.addActor( sprite );
        Res.getInstance().load();
    }

    @Override
    public void render( float delta ) {
        super.render( delta );
        // update() keeps answering true once done, so the next step starts only once.
        if( !loaded && Res.getInstance().update() ) {
            loaded = true;
            loaded();
        }
    }

    protected void loaded() {
        Storage.getInstance().loadGameData( new Runnable() {
            @Override
            public void run() {
                String token = Storage.getInstance().getFacebookToken();
                if( token.isEmpty() ) {
                    App.getInstance().transition( new AuthScene() );
                } else {
                    // The transition comes before the request, so ConnectingScene is showing when
                    // the reply leads on to BannedScene, AuthScene or a new active user.
                    App.getInstance().transition( new ConnectingScene() );
                    GameHelper.getInstance().facebookAuth( token );
                }
            }
        } );
    }

    @Override
    public void hide() {
        // The logo texture belongs to this scene and is freed when the scene is hidden, so a
        // hidden splash must not be drawn again.
        logo.dispose();
    }

    @Override
    public String getSceneName() {
        return SPLASH;
    }

    @Override
    public void afterTransition() {

    }
}
