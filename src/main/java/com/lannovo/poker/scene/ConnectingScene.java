/*
 * Placeholder screen with a centred "connecting" message, shown while authentication is in
 * progress.
 */
package com.lannovo.poker.scene;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lannovo.poker.L;
import com.lannovo.poker.Res;
import com.lannovo.poker.node.Sprite;

public class ConnectingScene extends Scene {
    public ConnectingScene() {
        this.setBackground( new Sprite( Res.getInstance().getTexture( Res.BACKGROUND_WINDOW ) ) );

        Label connecting = new Label( L.getInstance().get( "connecting" ), Res.getInstance().getSkin(), Res.NEWS_GOTH_BOLD_58.toString() );
        connecting.setAlignment( Align.center );
        // Spanning the full design width with centre alignment keeps the text centred whatever its
        // translated length.
        connecting.setWidth( Res.DESIGN_WIDTH );
        connecting.setY( 350 );
        this.addActor( connecting );
    }

    @Override
    public String getSceneName() {
        return CONNECTING;
    }

    @Override
    public void afterTransition() {

    }
}
