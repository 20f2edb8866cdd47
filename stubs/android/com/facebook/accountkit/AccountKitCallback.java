// Stand-in for Facebook Account Kit, which Facebook shut down and which can't be had here. It signs
// nobody in: there is never a current token or account, and its login screen hands back "cancelled".
package com.facebook.accountkit;

public interface AccountKitCallback<T> {

    void onSuccess(T result);

    void onError(AccountKitError error);
}
