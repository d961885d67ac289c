/*
 * Full-screen stock detail screen: setDetails and the code and name fields supply the values that
 * paint lays out in a rounded panel, with More and Back soft keys. More opens a 2x2 action
 * selector (favourite, portfolio, live, graph) moved with the arrow keys, and activateSelection
 * either shows an error message, asks for confirmation, or opens the graph at once. Three flags,
 * selecting, confirming and messageShown, decide what paint overlays and what each key does in
 * keyReleased, where a confirmed Yes runs the chosen action. Back goes to portfolio detail or
 * search results depending on fromPortfolio.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class StockDetailCanvas extends Canvas {
	private root app;
    /**
     * Raw key codes matched directly against keyReleased's argument.
     */
    private static int keyUp = -1;
    private static int keyDown = -2;
    private static int keyLeft = -3;
	private static int keyRight = -4;
    private static int keyFire = -5;
    private static int keySoftLeft = -6;
    private static int keySoftRight = -7;

    /**
     * True while the 2x2 action selector overlay is shown.
     */
    private boolean selecting = false;
    /**
     * True while the Yes/No dialog for the selected cell is shown.
     */
    private boolean confirming = false;
    
    /**
     * Package-visible; chooses where Back navigates.
     */
    boolean fromPortfolio = false;
    
    private String messageText = "";
    /**
     * True while an Ok dialog with messageText is shown; only the left soft key dismisses it.
     */
    private boolean messageShown = false;

    /**
     * Selector cell: column 0/1 is left/right and row 0/1 is top/bottom, mapping (0,0) favourite,
     * (1,0) portfolio, (0,1) live, (1,1) graph; never reset, so the selector reopens on the last
     * cell.
     */
    private int selectedColumn = 0;
    private int selectedRow = 0;
    
    /**
     * Package-visible and not set by setDetails; code feeds the breadcrumb, store keys and
     * navigation calls, name the title and store keys.
     */
    String code;
    String name;
    private String peRatio;
    private String openPrice;
    private String lastPrice;
    private String dayRange;
    private String trade;
    private String change;
    private String volume = null;
    
    public StockDetailCanvas(root app)
    {
    	this.app = app;
    	setFullScreenMode(true);
    	
    }
    
    
    /**
     * Set the details to display
     */
    public final void setDetails(String[] details) {
    	// Reads fixed slots: 1 last price, 2 open, 3 and 4 joined as the day range, 5 volume, 7
    	// trade, 8 change, 9 P/E; slots 0 and 6 are skipped, so at least ten entries are needed.
    	lastPrice = details[1];
    	openPrice = details[2];
    	dayRange = details[3] + " - " + details[4];
    	volume = details[5];
    	

    	trade = details[7] ;
		change = details[8] ;
		peRatio = details[9] ;
	}


	public final void paint(Graphics g) {
		g.setColor(app.backgroundColor[0], app.backgroundColor[1], app.backgroundColor[2]);
		g.fillRect(0 ,0, getWidth(), getHeight());	
					
		// Logo is centred vertically within the top fifth of the screen.
		g.drawImage(app.variable.logoImage, 10, (getHeight() / 5) / 2, Graphics.VCENTER | Graphics.LEFT);		
		
    	g.setFont(app.variable.normalFont);
    	g.setColor(135, 135, 135);
    	g.drawString("Menu > Search > " + code, 12 , getHeight() / 5 + app.variable.normalFont.getHeight()/2, Graphics.BOTTOM | Graphics.LEFT);
    		
    	g.setColor(app.infoBackgroundColor[0], app.infoBackgroundColor[1], app.infoBackgroundColor[2]);
    	g.fillRoundRect(10, getHeight() / 5 + app.variable.normalFont.getHeight()/2, getWidth() - 20, getHeight()-getHeight() / 5 - 30, 12, 12);

		g.setColor(0, 0, 0);
		
		g.setFont(app.variable.boldFont);
		    	g.drawString(name, 25, getHeight() / 4, Graphics.TOP | Graphics.LEFT);
    	g.drawString("------------------------------", 25, getHeight() / 4 + app.variable.boldFont.getHeight()/2, Graphics.TOP | Graphics.LEFT);
    	
    	g.setFont(app.variable.normalFont);
    	// Space from h/4 + 20 down to h - 30 is split into eight equal steps; rows use steps 2 to
    	// 8, each raised half a font height. With h=320 and a 14 px font: d = 290 - 100 = 190,
    	// spacer 23, so Last Price sits at 80 + 46 - 7 = 119 and Volume at 80 + 184 - 7 = 257.
    	int d = (getHeight()-30) - (getHeight() / 4 + 20);
    	System.out.println(d);
      	int spacer = d  / (8);
      	int spacer2 = app.variable.normalFont.getHeight() / 2;
      	
      	g.setFont(app.variable.normalFont);
    	g.drawString("Last Price : " + lastPrice, 25, getHeight() / 4 + (spacer * 2) - spacer2, Graphics.TOP | Graphics.LEFT);
    	g.drawString("Open Price : " + openPrice, 25, getHeight() / 4 + (spacer * 3) - spacer2, Graphics.TOP | Graphics.LEFT);
    	g.drawString("Day Range : " + dayRange, 25, getHeight() / 4 + (spacer * 4) - spacer2, Graphics.TOP | Graphics.LEFT);
    	g.drawString("Change : " + change + "%", 25, getHeight() / 4 + (spacer * 5) - spacer2, Graphics.TOP | Graphics.LEFT);
    	g.drawString("Annualized P/E : " + peRatio, 25, getHeight() / 4 + (spacer * 6) - spacer2, Graphics.TOP | Graphics.LEFT);
    	g.drawString("Trade : " + trade, 25, getHeight() / 4 + (spacer * 7) - spacer2, Graphics.TOP | Graphics.LEFT);

    	g.drawString("Volume : " + volume, 25, getHeight() / 4 + (spacer * 8) - spacer2, Graphics.TOP | Graphics.LEFT);

    	g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
		
		g.fillRect(0 ,getHeight() - app.variable.statusBarHeight, getWidth(), app.variable.statusBarHeight);
			
		g.setFont(app.variable.normalFont);
		g.setColor(255, 255, 255);		
		// Landscape with the alternate layout puts More at bottom right and Back in a top-right
		// strip, which is left undrawn while a message is shown; otherwise an arrow image goes top
		// right and both labels sit in the bottom bar.
		if (TextUtil.isAltLayout() && (getHeight() < getWidth()))
		{
			g.drawString("More", getWidth()  - 10, getHeight() - app.variable.softKeyTextY, Graphics.BOTTOM | Graphics.RIGHT);		
			
			g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
			
			if (!messageShown)
			{
				g.fillRect(getWidth() - getWidth() / 4 ,0, getWidth() / 4, app.variable.statusBarHeight);
				g.setFont(app.variable.normalFont);
				g.setColor(255, 255, 255);
				g.drawString("Back", getWidth() - 10, app.variable.softKeyTextY - 1, Graphics.TOP | Graphics.RIGHT);
			}
		}			
		else
		{
			g.drawImage(app.variable.rightArrowImage,getWidth(), (getHeight() / 5) / 2, Graphics.VCENTER | Graphics.RIGHT);
			g.setFont(app.variable.normalFont);
			g.setColor(255, 255, 255);		
			g.drawString("More", 10, getHeight() - app.variable.softKeyTextY, Graphics.BOTTOM | Graphics.LEFT);		
			g.drawString("Back", getWidth() - 10, getHeight() - app.variable.softKeyTextY, Graphics.BOTTOM | Graphics.RIGHT);
		}
	
		
		// Confirmation takes precedence over the message dialog when drawing; activateSelection
		// never sets both.
		if (confirming)
		{
			app.variable.drawDialog(g, "Yes","No","Are you sure!!", getHeight(), getWidth(), app.variable.normalFont);
		}
		else if (messageShown)
		{
			app.variable.drawDialog(g, "Ok","",messageText, getHeight(), getWidth(), app.variable.normalFont);
		}
		System.gc();
		// Selector is drawn last, over the details and any dialog. Its red panel starts at h/9*5/2
		// (87 px when h=320) and is h - h/5 tall.
		if (selecting)
		{
			
			g.setColor(204, 53, 23);
			g.fillRoundRect(10, getHeight() / 9 * 5 / 2, getWidth() - 20, getHeight()-getHeight() / 5, 12, 12);
			g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
			
			// Highlight sits on the chosen cell's centre: columns at w/4 + 15 and 3w/4 - 15, rows
			// at h/2 - 20 and h/2 + h/4; with w=240, h=320 that is x 75 or 165 and y 140 or 240.
			if (getWidth() < getHeight())
			{
				if (selectedColumn == 0 && selectedRow == 0)
				{
					g.drawImage(app.variable.selectorImage, (getWidth() / 4) + 15, getHeight() / 2 - 20, Graphics.VCENTER | Graphics.HCENTER);				
				}
				else if (selectedColumn == 1 && selectedRow == 0)
				{
					g.drawImage(app.variable.selectorImage, (getWidth() / 4) * 3 - 15, getHeight() / 2 - 20, Graphics.VCENTER | Graphics.HCENTER);
				}
				
				else if (selectedColumn == 0 && selectedRow == 1)
				{
					g.drawImage(app.variable.selectorImage, (getWidth() / 4) + 15, getHeight() / 2 + getHeight() / 4, Graphics.VCENTER | Graphics.HCENTER);
				}
				
				else if (selectedColumn == 1 && selectedRow == 1)
				{
					g.drawImage(app.variable.selectorImage, (getWidth() / 4) * 3 - 15, getHeight() / 2 + getHeight() / 4, Graphics.VCENTER | Graphics.HCENTER);
				}
			}
			else
			{
				if (selectedColumn == 0 && selectedRow == 0)
				{
					g.drawImage(app.variable.selectorImage, (getWidth() / 4) + 15, getHeight() / 2 - 20, Graphics.VCENTER | Graphics.HCENTER);				
				}
				else if (selectedColumn == 1 && selectedRow == 0)
				{
					g.drawImage(app.variable.selectorImage, (getWidth() / 4) * 3 - 15, getHeight() / 2 - 20, Graphics.VCENTER | Graphics.HCENTER);
				}
				
				else if (selectedColumn == 0 && selectedRow == 1)
				{
					g.drawImage(app.variable.selectorImage, (getWidth() / 4) + 15, getHeight() / 2 + getHeight() / 4, Graphics.VCENTER | Graphics.HCENTER);
				}
				
				else if (selectedColumn == 1 && selectedRow == 1)
				{
					g.drawImage(app.variable.selectorImage, (getWidth() / 4) * 3 - 15, getHeight() / 2 + getHeight() / 4, Graphics.VCENTER | Graphics.HCENTER);
				}
			}
			
			if (getWidth() < getHeight())
			{					
				// Extra marker images are drawn only on screens wider than 200 px.
				if (getWidth() > 200)
				{
					g.drawImage(app.variable.leftMarkImage, 20, getHeight() / 2 - 20, Graphics.VCENTER | Graphics.LEFT);
					g.drawImage(app.variable.leftMarkImage, 20, getHeight() / 2 + getHeight() / 4, Graphics.VCENTER | Graphics.LEFT);			
					g.drawImage(app.variable.centerMarkImage, getWidth() / 2, getHeight() / 2 + getHeight() / 4, Graphics.VCENTER | Graphics.HCENTER);
				}
				
				//Top-Left
				g.drawImage(app.variable.upLeftImage, (getWidth() / 4) + 15, getHeight() / 2 - 20, Graphics.VCENTER | Graphics.HCENTER);
				
				//Top-Right
				g.drawImage(app.variable.upRightImage, (getWidth() / 4) * 3 - 15, getHeight() / 2 - 20, Graphics.VCENTER | Graphics.HCENTER);
					
				//Bottom-Left
				g.drawImage(app.variable.downLeftImage, (getWidth() / 4) + 15, getHeight() / 2 + getHeight() / 4, Graphics.VCENTER | Graphics.HCENTER);
				
				//Bottom-Right
				g.drawImage(app.variable.downRightImage, (getWidth() / 4) * 3 - 15, getHeight() / 2 + getHeight() / 4, Graphics.VCENTER | Graphics.HCENTER);
			}
			else
			{
				if (getWidth() > 200)
				{
					g.drawImage(app.variable.leftMarkImage, 20, getHeight() / 2 - 20, Graphics.VCENTER | Graphics.LEFT);
					g.drawImage(app.variable.leftMarkImage, 20, getHeight() / 2 + getHeight() / 4, Graphics.VCENTER | Graphics.LEFT);	
					g.drawImage(app.variable.centerMarkImage, getWidth() / 2, getHeight() / 2 + getHeight() / 4, Graphics.VCENTER | Graphics.HCENTER);
				}
				
				//Top-Left
				g.drawImage(app.variable.upLeftImage, (getWidth() / 4) + 15, getHeight() / 2 - 20, Graphics.VCENTER | Graphics.HCENTER);
				
				//Top-Right
				g.drawImage(app.variable.upRightImage, (getWidth() / 4) * 3 - 15, getHeight() / 2 - 20, Graphics.VCENTER | Graphics.HCENTER);
					
				//Bottom-Left
				g.drawImage(app.variable.downLeftImage, (getWidth() / 4) + 15, getHeight() / 2 + getHeight() / 4, Graphics.VCENTER | Graphics.HCENTER);
				
				//Bottom-Right
				g.drawImage(app.variable.downRightImage, (getWidth() / 4) * 3 - 15, getHeight() / 2 + getHeight() / 4, Graphics.VCENTER | Graphics.HCENTER);
			}
		
			// Status bar is redrawn so Select and Cancel replace More and Back while selecting.
			g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
			
			g.fillRect(0 ,getHeight() - app.variable.statusBarHeight, getWidth(), app.variable.statusBarHeight);
			
			g.setFont(app.variable.normalFont);
			g.setColor(255, 255, 255);		
			if (TextUtil.isAltLayout() && (getHeight() < getWidth()))
			{
				g.drawString("Select", getWidth() - 10, getHeight() - app.variable.softKeyTextY, Graphics.BOTTOM | Graphics.RIGHT);		
				g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
				g.fillRect(getWidth() - getWidth() / 4 ,0, getWidth() / 4, app.variable.statusBarHeight);
				g.setFont(app.variable.normalFont);
				g.setColor(255, 255, 255);
				g.drawString("Cancel", getWidth() - 10, app.variable.softKeyTextY - 1, Graphics.TOP | Graphics.RIGHT);				
			}			
			else
			{			
				g.setFont(app.variable.normalFont);
				g.setColor(255, 255, 255);	
				
				g.drawString("Select", 10, getHeight() - 2, Graphics.BOTTOM | Graphics.LEFT);		
				g.drawString("Cancel", getWidth() - 10, getHeight() - 2, Graphics.BOTTOM | Graphics.RIGHT);
				
				
			}
		}
		

	}
    
    public final void keyReleased(int key)
    {
    	
        // Right soft first closes the confirmation, then the selector; with neither open it
        // navigates back, but does nothing while a message is shown.
        if(key == keySoftRight)
        {	if ((confirming) && (!selecting))
    		{
    			confirming = false;
    		}
    		else if (selecting)
    		{
    			selecting = false;
    		}
    		else if (fromPortfolio && !messageShown)
    		{
    			app.PortfolioResultDetail(code, name, false);
    		}
    		else if (!fromPortfolio && !messageShown)
    		{
    			app.SearchResult(false, null);
    		}
        }
        
        // Fire only acts inside the selector.
        if(key == keyFire)
        {
        	if (selecting) activateSelection();
        }
        else if(key == keySoftLeft)
        {
        	// Yes on the confirmation runs the action for the selected cell; flags are cleared and
        	// a repaint queued before navigating away. Graph (1,1) has no case here because
        	// activateSelection opens it without confirmation.
        	if ((confirming) && (!selecting))
    		{
        		//if yes button clicked
        		app.previousScreen = this;
    			confirming = false;
    			selecting = false;
    			repaint();
    			
    			if (selectedColumn == 0 && selectedRow == 0)
    			{
    				//FAVOURITE
    				System.out.println("FAV EXECUTED");
    				// Key code_name matches the one activateSelection looks up in the favourite
    				// store.
    				app.variable.saveRecord(code + "_" + name, app.variable.favouriteStore);
    			}    			
    			else if (selectedColumn == 1 && selectedRow == 0)
    			{
    				//PORTFOLIO
    				app.pendingScreen = this;
    				System.out.println("POR EXECUTED");
    				app.portfolioaddnew.unitPriceText = "";
    				app.portfolioaddnew.shareNumberText = "";
    				app.PortfolioAddNew(code, name, this);
    			}
    			else if (selectedColumn == 0 && selectedRow == 1)
    			{
    				//LIVE
    				System.out.println("Live EXECUTED");
    				// Live alarm is keyed by the bare code, matching activateSelection's liveStore
    				// lookup, and its rate fields are cleared before it is shown.
    				app.liveAlarm.shareName = code;
    				app.previousScreen = this;
    				app.liveAlarm.aboveRate = "";
    				app.liveAlarm.belowRate = "";
    				app.display.setCurrent(app.liveAlarm);    				
    			}
    		}
    		else if (selecting)
    		{
    			activateSelection();
    		}
    		else if (messageShown)
    		{
    			messageShown = false;
    		}
    		else if (!selecting)
    		{
    			selecting = true;
    		}
        }
        else if(key == keyLeft)
        {
        	if (!confirming && selecting) selectedColumn = 0;
        }
        else if(key == keyRight && !confirming && selecting)
        {
        	if (!confirming && selecting) selectedColumn = 1;
        }
        else if(key == keyUp && !confirming && selecting)
        {
        	if (!confirming && selecting) selectedRow = 0;      
        	
        }
        else if(key == keyDown && !confirming && selecting)
        {
        	if (!confirming && selecting) selectedRow = 1;
        	
        }  
        
    	   // Every release repaints, including ignored keys.
    	   repaint();
    }
    
   

	
	/**
	 * For favourite, portfolio and live, a nonzero findRecordId result rings an error and shows a
	 * message; otherwise a confirmation is asked. Graph opens immediately. Selecting is always
	 * cleared, and at most one of messageShown or confirming is set.
	 */
	private void activateSelection()
	{
		if (selectedColumn == 0 && selectedRow == 0)
		{
			//FAVOURITE
			if (app.variable.findRecordId(code + "_" + name, app.variable.favouriteStore) != 0)
			{
				app.RingERROR();
				messageText = "Company exists in favourite,";				
				messageShown = true;
				selecting = false; confirming = false;
			}
			else
			{
				confirming = true; selecting = false;
			}			
			return;
		}
		if (selectedColumn == 1 && selectedRow == 0)
		{
			//PORTFOLIO
			if (app.variable.findRecordId(code + "_" + name, app.variable.portfolioStore) != 0)
			{
				app.RingERROR();
				messageText = "Company profile exists in portfolio,";				
				messageShown = true;
				selecting = false; confirming = false;
			}
			else
			{
				confirming = true; selecting = false;
			}
			
			return;
		}
		// Selector is closed and a repaint queued before handing off to the graph screen.
		if (selectedColumn == 1 && selectedRow == 1)
		{
			//GRAPH
			selecting = false; 
			repaint();
			System.out.println("GRAPH EXECUTED");
			app.graphScr(code, name, true, this);
			return;
		}
		if (selectedColumn == 0 && selectedRow == 1)
		{
			//Live
			if (app.variable.findRecordId(code, app.variable.liveStore) != 0)
			{
				app.RingERROR();
				messageText = "Company exists in Live!,";				
				messageShown = true;
				selecting = false; confirming = false;
			}
			else
			{
				confirming = true; selecting = false;
			}
			return;
		}		
	}

}
