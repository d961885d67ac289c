/*
 * Shows a full-screen form where a price alert for one share is switched on or off and given an
 * upper and a lower rate, then saves the result to the app's live record store. paint draws the
 * header, the checkbox row and the two rate boxes, which are greyed when the alert is off. It also
 * draws an orange marker on the selected row, the soft-key labels and any open dialog. keyReleased
 * moves the selection, toggles the alert, opens the shared text box for rate entry, and validates
 * the values. Once the user confirms, it stores "share_above_below" or "share_null_null" as a new
 * record, or overwrites the existing record when editing is set.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class AlarmCanvas extends Canvas {
	private root app;
	/**
	 * Raw device key codes compared directly with the code passed to keyReleased, without going
	 * through getGameAction.
	 */
	private static int UP_KEY = -1;
	private static int DOWN_KEY = -2;
	private static int FIRE_KEY = -5;
	private static int LEFT_SOFT_KEY = -6;
	private static int RIGHT_SOFT_KEY = -7;

	boolean alertEnabled = false;
	private boolean messageVisible = false;
	private boolean confirmVisible = false;
	
	private String title=".. > Alarm";
	/**
	 * 1 is the Set Alarm checkbox, 2 is Rate Above and 3 is Rate Below; the up and down handling
	 * keeps the value within 1..3.
	 */
	public int selectedRow=1;
	/**
	 * Chooses between saving a new record and overwriting the record found by shareName; it is
	 * reset to false after an overwrite.
	 */
	boolean editing =false;

	/**
	 * Rates are kept as text and only parsed with Double.parseDouble when the left soft key is
	 * pressed, after the empty check has passed.
	 */
	public String aboveRate = "";
	public String belowRate = "";
	public String shareName = "";
	
	private String messageText = "";
	private String confirmText = "";
	/**
	 * Set by keyPressed so that fire and right soft key releases count only when this canvas also
	 * saw the matching press; only the rate-row branch of fire clears it.
	 */
	private boolean keyPending = false;

	public AlarmCanvas(root app) {
		this.app = app;
		setFullScreenMode(true);
	}

	public final void paint(Graphics graphics) {
		graphics.setColor(app.backgroundColor[0],app.backgroundColor[1],app.backgroundColor[2]);
		 graphics.fillRect(0, 0, this.getWidth(), this.getHeight()); 
		graphics.drawImage(app.variable.logoImage, 10, (this.getHeight()/5)/2, Graphics.VCENTER | Graphics.LEFT);
		graphics.setFont(app.variable.font);
		graphics.setColor(135, 135,135);
		graphics.drawString(title+" > " + shareName, 12, (this.getHeight()/5) + (app.variable.font.getHeight()/2), Graphics.BOTTOM | Graphics.LEFT);
		
		
		double y;
		int yh;
		// y is the height of one input box, 1.5 font heights; yh is nine font heights. With a 12
		// px font, y is 18 and yh is (12+24)*3 = 108.
		y=app.variable.font.getHeight()*3/2;
		yh =( (app.variable.font.getHeight()+(app.variable.font.getHeight()<<1))*3) ;
		
		
			// Centres a block of height yh vertically, then drops by one font height. On a 320 px
			// screen with a 12 px font: 160 - 54 + 12 = 118.
			int innerLenStart = (this.getHeight()/2 - yh/2)+app.variable.font.getHeight();
			// Centres a box (w/7)*5 wide. At width 240 that is 34*5 = 170, so posX = 120 - 85 =
			// 35.
			int posX = ((this.getWidth()/2)-((this.getWidth()/7)*5)/2);
					
			graphics.setColor(0,0,0);
	        graphics.drawString("Set Alarm", posX, innerLenStart+0, Graphics.TOP | Graphics.LEFT);
	        graphics.drawImage(app.variable.checkboxImage,this.getWidth()-50,  innerLenStart+0+( app.variable.font.getHeight()/2)-app.variable.checkboxImage.getHeight()/2, Graphics.TOP | Graphics.LEFT);
	       
	       
	        if(alertEnabled)
	        	graphics.drawImage(app.variable.checkMarkImage,this.getWidth()-50,  innerLenStart+0+( app.variable.font.getHeight()/2)-app.variable.checkMarkImage.getHeight()/2, Graphics.TOP | Graphics.LEFT);
	        	
	        //Selected
	        if(selectedRow == 1)
	        {
	        	graphics.setColor(255,153,0);
	        	// The checkbox row is marked by a 2 px bar just below it rather than by a
	        	// rectangle around it.
	        	graphics.drawRect(posX, innerLenStart+(0 + (int)y),(this.getWidth()/7)*5,2);
	        }

	        int rowGap = 5;
	        // Landscape screens have less height, so the gap between rows shrinks from 5 to 2.
	        if(this.getWidth() > this.getHeight())	        	
	        	rowGap = 2;
	        
	        
			innerLenStart+=(0 + (int)y)+ rowGap;

			graphics.setColor(0,0,0);
			// Labels and boxes turn grey while the alert is off, and the highlight below is also
			// skipped, so the rate rows look inactive.
			if(!alertEnabled)
				graphics.setColor(190,190,190);
			
			graphics.drawString("Rate Above", posX, innerLenStart, Graphics.TOP | Graphics.LEFT);
			innerLenStart+=app.variable.font.getHeight();

			graphics.setColor(255,255,255);
    		if(!alertEnabled)
				graphics.setColor(190,190,190);
    		
			graphics.fillRect(posX, innerLenStart,(this.getWidth()/7)*5, (int)y);
			graphics.setColor(0,0,0);
			graphics.drawString(aboveRate, posX+4, innerLenStart + (((int)y) /2 - app.variable.font.getHeight()/2), Graphics.TOP | Graphics.LEFT);
			
			if(selectedRow == 2 && alertEnabled){
				graphics.setColor(255,153,0);
	        	graphics.drawRect(posX, innerLenStart,(this.getWidth()/7)*5,(int)y);				
			}
			
			innerLenStart+=((int)y) + rowGap;
			graphics.setColor(0,0,0);
			if(!alertEnabled)
				graphics.setColor(190,190,190);
			
			graphics.drawString("Rate Below", posX, innerLenStart, Graphics.TOP | Graphics.LEFT);

			innerLenStart+=app.variable.font.getHeight();
			
			graphics.setColor(255,255,255);
    		if(!alertEnabled)
				graphics.setColor(190,190,190);
    		
			graphics.fillRect(posX, innerLenStart,(this.getWidth()/7)*5, (int)y);
			graphics.setColor(0,0,0);
			graphics.drawString(belowRate, posX+4, innerLenStart + (((int)y) /2 -app.variable.font.getHeight()/2), Graphics.TOP | Graphics.LEFT);

			if(selectedRow == 3 && alertEnabled){
				graphics.setColor(255,153,0);
	        	graphics.drawRect(posX, innerLenStart,(this.getWidth()/7)*5, (int)y);							
			}
			
		 graphics.setColor( app.statusBarColor[0],app.statusBarColor[1],app.statusBarColor[2]);		                    
		 graphics.fillRect(0, this.getHeight() - app.variable.statusBarHeight, this.getWidth(), app.variable.statusBarHeight);
		 graphics.setFont(app.variable.font);
		 graphics.setColor(255, 255, 255);
		 
		 // In landscape on such devices the soft key labels sit on the right side
		 if ((TextUtil.isAltLayout() && this.getHeight() < this.getWidth()) )
		{
			         
			 graphics.drawString("Confirm", this.getWidth() - 10, this.getHeight()- app.variable.softKeyTextOffset, Graphics.BOTTOM | Graphics.RIGHT);
			 if(!messageVisible)
			 {					                     
				 graphics.setColor(app.statusBarColor[0],app.statusBarColor[1],app.statusBarColor[2]);
				 graphics.fillRect(this.getWidth() - this.getWidth()/4, 0, this.getWidth()/4, app.variable.statusBarHeight);
				 graphics.setFont(app.variable.font);
				 graphics.setColor(255, 255, 255);
				 graphics.drawString("Back", this.getWidth() - 10, app.variable.softKeyTextOffset-1, Graphics.TOP | Graphics.RIGHT);
			 }
		 } else
		 {					               					                 		              
			 graphics.drawImage(app.variable.headerRightImage, this.getWidth(), this.getHeight()/5/2, Graphics.RIGHT | Graphics.VCENTER);						              
			      			              
	          graphics.setFont(app.variable.font);
	          graphics.setColor(255, 255, 255);
	      	 graphics.drawString("Confirm", 10, this.getHeight()- app.variable.softKeyTextOffset, Graphics.BOTTOM | Graphics.LEFT);
	         graphics.drawString("Back", this.getWidth() - 10, this.getHeight()- app.variable.softKeyTextOffset, Graphics.BOTTOM | Graphics.RIGHT);
					               			              
		 }

		 // Dialogs are drawn after everything else so they overlay the form.
		 if(messageVisible)
		 {
			 app.variable.drawDialog(graphics, "Ok", "",messageText, this.getHeight(), this.getWidth(), app.variable.font);
		 }

		 if(confirmVisible)
		 {
			 app.variable.drawDialog(graphics, "Yes", "No",confirmText, this.getHeight(), this.getWidth(), app.variable.font);
		 }

		   
	     System.gc();
	}
	public final void keyPressed(int key) {
		
		keyPending = true;
	}
	
		public final void keyReleased(int key) {
			
			
			if( key == FIRE_KEY && keyPending)
			{

				//set or remove alert
				if(!messageVisible && !confirmVisible && selectedRow == 1 && alertEnabled == false)
				{
					alertEnabled = true;
				}
				else if(!messageVisible && !confirmVisible && selectedRow == 1 && alertEnabled == true)
				{
					
						alertEnabled = false;
				}
				else if(!messageVisible && !confirmVisible)
				{
					// Both rate rows clear the shared liveAlert text box and show it in place of
					// this canvas.
					if(selectedRow == 2)
					{
						app.liveAlert.setString("");		
						app.display.setCurrent(app.liveAlert);
					}
					else if(selectedRow == 3)
					{
						app.liveAlert.setString("");						
						app.display.setCurrent(app.liveAlert);
					}
					
					keyPending = false;
				}
			}
			
			if (key == LEFT_SOFT_KEY) {
				//Ok/Yes
				
				if(!messageVisible && !confirmVisible)
				{

					// The checks run in order: empty fields first, so parseDouble never sees an
					// empty string; then zero values; then above not greater than below. For
					// example, above "12.5" with below "10" passes every check and reaches the
					// confirm dialog.
					if(alertEnabled && (aboveRate.length() <= 0 || belowRate.length() <= 0) ){
				    	messageText = "You must provide alert paramenters to continue";
				    	messageVisible = true;

					}else if(alertEnabled && (Double.parseDouble(aboveRate) == 0 || Double.parseDouble(belowRate) == 0)){
				     	
						messageText = "Invalid parameters provided. can't continue.";
				 		messageVisible = true;
					}else if(alertEnabled && (Double.parseDouble(aboveRate) <=Double.parseDouble(belowRate) )){
				     	messageText = "Rate Above should be greater than Rate Below";
				 		messageVisible = true;
					}
					else if(alertEnabled && (Double.parseDouble(aboveRate) > Double.parseDouble(belowRate) )){
						confirmText = "Are you sure to fix these alert values to the entitled share?";
						confirmVisible = true;
						
					}else if(alertEnabled == false){
						confirmText = "Are you sure NOT to set Alert parameters?";
						confirmVisible = true;
					}

				}
				
				else if(messageVisible)
				{
					messageVisible = false;
				}
				else if(confirmVisible)
				{
					// The left soft key acts as Yes here: the values are written and the form is
					// left.
					confirmVisible = false;
					
				 	if(editing == false)
				 	{
				 		if(alertEnabled)
				 			app.variable.saveRecord(shareName+"_"+aboveRate+"_"+belowRate, app.variable.liveStore);	
					 	else
					 		app.variable.saveRecord(shareName+"_null_null", app.variable.liveStore);
	
				 		app.display.setCurrent(app.previousScreen);
				 	}
				 	else if(editing == true)
				 	{
				 		editing = false;
				 		if(alertEnabled)
				 		{
						 	// Overwrites the record whose id findRecordId returns for this share,
						 	// instead of adding a new one.
						 	app.variable.writeRecord(app.variable.findRecordId(shareName, app.variable.liveStore),shareName+"_"+aboveRate+"_"+belowRate, app.variable.liveStore);
				 		}
					 	else
					 	{
						 	app.variable.writeRecord(app.variable.findRecordId(shareName, app.variable.liveStore),shareName+"_null_null", app.variable.liveStore);

					 	}
	
					 	// After an edit, control passes to app.LiveSet rather than back to
					 	// previousScreen.
					 	app.LiveSet();
				 	}
				}
			}	
			
			if( key == DOWN_KEY)
			{
				// The row only moves while the alert is on, so a disabled form stays on row 1;
				// selectedRow <= 2 caps it at 3.
				if(alertEnabled && !messageVisible && selectedRow <=2)
					selectedRow++;
			}			
			
			if( key == UP_KEY)
			{
				if(alertEnabled && !messageVisible && selectedRow >1)
					selectedRow--;
			}
			
			if (key == RIGHT_SOFT_KEY && keyPending) {
				//No/Back
				
				//Back to previous
				if(confirmVisible)
					confirmVisible = false;
				else if(!messageVisible)
				{
					app.display.setCurrent(app.previousScreen);				
				}
			}

			
			
		// Every key release triggers a repaint, whether or not any state changed.
		repaint();
	} 
}
