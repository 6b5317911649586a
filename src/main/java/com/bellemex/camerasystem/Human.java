/*
 * Holds a person's real height, horizontal distance from the camera, position along the trajectory
 * in sketch units, and view angle in radians, all of which AngleCalculation reads.
 */
package com.bellemex.camerasystem;

public class Human {
	
    Controller controller;
	int positionX = 0;
	int positionY= 0;
	double distanceFromCamera = 10.0;
	double humanHeight = 1.8;
	int humanImageHeight = 40;
	double viewAngle = 0.0;

    public Human(Controller controller, int positionX, int positionY)
    {
    	this.controller = controller;
    	this.positionX = positionX;
    	this.positionY = positionY;
    	
    }
	
	public void setDistanceFromCamera(double distance)
	{
        distanceFromCamera = distance;
	}
	
	public double getDistanceFromCamera()
	{
		return distanceFromCamera;
	}
	
	public void setPositionOnTrajectory(int position)
	{
		// The trajectory position is stored in positionY, which getPositionOnTrajectory returns;
		// positionX is set only by the constructor.
		positionY = position;
	}
	
	public int getPositionX()
	{
		return positionX;
	}
	
	public int getPositionOnTrajectory()
	{
		return positionY;
	}
	  
	public int getHumanImageHeight()
	{
		return humanImageHeight;
	}
	
	public double getHumanHeight()
	{
		return humanHeight;
	}
	
	public void setHumanHeight(double height)
	{
		humanHeight = height;
	}
	
    /**
     * The angle is taken in radians, because AngleCalculation subtracts it from an atan result and
     * passes it to Math.tan.
     */
    public void setViewAngle(double angle)
    {
        viewAngle = angle;

    }

    public double getViewAngle()
    {
        return viewAngle;
    }
}
