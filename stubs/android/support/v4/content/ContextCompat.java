// Stand-in for the support library's ContextCompat (android.support.v4): hands on to Context.checkSelfPermission.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat
{
	public static int checkSelfPermission(Context context, String sPermission)
	{
		return context.checkSelfPermission(sPermission);
	}
}
