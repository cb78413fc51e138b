package com.lannovo.poker.scene;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.lannovo.poker.App;

/**
 * The splash again while the cleared assets load anew, then a new scene of the previous kind.
 */
public class ResourceUpdate extends SplashScene {
    private Scene previous;

    public ResourceUpdate( Scene previous ) {
        this.previous = previous;
    }

    @Override
    protected void loaded() {
        try {
            App.getInstance().transition( ClassReflection.newInstance( previous.getClass() ) );
        } catch( ReflectionException e ) {
            throw new GdxRuntimeException( e );
        }
    }

    @Override
    public String getSceneName() {
        return RESOURCE_UPDATE;
    }
}
