// Stand-in for Google Sign-In's GoogleSignIn. The last account lives in the application's
// SharedPreferences; it is set only by a sign-in result Intent carrying EXTRA_ACCOUNT, and holds
// the scopes of the last sign-in Intent asked for.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class GoogleSignIn {
    // Key of the sign-in result extra holding the account's name/email.
    public static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.EXTRA_ACCOUNT";

    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_SCOPES = "scopes";
    private static final String KEY_REQUESTED = "requested";
    private static Context appContext;

    private GoogleSignIn() {
    }

    private static SharedPreferences prefs(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        prefs(activity);
        return new GoogleSignInClient(appContext, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        String name = prefs.getString(KEY_ACCOUNT, null);
        return name == null ? null : new GoogleSignInAccount(name, scopes(prefs, KEY_SCOPES));
    }

    // True when the account holds every scope asked for.
    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.grantedScopes.containsAll(Arrays.asList(scopes));
    }

    static void requestScopes(Context context, Scope[] scopes) {
        Set<String> uris = new HashSet<>();
        for (Scope scope : scopes) {
            uris.add(scope.toString());
        }
        prefs(context).edit().putStringSet(KEY_REQUESTED, uris).apply();
    }

    private static Set<Scope> scopes(SharedPreferences prefs, String key) {
        Set<Scope> scopes = new HashSet<>();
        for (String uri : prefs.getStringSet(key, new HashSet<>())) {
            scopes.add(new Scope(uri));
        }
        return scopes;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // The account comes from a plain string extra and gets every scope last requested, whereas
        // the real call reads the result the sign-in service returns.
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (name == null || name.isEmpty()) {
            return Task.forException(new ApiException("Sign-in failed: no account in the result"));
        }
        Set<Scope> granted = new HashSet<>();
        if (appContext != null) {
            SharedPreferences prefs = prefs(appContext);
            granted = scopes(prefs, KEY_REQUESTED);
            prefs.edit().putString(KEY_ACCOUNT, name)
                    .putStringSet(KEY_SCOPES, prefs.getStringSet(KEY_REQUESTED, new HashSet<>())).apply();
        }
        return Task.forResult(new GoogleSignInAccount(name, granted));
    }
}
