/*
 * Counts consecutive app starts in a private file to decide whether to enter safe mode and whether
 * to avoid Vulkan. ShouldEnterSafeMode reads the stored count, adds one and writes it back through
 * SetBootNumber. From the new count it sets the Vulkan flag that PreventVulkan reports. SetContext
 * must be called before either method that touches the file.
 */
package com.lannotro.dls3;

import android.content.Context;
import android.os.Build;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BootManager {
	
	static Context mContext;
	static final String mBootFile = "BootAttempts";
	
	/**
	 * Set by ShouldEnterSafeMode; stays false until that has run.
	 */
	static boolean mPreventVulkan = false;
	
	public static void SetContext(Context inContext)
	{
		mContext = inContext;
	}
	
	public static boolean ShouldEnterSafeMode()
	{
	    // Stays 0 when the file does not exist, so the first start writes 0.
	    Integer iLastBootNumber = 0;
	    
        int ch;
        StringBuffer strContent = new StringBuffer("");
        FileInputStream fis;
		try {
			fis = mContext.openFileInput(mBootFile);

	        if (fis != null)
	        {
	            while( (ch = fis.read()) != -1)
	             strContent.append((char)ch);
	            
	            String strLastBoot = new String(strContent);        
	            // A stored "2" becomes 3: it is written back, Vulkan is prevented, and safe mode
	            // is not entered.
	            iLastBootNumber = Integer.parseInt(strLastBoot) + 1;
	        }
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        catch ( NumberFormatException e) {
            // error reading integer
            e.printStackTrace();
            // Unreadable content restarts the count at 1 rather than 0.
            iLastBootNumber = 1;
        }
        
        // Written before the checks, so a crash during this start is counted on the next one.
        SetBootNumber(iLastBootNumber);
        
        mPreventVulkan = iLastBootNumber >= 3;
        
        if(iLastBootNumber >= 4)
        {
        	return true;
        }        
        
        return false;
	}
	
	public static void SetBootNumber(int inBoot)
	{
		Integer iBoot = inBoot;

		FileOutputStream fos;
		try {
			// MODE_PRIVATE replaces the whole file, so it always holds just the latest number as
			// decimal text.
			fos = mContext.openFileOutput(mBootFile, Context.MODE_PRIVATE);
			
			if (fos != null)
			{
				fos.write(iBoot.toString().getBytes());
				fos.close();
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}        
	}
	
	public static boolean PreventVulkan()
	{
		// Below API 23 Vulkan is refused whatever the boot count is.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			return true; //prevent use of Vulkan on any device below SDK_INT 23
		}
		
		return mPreventVulkan;
	}
}
