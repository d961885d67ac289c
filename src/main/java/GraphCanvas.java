/*
 * Draws a chart of labelled numbers on a full-screen MIDP canvas. `loadData` turns "label_value"
 * strings, in reverse order, into parallel value and label arrays. `paint` rescales those values
 * to pixel heights on every repaint and draws them as bars or as a connected line, with the
 * selected point highlighted and its value and label printed. `keyReleased` moves the selection,
 * switches the chart mode or returns to `app.previousScreen`, then repaints. `loadData` must run
 * before the first paint, since `paint` reads `values` directly.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GraphCanvas extends Canvas {
    private root app;
    /**
     * Key codes compared in `keyReleased`; they are static, so every instance shares them.
     */
    private static int keyPrev = -3;
    private static int keyNext = -4;
    private static int keyToggleA = -5;
    private static int keyToggleB =-6;
    private static int keyBack =-7;

    /**
     * True draws bars, false draws a line through the points; both toggle keys flip it.
     */
    private boolean showBars = true;
    /**
     * Index of the highlighted entry, kept between 0 and `values.length - 1` by `keyReleased`.
     */
    private int selectedIndex=0;


    private double[] values= null;

    /**
     * Pixel heights, rebuilt from `values` on each paint, so they are not valid between `loadData`
     * and the first paint.
     */
    private double[] barHeights =null;
    private String[] labels =null;

    /**
     * Set from outside before showing the canvas: `pageTitle` goes into the breadcrumb and
     * `infoText` into the info box.
     */
    String pageTitle = null;
    String infoText = null;

    public GraphCanvas(root app) {
        this.app = app;
        setFullScreenMode(true);
    }

    public final void loadData(String[] data) {
        // Reverse the order of the entries
        String[] newData = new String[data.length];

        // `p2` counts up from 1, so for three entries `newData` becomes {data[2], data[1],
        // data[0]}.
        for(int p=0, p2=1;p<data.length;p++) {
            newData[p]=data[data.length-(p2++)];
        }

        for (int i = 0; i < newData.length; i++) {
            System.out.println("NEW DATA:" + newData[i]);
        }

        data = newData;

        values = new double[data.length];
        labels = new String[data.length];
        barHeights  = new double[data.length];

        for (int i = 0; i < data.length; i++) {
            // The first piece becomes the label and the second the value, so an entry such as
            // "Mon_12.5" gives label "Mon" and value 12.5; a non-numeric second piece makes
            // `parseDouble` throw.
            String[] tmpSplit = TextUtil.split(data[i],'_',true);
            values[i] = Double.parseDouble(tmpSplit[1]);
            labels[i] = tmpSplit[0];

        }

    }

    /**
     * Every vertical position comes from `getHeight()` with integer division; at height 320, h/5
     * is 64, the plot top is 128 and the x axis sits at 320 - 65 = 255.
     */
    public final void paint(Graphics g) {

        /*Update/set background color*/
        g.setColor(app.backgroundColor[0], app.backgroundColor[1], app.backgroundColor[2]);
        g.fillRect(0, 0, getWidth(), getHeight());

        g.drawImage(app.variable.logoImage, 10, getHeight() / 5 / 2, Graphics.VCENTER | Graphics.LEFT);
        g.setFont(app.variable.smallFont);
        g.setColor(135, 135, 135);
        g.drawString("Menu > ... > " + pageTitle + " > Graph", 12, getHeight() / 5 + app.variable.smallFont.getHeight() / 2, Graphics.BOTTOM | Graphics.LEFT);


        /*Draw the box that displays information*/
        g.setColor(app.infoBackgroundColor[0], app.infoBackgroundColor[1], app.infoBackgroundColor[2]);

        // Info box starts just under the breadcrumb and stops 30 px above the bottom edge.
        g.fillRoundRect(10, getHeight() / 5 + app.variable.smallFont.getHeight() / 2, getWidth() - 20, (getHeight() - getHeight() / 5 - 30), 12, 12);

        /*Write text/info*/
        g.setColor(0, 0, 0);
        g.setFont(app.variable.titleFont);
        g.drawString(infoText, 25, getHeight() / 4, Graphics.TOP | Graphics.LEFT);
        g.drawString("------------------------------", 25, getHeight() / 4 + app.variable.titleFont.getHeight() / 2, Graphics.TOP | Graphics.LEFT);


        /*Draw Y Axis*/
        g.setFont(app.variable.smallFont);
        g.setColor(60, 60, 60);
        // The y axis runs from 2h/5 down to h - 65, which is the x axis line, so the bars' bottoms
        // rest on the axis.
        g.fillRect(30, getHeight() / 5 * 2, 5, getHeight() - ((getHeight() / 5) * 2) - 65);

        /*Draw X Axis*/
        g.fillRect(20, ((getHeight() / 5) * 2) + (getHeight() - ((getHeight() / 5) * 2) - 65), getWidth() - 40, 7);

        /*Draw axis images/start values/end values*/

        g.drawImage(app.variable.yAxisImage, 18, ((getHeight() / 5) * 2), Graphics.TOP | Graphics.LEFT);
        g.drawImage(app.variable.xAxisEndImage, getWidth() - 40, ((getHeight() / 5) * 2) + (getHeight() - ((getHeight() / 5) * 2) - 65) + 8, Graphics.TOP | Graphics.RIGHT);
        g.drawImage(app.variable.originImage, 18, ((getHeight() / 5) * 2) + (getHeight() - ((getHeight() / 5) * 2) - 65) + 8, Graphics.TOP | Graphics.LEFT);


        // Chart width is seven bars of width w/11 plus 2 px gaps; at width 240 a bar is 21 px, the
        // total is 7 * 23 = 161 and `startX` is 120 - 80 = 40.
        int barWidth = getWidth() / 11;

        int centerX = getWidth() / 2;
        int total = 0;


        // Usable bar height leaves a 20 px margin under the plot top; at height 320 it is 320 -
        // 128 - 65 - 20 = 107.
        int yAxisDistance = getHeight() - (getHeight() / 5 * 2) - 65 - 20;
        System.out.println("Y axis Dist:" + yAxisDistance);
        for (int i = 0; i <= 6; i++) {
            total = total + barWidth + 2;
        }


        int startX = centerX - (total / 2); // Calculate x position to center the bars


        // Both scans start from `values[0]`, so an empty array throws here.
        double maxBar = values[0];
        double minBar = values[0];

        for (int t = 0; t <= values.length - 1; t++) {
            if (values[t] > maxBar) {
                maxBar = values[t];
            }
        }

        for (int t = 0; t <= values.length - 1; t++) {
            if (values[t] < minBar) {
                minBar = values[t];
            }
        }
        System.out.println("MAX:" + maxBar);
        System.out.println("MIN:" + minBar);

        double dif = maxBar - minBar;
        double difOLD;

        double barHeightNEW;

        for (int i = 0; i <= values.length - 1; i++) {
            difOLD = maxBar - values[i];
            // `dif - difOLD` reduces to `values[i] - minBar`, the distance above the smallest
            // value.
            barHeightNEW = dif - difOLD;

            // Normalises each value to 0..100 of the min-max range; with values 10, 20, 30, dif is
            // 20 and 20 maps to (100 / 20) * 10 = 50. Equal values have no range and are all the
            // maximum, 100.
            barHeights[i] = dif == 0 ? 100 : (100 / dif) * barHeightNEW;

            System.out.println(i + ":" + barHeights[i]);
        }
        for (int i = 0; i <= values.length - 1; i++) {
            // Maps the 0..100 score to pixels plus 5, so the smallest value still shows 5 px; at a
            // 107 px range, 50 becomes 53.5 + 5 = 58.5.
            barHeights[i] = ((yAxisDistance / 100.0) * barHeights[i])+5;
            System.out.println(i + "NEW:" + barHeights[i]);
        }
        // Tallest drawn height, used to place the marker above the line in line mode.
        double highestDraw = 0;
        for (int k=0;k<=barHeights.length-1;k++)
        {
           if(barHeights[k] >= highestDraw )

            {
                highestDraw = barHeights[k];
            }
        }
        /*Draw Bars*/
        if (showBars)
        {
            // Exactly seven slots, indices 0 to 6, are drawn whatever the data length, so at least
            // seven entries are needed.
            for (int i = 0; i <= 6; i++) {
                g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
                // Each slot's x is `startX` + i * (barWidth + 2); the top is `h - 65 - height`, so
                // the bar grows upward from the axis.
                g.fillRect(startX + (barWidth * i) + (i << 1), (getHeight() - 65 - (int) barHeights[i]), barWidth, (int) barHeights[i]);
            }
            /*Draw hightlighted bar*/
            g.setColor(204, 53, 23);
            // The selected bar is drawn again in red over its normal colour, with the marker 5 px
            // above its top.
            g.fillRect(startX + (barWidth * selectedIndex) + (selectedIndex << 1), (getHeight() - 65 - (int) barHeights[selectedIndex]), barWidth, (int) barHeights[selectedIndex]);
            g.drawImage(app.variable.markerImage, startX + (barWidth * selectedIndex) + (selectedIndex << 1)+barWidth/2, (getHeight() - 65 - (int) barHeights[selectedIndex])-5, Graphics.BOTTOM | Graphics.HCENTER);
        }
        else
        {
            // Six segments join points 0 to 6; each pass draws the segment to the next point and
            // the dot at the current one.
            for (int i = 0; i <= 5; i++) {
                g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
                g.drawLine(startX + (barWidth * i) + (i << 1) + barWidth / 2, (getHeight() - 65 - (int) barHeights[i]), startX + (barWidth * (i + 1)) + ((i + 1) << 1) + barWidth / 2, (getHeight() - 65 - (int) barHeights[i + 1]));
                g.drawLine(startX + 1 + (barWidth * i) + (i << 1) + barWidth / 2, (getHeight() - 65 - (int) barHeights[i]), startX + 1 + (barWidth * (i + 1)) + ((i + 1) << 1) + barWidth / 2, (getHeight() - 65 - (int) barHeights[i + 1]));
                g.setColor(204, 53, 23);
                g.fillArc(startX + (barWidth * i) + (i << 1) + barWidth / 2 - 3, (getHeight() - 65 - (int) barHeights[i]) - 3, 7, 7, 0, 360);

               // The marker sits above the tallest point, not the selected one, and a 1 px
               // vertical guide marks the selected slot from the plot top to the axis.
               g.drawImage(app.variable.markerImage, startX + (barWidth * selectedIndex) + (selectedIndex << 1)+barWidth/2, (getHeight() - 65 - (int) highestDraw)-5, Graphics.BOTTOM | Graphics.HCENTER);
                g.fillRect(startX + (barWidth * selectedIndex) + (selectedIndex << 1)+barWidth/2, ((getHeight() / 5) * 2), 1, (getHeight() - ((getHeight() / 5) * 2) - 65));
            }
            // The loop draws dots only for 0 to 5, so the dot for point 6 is added here using the
            // same x formula.
            g.fillArc(startX + (barWidth * 6 + (2 * 6)) + barWidth / 2 - 3, (getHeight() - 65 - (int) barHeights[6]) - 3, 7, 7, 0, 360);
        }

        /*Value and label of the selected point*/
        g.setColor(60, 60, 60);
        g.setFont(app.variable.smallFont);
        // Value and label come from the raw arrays, so they stay correct when `selectedIndex` is
        // past the seven drawn slots.
        g.drawString("v: " + String.valueOf((values[selectedIndex])), getWidth() - 20, getHeight() / 4 + app.variable.titleFont.getHeight(), Graphics.TOP | Graphics.RIGHT);
        g.drawString("d: " + labels[selectedIndex], getWidth() - 20, getHeight() / 4 + (app.variable.titleFont.getHeight() << 1), Graphics.TOP | Graphics.RIGHT);

        /*Text details*/

        int detailBoxSize = getHeight() - 30 - (getHeight() / 4 + 20);
        System.out.println(detailBoxSize);
        g.setFont(app.variable.smallFont);
        g.drawString("<- tap left / right ->", getWidth() / 2, getHeight() - 40, Graphics.TOP | Graphics.HCENTER);
        /*Softkey bar*/
        g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
        g.fillRect(0, getHeight() - app.variable.softkeyBarHeight, getWidth(), app.variable.softkeyBarHeight);
        g.setFont(app.variable.smallFont);
        g.setColor(255, 255, 255);
        /*Softkey labels*/

        if (!TextUtil.isAltLayout() || getHeight() >= getWidth()) {
        // Standard or portrait layout: "View" is centred and "Back" sits at the right of the
        // bottom bar.
        g.drawImage(app.variable.headerRightImage, getWidth(), getHeight() / 5 / 2, Graphics.RIGHT | Graphics.VCENTER);
        g.setFont(app.variable.smallFont);
        g.setColor(255, 255, 255);
        g.drawString("View", getWidth()/2, getHeight() - app.variable.softkeyTextOffset, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawString("Back", getWidth() - 10, getHeight() - app.variable.softkeyTextOffset, Graphics.RIGHT | Graphics.BOTTOM);

        }else {
            // Landscape alternate layout puts "View" bottom right and "Back" in a quarter-width
            // box drawn at the top right.
            g.drawString("View", getWidth() - 10, getHeight() - app.variable.softkeyTextOffset, Graphics.RIGHT | Graphics.BOTTOM);
            g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
            g.fillRect(getWidth()-(getWidth()/4), 0, getWidth()/4, app.variable.softkeyBarHeight);
            g.setFont(app.variable.smallFont);
            g.setColor(255, 255, 255);
            g.drawString("Back", getWidth() - 10, app.variable.softkeyTextOffset-1, Graphics.RIGHT | Graphics.TOP);
        }
        System.gc();
    }


    /**
     * Acts on release rather than press and always repaints, so mode and selection changes show at
     * once.
     */
    public final void keyReleased(int code) {


        // This test is not part of the else-if chain, but no other key code equals `keyBack`, so
        // no second branch runs.
        if(code==keyBack) {
            app.display.setCurrent(app.previousScreen);
        }
        // Both toggle keys behave the same, flipping between bar and line mode.
        if(code==keyToggleA)
        {
            if (showBars)
            {
            showBars=false;

            }
            else if (!showBars)
            {
                showBars=true;
            }
        }
        else if(code==keyToggleB) {
            if (showBars) {
                showBars = false;

            } else if (!showBars) {
                showBars = true;
            }
        }
        else if(code==keyPrev) {

            if (selectedIndex > 0) {
                selectedIndex--;

            }
        }
        else if(code==keyNext)
        {
            // The upper bound follows `values.length`, not the seven drawn slots.
            if(selectedIndex<values.length-1)
            {
                selectedIndex++;

            }
        }
        repaint();
    }




}
