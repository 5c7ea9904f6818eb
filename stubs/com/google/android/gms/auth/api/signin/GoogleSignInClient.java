// Stand-in for Google Sign-In's GoogleSignInClient: makes the sign-in Intent and signs in
// silently with the last account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    // The scopes asked for here are granted to the account that the sign-in result carries.
    public Intent getSignInIntent() {
        GoogleSignIn.requestScopes(context, options.getScopeArray());
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        // Only returns the stored account; the real silentSignIn can contact the server to refresh
        // it.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null) {
            return Task.forException(new ApiException("Sign-in required: no signed-in account"));
        }
        return Task.forResult(account);
    }
}
