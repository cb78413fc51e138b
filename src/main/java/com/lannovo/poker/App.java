/*
 * Runs the game's top-level lifecycle. create installs a Facebook handler if none is set and opens
 * the splash scene. resume blocks until queued assets finish loading, and dispose frees the shared
 * asset store. Device and payment objects are injected through setters and read by other code; L,
 * for one, needs the device set first.
 */
package com.lannovo.poker;

import com.badlogic.gdx.Game;
import com.lannovo.poker.device.Device;
import com.lannovo.poker.payment.Pay;
import com.lannovo.poker.scene.Scene;
import com.lannovo.poker.scene.SplashScene;
import com.lannovo.poker.social.Facebook;
import com.lannovo.poker.social.Social;

public class App extends Game {

    private static App instance;
    private Device device;
    private Pay payment;

    @Override
    public void create() {
        if (Social.Facebook == null) Social.Facebook = new Facebook();
        transition(new SplashScene());
    }

    @Override
    public void resume() {
        Res.getInstance().getResources().finishLoading();
        super.resume();
    }

    @Override
    public void dispose() {
        Res.getInstance().dispose();
    }

    public static App getInstance() {
        if (instance == null) {
            instance = new App();
        }

        return instance;
    }

    /**
     * setScreen runs first, so the scene is already shown before afterTransition is called.
     */
    public void transition(Scene screen) {
        setScreen(screen);
        screen.afterTransition();
    }


    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Pay getPayment() {
        return payment;
    }

    public void setPayment(Pay payment) {
        this.payment = payment;
    }

    /**
     * Throws ClassCastException if the current screen is not a Scene.
     */
    public Scene getActiveScene() {
        return (Scene) getScreen();
    }
}
