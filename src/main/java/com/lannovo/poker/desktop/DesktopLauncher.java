/*
 * Starts the desktop game. It first gives App a Device that reports the id, version, language and
 * connectivity, then opens a 1280×720 window that runs App.
 */
package com.lannovo.poker.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.lannovo.poker.App;
import com.lannovo.poker.device.Device;

import java.util.Locale;

public class DesktopLauncher {
	public static void main(String[] arg) {
		App.getInstance().setDevice(new Device() {
			@Override
			public String getDeviceId() {
				// The device.id setting wins; without it the id is "desktop-" followed by the
				// user.name property.
				return System.getProperty("device.id", "desktop-" + System.getProperty("user.name"));
			}

			@Override
			public String getAppVersion() {
				return "1.0";
			}

			@Override
			public String getLang() {
				return Locale.getDefault().toString();
			}

			@Override
			public boolean isConnected() {
				// Reports online every time, so Api never takes its offline path on desktop.
				return true;
			}
		});

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Poker");
		config.setWindowedMode(1280, 720);
		// This constructor runs the render loop on the calling thread until the window closes,
		// which is why GameTest calls main from a thread of its own.
		new Lwjgl3Application(App.getInstance(), config);
	}
}
