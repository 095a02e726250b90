// Stand-in for Google Play services (com.google.android.gms.games.snapshot): an open saved game.
package com.google.android.gms.games.snapshot;

public final class Snapshot
{
	private final SnapshotMetadata mMetadata;
	private final SnapshotContents mContents;

	Snapshot(SnapshotMetadata metadata, byte[] data)
	{
		mMetadata = metadata;
		mContents = new SnapshotContents(data);
	}

	public SnapshotMetadata getMetadata()
	{
		return mMetadata;
	}

	public SnapshotContents getSnapshotContents()
	{
		return mContents;
	}
}
