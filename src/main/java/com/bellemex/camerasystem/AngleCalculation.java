/*
 * Computes a person's side angle (angleX) and elevation angle (angleZ) in radians from a Human and
 * a Camera. It grades each angle in degrees into levels 1–3 and pushes the worse level and both
 * angles to the Controller. computeAngels divides by areaHeight and areaElevation, so
 * setTrajectoryForTopSkeetch and setHeightOfSketch must first be given nonzero values, or the
 * results become infinite or NaN. The angle getters recompute and update the Controller on every
 * call. The remaining methods turn the threshold angles back into distances, clamped to half the
 * trajectory or the camera height.
 */
package com.bellemex.camerasystem;

public class AngleCalculation 
{
	Human human;
	Camera camera;
	Controller controller;
	double angleX = 0;
	double angleZ = 0;
	double verticalTrajectory = 10;
	double areaElevation = 0;
	int areaHeight = 0;
	double scaleY = 10;
	
	private static double excellentAngleEle = 30;
	private static double goodAngleEle = 40;
	
	private static double  excellentAngleSide = 30;
	private static double  goodAngleSide = 40;

	public AngleCalculation(Human human, Camera camera, Controller controller)
	{
		this.human = human;
		this.camera = camera;
		this.controller = controller;
	}
	
	public int getSummaryResult()
	{
		// The larger level is the worse one, so side level 1 with elevation level 3 gives 3.
		int levelSideAngel = computeLevelDetectionForSide(angleX);
		int levelElevation = computeLevelDetectionForElevation(angleZ);
		
		if(levelSideAngel > levelElevation)
			return levelSideAngel;
		else
			return levelElevation;
	}
	
	private int computeLevelDetectionForSide(double angleX)
	{
		int levelSideAngel = 0;
		// 57.2957795 is degrees per radian, and the absolute value grades left and right alike:
		// 0.6 rad is about 34.4°, not below 30 but below 40, so level 2.
		if(Math.abs(angleX * 57.2957795) < excellentAngleSide)
			levelSideAngel = 1;
		else if(Math.abs(angleX * 57.2957795) < goodAngleSide )
			levelSideAngel = 2;
		else
			levelSideAngel = 3;
		
		return levelSideAngel;
	}
	
	private int computeLevelDetectionForElevation(double angleZ)
	{
		int levelElevation = 0;
		// There is no absolute value here, so any negative elevation grades as level 1.
		if((angleZ * 57.2957795) < excellentAngleEle )
			levelElevation = 1;
		else if((angleZ * 57.2957795) < goodAngleEle)
			levelElevation = 2;
		else 
			levelElevation = 3;
		
		return levelElevation;
	}
	
	public void reloadResults()
	{
		 int levelSideAngel = computeLevelDetectionForSide(angleX);		 
		 int levelElevation = computeLevelDetectionForElevation(angleZ);
		 
		 // getSummaryResult recomputes both levels from the same fields, so the summary always
		 // equals the larger of the two levels passed below.
		 controller.setClassifcationLevel(getSummaryResult());
		 controller.setAngleOfElevantion(levelElevation, angleZ * 57.2957795);
		 controller.setSideAngle(levelSideAngel, angleX * 57.2957795);
		  
	}
	
	public void computeAngels()
	{
		double scale = verticalTrajectory / areaHeight;	
		// Converts sketch Y units to real height; for example, a max height of 10 over a sketch
		// elevation of 200 gives 0.05.
		scaleY = camera.getMaxY() / areaElevation; /// scale real height with sketch height
		
		// For example, maxY 10, positionY 100, scaleY 0.05 and height 1.8 give (10 − 3.2) / 10 =
		// 0.68, and atan gives about 0.597 rad, or 34.2°.
		angleZ = Math.atan((camera.getMaxY() - (camera.getPositionY() * scaleY - human.getHumanHeight())) / human.getDistanceFromCamera());
		
		double dif = (human.getPositionOnTrajectory() - camera.getPositionX());
		// The offset along the trajectory is converted from sketch units to real units by
		// verticalTrajectory / areaHeight.
		double yDistance = dif * scale;
		
		// Subtracting the view angle measures the side angle relative to the direction the person
		// faces.
		angleX = Math.atan(yDistance / human.getDistanceFromCamera()) - human.getViewAngle();
		
		reloadResults();
	}
	
	public void setVerticalTrajectory(double distance)
	{
		verticalTrajectory = distance;
	}
	
	public double getVerticalTrajectoryDistance()
	{
		return verticalTrajectory;
	}
	
	public double getCameraElevationScale()
	{
		return scaleY;
	}
	
	public double offsetStep()
	{
		// This is the inverse of the scale in computeAngels, so the result is in sketch units.
		double scale = areaHeight / verticalTrajectory;
		double distance = Math.tan(human.getViewAngle()) * human.getDistanceFromCamera();
		distance = distance * scale;
		return distance;
	}
	
	
	public double getAngleGoodPerformace()
	{
		// With a distance of 10, tan(30°) · 10 ≈ 5.77; on a trajectory of 10 this is clamped to
		// 4.999, just inside half its length.
		double distance = Math.tan((excellentAngleEle * Math.PI) / 180.0) * human.getDistanceFromCamera();		
		if(distance >= verticalTrajectory / 2.0 )
			distance = (verticalTrajectory / 2.0) - 0.001;
		
		return distance;
	}
	
	public double getAnglePoorPerformace()
	{
		// tan(40°) · 10 ≈ 8.39 clamps to 4.9991 on a trajectory of 10, which stays just above the
		// 4.999 from getAngleGoodPerformace.
		double distance = Math.tan((goodAngleSide * Math.PI) / 180.0) * human.getDistanceFromCamera();		
		if(distance >= verticalTrajectory / 2.0 )
			distance = (verticalTrajectory / 2.0) - 0.0009;
		
		return distance;
	}
	
	public double getGoodEleAngle()
	{
		double distance = Math.tan((excellentAngleEle * Math.PI) / 180.0) * human.getDistanceFromCamera();		
		// Clamps the distance just below the camera's maximum height.
		if(distance >= camera.getMaxY() )
			distance = camera.getMaxY() - 0.1;		
		return distance;
	}
	
	public double getPoorEleAngle()
	{
		double distance = Math.tan((goodAngleEle * Math.PI) / 180.0) * human.getDistanceFromCamera();		
		if(distance >= camera.getMaxY() )
			distance = camera.getMaxY() - 0.09;		
		return distance;
	}
	
		public void setTrajectoryForTopSkeetch(int height)
		{
			areaHeight = height;
		}
		
		public void setHeightOfSketch(int elevation)
		{
			areaElevation = elevation;		
		}

		public double getAngleZ()
		{
			// Each getter reruns the full calculation, including the Controller label updates.
			computeAngels();
			return angleZ;
		}
		
		public double getAngleX()
		{
			computeAngels();
			return angleX;
		}		
}
