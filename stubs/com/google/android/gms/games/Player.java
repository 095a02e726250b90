// Stand-in for Google Play services (com.google.android.gms.games): a Play Games player.
package com.google.android.gms.games;

public interface Player
{
	String getDisplayName();
}
