// Stand-in for Facebook Account Kit, which Facebook shut down and which can't be had here. It signs
// nobody in: there is never a current token or account, and its login screen hands back "cancelled".
package com.facebook.accountkit;

/**
 * A signed-in Account Kit account. The stand-in never makes one.
 */
public final class Account {

    private final String id;
    private final PhoneNumber phoneNumber;

    public Account(String id, PhoneNumber phoneNumber) {
        this.id = id;
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return id;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
