/*
 * Draws a frame-by-frame gift animation centred on the actor's position. The frames come from Res
 * for the gift's icon folder, using the helper frame set or the icon one. The clock only advances
 * once start() is called, so until then draw() keeps showing the first frame. When the non-looping
 * animation ends, draw() removes the actor and resets its clock.
 */
package com.lannovo.poker.node.gifts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lannovo.poker.Res;
import com.lannovo.poker.windows.GiftStore;

public class Gift extends Actor {
    private TextureRegion               texture;
    private Animation<TextureRegion>    animation;
    /**
     * Seconds of playback accumulated from frame deltas; at 0.08 s per frame, 0.4 s shows the
     * sixth frame (index 5).
     */
    private float                       stateTime;
    private boolean                     start   = false;

    public Gift( GiftStore.GiftModel model, boolean helper ) {
        this.animation  = new Animation<TextureRegion>( 0.08f, Res.getInstance().getGift( String.format( "%s/%s", model.icon, helper ? model.helper : model.icon ) ) );
        this.setScale( 1.3f );
    }

    public static Gift create( String uid ) {
        return new Gift( GiftStore.getInstance().getGift( uid ), false );
    }

    public static  Gift createHelper( String uid ) {
        return new Gift( GiftStore.getInstance().getGift( uid ), true );
    }

    @Override
    public void draw( Batch batch, float parentAlpha ) {
        // Advancing inside draw() ties playback to rendering, so a gift that is not on a stage
        // never progresses.
        if( this.start ) this.stateTime += Gdx.graphics.getDeltaTime();

        Color c = getColor();
        // A parent alpha of 1 keeps the actor's own alpha; any other parent alpha replaces it
        // rather than multiplying.
        float a = parentAlpha == 1 ? c.a : parentAlpha;

        batch.setColor( c.r, c.g, c.b, a );
        texture = this.animation.getKeyFrame( this.stateTime, false );

        // Subtracting half the frame size makes getX()/getY() the centre, and the half-size origin
        // makes scale and rotation pivot there; the integer halving offsets a 101-pixel frame by
        // 50.
        batch.draw(
            this.texture,
            getX() - texture.getRegionWidth() / 2,
            getY() - texture.getRegionHeight() / 2,
            texture.getRegionWidth() / 2,
            texture.getRegionHeight() / 2,
            texture.getRegionWidth(),
            texture.getRegionHeight(),
            this.getScaleX(),
            this.getScaleY(),
            this.getRotation()
        );

        if( this.animation.isAnimationFinished( this.stateTime ) ) {
            this.finish();
        }
    }

    /**
     * Set the position from a vector
     */
    public  void setPosition( Vector2 position ) {
        this.setPosition( position.x, position.y );
    }

    /**
     * Animate
     */
    public void start() {
        this.start = true;
    }

    /**
     * Remove from stage
     */
    public void finish() {
        this.remove();
        // start stays true, so adding the gift to a stage again replays from the first frame.
        this.stateTime = 0;
    }
}
