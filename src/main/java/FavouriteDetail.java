/*
 * Shows a scrollable list of favourites, with a title line over a detail line in each row, a
 * highlighted row, scroll arrows and soft-key labels. setItems splits each entry into its detail
 * and title and resets the scroll state. paint works out from the screen height how many rows fit
 * and clamps the window to the list. keyReleased moves the highlight or scrolls the window, and
 * hands off to the app to view an item or to search. Navigation uses the visibleCount from the
 * latest paint, so the list has to be painted before paging works as drawn.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class FavouriteDetail extends Canvas 
{
	/**
	 * Application object that supplies the colours, images and fonts used here, and the
	 * screen-switching calls.
	 */
	private root app;
	/**
	 * Raw key codes, compared directly with the keyCode passed to keyReleased.
	 */
	private static  int keyUp = -1;
	private static  int keyDown = -2;
	private static  int keyFire = -5;
	private static int keyLeftSoft = -6;
	private static int keyRightSoft = -7;
	  
	private boolean downArrowVisible = true;
	private boolean upArrowVisible = false;
	private String[] titles;
	private String[] details;
	/**
	 * Row of the highlight inside the visible window, from 0 to visibleCount-1. Every path through
	 * setItems, paint and keyReleased keeps selectedIndex equal to firstIndex + pageRow.
	 */
	private int pageRow = 0; 
	/**
	 * Rows that fit on screen. setItems zeroes it, and each paint recomputes it and caps it at the
	 * item count.
	 */
	private int visibleCount = 0;
	/**
	 * While set, the no-favourites Yes/No dialog is drawn over the list, and the soft keys answer
	 * the dialog instead of the list.
	 */
	boolean emptyDialogShown = false;
	
	private int firstIndex = 0;	
	private int selectedIndex = 0;
	
	/**
	 * Cleared by setItems for the prompt entry. It hides the View label and stops the left soft
	 * and fire keys from opening an item.
	 */
	boolean viewEnabled = true;
	
	public FavouriteDetail(root app)
	{
		this.app = app;  
		this.setFullScreenMode(true);
		
	}

	/**
	 * Each item must split on '_' into at least two parts: part 0 becomes the detail line and part
	 * 1 the title. The window, highlight and arrows then reset to the top of the list.
	 */
	public final void setItems(String[] items)
	{
		this.details = new String[items.length]; 
		this.titles = new String[items.length];
		for (int i=0; i< items.length; i++) {
			String[] temp = TextUtil.split(items[i], '_', false);
			details[i] = temp[0];
			titles[i] = temp[1];
		}
		firstIndex = 0;	
		selectedIndex = 0;
		visibleCount = 0;
		pageRow = 0; 
		downArrowVisible = true;
		upArrowVisible = false;
		
		// When the first detail equals this prompt, viewing is switched off.
		if (details[0].equals("Add while executing a search")) {
			viewEnabled = false;
			repaint();
		}
		
	}
	
	public final void paint(Graphics g) 
	{  
		System.out.println("Favourite Detail");
		int cWidth = getWidth();
		int cHeight = this.getHeight();  	
		
		// The header is the top fifth of the screen. Both fills use the background colour.
		g.setColor(app.backgroundColor[0], app.backgroundColor[1],app. backgroundColor[2]);
		g.fillRect(0, 0, cWidth, cHeight);
		g.setColor(app.backgroundColor[0], app.backgroundColor[1], app.backgroundColor[2]);
		g.fillRect(0, cHeight/5, cWidth, cHeight);

		////////////////Logo
		g.drawImage(app.variable.logo, 10, (getHeight()/5)/2, Graphics.LEFT | Graphics.VCENTER);

		///////////////Title		
		g.setFont(app.variable.font);
		g.setColor(135, 135, 135); 
		  
		g.drawString("Menu > Favourite", 12, (cHeight/5)-2, Graphics.BOTTOM|Graphics.LEFT);
	  
         
		//Draw Items......
		int displayHeight = cHeight - (cHeight/5)-app.variable.downArrow.getHeight()-app.variable.upArrow.getHeight();
		int displayLocation = cHeight/5 + app.variable.upArrow.getHeight()+3; 
		// Each row is budgeted at 46 px, but rows are drawn 43 px apart and 40 px tall. Continuing
		// the example, 236/46 = 5 rows.
		visibleCount = (displayHeight/46);
 
		// Centres the row block in the list area. Continuing the example: 77 + 3 + (118 - 115) =
		// 83.
		displayLocation = displayLocation + 3 + ((displayHeight/2)-((visibleCount*46)/2));
		int startPoint = 5;
		if (titles.length < visibleCount)
		{
			visibleCount = titles.length;
		}
		// A taller screen after a rotation fits more rows, so the last window starts earlier; the
		// highlight stays on the selected item.
		if (firstIndex > titles.length - visibleCount)
		{
			firstIndex = titles.length - visibleCount;
			pageRow = selectedIndex - firstIndex;
		}
		
		for (int i=0; i<visibleCount; i++)
		{
			// All row backgrounds are painted first, and then the highlight colour is painted over
			// row pageRow.
			g.setColor(app.offTabColor[0], app.offTabColor[1], app.offTabColor[2]);
			g.fillRect(5, displayLocation + 43 * i, cWidth - 10 , 40);
		}

		g.setColor(app.onTabColor[0], app.onTabColor[1], app.onTabColor[2]);
		g.fillRect(5, displayLocation + (43*pageRow), cWidth - 10 , 40);
  
		// displayCount walks the item indices from firstIndex. The clamp above keeps firstIndex +
		// visibleCount within titles.length.
		int displayCount = this.firstIndex; 
		for (int i = 0; i < visibleCount; i++)
		{
			 
			g.setFont(app.variable.titleFont);
			g.setColor(255, 255, 255);
			if (displayCount == this.selectedIndex)
			{
				g.setColor(255, 255, 255);
			}

			g.drawString(this.titles[displayCount], startPoint+10, displayLocation + ((43*i)+ 4), Graphics.LEFT | Graphics.TOP);

			g.setFont(app.variable.font);	 
			
			g.drawString(this.details[displayCount], startPoint+10, displayLocation + ((43*i)+22), Graphics.LEFT | Graphics.TOP);
			displayCount++;		
		}
  
		
		//Top Status Bar
		
		g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
		// This strip is drawn after the rows, so it covers the top 20 px of the list area below
		// the header. The arrows are drawn on top of it afterwards.
		g.fillRect(0, cHeight/5, cWidth, 20);

		g.fillRect(0, getHeight() - app.variable.statusBarHeight, getWidth(),
				app.variable.statusBarHeight); 

		if(upArrowVisible){
			g.drawImage(app.variable.upArrow, (cWidth / 2) - (app.variable.upArrow.getWidth() / 2),cHeight / 5, Graphics.TOP | Graphics.LEFT);
		}

		if(downArrowVisible){
			g.drawImage(app.variable.downArrow, (cWidth / 2) - (app.variable.downArrow.getWidth() / 2), cHeight - app.variable.downArrow.getHeight(), Graphics.TOP| Graphics.LEFT);
		} 
		
		// In the alternate layout in landscape, both labels go to the right edge, with Back at the
		// top and View at the bottom. Otherwise the header shows the back icon, Back sits
		// bottom-right and View bottom-left.
		if ((TextUtil.isAltLayout()) && (getHeight()<getWidth()))		{
			g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
			g.fillRect(getWidth()-getWidth()/4, 0, getWidth()/4, app.variable.statusBarHeight);
			
	        g.setFont(app.variable.font);
	        g.setColor(255, 255, 255);
	        g.drawString("Back", getWidth()-10, app.variable.bottomMargin-1, Graphics.RIGHT | Graphics.TOP);
	        if (viewEnabled) {
		        g.setFont(app.variable.font);
		        g.setColor(255, 255, 255);
		        g.drawString("View", getWidth()-10, getHeight()-app.variable.bottomMargin, Graphics.RIGHT | Graphics.BOTTOM);
	        }
		}
		else		
		{
			g.drawImage(app.variable.backIcon, getWidth(), (getHeight()/5)/2, Graphics.RIGHT | Graphics.VCENTER);	
			// bottom status bar
			g.setFont(app.variable.font);
			g.setColor(255, 255, 255);
			g.drawString("Back", getWidth()-10,getHeight()-app.variable.bottomMargin, Graphics.RIGHT | Graphics.BOTTOM);
			if (viewEnabled) {
				g.drawString("View", 10, getHeight()-app.variable.bottomMargin, Graphics.LEFT | Graphics.BOTTOM);
			}
		}
		// Drawn last, so the dialog sits above the list and labels.
		if (emptyDialogShown){
			app.variable.drawDialog(g, "Yes", "No", "You have no favourites!. Search and add now?", this.getHeight(), this.getWidth(),app. variable.font);
		}
		
		// Asks for a garbage collection after every frame.
		System.gc();
	}	
	
	public final void pointerReleased(int x, int y) 
	{
	}

	
	/**
	 * Acts on key release. With no dialog and viewing enabled, the left soft key or fire opens the
	 * selected favourite through FavouriteResultDetail.
	 */
	public final void keyReleased(int keyCode) {
		// The right soft key goes to the search screen whether or not the empty dialog is showing.
		if (keyCode == keyRightSoft && !emptyDialogShown) {
			  app.Search();
		}	else if (keyCode == keyRightSoft && emptyDialogShown) {
			app.Search();
		}	else if ((keyCode == keyLeftSoft || keyCode == keyFire)&& !emptyDialogShown) {
			if (viewEnabled) {
				app.FavouriteResultDetail(details[selectedIndex], titles[selectedIndex], true);
			}
			
		} else if (keyCode == keyLeftSoft && emptyDialogShown) {
			// From the empty dialog, the left soft key opens text entry, records this screen as
			// previous and puts search focus on the button.
			app.previousScreen = this;
			app.textArea(); 
			app.search.focusIndex = 2;
		} else if (keyCode == keyDown) {
			// Moves the highlight while it is above the last visible row, and scrolls the window
			// once it is on that row. With 8 items and 5 rows, the fifth press scrolls instead:
			// firstIndex becomes 1 and selectedIndex 5.
			if (pageRow < visibleCount - 1) {
				pageRow++;
				selectedIndex++;
			} else if (firstIndex < titles.length - visibleCount) {

				firstIndex++;
				upArrowVisible = true;
				selectedIndex++;
			}

			// Hides the down arrow once the window shows the last item. With 8 items and 5 rows,
			// this happens when firstIndex reaches 3.
			if (firstIndex == titles.length - visibleCount) {
				downArrowVisible = false;

			}

		} else if (keyCode == keyUp) {
			if (pageRow > 0) {
				pageRow--;
				selectedIndex--;
			} else if (firstIndex > 0) {
				firstIndex--;
				downArrowVisible = true;
				selectedIndex--;
			}

			// At the top of the list the up arrow is hidden again.
			if (firstIndex == 0) {
				upArrowVisible = false;
			}

		}
		
		
		
		// Repaints after every key release, including keys that are not handled.
		repaint();
	}
	


}
