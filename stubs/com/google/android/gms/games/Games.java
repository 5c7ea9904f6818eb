// Stand-in for Play Games' Games: the games scopes and getLeaderboardsClient,
// which like the real one rejects a null account.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

public final class Games {
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final Scope SCOPE_GAMES_LITE = new Scope("https://www.googleapis.com/auth/games_lite");

    private Games() {
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        if (account == null) throw new NullPointerException("GoogleSignInAccount must not be null");
        // Stores scores locally; the real client talks to the Play Games service.
        return new LeaderboardsClient(activity);
    }
}
