// Stand-in for Google Play services (com.google.android.gms.games.snapshot): a snapshot's bytes, in memory.
package com.google.android.gms.games.snapshot;

public final class SnapshotContents
{
	private byte[] mData;

	SnapshotContents(byte[] data)
	{
		mData = data.clone();
	}

	public byte[] readFully()
	{
		return mData.clone();
	}

	public boolean writeBytes(byte[] content)
	{
		mData = content.clone();
		return true;
	}
}
