// Stand-in for the Truecaller SDK, which can't be had here. It signs nobody in: it is never usable
// and shares no profile.
package com.truecaller.android.sdk;

public interface ITrueCallback {

    void onSuccessProfileShared(TrueProfile trueProfile);

    void onFailureProfileShared(TrueError trueError);

    void onOtpRequired();
}
