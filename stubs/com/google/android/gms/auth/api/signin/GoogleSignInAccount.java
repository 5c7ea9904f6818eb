// Stand-in for Google Sign-In's GoogleSignInAccount: a signed-in account; n1() gives its
// name/email. Stand-in accounts hold no granted scopes.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String name;

    GoogleSignInAccount(String name) {
        this.name = name;
    }

    public String n1() {
        return name;
    }
}
