// Stand-in for Facebook Account Kit, which Facebook shut down and which can't be had here. It signs
// nobody in: there is never a current token or account, and its login screen hands back "cancelled".
package com.facebook.accountkit;

public final class AccountKitError {

    public enum Type {
        UNAVAILABLE("Account Kit is not available");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        return errorType.getMessage();
    }
}
