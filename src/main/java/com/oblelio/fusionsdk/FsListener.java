package com.oblelio.fusionsdk;

/**
 * How start-up tells the game that the SDK is ready.
 */
public interface FsListener {
	void onInitFinish();
}
