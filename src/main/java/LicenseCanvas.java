/*
 * Full-screen license screen: paint wraps a fixed agreement text to the screen width and draws it
 * in a rounded panel shifted by scrollOffset, then redraws the header band, status bar and
 * Agree/Disagree labels over it. paint also stores lineCount and visibleLines, which keyReleased
 * uses to limit downward scrolling, so the scroll bound depends on a paint having run. keyPressed
 * only records that some press happened, which gates the right soft key.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class LicenseCanvas extends Canvas {
	private root app;
	 
	private static int keySoftRight = -7;
	private static int keyFire = -5;	
	private static int keySoftLeft =  -6;
		
	private static int keyUp = -1;
	private static int keyDown = -2;
	 
	private int lineCount = 0;
	private int visibleLines = 0;
	private String[] lines = null;
	/**
	 * Pixel offset subtracted from every text y coordinate; it changes in steps of one normal-font
	 * height.
	 */
	private int scrollOffset = 0;
	/**
	 * Set by any key press and cleared after Agree; the right soft key acts only while it is set.
	 */
	private boolean keyPending = false;
		 
	public LicenseCanvas(root app)
	{
		this.app = app;
		setFullScreenMode(true);
	}
		
	private String license = "Stock Assist\u2122 is a product of Acme\u2122 Corp Bangladesh. The branding, coding, interface design and flowchart is protected by the international copyright law. The data used in the application will be provided by Dhaka Stock Exchange and Stock Assist\u2122 will not be liable for the mistake, mishap, fluctuation or any gain or loss caused by the stock information provided. Stock Assist\u2122 is designed only to assist the user in researching investment information, creating and managing a virtual portfolio and monitor his/her favorite companies. Stock Assist does not promote or discourage any stock, bond, company or organization neither they suggest or discourage any venture or trade. Stock Assist\u2122 will not be liable for any fraudulent action by any third party using their name or information.The content of the advertisements posted into the Stock Assist\u2122 application is the sole responsibility of the advertisers and Stock Assist\u2122 will not be held accounted.The username and password presented in the software is for his own protection in case of the theft or misuse of his device. SA will not be liable for any kind of misuse of this account information. SA will be discreet in the handling of any information and personal details of the user to the best of their effort.No charge will be applied for accessing the software through mobile phones internet except for the service provider\u2019s usual internet charge. No charge will be applicable for registering the software either.";

	public final void paint(Graphics g) {
	
		g.setColor(app.backgroundColor[0], app.backgroundColor[1], app.backgroundColor[2]);
		g.fillRect(0 ,0, getWidth(), getHeight());	
		
		g.setColor(app.infoBackgroundColor[0], app.infoBackgroundColor[1], app.infoBackgroundColor[2]);
    	// Panel top is h/4 - h/16 (60 px on a 320 px screen); its height is the full screen
    	// height, so it runs under the status bar.
    	g.fillRoundRect(10, getHeight() / 4 - getHeight() / 16, getWidth() - 20, getHeight(), 12, 12);
     	
        lines = new String[1+TextUtil.wrapText(license,app.variable.normalFont,getWidth() - 50 ).length];
	    	
	    // Wrap width is the screen width minus 50, matching the 25 px text margin on each side.
	    lines = TextUtil.wrapText(license, app.variable.normalFont,getWidth() - 50 );
	    	
	    lineCount = lines.length;	    
	   
	    g.setColor(0, 0, 0);
	    g.setFont(app.variable.boldFont);
	    g.drawString("License Agreement:", 25, getHeight() / 4  - getHeight() / 16 + app.variable.boldFont.getHeight()/2 - scrollOffset, Graphics.TOP | Graphics.LEFT);

    	g.setFont(app.variable.normalFont);

	    for (int i = 0; i < lineCount; i++)
    	{
    		g.drawString(lines[i], 25, getHeight() / 4  - getHeight() / 16 + app.variable.boldFont.getHeight()/2 + app.variable.boldFont.getHeight() + app.variable.normalFont.getHeight() * (i + 1) - scrollOffset, Graphics.BOTTOM | Graphics.LEFT);				
    	}
	    
	    // Estimate of lines that fit: (h - panelTop + bold/2) / normal - 7; with h=320, bold 16,
	    // normal 14 this is (320-60+8)/14 - 7 = 19 - 7 = 12.
	    visibleLines = (getHeight() - (getHeight() / 4 - getHeight() / 16) + app.variable.boldFont.getHeight()/2);
	    visibleLines = visibleLines / app.variable.normalFont.getHeight();
		visibleLines = visibleLines - 7;	   


		
		// Repainting the band above the panel after the text hides lines scrolled above the panel
		// top; the logo is drawn afterwards so it stays visible.
		g.setColor(app.backgroundColor[0], app.backgroundColor[1], app.backgroundColor[2]);
		g.fillRect(0 ,0, getWidth(), getHeight() / 4 - getHeight() / 16);	
		
		g.drawImage(app.variable.logoImage, 10, getHeight() / 16, Graphics.TOP | Graphics.LEFT);

    	g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);

    	g.fillRect(0, getHeight() - app.variable.statusBarHeight, getWidth(), app.variable.statusBarHeight);
    	
    	g.setFont(app.variable.normalFont);
		g.setColor(255, 255, 255);
		// Landscape with the alternate layout puts Agree at bottom right and Disagree in a
		// top-right strip a quarter of the width wide; otherwise both labels sit in the bottom
		// bar.
		if (TextUtil.isAltLayout() && (getHeight() < getWidth()))
		{
			g.drawString("Agree", getWidth() - 10, getHeight() - app.variable.softKeyTextY, Graphics.BOTTOM | Graphics.RIGHT);		
			g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
			g.fillRect(getWidth() - getWidth() / 4 ,0, getWidth() / 4, app.variable.statusBarHeight);
			g.setFont(app.variable.normalFont);
			g.setColor(255, 255, 255);
			g.drawString("Disagree", getWidth() - 10, app.variable.softKeyTextY - 1, Graphics.TOP | Graphics.RIGHT);
		}			
		else
		{	
			g.setFont(app.variable.normalFont);
			g.setColor(255, 255, 255);
		
    		g.drawString("Agree", 10, getHeight() - app.variable.softKeyTextY, Graphics.BOTTOM | Graphics.LEFT);		
    		g.drawString("Disagree", getWidth() - 10, getHeight() - app.variable.softKeyTextY, Graphics.BOTTOM | Graphics.RIGHT);
		}
		// The back image's right edge and the footer image's left edge meet at the horizontal
		// centre, both one footer-image height above the bottom.
		g.drawImage(app.variable.footerBackImage, getWidth() / 2, getHeight() - app.variable.footerImage.getHeight(), Graphics.TOP | Graphics.RIGHT);
		g.drawImage(app.variable.footerImage, getWidth() / 2, getHeight() - app.variable.footerImage.getHeight(), Graphics.TOP | Graphics.LEFT);
		System.gc();
    }
	    
	public final void keyRepeated(int key){
		 // Only up and down repeats are handled, each repeat scrolling one more line through
		 // keyReleased.
		 if (key == keyDown || key == keyUp) keyReleased(key);
	}
		
	public final void keyPressed(int key)
	{
		keyPending = true;
	}

	public final void keyReleased(int key)
	{
		// A release with no press since Agree (the reset password box's Ok) is ignored.
		if(key == keySoftRight && keyPending)
		{
			app.destroyApp(true);
		}
		// Agree writes seven values to the settings store in this fixed order, then clears
		// keyPending before moving on to app.Search().
		if(key == keySoftLeft || key == keyFire)
		{
			app.variable.saveRecord("1", app.variable.settingsStore);
			app.variable.saveRecord("1", app.variable.settingsStore);
			app.variable.saveRecord("1234", app.variable.settingsStore);
			app.variable.saveRecord("0", app.variable.settingsStore);
			app.variable.saveRecord("1", app.variable.settingsStore);
			app.variable.saveRecord("1", app.variable.settingsStore);
			app.variable.saveRecord("1", app.variable.settingsStore);
			keyPending = false;
			app.Search();
		}
		if(key == keyDown)
		{
			// Scrolls down while the offset is below (lineCount - visibleLines) line heights; with
			// 30 lines, 12 visible and 14 px lines it stops at 252 px, 18 lines down.
			if ( (lineCount - visibleLines) * app.variable.normalFont.getHeight() > scrollOffset)
			{
				scrollOffset = scrollOffset + app.variable.normalFont.getHeight();
			}
		}
		else if(key == keyUp)
		{
			if (scrollOffset > 0)
			{
				scrollOffset = scrollOffset - app.variable.normalFont.getHeight();
			}			
		}  		
		repaint();	
	}
}
