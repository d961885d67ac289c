import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class PortfolioCanvas extends Canvas {
	private root app;					//instance of root application
	/**
	 * Raw key codes, compared directly against keyCode in keyReleased rather than mapped through
	 * getGameAction.
	 */
	private static int keyUp=-1;
	private static int keyDown=-2;
	private static int keyFire=-5;
	private static int keyLeftSoft=-6;
	private static int keyRightSoft=-7;
	private boolean showDownArrow=true;		//show down arrow
	private boolean showUpArrow=false;		//show up arrow
	boolean showEmptyMessage=false;			//show empty message if portfolio is empty
	private String[] names;					//names holding the names
	private String[] shareCounts;			//values holding the share counts
	private String[] values;				//values of the stock
	private String[] titles;				//titles holding the titles of the stock
	/**
	 * selectedRow is the highlighted row on screen (0..pageSize-1) and selectedIndex is the item
	 * in the arrays. keyReleased keeps selectedIndex equal to pageOffset+selectedRow.
	 */
	private int selectedRow=0;
	/**
	 * Rows that fit on screen, recomputed on every paint. keyReleased uses the value from the last
	 * paint.
	 */
	private int pageSize=0;					//page size
	private int pageOffset=0;				//page offset
	private int selectedIndex=0;			//selected index
	boolean showShares=false;

	
	//Constructor
	public PortfolioCanvas(root app) {
		this.app=app;			//iinstance of current application
		this.setFullScreenMode(true);
	}
	
	//Method setItems; update the graphical display with menu items
	public final void setItems(String[] items) {
		titles = new String[items.length];
		names = new String[items.length];		//set names size
		shareCounts=new String[items.length];
		values = new String[items.length];   
		// Scrolling and the arrow flags restart at the first item.
		showDownArrow=true;
		showUpArrow=false;
		pageOffset=0;
		selectedIndex=0;
		pageSize=0;						//reset pageSize, it is calculated on paint
		selectedRow=0;
	    for (int i=0; i<items.length; i++) {
	        String[] parts=TextUtil.split(items[i],'_',false);
	    	titles[i] = parts[0];
	    	names[i] = parts[1];
	    	shareCounts[i] = parts[2];
	    	values[i] = parts[3];
			
			// Only the first item's title is tested, on every pass. A match turns shares off and
			// repaints.
			if (titles[0].equals("Add while executing a search")) {
				showShares=false;
				repaint();
			}
		}
	}

	
	//Method paint; draws graphical feedback
	public final void paint(Graphics g) {
		int w=this.getWidth();
		int h=this.getHeight();
		
		//set background color
		g.setColor(app.backgroundColor[0],app.backgroundColor[1],app.backgroundColor[2]);
		g.fillRect(0,0,w,h);
		
		g.setColor(app.backgroundColor[0],app.backgroundColor[1],app.backgroundColor[2]);
		g.fillRect(0,h/5,w,h);

		//Logo
		g.drawImage(app.variable.logoImage,10,getHeight()/5/2,Graphics.VCENTER | Graphics.LEFT);			//Display logo image

		//Header
		g.setFont(app.variable.textFont);
		g.setColor(135,135,135);
		g.drawString("Menu > Portfolio",12,h/5-2,Graphics.BOTTOM | Graphics.LEFT);
		
		//which menu items that can fit in the screen 
		int listHeight=(h-h/5-app.variable.downArrowImage.getHeight()-app.variable.upArrowImage.getHeight());
		int listTop=(h/5+app.variable.upArrowImage.getHeight()+3);
		// Each row takes 46 px. For example, h=320 with 10 px arrows gives
		// listHeight=320-64-10-10=236, so pageSize=5. Then startY=77+3+(118-115)=83, which centres
		// the block.
		pageSize=listHeight/46;								
		int startY=listTop+3+(listHeight/2-pageSize*46/2);
		
		// Never draw more rows than there are items, so names[i] below stays in range while
		// pageOffset<=names.length-pageSize.
		if (names.length<pageSize) {						//checl number of item to be shown
			pageSize=names.length;
		}
		// A taller screen after a rotation fits more rows, so the last page starts earlier; the
		// highlight stays on the selected item.
		if (pageOffset>names.length-pageSize) {
			pageOffset=names.length-pageSize;
			selectedRow=selectedIndex-pageOffset;
		}
		
		//mark all rows
		for (int i=0; i<pageSize; i++) {
			g.setColor(app.offTabColor[0],app.offTabColor[1],app.offTabColor[2]);
			// Rows are 40 px tall on a 43 px pitch, leaving a 3 px gap between them.
			g.fillRect(5,startY+i*43,w-10,40);
		}		
		
		//mark the selected row
		g.setColor(app.onTabColor[0],app.onTabColor[1],app.onTabColor[2]);
		// The highlight is filled before the text, so names stay on top of it.
		g.fillRect(5,startY+43*selectedRow,w-10,40);
				
		
		//draw rows
		int i=pageOffset; 	
		for(int j=0; j<pageSize; j++) {
			g.setFont(app.variable.nameFont);
			g.setColor(255,255,255);																	//set color depending on current selected item
			
			if(i==selectedIndex) {																	
				g.setColor(255,255,255);
			}
			g.drawString(names[i],15,startY+j*43+4,Graphics.TOP | Graphics.LEFT);				//draw name
			g.setFont(app.variable.textFont);
			if (showShares) {
				g.drawString(shareCounts[i]+" shares",15,startY+j*43+22,Graphics.TOP | Graphics.LEFT);		// draw share count
			}
			if (!showShares) {
				g.drawString(titles[i],15,startY+j*43+22,Graphics.TOP | Graphics.LEFT);							// draw title
			}
			i++;
		}		
			
		// set command tabs position
		g.setColor(app.statusBarColor[0],app.statusBarColor[1],app.statusBarColor[2]);
		g.fillRect(0,h/5,w,20);
		g.fillRect(0,getHeight()-app.variable.statusBarHeight,getWidth(),app.variable.statusBarHeight);

		//Arrow
		if (showUpArrow) {																					//If show up arrow, do it...
			g.drawImage(app.variable.upArrowImage, w/2-app.variable.upArrowImage.getWidth()/2, h/5, Graphics.TOP | Graphics.LEFT);
		}
		if (showDownArrow) {																				//If show down arrow, do it...
			g.drawImage(app.variable.downArrowImage, w/2-app.variable.downArrowImage.getWidth()/2, h-app.variable.downArrowImage.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
		
	    //Command
		g.setFont(app.variable.textFont);
		g.setColor(255,255,255);

		//is it touch phone with landscape mode
		if (TextUtil.isAltLayout() && getHeight()<getWidth()) {
			//set menu section tab background color
			g.setColor(app.statusBarColor[0],app.statusBarColor[1],app.statusBarColor[2]);
			g.fillRect(getWidth()-getWidth()/4,0,getWidth()/4,app.variable.statusBarHeight);

			// set font and color for menu text
			g.setFont(app.variable.textFont);
			g.setColor(255,255,255);
			
			//draw menu text
			g.drawString("Back",getWidth()-10,app.variable.softKeyY-1,Graphics.TOP | Graphics.RIGHT);
			if (showShares) {
				// set font and color for select text
				g.setFont(app.variable.textFont);
				g.setColor(255, 255, 255);

				// draw select text
				g.drawString("View", getWidth() - 10, this.getHeight() - app.variable.softKeyY, Graphics.BOTTOM | Graphics.RIGHT);
			}
		} else {
				//draw command arrows
				g.drawImage(app.variable.sideArrowImage,getWidth(),getHeight()/5/2,Graphics.VCENTER|Graphics.RIGHT);
				
				//draw command text
				g.setFont(app.variable.textFont);
				g.setColor(255,255,255);
				g.drawString("Back",getWidth()-10,this.getHeight()-app.variable.softKeyY,Graphics.BOTTOM | Graphics.RIGHT);
			if (showShares) {
				g.drawString("View", 10, this.getHeight() - app.variable.softKeyY, Graphics.BOTTOM | Graphics.LEFT);
			}
		}
		
		// The dialog is drawn last so it overlays the list.
		if (showEmptyMessage) {
			app.variable.drawDialog(g, "Yes", "No"  , "You have no stocks in portfolio!. Search and add now?",getHeight(),getWidth(),app.variable.textFont);			
		}

		//cleans up the garbage
		System.gc();
	}
	

	 //Method keyReleased; handle key check back logic here
	 public final void keyReleased(int keyCode) {	 
		 //go back to search
		 if (keyCode==keyRightSoft && !showEmptyMessage) {
			 app.Search(); 
		 } else if (keyCode==keyRightSoft && showEmptyMessage) {
			 // Right soft returns to search whether or not the empty dialog is up. The other keys
			 // also test showEmptyMessage, so list navigation is frozen while the dialog shows.
			 app.Search();
		 } else if ((keyCode==this.keyLeftSoft || keyCode==this.keyFire) && (!showEmptyMessage)) {
			 // The detail opens only while shares are shown, matching the View label drawn in
			 // paint.
			 if (showShares) {
				 app.PortfolioResultDetail(titles[this.selectedIndex], names[this.selectedIndex], true);
			 }
		 }else if (keyCode==this.keyLeftSoft && showEmptyMessage) {				//no stocks in portfolio, call text area to search 								
             // This canvas is recorded as the previous screen before the text area opens.
             // focusIndex is set only after textArea returns.
             app.previousScreen=this;
             app.textArea();
             app.search.focusIndex=2;
         } else if (keyCode==this.keyDown && !showEmptyMessage) {
        	 // Move the highlight down to the last visible row, then scroll the page by one
        	 // instead. On the last item nothing changes.
        	 if(selectedRow<(pageSize-1)) {
        		 selectedRow=selectedRow+1;			//use this ot update the selection postion frame, do this
        		 selectedIndex=selectedIndex+1;
        	 } 
             else if (pageOffset<(names.length-pageSize)) {
            	 pageOffset=pageOffset+1;
                 showUpArrow=true;
                 selectedIndex=selectedIndex+1;
             }
             // The down arrow hides once the last page is reached. Scrolling up turns it back on.
             if(pageOffset==names.length-pageSize) {
                showDownArrow=false;
            }
         } else if (keyCode==this.keyUp && !showEmptyMessage) {
        	if(selectedRow>0) {
        		selectedRow=selectedRow-1;			//use this ot update the selection postion frame, do this
        		selectedIndex=selectedIndex-1;
        	} 
        	else if (pageOffset>0) {
                pageOffset=pageOffset-1;
                showDownArrow=true;
                selectedIndex=selectedIndex-1;
            }
            if(pageOffset==0) {
                showUpArrow=false;
            }
        }
        repaint();
    }

	
	/**
	 * Touch releases are ignored on this screen.
	 */
	public final void pointerReleased(int x,int y) {
	}
}
