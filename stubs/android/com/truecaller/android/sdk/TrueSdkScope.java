// Stand-in for the Truecaller SDK, which can't be had here. It signs nobody in: it is never usable
// and shares no profile.
package com.truecaller.android.sdk;

import android.content.Context;

/**
 * The settings TrueSDK.init takes.
 */
public class TrueSdkScope {

    private TrueSdkScope() {
    }

    public static class Builder {

        public Builder(Context context, ITrueCallback callback) {
        }

        public Builder consentMode(int consentMode) {
            return this;
        }

        public Builder consentTitleOption(int consentTitleOption) {
            return this;
        }

        public Builder footerType(int footerType) {
            return this;
        }

        public TrueSdkScope build() {
            return new TrueSdkScope();
        }
    }
}
