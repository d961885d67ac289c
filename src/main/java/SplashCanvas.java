/*
 * Full-screen splash screen that fills the background colour and draws the splash image centred on
 * the canvas. keyReleased is overridden with an empty body, so key releases trigger nothing here.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SplashCanvas extends Canvas{
	private root app;
	
    public SplashCanvas(root app)
    {
    	this.app = app;
    	setFullScreenMode(true);
    } 
     
 	public final void paint(Graphics g) {		
 		int width=getWidth();
   		int height=getHeight();
		        
		g.setColor(app.backgroundColor[0], app.backgroundColor[1], app.backgroundColor[2]);
            	
       	g.fillRect(0, 0, width, height);
     		
     	g.drawImage(app.variable.splashImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
     	

  		System.gc();

    }
    
    public final void keyReleased(int key)
    {

    } 

}
