/*
 * Dialog button listener for the confirmation activity. Any button press, whatever its index,
 * dismisses the dialog and then finishes the activity.
 */
package com.applovin.adview;

import android.content.DialogInterface;

final class ConfirmDismissListener
    implements DialogInterface.OnClickListener
{

    ConfirmDismissListener(AppLovinConfirmationActivity applovinconfirmationactivity)
    {
        activity = applovinconfirmationactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        activity.finish();
    }

    final AppLovinConfirmationActivity activity;
}
