package com.bellemex.camerasystem;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The level limits: below 30 degrees is 1, below 40 is 2, else 3; the summary is the worse level.
 */
public class AngleCalculationTest {

	Human human = new Human(null, 0, 0);
	Camera camera = new Camera(0, 0);
	AngleCalculation calculator = new AngleCalculation(human, camera, new Controller(null));

	/** Side angle from the view direction alone; elevation stays negative, which is level 1. */
	int levelForSide(double degrees) {
		calculator.setTrajectoryForTopSkeetch(200);
		calculator.setHeightOfSketch(200);
		camera.setPositionY(400);
		human.setViewAngle(Math.toRadians(-degrees));
		calculator.computeAngels();
		return calculator.getSummaryResult();
	}

	/** Elevation of atan(10 / distance), with the person and camera on one line seen from above. */
	int levelForElevation(double degrees) {
		calculator.setTrajectoryForTopSkeetch(200);
		calculator.setHeightOfSketch(200);
		human.setHumanHeight(0);
		camera.setPositionY(degrees < 0 ? 400 : 0);
		human.setDistanceFromCamera(Math.abs(10 / Math.tan(Math.toRadians(degrees))));
		calculator.computeAngels();
		return calculator.getSummaryResult();
	}

	@Test
	public void sideLevelsTakeTheAbsoluteAngle() {
		assertEquals(1, levelForSide(29.9));
		assertEquals(2, levelForSide(30.1));
		assertEquals(2, levelForSide(-39.9));
		assertEquals(3, levelForSide(40.1));
		assertEquals(3, levelForSide(-40.1));
	}

	@Test
	public void elevationLevelsCountAnyNegativeAngleAsExcellent() {
		assertEquals(1, levelForElevation(29.9));
		assertEquals(2, levelForElevation(30.1));
		assertEquals(3, levelForElevation(40.1));
		assertEquals(1, levelForElevation(-60));
	}

	@Test
	public void summaryIsTheWorseOfBothLevels() {
		levelForElevation(35);
		human.setViewAngle(Math.toRadians(-45));
		calculator.computeAngels();
		assertEquals(3, calculator.getSummaryResult());
		human.setViewAngle(0);
		calculator.computeAngels();
		assertEquals(2, calculator.getSummaryResult());
	}
}
