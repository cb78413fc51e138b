/*
 * Platform services the game reads: device id, app version, language and connectivity.
 */
package com.lannovo.poker.device;

public interface Device {
	String getDeviceId();
	String getAppVersion();
	String getLang();
	boolean isConnected();
}
