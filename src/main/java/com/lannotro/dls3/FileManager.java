/*
 * Static file helpers that work in the app's external files directory, or in internal storage when
 * external storage is unavailable. Initialise must run first to supply the activity.
 * GetFilesWithExtension lists and caches the matching names, and GetFileNameWithExtension then
 * reads that cache by index. RenameFile renames a file within the same directory.
 */
package com.lannotro.dls3;

import android.app.Activity;
import android.app.Application;

import java.io.File;
import java.io.FilenameFilter;

public class FileManager {

	/**
	 * Holds the result of the last GetFilesWithExtension call; it is null before the first call
	 * and when listing fails.
	 */
	private static String[]		listFiles		= null;
	private static Activity				mActivity		= null;
	private static final String	LOG_TAG			= "FileManager";

	public static void Initialise(Activity activity) {
		mActivity = activity;
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Get Files from external directory with specific extension
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static int GetFilesWithExtension(String sExtension) {
		// getExternalFilesDir returns null when shared storage is not available, so internal
		// storage is used instead.
		File file = mActivity.getExternalFilesDir(null);
		if (file == null)
			file = mActivity.getFilesDir();
		GenericExtFilter filter = new GenericExtFilter(sExtension);

		// File.list returns null if the path is not a directory or cannot be read, which is
		// reported here as a count of 0.
		listFiles = file.list(filter);
		int iFilesCount = listFiles != null ? listFiles.length : 0;

		return iFilesCount;
	}

	/**
	 * The extension argument is ignored; iNumber must be from 0 to count minus 1 from the last
	 * listing, or this throws.
	 */
	public static String GetFileNameWithExtension(String sExtension, int iNumber) { return listFiles[iNumber]; }

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Rename External File
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void RenameFile(String sOldFilename, String sNewFilename) {
		// Uses the same directory choice as GetFilesWithExtension, so names from a listing can be
		// renamed here.
		Application app = mActivity.getApplication();
		File storage = app.getExternalFilesDir(null);
		if (storage == null)
			storage = app.getFilesDir();
		String storagestr = storage.toString();

		//rename file
		File oldfile = new File(storagestr + "/" + sOldFilename);

		// A missing source file does nothing, and the boolean result of renameTo is discarded, so
		// the caller gets no success signal.
		if (oldfile.exists()) {
			File newfile = new File(storagestr + "/" + sNewFilename);
			oldfile.renameTo(newfile);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Generic Extension Filter used to find files
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static class GenericExtFilter implements FilenameFilter {

		private String	ext;

		public GenericExtFilter(String ext) {
			this.ext = ext;
		}

		public boolean accept(File dir, String name) {
			// A plain case-sensitive suffix match, so ".sav" does not match "SLOT.SAV".
			return (name.endsWith(ext));
		}
	}
}
