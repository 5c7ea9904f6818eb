// Stand-in for Google Sign-In's GoogleSignIn. The last account lives in the application's
// SharedPreferences; it is set only by a sign-in result Intent carrying EXTRA_ACCOUNT.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    // Key of the sign-in result extra holding the account's name/email.
    public static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.EXTRA_ACCOUNT";

    private static final String KEY_ACCOUNT = "account";
    private static Context appContext;

    private GoogleSignIn() {
    }

    private static SharedPreferences prefs(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        prefs(activity);
        return new GoogleSignInClient(appContext);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = prefs(context).getString(KEY_ACCOUNT, null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    // Stand-in accounts hold no granted scopes, so only an empty request is satisfied.
    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && scopes.length == 0;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (name == null || name.isEmpty()) {
            return Task.forException(new ApiException("Sign-in failed: no account in the result"));
        }
        if (appContext != null) {
            prefs(appContext).edit().putString(KEY_ACCOUNT, name).apply();
        }
        return Task.forResult(new GoogleSignInAccount(name));
    }
}
