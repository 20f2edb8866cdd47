// Stand-in for Facebook Account Kit, which Facebook shut down and which can't be had here. It signs
// nobody in: there is never a current token or account, and its login screen hands back "cancelled".
package com.facebook.accountkit;

public final class AccountKit {

    private AccountKit() {
    }

    /**
     * Always null: nobody is signed in.
     */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    /**
     * Always answers onError, as there is no account.
     */
    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        callback.onError(new AccountKitError(AccountKitError.Type.UNAVAILABLE));
    }
}
