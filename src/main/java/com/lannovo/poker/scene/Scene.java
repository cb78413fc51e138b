/*
 * Base for every screen. Each Scene is a Stage with a FitViewport at the design size, so actors
 * are laid out in design units whatever the window size. It implements Screen so App can show it.
 * Subclasses give a name from the constants here and an afterTransition hook.
 */
package com.lannovo.poker.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.lannovo.poker.Res;
import com.lannovo.poker.node.Sprite;

/**
 * A stage of the design size that App shows as its screen.
 */
public abstract class Scene extends Stage implements Screen {

    public static String SPLASH = "splash";
    public static String RESOURCE_UPDATE = "resource_update";
    public static String AUTH = "auth";
    public static String BANNED = "banned";
    public static String CONNECTING = "connecting";

    public Scene() {
        super(new FitViewport(Res.DESIGN_WIDTH, Res.DESIGN_HEIGHT));
    }

    public abstract String getSceneName();

    public abstract void afterTransition();

    public void setBackground(Sprite background) {
        background.setSize(getWidth(), getHeight());
        // Index 0 puts the background under every other actor, whether added before or after it.
        getRoot().addActorAt(0, background);
    }

    @Override
    public void show() {
        // Showing a scene routes all input to it, so only the shown scene receives touches.
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void render(float delta) {
        ScreenUtils.clear(0, 0, 0, 1);
        act(delta);
        draw();
    }

    @Override
    public void resize(int width, int height) {
        // Recomputes the letterboxed fit for the new window and recentres the camera on the design
        // area.
        getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }
}
