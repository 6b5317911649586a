/*
 * Starts the app by choosing the Java 3D renderer and native library for the operating system and
 * setting the system look and feel. It then loads the OpenCV and Java 3D native libraries and
 * opens MainFrame. If either step fails, it prints the error, shows a dialog and returns without
 * opening the window.
 */
package com.bellemex.camerasystem;

import com.bellemex.camerasystem.gui.MainFrame;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.opencv.core.Core;

public class Main {
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) 
    {
    	// The panel serves only as the parent of the error dialogs.
    	JPanel panel = new JPanel();
    	OsCheck.OSType ostype = OsCheck.getOperatingSystemType();
    	// Only Linux switches to the OpenGL library, and systems other than Windows and Linux get
    	// no j3d.rend property.
    	String j3DlibraryName = "j3dcore-d3d";
    	switch (ostype) {
          case Windows: 
        	    // The renderer property must be set before Java 3D starts, which is why this comes
        	    // before the frame is created.
        	    System.setProperty("j3d.rend","d3d");        	
                break;
          case Linux: 
        	  System.setProperty("j3d.rend","ogl");  
        	   j3DlibraryName = "j3dcore-ogl";  
              break;
          default:
              break;
    	}        
        try
        {        	        	        	        	    		                
        	UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) 
        {
            e.printStackTrace();
            System.err.print("App could not load UI libraries.");
            JOptionPane.showMessageDialog(panel, "App could not load UI libraries.",  "Error",JOptionPane.ERROR_MESSAGE);
            return ;
        }                
        
        try
        {           
            // OpenCV loads first, and an UnsatisfiedLinkError from either library ends startup.
            System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
            System.loadLibrary(j3DlibraryName);
        }
        catch(UnsatisfiedLinkError e)
        {
            e.printStackTrace();
            System.err.print("DLL libraries are missing for this app.");    	
            JOptionPane.showMessageDialog(panel, "DLL libraries are missing for the app.",  "Error",JOptionPane.ERROR_MESSAGE);
            return;
        }
    	
        
        MainFrame frame = new MainFrame();
        frame.setVisible(true);

    }
    
   
}
