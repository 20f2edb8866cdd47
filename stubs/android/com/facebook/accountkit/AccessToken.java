// Stand-in for Facebook Account Kit, which Facebook shut down and which can't be had here. It signs
// nobody in: there is never a current token or account, and its login screen hands back "cancelled".
package com.facebook.accountkit;

/**
 * The token of a signed-in Account Kit account. The stand-in never makes one.
 */
public final class AccessToken {

    private final String accountId;
    private final String applicationId;
    private final String token;

    public AccessToken(String accountId, String applicationId, String token) {
        this.accountId = accountId;
        this.applicationId = applicationId;
        this.token = token;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getToken() {
        return token;
    }
}
