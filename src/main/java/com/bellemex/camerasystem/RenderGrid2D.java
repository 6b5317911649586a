/*
 * Keeps two off-screen canvases sized to match the on-screen `Canvas3DX` and attached to the same
 * `View`, and uses the second one to capture frames and to refresh the on-screen display. `init`
 * must run first, because it sets `canvas` and creates both canvases; `Render.init` calls it.
 * `getRender` returns an ARGB copy only after `allowRender`, while `updateOffScreen` sets
 * `canvasPrinter`, which the next `update` consumes when the grid is on.
 */
package com.bellemex.camerasystem;

import com.bellemex.camerasystem.gui.OffScreenCanvas3D;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;

import javax.media.j3d.Screen3D;
import javax.swing.JPanel;

public class RenderGrid2D {
	// size of the off-screen canvases relative to the on-screen canvas
	private static final int OFF_SCREEN_SCALE = 1;
	private OffScreenCanvas3D printCanvas;
	private OffScreenCanvas3D printCanvas2;

	int canvasPrinter = 0;
	Canvas3DX canvas;
	/**
	 * These are boxed; a null passed to `drawGrid` makes `getRender` and `update` throw on
	 * unboxing.
	 */
	Boolean drawGridFlag = false;
	Boolean renderFlag = false;
	BufferedImage renderImage = null;
	String renderTitle = "Default";
	private JPanel viewPanel;

	public void init(Canvas3DX canvas,SimpleUniverse u) {
		this.canvas = canvas;
		GraphicsConfiguration config = SimpleUniverse
				.getPreferredConfiguration();
		// now create the off-screen canvases
		printCanvas = new OffScreenCanvas3D(config, true);
		printCanvas2 = new OffScreenCanvas3D(config, true);
		// need this screen3D of the offScreen canvas
		Screen3D offScreen = printCanvas.getScreen3D();
		Screen3D offScreen2 = printCanvas2.getScreen3D();
		// get reference to onscreen screen3D
		Screen3D onScreen = canvas.getScreen3D();
		Dimension dim = onScreen.getSize();
		dim.width *= OFF_SCREEN_SCALE;
		dim.height *= OFF_SCREEN_SCALE;
		offScreen.setSize(dim);
		offScreen2.setSize(dim);
		// Physical size is scaled by the same factor as pixels, so pixels per metre match the
		// on-screen screen.
		offScreen.setPhysicalScreenWidth(onScreen.getPhysicalScreenWidth()
				* OFF_SCREEN_SCALE);
		offScreen.setPhysicalScreenHeight(onScreen.getPhysicalScreenHeight()
				* OFF_SCREEN_SCALE);

		offScreen2.setPhysicalScreenWidth(onScreen.getPhysicalScreenWidth()
				* OFF_SCREEN_SCALE);
		offScreen2.setPhysicalScreenHeight(onScreen.getPhysicalScreenHeight()
				* OFF_SCREEN_SCALE);
		// attach the offScreen canvas to the view
		// must be attached to view, so geometry is duplicated
		u.getViewer().getView().addCanvas3D(printCanvas);

		// Both canvases share the on-screen canvas's `View`, so they render the same scene from
		// the same viewpoint.
		u.getViewer().getView().addCanvas3D(printCanvas2);
	}

	public void allowRender() {
		renderFlag = true;
	}

	public void setRenderTitel(String title) {
		renderTitle = title;
	}

	/**
	 * Once an image exists, reading it clears `renderFlag`, and the next `getRender` returns null
	 * until `allowRender` is called again.
	 */
	public BufferedImage getRenderImage() {
		if (renderImage != null)
			renderFlag = false;
		return renderImage;
	}

	public void drawGrid(Boolean flag) {
		drawGridFlag = flag;
	}

	public BufferedImage getRender() {
		canvas.getGraphics2D().flush(false);
		Dimension dim = canvas.getSize();
		Graphics2D gOut = null;
		BufferedImage newImage = null;

		// Renders only when allowed; otherwise `newImage` stays null and null is returned.
		if (renderFlag) {
			renderImage = printCanvas2.doRender(dim.width, dim.height,
					canvas, viewPanel,true,drawGridFlag);
			// Copies the frame into a fresh `TYPE_INT_ARGB` image, and `renderImage` then points
			// at that copy.
			newImage = new BufferedImage(renderImage.getWidth(), renderImage.getHeight(),
					BufferedImage.TYPE_INT_ARGB);
			gOut = newImage.createGraphics();
			gOut.drawImage(renderImage, 0, 0, renderImage.getWidth(), renderImage.getHeight(),
					null);
			renderImage = newImage;
		}
		if (drawGridFlag) {
			DrawGrid drawer = new DrawGrid();
			drawer.compute(renderImage, gOut);
		}
		// `gOut` exists only when a render happened.
		if (gOut != null)
			gOut.dispose();
		return newImage;
	}

	public void updateOffScreen() {
		canvas.getGraphics2D().flush(false);
		Dimension dim = canvas.getSize();
		printCanvas2.doRender(dim.width, dim.height ,
				canvas, viewPanel,false,drawGridFlag);
		// Blocks until the off-screen frame is complete, so the flag and repaint below see a
		// finished image.
		printCanvas2.waitForOffScreenRendering();
		canvasPrinter = 1;
		canvas.getView().repaint();
	}

	public void update() {
		canvas.getGraphics2D().flush(false);
		// The title is redrawn at (30, 15) on every update.
		canvas.getGraphics2D().drawString(renderTitle, 30, 15);
		if(drawGridFlag){
			// canvasPrinter is a one-shot flag: set by updateOffScreen, used once here, then cleared.
			if(canvasPrinter == 1){
				printCanvas2.getUpdatedOutImage();
				canvasPrinter =0;
			}else{
				printCanvas2.getOutImage();
			}
		}
	}

}
