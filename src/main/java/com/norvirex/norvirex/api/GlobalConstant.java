package com.norvirex.norvirex.api;

/**
 * Values fixed for this build of the app.
 */
public final class GlobalConstant {

    /**
     * The association this build belongs to (the build always opens AssociationMainActivity).
     */
    public static final String ASSOCIATION_ID = "1";

    private GlobalConstant() {
    }
}
