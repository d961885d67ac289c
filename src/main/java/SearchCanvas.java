/*
 * Draws a search screen with a logo, a search bar, an example hint and a Menu label, plus optional
 * info or exit dialogs. focusIndex picks one of three positions that change how the bar and icon
 * are drawn. keyPressed moves focus with up/down and acts on fire, while keyReleased handles the
 * soft keys. searchText holds a placeholder until other code replaces it, and every text check
 * compares against that placeholder by value.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SearchCanvas extends Canvas 
{

	/**
	 * Application object that provides colours, images, fonts, the display and the screens to
	 * switch to.
	 */
	private root app;
	/**
	 * 0 draws the bar with a dark border. 1 uses an orange border and hides the placeholder. 2
	 * shows the active search icon. keyPressed keeps the value within 0 to 2.
	 */
	public int focusIndex;	
	public String searchText;
	/**
	 * Raw key codes compared directly with keyCode, not mapped through game actions.
	 */
	private static  int keyUp = -1;
	private static  int keyDown = -2;
	private static  int keyFire = -5;
	private static int keyLeftSoft = -6;
	private static int keyRightSoft = -7;
	
	/**
	 * Title and message for the info dialog, shown while showDialog is set. The left soft key
	 * closes it.
	 */
	public String dialogMessage = "";
	public String dialogTitle = "";
	public boolean showDialog = false;
	/**
	 * Yes/No exit dialog. The left soft key exits the app and the right soft key closes the
	 * dialog.
	 */
	public boolean showExitDialog = false;
	
	

	
	public SearchCanvas(root app)
	{
		this.focusIndex = 0;
		this.searchText = new String();
		this.app = app;
		this.setFullScreenMode(true);
	
		this.searchText = "Search company...";

	}

	protected final void paint(Graphics g) 
	{
		g.setColor(app.backgroundColor[0], app.backgroundColor[1], app.backgroundColor[2]);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		int canvasWidth = getWidth();
		int canvasHeight = getHeight();
		
		// Bar width is about five sevenths of the screen. The division happens first, so a width
		// of 240 gives 240/7 = 34, times 5 = 170.
		int searchBarX = canvasWidth / 7 * 5;
		int searchBarY = 26;
		
		if (app.variable.logo != null)	
		{
			g.drawImage(app.variable.logoImage, this.getWidth() / 2, getHeight() / 5, Graphics.HCENTER | Graphics.TOP);
		}
		
		// The three branches draw the same bar and differ only in the border colour and the icon
		// image.
		if (focusIndex == 0)
		{
			 
			if (app.variable.logo != null)
			{
				g.setColor(20, 20, 20);
				// The bar top is twice a quarter of the height, so a height of 320 gives 80<<1 =
				// 160.
				g.fillRoundRect((canvasWidth/2)-(searchBarX/2), (canvasHeight/4)<<1, searchBarX, searchBarY, 10, 10);
				g.setColor(255,255,255);
				
				// The white fill is inset by 2 px, leaving a 2-px border in the colour set just
				// before.
				g.fillRoundRect((2+(canvasWidth/2)-(searchBarX/2)), (2+((canvasHeight/4)<<1)), searchBarX-4, searchBarY-5, 10, 10);
				// Icon x puts its right edge on the bar's right edge. Its y is three fifths of the
				// height plus 5.
				g.drawImage(app.variable.searchIcon, (canvasWidth/2)+((searchBarX/2)-app.variable.searchIcon.getWidth()), ((canvasHeight/5)*3)+5, Graphics.TOP | Graphics.LEFT);
			}
		}
		else if(focusIndex == 1)
		{
		
			if (app.variable.logo != null)
			{
				g.setColor(255, 153, 0);
				g.fillRoundRect((canvasWidth/2)-(searchBarX/2), (canvasHeight/4)<<1, searchBarX, searchBarY, 10, 10);
				g.setColor(255,255,255);
				
				g.fillRoundRect((2+(canvasWidth/2)-(searchBarX/2)), (2+((canvasHeight/4)<<1)), searchBarX-4, searchBarY-5, 10, 10);
				g.drawImage(app.variable.searchIcon, (canvasWidth/2)+((searchBarX/2)-app.variable.searchIcon.getWidth()), ((canvasHeight/5)*3)+5, Graphics.TOP | Graphics.LEFT);	
			}
		}
		else if(focusIndex == 2) // button focus
		{		
			if (app.variable.logo != null)
			{

				g.setColor(20, 20, 20);
				g.fillRoundRect((canvasWidth/2)-(searchBarX/2), (canvasHeight/4)<<1, searchBarX, searchBarY, 10, 10);
				g.setColor(255,255,255);
				
				g.fillRoundRect((2+(canvasWidth/2)-(searchBarX/2)), (2+((canvasHeight/4)<<1)), searchBarX-4, searchBarY-5, 10, 10);
				// The active icon is placed using the plain icon's width.
				g.drawImage(app.variable.searchIconActive, (canvasWidth/2)+((searchBarX/2)-app.variable.searchIcon.getWidth()), ((canvasHeight/5)*3)+5, Graphics.TOP | Graphics.LEFT);

			}
		}
		
		
		
		g.setFont(app.variable.font);


		g.setColor(150, 150, 150);
		// Real text is drawn in black. The placeholder is drawn in gray, and not at all while the
		// field has focus 1.
		if (!searchText.equals("Search company...")) {
			g.setColor(0, 0, 0);
			g.drawString(searchText, (5+(canvasWidth/2)-(searchBarX/2)), 4+((canvasHeight/4)<<1), Graphics.TOP | Graphics.LEFT);
		}
		if ((focusIndex != 1) && (searchText.equals("Search company...")))
			g.drawString(searchText, (5+(canvasWidth/2)-(searchBarX/2)), 4+((canvasHeight/4)<<1), Graphics.TOP | Graphics.LEFT);
 
		g.setColor(150, 150, 150);
		// The hint shares the icon's vertical position, just below the bar.
		g.drawString("e.g: gp", (5+(canvasWidth/2)-(searchBarX/2)), ((canvasHeight/5)*3)+5, Graphics.TOP | Graphics.LEFT);

	
		// status bar
		g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
		g.fillRect(0, getHeight() - app.variable.statusBarHeight, getWidth(),
				app.variable.statusBarHeight);

		// status menu
		g.setFont(app.variable.font);
		g.setColor(255, 255, 255);
		 // In the alternate layout in landscape, Menu moves to the right edge.
		 if ((TextUtil.isAltLayout()) && (getHeight()<getWidth())) {
		        g.drawString("Menu", getWidth()-10, getHeight()-app.variable.bottomMargin, Graphics.RIGHT | Graphics.BOTTOM);
	        } else {
	            g.drawString("Menu", 10, getHeight()-app.variable.bottomMargin, Graphics.LEFT | Graphics.BOTTOM);
	        }
		
		// Dialogs are drawn last, above the screen. An exit dialog would be drawn over an info
		// dialog.
		if (showDialog)		{
			app.variable.drawDialog(g, this.dialogTitle, "", this.dialogMessage,
					this.getHeight(), this.getWidth(), app.variable.font);
		}
		
		if (showExitDialog)
		{
			app.variable.drawDialog(g, "Yes", "No","Are you sure, Exit!",
					this.getHeight(), this.getWidth(), app.variable.font);
		}
	 	 
		System.gc();
	}

	public final void keyPressed(int keyCode)
	{		 
		// While a dialog is shown, up, down and fire are ignored.
		if (keyCode == keyDown)
		{ 
			if (!showDialog && !showExitDialog){
				// Focus moves down to 2 and stops there. The up branch below stops at 0.
				if (focusIndex < 2) 
				{
					focusIndex++; 
				}
				else if (focusIndex == 2) // button focus 
				{  
					focusIndex = 2;
				}
			}	
	          
		}
		else if (keyCode == keyUp)
		{
			if (!showDialog && !showExitDialog){
				if (focusIndex > 0)
				{
					focusIndex--;
				}
				else if (focusIndex == 0)
				{					
					focusIndex = 0;
				}
			}
		}
		else if(keyCode==keyFire)
		{
			if (showDialog == false && showExitDialog == false)
			{
				if(focusIndex==0){}
				else if(focusIndex==1){
					app.textArea();
				}
				else if(focusIndex==2){
					// Search runs only with real text, and app.keyword is cleared first. If the
					// placeholder is still there, text entry opens instead.
					if (!searchText.equals("Search company...")){  
						app.keyword.setString("");
						app.SearchResult(true, searchText);
					}
					else {
	                     app.textArea();
					}
					
				}
			}
		}
		
		repaint();
	}
	
	public final void pointerReleased(int x, int y) 
	{
	}
	
	public final void keyReleased(int keyCode)
	{
		// Left soft closes the info dialog first, then confirms the exit dialog, and otherwise
		// returns to the menu screen.
		if (keyCode == keyLeftSoft)
		{	 
			if (showDialog)
			{
				showDialog = false;
				repaint();
			}
			else if (showExitDialog )
			{ 
				// Yes on the exit dialog calls destroyApp(true).
				app.destroyApp(true);
			}
			 
			else if (!showDialog && !showExitDialog){ 
				app.display.setCurrent(app.menu);
			}
			
			
		}
		
		// Right soft only closes the exit dialog, but it always triggers a repaint.
		if (keyCode == keyRightSoft)
		{	 
			if (showExitDialog )
			{ 
				showExitDialog = false;
			 
			}
			 
			 
		
			repaint();
		}
		
		
	}
	
	
	

}
