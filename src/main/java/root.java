/*
 * Acts as the MIDlet that owns every screen of a share search, favourites, portfolio and
 * live-price application, and moves the user between them. The constructor builds all canvases up
 * front and passes itself to each so they can call back; startApp then opens the record stores,
 * applies the color theme, shows the splash and picks the first screen from stored settings.
 * Server requests go through Connect or ConnectNoLoading, which start a fresh UpdateChecker thread
 * with a path and a return screen, and UpdateData splits responseText on commas and hands the
 * pieces to whichever canvas equals that return screen. Every text box shares one okCommand, and
 * commandAction tells them apart by identity, writing the entry into canvas fields before showing
 * another screen. Settings are read by index from the settings store through TextUtil.getSetting.
 */
import java.util.Timer;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet class of the application.
 * This File contains the class definition and groups included canvases.
*/

public class root extends MIDlet implements CommandListener 
{
	/**
	 * Assigned only in startApp, so it is still null while the constructor runs; every navigation
	 * method here needs startApp to have run first.
	 */
	public Display display;

	public AlarmCanvas liveAlarm;

	public ShareEntryCanvas portfolioupdate;

	private SplashCanvas splashScreen;

	private LicenseCanvas mainScreen;

	/**
	 * Replaced by a new instance on each Error call.
	 */
	private ForceExitCanvas2 errorScreen;

	public SearchCanvas search;

	public MenuCanvas menu;

	public SearchResultCanvas searchres;

	public StockDetailCanvas searchresultdetail;

	private FavouriteDetail favouriteList;

	private StockDetailCanvas2 favouriteDetail;

	public PortfolioResultScreen portfolioresultdetail;

	private PortfolioCanvas portfolioList;

	public ShareInputCanvas portfolioaddnew;

	/**
	 * Keeps only the most recent fetch thread, because Connect and ConnectNoLoading overwrite it
	 * with a new UpdateChecker on each call.
	 */
	private UpdateChecker fetchThread;

	public GraphCanvas graph;

	public LiveStockCanvas live;

	public HelpScreen help;

	public SoftwareUpdateCanvas Version;

	/** The settings. */
	public SettingsCanvas settings;

	/** The protect. */
	public ProtectionCanvas softwareprotect;

	/** The new pass. */
	public PasswordChangeCanvas passwordScr;

	/** The pop. */
	public ForceExitCanvas pop;

	/**
	 * Holds the record stores read here (settings, favourites, portfolio, live); startApp calls
	 * openStores on it before any setting is read.
	 */
	public TextUtil variable;

	public RefreshRateCanvas liveSettings;
	/**
	 * Runs the pop animation task, which the constructor schedules.
	 */
	public Timer timer;
	/**
	 * Stays null until startRefreshTimer or rescheduleRefresh creates it, so stopRefreshTimer
	 * needs startRefreshTimer to have run first.
	 */
	public Timer refreshTimer;

	private AnimationTask popTask;
	private RefreshTask refreshTask;

	/**
	 * Comma-separated server reply that UpdateData consumes; it stays null until something assigns
	 * it.
	 */
	public String responseText = null;

	/**
	 * Every TextBox field is created in startApp with the shared okCommand and this class as its
	 * listener.
	 */
	public TextBox keyword, shareNo, shareUnitPrice;

	public TextBox password, softProtect, commission;

	/** The changer. */
	public TextBox changer, liveAlert;


	/**
	 * previousScreen is where the share-number, unit-price and commission boxes return, and where
	 * an empty keyword entry returns; Search, PortfolioAddNew and graphScr set it.
	 */
	Displayable previousScreen = null, pendingScreen = null;

	/**
	 * Each color array holds three components in 0 to 255, which setColor fills from the theme
	 * setting.
	 */
	public int[] statusBarColor = new int[3];
	
	/**  background color of form. */
	public int[] backgroundColor = new int[3];
	
	public int[] offTabColor = new int[3]; // for not selected tab
	
	public int[] onTabColor = new int[3]; // for active/selected  tab
	
	public int[] infoBackgroundColor = new int[3]; // background color of information display widget

	/** The Constant okCommand. */
	private static final Command okCommand = new Command("Ok", Command.OK, 0);

	/**
	 * checkUpdate sets updateChecked and advertisement sets adShown; nothing in this class clears
	 * either flag.
	 */
	boolean updateChecked = false, adShown = false;

/** Constructor for Midlet- core Functionality for the application
 * 
 * <p>Immediately obtains handlers for the major functional canvases.</p>
 *
 */
	public root() 
	{
		System.gc();
		// Each canvas receives this MIDlet; display is still null at this point, because only
		// startApp sets it.
		splashScreen = new SplashCanvas(this);
		mainScreen = new LicenseCanvas(this);
		portfolioupdate = new ShareEntryCanvas(this);
		search = new SearchCanvas(this);
		menu = new MenuCanvas(this);
		searchres = new SearchResultCanvas(this);
		searchresultdetail = new StockDetailCanvas(this);
		liveAlarm = new AlarmCanvas(this);
		favouriteList = new FavouriteDetail(this);
		portfolioList = new PortfolioCanvas(this);
		softwareprotect = new ProtectionCanvas(this);
		passwordScr = new PasswordChangeCanvas(this);
		favouriteDetail = new StockDetailCanvas2(this);
		portfolioresultdetail = new PortfolioResultScreen(this);
		fetchThread = new UpdateChecker(this);
		portfolioaddnew = new ShareInputCanvas(this);
		liveSettings = new RefreshRateCanvas(this);
		System.gc();
		variable = new TextUtil(this);
		Version = new SoftwareUpdateCanvas(this);
		graph = new GraphCanvas(this);
		help = new HelpScreen(this);
		live = new LiveStockCanvas(this);
		settings = new SettingsCanvas(this);
		pop = new ForceExitCanvas(this);
		timer = new Timer();
		// The loading animation ticks every 300 ms from construction onward, whether or not pop is
		// on screen.
		popTask = new AnimationTask(pop);
		timer.schedule(popTask, 0, 300);
	}

/**
 *  <p>GUI and non-GUI component creation/intialization.
 * 		Redirects user to initial screen and displays.Prepares TextBox and RMS store.</p>
 * 
 * <p>Implementation of member inherit method of class MIDlet to signify start of Midlet.</p>
 * 
 */
	protected void startApp()
	{
	/* Checks if file(s) exists & create the file(s) if required. */
		variable.openStores();

	/* Initialize colors for UI. */
		setColor();
		
	
		// The stores are opened and the colors set before this point, because setColor and
		// firstAction both read the settings store.
		display = Display.getDisplay(this);		
		display.setCurrent(splashScreen);
		System.gc();		
		// softProtect is built before firstAction, which may send the user to the protection
		// screen; the other boxes are built after that call.
		softProtect = new TextBox("Verify Password", "", 10, TextField.PASSWORD | TextField.NUMERIC);
		softProtect.addCommand(okCommand);
		softProtect.setCommandListener(this);	
		// Keeps the splash visible for about a second; an interruption only ends the pause early.
		try{Thread.sleep(1000);}
		catch(Exception e){}		
		// firstAction replaces the splash, then checkUpdate starts a version check in the
		// background with no loading screen.
		firstAction();
		checkUpdate();		
		keyword = new TextBox("Search Keyword.", "", 10, TextField.INITIAL_CAPS_WORD);
		keyword.addCommand(okCommand);
		keyword.setCommandListener(this);
		password = new TextBox("Verify Password", "", 10, TextField.PASSWORD | TextField.NUMERIC);
		password.addCommand(okCommand);
		password.setCommandListener(this);
		changer = new TextBox("", "", 10, TextField.PASSWORD | TextField.NUMERIC);
		changer.addCommand(okCommand);
		changer.setCommandListener(this);
		liveAlert = new TextBox("", "", 10, TextField.DECIMAL);
		liveAlert.addCommand(okCommand);
		liveAlert.setCommandListener(this);
		shareNo = new TextBox("No of share", "", 10, TextField.NUMERIC);
		shareNo.addCommand(okCommand);
		shareNo.setCommandListener(this);
		shareUnitPrice = new TextBox("Price per price", "", 10, TextField.DECIMAL);
		shareUnitPrice.addCommand(okCommand);
		shareUnitPrice.setCommandListener(this);
		commission = new TextBox("Broker's commission", "", 10, TextField.DECIMAL);
		commission.addCommand(okCommand);
		commission.setCommandListener(this);		
		System.gc();		
	}
/**
 *  <p>Directs user to software protect or search page</p>
 * 
 */
	public void firstAction()
	{
		// Setting 4 equal to "1" takes precedence over setting 1; when neither is "1", the license
		// screen is shown.
		if(TextUtil.getSetting(4, variable.settingsStore).equals("1"))
		{
			display.setCurrent(softwareprotect);			
		}
		else if(TextUtil.getSetting(1, variable.settingsStore).equals("1"))
		{
			Search();
		}
		else
		{
			display.setCurrent(mainScreen);
		}		
	}

/**
 *  <p>Calls thread to check advertisement</p>
 * 
 */
	public void advertisement()
	{
		adShown = true;
		// The empty extra string leaves the path unchanged, and the null return screen means no
		// canvas is named to receive the reply.
		ConnectNoLoading("/Scripts/advertisement.php", "", null);
	}

/**
 *  <p>Calls thread to check for newer version from server</p>
 * 
 */
	public void checkUpdate()
	{
		updateChecked = true;
		// Unlike advertisement, this passes the search canvas as the return screen.
		ConnectNoLoading("/mobile/VersionCheck.php", "", search);
	}
/**
 *  <p>Set UI colors</p>
 * 
 */
	public void setColor()
	{
		// Setting 2 must parse as an integer, or NumberFormatException escapes startApp. Themes 1
		// and -1 share one palette, while 0 and 2 each have their own; any other value leaves the
		// arrays as they were, which on the first call means all zeros.
		int theme = Integer.parseInt(TextUtil.getSetting(2, variable.settingsStore));
		if(theme == 1 || theme == -1)
		{
			statusBarColor[0] = 153;
			statusBarColor[1] = 52;
			statusBarColor[2] = 21;

			backgroundColor[0] = 255;
			backgroundColor[1] = 240;
			backgroundColor[2] = 198;
			
			offTabColor[0] = 87;
			offTabColor[1] = 87;
			offTabColor[2] = 87;
			
			onTabColor[0] = 60;
			onTabColor[1] = 60;
			onTabColor[2] = 60;
			
			infoBackgroundColor[0] = 255;
			infoBackgroundColor[1] = 255;
			infoBackgroundColor[2] = 255;
		}
		if(theme == 0)
		{
			statusBarColor[0] = 36;
			statusBarColor[1] = 85;
			statusBarColor[2] = 120;

			backgroundColor[0] = 209;
			backgroundColor[1] = 233;
			backgroundColor[2] = 250;
			
			offTabColor[0] = 157;
			offTabColor[1] = 157;
			offTabColor[2] = 156;
			
			onTabColor[0] = 60;
			onTabColor[1] = 60;
			onTabColor[2] = 59;
			
			infoBackgroundColor[0] = 255;
			infoBackgroundColor[1] = 255;
			infoBackgroundColor[2] = 255;
		}
		if(theme == 2)
		{
			statusBarColor[0] = 80;
			statusBarColor[1] = 79;
			statusBarColor[2] = 79;

			backgroundColor[0] = 237;
			backgroundColor[1] = 237;
			backgroundColor[2] = 237;
			
			offTabColor[0] = 157;
			offTabColor[1] = 157;
			offTabColor[2] = 156;
			
			onTabColor[0] = 60;
			onTabColor[1] = 60;
			onTabColor[2] = 59;
			
			infoBackgroundColor[0] = 255;
			infoBackgroundColor[1] = 255;
			infoBackgroundColor[2] = 255;
		}
	}
/**
 *   Indicate the current process is under pause.
 * 
 */
	protected void pauseApp()
	{	
	}

/**
 *  <p>Cancels current refresh timer task and sets new refresh cycle</p>
 * 
 */
	public void rescheduleRefresh(int newPeriod) 
	{
		// A cancelled Timer accepts no new tasks, so a new one is built. Both fields must already
		// exist from startRefreshTimer.
		refreshTask.cancel();
		refreshTimer.cancel();
		System.gc();
		refreshTimer = new Timer();
		refreshTask = new RefreshTask(this);
		// The period is given in minutes and converted to milliseconds, so newPeriod 5 gives 60 *
		// 1000 * 5 = 300000 ms. The delay of 0 runs the first refresh at once, and Timer.schedule
		// rejects a period of zero or less.
		refreshTimer.schedule(refreshTask, 0, (60 * 1000) * newPeriod);
		// Saved as setting 7, which startRefreshTimer reads on later starts.
		variable.writeRecord(7, String.valueOf(newPeriod), variable.settingsStore);
		System.out.println("Retasked @ " + newPeriod);
	}

	/**
	 *  <p>Starts the refresh timer with the stored refresh period (minutes)</p>
	 * 
	 */
	public void startRefreshTimer()
	{
		refreshTimer = new Timer();
		refreshTask = new RefreshTask(this);
		String period = TextUtil.getSetting(7, variable.settingsStore);
		// Setting 7 holds the minutes as text, so "2" gives a 120000 ms period; it must parse as a
		// positive integer.
		refreshTimer.schedule(refreshTask, 0, (60 * 1000) * Integer.parseInt(period));
		System.out.println("Refresh Timer Started @" + period);
		System.gc();
	}

	public void stopRefreshTimer()
	{
		// The cancelled objects stay in the fields until a later startRefreshTimer or
		// rescheduleRefresh replaces them.
		refreshTask.cancel();
		refreshTimer.cancel();
		System.gc();
	}

/**
 *  <p> Indicates the current process is to be destroyed.
 *  	Closes initialised records stores if was not already closed</p>
 * 
 */
	protected void destroyApp(boolean unconditional)
	{
		try
		{
			// All four closes share one try, so a failure on one skips the closes after it.
			// notifyDestroyed still runs.
			variable.settingsStore.closeRecordStore();
			variable.favouriteStore.closeRecordStore();
			variable.portfolioStore.closeRecordStore();
			variable.liveStore.closeRecordStore();
		}
		catch(Exception e)
		{}
		// Runs after the store closes whatever the unconditional flag is.
		notifyDestroyed();
	}
	
/**
 *  <p>Shows the error screen with the given message</p>
 * 
 */
	public void Error(String msg)
	{
		System.out.println(msg);
		// Builds a new error canvas holding the message and replaces whatever screen was current.
		errorScreen = new ForceExitCanvas2(this, msg);
		display.setCurrent(errorScreen);
	}
	
/**
 *  <p>Displays search screen</p>
 * 
 */
	public void Search()
	{
		display.setCurrent(search);
		// Storing search as previousScreen means an empty keyword entry returns here.
		previousScreen = search;
		System.gc();
	}
	
/**
 *  <p>Displays text input screen for parameter entry</p>
 * 
 */
	public void textArea()
	{
		// commandAction handles OK on this box and writes the result into search.searchText.
		display.setCurrent(keyword);
	}
	
/**
 *  <p>Displays search result screen or calls for results from server</p>
 * 
 */	
	public void SearchResult(boolean connect, String word)
	{
		if(connect)
		{
			// With connect true, the old results are cleared and the keyword is encoded into the
			// query; the loading screen, not searchres, is shown during the fetch.
			searchres.reset();
			Connect("/Scripts/fetchCacheList.php?data=" + TextUtil.encode(word), searchres);
		}
		else
		{	
			display.setCurrent(searchres);
		}
	}
	
/**
 *  <p>Displays share details screen or calls for details from server</p>
 * 
 */
	public void SearchResultDetail(String symbol, String name, boolean fetch)
	{
		if(fetch)
		{
			// code and name are set on the detail canvas before the fetch starts, so the canvas
			// already has them when UpdateData applies the reply.
			searchresultdetail.code = symbol;
			searchresultdetail.name = name;
			Connect("/Scripts/fetchCacheDetails.php?data=" + symbol, searchresultdetail);
		}
		else
		{
			System.out.println(symbol);
			display.setCurrent(searchresultdetail);
		}
	}

/**
 *  <p>Displays favourite list screen</p>
 * 
 */
	public void FavouriteResult()
	{
		String []details;                
		details = variable.readAll(variable.favouriteStore);
		// When the store has records, every favourite record is shown. When it is empty, one
		// placeholder string takes their place and emptyDialogShown is set true.
		if(details.length != 0)
		{
			favouriteList.emptyDialogShown = false;
			favouriteList.viewEnabled = true;
			favouriteList.setItems(details);
			favouriteList.repaint();
			display.setCurrent(favouriteList);
		}
		else //EMPTY FAVOURITES
		{
			favouriteList.emptyDialogShown = true;
			details = new String[]
			                 {
					"Add while executing a search_No favourites were found"
			                 };
			favouriteList.setItems(details);  
			favouriteList.repaint();
			display.setCurrent(favouriteList);
		}
		System.gc();
	}

/**
 *  <p>Calls for favourite details from server</p>
 * 
 */
	public void FavouriteResultDetail(String symbol, String name, boolean fetch)
	{
		// With fetch false nothing happens, because there is no branch that only shows the screen.
		if(fetch)
		{
			favouriteDetail.symbol = symbol;
			favouriteDetail.companyName = name;
			Connect("/Scripts/fetchCacheDetails.php?data=" + symbol, favouriteDetail);
		}
	}
	
/**
 *  <p>Displays portfolio query screen</p>
 * 
 */
	public void PortfolioResult()
	{
		// Works like FavouriteResult: the real records are shown when any exist, otherwise one
		// placeholder with showEmptyMessage set true.
		String [] details = variable.readAll(variable.portfolioStore);
		if(details.length != 0)
		{
			portfolioList.showShares = true;
			portfolioList.setItems(details);
			portfolioList.repaint();
			portfolioList.showEmptyMessage = false;
			display.setCurrent(portfolioList);
		}
		else
		{
			details = new String[]
			                     {
				"Add while executing a search_No records in portfolio_ _ ",
			                     };
			portfolioList.setItems(details);
			portfolioList.repaint();
			portfolioList.showEmptyMessage = true;
			display.setCurrent(portfolioList);
		}

	}

/**
 *  <p>Displays share details or calls for details from server</p>
 * 
 */
	public void PortfolioResultDetail(String symbol, String name, boolean fetch)
	{
		if(fetch)
		{
			portfolioresultdetail.symbol = symbol;
			portfolioresultdetail.stockName = name;
			// The symbol's record is looked up by id, split on '_', and fields 2 to 5 are copied
			// out, so each record needs at least six fields; for "S_N_100_2.5_250_1" this gives
			// shares "100", cost "2.5", purchase value "250" and commission "1".
			int record = variable.findRecordId(symbol, variable.portfolioStore);
			String extracted = TextUtil.getSetting(record, variable.portfolioStore);
			String [] portfolioDetails = TextUtil.split(extracted, '_', true); //Portfolio details values
			portfolioresultdetail.shares = portfolioDetails[2];
			portfolioresultdetail.costPerShare = portfolioDetails[3];
			portfolioresultdetail.purchaseValue = portfolioDetails[4];
			portfolioresultdetail.commissionPercent = portfolioDetails[5];
			Connect("/Scripts/fetchCacheDetails.php?data=" + symbol, portfolioresultdetail);
		}
		else
		{
			System.out.println(symbol);
			display.setCurrent(portfolioresultdetail);
		}

	}

	public void LiveGet(String symbols)
	{
		// symbols is the comma-joined list that LiveSet builds; the request goes through Connect,
		// so the loading screen shows.
		Connect("/Scripts/fetchCacheAgain.php?name=" + symbols, live);
	}
	
	public void LiveSet() 
	{
		String []monitor = variable.readAll(variable.liveStore);
		String formatted = "";
		if(monitor.length != 0)
		{
			// Each live record is split on '_': field 0 is the symbol and fields 1 and 2 are
			// rejoined as its threshold. For records "AB_10_5" and "CD_20_15", formatted becomes
			// "AB,CD" and thresholds becomes {"10_5","20_15"}.
			live.items = live.thresholds = new String[monitor.length];
			for(int x = 0; x < monitor.length; x++)
			{
				String comma = (x == 0) ? "" : ",";
				String [] components = TextUtil.split(monitor[x], '_', true);
				formatted += comma + components[0];
				live.thresholds[x] = components[1] + "_" + components[2];
				System.out.println("FROM DATABASE:" + components[0] + " " + components[1] + " " + components[2]);
			}
			live.showNoDataDialog = false;
			LiveGet(formatted);
		}
		else
		{
			// With an empty store the canvas is shown directly and no fetch is made.
			display.setCurrent(live);
			live.items = null;
			live.showNoDataDialog = true;
			live.repaint();
		}
	}

/**
 *  <p>Displays screen to input share quantity and unit price for new entry.</p>
 * 
 */
	public void PortfolioAddNew(String stockName, String code, Displayable screenFrom)
	{	
		// screenFrom becomes previousScreen, which the share-number, unit-price and commission
		// boxes return to.
		previousScreen = screenFrom;
		portfolioaddnew.stockName = stockName;
		portfolioaddnew.stockCode = code;
		display.setCurrent(portfolioaddnew);
	}
	
/**
 *  <p>Displays infographics screen</p>
 * 
 */
	public void graphScr(String code, String companyName, boolean fetch, Displayable screenFrom)
	{
		previousScreen = screenFrom;
		if(fetch) //FETCH FROM SERVER
		{
			graph.pageTitle = code;
			graph.infoText = companyName;
			// The graph request always asks for 7 days of data.
			Connect("/Scripts/fetchCacheGraph.php?data=" + code + "&days=7", graph);
		}
		else
		{
			System.out.println(code);
			display.setCurrent(graph);
		}
	}

/**
 *  <p>Calls thread to send and fetch data from the server</p>
 * 
 */
	public void Connect(String path, Displayable Return)
	{
		System.gc();
		// The loading screen is shown first; the thread then works in the background and this
		// method returns at once.
		display.setCurrent(pop);
		fetchThread = new UpdateChecker(this);
		fetchThread.path = path;
		fetchThread.returnScreen = Return;
		fetchThread.start();
	}
	
/**
 *  <p>Initialized the data display widget for the various information screens and displays</p>
 * 
 */
	public void UpdateData(Displayable returnScreen)
	{
		// Every reply except a live refresh also starts an advertisement fetch.
		if(returnScreen != live)
		{
			advertisement();
		}
		// responseText must be set before this runs, or this call throws. One trailing comma is
		// dropped so the split yields no empty last item, e.g. "a,b," becomes
		// "a,b" and then {"a","b"}.
		if(responseText.endsWith(","))
		{
			responseText = responseText.substring(0, responseText.length() - 1);
		}
		String [] temp = TextUtil.split(responseText, ',', true);
		// Dispatch compares returnScreen by reference against the screen fields; when it matches
		// none of them, the reply is split and then dropped.
		if(returnScreen == searchres)  //SHARE LIST SCREEN - SEARCH RESULT
		{
			searchres.setResults(temp);
			searchres.repaint();
		}
		else if(returnScreen == searchresultdetail)
		{	
			searchresultdetail.setDetails(temp);
			searchresultdetail.repaint();
		}
		else if(returnScreen == favouriteDetail)
		{	
			favouriteDetail.setQuote(temp);
			favouriteDetail.repaint();
		}
		else if(returnScreen == portfolioresultdetail)
		{
			portfolioresultdetail.setCurrentPrice(temp);
			portfolioresultdetail.repaint();
		}
		else if(returnScreen == graph)
		{
			graph.loadData(temp);
			graph.repaint();
		}		
		else if(returnScreen == live)
		{
			// For the live canvas, items is resized to the reply length before setItems,
			// alarmPending is set, and the canvas is made current again so it redraws.
			live.shown = false;
			live.items = new String[temp.length];
			live.alarmPending = true;
			live.setItems(temp);
			display.setCurrent(live); // Refresh
		}
		System.gc();
	}
	
/**
 *  <p>Implementation of Commandlistener interface.</p>
 * 
 */
	public void commandAction(Command c, Displayable d)
	{
		// if the current item is a TextBox (user info)
		if(d == softProtect && c == okCommand)
		{
			// Setting 3 is compared with the typed text exactly as entered, with no trim, unlike
			// the password box further down. A match leads to search; a mismatch returns to the
			// protection screen with its retry dialog shown.
			String pass = TextUtil.getSetting(3, variable.settingsStore);
			if(pass.equals(softProtect.getString()))
			{
				Search();
			}
			else
			{
				softwareprotect.showRetryDialog = true;
				display.setCurrent(softwareprotect);  
			}
		}
		else if(d == changer && c == okCommand)
		{
			// selectedField picks which of the three password fields gets the entry, stored both
			// as typed and as the result of TextUtil.hashPassword; any other value stores nothing.
			if(passwordScr.selectedField == 1)
			{
				passwordScr.oldPassword = changer.getString();
				passwordScr.oldPasswordText = TextUtil.hashPassword(changer.getString());
			}
			else if(passwordScr.selectedField == 2)
			{
				passwordScr.newPassword = changer.getString();
				passwordScr.passwordText = TextUtil.hashPassword(changer.getString());
			}
			else if(passwordScr.selectedField == 3)
			{
				passwordScr.confirmPassword = changer.getString();
				passwordScr.confirmText = TextUtil.hashPassword(changer.getString());
			}
			display.setCurrent(passwordScr);
			passwordScr.repaint();
			passwordScr.editing = false;
		}
		else if(d == liveAlert && c == okCommand)
		{
			// Row 2 sets the above rate and row 3 the below rate; an empty entry keeps the old
			// value, and any other entry is trimmed.
			if(liveAlarm.selectedRow == 2)
			{
				if(liveAlert.getString().length() > 0)
					liveAlarm.aboveRate = liveAlert.getString().trim();
			}
			else if(liveAlarm.selectedRow == 3)
			{
				if(liveAlert.getString().length() > 0)
					liveAlarm.belowRate = liveAlert.getString().trim();
			}
			display.setCurrent(liveAlarm);
			liveAlarm.repaint();
		}
		else if(d == keyword && c == okCommand)
		{
			String sb;
			sb = keyword.getString();
			// Newlines become spaces and both ends are trimmed, so "  abc\n" becomes "abc". An
			// entry that is blank after this leaves searchText unchanged and returns to
			// previousScreen.
			sb = sb.replace('\n',' ').trim();
			sb = new StringBuffer(sb).reverse().toString();
			sb = sb.trim();
			sb = new StringBuffer(sb).reverse().toString();
			System.out.println(sb);
			if(!sb.trim().equals(""))
			{
				search.searchText = sb;
				Search();
			}
			else
				display.setCurrent(previousScreen);
		}
		else if(d == shareNo && c == okCommand)
		{
			// A non-blank entry is stored untrimmed on both the add-new and the update canvas;
			// either way the user returns to previousScreen.
			String sb;
			sb = shareNo.getString();
			System.out.println(sb);
			if(!sb.trim().equals(""))
			{
				portfolioaddnew.shareNumberText = sb;
				portfolioupdate.shareNo = sb;
				display.setCurrent(previousScreen);
			}
			else
				display.setCurrent(previousScreen);
		}
		else if(d == shareUnitPrice && c == okCommand)
		{
			// Handled the same way as the share count, for the unit price.
			String sb;
			sb = shareUnitPrice.getString();
			System.out.println(sb);
			if(!sb.trim().equals(""))
			{
				portfolioaddnew.unitPriceText = sb;
				portfolioupdate.sharePrice = sb;
				display.setCurrent(previousScreen);
			}
			else
				display.setCurrent(previousScreen);
		}
		else if(d == commission && c == okCommand)
		{
			// Handled the same way as the share count, for the commission.
			String sb;
			sb = commission.getString();
			System.out.println(sb);
			if(!sb.trim().equals(""))
			{
				portfolioaddnew.commissionText = sb;
				portfolioupdate.commission = sb;
				display.setCurrent(previousScreen);
			}
			else
				display.setCurrent(previousScreen);
		}
		else if(d == password && c == okCommand)
		{
			// Here the entry is trimmed before it is compared with setting 3. Cursor 2 resets the
			// data, and cursor 0 toggles setting 4, where "0" becomes "1" and any other value
			// becomes "0"; with another cursor value, this branch changes no screen.
			String pass = TextUtil.getSetting(3, variable.settingsStore);
			if(pass.equals(password.getString().trim()))
			{
				if(settings.cursor == 2)
					variable.resetData();
				else if(settings.cursor == 0)
				{
					String current = TextUtil.getSetting(4, variable.settingsStore);
					String newValue = current.equals("0") ? "1" : "0";
					variable.writeRecord(4, newValue, variable.settingsStore);
					settings.message = "Change was applied.";
					settings.messageShown = true;
					settings.keyHeld = false;
					display.setCurrent(settings);
					settings.loadSelection();
					settings.repaint();
				}
			}
			else
			{
				settings.message = "Invalid Password";
				settings.messageShown = true;
				display.setCurrent(settings);
				settings.repaint();
			}
		}
	}
/**
 *  <p>Provide Audio Feedback if Enabled.</p>
 * 
 */
public void RingOK()
{
	// Setting 6 equal to "1" turns on the sound and setting 5 equal to "1" a 400 ms vibration;
	// each is checked on its own, so both, either or neither may happen.
	if(TextUtil.getSetting(6, variable.settingsStore).equals("1"))
		AlertType.CONFIRMATION.playSound(display);
	if(TextUtil.getSetting(5, variable.settingsStore).equals("1"))
		Display.getDisplay(this).vibrate(400);
}

/**
 *  <p>Feedback function for what was denied.</p>
 * 
 */
public void RingERROR()
{
	// Uses the same two settings as RingOK, but plays the error sound.
	if(TextUtil.getSetting(6, variable.settingsStore).equals("1"))
		AlertType.ERROR.playSound(display);
	if(TextUtil.getSetting(5, variable.settingsStore).equals("1"))
		Display.getDisplay(this).vibrate(400);
}

/**
 *  <p><b>Method Purpose:</b> Calls thread to send and fetch data from the server</p>
 * 
 */
	public void ConnectNoLoading(String path, String extra, Displayable Return)
	{
		// Unlike Connect, this keeps the current screen and appends extra to path unchanged.
		System.gc();
		fetchThread = new UpdateChecker(this);
		fetchThread.path = path + extra;
		fetchThread.returnScreen = Return;
		fetchThread.start();
	}

/**
 *  <p><b>Method Purpose:</b> Calls thread to send and fetch data from the server</p>
 * 
 */	
	public void onlyLive()
	{
		// Works like LiveSet but shows no loading screen and does not allocate live.thresholds,
		// which must already have a slot for every record, as LiveSet creates.
		String [] monitor = variable.readAll(variable.liveStore);
		String formatted = "";
		if(monitor.length != 0)
		{
			for(int x = 0; x < monitor.length; x++)
			{
				System.out.println("Seperating: " + monitor[x]);
				String comma = (x == 0) ? "" : ",";
				String [] components = TextUtil.split(monitor[x], '_', true);
				formatted += comma + components[0];
				live.thresholds[x] = components[1] + "_" + components[2];
			}
			live.showNoDataDialog = false;
			ConnectNoLoading("/Scripts/fetchCacheAgain.php?name=", formatted, live);
		}
		else
		{
			display.setCurrent(live);
			// With an empty store, items becomes one empty string rather than null, and no repaint
			// is requested here.
			live.items = new String[] {""};
			live.showNoDataDialog = true;
		}
	}
}
