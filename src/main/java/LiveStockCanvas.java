/*
 * Draws a full-screen list of stocks, one coloured row per entry, with a scrolling selection,
 * optional yes/no dialogs and a 2x2 pop-up menu, and turns key releases into navigation and screen
 * changes. Each entry of items is split on '_' into name, change percent and rate, and the
 * matching entry of thresholds holds the above and below alarm levels. paint reads selectedRow,
 * scrollOffset, menuOpen and the dialog flags, and keyReleased changes them and then always
 * repaints. Soft-left and fire act only after keyPressed on this canvas has set keyDownSeen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class LiveStockCanvas extends Canvas
{
    /**
     * Owning MIDlet, the source of colours, fonts, images, the record store and every screen
     * switch.
     */
    private root rootApp;

	// key definition
    private static int keyUp        = -1;
	/**
	 * Raw key codes compared directly with the keyCode given to keyReleased, not mapped through
	 * game actions; keyUp above is -1.
	 */
	private static int keyDown      = -2;
	private static int keyLeft      = -3;
	private static int keyRight     = -4;
	private static int keyFire      = -5;
	private static int keySoftLeft  = -6;
	private static int keySoftRight = -7;

    /**
     * Set from outside; the next paint clears it on the first drawn row with thresholds and may
     * ring once.
     */
    boolean alarmPending = false;
	private boolean menuOpen = false;
	boolean showNoDataDialog = false;

	/**
	 * selectedRow is relative to the visible window, so the highlighted item is items[selectedRow
	 * + scrollOffset].
	 */
	private int selectedRow = 0;
	/**
	 * Recomputed on every paint and then used by keyReleased to decide between moving the
	 * highlight and scrolling.
	 */
	private int visibleRows = 0;
	private int scrollOffset = 0;

	/**
	 * Menu cell as (column, row): (0,0) search, (1,0) delete, (0,1) settings, (1,1) refresh,
	 * matching both the icons drawn and the fire handling.
	 */
	private int menuColumn = 0;
	private int menuRow = 0;
	
    /**
     * Must hold at least one entry once paint has run; a null array is replaced with a single
     * empty string, which shows "No stocks added".
     */
    String items[]=null;
    /**
     * Parallel to items and indexed the same way, so it must have at least as many entries; an
     * entry starting with "null" means no alarm.
     */
    String thresholds[] = null;

     /**
      * Guards soft-left and fire so a release whose press was not seen by this canvas does
      * nothing.
      */
     private boolean keyDownSeen = false;
	
	// create Live! canvas
	public LiveStockCanvas(root myMIDlet)
	{
		rootApp = myMIDlet;
		setFullScreenMode(true);
	}
	
	// update items to show in the canvas
	public final void setItems(String items[])
	{
		// Stores the array reference and schedules a repaint; the window is re-clamped to the new
		// length in the next paint.
		this.items = items;
		repaint();
	}

     /**
      * While true, only soft-left (delete) and soft-right (cancel) are acted on.
      */
     private boolean showDeleteConfirm = false;


    /**
     * When true, a 7 px green bar is drawn across the top of the screen after the list.
     */
    boolean shown = false;
	
	// draw items
	public final void paint(Graphics g)
	{
		// startY tracks the top of the next row; rows step down by rowHeight + 5.
		int xTxtPadding = 12, startY=0, rowHeight;
		
		int startXSpread, startXPercent;

        if(shown){
            System.out.println("Updating Show");
        }
        if(!shown){
             System.out.println("Updating Hide");
        }
        if(items==null){
		   items = new String[1];
		   items[0] = "";
	    }
		
			// fill background	
			g.setColor(rootApp.backgroundColor[0], rootApp.backgroundColor[1], rootApp.backgroundColor[2]);
			g.fillRect(0, 0, getWidth(), getHeight());
			
			startY = 0;

			// draw icon
			g.drawImage(rootApp.variable.titleIcon, 10, (getHeight()/5)/2, Graphics.LEFT|Graphics.VCENTER);
			// draw page title
			g.setFont(rootApp.variable.mainFont);
			g.setColor(135, 135, 135);
			g.drawString("Menu > Live!", 12, ((getHeight()/5)+rootApp.variable.mainFont.getHeight()/2), Graphics.BOTTOM|Graphics.LEFT);
			
			// Reserves room at the right for the widest change text expected, "100000.0%"; the
			// rate is drawn right-aligned 12 px to its left.
			startXSpread = getWidth()-rootApp.variable.mainFont.stringWidth("100000.0%");
			startXPercent = startXSpread-12;

			// The first row starts below the title band (a fifth of the height), one and a half
			// main-font lines and 10 px of spacing.
			startY+=((getHeight()/5)+(rootApp.variable.mainFont.getHeight()/2)+rootApp.variable.mainFont.getHeight())+10;
			rowHeight = (rootApp.variable.rowFont.getHeight())+10;
			
			// find total number of rows that fit in Live! canvas
			visibleRows = ((getHeight()-(rootApp.variable.statusBarHeight))-startY);
			// Rows are rowHeight + 5 apart; for example height 320, status bar 20, startY 100 and
			// rowHeight 25 give (320 - 20 - 100) / 30 = 6 visible rows.
			visibleRows = visibleRows/(rowHeight+5);
			
			int endIndex = 0, startIndex = 0;
			
			// An empty first entry marks the empty list; no headings or alarm checks are drawn.
			if(items[0].equals(""))
			{
				g.setColor(255, 255, 255);
				g.fillRect(0, startY, getWidth(), rowHeight);
				g.setColor(0, 0, 0);
				g.setFont(rootApp.variable.mainFont);
				g.drawString("No stocks added", xTxtPadding, startY+((rowHeight/2)-(rootApp.variable.mainFont.getHeight()/2)), Graphics.LEFT|Graphics.TOP);
			}
			else
			{
				g.drawString("company", xTxtPadding, ((getHeight()/5)+2), Graphics.LEFT|Graphics.TOP);
				g.drawString("rate", startXPercent, ((getHeight()/5)+2), Graphics.RIGHT|Graphics.TOP);
				g.drawString("change", startXSpread, ((getHeight()/5)+2), Graphics.LEFT|Graphics.TOP);
			
				// endIndex becomes min(items.length, visibleRows) and is then shifted by
				// scrollOffset below.
				if(items.length<=visibleRows)
				{
					startIndex = 0;
					endIndex = items.length;
				}
				else if(items.length>visibleRows)
				{
					// determine starting index and ending index (to show in the canvas)
					startIndex = 0;
					endIndex = visibleRows;
				}
				// The window is [scrollOffset, scrollOffset + min(length, visibleRows)). The key
				// handling keeps scrollOffset + visibleRows <= items.length; a taller screen after a
				// rotation fits more rows, so the window then starts earlier and the highlight stays
				// on the selected stock.
				if(scrollOffset>items.length-endIndex)
				{
					selectedRow+=scrollOffset-(items.length-endIndex);
					scrollOffset=items.length-endIndex;
				}
				startIndex+=scrollOffset;
				endIndex+=scrollOffset;
				for(int i=startIndex; i<endIndex; i++)
				{
					g.setColor(255, 255, 255);
					// row[0] is the name, row[1] the change percent and row[2] the rate;
					// threshold[0] is the above level and threshold[1] the below level.
					String[] row = TextUtil.split(items[i], '_', true);
					String[] threshold = TextUtil.split(thresholds[i], '_', true);
                    System.out.println("RECEIVING: "+row[0]+" "+threshold[0]+" "+threshold[1]);
					// The flag is cleared on the first row with thresholds whether or not it
					// rings, so one pending alarm triggers at most one RingOK.
					if(!thresholds[i].startsWith("null"))
					{
                         if(alarmPending)
                         {
                            alarmPending = false;
                            if(Double.parseDouble(row[2])<=Double.parseDouble(threshold[1]))
							{
								rootApp.RingOK();
							}
							else if(Double.parseDouble(row[2])>=Double.parseDouble(threshold[0]))
							{
								rootApp.RingOK();
							}
                         }
					}
					// The row colour starts white, turns orange when the rate is at or below the
					// below level, otherwise green-yellow at or above the above level; the
					// selection colour below overrides both.
					if(!thresholds[i].startsWith("null"))
					{
                        if(Double.parseDouble(row[2])<=Double.parseDouble(threshold[1]))
						{
							g.setColor(250, 167, 34);
						}
						else if(Double.parseDouble(row[2])>=Double.parseDouble(threshold[0]))
						{
							g.setColor(203, 219, 42);
						}
					}
					
					// i is an absolute index, so the selection is compared in absolute terms.
					if(i==(selectedRow+scrollOffset))
					{
						g.setColor(255, 233, 44);
					}
					
					g.fillRect(0, startY, getWidth(), rowHeight);
					g.setColor(0, 0, 0);
					g.setFont(rootApp.variable.mainFont);
					g.drawString(row[0], xTxtPadding, startY+((rowHeight/2)-(rootApp.variable.mainFont.getHeight()/2)), Graphics.LEFT|Graphics.TOP);
					
					g.setFont(rootApp.variable.rateFont);
					g.drawString(row[2], startXPercent, startY+((rowHeight/2)-(rootApp.variable.mainFont.getHeight()/2)), Graphics.RIGHT|Graphics.TOP);
					// Chooses the gain, loss or unchanged icon from the sign of the change; the
					// text after it is offset by the gain icon's width for every row.
					if(Double.parseDouble(row[1])>0)
					{
						g.drawImage(rootApp.variable.gainIcon, startXSpread, startY+((rowHeight/2)-(rootApp.variable.mainFont.getHeight()/2)), Graphics.LEFT|Graphics.TOP);
					}
					else if(Double.parseDouble(row[1])<0)
					{
						g.drawImage(rootApp.variable.lossIcon, startXSpread, startY+((rowHeight/2)-(rootApp.variable.mainFont.getHeight()/2)), Graphics.LEFT|Graphics.TOP);
					}
					else if(Double.parseDouble(row[1])==0)
					{
						g.drawImage(rootApp.variable.unchangedIcon, startXSpread, startY+((rowHeight/2)-(rootApp.variable.mainFont.getHeight()/2)), Graphics.LEFT|Graphics.TOP);
					}
					// Advancing startY here keeps the 5 px gap that the visibleRows division
					// assumes.
					g.drawString(row[1]+"%", startXSpread+rootApp.variable.gainIcon.getWidth()+2, startY+((rowHeight/2)-(rootApp.variable.mainFont.getHeight()/2)), Graphics.LEFT|Graphics.TOP);
					startY+=(rowHeight+5);
				}
			}
			// draw status bar
			g.setColor(rootApp.statusBarColor[0], rootApp.statusBarColor[1], rootApp.statusBarColor[2]);
			g.fillRect(0, getHeight()-(rootApp.variable.statusBarHeight), getWidth(), rootApp.variable.statusBarHeight);
			
			// draw softkeys
			g.setFont(rootApp.variable.mainFont);
			g.setColor(255, 255, 255);
			
			// draw direction arrow
			if(items.length>visibleRows)
			{
				// Both arrows meet at the horizontal centre of the status bar, shown only when
				// some items are off screen.
				g.drawImage(rootApp.variable.leftScrollArrow, getWidth()/2, getHeight()-rootApp.variable.rightScrollArrow.getHeight(), Graphics.RIGHT|Graphics.TOP);
				g.drawImage(rootApp.variable.rightScrollArrow, getWidth()/2, getHeight()-rootApp.variable.rightScrollArrow.getHeight(), Graphics.LEFT|Graphics.TOP);
			}
			
			// Landscape in the alternate layout moves Back to a box over the right quarter at the
			// top and drops the Edit label.
			if(TextUtil.isAltLayout() && getHeight()<getWidth())
			{
				g.drawString("More", getWidth()-10, getHeight()-rootApp.variable.softkeyMargin, Graphics.RIGHT|Graphics.BOTTOM);
				
				// draw back softkey in the top right corner
				g.setColor(rootApp.statusBarColor[0], rootApp.statusBarColor[1], rootApp.statusBarColor[2]);
				g.fillRect(getWidth()-(getWidth()/4), 0, getWidth()/4, rootApp.variable.statusBarHeight);
				g.setFont(rootApp.variable.mainFont);
				g.setColor(255, 255, 255);
				g.drawString("Back", getWidth()-10, rootApp.variable.softkeyMargin-1, Graphics.RIGHT|Graphics.TOP);
			}
			else
			{
				// The header logo is drawn only in this branch.
				g.drawImage(rootApp.variable.headerLogo, getWidth(), (getHeight()/5)/2, Graphics.RIGHT|Graphics.VCENTER);
		
				g.setFont(rootApp.variable.mainFont);
				g.setColor(255, 255, 255);
				g.drawString("More", 10, getHeight()-rootApp.variable.softkeyMargin, Graphics.LEFT|Graphics.BOTTOM);
				g.drawString("Edit", (getWidth()/2)-(rootApp.variable.mainFont.stringWidth("Edit")/2), getHeight()-rootApp.variable.softkeyMargin, Graphics.LEFT|Graphics.BOTTOM);
				g.drawString("Back", getWidth()-10, getHeight()-rootApp.variable.softkeyMargin, Graphics.RIGHT|Graphics.BOTTOM);
			}
			
			String stockCode = "";
			if(!items[0].equals(""))
			{
				// The stock code is the text before the first '_' of the selected entry, used in
				// the delete question.
				stockCode = items[selectedRow+scrollOffset].substring(0, items[selectedRow+scrollOffset].indexOf("_"));
			}
			
			// The no-data dialog takes priority over the delete question when both flags are set.
			if(showNoDataDialog)
			{
				rootApp.variable.drawDialog(g, "Yes", "No", "You have no data to Live! view. Search and add now?", getHeight(), getWidth(), rootApp.variable.mainFont);
			}
			else if(showDeleteConfirm)
			{
				rootApp.variable.drawDialog(g, "Yes", "No", "Are you sure, delete "+stockCode, getHeight(), getWidth(), rootApp.variable.mainFont);
			}

            if(shown){
                 g.setColor(0, 148, 68);
		         g.fillRect(0, 0, getWidth(), 7);
            }
	
            // Requests garbage collection after every list paint.
            System.gc();
        
        // The menu is drawn over the finished list and status bar, then its own status bar
        // replaces the softkey labels.
        if(menuOpen)
        {
            g.setColor(204,53,23);
            // The rounded panel starts at (height / 9 * 5) / 2 with integer division and is four
            // fifths of the height tall.
            g.fillRoundRect(10, ((getHeight()/9*5)/2), (getWidth()-20), (getHeight()-(getHeight()/5)), 12, 12);

            
            g.setColor(rootApp.statusBarColor[0], rootApp.statusBarColor[1], rootApp.statusBarColor[2]);
            // Both orientations place the highlight at the same cell centres, x = width / 4 + 15
            // or 3 * width / 4 - 15, y = height / 2 - 20 or height / 2 + height / 4.
            if(getWidth()<getHeight())
			{
				if(menuColumn==0 && menuRow==0)
				{
				  g.drawImage(rootApp.variable.menuHighlight, (getWidth()/4)+15, (getHeight()/2)-20, Graphics.HCENTER|Graphics.VCENTER);
				}
				else if(menuColumn==1 && menuRow==0)
				{
				  g.drawImage(rootApp.variable.menuHighlight, ((getWidth()/4)*3)-15, (getHeight()/2)-20, Graphics.HCENTER|Graphics.VCENTER);
				}
				else if(menuColumn==0 && menuRow==1)
				{
					g.drawImage(rootApp.variable.menuHighlight, (getWidth()/4)+15, (getHeight()/2)+(getHeight()/4), Graphics.HCENTER|Graphics.VCENTER);
				}
				else if(menuColumn==1 && menuRow==1)
				{
					g.drawImage(rootApp.variable.menuHighlight, ((getWidth()/4)*3)-15, (getHeight()/2)+(getHeight()/4), Graphics.HCENTER|Graphics.VCENTER);
				}
			}
			else
			{
                if(menuColumn==0 && menuRow==0)
				{
				  g.drawImage(rootApp.variable.menuHighlight, (getWidth()/4)+15, (getHeight()/2)-20, Graphics.HCENTER|Graphics.VCENTER);
				}
				else if(menuColumn==1 && menuRow==0)
				{
				  g.drawImage(rootApp.variable.menuHighlight, ((getWidth()/4)*3)-15, (getHeight()/2)-20, Graphics.HCENTER|Graphics.VCENTER);
				}
				else if(menuColumn==0 && menuRow==1)
				{
				  g.drawImage(rootApp.variable.menuHighlight, (getWidth()/4)+15, (getHeight()/2)+(getHeight()/4), Graphics.HCENTER|Graphics.VCENTER);
				}
				else if(menuColumn==1 && menuRow==1)
				{
				  g.drawImage(rootApp.variable.menuHighlight, ((getWidth()/4)*3)-15, (getHeight()/2)+(getHeight()/4), Graphics.HCENTER|Graphics.VCENTER);
				}
			}

            if(getWidth()<getHeight())
			{
				// Row backgrounds and the divider appear only on screens wider than 200 px; the
				// icons are drawn at every width.
				if(getWidth()>200)
				{
					g.drawImage(rootApp.variable.menuRowBackground, 20, (getHeight()/2)-20, Graphics.LEFT|Graphics.VCENTER);
					g.drawImage(rootApp.variable.menuRowBackground, 20, (getHeight()/2)+(getHeight()/4), Graphics.LEFT|Graphics.VCENTER);
					//rows
					g.drawImage(rootApp.variable.menuDivider, getWidth()/2, (getHeight()/2)+(getHeight()/4), Graphics.HCENTER|Graphics.VCENTER);
				}   //cells
				// Icons share the highlight's centres so the highlight image sits behind the
				// chosen cell.
				g.drawImage(rootApp.variable.searchMenuIcon, (getWidth()/4)+15, (getHeight()/2)-20, Graphics.HCENTER|Graphics.VCENTER);
				g.drawImage(rootApp.variable.deleteMenuIcon, ((getWidth()/4)*3)-15, (getHeight()/2)-20, Graphics.HCENTER|Graphics.VCENTER);
				g.drawImage(rootApp.variable.settingsMenuIcon, (getWidth()/4)+15, (getHeight()/2)+(getHeight()/4), Graphics.HCENTER|Graphics.VCENTER);
				g.drawImage(rootApp.variable.refreshMenuIcon, ((getWidth()/4)*3)-15, (getHeight()/2)+(getHeight()/4), Graphics.HCENTER|Graphics.VCENTER);
				
			}
			else
			{
				if(getWidth()>200)
				{
					g.drawImage(rootApp.variable.menuRowBackground, 20, (getHeight()/2)-20, Graphics.LEFT|Graphics.VCENTER);
					g.drawImage(rootApp.variable.menuRowBackground, 20, (getHeight()/2)+(getHeight()/4), Graphics.LEFT|Graphics.VCENTER);
					//rows
					g.drawImage(rootApp.variable.menuDivider, getWidth()/2, (getHeight()/2)+(getHeight()/4), Graphics.HCENTER|Graphics.VCENTER);
				}
			   //cells
				g.drawImage(rootApp.variable.searchMenuIcon, (getWidth()/4)+15, (getHeight()/2)-20, Graphics.HCENTER|Graphics.VCENTER);
				g.drawImage(rootApp.variable.deleteMenuIcon, ((getWidth()/4)*3)-15, (getHeight()/2)-20, Graphics.HCENTER|Graphics.VCENTER);
				g.drawImage(rootApp.variable.settingsMenuIcon, (getWidth()/4)+15, (getHeight()/2)+(getHeight()/4), Graphics.HCENTER|Graphics.VCENTER);
				g.drawImage(rootApp.variable.refreshMenuIcon, ((getWidth()/4)*3)-15, (getHeight()/2)+(getHeight()/4), Graphics.HCENTER|Graphics.VCENTER);
			}

			// Draw the status bar
			g.setColor(rootApp.statusBarColor[0], rootApp.statusBarColor[1], rootApp.statusBarColor[2]);
			g.fillRect(0, getHeight()-rootApp.variable.statusBarHeight, getWidth(), rootApp.variable.statusBarHeight);
			g.setFont(rootApp.variable.mainFont);
			g.setColor(255, 255, 255);
			
			// Same alternate-layout rule as the list: Select at the bottom right and Cancel in a
			// box at the top right.
			if(TextUtil.isAltLayout() && getHeight()<getWidth())
			{
				g.drawString("Select", getWidth()-10, getHeight()-rootApp.variable.softkeyMargin, Graphics.RIGHT|Graphics.BOTTOM);
			
				// draw cancel text
				g.setColor(rootApp.statusBarColor[0], rootApp.statusBarColor[1], rootApp.statusBarColor[2]);
				g.fillRect(getWidth()-(getWidth()/4), 0, getWidth()/4, rootApp.variable.statusBarHeight);
				
				g.setFont(rootApp.variable.mainFont);
				g.setColor(255, 255, 255);
				g.drawString("Cancel", getWidth()-10, (rootApp.variable.softkeyMargin-1), Graphics.RIGHT|Graphics.TOP);
			}
			else
			{
				g.setFont(rootApp.variable.mainFont);
				g.setColor(255, 255, 255);
				// Here the labels sit 2 px above the bottom instead of using softkeyMargin.
				g.drawString("Select", 10, getHeight()-2, Graphics.LEFT|Graphics.BOTTOM);
				g.drawString("Cancel", getWidth()-10, getHeight()-2, Graphics.RIGHT|Graphics.BOTTOM);
			}
        }
	}

	
	// handle key pressed event
	public final void keyPressed(int keyCode)
	{
		// Only marks that a press reached this canvas; all actions happen on release.
		keyDownSeen = true;
	}
	
	// handle key released event
	public final void keyReleased(int keyCode)
	{
		// check if right soft key is pressed
		if(keyCode==keySoftRight && !showNoDataDialog && !showDeleteConfirm)
		{
			// Soft-right first closes an open menu; otherwise it stops the refresh timer before
			// leaving for the search screen.
			if(menuOpen)
			{
				menuOpen = false;
			}
			else
			{
				// leave Live! and go back to search
				if(menuOpen==false)
				{
					rootApp.stopRefreshTimer();
					rootApp.Search();
				}
			}
		}
		else if(keyCode==keySoftLeft && !showNoDataDialog && !showDeleteConfirm && keyDownSeen)
		{
			if(!menuOpen)
			{
				// open menu
				menuOpen = true;
			}
		}
		else if(keyCode==keyDown && !showNoDataDialog && !showDeleteConfirm)
		{
			// The highlight moves down until the last visible row or last item, then the window
			// scrolls; with 8 items and 5 rows, selectedRow stops at 4 and scrollOffset at 3,
			// keeping scrollOffset + visibleRows <= items.length.
			if(!menuOpen)
			{
				// move the selection down
				if(selectedRow<(items.length-1) && selectedRow<(visibleRows-1))
				{
					selectedRow+=1;
				}
				else if(scrollOffset+selectedRow<items.length-1)
				{
					scrollOffset+=1;
				}
			}
			else if(menuOpen)
			{
				// move to second row in menu
				menuRow = 1;
			}
		}
		else if(keyCode==keyUp && !showNoDataDialog && !showDeleteConfirm)
		{
			// Mirrors the down key: the highlight moves first, and the window scrolls only once
			// the highlight is on the top row.
			if(!menuOpen)
			{
				// move the selection up
				if(selectedRow>0)
				{
					selectedRow-=1;
				}
				else if(scrollOffset>0)
				{
					scrollOffset-=1;
				}
			}
			else if(menuOpen)
			{
				// move to first row in menu
				menuRow = 0;
			}
		}
		else if(keyCode==keyLeft && !showNoDataDialog && !showDeleteConfirm)
		{
			// move to first column in menu
			if(menuOpen)
			{
				// Left and right only change the menu column; with the menu closed they do
				// nothing.
				menuColumn = 0;
			}
		}
		else if(keyCode==keyRight && !showNoDataDialog && !showDeleteConfirm)
		{
			// move to second column in menu
			if(menuOpen)
			{
				menuColumn = 1;
			}
		}
		else if(keyCode==keyFire && !showNoDataDialog && !showDeleteConfirm && keyDownSeen)
		{
			if(menuOpen)
			{
				// Each action closes the menu and repaints before switching screens, so this
				// canvas is left without the overlay.
				if(menuColumn==0 && menuRow==0)
				{
					menuOpen = false;
					repaint();
					// go to search
					rootApp.previousScreen = this;
					rootApp.textArea();
					rootApp.search.focusIndex = 2;
				}
				else if(menuColumn==1 && menuRow==0)
				{
					menuOpen = false;
					repaint();
					// The delete question is answered by the soft keys in the branches further
					// down.
					showDeleteConfirm = true;
				}
				else if(menuColumn==0 && menuRow==1)
				{
					menuOpen = false;
					repaint();
					System.out.println("setting");
					// Shows the settings screen directly; previousScreen is not set on this path.
					rootApp.display.setCurrent(rootApp.liveSettings);
				}
				else if(menuColumn==1 && menuRow==1)
				{
					menuOpen = false;
					repaint();
					System.out.println("refresh");
					// Refresh is handed to the MIDlet; the new list arrives through setItems.
					rootApp.onlyLive();
				}			
				// Requires a fresh press on this canvas before the next fire or soft-left is acted
				// on.
				keyDownSeen = false;
			}
			else
			{
				// With the menu closed, fire opens the alarm editor for the selected stock.
				String[] alarms = TextUtil.split(thresholds[selectedRow+scrollOffset], '_', true);
				
				// goto alarm press
				rootApp.previousScreen = this;
				rootApp.display.setCurrent(rootApp.liveAlarm);
				rootApp.liveAlarm.editing=true;
				rootApp.liveAlarm.alertEnabled=true;
				// A "null" first field leaves both rates blank; otherwise the stored above and
				// below levels prefill the editor.
				if(!alarms[0].equals("null"))
				{
					rootApp.liveAlarm.aboveRate = alarms[0];
					rootApp.liveAlarm.belowRate = alarms[1];
				}
				else if(alarms[0].equals("null"))
				{
					rootApp.liveAlarm.aboveRate = "";
					rootApp.liveAlarm.belowRate = "";
				}
				// The editor is given the name field and repainted after its fields are set, since
				// it was made current before they changed.
				rootApp.liveAlarm.shareName = TextUtil.split(items[selectedRow+scrollOffset], '_', true)[0];
				rootApp.liveAlarm.repaint();
			}
		}
		else if(keyCode==keySoftLeft && showNoDataDialog)
		{
			// "Yes" in the no-data dialog opens the search entry with focus index 2, as the menu's
			// search action does.
			rootApp.previousScreen = this;
			rootApp.textArea();
			rootApp.search.focusIndex = 2;
		}
		else if(keyCode==keySoftRight && showNoDataDialog)
		{
			// "No" returns to the search screen; showNoDataDialog is not cleared here.
			rootApp.Search();
		}
		else if(keyCode==keySoftLeft && showDeleteConfirm)
		{
			// Delete item
			showDeleteConfirm = false;
			// The record key is the stock code before the first '_', the same text shown in the
			// question.
			String id = items[selectedRow+scrollOffset].substring(0, items[selectedRow+scrollOffset].indexOf("_"));
			rootApp.variable.deleteRecord(id, rootApp.variable.liveStore);
			// The window and highlight reset to the top before the list is rebuilt, since the
			// removed row may have been the last.
			scrollOffset = 0;
			selectedRow = 0;
			rootApp.LiveSet();
		}
		else if(keyCode==keySoftRight && showDeleteConfirm)
		{
			// cancel deletion
			showDeleteConfirm = false;
		}
		// Every release repaints, including ignored keys and keys blocked by a dialog.
		repaint();
	}
}
