// Stand-in for the support library's NotificationCompat (android.support.v4): hands on to Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat
{
	public static final int PRIORITY_LOW = Notification.PRIORITY_LOW;

	public static class Builder
	{
		private final Notification.Builder mBuilder;

		public Builder(Context context)
		{
			mBuilder = new Notification.Builder(context);
		}

		public Builder setSmallIcon(int iIcon) { mBuilder.setSmallIcon(iIcon); return this; }
		public Builder setContentTitle(CharSequence sTitle) { mBuilder.setContentTitle(sTitle); return this; }
		public Builder setPriority(int iPriority) { mBuilder.setPriority(iPriority); return this; }
		public Builder setAutoCancel(boolean bAutoCancel) { mBuilder.setAutoCancel(bAutoCancel); return this; }
		public Builder setLargeIcon(Bitmap bmpIcon) { mBuilder.setLargeIcon(bmpIcon); return this; }
		public Builder setContentIntent(PendingIntent intent) { mBuilder.setContentIntent(intent); return this; }

		public Notification build()
		{
			return mBuilder.build();
		}
	}
}
