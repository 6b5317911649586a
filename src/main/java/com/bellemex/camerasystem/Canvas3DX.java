/*
 * A Java 3D canvas that calls the given RenderGrid2D's update after each 3D frame is rendered, so
 * the 2D drawing follows every frame.
 */
package com.bellemex.camerasystem;

import java.awt.GraphicsConfiguration;

import javax.media.j3d.Canvas3D;

public class Canvas3DX extends Canvas3D 
{
	RenderGrid2D render2d;	
	
	public Canvas3DX(GraphicsConfiguration graphicsConfiguration, RenderGrid2D renderer)
	{
		super(graphicsConfiguration);
		render2d = renderer;
	}
	
	public RenderGrid2D getRender2D()
	{
		return render2d;
	}
	
	@Override
	public void postRender() 
	{		
		render2d.update();
	}

}
