package com.lannovo.poker.node;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lannovo.poker.App;
import com.lannovo.poker.L;
import com.lannovo.poker.Res;
import com.lannovo.poker.scene.Scene;

/**
 * A dimmed cover over the active scene that takes its touches while something loads.
 */
public class Loading extends Group {

    private static Loading instance;

    public static Loading getInstance() {
        if (instance == null) {
            instance = new Loading();
        }

        return instance;
    }

    /**
     * Built anew on each open, so it always uses the assets Res holds now.
     */
    public void open() {
        Scene scene = App.getInstance().getActiveScene();
        clearChildren();
        setSize(scene.getWidth(), scene.getHeight());

        Sprite cover = Sprite.create("pixel");
        cover.setColor(0, 0, 0, 0.7f);
        cover.setSize(getWidth(), getHeight());
        addActor(cover);

        Label label = new Label(L.getInstance().get("loading"), Res.getInstance().getSkin(), Res.NEWS_GOTH_BOLD_40.toString(), Color.WHITE);
        label.setAlignment(Align.center);
        label.setWidth(getWidth());
        label.setY(getHeight() / 2);
        addActor(label);

        scene.addActor(this);
    }

    public void close() {
        remove();
    }
}
