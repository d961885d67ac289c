import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Shared helpers of the application: the record stores and their records, text splitting and
 * wrapping, the dialog box, and the fonts, sizes and images that the canvases draw with.
 */
public class TextUtil 
{
	private root app;

	/** Canvas asked whether the device has a touch screen. */
	private static Canvas screen;

	/** Settings records 1..7: licence agreed, theme, password, protection, vibrate, sound, Live! minutes. */
	public RecordStore settingsStore;

	/** Records CODE_Name. */
	public RecordStore favouriteStore;

	/** Records CODE_Name_shares_averagePrice_totalCost_commission%. */
	public RecordStore portfolioStore;

	/** Records CODE_above_below, or CODE_null_null with no alarm. */
	public RecordStore liveStore;

	private static final String[] STORE_NAMES = {"settings", "favourites", "portfolio", "live"};

	public Font font, normalFont, textFont, mainFont, rowFont;
	public Font boldFont, titleFont, nameFont, tabFont, rateFont;
	public Font smallFont;
	public Font largeFont, valueFont;

	/** Height of the soft key bar. */
	public int statusBarHeight = 22, barHeight = 22, softkeyBarHeight = 22;

	/** Distance of the soft key labels from the screen edge. */
	public int softKeyBaseline = 3, softKeyTextY = 3, softKeyY = 3, softKeyOffset = 3, softKeyTextOffset = 3,
			softKeyMargin = 3, softkeyMargin = 3, softkeyTextOffset = 3, bottomMargin = 3;

	public Image logo, logoImage, titleIcon, menuIcon;
	public Image splashImage;
	public Image rightIcon, rightArrowImage, backIcon, moreIcon, sideArrowImage, headerLogo, headerRightImage,
			cornerBackImage, cornerIconImage, cornerImage, headerIconImage, changeIcon;
	public Image topIcon, upArrow, upArrowImage;
	public Image bottomIcon, downArrow, downArrowImage;
	public Image leftScrollArrow, scrollLeftImage, scrollShadow;
	public Image rightScrollArrow, scrollRightImage, scrollIcon;
	public Image selectorImage, selectorIcon, menuHighlight, selectIcon;
	public Image cancelIcon;
	public Image upLeftImage, topLeftIcon, searchMenuIcon;
	public Image upRightImage, topRightIcon, deleteMenuIcon;
	public Image downLeftImage, bottomLeftIcon, settingsMenuIcon;
	public Image downRightImage, bottomRightIcon, refreshMenuIcon;
	public Image leftMarkImage, leftUpArrow, leftDownArrow, leftArrowIcon, menuRowBackground;
	public Image centerMarkImage, centerIcon, bottomArrowIcon, menuDivider;
	public Image menuIcon1, menuIcon2, menuIcon3, menuIcon4, menuIcon5, menuIcon6;
	public Image tabLeftImage, tabRightImage;
	public Image radioImage, radioCheckImage, itemDetailImage;
	public Image checkboxImage, checkMarkImage;
	public Image searchIcon, searchIconActive;
	public Image footerImage, footerBackImage;
	public Image errorIconImage, lockImage;
	public Image gainIcon, lossIcon, unchangedIcon;
	public Image shareIcon, markerImage;
	public Image yAxisImage, xAxisEndImage, originImage;
	public Image valueBoxImage, unitBoxImage;

	public TextUtil(root app)
	{
		this.app = app;
		screen = app.search;

		font = normalFont = textFont = mainFont = rowFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		boldFont = titleFont = nameFont = tabFont = rateFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		largeFont = valueFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

		logo = logoImage = titleIcon = menuIcon = load("logo");
		splashImage = load("splash");
		rightIcon = rightArrowImage = backIcon = moreIcon = sideArrowImage = headerLogo = headerRightImage =
				cornerBackImage = cornerIconImage = cornerImage = headerIconImage = changeIcon = load("corner");
		topIcon = upArrow = upArrowImage = load("up");
		bottomIcon = downArrow = downArrowImage = load("down");
		leftScrollArrow = scrollLeftImage = scrollShadow = load("scroll-left");
		rightScrollArrow = scrollRightImage = scrollIcon = load("scroll-right");
		selectorImage = selectorIcon = menuHighlight = selectIcon = load("selector");
		cancelIcon = load("cancel");
		upLeftImage = topLeftIcon = searchMenuIcon = load("cell-top-left");
		upRightImage = topRightIcon = deleteMenuIcon = load("cell-top-right");
		downLeftImage = bottomLeftIcon = settingsMenuIcon = load("cell-bottom-left");
		downRightImage = bottomRightIcon = refreshMenuIcon = load("cell-bottom-right");
		leftMarkImage = leftUpArrow = leftDownArrow = leftArrowIcon = menuRowBackground = load("row-mark");
		centerMarkImage = centerIcon = bottomArrowIcon = menuDivider = load("centre-mark");
		menuIcon1 = load("menu1");
		menuIcon2 = load("menu2");
		menuIcon3 = load("menu3");
		menuIcon4 = load("menu4");
		menuIcon5 = load("menu5");
		menuIcon6 = load("menu6");
		tabLeftImage = load("tab-left");
		tabRightImage = load("tab-right");
		radioImage = load("radio");
		radioCheckImage = load("radio-check");
		itemDetailImage = load("item-detail");
		checkboxImage = load("checkbox");
		checkMarkImage = load("check-mark");
		searchIcon = searchIconActive = load("search");
		footerImage = load("footer-right");
		footerBackImage = load("footer-left");
		errorIconImage = load("error-icon");
		lockImage = load("lock");
		gainIcon = lossIcon = unchangedIcon = load("change");
		shareIcon = load("share");
		markerImage = load("marker");
		yAxisImage = load("axis-y");
		xAxisEndImage = load("axis-x-end");
		originImage = load("axis-origin");
		valueBoxImage = load("value-box");
		unitBoxImage = load("unit-box");
	}

	private static Image load(String name)
	{
		try
		{
			return Image.createImage("/" + name + ".png");
		}
		catch(IOException e)
		{
			throw new RuntimeException("Missing image " + name);
		}
	}

	/** Opens the four record stores, creating those that are absent. */
	public void openStores()
	{
		try
		{
			settingsStore = RecordStore.openRecordStore(STORE_NAMES[0], true);
			favouriteStore = RecordStore.openRecordStore(STORE_NAMES[1], true);
			portfolioStore = RecordStore.openRecordStore(STORE_NAMES[2], true);
			liveStore = RecordStore.openRecordStore(STORE_NAMES[3], true);
		}
		catch(Exception e)
		{
			app.Error("Could not open the stores: " + e.toString());
		}
	}

	/** Erases every store and brings the program back to its first run. */
	public void resetData()
	{
		try
		{
			settingsStore.closeRecordStore();
			favouriteStore.closeRecordStore();
			portfolioStore.closeRecordStore();
			liveStore.closeRecordStore();
			for(int i = 0; i < STORE_NAMES.length; i++)
				RecordStore.deleteRecordStore(STORE_NAMES[i]);
		}
		catch(Exception e)
		{
			app.Error("Could not erase the stores: " + e.toString());
			return;
		}
		openStores();
		app.setColor();
		app.firstAction();
	}

	public void saveRecord(String text, RecordStore store)
	{
		try
		{
			byte[] data = text.getBytes();
			store.addRecord(data, 0, data.length);
		}
		catch(Exception e)
		{
			app.Error("Could not save the record: " + e.toString());
		}
	}

	public void writeRecord(int id, String text, RecordStore store)
	{
		try
		{
			byte[] data = text.getBytes();
			store.setRecord(id, data, 0, data.length);
		}
		catch(Exception e)
		{
			app.Error("Could not write the record: " + e.toString());
		}
	}

	/** Text of record id, or "-1" when there is none. */
	public static String getSetting(int id, RecordStore store)
	{
		try
		{
			byte[] data = store.getRecord(id);
			return data == null ? "" : new String(data);
		}
		catch(Exception e)
		{
			return "-1";
		}
	}

	/**
	 * Id of the first record that begins with key, followed by '_' or its end (a key that ends in
	 * '_' needs nothing more), so "GP" never finds "GPH_...". 0 when there is none.
	 */
	public int findRecordId(String key, RecordStore store)
	{
		try
		{
			for(int id = 1; id < store.getNextRecordID(); id++)
			{
				String text = getSetting(id, store);
				if(text.startsWith(key) && (key.endsWith("_") || text.length() == key.length() || text.charAt(key.length()) == '_'))
					return id;
			}
		}
		catch(Exception e)
		{
			app.Error("Could not read the records: " + e.toString());
		}
		return 0;
	}

	/** Deletes the record whose first field is code. */
	public void deleteRecord(String code, RecordStore store)
	{
		try
		{
			store.deleteRecord(findRecordId(code, store));
		}
		catch(Exception e)
		{
			app.Error("Could not delete the record: " + e.toString());
		}
	}

	/** Every record's text, in the order added. */
	public String[] readAll(RecordStore store)
	{
		Vector texts = new Vector();
		try
		{
			for(int id = 1; id < store.getNextRecordID(); id++)
			{
				String text = getSetting(id, store);
				if(!text.equals("-1"))
					texts.addElement(text);
			}
		}
		catch(Exception e)
		{
			app.Error("Could not read the records: " + e.toString());
		}
		String[] all = new String[texts.size()];
		texts.copyInto(all);
		return all;
	}

	/** All the parts between the separators, empty ones kept; trim trims each part. */
	public static String[] split(String text, char separator, boolean trim)
	{
		Vector parts = new Vector();
		int start = 0;
		int end;
		while((end = text.indexOf(separator, start)) != -1)
		{
			parts.addElement(text.substring(start, end));
			start = end + 1;
		}
		parts.addElement(text.substring(start));
		String[] all = new String[parts.size()];
		for(int i = 0; i < all.length; i++)
			all[i] = trim ? ((String) parts.elementAt(i)).trim() : (String) parts.elementAt(i);
		return all;
	}

	/** The text broken at spaces into lines no wider than width; a longer word keeps a line of its own. */
	public static String[] wrapText(String text, Font font, int width)
	{
		Vector lines = new Vector();
		String[] words = split(text, ' ', false);
		String line = words[0];
		for(int i = 1; i < words.length; i++)
		{
			if(font.stringWidth(line + " " + words[i]) > width)
			{
				lines.addElement(line);
				line = words[i];
			}
			else
				line = line + " " + words[i];
		}
		lines.addElement(line);
		String[] all = new String[lines.size()];
		lines.copyInto(all);
		return all;
	}

	/** The keyword encoded for a URL query: letters, digits and - _ . ~ stay, other bytes become %XX. */
	public static String encode(String text)
	{
		StringBuffer encoded = new StringBuffer();
		byte[] data = text.getBytes();
		for(int i = 0; i < data.length; i++)
		{
			char c = (char) (data[i] & 0xFF);
			if((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.~".indexOf(c) != -1)
				encoded.append(c);
			else
				encoded.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 0xF));
		}
		return encoded.toString();
	}

	/** One '*' for each character of the password. */
	public static String hashPassword(String password)
	{
		StringBuffer masked = new StringBuffer();
		for(int i = 0; i < password.length(); i++)
			masked.append('*');
		return masked.toString();
	}

	/** Soft key labels move to the side in landscape on a touch screen. */
	public static boolean isAltLayout()
	{
		return screen.hasPointerEvents();
	}

	/** A box over the screen with the wrapped message, and the two soft key labels below it. */
	public void drawDialog(Graphics g, String left, String right, String message, int height, int width, Font font)
	{
		String[] lines = wrapText(message, font, width - 40);
		int boxHeight = (lines.length + 1) * font.getHeight();
		int top = height / 2 - boxHeight / 2;
		g.setColor(255, 255, 255);
		g.fillRoundRect(10, top, width - 20, boxHeight, 12, 12);
		g.setColor(app.statusBarColor[0], app.statusBarColor[1], app.statusBarColor[2]);
		g.drawRoundRect(10, top, width - 20, boxHeight, 12, 12);
		g.fillRect(0, height - statusBarHeight, width, statusBarHeight);
		g.setFont(font);
		g.setColor(0, 0, 0);
		for(int i = 0; i < lines.length; i++)
			g.drawString(lines[i], 20, top + font.getHeight() / 2 + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
		g.setColor(255, 255, 255);
		g.drawString(left, 10, height - softKeyBaseline, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(right, width - 10, height - softKeyBaseline, Graphics.BOTTOM | Graphics.RIGHT);
	}
}
