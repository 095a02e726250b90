/*
 * Reads and writes the system clipboard through static state that onStart must set before any
 * other call. setText puts plain text on the clipboard. getText returns the first item of the
 * primary clip as text, but only when the clip is plain text. getPngData returns the primary
 * clip's description as a string, or null when there is no clip.
 */
package com.lannotro.dls3;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardMngr
{
    private static ClipboardManager mClipboard;
    private static Context                   mContext;

    public static void onStart(Context context)
    {
        mContext = context;
        mClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static String getPngData()
    {
        String sReturn = null;

        if(mClipboard.hasPrimaryClip())
        {
            ClipDescription clipdesc = mClipboard.getPrimaryClipDescription();
            
            mContext.getContentResolver();
            mClipboard.getPrimaryClip().getItemAt(0);
            
            // The description text is returned, not any item data.
            sReturn = clipdesc.toString();
        }
        
        return sReturn;
    }

    public static void setText(String sText)
    {
        mClipboard.setText(sText);
    }

    public static String getText()
    {
        if(mClipboard.hasPrimaryClip())
        {
            // Only plain-text clips are read; a clip of any other type gives null.
            if(mClipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
            {
                ClipData.Item item = mClipboard.getPrimaryClip().getItemAt(0);

                // The Context lets coerceToText turn a URI or intent item into text.
                String sText = item.coerceToText(mContext).toString();

                if(sText != null)
                {
                    return sText;
                }
            }
        }

        return null;
    }

}
