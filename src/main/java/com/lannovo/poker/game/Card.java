/*
 * Scene2d actor for one playing card built from an id in which the suit is id / 13 and the rank is
 * id % 13. The position index, set by init, picks one of six drawing variants. It selects the
 * texture in every array and the offsets and rotation in the static tables. draw layers an
 * optional shadow, then the front or back face, then an optional light over the front. open
 * animates a horizontal flip. Equality and ordering depend only on rank and suit.
 */
package com.lannovo.poker.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.lannovo.poker.Res;

public class Card extends Group implements Comparable<Card> {

    // suits
    public static final int DIAMONDS = 0;
    public static final int CLUBS = 1;
    public static final int HEARTS = 2;
    public static final int SPADES = 3;

    // ranks
    public static final int DEUCE = 0;
    public static final int THREE = 1;
    public static final int FOUR = 2;
    public static final int FIVE = 3;
    public static final int SIX = 4;
    public static final int SEVEN = 5;
    public static final int EIGHT = 6;
    public static final int NINE = 7;
    public static final int TEN = 8;
    public static final int JACK = 9;
    public static final int QUEEN = 10;
    public static final int KING = 11;
    public static final int ACE = 12;

    // constants
    public static final int NO_OF_SUITS = 4;
    public static final int NO_OF_RANKS = 13;
    /**
     * Shadow is drawn only when applyShadow is on and applyLight is off; light is drawn only over
     * the front face.
     */
    private boolean applyShadow;
    private boolean applyLight;
    private boolean isFrontFace;

    // card text symbols
    public static final String[] RANK_SYMBOLS = new String[]{"2", "3", "4", "5", "6", "7", "8", "9", "T", "J", "Q", "K", "A"};
    public static final char[] SUIT_SYMBOLS = new char[]{'d', 'c', 'h', 's'};
    TextureRegion[] back;
    TextureRegion[] shadow;
    TextureRegion[] light;
    TextureRegion[] front;

    /**
     * Per-variant tables indexed by position, each with six entries; rot is subtracted in degrees
     * from the actor's rotation when the faces and the light are drawn.
     */
    private static int[] rot = new int[]{36, 43, 41, 39, 36, 31};
    private static int[] yPadding = new int[]{0, 0, 2, 3, 5, 7};
    private static int[] shadowYPadding = new int[]{2, 5, 5, 5, 5, 5};
    private static int[] shadowXPadding = new int[]{9, 0, 0, 4, 7, 6};
    private static int[] lightYPadding = new int[]{-2, 1, 2, 1, 4, 7};
    private static int[] lightXPadding = new int[]{-8, -5, -8, -7, -7, -6};
    private int position = 0;

    /**
     * True while open() runs; it suppresses the shadow during the flip.
     */
    private boolean turning;
    /**
     * Scale that open() shrinks from and restores to.
     */
    private float baseScale;

    private final int rank;
    private final int suit;

    /**
     * Raw id passed to the constructor; it also names the front texture.
     */
    public int id;

    public Card(int val) {
        isFrontFace = false;
        turning = false;
        baseScale = 1f;
        id = val;
        // For val 27: rank 27 % 13 = 1 (THREE) and suit 27 / 13 = 2 (HEARTS).
        rank = val % NO_OF_RANKS;
        suit = val / NO_OF_RANKS;
        back = Res.getInstance().getCardTextures("cards/card_back");
        shadow = Res.getInstance().getCardTextures("cards/card_shadow");
        light = Res.getInstance().getCardTextures("cards/card_light");
        // Texture name built from the raw id, for example "cards/card_27".
        front = Res.getInstance().getCardTextures(String.format("cards/card_%d", val));
    }

    /**
     * Must run before drawing, and position must index both the six-entry tables and the texture
     * arrays; the centred origin makes scale animations shrink toward the middle.
     */
    public Card init(int position) {
        this.position = position;
        setSize(front[position].getRegionWidth(), front[position].getRegionHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
        return this;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // If the parent alpha is 1 the card's own alpha is used; otherwise the parent alpha
        // replaces it rather than multiplying it.
        float batchAlpha = parentAlpha == 1f ? color.a : parentAlpha;
        batch.setColor(color.r, color.g, color.b, batchAlpha);
        if (!turning && applyShadow && !applyLight) {
            batch.draw(shadow[position], getX() + shadowXPadding[position], getY() + shadowYPadding[position], getOriginX(), getOriginY(), shadow[position].getRegionWidth(), shadow[position].getRegionHeight(), getScaleX(), getScaleY(), getRotation());
        }
        if (isFrontFace) {
            batch.draw(front[position], getX(), getY() + yPadding[position], getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation() - rot[position]);
            if (applyLight) {
                batch.draw(light[position], getX() + lightXPadding[position], getY() + lightYPadding[position], getOriginX(), getOriginY(), light[position].getRegionWidth(), light[position].getRegionHeight(), getScaleX(), getScaleY(), getRotation() - rot[position]);
            }
        } else {
            batch.draw(back[position], getX(), getY() + yPadding[position], getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation() - rot[position]);
        }
    }

    public void close()
    {
        isFrontFace = false;
    }

    public void open()
    {
        turning = true;
        // Waits 0.2 s, squeezes X scale to 0 over 0.15 s, switches to the front while edge-on,
        // springs back to baseScale over 0.2 s, then clears turning.
        this.addAction(Actions.sequence(Actions.delay(0.2f), Actions.scaleTo(0, baseScale, 0.15f), Actions.run(new Runnable() {
            @Override
            public void run() {
                isFrontFace = true;
            }
        }), Actions.scaleTo(baseScale, baseScale, 0.2f, Interpolation.swing), Actions.run(new Runnable() {
            @Override
            public void run() {
                turning = false;
            }
        })));
    }

    public void openWithoutAnimation() {
        isFrontFace = true;
    }

    public void setShadow(boolean value)
    {
        applyShadow = value;
    }

    public int getPositionIndex() {
        return position;
    }

    public float getBaseScale() {
        return baseScale;
    }

    /**
     * Applies the scale immediately as well as storing it for open().
     */
    public void setBaseScale(float baseScale) {
        this.baseScale = baseScale;
        setScale(baseScale);
    }

    public void setAlpha(float alpha) {
        setColor(getColor().r, getColor().g, getColor().b, alpha);
    }

    public int getRank() {
        return rank;
    }

    public int getSuit() {
        return suit;
    }

    public int hashCode() {
        // Orders by rank and then by suit; 3h gives 1*4+2 = 6.
        return (rank * NO_OF_SUITS) + suit;
    }

    public boolean equals(Object card) {
        // Two cards are equal when rank and suit match, whatever their actor state.
        return (card instanceof Card && card.hashCode() == hashCode());
    }

    public int compareTo(Card card) {
        // 3h (6) sorts before 4d (8), so rank outweighs suit.
        int thisVal = this.hashCode();
        int thatVal = card.hashCode();
        return (thisVal < thatVal ? -1 : (thisVal == thatVal ? 0 : 1));
    }



    public String toString() {
        // For example "3h" for rank THREE of HEARTS.
        return RANK_SYMBOLS[rank] + SUIT_SYMBOLS[suit];
    }

    public void setApplyLight(boolean applyLight) {
        this.applyLight = applyLight;
    }
}
