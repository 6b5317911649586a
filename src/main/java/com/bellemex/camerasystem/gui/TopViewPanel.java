/*
 * Top-view panel where the user drags the person along a vertical trajectory and turns their view
 * direction with a handle on a half circle. Presses on the human image arm a position drag, and
 * presses just to its right arm a view-angle drag. Each drag step updates Human, asks Render to
 * rotate with AngleCalculation's current angles and repaints, and releasing either drag triggers
 * one off-screen update. paintComponent draws the scale, the camera marker and a mirrored
 * performance gradient, then the human, trajectory, sight line and view handle.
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

public class TopViewPanel extends JPanel implements MouseMotionListener {

	private static final long serialVersionUID = 4856882958031417031L;
	Human human;
	Render render;
	Camera camera;
	AngleCalculation calculator;
	Boolean allowMove = false;
	/**
	 * Set while the view handle is dragged; a press sets at most one of the two flags, because
	 * their X ranges (30–50 and 50–90, both exclusive) do not overlap.
	 */
	Boolean allowMoveBall=false;
	int positionDiff = 0;
	int positionDiffBall = 0;
	Image imgHuman = null;

	public TopViewPanel(Human human, Camera camera,
			AngleCalculation calculator, Render render) {
		this.human = human;
		this.render = render;
		this.camera = camera;
		this.calculator = calculator;

		try {
			imgHuman = ImageIO.read(getClass().getResource("/humanTop.png"));
			imgHuman = imgHuman.getScaledInstance(20, 40,
					java.awt.Image.SCALE_SMOOTH);

		} catch (IOException e) {
			e.printStackTrace();
		}
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int y_human = TopViewPanel.this.human.getPositionOnTrajectory();
				// Human drag: pointer within half the human image height of its trajectory
				// position and X strictly between 30 and 50, around the image drawn at x 27.
				if ((e.getY() >= y_human - (TopViewPanel.this.human.getHumanImageHeight() / 2))
						&& (e.getY() <= y_human
								+ (TopViewPanel.this.human.getHumanImageHeight() / 2))
						&& e.getX() > 30 && e.getX() < 50) {
					allowMove = true;
					positionDiff = e.getY() - y_human;

				}
				// Handle drag: the band is widened by 20 pixels each way, and X from 50 to 90
				// covers the right half circle the handle moves on.
				if ((e.getY() >= y_human - (TopViewPanel.this.human.getHumanImageHeight() / 2)-20)
						&& (e.getY() <= y_human
								+ (TopViewPanel.this.human.getHumanImageHeight() / 2)+20)
								&& e.getX() > 50 && e.getX() < 90) {
					allowMoveBall = true;
					positionDiffBall = e.getY() - y_human;
				}
				
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (allowMove ||allowMoveBall) {
					allowMove = false;
					allowMoveBall=false;
					// updateOffScreen runs once when either drag ends. While dragging, only rotate is
					// called.
					TopViewPanel.this.render.updateOffScreen();
				}
			}
		});

		addMouseMotionListener(this);
	}

	void drawHuman(Graphics g) {

		int y = human.getPositionOnTrajectory();
		int width = this.getWidth();
		Color myBlue = new Color(204, 229, 255);
		g.setColor(myBlue);

		// Sight line from the person to the black camera marker that paintComponent draws at the
		// middle of the right edge.
		g.drawLine(39, y, width - 5, this.getHeight() / 2);
		g.drawLine(39, 0, 39, this.getHeight());
		// The 20x40 image drawn 20 pixels above y is centered on the position, and the red dot
		// centered at (32, y) marks it.
		g.drawImage(imgHuman, 27, y - 20, this);
		g.setColor(Color.RED);
		g.fillOval(27, y - 5, 10, 10);
		g.setColor(Color.BLACK);
		
		// point on the view-direction circle of radius 38
		double x_view = Math.cos(human.getViewAngle()) * 38.0;
        // 1444 is 38 squared, so y_view is the size of sin times 38, and the sign picks the upper
        // half for positive angles; e.g. 30° gives x_view ≈ 32.9, y_view ≈ 19, a handle near
        // (70.9, y-19), while 0 gives (76, y).
        double y_view=Math.sqrt(1444-(x_view*x_view));
		if (human.getViewAngle() > 0)
			y_view = Math.sqrt(1444-(x_view*x_view));

		else
			y_view = -1 * Math.sqrt(1444-(x_view*x_view));

		g.setColor(Color.RED);
		g.fillOval((int) (38.0 + x_view - 5), (int) (y - y_view - 5), 10, 10);
		g.setColor(Color.BLACK);
		// The bounding box centers the arc on (38, y) with radius 38; starting at -90° and
		// sweeping 180° draws the right half that the handle travels on.
		g.drawArc(0, y - 38, 76, 76, -90,180);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		int width = this.getWidth();
		int height = this.getHeight();
		DecimalFormat formatter = new DecimalFormat("#0.00");
		ResourceBundle r = ResourceBundle.getBundle("com.bellemex.camerasystem.gui/messages");
		// draw bar
		g.drawRect(width - 5, height / 2 - 10, 5, 20);
		g.setColor(Color.BLACK);

		g.fillRect(width - 5, height / 2 - 10, 5, 20);

		// draw text for scale
		g.drawString("0m", 0, this.getHeight() / 2);
		g.drawLine(30, this.getHeight() / 2, 35, this.getHeight() / 2);
		g.drawString((Double.toString(calculator
				.getVerticalTrajectoryDistance() / 2.0) + "m"), 0, 10);
		g.drawLine(30, 0, 35, 0);

		// draw Angle X
		g.drawString(r.getString("TopViewPanel.4")	+ formatter.format((calculator.getAngleX() * 57.2957795)) + "°",
				width - 150, height - 10);
		// The view-angle label follows the human at x 90, beside the handle.
		g.drawString(r.getString("TopViewPanel.6")+ formatter.format((human.getViewAngle() * 57.2957795)) + "°", 90,human.getPositionOnTrajectory());
		g.drawLine(30, 0, 35, 0);

		// draw Text Top view
		Font font = new Font("Sans", Font.PLAIN, 17);
		g.setFont(font);
		g.drawString(r.getString("TopViewPanel.9"), width / 2 - 40, 20);

		// draw performance zone
		float[] FRACTIONS = {
				0.0f,
				(float) (1 - (calculator.getAnglePoorPerformace() / (calculator
						.getVerticalTrajectoryDistance() / 2.0))),
				(float) (1 - (calculator.getAngleGoodPerformace() / (calculator
						.getVerticalTrajectoryDistance() / 2.0))),
				1.0f };

		final Color[] DARK_COLORS = { new Color(78, 39, 13),
				new Color(224, 144, 52), new Color(218, 224, 52),
				new Color(132, 255, 52) };

		// Each rectangle covers half the height at x 35, and both are shifted down by offsetStep.
		Rectangle2D r2d = new Rectangle2D.Double(
				35, 0+calculator.offsetStep(), 5, height / 2);
		Rectangle2D r2 = new Rectangle2D.Double(
				35, height / 2+calculator.offsetStep(), 5, height / 2);
		// Create the graphics object
		Graphics2D g2D = (Graphics2D) g;
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		final LinearGradientPaint DARK_GRADIENT = new LinearGradientPaint(
				new Point2D.Double(20,0+calculator.offsetStep()),	
				new Point2D.Double(20, height/2+calculator.offsetStep()),
				FRACTIONS, DARK_COLORS);

		// This gradient runs from the bottom up to the middle, mirroring the top half so both ends
		// are brown and the middle is green.
		final LinearGradientPaint DARK_GRADIENTX = new LinearGradientPaint(
				new Point2D.Double(20, height+calculator.offsetStep()),
				new Point2D.Double(20, height/2+calculator.offsetStep()),
				FRACTIONS, DARK_COLORS);
		g2D.setPaint(DARK_GRADIENT);

		g2D.fill(r2d);
		g2D.setPaint(DARK_GRADIENTX);
		g2D.fill(r2);
		// The human is drawn last so it and the handle sit over the bar.
		this.drawHuman(g);
	}

	@Override
	public void mouseDragged(MouseEvent e) {

		if (allowMove) {
			// The drag is ignored while the current position lies outside the panel; a target
			// outside 0..height-1 is not applied, though the panel still repaints.
			if (human.getPositionOnTrajectory() >= 0
					&& human.getPositionOnTrajectory() < this.getHeight()) {
				if ((e.getY() - positionDiff) >= 0
						&& (e.getY() - positionDiff) < this.getHeight()) {
					human.setPositionOnTrajectory(e.getY() - positionDiff);
					render.rotate(calculator.getAngleX(),calculator.getAngleZ());
				}
				this.repaint();
			}
		}
		if(allowMoveBall){
			// Only Y is used: the height above the person sets the angle as atan(dy/38), so 38
			// pixels above gives 45°, and the angle stays strictly between -90° and 90°; the
			// handle is then redrawn on the circle rather than at the pointer.
			if(e.getY()>=0){
			double x=human.getPositionOnTrajectory()-e.getY();
			double angle=Math.atan((x/38.0));
			human.setViewAngle(angle);
			render.rotate(calculator.getAngleX(),calculator.getAngleZ());
			this.repaint();
			}
		}
		
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		Cursor cursor = new Cursor(Cursor.HAND_CURSOR);
		int y_human = human.getPositionOnTrajectory();
		// Combines both press tests so the hand cursor shows over the human image and over the
		// handle area.
		if(((e.getY() >= y_human - (human.getHumanImageHeight()/2)) && (e.getY() <= y_human + (human.getHumanImageHeight()/2)) && (e.getX()>30 && e.getX()<55)) || ((e.getY() >= y_human - (human.getHumanImageHeight()/2)-20) && (e.getY() <= y_human + (human.getHumanImageHeight()/2)+20) && (e.getX()>50 && e.getX()<90)))
		{
		  this.setCursor(cursor);
		}
		else
		{
           this.setCursor(Cursor.getDefaultCursor());
		}

	}
}
