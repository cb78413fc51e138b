/*
 * Builds scene2d images from the texture regions that Res holds by key. The second create places
 * the image's bottom-left corner at the given point.
 */
package com.lannovo.poker.node;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lannovo.poker.Res;

/**
 * An image of one atlas region, sized to it.
 */
public class Sprite extends Image {
    public Sprite( TextureRegion region ) {
        super( region );
    }

    public static Sprite create( String key ) {
        return new Sprite( Res.getInstance().getTexture( key ) );
    }

    public static Sprite create( String key, float x, float y ) {
        Sprite sprite = create( key );
        sprite.setPosition( x, y );
        return sprite;
    }
}
