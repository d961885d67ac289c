import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

//CLASS THAT SHOW THE INTITIAL MENU OF THE APPLICATION
public final class MenuCanvas extends Canvas {
	/**
	 * The menu is a grid of six sections, indexed by column and row. Portrait uses 2 columns by 3
	 * rows and landscape uses 3 columns by 2 rows.
	 */
	private root app;					//instance of root application
	private static int keyUp=-1;     	
	private static int keyDown=-2; 
	private static int keyLeft=-3; 
	private static int keyRight=-4;
	private static int keyFire=-5;	
	private static int keyLeftSoft=-6;	
	private static int keyRightSoft=-7;	
	private int column=0;
	private int row=0;  
	
	public MenuCanvas(root app) {
		this.app=app;			//instance of current application
		this.setFullScreenMode(true);
	}

	
	//Method paint; draws graphical feedback
	protected final void paint(Graphics g) {
		// After a rotation the current cell may not exist in the new grid (column 2 in portrait,
		// row 2 in landscape). In that case the selection goes back to the top left before
		// drawing. A square screen is drawn and tested as landscape.
		if (this.getWidth()<this.getHeight() && this.column==2)  {
			this.column=0;
			this.row=0;
		} else if (this.getWidth()>=this.getHeight() && this.row==2)  {
			this.column=0;
			this.row=0;
		}
		
		//set background color
		g.setColor(app.backgroundColor[0],app.backgroundColor[1],app.backgroundColor[2]);
		g.fillRect(0,0,this.getWidth(),this.getHeight());
				
		//show logo image
		g.drawImage(app.variable.logoImage,10,getHeight()/5/2,Graphics.VCENTER | Graphics.LEFT);
		
		//draw main box
		g.setColor(204,53,23);
		g.fillRoundRect(10,getHeight()/5,getWidth()-20,this.getHeight()-getHeight()/5-5,12,12);
		
		// The selector is drawn before the icons so each icon sits over it. Its position and
		// anchor must match the icon of the same cell.
		if(this.getWidth()<this.getHeight()) {
			//place select on top left
			if (column==0 && row==0) {
				g.drawImage(app.variable.selectorImage,getWidth()/4,getHeight()/4,Graphics.TOP|Graphics.HCENTER);					
			
			//place select on top right			
			} else if (column==1 && row==0) {
				g.drawImage(app.variable.selectorImage,getWidth()/4*3,getHeight()/4,Graphics.TOP|Graphics.HCENTER);
			
			//place select on middle left			
			} else if (column==0 && row==1) {
				g.drawImage(app.variable.selectorImage,getWidth()/4,getHeight()/2,Graphics.TOP|Graphics.HCENTER);					
			
			//place select on middle right			
			} else if (column==1 && row==1) {
				g.drawImage(app.variable.selectorImage,getWidth()/4*3,getHeight()/2,Graphics.TOP|Graphics.HCENTER);
			
			//place select on bottom left			
			} else if (column==0 && row==2) {
				g.drawImage(app.variable.selectorImage,getWidth()/4,getHeight()/4*3,Graphics.TOP|Graphics.HCENTER);					

			//place select on bottom right			
			} else if (column==1 && row==2) {
				g.drawImage(app.variable.selectorImage,getWidth()/4*3,getHeight()/4*3,Graphics.TOP|Graphics.HCENTER);
			}					
			
		} else {
			//place select on top left
			if (column==0 && row==0) {
				g.drawImage(app.variable.selectorImage,getWidth()/4,getHeight()/4,Graphics.TOP|Graphics.HCENTER);					
			
			//place select on top middle			
			} else if (column==1 && row==0) {
				g.drawImage(app.variable.selectorImage,getWidth()/2,getHeight()/4,Graphics.TOP|Graphics.HCENTER);
			
			//place select on top right			
			} else if (column==2 && row==0) {
				g.drawImage(app.variable.selectorImage,getWidth()/4*3,getHeight()/4,Graphics.TOP|Graphics.HCENTER);					
	
			//place select on bottom left			
			} else if (column==0 && row==1) {
				g.drawImage(app.variable.selectorImage,getWidth()/4,getHeight()/4*3,Graphics.HCENTER|Graphics.VCENTER);					

			//place select on bottom middle			
			} else if (column==1 && row==1) {
				g.drawImage(app.variable.selectorImage,getWidth()/2,getHeight()/4*3,Graphics.HCENTER|Graphics.VCENTER);
			
			//place select on bottom right			
			} else if (column==2 && row==1) {
				g.drawImage(app.variable.selectorImage,getWidth()/4*3,getHeight()/4*3,Graphics.HCENTER|Graphics.VCENTER);
			}									
		}
		
		//draw section images
		if (this.getWidth()<this.getHeight()) {
			g.drawImage(app.variable.menuIcon1,getWidth()/4,getHeight()/4,Graphics.TOP|Graphics.HCENTER);
			g.drawImage(app.variable.menuIcon2,getWidth()/4*3,getHeight()/4,Graphics.TOP|Graphics.HCENTER);
			g.drawImage(app.variable.menuIcon3,getWidth()/4,getHeight()/2,Graphics.TOP|Graphics.HCENTER);
			g.drawImage(app.variable.menuIcon4,getWidth()/4*3,getHeight()/2,Graphics.TOP|Graphics.HCENTER);
			g.drawImage(app.variable.menuIcon5,getWidth()/4,getHeight()/4*3,Graphics.TOP|Graphics.HCENTER);
			g.drawImage(app.variable.menuIcon6,getWidth()/4*3,getHeight()/4*3,Graphics.TOP|Graphics.HCENTER);
		} else {
			// In landscape, icon5 sits bottom middle and icon6 bottom right. This keeps each icon
			// on the cell that selectSection maps to the same section as in portrait.
			g.drawImage(app.variable.menuIcon1,getWidth()/4,getHeight()/4,Graphics.TOP|Graphics.HCENTER);
			g.drawImage(app.variable.menuIcon2,getWidth()/2,getHeight()/4,Graphics.TOP|Graphics.HCENTER);
			g.drawImage(app.variable.menuIcon3,getWidth()/4*3,getHeight()/4,Graphics.TOP|Graphics.HCENTER);
			g.drawImage(app.variable.menuIcon4,getWidth()/4,getHeight()/4*3,Graphics.HCENTER|Graphics.VCENTER);
			g.drawImage(app.variable.menuIcon6,getWidth()/4*3,getHeight()/4*3,Graphics.HCENTER|Graphics.VCENTER);
			g.drawImage(app.variable.menuIcon5,getWidth()/2,getHeight()/4*3,Graphics.HCENTER|Graphics.VCENTER);
		}
		
		//menu links
		g.setColor(app.statusBarColor[0],app.statusBarColor[1],app.statusBarColor[2]);
		g.fillRect(0,this.getHeight()-app.variable.statusBarHeight,this.getWidth(),app.variable.statusBarHeight);
		
	    //show command
		g.setFont(app.variable.textFont);
		g.setColor(255,255,255);
		
		//is it touch phone with landscape mode
		if (TextUtil.isAltLayout() && getHeight()<getWidth()) {
			//set menu section tab background color
			g.setColor(app.statusBarColor[0],app.statusBarColor[1],app.statusBarColor[2]);
			g.fillRect(getWidth()-getWidth()/4,0,getWidth()/4,app.variable.statusBarHeight);
	
			//set menu section text color and format
			g.setColor(255,255,255);
			g.drawString("Cancel",this.getWidth()-10,app.variable.softKeyY,Graphics.TOP | Graphics.RIGHT);
			g.drawString("Select",this.getWidth()-10,this.getHeight()-app.variable.softKeyY,Graphics.BOTTOM | Graphics.RIGHT);
		} else {
			//draw command text
			g.drawString("Select", 10, this.getHeight() - app.variable.softKeyY, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("Cancel", getWidth() - 10, this.getHeight() - app.variable.softKeyY, Graphics.BOTTOM | Graphics.RIGHT);
		}
		
		//cleans up the garbage
		System.gc();
		System.out.println(column + " " + row);
	}
		
	//Method keyReleased; handle key check back logic here
	public final void keyReleased(int keyCode) {
		// Get height to know if its landscape or portrait position
		if (this.getWidth()<this.getHeight()) {
			//update row and column axis in logic for vertical portrait position
			if (keyCode==keyDown) {
				// Row is clamped to 0..2 and column is set directly, fitting the 2x3 portrait
				// grid.
				if (this.row<2) {
					this.row=this.row+1;
				}
			} else if (keyCode==keyUp) {
				if (this.row>0) {
					this.row=this.row-1;
				}
			} else if (keyCode==keyRight) {
				this.column=1;
			} else if (keyCode==keyLeft) {
				this.column=0;
			} else if (keyCode==keyFire) {
				selectSection();
			} else if (keyCode==keyRightSoft) {
				app.Search();
			} else if (keyCode==keyLeftSoft) {
				selectSection();
			}
		// for all horizontal landscape position	
		} else {
			//update row and column axis in logic for horizontal landscape position
			if (keyCode==keyDown) {
				// Row is set directly and column is clamped to 0..2, fitting the 3x2 landscape
				// grid.
				this.row=1;
			} else if (keyCode==keyUp) {
				this.row=0;
			} else if (keyCode==keyRight) {
				if (this.column<2) {
					this.column=this.column+1;
				}
			} else if (keyCode==keyLeft) {
				if (this.column>0) {
					this.column=this.column-1;
				}
			} else if (keyCode==keyFire) {
				selectSection();
			} else if (keyCode==keyLeftSoft) {
				selectSection();
			} else if (keyCode==keyRightSoft) {
				app.Search();
			}
		}
		
		this.repaint();
		System.gc();	
	}

	//Method selectSection; open the section under the selector for the current orientation
	private void selectSection() {
		// && binds tighter than ||, so each test reads (portrait cell) or (landscape cell). A
		// square screen counts as landscape, as in paint and keyReleased.
		if (this.row==2 && this.column==1 && getWidth()<getHeight() || this.row==1 && this.column==2 && getWidth()>=getHeight()) {			//call exit
			// Exit is not done here. The flag is set on the search screen before it is shown.
			app.search.showExitDialog=true;
			app.Search();
			return;
		}
		if (this.row==0 && this.column==0 && getWidth()<getHeight() || this.row==0 && this.column==0 && getWidth()>=getHeight()) {			//call favourite
			app.FavouriteResult();
			return;
		}
		if (this.row==0 && this.column==1 && getWidth()<getHeight() || this.row==0 && this.column==1 && getWidth()>=getHeight()) {			//call portfolio
			app.PortfolioResult();
			return;
		}
		if (this.row==2 && this.column==0 && getWidth()<getHeight() || this.row==1 && this.column==1 && getWidth()>=getHeight()) {			//call help
			// Help records the search screen, not this menu, as the previous screen.
			app.previousScreen=app.search;
			app.display.setCurrent(app.help);
			app.help.repaint();
			app.help.reset();
			return;
		}
		if (this.row==1 && this.column==1 && getWidth()<getHeight() || this.row==1 && this.column==0 && getWidth()>=getHeight()) {			//call settings
			// Settings are reset and repainted before being made current.
			app.settings.reset();
			app.settings.repaint();
			app.display.setCurrent(app.settings);
			return;
		}
		if (this.row==1 && this.column==0 && getWidth()<getHeight() || this.row==0 && this.column==2 && getWidth()>=getHeight()) {			//call live update
			// The refresh timer starts before the live screen is shown. This is the last case, so
			// no return is needed.
			app.startRefreshTimer();
			app.LiveSet();
		}
	}
}
