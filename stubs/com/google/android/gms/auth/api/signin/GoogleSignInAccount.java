// Stand-in for Google Sign-In's GoogleSignInAccount: a signed-in account; getEmail() gives the
// name its sign-in result carried. It holds the scopes granted at its sign-in.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/**
 * Has only getEmail, unlike the real class with many getters.
 */
public final class GoogleSignInAccount {
    private final String name;
    final Set<Scope> grantedScopes;

    GoogleSignInAccount(String name, Set<Scope> grantedScopes) {
        this.name = name;
        this.grantedScopes = grantedScopes;
    }

    public String getEmail() {
        return name;
    }
}
