/*
 * Finds colored regions in an image with OpenCV and draws a graph over them. compute copies the
 * input into a 3-byte BGR image and builds a mask from the green-minus-blue difference. It then
 * finds edges and contours and, on a transparent ARGB image, joins the centres of every pair of
 * contours larger than 5×5 pixels with black lines, marking each centre with a green dot. The
 * drawing is painted onto gOut at the origin and also returned. bufferedImageToMat and
 * createAwtImage convert between the two image forms and need byte-backed rasters.
 */
package com.bellemex.camerasystem;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class DrawGrid {
	/**
	 * Convert BufferedImage to org.opencv.core.Mat for OpenCV
	 */
	public static Mat bufferedImageToMat(BufferedImage bi) {
		// Expects a byte raster with 3 bytes per pixel, such as TYPE_3BYTE_BGR; other image types
		// fail the cast or do not fit the Mat size.
		Mat mat = new Mat(bi.getHeight(), bi.getWidth(), CvType.CV_8UC3);
		byte[] data = ((DataBufferByte) bi.getRaster().getDataBuffer())
				.getData();
		mat.put(0, 0, data);
		return mat;
	}

	public void drawCenteredCircle(Graphics2D g, int x, int y, int r) {

		// r is used as the diameter, so shifting by r/2 centres the oval: r 10 at (50,50) draws in
		// a 10×10 box at (45,45).
		x = x - (r / 2);
		y = y - (r / 2);
		g.fillOval(x, y, r, r);
	}

	static public BufferedImage createAwtImage(Mat mat) {
		int type = 0;

		// Only 1- and 3-channel Mats are supported, and any other count returns null.
		if (mat.channels() == 1) {
			type = BufferedImage.TYPE_BYTE_GRAY;
		} else if (mat.channels() == 3) {
			type = BufferedImage.TYPE_3BYTE_BGR;
		} else {
			return null;
		}

		BufferedImage image = new BufferedImage(mat.width(), mat.height(), type);
		
		WritableRaster raster = image.getRaster();
		DataBufferByte dataBuffer = (DataBufferByte) raster.getDataBuffer();
		byte[] data = dataBuffer.getData();
		// The bytes are copied directly into the raster, so a 3-channel Mat must be in BGR order
		// to match TYPE_3BYTE_BGR.
		mat.get(0, 0, data);

		return image;
	}

	public BufferedImage compute(BufferedImage bImage, Graphics2D gOut) {

		// Redrawing the input into TYPE_3BYTE_BGR gives the byte layout bufferedImageToMat needs,
		// whatever the input's type.
		BufferedImage newImage1 = new BufferedImage(bImage.getWidth(),
				bImage.getHeight(), BufferedImage.TYPE_3BYTE_BGR);

		BufferedImage outImg = new BufferedImage(bImage.getWidth(),
				bImage.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g1, g;

		g1 = newImage1.createGraphics();
		g = outImg.createGraphics();

		g1.drawImage(bImage, 0, 0, bImage.getWidth(), bImage.getHeight(), null);
		g1.dispose();

		Mat inputImage = bufferedImageToMat(newImage1);
		List<Mat> bgrChannels = new ArrayList<Mat>(3);
		Core.split(inputImage, bgrChannels);
		Mat procMat = new Mat();
		Mat output = new Mat();
		// Channel 1 (green) minus channel 0 (blue) saturates at 0 for 8-bit data, so pixels bluer
		// than green become 0.
		Core.subtract(bgrChannels.get(1), bgrChannels.get(0), procMat);
		// After inversion, the binary threshold of 210 keeps as white only the pixels
		// where green exceeds blue by less than 45.
		Core.bitwise_not(procMat, procMat);
		Imgproc.threshold(procMat, procMat, 210.0, 255.0, Imgproc.THRESH_BINARY);
		Mat edges = new Mat();
		// The low thresholds of 10 and 40 on a binary mask mark every boundary between black and
		// white.
		Imgproc.Canny(procMat, edges, 10.0, 40.0);
		// A rectangular 2×2 dilation closes small gaps in the edges so that contours
		// stay whole.
		Imgproc.dilate(edges, edges, Imgproc.getStructuringElement(Imgproc.MORPH_RECT,
				new Size(2, 2)));

		// The grayscale copy of the input, not the mask, is what becomes image_label.
		Imgproc.cvtColor(inputImage, output, Imgproc.COLOR_BGR2GRAY);
		List<MatOfPoint> contours = new ArrayList<MatOfPoint>();
		// RETR_LIST returns all contours without hierarchy, so a region's outer and inner
		// boundaries can both count as separate centres.
		Imgproc.findContours(edges, contours, new Mat(), Imgproc.RETR_LIST,
				Imgproc.CHAIN_APPROX_SIMPLE);

		BufferedImage image_label = createAwtImage(output);

		Graphics2D g2d = image_label.createGraphics();

		g.setColor(Color.black);

		Stroke stroke = new BasicStroke(2, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_BEVEL);
		g.setStroke(stroke);

		// connect the centres of every pair of large enough contours
		for (int i = 0; i < contours.size(); i++) 
		{
			Rect rect = Imgproc.boundingRect(contours.get(i));
			// Boxes of 5 pixels or less on either side are skipped as noise, and each qualifying
			// pair is drawn twice, once as (i, j) and once as (j, i).
			if (rect.width > 5 && rect.height > 5) {
				for (int j = 0; j < contours.size(); j++)
				{
					Rect rect1 = Imgproc.boundingRect(contours.get(j));
					if ((i != j) && (rect1.width > 5) && (rect1.height > 5))
					{
						g.setColor(Color.black);
						g.drawLine(rect.x + rect.width / 2, rect.y + rect.height / 2, rect1.x + rect1.width / 2, rect1.y + rect1.height / 2);
						g.setColor(Color.green);
						drawCenteredCircle(g, rect.x + rect.width / 2, rect.y + rect.height / 2, 10);
					}
				}
			}
		}

		// The second pass repaints every dot over the lines drawn after it, and also marks a
		// single qualifying contour that has no partner.
		for (int j = 0; j < contours.size(); j++) 
		{
			Rect rect = Imgproc.boundingRect(contours.get(j));
			if (rect.width > 5 && rect.height > 5)
			{

				g.setColor(Color.green);
				drawCenteredCircle(g, rect.x + rect.width / 2, rect.y+ rect.height / 2, 10);
			}
		}

		g2d.dispose();
		g.dispose();

		JLabel imageLabel = new JLabel(new ImageIcon(image_label));
		imageLabel.setSize(new Dimension(image_label.getWidth(), image_label.getHeight()));
		imageLabel.setBackground(Color.blue);
		imageLabel.setLocation(0, 0);

		// The ARGB drawing goes onto gOut at (0,0) with no image operation applied.
		gOut.drawImage(outImg, null, 0, 0);

		return outImg;

	}

};
