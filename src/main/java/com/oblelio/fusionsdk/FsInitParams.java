package com.oblelio.fusionsdk;

/**
 * The game's parameters for {@link FusionSDK#init}; kept while the privacy screen is shown and
 * handed back to start-up afterwards.
 */
public class FsInitParams {
}
