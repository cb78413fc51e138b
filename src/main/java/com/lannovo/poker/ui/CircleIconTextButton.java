/*
 * Lays out a two-row table: a circle-style Button holding the icon, then a centred white label at
 * least 240 wide and 10 below it. Only the circle is a Button, and pack sizes the table to its
 * content.
 */
package com.lannovo.poker.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.lannovo.poker.Res;
import com.lannovo.poker.node.Sprite;

/**
 * The icon on a circle button, with the text under it.
 */
public class CircleIconTextButton extends Table {
    public CircleIconTextButton( Sprite icon, String text ) {
        Button circle = new Button( Res.getInstance().getSkin(), "circle_button" );
        circle.add( icon );
        this.add( circle ).row();
        Label label = new Label( text, Res.getInstance().getSkin(), Res.MYR_PRO_REGULAR_24.toString(), Color.WHITE );
        label.setAlignment( Align.center );
        this.add( label ).padTop( 10 ).minWidth( 240 );
        this.pack();
    }
}
