/*
 * Holds a camera's sketch position (X in the top sketch, Y in the side sketch) and its real
 * maximum height, which AngleCalculation uses to scale Y. The image height and width keep their
 * initial values because nothing here sets them.
 */
package com.bellemex.camerasystem;

public class Camera {
	
	double positionX = 0.0;
	double positionY = 0.0;
	double maxCameraHeight = 10.0;
	double cameraImageHeight = 19.0;
	double cameraImageWidth = 0.0;
	
	public Camera(int posX, int posY)
	{
		positionX = posX;
		positionY = posY;
	}
	
	public double getPositionX()
	{
		return positionX;
	}
	
	public double getPositionY()
	{
		return positionY;
	}
	
	public double getMaxY()
	{
		return maxCameraHeight;
	}
	
	public void setMaxCameraHeight(double height)
	{
		maxCameraHeight = height;
	}

	
    public void setPositionY(double position)
	{
		positionY = position;
	}

    public void setCameraPositonInTopSketch(double position)
    {
    	positionX = position;
    }
    
    public double getCameraImageHeight()
    {
    	return cameraImageHeight;
    }

    public double getCameraImageWidth()
    {
    	return cameraImageWidth;
    }

}
