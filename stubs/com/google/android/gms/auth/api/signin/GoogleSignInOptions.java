// Stand-in for Google Sign-In's GoogleSignInOptions: the scopes a sign-in asks for.
// DEFAULT_GAMES_SIGN_IN asks for the games_lite scope; the server client id is only recorded.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new Builder(null)
            .requestScopes(new Scope("https://www.googleapis.com/auth/games_lite")).build();

    private final Set<Scope> scopes;
    private final String serverClientId;

    private GoogleSignInOptions(Set<Scope> scopes, String serverClientId) {
        this.scopes = scopes;
        this.serverClientId = serverClientId;
    }

    public Scope[] getScopeArray() {
        return scopes.toArray(new Scope[0]);
    }

    public static final class Builder {
        private final Set<Scope> scopes = new LinkedHashSet<>();
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            if (options != null) {
                scopes.addAll(options.scopes);
                serverClientId = options.serverClientId;
            }
        }

        /**
         * Only stores the id; the real option yields a server auth code.
         */
        public Builder requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            return requestScopes(new Scope("email"));
        }

        /**
         * Takes one scope; the real method also takes extra scopes as varargs.
         */
        public Builder requestScopes(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new LinkedHashSet<>(scopes), serverClientId);
        }
    }
}
