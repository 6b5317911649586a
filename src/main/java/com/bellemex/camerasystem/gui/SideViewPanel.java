/*
 * Side-view panel where the user drags the camera up and down and sees its elevation against a
 * colored quality bar. A press within half the camera image height of the camera's Y arms a drag.
 * Each drag step moves the Camera, asks Render to rotate with AngleCalculation's current angles
 * and repaints, and the release triggers one off-screen update. paintComponent draws the labels,
 * then the bar and camera, then the human and sight line, reading the shared Camera, Human and
 * AngleCalculation state on every paint.
 */
package com.bellemex.camerasystem.gui;

import com.bellemex.camerasystem.AngleCalculation;
import com.bellemex.camerasystem.Camera;
import com.bellemex.camerasystem.Human;
import com.bellemex.camerasystem.Render;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LinearGradientPaint;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class SideViewPanel extends JPanel implements MouseMotionListener{
	private static final long serialVersionUID = 4856882958031417031L;
	/**
	 * Right-hand margin kept for the quality bar and elevation label; width is the panel width
	 * minus this.
	 */
	public static final int WALL_OFFSET=35;
	Human human;
	Render render;
    Camera camera;
    AngleCalculation calculator;
    Boolean allowMove=false;
    /**
     * Offset between the pressed point and the camera's Y, so during a drag the camera keeps the
     * grabbed point under the cursor instead of jumping its center there.
     */
    int positionDiff=0;
	Image imgHuman=null;
	Image imgCamera=null;
	DecimalFormat formatter;
	int width;
	public SideViewPanel(Human human,Camera camera,AngleCalculation calculator,Render render){
		this.human=human;
		this.render=render;
		this.calculator=calculator;
		this.camera=camera;
	  
			try {
				imgHuman = ImageIO.read(getClass().getResource("/humanSide.png"));
				imgHuman = imgHuman.getScaledInstance(19, 45,
				        java.awt.Image.SCALE_SMOOTH);
				imgCamera = ImageIO.read(getClass().getResource("/camera.png"));
				imgCamera = imgCamera.getScaledInstance(29, 29,
				        java.awt.Image.SCALE_SMOOTH);
			} catch (IOException e) {
				e.printStackTrace();
			}
		formatter = new DecimalFormat("#0.00");
         addMouseListener(new MouseAdapter(){
        	@Override
        	public void mousePressed(MouseEvent e){
        		// The hit test checks only Y, so a press anywhere across the panel's width within
        		// the camera image's vertical extent starts a drag.
        		int y_camera=(int) SideViewPanel.this.camera.getPositionY();
        		if(e.getY() >= y_camera - (SideViewPanel.this.camera.getCameraImageHeight()/2.0) && e.getY() <= y_camera + (SideViewPanel.this.camera.getCameraImageHeight()/2.0))
        		{
        		   allowMove=true;
        	 	   positionDiff=e.getY()-y_camera;
        		}
        	}
        	@Override
        	public void mouseReleased(MouseEvent e){
        		if(allowMove)
        		{
        		   allowMove=false;
        		   // updateOffScreen runs once per finished drag. While dragging, only rotate is called.
        		   SideViewPanel.this.render.updateOffScreen();
        		}
        	}
        });
         
         addMouseMotionListener(this);
		// The panel has not been sized yet here, so this gives -WALL_OFFSET; paintComponent
		// recomputes width before any drawing uses it.
		width = this.getWidth()-WALL_OFFSET;
	}
	void drawHuman(Graphics g){
		// The human image is 45 pixels tall, so this puts it on the bottom edge; the sight line
		// runs from just below its top to 10 pixels under the camera image's top at that image's
		// left edge (width-29).
		int y=this.getHeight()-45;
		Color myBlue = new Color(204, 229, 255);
		   g.setColor(myBlue);
		g.drawLine(WALL_OFFSET+4, y+6, width-29, (int) (camera.getPositionY()-(camera.getCameraImageHeight()/2.0))+10);
		g.drawLine(WALL_OFFSET+4, y+6, width, y+6);
		g.drawString(formatter.format(human.getDistanceFromCamera())+"m", width/2, y);
		g.drawImage(imgHuman,  (WALL_OFFSET-5), y, this);
	
	}
	
	void drawCamera(Graphics g){
		int y= (int) (camera.getPositionY()-(camera.getCameraImageHeight()/2.0));
		 Font font = new Font("Sans",Font.PLAIN,11);
		 g.setFont(font);
		   // LinearGradientPaint needs strictly increasing fractions, so this works only while
		   // maxY > poor angle > good angle > 0; e.g. maxY 10, poor 4, good 2 give 0, 0.6, 0.8, 1,
		   // shading from dark brown at the top to green at the bottom.
		   float[] FRACTIONS = {
	                0.0f,
	                (float)(1 - calculator.getPoorEleAngle()/camera.getMaxY()),
	                (float)(1 - calculator.getGoodEleAngle()/camera.getMaxY()),
	                1.0f
	            };
	            
	            final Color[] DARK_COLORS = {
	                new Color(78, 39, 13),
	                new Color(224, 144, 52),
	                new Color(218, 224, 52),
	                new Color(132, 255, 52)
	            };
	           
	            
	          // The bar is 5 pixels wide and spans the full height; the gradient's X does not
	          // matter because it varies only along Y.
	          Rectangle2D r2d = new Rectangle2D.Double(getWidth()-40, 0, 5, getHeight());

	            //Create the graphics object
	            Graphics2D g2D = (Graphics2D)g;   
	            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
	                   
	            final LinearGradientPaint DARK_GRADIENT =
	          
	                new LinearGradientPaint(
	            		new Point2D.Double(getWidth()-45, 0),
	                    new Point2D.Double(getWidth()-45, getHeight()),
	                   
	                    FRACTIONS,
	                    DARK_COLORS);
	         
	           
	            g2D.setPaint(DARK_GRADIENT);
	         
	            g2D.fill(r2d);
		   
		    g.setColor(Color.BLACK);
		    // Elevation is maxY minus the pixel position scaled to meters, e.g. maxY 3, Y 100,
		    // scale 0.01 gives 2.00m; the label sits just right of the camera image.
		    g.drawString(formatter.format(camera.getMaxY()-(camera.getPositionY()*calculator.getCameraElevationScale()))+"m", width+1, y+13);
		    g.drawImage(imgCamera, width-29, y, this);
		    // circlePos is positionY plus half the image height, the image's bottom edge; the
		    // 10-pixel red dot ends there at the image's right end.
		    double circlePos=(camera.getPositionY()-(camera.getCameraImageHeight()/2.0))+camera.getCameraImageHeight();
		    g.setColor(Color.RED);
		    g.fillOval(width-10,(int)circlePos-10,10,10);
			   
	
	}
	protected void paintComponent(Graphics g)
	{
		
		super.paintComponent(g);
		ResourceBundle r = ResourceBundle.getBundle("com.bellemex.camerasystem.gui/messages");
		width = getWidth()-WALL_OFFSET;
		int height = getHeight();
		//draw angle z
		 g.drawString(r.getString("SideViewPanel.6")+formatter.format((calculator.getAngleZ() * 57.2957795)) + "°", width - 150, height - 10);
		//draw title text
		 Font font = new Font("Sans",Font.PLAIN,17);
		 g.setFont(font);
		 g.drawString(r.getString("SideViewPanel.9"),5, 20);
		 
		// drawCamera sets the 11-point font before drawHuman writes the distance label, so this
		// order also sizes that label.
		drawCamera(g);
		drawHuman(g);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		
		
		if(this.allowMove){
			// The drag is ignored while the camera's current Y lies outside the panel; a target
			// outside 0..height-1 is not applied, though the panel still repaints.
			if((int)camera.getPositionY()  >= 0 && (int)camera.getPositionY()  < this.getHeight()){
     		   if((e.getY()-positionDiff) >= 0 && (e.getY()-positionDiff) < this.getHeight()){
					     camera.setPositionY(e.getY()-positionDiff);
					     render.rotate(calculator.getAngleX(),calculator.getAngleZ());
     		   }
			this.repaint();
			}
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// Uses the same vertical band as mousePressed, so the hand cursor marks exactly where a
		// press starts a drag.
		Cursor cursor = new Cursor(Cursor.HAND_CURSOR);
		int y_camera=(int) camera.getPositionY();
		if(e.getY() >= y_camera - (camera.getCameraImageHeight()/2.0) && e.getY() <= y_camera + (camera.getCameraImageHeight()/2.0))
		{
		  this.setCursor(cursor);
		}
		else
		{
           this.setCursor(Cursor.getDefaultCursor());
		}

	}
	

}
