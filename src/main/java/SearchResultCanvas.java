/*
 * Shows search results as a scrolling list of name and code pairs, and lets the user move a
 * highlight, open an entry or go back to the search screen. setResults splits each entry into the
 * parallel names and codes arrays. paint sizes the visible window from the screen height and draws
 * it, and keyReleased moves the window and the highlight. The selection is three numbers that must
 * agree: firstRow is the top shown entry, selectedRow is the highlight's place in the window, and
 * selectedIndex is their sum. paint writes visibleRows, which keyReleased then uses as its bound,
 * so key handling relies on an earlier paint.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SearchResultCanvas extends Canvas
{
    /**
     * Shared application object; paint reads its colours and images, and key handling calls its
     * screen-switching methods.
     */
    private root app;
    /**
     * Whether the down and up arrow images are drawn; keyReleased updates them each time the
     * window reaches or leaves an end of the list.
     */
    private boolean canScrollDown;
    private boolean canScrollUp;
    // Device key codes for navigation and soft keys
    private static int KEY_UP;
    private static int KEY_DOWN;
    private static int KEY_FIRE;
    private static int KEY_SOFT_LEFT;
    private static int KEY_SOFT_RIGHT;
    
    /**
     * The scroll arrow flags go back to the top of the list. visibleRows is recomputed on the next
     * paint anyway.
     */
    public final void reset() {
        this.canScrollDown = true;
        this.canScrollUp = false;
        this.selectedRow = 0;
        this.visibleRows = 0;
        this.firstRow = 0;
        this.selectedIndex = 0;
    }
    
    /**
     * Parallel arrays filled by setResults: names[i] and codes[i] describe the same entry, and
     * both are indexed through firstRow and selectedIndex.
     */
    private String[] names;
    private String[] codes;
    private int selectedRow;
    /**
     * Number of rows shown, set by paint and clamped to the entry count; it stays 0 until the
     * first paint.
     */
    private int visibleRows;
    /**
     * Index of the top shown entry; every update here keeps selectedIndex equal to firstRow +
     * selectedRow.
     */
    private int firstRow;
    private int selectedIndex;
    
    /**
     * Starts in the same state as reset; full-screen mode gives paint the whole display, including
     * the soft-key area where it draws its own View and Back labels.
     */
    public SearchResultCanvas(final root app) {
        this.canScrollDown = true;
        this.canScrollUp = false;
        this.selectedRow = 0;
        this.visibleRows = 0;
        this.firstRow = 0;
        this.selectedIndex = 0;
        this.app = app;
        this.setFullScreenMode(true);
    }
    
    /**
     * Each entry is split at '_' and parts[0] and parts[1] are read, so every entry must yield at
     * least two pieces; ABC_Alpha Corp is meant to give code ABC and name Alpha Corp. The arrays
     * are replaced and the selection is left as it was, so call reset too if a new list should
     * start at the top.
     */
    public final void setResults(final String[] array) {
        final int length = array.length;
        this.codes = new String[length];
        this.names = new String[length];
        for (int i = 0; i < length; ++i) {
            final String[] parts = TextUtil.split(array[i], '_', false);
            this.codes[i] = parts[0];
            this.names[i] = parts[1];
        }
    }
    
    /**
     * names must already be set by setResults, because paint reads its length.
     */
    public final void paint(final Graphics graphics) {
        final int width = this.getWidth();
        final int height = this.getHeight();
        graphics.setColor(this.app.backgroundColor[0], this.app.backgroundColor[1], this.app.backgroundColor[2]);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(this.app.backgroundColor[0], this.app.backgroundColor[1], this.app.backgroundColor[2]);
        graphics.fillRect(0, height / 5, width, height);
        graphics.drawImage(this.app.variable.menuIcon, 10, this.getHeight() / 5 / 2, Graphics.VCENTER | Graphics.LEFT);
        graphics.setFont(this.app.variable.normalFont);
        graphics.setColor(135, 135, 135);
        graphics.drawString("Menu > Search", 12, height / 5 - 2, Graphics.BOTTOM | Graphics.LEFT);
        // The top fifth is the header, and the list area leaves room for both arrow images. At
        // height 320 with 16-pixel arrow images: listHeight = 320 - 64 - 16 - 16 = 224,
        // visibleRows = 224 / 46 = 4, listTop = 64 + 16 + 3 = 83, and firstRowY = 83 + 3 + (112 -
        // 92) = 106, which centres the block. Rows are counted at a 46-pixel pitch but drawn 43
        // apart and 40 high.
        final int listHeight = height - height / 5 - this.app.variable.bottomIcon.getHeight() - this.app.variable.topIcon.getHeight();
        final int listTop = height / 5 + this.app.variable.topIcon.getHeight() + 3;
        this.visibleRows = listHeight / 46;
        final int firstRowY = listTop + 3 + (listHeight / 2 - this.visibleRows * 46 / 2);
        if (this.names.length < this.visibleRows) {
            this.visibleRows = this.names.length;
        }
        // A taller screen after a rotation fits more rows, so the last window starts earlier; the
        // highlight stays on the selected item.
        if (this.firstRow > this.names.length - this.visibleRows) {
            this.firstRow = this.names.length - this.visibleRows;
            this.selectedRow = this.selectedIndex - this.firstRow;
        }
        // Every visible row gets the off colour first, then the selected row is painted over in
        // the on colour.
        for (int i = 0; i < this.visibleRows; ++i) {
            graphics.setColor(this.app.offTabColor[0], this.app.offTabColor[1], this.app.offTabColor[2]);
            graphics.fillRect(5, firstRowY + i * 43, width - 10, 40);
        }
        graphics.setColor(this.app.onTabColor[0], this.app.onTabColor[1], this.app.onTabColor[2]);
        graphics.fillRect(5, firstRowY + 43 * this.selectedRow, width - 10, 40);
        // index walks from firstRow, so the j-th drawn row shows entry firstRow + j, with the name
        // near the top of its box and the code 18 pixels lower.
        int index = this.firstRow;
        for (int j = 0; j < this.visibleRows; ++j) {
            graphics.setFont(this.app.variable.boldFont);
            graphics.setColor(255, 255, 255);
            if (index == this.selectedIndex) {
                graphics.setColor(255, 255, 255);
            }
            graphics.drawString(this.names[index], 15, firstRowY + 43 * j + 4, Graphics.TOP | Graphics.LEFT);
            graphics.setFont(this.app.variable.normalFont);
            graphics.drawString(this.codes[index], 15, firstRowY + 43 * j + 22, Graphics.TOP | Graphics.LEFT);
            ++index;
        }
        // The status-bar colour covers a 20-pixel band at the top of the list area and the bottom
        // bar; the arrow images are drawn afterwards so they stay on top.
        graphics.setColor(this.app.statusBarColor[0], this.app.statusBarColor[1], this.app.statusBarColor[2]);
        graphics.fillRect(0, height / 5, width, 20);
        graphics.fillRect(0, this.getHeight() - this.app.variable.statusBarHeight, this.getWidth(), this.app.variable.statusBarHeight);
        if (this.canScrollUp) {
            graphics.drawImage(this.app.variable.topIcon, width / 2 - this.app.variable.topIcon.getWidth() / 2, height / 5, Graphics.TOP | Graphics.LEFT);
        }
        if (this.canScrollDown) {
            graphics.drawImage(this.app.variable.bottomIcon, width / 2 - this.app.variable.bottomIcon.getWidth() / 2, height - this.app.variable.bottomIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        graphics.setFont(this.app.variable.normalFont);
        graphics.setColor(255, 255, 255);
        // In landscape with the alternate layout, View goes bottom right and Back to a box in the
        // top-right corner. Otherwise View sits bottom left over the left soft key and Back bottom
        // right over the right one.
        if (TextUtil.isAltLayout() && this.getHeight() < this.getWidth()) {
            graphics.drawString("View", this.getWidth() - 10, this.getHeight() - this.app.variable.softKeyBaseline, Graphics.BOTTOM | Graphics.RIGHT);
            graphics.setColor(this.app.statusBarColor[0], this.app.statusBarColor[1], this.app.statusBarColor[2]);
            graphics.fillRect(this.getWidth() - this.getWidth() / 4, 0, this.getWidth() / 4, this.app.variable.statusBarHeight);
            graphics.setFont(this.app.variable.normalFont);
            graphics.setColor(255, 255, 255);
            graphics.drawString("Back", this.getWidth() - 10, this.app.variable.softKeyBaseline - 1, Graphics.TOP | Graphics.RIGHT);
        }
        else {
            graphics.drawImage(this.app.variable.rightIcon, this.getWidth(), this.getHeight() / 5 / 2, Graphics.VCENTER | Graphics.RIGHT);
            graphics.setFont(this.app.variable.normalFont);
            graphics.setColor(255, 255, 255);
            graphics.drawString("Back", this.getWidth() - 10, this.getHeight() - this.app.variable.softKeyBaseline, Graphics.BOTTOM | Graphics.RIGHT);
            graphics.drawString("View", 10, this.getHeight() - this.app.variable.softKeyBaseline, Graphics.BOTTOM | Graphics.LEFT);
        }
        System.gc();
    }
    
    public final void keyReleased(final int keyCode) {
        // Back resets the search screen's text to its prompt before switching to it.
        if (keyCode == SearchResultCanvas.KEY_SOFT_RIGHT) {
            this.app.search.searchText = "Search company...";
            this.app.Search();
        }
        else if (keyCode != SearchResultCanvas.KEY_SOFT_LEFT && keyCode != SearchResultCanvas.KEY_FIRE) {
            // Down moves the highlight inside the window until its last row, then slides the
            // window one entry instead. With 10 entries and 4 visible rows, a press at selectedRow
            // 3 moves firstRow from 0 to 1 and selectedIndex from 3 to 4. Once firstRow reaches 6,
            // the down arrow is hidden.
            if (keyCode == SearchResultCanvas.KEY_DOWN) {
                if (this.selectedRow < this.visibleRows - 1) {
                    ++this.selectedRow;
                    ++this.selectedIndex;
                }
                else if (this.firstRow < this.names.length - this.visibleRows) {
                    ++this.firstRow;
                    this.canScrollUp = true;
                    ++this.selectedIndex;
                }
                if (this.firstRow == this.names.length - this.visibleRows) {
                    this.canScrollDown = false;
                }
            }
            else if (keyCode == SearchResultCanvas.KEY_UP) {
                if (this.selectedRow > 0) {
                    --this.selectedRow;
                    --this.selectedIndex;
                }
                else if (this.firstRow > 0) {
                    --this.firstRow;
                    this.canScrollDown = true;
                    --this.selectedIndex;
                }
                if (this.firstRow == 0) {
                    this.canScrollUp = false;
                }
            }
        }
        else {
            // Soft left and fire both open the detail for the selected item. fromPortfolio is
            // cleared before the switch.
            this.app.searchresultdetail.fromPortfolio = false;
            this.app.SearchResultDetail(this.codes[this.selectedIndex], this.names[this.selectedIndex], true);
        }
        this.repaint();
    }
    
    /**
     * Touch releases have no effect on this screen.
     */
    public final void pointerReleased(final int x, final int y) {
    }
    
    static {
        // keyReleased compares raw key codes against these values directly; the shared keys have
        // the same values in StockDetailCanvas2.
        SearchResultCanvas.KEY_UP = -1;
        SearchResultCanvas.KEY_DOWN = -2;
        SearchResultCanvas.KEY_FIRE = -5;
        SearchResultCanvas.KEY_SOFT_LEFT = -6;
        SearchResultCanvas.KEY_SOFT_RIGHT = -7;
    }
}
