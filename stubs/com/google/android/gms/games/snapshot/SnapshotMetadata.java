// Stand-in for Google Play services (com.google.android.gms.games.snapshot): a snapshot's name and cover image.
package com.google.android.gms.games.snapshot;

import android.net.Uri;

public final class SnapshotMetadata
{
	final String msName;
	private final Uri mCoverImageUri;

	SnapshotMetadata(String sName, Uri coverImageUri)
	{
		msName = sName;
		mCoverImageUri = coverImageUri;
	}

	public Uri getCoverImageUri()
	{
		return mCoverImageUri;
	}
}
