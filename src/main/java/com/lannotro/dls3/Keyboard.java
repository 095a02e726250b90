/*
 * Drives a hidden EditText that receives soft-keyboard input for a game view. Initialise adds a
 * zero-size, transparent field to the activity, SetTextFieldPosition scales viewport coordinates
 * to display pixels to place and size it, and Show, Hide and Toggle focus the field and open or
 * close the keyboard. Setters post their work to the UI thread with runOnUiThread, while GetText,
 * GetTextLength and Visible read the views on the calling thread. mKeyboardVisible is shared by
 * the show and hide runnables and by Visible, which measures the window's visible frame.
 * Initialise must run before the methods that use mActivity or mEditText.
 */
package com.lannotro.dls3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class Keyboard 
{
	private static final String LOG_TAG = "Keyboard";  
	private static MainActivity mActivity;
	private static EditText mEditText;
	private static String mText;
	private static String msPlaceholder;
	private static boolean mbIsShown = false;
	public static boolean mbMultiLine = false;
	/**
	 * Mirrors the limit last applied by SetMaximumCharacters. It is written inside the UI-thread
	 * runnable, so it lags behind the call until that runnable runs.
	 */
	public static int miMaxChars = 512;
	
	/**
	 * Cached keyboard state: ShowKeyboard and HideKeyboard set it as soon as they run, Visible
	 * recomputes it, and ToggleKeyboard decides from it.
	 */
	private static boolean mKeyboardVisible = false;

	public static void Initialise(MainActivity activity)
	{
		mActivity = activity;
		
		mEditText = new EditText(mActivity);
		mEditText.setGravity(Gravity.CENTER);
		mEditText.setSingleLine();
		
		mEditText.setTextColor(0xFFFFFFFF);	// 255 alpha
		mEditText.setPadding(0,0,0,0);
		mEditText.setBackgroundColor(0x00000000);	// set background to 0 alpha

		// Zero width and height keep the field out of sight until SetTextFieldPosition gives it a
		// real size.
		mActivity.addContentView(mEditText, new ViewGroup.LayoutParams (0,0));
		
		mEditText.setImeOptions(0x02000000 | EditorInfo.IME_ACTION_DONE);
		
		mEditText.setVisibility(View.VISIBLE);
		
		// The size is in dp; pxFromDp converts it to pixels.
		SetFontSize(20);
	}
	
	/**
	 * Returns the stored limit, which is 512 until a SetMaximumCharacters runnable has run.
	 */
	public static int GetMaximumCharacters(final int iMax)
	{
		return miMaxChars;
	}

	public static void SetMaximumCharacters(final int iMax)
	{
		mActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				miMaxChars = iMax;
				InputFilter[] FilterArray = new InputFilter[1];
				// LengthFilter stops input beyond iMax characters. setFilters replaces any earlier
				// filters, so this becomes the field's only filter.
				FilterArray[0] = new InputFilter.LengthFilter(iMax);
				mEditText.setFilters(FilterArray);
			}
		});
	}

	public static void EnableTextfield(final boolean bEnable)
	{
		mActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Enabling restores the placeholder saved by SetPlaceHolderText.
				// setFocusableInTouchMode(true) also makes the view focusable, which undoes the
				// setFocusable(false) of the disabled branch.
				if (bEnable)
				{
					mEditText.setVisibility(View.VISIBLE);
					mEditText.setTextColor(0xFFFFFFFF);	// 255 alpha
					mEditText.setFocusableInTouchMode(true);
					mEditText.setHint(msPlaceholder);
				} else
				{
					// GONE removes the field from layout, unlike the INVISIBLE that HideKeyboard
					// uses.
					mEditText.setVisibility(View.GONE);
					mEditText.setTextColor(0x00000000);
					mEditText.setFocusable(false);
					mEditText.setHint("");
				}
			}
		});
	}

	public static void SetTextFieldPosition (final int iX, final int iY, final int iWidth, final int iHeight)
	{
		mActivity.runOnUiThread(new Runnable()
       	{
       		public void run() 
       		{
                ViewGroup.LayoutParams params = mEditText.getLayoutParams();
                
                DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
                
            	Log.d(LOG_TAG, "dm.widthPixels = " + dm.widthPixels);
            	Log.d(LOG_TAG, "dm.heightPixels = " + dm.heightPixels);
            	Log.d(LOG_TAG, "GetViewportWidth() = " + MainActivity.GetViewportWidth());
            	Log.d(LOG_TAG, "GetViewportHeight() = " + MainActivity.GetViewportHeight());

            	// Parameters are in viewport units, and each axis scales by display pixels over
            	// viewport size. For example, a 2160-pixel-wide display with a 1080-wide viewport
            	// gives fScaleX 2, so iX 100 becomes x 200 and iWidth 300 becomes 600 px.
            	float fScaleX = (float)dm.widthPixels / MainActivity.GetViewportWidth();
            	float fScaleY = (float)dm.heightPixels / MainActivity.GetViewportHeight();
            	
            	Log.d(LOG_TAG, "scaleX = " + fScaleX);
            	Log.d(LOG_TAG, "scaleY = " + fScaleY);

            	float fX = fScaleX * iX;
            	float fY = fScaleY * iY;
            	
                mEditText.setX(fX);
                mEditText.setY(fY);

                // The int cast drops the fraction, so 150.7 px becomes 150.
                final int iW = (int)(iWidth * fScaleX);
                final int iH = (int)(iHeight * fScaleY);
                
            	Log.d(LOG_TAG, "iW = " + iW);
            	Log.d(LOG_TAG, "iH = " + iH);
                
                params.width = iW;
                params.height = iH;
                
                mEditText.setLayoutParams(params); //causes layout update 
	        }
		});
	}

	public static boolean Visible()
	{
        InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View v = mActivity.getWindow().getCurrentFocus();
        Rect r = new Rect();
        Window w = mActivity.getWindow(); 
        w.getDecorView().getWindowVisibleDisplayFrame(r);
        int curheight = r.bottom;
		boolean wasvisible = mKeyboardVisible;
        // The keyboard counts as shown when the bottom of the visible frame falls below three
        // quarters of the default height. With a default height of 1080 the threshold is 1080*3/4
        // = 810, so a bottom of 600 means the keyboard is visible.
        if ( curheight < mActivity.GetDefaultHeight() * 3 / 4 )
        {
    		mKeyboardVisible = true;
        }
        else
        {
        	mKeyboardVisible = false;
        	// Immersive mode is reapplied on the UI thread only on the visible-to-hidden
        	// transition, not on every poll that finds the keyboard hidden.
        	if ( wasvisible )
        		mActivity.runOnUiThread(new Runnable()
        		{
        			public void run()
        			{
        				mActivity.SetImmersiveMode();
        			}
        		});
        }
		return mKeyboardVisible;
	}

	public static void ShowKeyboard()
	{
		mActivity.runOnUiThread(new Runnable()
		{
			public void run() 
			{
				InputMethodManager inputManager = (InputMethodManager)mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
				mEditText.setVisibility(View.VISIBLE);
				mEditText.requestFocus();
				// The flag is set whether or not the keyboard actually appears; a later Visible
				// call recomputes it.
				inputManager.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
	        	mKeyboardVisible = true;
			}
		});
	}

	public static void HideKeyboard()
	{
		mActivity.runOnUiThread(new Runnable()
		{
			public void run() 
			{
				InputMethodManager inputManager = (InputMethodManager)mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			    // Hiding needs the field's window token. INVISIBLE keeps the field's layout size
			    // for the next ShowKeyboard.
			    inputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
			    mEditText.clearFocus();
			    mEditText.setVisibility(View.INVISIBLE);
	        	mKeyboardVisible = false;
			}
		});
		
	}
	
	public static void ToggleKeyboard()
	{
				// Decides from the cached flag, which the show and hide runnables update only when
				// they run on the UI thread.
				if ( mKeyboardVisible )
				{
					HideKeyboard();
				}
				else
				{
					ShowKeyboard();
				}
	}	
	
	public static void SetMultiLine(boolean bMultiLine)
	{
		mbMultiLine = bMultiLine;
	}
	
	public static void SetPlaceHolderText(final String sText)
	{
		mActivity.runOnUiThread(new Runnable()
       	{
       		public void run() 
       		{
       			// Saved so that EnableTextfield(true) can restore the hint after disabling has
       			// cleared it.
       			msPlaceholder = sText;
       			CharSequence text = sText;
       			mEditText.setHint(text);
	        }
		});
	}
	
	public static void SetText(final String sText)
	{
		mActivity.runOnUiThread(new Runnable()
       	{
       		public void run() 
       		{
       			mText = sText;
       			CharSequence text = mText;
       			mEditText.setText(text, TextView.BufferType.NORMAL);
	        }
		});
	}
	
	public static String GetText()
	{
		// Reads the field itself rather than mText, so the result includes the user's edits.
		Editable temptext = mEditText.getText();
		String ret = temptext.toString();
		return ret;
	}
	
	public static int GetTextLength()
	{
		String keyboardtext = GetText();
		// Counts UTF-16 chars, so characters outside the Basic Multilingual Plane, such as many
		// emoji, count as two.
		return keyboardtext.length();
	}

	public static void SetFontSize(final int iSize)
	{
		mActivity.runOnUiThread(new Runnable()
       	{
       		public void run() 
       		{
       			// Converting dp to px and passing COMPLEX_UNIT_PX sizes the text as iSize dp.
       			mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,Keyboard.pxFromDp(iSize, mActivity.getApplicationContext()) );		
	        }
		});
	}

	public static float pxFromDp(final float dp, final Context context) 
	{
	    // density is the dp-to-px scale; for example, 3.0 turns 20 dp into 60 px.
	    return dp * context.getResources().getDisplayMetrics().density;
	}
}
