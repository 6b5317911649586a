/*
 * Builds the main window and wires one shared Human, Camera and AngleCalculation model to two
 * sketch panels and a 3D camera view, keeping them in step with user input. The four text fields
 * and the Set button share one action: it checks each value against a range, pushes the valid ones
 * into the model, then re-renders the camera view and repaints the sketches. Three setters recolor
 * and retext the result rows, and the flag buttons switch the JVM default locale and reload every
 * caption from the message bundle. The save button composes both sketches, the camera render, a
 * logo and the summary text into one JPEG on a background thread. Construction order matters: the
 * model and renderers must exist before the panels use them, and the sketch sizes are read only
 * after pack has laid the window out.
 */
package com.bellemex.camerasystem.gui;

import com.bellemex.camerasystem.AngleCalculation;
import com.bellemex.camerasystem.Camera;
import com.bellemex.camerasystem.Canvas3DX;
import com.bellemex.camerasystem.Controller;
import com.bellemex.camerasystem.Human;
import com.bellemex.camerasystem.Render;
import com.bellemex.camerasystem.RenderGrid2D;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.FileImageOutputStream;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * 
 * Class implements main frame of HeadViewer program.
 * 
 * It initialise and start every component of program.
 * 
 *
 */
public class MainFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	private JPanel contentPane;
	/**
	 * Top-down sketch. It shares the human, camera, calculator and renderer with the side sketch,
	 * so one model change shows in both after a repaint.
	 */
	TopViewPanel topSketch;
	SideViewPanel sideSketch;
	/**
	 * 3D renderer that draws into the canvas and the 2D grid render. Every input change ends by
	 * calling its rotate method with the calculator's current X and Z angles.
	 */
	Render render;
	Controller guiController;
	private JTextField tfCameraHeight;
	/**
	 * Model objects are created once in the constructor and then shared by reference with the
	 * calculator, both sketch panels and the input action.
	 */
	Human human = null;
	Camera camera = null;
	Canvas3DX canvas = null;
	RenderGrid2D render2D = null;
	private JTextField tfDistance;
	private JTextField tfVerticalTrajectory;
	private JTextField tfHumanHeight;
	private JLabel lblHumanHeight;
	private JLabel lblHeight;
	private JLabel lblM;
	private JButton btnSaveImage;
	private JButton btnCzech;
	private JButton btnEnglish;
	private JButton btnDeutsch;
	private JLabel lblDistanceFromCamera;
	private JLabel lblM3;
	private JButton btnSet;
	private JLabel lblVerticalTrajectory;
	private JLabel lblM1;
	private JLabel lblM2;
	private JPanel baseDrawPanel;
	private JCheckBox chbDrawGrid;
	private JLabel lblLevel;
	private JPanel panelDetectLevel;
	private JPanel sideLevelPanel;
	private JLabel lblSideAngle;
	private JPanel panelSideAngle;
	private JLabel lblSideAngleValue;
	private JPanel elevationLevelPanel;
	private JLabel lblAngleOfElevation;
	private JPanel panelAngleOfElevation;
	private JLabel lblAngle;
	private JPanel variablesPanel;
	private JLabel lblPositionForDetect;
	/**
	 * Derives the angles and summary result from the shared human and camera. The action, the grid
	 * checkbox, the save thread and the constructor all read its angles to drive the renderer.
	 */
	AngleCalculation calculator;
	private JPanel resultsPanel;
	/**
	 * Set on the event thread by the save button. The writer thread started right after takes its
	 * own copy, so a second save cannot change the file that the first one writes.
	 */
	String filename;

	/**
	 * Set classification label (color and text).
	 * @param text the text to set
	 * @param color the color to set
	 */
	public void setClassificationLevelLabel(String text, Color color){
		// Calls that arrive before the constructor has created the label are ignored. When the
		// label exists, revalidate lays out the new text inside the colored panel.
		if(lblLevel != null){
			lblLevel.setText(text);
			panelDetectLevel.setBackground(color);
			this.revalidate();
		}
	}

	/**
	 * Set angle of elevation label (color and text)
	 * @param text the text to set
	 * @param color the color to set
	 */
	public void setAngleOfElevationLabel(String text, Color color){
		// Same guard and update as the classification row, applied to the elevation row.
		if(lblAngle != null){
			lblAngle.setText(text);
			panelAngleOfElevation.setBackground(color);
			this.revalidate();
		}
	}

	/**
	 * Set side angle label (color and text)
	 * @param text the text to set
	 * @param color the color to set
	 */
	public void setSideAngleLabel(String text, Color color){
		if(lblAngleOfElevation != null){
			lblSideAngleValue.setText(text);
			panelSideAngle.setBackground(color);
			// The panel's background carries the rating color, while the label inside it carries
			// only the text.
			this.revalidate();
		}
	}

	/**
	 * Changes language of the GUI
	 * @param r {@link ResourceBundle} with properties to use.
	 */
	public void changeLanguage(ResourceBundle r){
		setTitle(Messages.getString("MainFrame.2"));
		// The camera-view title is painted into the 3D render rather than held by a Swing label,
		// so it is pushed to the renderer here.
		render2D.setRenderTitel(r.getString("MainFrame.lblImageFromCamera"));
		chbDrawGrid.setText(r.getString("MainFrame.6"));
		lblHeight.setText(r.getString("MainFrame.7"));
		lblDistanceFromCamera.setText(r.getString("MainFrame.8"));
		lblVerticalTrajectory.setText(r.getString("MainFrame.9"));
		lblHumanHeight.setText(r.getString("MainFrame.10"));
		lblAngleOfElevation.setText(r.getString("MainFrame.lblAngleOfElevation.text"));
		lblSideAngle.setText(r.getString("MainFrame.lblSideAngle.text"));
		lblPositionForDetect.setText(r.getString("MainFrame.3"));
		btnSet.setText(r.getString("MainFrame.19"));
		btnSaveImage.setText(r.getString("MainFrame.20"));
		// A TitledBorder holds its title text, so a fresh border is installed for each group box
		// to show the new language.
		resultsPanel.setBorder(new TitledBorder(null, r.getString("MainFrame.groupBoxResults"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		variablesPanel.setBorder(new TitledBorder(null, r.getString("MainFrame.groupBoxOptions"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		// The window title ends up taken from the passed bundle, after all other captions are set.
		setTitle(r.getString("MainFrame.2"));
		// These refreshes run last, so the calculator's results and the off-screen camera image
		// are produced only after every caption carries the new language.
		calculator.reloadResults();

		render2D.updateOffScreen();

	}

	/**
	 * Check if <b>value</b> is in bound <b>min, max</b>
	 * @param min the minimal value of the bound
	 * @param max the maximal value of the bound
	 * @param value the value you try to use
	 * @return Boolean value
	 */
	public Boolean checkBound(double min, double max, double value){
		// The bundle is looked up on each call, so the dialog text follows whatever default locale
		// the flag buttons last set.
		ResourceBundle r = ResourceBundle.getBundle("com.bellemex.camerasystem.gui/messages");
		// Both bounds are inclusive. With min 0 and max 50, the values 0 and 50 pass, while 50.1
		// or -1 show the warning dialog and return false, so the caller skips its setter.
		if (value > max || value < min) {
			JOptionPane.showMessageDialog(this, r.getString("MainFrame.valueBadFormat"));
			return false;
		}
		else{
			return true;}
	}

	/**
	 * Join two image horizontaly
	 * @param img1 the image on left
	 * @param img2 the image on right
	 * @return joined image
	 */
	public static BufferedImage joinBufferedImage(BufferedImage img1,BufferedImage img2) {		
		// do some calculate first
		int offset  = 5;
		// Width is the two widths plus a 5 px gap, and height is the taller image plus 5. For
		// 338x543 and 362x549 the result is 705x554.
		int wid = img1.getWidth()+img2.getWidth()+offset;
		int height = Math.max(img1.getHeight(),img2.getHeight())+offset;
		// create a new buffer and draw two image into the new image
		BufferedImage newImage = new BufferedImage(wid,height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = newImage.createGraphics();
		Color oldColor = g2.getColor();
		// fill background
		g2.setPaint(new Color(51,127,255));
		// The whole canvas is filled with the blue used by the camera-view panel, then the left
		// column is repainted white. The gap and the strip below the right image stay blue.
		g2.fillRect(0, 0, wid, height);
		g2.setPaint(Color.WHITE);
		g2.fillRect(0, 0, img1.getWidth(), height);
		// draw image
		g2.setColor(oldColor);
		g2.drawImage(img1, null, 0, 0);
		// The right image starts after the left width plus the gap, for example at x = 343 when
		// the left image is 338 wide.
		g2.drawImage(img2, null, img1.getWidth()+offset, 0);
		g2.dispose();
		return newImage;
	}

	/**
	 * Join two image verticaly
	 * @param img1 the image on top
	 * @param img2  the image on bottom
	 * @return joined image
	 */
	public static BufferedImage joinBufferedImageVertical(BufferedImage img1,BufferedImage img2) {		
		// do some calculate first
		int offset  = 5;
		// Height is both heights plus a 5 px gap, and width is the wider image plus 5. For 333x221
		// over 333x317 the result is 338x543, with the lower image starting at y = 226.
		int height = img1.getHeight()+img2.getHeight()+offset;
		int wid = Math.max(img1.getWidth(),img2.getWidth())+offset;
		// create a new buffer and draw two image into the new image
		BufferedImage newImage = new BufferedImage(wid,height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = newImage.createGraphics();
		Color oldColor = g2.getColor();
		// fill background
		g2.setPaint(Color.WHITE);
		// The vertical join uses plain white everywhere, so its gap does not show against the
		// white sketches.
		g2.fillRect(0, 0, wid, height);
		// draw image
		g2.setColor(oldColor);
		g2.drawImage(img1, null, 0, 0);
		g2.drawImage(img2, null, 0, img1.getHeight()+offset);
		g2.dispose();
		return newImage;
	}

	/**
	 * Converts an image to a buffered image. 
	 * @param img the image to be converted
	 * @return the converted buffered image
	 */
	public static BufferedImage toBufferedImage(Image img) {
		// An image that already is a BufferedImage is returned as the same instance, not a copy.
		if (img instanceof BufferedImage) {
			return (BufferedImage)img;
		}
		// ARGB keeps any transparency of the source, such as a PNG logo, when it is drawn later.
		BufferedImage bimage = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);

		Graphics2D bGr = bimage.createGraphics();
		bGr.drawImage(img, 0, 0, null);
		bGr.dispose();

		return bimage;
	}

	/**
	 * Write image from screen to file.
	 * @param filename the filename of the file
	 */
	public void writeImageToFile(String filename){
		// Opening this stream creates or truncates the file before the JPEG writer opens the same
		// path. It is closed only after that writer has finished. A file that cannot be opened is
		// not written at all.
		FileOutputStream fileOut = null;
		try {
			fileOut = new FileOutputStream(filename);
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
			return;
		}

		// Both buffers take the panels' current on-screen sizes, so the saved sketches match what
		// is displayed. This relies on the window having been laid out by pack.
		BufferedImage im_top = new BufferedImage(topSketch.getWidth(),
				topSketch.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		BufferedImage im_side = new BufferedImage(sideSketch.getWidth(),
				sideSketch.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = (Graphics2D) im_top.getGraphics();
		topSketch.revalidate();
		// print paints the panel and its children into the off-screen graphics instead of the
		// screen.
		topSketch.print(g2);
		Graphics2D g = (Graphics2D) im_side.getGraphics();
		sideSketch.revalidate();
		sideSketch.print(g);
		g.setColor(Color.blue);
		// A blue rule on the side sketch's last pixel row separates it from the top sketch placed
		// below it.
		g.drawLine(0, im_side.getHeight()-1, im_side.getWidth(), im_side.getHeight()-1);
		// merge top and side sketch
		BufferedImage img2 = joinBufferedImage(joinBufferedImageVertical(im_side, im_top), render2D.getRenderImage());
		Graphics2D g_out = (Graphics2D) img2.getGraphics();

		// add summary result
		BufferedImage aOut = new BufferedImage( img2.getWidth(),
				img2.getHeight()+50,
				BufferedImage.TYPE_INT_RGB);

		Graphics2D aOutG = (Graphics2D) aOut.getGraphics();
		Image imgStrade = null;

		try {
			imgStrade = ImageIO.read(getClass().getResource("/logo2.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The logo is scaled to 180x43 and placed 200 px from the right and 80 px from the bottom
		// of the composite. For 705x554 that is (505, 474), leaving a 20 px margin at the right.
		g_out.drawImage(toBufferedImage(imgStrade.getScaledInstance(180, 43, java.awt.Image.SCALE_SMOOTH)),null,img2.getWidth()-200, img2.getHeight()-80);

		// add summary result text
		Font fontResultr = new Font("Sans", Font.PLAIN, 16);
		g_out.setFont(fontResultr);
		ResourceBundle r = ResourceBundle.getBundle("com.bellemex.camerasystem.gui/messages");
		// The localized label is followed by the controller's text for the calculator's summary
		// result, drawn 300 px from the right edge near the top.
		g_out.drawString(r.getString("MainFrame.outPositionLabel")+guiController.getResultString(calculator.getSummaryResult()), img2.getWidth()-300, 20);
		// add top text

		Font font = new Font("Sans", Font.PLAIN, 16);	
		aOutG.setFont(font);

		aOutG.setColor(Color.white);
		aOutG.fillRect(0,0 , img2.getWidth() , 50);
		aOutG.setColor(new Color(58, 65, 100));
		// The fills stack: the dark band covers rows 0 to 47 and the black rule rows 48 and 49, so
		// the composite drawn at y = 50 starts just below them.
		aOutG.fillRect(0,0 , aOut.getWidth() , 48);
		aOutG.setColor(Color.black);
		aOutG.fillRect(0,48 , aOut.getWidth() , 2);
		aOutG.setColor(Color.white);
		// The header text is built from the bundle for the current default locale, so it follows
		// the last chosen language.
		aOutG.drawString("HeadViewer - " +r.getString("MainFrame.schoolText"), 5, 30);
		aOutG.drawImage(img2,0,50,null);


		JPEGImageWriteParam jpegParams = new JPEGImageWriteParam(null);
		jpegParams.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		// Explicit mode is needed for the quality setting to apply. The value 1 is the top of the
		// 0 to 1 quality scale.
		jpegParams.setCompressionQuality(1f);

		try{
			// The first registered JPEG writer from ImageIO is used.
			ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();

			FileImageOutputStream f = new FileImageOutputStream(new File(filename));

			try {
				writer.setOutput(f);
				// No stream or image metadata is passed, so the writer uses its defaults with the
				// quality set above.
				writer.write(null, new IIOImage(aOut, null, null), jpegParams);
			} finally {
				// The finally block closes the output and disposes the writer even when write
				// throws. That exception is then caught and printed below.
				f.close();
				writer.dispose();
			}
		}
		catch(IOException e1){
			e1.printStackTrace();
		}	

		try {
			fileOut.flush();
			fileOut.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		fileOut = null;

		System.gc();
		// The 3D canvas is repainted once the file has been written.
		canvas.repaint();
	}

	/**
	 * Returns the parsed value, or the given default when the text is not a number.
	 * Double.parseDouble trims surrounding whitespace, so " 12 " yields 12.0 and "abc" yields the
	 * default. The default is unboxed, so it must not be null.
	 */
	public double tryParseDouble(String input, Double defaultVal) {
		double d;
		try {
			d = Double.parseDouble(input);
		} catch (NumberFormatException e) {
			d = defaultVal;
		}
		return d;
	}
	/**
	 * Creates GUI
	 */
	public MainFrame() {
		// With root-pane checking off, add and setLayout on the frame are not forwarded to the
		// content pane. All components here are added through contentPane instead.
		setRootPaneCheckingEnabled(false);
		setTitle(Messages.getString("MainFrame.2"));
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 1102, 630);
		// Toolkit.getImage loads the icon lazily, so a missing resource shows no error at this
		// point.
		Image image = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/icon.png"));  
		setIconImage(image);  
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// The controller receives this frame before anything else, and the human and calculator
		// are handed that same controller.
		guiController = new Controller(this);
		human = new Human(guiController, 30, 30);
		camera = new Camera(0,0);
		// The calculator is built over the very same human and camera that the sketches and the
		// action modify later.
		calculator = new AngleCalculation(human, camera, guiController);


		
		
		baseDrawPanel = new JPanel();
		baseDrawPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
		baseDrawPanel.setBackground(new Color(51, 127, 255));
		baseDrawPanel.setForeground(Color.WHITE);
		baseDrawPanel.setPreferredSize(new Dimension(362, 549));
		baseDrawPanel.setMinimumSize(new Dimension(20, 10));
		// The preferred size of 362x549 matches the canvas bounds set further down, since this
		// panel places the canvas absolutely.
		baseDrawPanel.setSize(new Dimension(20, 20));

		JPanel sketchPanel = new JPanel();



		Image imgCzech = null;
		Image imgGerman = null;
		Image imgUK = null;
		Image imgLogo = null;
		Image imgLogoApp = null;
		try {
			// The logos and flags are read in two separate try blocks. A failure in one group
			// leaves its images null but does not stop loading of the other group.
			imgLogo = ImageIO.read(getClass().getResource("/logo2.png"));
			imgLogoApp = ImageIO.read(getClass().getResource("/logo.png"));
		} catch (IOException e1) {
			e1.printStackTrace();
		}


		try {
			imgCzech = ImageIO.read(getClass().getResource("/czech.gif"));
			imgGerman = ImageIO.read(getClass().getResource("/german.gif"));
			imgUK = ImageIO.read(getClass().getResource("/UK.gif"));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		
		

		// One action serves Enter in all four text fields and the Set button. Every trigger
		// rereads all four fields, not only the one that fired.
		Action action = new AbstractAction() {
			public void actionPerformed(ActionEvent event) {
				// An unparsable field falls back to -1.0, which lies below every lower bound of 0,
				// so it always fails the check and shows the dialog. For "abc" the check gets
				// -1.0, which is less than 0, so it returns false and the camera is left
				// unchanged.
				if(checkBound(0, 50, tryParseDouble(tfCameraHeight.getText(), -1.0))){
					// The second parse of the same text cannot throw, because any text that failed
					// to parse was already rejected with the -1.0 fallback.
					camera.setMaxCameraHeight(Double.parseDouble(tfCameraHeight.getText()));
				}
				// Each field is checked on its own, so one bad value shows its own dialog while
				// the valid fields are still applied. At most four dialogs can appear in a row.
				if(checkBound(0, 250, tryParseDouble(tfDistance.getText(), -1.0))){
					human.setDistanceFromCamera(Double.parseDouble(tfDistance.getText()));			
				}
				if(checkBound(0, 250, tryParseDouble(tfVerticalTrajectory.getText(), -1.0))){
					calculator.setVerticalTrajectory(Double.parseDouble(tfVerticalTrajectory.getText()));
				}	
				// Human height is accepted from 0 to 2.5, while the distance and trajectory fields
				// allow up to 250.
				if(checkBound(0, 2.5, tryParseDouble(tfHumanHeight.getText(), -1.0))){
					human.setHumanHeight( Double.parseDouble(tfHumanHeight.getText()));
				}
				calculator.getAngleX();
				// The angles are read only after all setters have run, so the rotation reflects
				// every new value from this trigger.
				render.rotate(calculator.getAngleX(), calculator.getAngleZ());
				topSketch.repaint();
				sideSketch.repaint();
			}
		};






		JPanel settingPanel = new JPanel();
		settingPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		variablesPanel = new JPanel();
		variablesPanel.setBorder(new TitledBorder(null, Messages.getString("MainFrame.groupBoxOptions"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

		lblHeight = new JLabel(Messages.getString("MainFrame.7"));
		lblDistanceFromCamera = new JLabel(Messages.getString("MainFrame.8"));

		lblVerticalTrajectory = new JLabel(Messages.getString("MainFrame.9"));

		lblHumanHeight = new JLabel(Messages.getString("MainFrame.10"));

		chbDrawGrid = new JCheckBox(Messages.getString("MainFrame.6"));
		// On a click Swing changes the selection, which fires the item listener below, before it
		// fires this action. The grid flag is therefore already updated when this re-render runs.
		chbDrawGrid.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {

				render.rotate(calculator.getAngleX(), calculator.getAngleZ());
				render2D.updateOffScreen();
				canvas.getView().repaint();
			}});

		chbDrawGrid.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// This listener only records the grid flag in the 2D render. The action listener
				// above does the redraw.
				if (e.getStateChange() == ItemEvent.SELECTED)
					render2D.drawGrid(true);
				else
					render2D.drawGrid(false);

			}});



		tfCameraHeight = new JTextField();
		tfCameraHeight.setText("10");
		tfCameraHeight.setColumns(10);
		// Enter in this field fires the shared action, so it also re-applies the other three
		// fields.
		tfCameraHeight.addActionListener(action);

		tfDistance = new JTextField();
		tfDistance.setText("10");
		tfDistance.setColumns(10);
		tfDistance.addActionListener(action);
		// The default distance is pushed into the model directly, without a range check, so the
		// first angle computation has a value.
		human.setDistanceFromCamera(Double.parseDouble(tfDistance.getText()));			


		tfVerticalTrajectory = new JTextField();
		tfVerticalTrajectory.setText("10");
		tfVerticalTrajectory.setColumns(10);
		tfVerticalTrajectory.addActionListener(action);
		// Likewise, the default trajectory of 10 is given to the calculator before any event
		// fires.
		calculator.setVerticalTrajectory(Double.parseDouble(tfVerticalTrajectory.getText()));


		tfHumanHeight = new JTextField();
		tfHumanHeight.setText("1.8");
		tfHumanHeight.setColumns(10);
		// The default human height of 1.8 reaches the model only when the shared action runs.
		tfHumanHeight.addActionListener(action);

		lblM = new JLabel(Messages.getString("MainFrame.15"));

		lblM3 = new JLabel(Messages.getString("MainFrame.16"));

		lblM2 = new JLabel(Messages.getString("MainFrame.18"));

		lblM1 = new JLabel(Messages.getString("MainFrame.17"));


		btnSet = new JButton(Messages.getString("MainFrame.19"));
		btnSet.addActionListener(action);	


		btnSaveImage = new JButton(Messages.getString("MainFrame.20"));
		btnSaveImage.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser();
				fc.setFileFilter(new FileNameExtensionFilter("Image file", "jpg"));
				// The dialog is modal, so the result is known when this returns.
				int returnVal =fc.showSaveDialog(MainFrame.this);
				fc.setVisible(true);				
				if (returnVal == JFileChooser.APPROVE_OPTION && fc.getSelectedFile()!=null) {					
					// The path is built from the chooser's directory and the chosen name. The
					// extension test is case-sensitive: "plan" becomes "plan.jpg", and "plan.JPG"
					// becomes "plan.JPG.jpg".
					filename = fc.getCurrentDirectory() + "/" + fc.getSelectedFile().getName();
					if(!filename.endsWith(".jpg") && !filename.endsWith(".jpeg")){
						filename += ".jpg";
					}
					// Requests a fresh camera render on the event thread before the writer thread
					// starts polling for its image.
					render2D.allowRender();
					canvas.getView().repaint();
					render2D.getRender();
					final String target = filename;
					Thread writeData = new Thread(new Runnable() {
						public void run() {
							// wait until the camera view has been rendered
							while(render2D.getRenderImage() == null){
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							writeImageToFile(target);
							calculator.getAngleX();

							// After saving, the renderer is rotated back to the calculator's
							// current angles.
							render.rotate(calculator.getAngleX(), calculator.getAngleZ());
						}
					});
					writeData.start();
				}
			}});

		// Labels sit in a left column, and each 82 px field is followed by its unit label. The Set
		// and Save buttons share a final row under the grid checkbox.
		GroupLayout gl_variablesPanel = new GroupLayout(variablesPanel);
		gl_variablesPanel.setHorizontalGroup(
				gl_variablesPanel.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_variablesPanel.createSequentialGroup()
						.addContainerGap()
						.addGroup(gl_variablesPanel.createParallelGroup(Alignment.LEADING)
								.addGroup(Alignment.TRAILING, gl_variablesPanel.createSequentialGroup()
										.addGroup(gl_variablesPanel.createParallelGroup(Alignment.TRAILING)
												.addComponent(lblDistanceFromCamera, Alignment.LEADING)
												.addComponent(lblVerticalTrajectory, Alignment.LEADING)
												.addComponent(lblHumanHeight, Alignment.LEADING))
												.addPreferredGap(ComponentPlacement.RELATED, 57, Short.MAX_VALUE)
												.addGroup(gl_variablesPanel.createParallelGroup(Alignment.LEADING, false)
														.addGroup(gl_variablesPanel.createSequentialGroup()
																.addComponent(tfDistance, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(ComponentPlacement.RELATED)
																.addComponent(lblM3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
																.addGroup(gl_variablesPanel.createSequentialGroup()
																		.addComponent(tfVerticalTrajectory, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(ComponentPlacement.RELATED)
																		.addComponent(lblM2, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
																		.addGroup(gl_variablesPanel.createSequentialGroup()
																				.addComponent(tfHumanHeight, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
																				.addPreferredGap(ComponentPlacement.RELATED)
																				.addComponent(lblM1, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE))))
																				.addGroup(gl_variablesPanel.createSequentialGroup()
																						.addComponent(btnSet, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
																						.addPreferredGap(ComponentPlacement.UNRELATED)
																						.addComponent(btnSaveImage, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE))
																						.addGroup(Alignment.TRAILING, gl_variablesPanel.createSequentialGroup()
																								.addComponent(lblHeight)
																								.addPreferredGap(ComponentPlacement.RELATED, 74, Short.MAX_VALUE)
																								.addComponent(tfCameraHeight, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
																								.addPreferredGap(ComponentPlacement.RELATED)
																								.addComponent(lblM, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
																								.addComponent(chbDrawGrid))
																								.addContainerGap())
				);
		gl_variablesPanel.setVerticalGroup(
				gl_variablesPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_variablesPanel.createSequentialGroup()
						.addGap(18)
						.addGroup(gl_variablesPanel.createParallelGroup(Alignment.BASELINE)
								.addComponent(lblM)
								.addComponent(lblHeight)
								.addComponent(tfCameraHeight, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(gl_variablesPanel.createParallelGroup(Alignment.BASELINE)
										.addComponent(tfDistance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(lblM3)
										.addComponent(lblDistanceFromCamera))
										.addGap(11)
										.addGroup(gl_variablesPanel.createParallelGroup(Alignment.BASELINE)
												.addComponent(tfVerticalTrajectory, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(lblM2)
												.addComponent(lblVerticalTrajectory))
												.addPreferredGap(ComponentPlacement.UNRELATED)
												.addGroup(gl_variablesPanel.createParallelGroup(Alignment.BASELINE)
														.addComponent(tfHumanHeight, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(lblM1)
														.addComponent(lblHumanHeight))
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(chbDrawGrid)
														.addPreferredGap(ComponentPlacement.RELATED)
														.addGroup(gl_variablesPanel.createParallelGroup(Alignment.BASELINE)
																.addComponent(btnSet)
																.addComponent(btnSaveImage))
																.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
		variablesPanel.setLayout(gl_variablesPanel);

		// Each flag image is scaled to 25x16 to fit its small button.
		btnCzech = new JButton(new ImageIcon(imgCzech.getScaledInstance(25, 16, java.awt.Image.SCALE_SMOOTH)));
		btnCzech.setPreferredSize(new Dimension(25, 16));
		btnCzech.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				// Locale.setDefault is JVM-wide, so every later getBundle call in this class,
				// including the dialog and the saved-image texts, uses the chosen language too.
				Locale.setDefault(new Locale("cs"));
				ResourceBundle r = ResourceBundle.getBundle("com.bellemex.camerasystem.gui/messages");
				changeLanguage(r);
				topSketch.repaint();
				sideSketch.repaint();
				canvas.getView().repaint();
			}});



		btnEnglish = new JButton(new ImageIcon(imgUK.getScaledInstance(25, 16, java.awt.Image.SCALE_SMOOTH)));
		btnEnglish.setMinimumSize(new Dimension(25, 16));
		btnEnglish.setMaximumSize(new Dimension(25, 16));
		btnEnglish.setPreferredSize(new Dimension(25, 16));
		btnEnglish.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				// An empty language gives the root locale, so the bundle lookup resolves to the
				// base messages file.
				Locale.setDefault(new Locale(""));
				ResourceBundle r = ResourceBundle.getBundle("com.bellemex.camerasystem.gui/messages");
				changeLanguage(r);
				topSketch.repaint();
				sideSketch.repaint();
				canvas.getView().repaint();
			}
		});

		btnDeutsch = new JButton(new ImageIcon(imgGerman.getScaledInstance(25, 16, java.awt.Image.SCALE_SMOOTH)));
		btnDeutsch.setMaximumSize(new Dimension(25, 16));
		btnDeutsch.setMinimumSize(new Dimension(25, 16));
		btnDeutsch.setPreferredSize(new Dimension(25, 16));
		btnDeutsch.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				Locale.setDefault(new Locale("de"));
				ResourceBundle r = ResourceBundle.getBundle("com.bellemex.camerasystem.gui/messages");
				changeLanguage(r);
				topSketch.repaint();
				sideSketch.repaint();
				canvas.getView().repaint();
			}});

		JLabel logoStradeApp = new JLabel(new ImageIcon(imgLogoApp.getScaledInstance(191, 88, java.awt.Image.SCALE_SMOOTH)));

		resultsPanel = new JPanel();
		resultsPanel.setBorder(new TitledBorder(null, Messages.getString("MainFrame.groupBoxResults"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// One column with as many rows as needed, so the three result rows added below get equal
		// heights.
		resultsPanel.setLayout(new GridLayout(0, 1, 0, 0));

		JPanel detectionPanel = new JPanel();
		resultsPanel.add(detectionPanel);

		lblPositionForDetect = new JLabel(Messages.getString("MainFrame.3"));

		panelDetectLevel = new JPanel();
		panelDetectLevel.setBackground(Color.GREEN);
		// With no layout manager, the rating label keeps the absolute bounds given to it, starting
		// 55 px in from the left.
		panelDetectLevel.setLayout(null);


		GroupLayout gl_detectionPanel = new GroupLayout(detectionPanel);
		gl_detectionPanel.setHorizontalGroup(
				gl_detectionPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_detectionPanel.createSequentialGroup()
						.addComponent(lblPositionForDetect)
						.addPreferredGap(ComponentPlacement.RELATED, 54, Short.MAX_VALUE)
						.addComponent(panelDetectLevel, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
						.addGap(2))
				);
		gl_detectionPanel.setVerticalGroup(
				gl_detectionPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_detectionPanel.createSequentialGroup()
						.addContainerGap()
						.addGroup(gl_detectionPanel.createParallelGroup(Alignment.TRAILING)
								.addComponent(panelDetectLevel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 14, Short.MAX_VALUE)
								.addComponent(lblPositionForDetect, Alignment.LEADING))
								.addContainerGap())
				);

		// Placeholder text shown until the classification setter first runs.
		lblLevel = new JLabel("-----");
		lblLevel.setBounds(55, 0, 91, 14);
		panelDetectLevel.add(lblLevel);
		detectionPanel.setLayout(gl_detectionPanel);

		elevationLevelPanel = new JPanel();
		resultsPanel.add(elevationLevelPanel);

		lblAngleOfElevation = new JLabel(Messages.getString("MainFrame.lblAngleOfElevation.text"));

		panelAngleOfElevation = new JPanel();
		panelAngleOfElevation.setLayout(null);
		panelAngleOfElevation.setBackground(Color.GREEN);

		// Initial text for the rating. It is replaced when the elevation setter is called.
		lblAngle = new JLabel("Excellent");
		lblAngle.setBounds(55, 0, 80, 14);
		panelAngleOfElevation.add(lblAngle);
		GroupLayout gl_elevationLevelPanel = new GroupLayout(elevationLevelPanel);
		gl_elevationLevelPanel.setHorizontalGroup(
				gl_elevationLevelPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_elevationLevelPanel.createSequentialGroup()
						.addComponent(lblAngleOfElevation)
						.addPreferredGap(ComponentPlacement.RELATED, 69, Short.MAX_VALUE)
						.addComponent(panelAngleOfElevation, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
						.addGap(2))
				);
		gl_elevationLevelPanel.setVerticalGroup(
				gl_elevationLevelPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_elevationLevelPanel.createSequentialGroup()
						.addContainerGap()
						.addGroup(gl_elevationLevelPanel.createParallelGroup(Alignment.TRAILING)
								.addComponent(panelAngleOfElevation, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 14, Short.MAX_VALUE)
								.addComponent(lblAngleOfElevation, Alignment.LEADING))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
		elevationLevelPanel.setLayout(gl_elevationLevelPanel);

		sideLevelPanel = new JPanel();
		resultsPanel.add(sideLevelPanel);

		lblSideAngle = new JLabel(Messages.getString("MainFrame.lblSideAngle.text"));

		panelSideAngle = new JPanel();
		panelSideAngle.setLayout(null);
		panelSideAngle.setBackground(Color.GREEN);

		// Initial text for the side rating. It is replaced when the side-angle setter is called.
		lblSideAngleValue = new JLabel("Excellent");
		lblSideAngleValue.setBounds(55, 0, 93, 14);
		panelSideAngle.add(lblSideAngleValue);
		GroupLayout gl_sideLevelPanel = new GroupLayout(sideLevelPanel);
		gl_sideLevelPanel.setHorizontalGroup(
				gl_sideLevelPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_sideLevelPanel.createSequentialGroup()
						.addComponent(lblSideAngle)
						.addPreferredGap(ComponentPlacement.RELATED, 107, Short.MAX_VALUE)
						.addComponent(panelSideAngle, GroupLayout.PREFERRED_SIZE, 158, GroupLayout.PREFERRED_SIZE))
				);
		gl_sideLevelPanel.setVerticalGroup(
				gl_sideLevelPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_sideLevelPanel.createSequentialGroup()
						.addContainerGap()
						.addGroup(gl_sideLevelPanel.createParallelGroup(Alignment.TRAILING)
								.addComponent(panelSideAngle, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 14, Short.MAX_VALUE)
								.addComponent(lblSideAngle, Alignment.LEADING))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
		sideLevelPanel.setLayout(gl_sideLevelPanel);






		JLabel lblAuthor = new JLabel(Messages.getString("MainFrame.lblAuthor.text_1"));
		GroupLayout gl_settingPanel = new GroupLayout(settingPanel);
		gl_settingPanel.setHorizontalGroup(
				gl_settingPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_settingPanel.createSequentialGroup()
						.addComponent(btnCzech, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(btnEnglish, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(btnDeutsch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(267))
				.addComponent(variablesPanel, GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE)
				.addComponent(resultsPanel, GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE)
				.addGroup(gl_settingPanel.createSequentialGroup()
						.addGap(54)
						.addGroup(gl_settingPanel.createParallelGroup(Alignment.TRAILING)
								.addComponent(lblAuthor, GroupLayout.PREFERRED_SIZE, 213, GroupLayout.PREFERRED_SIZE)
								.addComponent(logoStradeApp, GroupLayout.PREFERRED_SIZE, 219, GroupLayout.PREFERRED_SIZE))
								.addContainerGap(89, Short.MAX_VALUE))
				);
		gl_settingPanel.setVerticalGroup(
				gl_settingPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_settingPanel.createSequentialGroup()
						.addContainerGap()
						.addGroup(gl_settingPanel.createParallelGroup(Alignment.LEADING)
								.addComponent(btnCzech, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnEnglish, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnDeutsch, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addComponent(variablesPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(resultsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED, 54, Short.MAX_VALUE)
								.addComponent(logoStradeApp, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE)
								.addGap(4)
								.addComponent(lblAuthor)
								.addContainerGap())
				);
		settingPanel.setLayout(gl_settingPanel);


		
		// Java 3D canvases need a GraphicsConfiguration chosen for 3D rendering, and
		// SimpleUniverse supplies the preferred one for this screen.
		GraphicsConfiguration config = SimpleUniverse.getPreferredConfiguration();




		// With no layout manager, the canvas keeps the explicit location and size given to it
		// below.
		baseDrawPanel.setLayout(null);

		ResourceBundle r = ResourceBundle.getBundle("com.bellemex.camerasystem.gui/messages");
		// The 2D render comes first because both the canvas and the 3D renderer take it in their
		// constructors.
		render2D = new RenderGrid2D();
		canvas = new Canvas3DX(config, render2D);
		render = new Render(canvas, render2D);
		
		render2D.setRenderTitel(r.getString("MainFrame.lblImageFromCamera"));
		canvas.setLocation(0, 0);
		// This 362x549 size matches the panel's preferred size, so the camera view fills its
		// column.
		canvas.setSize(362, 549);
		canvas.revalidate();

		baseDrawPanel.add(canvas);


		topSketch = new TopViewPanel(human, camera, calculator,render);
		topSketch.setBackground(Color.WHITE);



		// Gets the same shared objects as the top sketch. Its preferred size is overwritten
		// further down.
		sideSketch = new SideViewPanel(human, camera, calculator, render);
		sideSketch.setPreferredSize(new Dimension(323, 10));
		sideSketch.setBackground(Color.WHITE);

		// The default camera height is applied here with a 0 to 100 range, while the shared action
		// allows 0 to 50.
		if(checkBound(0, 100, Double.parseDouble(tfCameraHeight.getText()))){
			camera.setMaxCameraHeight(Double.parseDouble(tfCameraHeight.getText()));
		}



		GroupLayout gl_sketchPanel = new GroupLayout(sketchPanel);
		gl_sketchPanel.setHorizontalGroup(
				gl_sketchPanel.createParallelGroup(Alignment.TRAILING)
				.addGroup(gl_sketchPanel.createSequentialGroup()
						.addGroup(gl_sketchPanel.createParallelGroup(Alignment.TRAILING)
								.addComponent(sideSketch, GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE)
								.addComponent(topSketch, GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE))
								.addContainerGap())
				);
		gl_sketchPanel.setVerticalGroup(
				gl_sketchPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_sketchPanel.createSequentialGroup()
						.addComponent(topSketch, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(sideSketch, GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE))
				);

		topSketch.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		sketchPanel.setLayout(gl_sketchPanel);
		// This replaces the earlier preferred height of 10, so the side sketch asks for 200 px
		// when the window is packed.
		sideSketch.setPreferredSize(new Dimension(323, 200));
		// Three equal columns, filled left to right with the settings, the two sketches and the
		// camera view.
		contentPane.setLayout(new GridLayout(0, 3, 0, 0));
		contentPane.add(settingPanel);
		contentPane.add(sketchPanel);
		contentPane.add(baseDrawPanel);
		
		// pack sizes every component. The sketch heights read below are zero before this call.
		pack();
		revalidate();
		repaint();

		human.setPositionOnTrajectory(40);
		// The camera is placed halfway down the top sketch using integer division. A 317 px high
		// panel puts it at 158.
		camera.setCameraPositonInTopSketch(topSketch.getHeight()/2);	
		calculator.setTrajectoryForTopSkeetch(topSketch.getHeight());
		calculator.setHeightOfSketch(sideSketch.getHeight());
		// The angles are computed only after the positions and sketch sizes are set, and the
		// renderer is rotated to them right after.
		calculator.computeAngels();
		
		render.rotate(calculator.getAngleX(), calculator.getAngleZ());
		canvas.getView().repaint();
	}}
