// Stand-in for Play Games' LeaderboardsClient: keeps each board's best score in the application's
// SharedPreferences; submitScore(boardId, score) submits, and the leaderboard Intent names the
// board and carries its best score.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";
    public static final String EXTRA_SCORE = "com.google.android.gms.games.SCORE";

    private final SharedPreferences prefs;

    LeaderboardsClient(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("games_leaderboards",
                Context.MODE_PRIVATE);
    }

    public void submitScore(String boardId, long score) {
        // Keeps the larger score on this device only; real boards may rank lower scores first and
        // are kept on the server.
        if (!prefs.contains(boardId) || prefs.getLong(boardId, 0) < score) {
            prefs.edit().putLong(boardId, score).apply();
        }
    }

    public Task<Intent> getLeaderboardIntent(String boardId) {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, boardId);
        if (prefs.contains(boardId)) {
            intent.putExtra(EXTRA_SCORE, prefs.getLong(boardId, 0));
        }
        return Task.forResult(intent);
    }
}
