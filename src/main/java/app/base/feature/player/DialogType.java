package app.base.feature.player;

/**
 * What a VerificationDialog does: send a player the code that verifies them.
 */
public enum DialogType {
    SENDVERIFICATIONCODE
}
