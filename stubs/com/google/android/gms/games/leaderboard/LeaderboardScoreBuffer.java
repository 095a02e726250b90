// Stand-in for Google Play services (com.google.android.gms.games.leaderboard): a buffer of scores (only used as a field type).
package com.google.android.gms.games.leaderboard;

public final class LeaderboardScoreBuffer
{
}
