// Stand-in for Google Play services (com.google.android.gms.plus): a share is a plain ACTION_SEND intent.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;

public final class PlusShare
{
	public static final class Builder
	{
		private final Intent mIntent = new Intent(Intent.ACTION_SEND);

		public Builder(Activity activity)
		{
		}

		public Builder setType(String sMimeType)
		{
			mIntent.setType(sMimeType);
			return this;
		}

		public Builder setText(CharSequence text)
		{
			mIntent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Intent getIntent()
		{
			return mIntent;
		}
	}
}
