/*
 * Turns classification levels 1–3 into localized text or formatted angles with a matching color,
 * and passes them to MainFrame labels. The label text comes from the messages bundle keys
 * Controller.0 to Controller.2. Each setter does nothing when view is null, so a Controller
 * without a view can still receive results.
 */
package com.bellemex.camerasystem;

import com.bellemex.camerasystem.gui.MainFrame;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

public class Controller 
{
	MainFrame view;
	
	public Controller(MainFrame view)
	{
		this.view = view;
	}
	
	public String getResultString(int level)
	{
		// The bundle is looked up on each call, and levels outside 1–3 give an empty string.
		ResourceBundle r = ResourceBundle.getBundle("com.bellemex.camerasystem/messages");
		switch(level)
		{
		case 1: return r.getString("Controller.0");
		case 2: return r.getString("Controller.1");
		case 3: return r.getString("Controller.2");
		default: return "";
		}
	}
	
    public void setClassifcationLevel(int level)
    {
    	ResourceBundle r = ResourceBundle.getBundle("com.bellemex.camerasystem/messages");
    	
    	if(view != null)
    	{
    		// A level outside 1–3 leaves the classification label unchanged.
    		switch(level)
    		{
    		case 1: 
    			view.setClassificationLevelLabel(r.getString("Controller.0"), new Color(132,255,52)); 
    			break;
    		case 2: 
    			view.setClassificationLevelLabel(r.getString("Controller.1"), new Color(218,224,52)); 
    			break;
    		case 3: 
    			view.setClassificationLevelLabel(r.getString("Controller.2"), new Color(224,144,52)); 
    			break;
    		}
    		
    	}
    }
    
    public void setAngleOfElevantion(int level, double value)
    {
    	// "#0.00" always prints two decimals and at least one integer digit, so 5.2 becomes
    	// "5.20°" and 0.456 becomes "0.46°".
    	DecimalFormat  formatter = new DecimalFormat("#0.00");
    	if(view != null)
    	{
    		switch(level)
    		{
    		case 1: 
    			view.setAngleOfElevationLabel(formatter.format(value) + "\u00b0", new Color(132,255,52)); 
    			break;
    		case 2: 
    			view.setAngleOfElevationLabel(formatter.format(value) + "\u00b0", new Color(218,224,52)); 
    			break;
    		case 3: 
    			view.setAngleOfElevationLabel(formatter.format(value) + "\u00b0", new Color(224,144,52)); 
    			break;
    		// Unknown levels get the level-3 color.
    		default: 
    			view.setAngleOfElevationLabel(formatter.format(value) + "\u00b0", new Color(224,144,52)); 
    			break;
    		}
    	}
    }
    
    public void setSideAngle(int level, double value)
    {
    	DecimalFormat  formatter = new DecimalFormat("#0.00");
    	if(view != null)
    	{
    		switch(level)
    		{
    		case 1: 
    			view.setSideAngleLabel(formatter.format(value) + "\u00b0", new Color(132,255,52)); 
    			break;
    		case 2: 
    			view.setSideAngleLabel(formatter.format(value) + "\u00b0", new Color(218,224,52)); 
    			break;
    		case 3: 
    			view.setSideAngleLabel(formatter.format(value) + "\u00b0", new Color(224,144,52)); 
    			break;
    		// As with elevation, unknown levels are shown in the level-3 color.
    		default: 
    			view.setSideAngleLabel(formatter.format(value) + "\u00b0", new Color(224,144,52)); 
    			break;
    		}
    	}
    }
}
