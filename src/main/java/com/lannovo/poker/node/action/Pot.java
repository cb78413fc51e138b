package com.lannovo.poker.node.action;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lannovo.poker.Res;
import com.lannovo.poker.helpers.Chips;
import com.lannovo.poker.node.Sprite;

/**
 * Shows a pot chip icon with a label holding the summed total of up to eight pots.
 */
public class Pot extends Group {
    public Pot( long value ) {
        super();
        // Field initializers run before this body, so the array already exists even though it is
        // declared below.
        this.chipAmounts[0] = value;

        Sprite actionIcon   = Sprite.create( "pot_chip" );
        this.labelNode  = new ValueLabel();

        this.addActor( labelNode );
        // The label is squashed to zero width at once, then widens to full size over 0.3 seconds.
        this.labelNode.addAction( Actions.sequence( Actions.scaleTo( 0, 1 ), Actions.scaleTo( 1, 1, 0.3f ) ) );


        this.addActor( actionIcon );
        // Must follow the labelNode assignment, since updateValue writes to it.
        this.updateValue();
    }

    /**
     * Amount of pot chips
     * Index = 0 is main pot, the others are side pots
     */
    private long[]      chipAmounts = new long[8];

    /**
     * Group for numbers
     */
    private ValueLabel  labelNode;

    /**
     * Update the sum value of the pots
     */
    protected void  updateValue() {
        long sum = 0;

        for( long chipSize : this.chipAmounts ) {
            // Negative amounts are skipped; {500, 200, 0, ...} shows 700.
            if( chipSize > 0 ) {
                sum+= chipSize;
            }
        }

        this.labelNode.setLabel( sum );
    }

    /**
     * Set the chip amount of a pot
     */
    public  void        addChip( int pot, long value ) {
        // Replaces the amount rather than adding to it; pot must be 0 to 7.
        this.chipAmounts[pot] = value;
        this.updateValue();
    }

    /**
     * Test if the main pot is empty
     */
    public  boolean     isEmpty() {
        return this.chipAmounts[0] == 0;
    }

    /**
     * Gave to user a pot
     */
    public  Pot         getPot( int pot, long value ) {
        // Clamped at zero, so taking 500 from a 300 pot leaves 0.
        this.chipAmounts[pot] -= value;

        if( this.chipAmounts[pot] < 0 ) {
            this.chipAmounts[pot] = 0;
        }

        // If the user take the main pot
        // Means that there is no side pots
        if( pot == 0 ) {
            for( int i = 0; i < this.chipAmounts.length; i++ ) {
                this.chipAmounts[i] = 0;
            }
        }

        if( this.chipAmounts[0] == 0 ) {
            // Only the main pot decides removal; side pots alone do not keep this visible.
            this.remove();
        }
        this.updateValue();

        // The new Pot carries the requested value, even beyond what was held, and is not yet on a
        // stage.
        return new Pot( value );
    }

    /**
     * Value label
     */
    public class    ValueLabel extends Group {
        /**
         * Label
         */
        public Label    label;

        public    ValueLabel() {
            Sprite background = Sprite.create( "action_label" );
            this.addActor( background );
            this.setSize( background.getWidth(), background.getHeight() );

            this.label = new Label( Chips.floatShortFormat( 0 ), Res.getInstance().getSkin(), Res.MYR_PRO_REGULAR_24.toString(), Color.WHITE );
            this.label.setAlignment( Align.center );
            this.label.setWidth( 80 );
            this.addActor( this.label );
            this.label.setPosition( 20, -1 );

            // The label's scale animation pivots around x = 14 of this group.
            setOriginX( 14 );
        }

        /**
         * Set the label ( short formatted chips )
         */
        public void setLabel( long value ) {
            this.label.setText( Chips.floatShortFormat( value ) );
        }
    }
}
