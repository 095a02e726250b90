// Stand-in for the support library's ShareCompat (android.support.v4): builds a plain ACTION_SEND intent.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ShareCompat
{
	public static class IntentBuilder
	{
		private final Intent mIntent = new Intent(Intent.ACTION_SEND);

		/**
		 * The activity is ignored; the library records the caller's package and activity in
		 * extras.
		 */
		public static IntentBuilder from(Activity launchingActivity)
		{
			return new IntentBuilder();
		}

		public IntentBuilder setText(CharSequence sText) { mIntent.putExtra(Intent.EXTRA_TEXT, sText); return this; }
		public IntentBuilder setType(String sMimeType) { mIntent.setType(sMimeType); return this; }
		public IntentBuilder setStream(Uri streamUri) { mIntent.putExtra(Intent.EXTRA_STREAM, streamUri); return this; }

		public Intent getIntent()
		{
			return mIntent;
		}
	}
}
