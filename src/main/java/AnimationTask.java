/*
 * On each timer tick, increments the canvas's highlightStep and requests a repaint, resetting the
 * step to 1 once it exceeds 4.
 */
import java.util.TimerTask;

final class AnimationTask extends TimerTask {

    private ForceExitCanvas canvas;
    
    public AnimationTask( ForceExitCanvas canvas) {
    	this.canvas = canvas;
    }
    
    public final void run () {
    	
    	canvas.highlightStep++;
    	canvas.repaint();    
    	if (canvas.highlightStep > 4) canvas.highlightStep = 1;
    	
    	
      
    }
}
