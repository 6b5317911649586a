/*
 * Starts the real application once through Main and finds its MainFrame among the open frames. It
 * then runs each job against that one shared window in name order, so later tests see the state
 * earlier ones left, such as the values set in job 2 and the positions dragged in jobs 3 to 5.
 * Private widgets are reached by reflection on their field names. Modal dialogs are answered from
 * the test thread while the event thread waits inside them, and every wait polls for about twenty
 * seconds before it fails.
 */
package com.bellemex.camerasystem.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bellemex.camerasystem.DrawGrid;
import com.bellemex.camerasystem.Main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/**
 * Runs each job of the program on the window that Main opens, in the order a user would.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {

	/**
	 * Shared by all tests; it is set once in start and never replaced.
	 */
	static MainFrame frame;

	/**
	 * JUnit gives each test a fresh temporary directory and deletes it afterwards; only job 7
	 * writes into it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		// Set before the window is built, so that bundles looked up with the default Locale, as
		// Messages does, resolve to the English texts asserted in job 1.
		Locale.setDefault(Locale.ENGLISH);
		Main.main(new String[0]);
		// Main's window is not returned to the caller, so the last MainFrame among all frames is
		// taken. If there is none, the wait below throws and the whole class fails.
		for (Frame f : Frame.getFrames())
			if (f instanceof MainFrame)
				frame = (MainFrame) f;
		waitFor(() -> frame.isShowing());
	}

	@Test
	public void job1StartOpensWindowWithFirstResults() throws Exception {
		assertTrue(frame.canvas.isShowing());
		assertEquals("HeadViewer", frame.getTitle());
		// the camera starts at the top of the side sketch: atan((10 + 1.8) / 10)
		assertEquals("49.72\u00b0", label("lblAngle").getText());
		assertEquals("Poor", label("lblLevel").getText());
		assertEquals("Image from camera", field(frame.render2D, "renderTitle"));
	}

	@Test
	public void job2SetAppliesValidValuesAndRejectsBadOnes() throws Exception {
		text("tfCameraHeight").setText("");
		text("tfDistance").setText("20");
		text("tfVerticalTrajectory").setText("300");
		text("tfHumanHeight").setText("2.5");
		// Uses invokeLater, not invokeAndWait, because the click opens modal dialogs that block
		// the event thread, and the test thread must stay free to answer them.
		SwingUtilities.invokeLater(() -> button("btnSet").doClick());
		String bad = ResourceBundle.getBundle("com.bellemex.camerasystem.gui/messages").getString("MainFrame.valueBadFormat");
		// Exactly two bad-format dialogs are expected. Each is closed by setting its value, which
		// lets the click handler carry on past it.
		for (int i = 0; i < 2; i++) {
			JOptionPane pane = find(JOptionPane.class);
			assertEquals(bad, pane.getMessage());
			SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		}
		// Polls, because the click only finishes on the event thread after the last dialog closes.
		waitFor(() -> frame.human.getDistanceFromCamera() == 20);
		// lets the rest of the Set action finish on the event thread
		SwingUtilities.invokeAndWait(() -> { });
		// The camera's maximum height and the vertical trajectory both read 10 after the set, even
		// though 300 was entered for the trajectory.
		assertEquals(10, frame.camera.getMaxY(), 0);
		assertEquals(10, frame.calculator.getVerticalTrajectoryDistance(), 0);
		assertEquals(2.5, frame.human.getHumanHeight(), 0);
		// atan((10 + 2.5) / 20)
		assertEquals("32.01\u00b0", label("lblAngle").getText());
		// This yellow is the colour that levelsMapToTextAndColour ties to level 2, so 32.01
		// degrees lands in the 30 to 40 band.
		assertEquals(new Color(218, 224, 52), label("lblAngle").getParent().getBackground());
	}

	@Test
	public void job3DraggingPersonMovesAlongTrajectory() throws Exception {
		String before = label("lblSideAngleValue").getText();
		int y = frame.human.getPositionOnTrajectory();
		// Presses at x 40 on the person's current trajectory row and drags 60 pixels down. The
		// person is expected to move by exactly 60, and the side angle text should change.
		drag(frame.topSketch, 40, y, 40, y + 60);
		assertEquals(y + 60, frame.human.getPositionOnTrajectory());
		assertNotEquals(before, label("lblSideAngleValue").getText());
	}

	@Test
	public void job4DraggingViewDotTurnsViewDirection() throws Exception {
		String before = label("lblSideAngleValue").getText();
		int y = frame.human.getPositionOnTrajectory();
		// Grabs the view dot 70 pixels across on the person's row and drags it 38 pixels up. The
		// resulting view angle is expected to be pi/4 to within 1e-9.
		drag(frame.topSketch, 70, y, 70, y - 38);
		assertEquals(Math.PI / 4, frame.human.getViewAngle(), 1e-9);
		assertNotEquals(before, label("lblSideAngleValue").getText());
	}

	@Test
	public void job5DraggingCameraChangesElevation() throws Exception {
		String before = label("lblAngle").getText();
		// Presses at y 2, near the top of the side sketch where job 1 has the camera, and drags
		// 100 pixels down. The camera is expected to end at position 100.
		drag(frame.sideSketch, 200, 2, 200, 102);
		assertEquals(100, frame.camera.getPositionY(), 0);
		assertNotEquals(before, label("lblAngle").getText());
	}

	@Test
	public void job6DrawGridLinksGreenBlobs() {
		// DrawGrid is called directly on a blue image holding two green 20 by 20 squares. The
		// output is expected to be green inside the left square and black at the midpoint (100,
		// 50) between the squares. At (100, 10), away from the link, it should stay all zero, the
		// initial value of an ARGB image.
		BufferedImage frameImage = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = frameImage.createGraphics();
		g.setColor(Color.BLUE);
		g.fillRect(0, 0, 200, 100);
		g.setColor(Color.GREEN);
		g.fillRect(20, 40, 20, 20);
		g.fillRect(160, 40, 20, 20);
		g.dispose();
		BufferedImage out = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
		Graphics2D gOut = out.createGraphics();
		new DrawGrid().compute(frameImage, gOut);
		assertEquals(Color.GREEN.getRGB(), out.getRGB(30, 50));
		assertEquals(Color.BLACK.getRGB(), out.getRGB(100, 50));
		assertEquals(0, out.getRGB(100, 10));
	}

	@Test
	public void job7SaveWritesJpegOfExpectedSize() throws Exception {
		// Toggles the grid checkbox on the event thread before saving; the toggle stays set in the
		// shared window.
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) get("chbDrawGrid")).doClick());
		// Uses invokeLater because the file chooser is a modal dialog that holds the event thread.
		SwingUtilities.invokeLater(() -> button("btnSaveImage").doClick());
		JFileChooser chooser = find(JFileChooser.class);
		File chosen = new File(folder.getRoot(), "shot");
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(chosen);
			chooser.approveSelection();
		});
		// The chosen name had no extension; the saved file is expected to gain .jpg.
		File saved = new File(folder.getRoot(), "shot.jpg");
		// The file counts as written once it is non-empty and its length is unchanged across two
		// polls 100 ms apart. The array lets the lambda keep the previous length.
		long[] length = { -1 };
		waitFor(() -> {
			long now = saved.length();
			boolean done = now > 0 && now == length[0];
			length[0] = now;
			return done;
		});
		BufferedImage image = ImageIO.read(saved);
		// Expected layout: the two sketches stacked with 5-pixel gaps, beside the canvas, with 5
		// pixels and a 50-pixel strip below. For example, sketches 400 wide and 300 plus 200 tall
		// beside a 640 by 480 canvas give 405 + 5 + 640 = 1050 wide and max(505, 480) + 55 = 560
		// high.
		int sketchWidth = Math.max(frame.topSketch.getWidth(), frame.sideSketch.getWidth()) + 5;
		int sketchHeight = frame.topSketch.getHeight() + frame.sideSketch.getHeight() + 5;
		assertEquals(sketchWidth + 5 + frame.canvas.getWidth(), image.getWidth());
		assertEquals(Math.max(sketchHeight, frame.canvas.getHeight()) + 5 + 50, image.getHeight());
		// a file that cannot be opened ends the save without writing it, rather than crashing it
		File unwritable = new File(folder.getRoot(), "missing/shot.jpg");
		frame.writeImageToFile(unwritable.getPath());
		assertFalse(unwritable.exists());
	}

	@Test
	public void job8LanguageButtonsRelabelWindow() throws Exception {
		// Each language button is expected to relabel a field label, the level text and the render
		// title together. The finally restores the English default Locale so that the level test,
		// which runs after this one, still reads English, even if an assertion here fails.
		try {
			SwingUtilities.invokeAndWait(() -> button("btnCzech").doClick());
			assertEquals("Výška kamery:", label("lblHeight").getText());
			assertEquals(level("cs"), label("lblLevel").getText());
			assertEquals("Obraz z kamery", field(frame.render2D, "renderTitle"));
			SwingUtilities.invokeAndWait(() -> button("btnDeutsch").doClick());
			assertEquals("Kamerahöhe:", label("lblHeight").getText());
			assertEquals(level("de"), label("lblLevel").getText());
			assertEquals("Bild der Kamera", field(frame.render2D, "renderTitle"));
			SwingUtilities.invokeAndWait(() -> button("btnEnglish").doClick());
			assertEquals("Camera height:", label("lblHeight").getText());
			assertEquals(level(""), label("lblLevel").getText());
			assertEquals("Image from camera", field(frame.render2D, "renderTitle"));
		} finally {
			Locale.setDefault(Locale.ENGLISH);
		}
	}

	@Test
	public void levelsMapToTextAndColour() throws Exception {
		JLabel level = label("lblLevel");
		JPanel panel = (JPanel) level.getParent();
		SwingUtilities.invokeAndWait(() -> frame.guiController.setClassifcationLevel(1));
		assertEquals("Excellent", level.getText());
		assertEquals(new Color(132, 255, 52), panel.getBackground());
		SwingUtilities.invokeAndWait(() -> frame.guiController.setClassifcationLevel(2));
		assertEquals("Good", level.getText());
		assertEquals(new Color(218, 224, 52), panel.getBackground());
		SwingUtilities.invokeAndWait(() -> frame.guiController.setClassifcationLevel(4));
		assertEquals("Good", level.getText());
		assertEquals("", frame.guiController.getResultString(4));
		SwingUtilities.invokeAndWait(() -> frame.guiController.setSideAngle(7, 5));
		assertEquals("5.00\u00b0", label("lblSideAngleValue").getText());
		assertEquals(new Color(224, 144, 52), label("lblSideAngleValue").getParent().getBackground());
	}

	/** The level name that the results show now, from the given language's bundle. */
	static String level(String language) {
		ResourceBundle r = ResourceBundle.getBundle("com.bellemex.camerasystem/messages", new Locale(language));
		// Level n is stored under the key Controller.(n-1), so a summary level of 3 reads
		// Controller.2.
		return r.getString("Controller." + (frame.calculator.getSummaryResult() - 1));
	}

	static void drag(Component c, int x, int y, int toX, int toY) throws Exception {
		// Sends press, drag and release straight to the component on the event thread, without a
		// real mouse. Because dispatchEvent handles each event before it returns, the assertions
		// right after the call see the result.
		SwingUtilities.invokeAndWait(() -> {
			long when = System.currentTimeMillis();
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, when, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, when, InputEvent.BUTTON1_DOWN_MASK, toX, toY, 0, false, MouseEvent.NOBUTTON));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, when, 0, toX, toY, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** Waits for a showing dialog that holds a component of the given type. */
	static <T> T find(Class<T> type) throws Exception {
		// The one-element array lets the polling lambda keep its hit; once something is found,
		// later polls stop searching. Only showing JDialogs are searched.
		Object[] found = new Object[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && found[0] == null)
					found[0] = first((Container) w, type);
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	/**
	 * Searches the component tree depth first and returns the first match at any depth, or null
	 * when nothing matches.
	 */
	static Object first(Container parent, Class<?> type) {
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c))
				return c;
			Object inner = c instanceof Container ? first((Container) c, type) : null;
			if (inner != null)
				return inner;
		}
		return null;
	}

	static void waitFor(Supplier<Boolean> condition) throws Exception {
		// Polls up to 200 times at 100 ms each, about 20 seconds. It then asserts the condition
		// once more, so a timeout fails the test instead of returning quietly.
		for (int i = 0; i < 200 && !condition.get(); i++)
			Thread.sleep(100);
		assertTrue(condition.get());
	}

	static Object field(Object owner, String name) {
		try {
			// getDeclaredField sees only fields declared by the owner's own class, not inherited
			// ones. A wrong name or blocked access becomes an AssertionError, so the test fails at
			// the lookup.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static Object get(String name) {
		// The helpers below read fields of the shared MainFrame by name and cast them; a field of
		// another type fails with ClassCastException.
		return field(frame, name);
	}

	static JLabel label(String name) {
		return (JLabel) get(name);
	}

	static JTextField text(String name) {
		return (JTextField) get(name);
	}

	static AbstractButton button(String name) {
		return (AbstractButton) get(name);
	}
}
