// Stand-in for the Truecaller SDK, which can't be had here. It signs nobody in: it is never usable
// and shares no profile.
package com.truecaller.android.sdk;

public class TrueError {

    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
