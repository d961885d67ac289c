/*
 * Full-screen canvas that paints the logo with a four-part progress bar under it, an optional
 * framed message box and a "Force Exit" soft key label. Other code drives it through the
 * package-private fields: highlightStep picks the lit quarter of the bar, and a non-empty
 * messageText turns on the message box.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ForceExitCanvas extends Canvas {
    private root rootApp;
    /**
     * This is the only key code keyPressed checks; a press of it calls rootApp.destroyApp(true),
     * and every other key is ignored.
     */
    private static int exitKeyCode = -7;
    /**
     * Values 1 to 4 light that quarter of the bar in the status colour; 0 or any other value
     * leaves the whole bar pink.
     */
    int highlightStep = 0;
    String messageText = "";
    private String[] messageLines = null;
    
    public ForceExitCanvas(root rootApp) {
        this.rootApp = rootApp;
        this.setFullScreenMode(true);
    }
    
    
    protected final void paint(Graphics g) {

       g.setColor(this.rootApp.backgroundColor[0],
                this.rootApp.backgroundColor[1],
                this.rootApp.backgroundColor[2]);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        // The logo is centred horizontally and anchored by its vertical centre at three quarters
        // of the height minus 10, so the bar drawn at that y plus the logo height sits half a logo
        // height below the image.
        g.drawImage(this.rootApp.variable.logoImage,
                   this.getWidth()/2-this.rootApp.variable.logoImage.getWidth()/2, -10 + this.getHeight()/2+this.getHeight()/4,
                   Graphics.LEFT|Graphics.VCENTER);
        g.setColor(248, 177, 179);
        g.fillRect(this.getWidth()/2-this.rootApp.variable.logoImage.getWidth()/2,-10 + this.getHeight()/2+this.getHeight()/4+this.rootApp.variable.logoImage.getHeight(), this.rootApp.variable.logoImage.getWidth(), 6);
        g.setColor(this.rootApp.statusBarColor[0], this.rootApp.statusBarColor[1],this.rootApp.statusBarColor[2]);
        // Quarter n starts (n-1) quarter widths from the logo's left edge; a 100px logo gives
        // quarters at offsets 0, 25, 50 and 75, each 25 wide.
        if(highlightStep==1)
            g.fillRect(this.getWidth()/2-this.rootApp.variable.logoImage.getWidth()/2,-10 + this.getHeight()/2+this.getHeight()/4+this.rootApp.variable.logoImage.getHeight(), this.rootApp.variable.logoImage.getWidth()/4, 6);
        if(highlightStep==2)
            g.fillRect(this.getWidth()/2-this.rootApp.variable.logoImage.getWidth()/2+this.rootApp.variable.logoImage.getWidth()/4,-10 + this.getHeight()/2+this.getHeight()/4+this.rootApp.variable.logoImage.getHeight(), this.rootApp.variable.logoImage.getWidth()/4, 6);
        if(highlightStep==3)
            g.fillRect(this.getWidth()/2-this.rootApp.variable.logoImage.getWidth()/2+this.rootApp.variable.logoImage.getWidth()/4+this.rootApp.variable.logoImage.getWidth()/4,-10 + this.getHeight()/2+this.getHeight()/4+this.rootApp.variable.logoImage.getHeight(), this.rootApp.variable.logoImage.getWidth()/4, 6);
        if(highlightStep==4)
            g.fillRect(this.getWidth()/2-this.rootApp.variable.logoImage.getWidth()/2+this.rootApp.variable.logoImage.getWidth()/4+this.rootApp.variable.logoImage.getWidth()/4+this.rootApp.variable.logoImage.getWidth()/4,-10 + this.getHeight()/2+this.getHeight()/4+this.rootApp.variable.logoImage.getHeight(), this.rootApp.variable.logoImage.getWidth()/4, 6);
        if(!messageText.equals("")){
        // Lines are wrapped to the width minus 50, which matches the 25px text margin on each
        // side.
        messageLines = TextUtil.wrapText(messageText,rootApp.variable.font,this.getWidth()-50);
        int messageBottom = messageLines.length * rootApp.variable.font.getHeight();
        // The text block is centred on a quarter of the height. For example, height 320 with
        // three 16px lines gives startY = 80 - 24 = 56.
        int halfHeight = this.getHeight()/2;
        int startY = halfHeight/2 - messageBottom/2;
        g.setColor(100,100,100);
        g.setFont(rootApp.variable.font);
        for(int i=0;i<messageLines.length;i++){
        g.drawString(messageLines[i], 25, startY+i*rootApp.variable.font.getHeight(), Graphics.TOP|Graphics.LEFT);
        }
        g.setColor(this.rootApp.statusBarColor[0], this.rootApp.statusBarColor[1],this.rootApp.statusBarColor[2]);

        // Two rectangles one pixel apart give a 2px frame with 10px padding above and below the
        // text, and the error icon is placed so half of it sits above the frame's top edge.
        g.drawRect(20, 
                   startY-10, this.getWidth()-40,messageBottom+20);
        g.drawRect(20-1, 
                   startY-10-1, this.getWidth()-40+2,messageBottom+20+2);
        g.drawImage(rootApp.variable.errorIconImage, 25,
                    startY-10-rootApp.variable.errorIconImage.getHeight()/2,Graphics.LEFT|Graphics.TOP);
        }
        g.setColor(170,170,170);
        g.setFont(rootApp.variable.font);
        // In the alternate layout on a landscape screen the label moves to the top right;
        // otherwise it sits at the bottom right.
        if(TextUtil.isAltLayout()&&this.getHeight()<this.getWidth()){
         g.drawString("Force Exit",this.getWidth()-10,rootApp.variable.softKeyBaseline,
                                      Graphics.RIGHT|Graphics.TOP); }
        else{
        g.drawString("Force Exit",this.getWidth()-10,this.getHeight()-rootApp.variable.softKeyBaseline,
                                     Graphics.RIGHT|Graphics.BOTTOM);
        }
        System.gc();
    }
    
   
    public final void keyPressed(int keyCode) {
        if (keyCode == exitKeyCode) {
            rootApp.destroyApp(true);
        }
    }

}
