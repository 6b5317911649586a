/*
 * Renders a Java 3D scene into an off-screen ARGB image and, on request, overlays a grid on it.
 * doRender attaches a fresh buffer of the requested size, starts rendering and returns that
 * buffer's image. The flags it stores decide what postSwap does after Java 3D finishes a frame,
 * where computeGrid hands the image and the given canvas's 2D graphics to DrawGrid.
 */
package com.bellemex.camerasystem.gui;

import com.bellemex.camerasystem.DrawGrid;

import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.ImageComponent2D;
import javax.swing.JPanel;

public class OffScreenCanvas3D extends Canvas3D{
	Boolean waitF           = false;
	BufferedImage bImage;
	JPanel panel;
	BufferedImage outImg    = null;
	Canvas3D canvas;
	DrawGrid drawer         = null;
	Boolean flagGrid        = false;
	
    public OffScreenCanvas3D(GraphicsConfiguration graphicsConfiguration,boolean offScreen){
      super(graphicsConfiguration,offScreen);
      drawer=new DrawGrid();
      
       
    }

	public BufferedImage doRender(int width, int height,Canvas3D canvas,JPanel panel,Boolean waitF,Boolean flagGrid) {
		this.panel = panel;
	    this.flagGrid = flagGrid;
		this.canvas = canvas;
		this.waitF = waitF;
		bImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		ImageComponent2D buffer = new ImageComponent2D(ImageComponent2D.FORMAT_RGBA,
		        bImage);
		setOffScreenBuffer(buffer);
		// renderOffScreenBuffer only schedules the frame, so without waitF the returned image may
		// not yet hold the finished render.
		renderOffScreenBuffer();
		
		if(waitF){
			waitForOffScreenRendering();
			
		}
		bImage=getOffScreenBuffer().getImage();
		return bImage;
	}
	private void computeGrid(){
		// The grid is skipped when the last doRender waited, and before any doRender has created
		// an image.
		if(waitF == false){
			if(bImage!=null){
				bImage=getOffScreenBuffer().getImage();
		        drawer.compute(bImage,canvas.getGraphics2D());
			}
		}
	}
	public BufferedImage getUpdatedOutImage(){
		return outImg;
	}
    public BufferedImage getOutImage(){
    	return outImg;
	}
   
    public void postSwap(){
    	if(flagGrid){
	        computeGrid();
    	}
    	
	}
}
