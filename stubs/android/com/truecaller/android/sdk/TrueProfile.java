// Stand-in for the Truecaller SDK, which can't be had here. It signs nobody in: it is never usable
// and shares no profile.
package com.truecaller.android.sdk;

import java.io.Serializable;

/**
 * A profile shared by a Truecaller user. It goes into intents as an extra and to the API as a
 * request body.
 */
public class TrueProfile implements Serializable {

    public String firstName;
    public String lastName;
    public String email;
    public String phoneNumber;
    public String companyName;
    public String city;
    public String countryCode;
    public String avatarUrl;
    public String url;
}
