// Stand-in for Google Play services (com.google.android.gms.games.snapshot): saved games held in memory; a conflict only when a test makes one.
package com.google.android.gms.games.snapshot;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

public final class Snapshots
{
	public interface CommitSnapshotResult extends Result
	{
	}

	public interface DeleteSnapshotResult extends Result
	{
	}

	public static final class OpenSnapshotResult implements Result
	{
		private final Snapshot mSnapshot;
		private final String msConflictId;
		private final Snapshot mConflictingSnapshot;

		OpenSnapshotResult(Snapshot snapshot, String sConflictId, Snapshot conflictingSnapshot)
		{
			mSnapshot = snapshot;
			msConflictId = sConflictId;
			mConflictingSnapshot = conflictingSnapshot;
		}

		@Override
		public Status getStatus()
		{
			return new Status(msConflictId == null ? GamesStatusCodes.STATUS_OK : GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT);
		}

		public Snapshot getSnapshot()
		{
			return mSnapshot;
		}

		public String getConflictId()
		{
			return msConflictId;
		}

		public Snapshot getConflictingSnapshot()
		{
			return mConflictingSnapshot;
		}
	}

	private static final Status STATUS_OK = new Status(GamesStatusCodes.STATUS_OK);

	private final Map<String, byte[]> mSaved = new HashMap<String, byte[]>();
	private final Map<String, Uri> mCoverImages = new HashMap<String, Uri>();
	private final Map<String, byte[]> mConflicts = new HashMap<String, byte[]>();

	/**
	 * Test-only; the library has no such call, and conflicts come only from here.
	 */
	public synchronized void makeTestConflict(String sName, byte[] serverData)
	{
		mConflicts.put(sName, serverData.clone());
	}

	/**
	 * Creates a missing save even when bCreateIfNotFound is false, where the library reports it as
	 * not found.
	 */
	public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String sName, boolean bCreateIfNotFound)
	{
		if (!mSaved.containsKey(sName))
			mSaved.put(sName, new byte[0]);
		SnapshotMetadata metadata = new SnapshotMetadata(sName, mCoverImages.get(sName));
		Snapshot snapshot = new Snapshot(metadata, mSaved.get(sName));
		byte[] conflictData = mConflicts.get(sName);
		if (conflictData == null)
			return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(snapshot, null, null));
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(snapshot, "conflict/" + sName, new Snapshot(metadata, conflictData)));
	}

	/**
	 * The conflict id is ignored; the snapshot's name picks the save, and its bytes win.
	 */
	public synchronized PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String sConflictId, Snapshot snapshot)
	{
		String sName = snapshot.getMetadata().msName;
		mConflicts.remove(sName);
		mSaved.put(sName, snapshot.getSnapshotContents().readFully());
		return open(client, sName, true);
	}

	public synchronized PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change)
	{
		String sName = snapshot.getMetadata().msName;
		mSaved.put(sName, snapshot.getSnapshotContents().readFully());
		// Only records a made-up cover URI; no image is stored.
		if (change.mbHasCoverImage)
			mCoverImages.put(sName, Uri.parse("content://snapshots/" + sName + "/cover"));
		return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult()
		{
			public Status getStatus()
			{
				return STATUS_OK;
			}
		});
	}

	public synchronized PendingResult<DeleteSnapshotResult> delete(GoogleApiClient client, SnapshotMetadata metadata)
	{
		mSaved.remove(metadata.msName);
		mCoverImages.remove(metadata.msName);
		mConflicts.remove(metadata.msName);
		return new PendingResult<DeleteSnapshotResult>(new DeleteSnapshotResult()
		{
			public Status getStatus()
			{
				return STATUS_OK;
			}
		});
	}
}
