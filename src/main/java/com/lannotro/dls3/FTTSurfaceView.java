/*
 * A GLSurfaceView that turns game controller input into calls on DeviceManager. Joystick X and Y
 * axes are passed on from generic motion events, while gamepad buttons and the four d-pad
 * directions become single bits in a 32-bit mask. Each bit is set on key down and cleared on key
 * up.
 */
package com.lannotro.dls3;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class FTTSurfaceView extends GLSurfaceView {

	public FTTSurfaceView(Context context){
        super( context );
    }

	/**
	 * Used when the view is inflated from an XML layout.
	 */
	public FTTSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) 
    {
    	InputDevice device = event.getDevice();
    	int deviceId = device.getId();
    	
    	// Check that the event came from a game device.
        int source = device.getSources();
        
        // Only joystick-class sources are handled; returning false leaves other motion events
        // unconsumed.
        if ((source & InputDevice.SOURCE_CLASS_JOYSTICK) != 0) 
        {
        	InputDevice.MotionRange mr = device.getMotionRange(MotionEvent.AXIS_X);
            mr = device.getMotionRange(MotionEvent.AXIS_X);
            // The raw axis values, which Android reports in the range -1 to 1 for joysticks, are
            // passed on without scaling.
            float x = event.getAxisValue(MotionEvent.AXIS_X);
            float y = event.getAxisValue(MotionEvent.AXIS_Y);
            float min = mr.getMin();
            float max = mr.getMax();
            
            DeviceManager.SetControllerAxisX(x);
            DeviceManager.SetControllerAxisY(y);
            
            return true;
        }
            
        return false;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bIsGamePadButton = false;
		// Gamepad buttons map by their offset from BUTTON_A, so BUTTON_A sets bit 0 and BUTTON_B
		// sets bit 1 (mask 2); keycodes below BUTTON_A give negative offsets and fall through.
		int iButton = keyCode - KeyEvent.KEYCODE_BUTTON_A;

		// Bits 28-31 are reserved for the d-pad.
		if (iButton >= 0 && iButton < 28) {
			DeviceManager.SetControllerButtons(1 << iButton);
			bIsGamePadButton = true;
		} else {
			// The d-pad keys UP, DOWN, LEFT and RIGHT are consecutive keycodes and map to bits 28
			// to 31, so DPAD_LEFT sets 1 << 30; bit 31 makes the int negative but it is still a
			// distinct bit.
			iButton = keyCode - KeyEvent.KEYCODE_DPAD_UP;
			
			if(iButton >= 0 && iButton < 4) {
				DeviceManager.SetControllerButtons(1 << (28 + iButton));
				bIsGamePadButton = true;				
			}
		}	
		
		// True consumes the key; false is returned without calling super, so keys that are not
		// mapped get no default handling here.
		return bIsGamePadButton;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bIsGamePadButton = false;
		// Uses the same mapping as onKeyDown, so a release clears exactly the bit its press set.
		int iButton = keyCode - KeyEvent.KEYCODE_BUTTON_A;

		if (iButton >= 0 && iButton < 28) {
			DeviceManager.ClearControllerButtons(1 << iButton);
			bIsGamePadButton = true;
		} else {
			iButton = keyCode - KeyEvent.KEYCODE_DPAD_UP;
			
			if(iButton >= 0 && iButton < 4) {
				DeviceManager.ClearControllerButtons(1 << ( 28 + iButton));
				bIsGamePadButton = true;				
			}
		}	
		
		return bIsGamePadButton;
	}
}
