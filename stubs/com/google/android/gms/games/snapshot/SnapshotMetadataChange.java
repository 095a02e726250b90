// Stand-in for Google Play services (com.google.android.gms.games.snapshot): metadata to commit with a snapshot.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public final class SnapshotMetadataChange
{
	final boolean mbHasCoverImage;

	private SnapshotMetadataChange(boolean bHasCoverImage)
	{
		mbHasCoverImage = bHasCoverImage;
	}

	public static final class Builder
	{
		private Bitmap mCoverImage;

		public Builder setCoverImage(Bitmap coverImage)
		{
			mCoverImage = coverImage;
			return this;
		}

		/**
		 * Ignores the description, which the library stores with the snapshot.
		 */
		public Builder setDescription(String sDescription)
		{
			return this;
		}

		public SnapshotMetadataChange build()
		{
			return new SnapshotMetadataChange(mCoverImage != null);
		}
	}
}
