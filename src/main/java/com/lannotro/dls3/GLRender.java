/*
 * Forwards the GL surface's lifecycle to native code. It reports a 0 by 0 screen when the surface
 * is created and the real size, larger side first, when it changes. It runs one native step for
 * every frame drawn.
 */
package com.lannotro.dls3;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRender implements GLSurfaceView.Renderer {
    @Override
    public void onSurfaceCreated( GL10 gl, EGLConfig p1 ){
        JNI.SetScreen( 0 , 0 );
        
       
        gl.glClear( 0 );
    }

    @Override
    public void onSurfaceChanged( GL10 unused, int width, int height ){
        
     
        
    	try
		{
			// Blocks the GL thread for 750 ms before the size is passed on; an interrupt is only
			// printed, and the size is still reported.
			Thread.sleep( 750 );
		} 
		catch( InterruptedException e )
		{
			e.printStackTrace();
		}
        
        // The larger side always goes first, so a 1080 by 1920 portrait surface is reported as
        // SetScreen(1920, 1080).
        if( height > width )
        {
        	JNI.SetScreen( height , width );
        }
        else
        {
        	JNI.SetScreen( width , height );
        }
    }

    @Override
    public void onDrawFrame( GL10 unused ){
    	

    	
        JNI.step();
      
    }

	public void onSurfaceLost()
	{
	}
	
	public void onSurfaceDestroyed(GL10 gl, EGLConfig config)
	{
	}
}
