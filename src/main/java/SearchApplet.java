/*
 * Implements a keyword search applet over one or more book indexes. init reads applet parameters,
 * builds the stop-word table and the book arrays, and lays out the controls either on the applet
 * itself or in a SearchAppletDlg window that ShowEngine and HideEngine open and close. A typed
 * query is lowercased, stripped of stop words and redundant operators, and rewritten into an
 * and/or/not form. It is then run once per chosen book through the Engine object: each hit is
 * appended to HitList, and the matching document name goes into nameList at the same position.
 * Selecting a hit stores its name in selectedName, and View, Enter, space or a double-click
 * resolves that name against the document base and asks the browser to show it. hitTotal,
 * selectedName and the two parallel lists are shared by the event handlers, and clearHitList
 * resets them before a search whenever HitList already has rows.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class SearchApplet extends Applet
{
	/**
	 * Running number that dm prefixes to each debug line; it only advances while debug mode is on.
	 */
	private int g_iLineCount;
	public boolean p_bInDebugMode;
	private Button SearchOpenClose;
	private SearchAppletDlg SearchEngine;
	/**
	 * When set, makeWindow adds the checkbox that lets the user flip p_bShowInNewWindow.
	 */
	private boolean p_bLetUDecideSINW;
	private boolean p_bShowInNewWindow;
	private boolean p_bHitListLineNumbers;
	private boolean p_bHideHitListDuringAddItem;
	private boolean p_bParseOutQuotationMarks;
	
	private boolean p_bRedoLayoutDuringHitListClear;
	/**
	 * When false, executeSearch returns before re-laying out SearchEngine after filling the hit
	 * list.
	 */
	private boolean p_RedoLayoutAfterHitListAdds;
	
	public boolean p_Resizable;
	/**
	 * Number of grid rows the book list spans; makeWindow forces it to 1 when an AWT Choice is
	 * used, and the hit list and bottom-row controls are placed below it.
	 */
	private int p_iBookListVerticalLines;
	public String p_szShowAppletButtonText;
	public String p_szHideAppletButtonText;
	public Color p_colorFrameBackground;
	public String theTitle;
	public String helpLocation;
	public String szHelpPageLocation;
	public URL topLevelDir;
	public String cgiURL;
	public int p_iFontSize;
	public String p_szFontFace;
	idksmeng Engine;
	private String volumeName;
	private String p_szHitListLineNumbers;
	private String p_szTargetTitle;
	public boolean p_bShowAppletInItsOwnWindow;
	/**
	 * Document names kept parallel to HitList: row i of HitList is opened through entry i of this
	 * list.
	 */
	private List nameList;
	/**
	 * Hits accumulated over every book of the current search; handlers only treat HitList rows as
	 * documents while it is above zero.
	 */
	private int hitTotal;
	/**
	 * Name of the hit last selected in HitList, or null; CallURL opens it when the user asks to
	 * view.
	 */
	private String selectedName;
	public String p_szAppletWindowTitle;
	public boolean p_bAppletPopsUpWoButton;
	public boolean p_bAppletPopsUpEvenWithButton;
	public Integer p_iContainerHeight;
	public Integer p_iContainerWidth;
	public int p_iFontStyle;
	private String selectedBookTitle;
	private String[] sztabStopWords;
	public Hashtable hashStopWords;
	/**
	 * BookTitles, BookIndexes and BookTitlesAbbreviations are parallel arrays indexed by the
	 * book's position in BooksChoice or BooksList.
	 */
	private String[] BookTitles;
	private String[] BookIndexes;
	private boolean p_bHitListBookTitles;
	private String[] BookTitlesAbbreviations;
	private String languageType;
	/**
	 * Offset added to every GetTextData index to pick the language block; init sets it to 0.
	 */
	public int langIndex;
	public int topMargin;
	public int bottomMargin;
	public int leftMargin;
	public boolean p_singleBookOnly;
	SearchAppletParameters parms;
	public Label Label1;
	public Label Label2;
	public Label Label3;
	public Label txtHitTotal;
	public Label lblBook;
	public TextField KeyWords;
	public Choice BooksChoice;
	public List BooksList;
	public boolean p_bUseAwtChoice;
	public Panel BookContainer;
	public Button Search;
	public Button Go;
	public Button btnClear;
	public Button Help;
	public List HitList;
	public Checkbox ckShowInNewWindow;
	
	/**
	 * Prints numbered debug lines to standard output when debug mode is on; a null message prints
	 * a NULL MESSAGE marker instead of failing on concatenation.
	 */
	public void dm ( String szDebugMessage ) {
		if ( p_bInDebugMode ) {
			g_iLineCount++;
			if ( szDebugMessage == null ) {
				System.out.println(Integer.toString(g_iLineCount) + " NULL MESSAGE");
				return;
			}
			System.out.println(Integer.toString(g_iLineCount) + " " + szDebugMessage);
		}
	}

	/**
	 * Builds a string of nSpaces blanks by repeated concatenation; zero or a negative count gives
	 * an empty string.
	 */
	private String getSzSpaces(int nSpaces) {
		
		String szReturn = new String("");
		for (int i = 1; i <= nSpaces; i++) {
			szReturn=szReturn + " ";
		}
		return szReturn;
	}
	
	/**
	 * Pads every title in place with trailing blanks to the length of the longest one, e.g. "A"
	 * and "Bcd" become "A  " and "Bcd". Because BookTitles itself is changed, the padded titles
	 * are also what execSearch later puts in front of hits.
	 */
	private void RightPadBookTitles()
	{
		int nMaxLength = 0;
		for (int i=0; i < BookTitles.length; i++) {
			if (BookTitles[i].length() > nMaxLength) {
				nMaxLength = BookTitles[i].length();
			}
		}
		for (int i=0; i < BookTitles.length; i++) {
			if (BookTitles[i].length() < nMaxLength) {
				BookTitles[i] = BookTitles[i].toString() + getSzSpaces(nMaxLength - BookTitles[i].length());
			}
		}
		
	}
	
	/**
	 * Resets every piece of search state together: label, count, selection, the visible hit rows,
	 * the parallel name list and the engine's own lists. View is disabled because no row is
	 * selected afterwards.
	 */
	private void clearHitList() {
		txtHitTotal.setText("Hit Total:");
		hitTotal = 0;
		selectedName = null;
		// HitList is hidden while its rows are cleared and shown again afterwards.
		HitList.hide();
		HitList.clear();
		nameList.clear();
		HitList.show();
		Go.disable();
		Engine.hitList.clear();
		Engine.nameList.clear();
		if ( p_bRedoLayoutDuringHitListClear )
			SearchEngine.layout();
	}

	/**
	 * Runs a full search from the KeyWords text. The steps are simplify, write the simplified form
	 * back into the field, translate, search each chosen book, then report the total or the
	 * collected error messages. ExceptionLocation records the stage reached, so that the catch at
	 * the end can say where an exception came from.
	 */
	private void executeSearch() {
		int ExceptionLocation = 0;
		try {
			// An empty field does nothing and leaves the previous results in place.
			if ( KeyWords.getText().length() < 1)
												return;
			Go.disable();
			if ( HitList.countItems() > 0 ) {
				clearHitList();
			}
			List ErrorMessageList = new List();
			// The simplified, lowercased query replaces what the user typed, so the field shows
			// the form that was actually searched.
			KeyWords.setText(getSzSimplifiedKeyWords(KeyWords.getText().toLowerCase()));
			// Simplification can leave nothing, for instance when every word is a stop word or an
			// operator, and the search stops there.
			if ( KeyWords.getText().length() < 1 )
				return;
			String szPreppedQuery = getSzTranslatedKeyWords(KeyWords.getText());
			dm("keywords submitted(" + szPreppedQuery + ")");
			if ( p_bHideHitListDuringAddItem )
			{
				HitList.hide();
			}
			// Book choice depends on the configuration: the only book, the Choice selection, the
			// single-select list selection, or every selected entry of a multi-select list.
			if ( p_singleBookOnly ) {
				ExceptionLocation = 1;
				dm("p_singleBookOnly");
				hitTotal += execSearch(BookIndexes[0], BookTitles[0], BookTitlesAbbreviations[0], szPreppedQuery, HitList, nameList, false, hitTotal, ErrorMessageList);
			} else if ( p_bUseAwtChoice ) {
				ExceptionLocation = 2;
				dm("p_bUseAwtChoice");
				// A Choice always has one item selected, so its index is used directly.
				int i = BooksChoice.getSelectedIndex();
				hitTotal += execSearch(BookIndexes[i], BookTitles[i], BookTitlesAbbreviations[i], szPreppedQuery, HitList, nameList, false, hitTotal, ErrorMessageList);
			} else if ( !BooksList.allowsMultipleSelections() ) { 
				ExceptionLocation = 3;
				dm("!BooksList.allowsMultipleSelections()");
				int i = BooksList.getSelectedIndex();
				// With nothing selected the first book is selected and searched.
				if ( i < 0 )
					BooksList.select(i = 0);
				hitTotal += execSearch(BookIndexes[i], BookTitles[i], BookTitlesAbbreviations[i], szPreppedQuery, HitList, nameList, false, hitTotal, ErrorMessageList);
			} else {
				ExceptionLocation = 4;
				dm("BooksList.allowsMultipleSelections()");
				int[] selectedIndexes;
				try
				{
					dm("try");
					// If reading the selection throws, the first book is selected and the
					// selection is read again.
					selectedIndexes = BooksList.getSelectedIndexes();
				}
				catch (Exception e)
				{
					dm("catch start");
					BooksList.select(0);
					selectedIndexes = BooksList.getSelectedIndexes();
				}
				dm("after catch");
				// the first entry excludes every other selection
				if ( BooksList.isSelected(0) && selectedIndexes.length > 1 )
				{
					for (int i = 1; i < BooksList.countItems(); i++)
						BooksList.deselect(i);
					selectedIndexes = BooksList.getSelectedIndexes();
				}
				// Each selected book adds its hits on top of the running hitTotal, which
				// execSearch uses to continue line numbers.
				if ( selectedIndexes.length > 0)
				{
					ExceptionLocation = 6;
					dm("not selectedIndexes.length<=0    selectedIndexes.length==" + selectedIndexes.length);
					for ( int ii=0; ii < selectedIndexes.length; ii++ ) {
						dm("for ii(" + ii + ")");
						int i = selectedIndexes[ii];
						// Error messages are cleared before each book, so after the loop only the
						// messages from the last book searched remain.
						ErrorMessageList.clear();
						// Book titles are put in front of hits only when more than one book is
						// searched and HitListBookTitles is on.
						hitTotal += execSearch(BookIndexes[i], BookTitles[i], BookTitlesAbbreviations[i], szPreppedQuery, HitList, nameList, selectedIndexes.length > 1 && p_bHitListBookTitles, hitTotal, ErrorMessageList);
					}
				}
				else
				{
					ExceptionLocation = 5;
					dm("selectedIndexes.length<=0");
					// An empty selection falls back to the first book, which is also selected so
					// that the list shows what was searched.
					int i = 0;
					BooksList.select(i);
					hitTotal += execSearch(BookIndexes[i], BookTitles[i], BookTitlesAbbreviations[i], szPreppedQuery, HitList, nameList, false, hitTotal, ErrorMessageList);
				}
			}
		
			ExceptionLocation = 7;
			if ( hitTotal > 0 )
				txtHitTotal.setText("Hit Total: " + Integer.toString(hitTotal));
			else
				txtHitTotal.setText("No records found.");
			dm("hitTotal(" + hitTotal + ")");
			// With no hits, the error messages gathered from the engine are shown as HitList rows.
			// hitTotal stays 0, so the handlers will not try to open those rows.
			if ( hitTotal <= 0 ) {
				ExceptionLocation = 9;
				dm("Empty list.");
				dm("ErrorMessageList.countItems()(" + ErrorMessageList.countItems() + ")");
				for(int iii = 0; iii < ErrorMessageList.countItems(); iii++) {
					dm("ErrorMessageList.getItem(" + iii + ")(" + ErrorMessageList.getItem(iii) + ")");
					HitList.addItem(ErrorMessageList.getItem(iii));
				}
			} else {
				ExceptionLocation = 8;
				// Selecting and then deselecting the first row leaves no row selected once the
				// list is filled.
				HitList.select(0);
				ExceptionLocation = 108;
				HitList.deselect(0);
				ExceptionLocation = 109;
				HitList.invalidate();
				ExceptionLocation = 110;
				ExceptionLocation = 111;
			}
			ExceptionLocation = 10;
			if ( p_bHideHitListDuringAddItem )
			{
				HitList.show();
			}
			ExceptionLocation = 11;
			if ( !p_RedoLayoutAfterHitListAdds ) 
				return;
			SearchEngine.layout();
		}
		catch (Exception e)
		{
			// Any exception ends the search with one console line naming its class and the stage
			// recorded in ExceptionLocation.
			System.out.println("Exception e(" + e.toString() + ") at ExceptionLocation(" + ExceptionLocation + ")");
		}
	}

	/**
	 * Searches one book and appends its results. The parameters HitList, nameList,
	 * p_bHitListBookTitles and hitTotal shadow the fields of the same name, and hitTotal here is
	 * only the number of hits already listed, used as the offset for line numbers. Returns the
	 * engine's hit count for this book.
	 */
	private int execSearch(String volumeName, String bookTitle, String bookTitleAbbreviation, String szPreppedQuery, List HitList, List nameList, boolean p_bHitListBookTitles, int hitTotal, List ErrorMessageList ) {
		dm("selected index(" + volumeName + ")");
		// The engine's lists are cleared and its volume, base directory and language are set
		// before each call, so results from a previous book never carry over.
		Engine.hitList.clear();
		Engine.nameList.clear();
		Engine.volumeName = volumeName;
		Engine.topLevelDir = topLevelDir;
		Engine.langIndex = langIndex;
		if ( BookIndexes.length > 0 )
			Engine.FindWords(szPreppedQuery);
		int bookHitTotal = Engine.hitTotal;
		if ( bookHitTotal > 0)
		{
			int countItems = Engine.hitList.countItems();
			dm("  ");
			dm("p_bHitListBookTitles(" + p_bHitListBookTitles + ")");
			String szTempBookTitle;
			if ( p_bHitListBookTitles )
				szTempBookTitle = new String(bookTitle + ": ");
			else
				szTempBookTitle = new String("");
			dm("  ");
			dm("szTempBookTitle(" + szTempBookTitle + ")");
			String szLineEntry= new String("");
			for ( int loop = 0; loop < countItems; loop++) {
				if ( p_bHitListLineNumbers ) {
					// Numbers continue across books: if 12 hits are already listed, this book's
					// first row is 13. The padding aligns numbers up to three digits: "7.   ",
					// "42.  ", "123. ".
					int iNumber = loop+hitTotal+1;
					if ( iNumber > 99)
						szLineEntry = Integer.toString(iNumber) + ". ";
					else if (iNumber > 9)
						szLineEntry = Integer.toString(iNumber) + ".  ";
					else
						szLineEntry = Integer.toString(iNumber) + ".   ";
				} else {
					szLineEntry = "";
				}
				HitList.addItem(szLineEntry + szTempBookTitle + Engine.hitList.getItem(loop));
			}
			// Names are appended in the engine's order, which keeps them at the same positions as
			// the rows just added to HitList.
			countItems = Engine.nameList.countItems();
			for (int loop = 0; loop < countItems; loop++) {
				nameList.addItem(Engine.nameList.getItem(loop));
			}
		} else {
			// without hits the engine's hit list carries its error messages
			dm(" ");
			dm(" ");
			dm("Checking for error messages.");
			if ( Engine.hitList.countItems() > 0 ) {
				for ( int i = 0; i < Engine.hitList.countItems(); i++ ) {
					dm("Engine.hitList.getItem(" + i + ")(" + Engine.hitList.getItem(i) + ")");
					ErrorMessageList.addItem(Engine.hitList.getItem(i));
				}
			} else
				dm("Supposedly no error messages.");
			dm(" ");
			dm(" ");
		}
		dm("Engine.hitTotal(" + Engine.hitTotal + ")");
		return Engine.hitTotal;
	}
	
	/**
	 * Opens a hit or help page relative to the document base. Backslashes are turned into forward
	 * slashes first, so "docs\a.htm" resolves as "docs/a.htm". A null or empty name does nothing,
	 * and a malformed URL is only reported through dm.
	 */
	private void CallURL( String newURL ) {
		dm("CallURL newURL("+newURL+")");
		if ( newURL == null )
			return;
		if ( newURL.equals("") )
			return;
		URL aURL=null;
		try {
			String BackSlash = new String("\\");
			String ForwardSlash = new String("/");
			char charBackSlash = BackSlash.charAt(0);
			char charForwardSlash = ForwardSlash.charAt(0);
			dm("CallURL topLevelDir(" + topLevelDir + ")");
			dm("CallURL newURL.replace ( charBackSlash, charForwardSlash)(" + newURL.replace ( charBackSlash, charForwardSlash) + ")");
			aURL = new URL(topLevelDir, newURL.replace ( charBackSlash, charForwardSlash));
			dm("CallURL aURL(" + aURL + ")");
		}
		catch (MalformedURLException e) {
			dm(GetTextData(9)+aURL);
		}
		if ( aURL!=null ) {
			// A new window takes precedence. Otherwise a non-empty target name chosen in init,
			// "_self" by default, is used, and an empty name lets the applet context choose.
			if ( p_bShowInNewWindow) {
				getAppletContext().showDocument(aURL,"_blank");
			} else {
				if ( !p_szTargetTitle.equals("") ) {
					getAppletContext().showDocument(aURL,p_szTargetTitle);
				} else {
					getAppletContext().showDocument(aURL);
				}
			}
		}
	}

	/**
	 * Public entry point that opens the currently selected hit.
	 */
	public void DisplayDocument()
	{
		CallURL(selectedName);
	}

	/**
	 * Maps a message index to display text for the language chosen by langIndex. Indexes 3, 4 and
	 * 8 return the configured button and window titles, and any index without a case gives
	 * "Unknown value"; for example, 22 and 23 have no Spanish entries at 122 and 123.
	 */
	public String GetTextData(int index) {
		// English texts start at 0, Spanish texts at 100
		int lookupIndex = langIndex + index;
		String result = "Unknown value";
		switch (lookupIndex) {
		case 0:
			result = "Enter search query:";
			break;
		case 1:
			result = "Boolean logic operators: + (AND) <space> (OR) - (NOT)";
			break;
		case 2:
			result = "Hit Total";
			break;
		case 3:
			result = p_szShowAppletButtonText;
			break;
		case 4:
			result = p_szHideAppletButtonText;
			break;
		case 5:
			result = "Search";
			break;
		case 6:
			result = "View";
			break;
		case 7:
			result = "?";
			break;
		case 8:
			result = p_szAppletWindowTitle;
			break;
		case 9:
			result = "Bad URL: ";
			break;
		case 10:
			result = "JavaCGIBridge Timed out:";
			break;
		case 11:
			result = "Java timed out waiting for a response.";
			break;
		case 12:
			result = "Try again.";
			break;
		case 13:
			result = "Malformed URL Exception:";
			break;
		case 14:
			result =  "Not a valid CGI call";
			break;
		case 15:
			result = "Invalid response from CGI";
			break;
		case 16:
			result = "If you are running IE 4 this might";
			break;
		case 17:
			result = "be due to a known bug in IE. You";
			break;
		case 18:
			result = "can either turn off HTTP 1.1 use,";
			break;
		case 19:
			result = "this is in Internet Options - Advanced";
			break;
		case 20:
			result = "or upgrade to a new version of IE.";
			break;
		case 21:
			result = "Otherwise report this error";
			break;
		case 22:
			result = "Book to Search:";
			break;
		case 23:
			// The checkbox label carries 100 trailing blanks.
			result = "Show in New Window" + getSzSpaces(100);
			break;
		case 100:
			result="Escriba las palabras que desea buscar:";
			break;
		case 101:
			result="(Sep\u00e1relas con - and, or, not)";
			break;
		case 102:
			result="Total";
			break;
		case 103:
			result="Iniciar b\u00fasqueda";
			break;
		case 104:
			result="Cerrar b\u00fasqueda";
			break;
		case 105:
			result="Buscar";
			break;
		case 106:
			result="Ir a";
			break;
		case 107:
			result="Ayuda";
			break;
		case 108:
			result=" Ingenier\u00eda de b\u00fasqueda";
			break;
		case 109:
			result="URL incorrecta";
			break;
		case 110:
			result="Conexi\u00f3n de JavaCGI Fallida";
			break;
		case 111:
			result="Instrucci\u00f3n de Java esperando respuesta";
			break;
		case 112:
			result="Intentar otra vez";
			break;
		case 113:
			result="Excepci\u00f3n de URL incorrecta";
			break;
		case 114:
			result="No es una llamada v\u00e1lida de CGI";
			break;
		case 115:
			result="Respuesta inv\u00e1lida desde el CGI.";
			break;
		case 116:
			result="Si usted est\u00e1 usando IE 4, esto puede deberse a un bug";
			break;
		case 117:
			result="desconocido en IE 4. Intente desactivar el uso";
			break;
		case 118:
			result="de HTTP 1.1, que est\u00e1 entre las opciones avanzadas de";
			break;
		case 119:
			result="configuraci\u00f3n de IE. Otra soluci\u00f3n consiste en";
			break;
		case 120:
			result="actualizar su versi\u00f3n de IE 4 por una m\u00e1s reciente.";
			break;
		case 121:
			result="Si a\u00fan as\u00ed no funciona correctamente, reporte este error.";
			break;
		}
		return result;
	}

	/**
	 * Dispatches button presses by comparing the event's label object with the strings GetTextData
	 * returns, and toggles the new-window flag for the checkbox. It is reached through
	 * super.handleEvent for ACTION_EVENTs that handleEvent does not handle itself. Returning false
	 * for other targets lets the event go on to the container.
	 */
	public boolean action( Event evt, Object what) {
		boolean returnValue = true;
		if ( evt.target instanceof Button ) {
			// Show and Hide share one button whose label ShowEngine and HideEngine swap, so the
			// current label decides which one runs.
			if ( what == GetTextData(3) ) { ShowEngine();
			} else if ( what == GetTextData(4) ) { HideEngine();
			} else if ( what == GetTextData(5) ) { executeSearch();
			} else if ( what == GetTextData(6) ) { 
				dm("selectedName(" + selectedName + ")");
				CallURL(selectedName);
			} else if ( what == GetTextData(7) ) {CallURL(szHelpPageLocation);
			}
		} else if ( evt.target instanceof Checkbox ) {
			if ( evt.target == ckShowInNewWindow ) {
				p_bShowInNewWindow = !p_bShowInNewWindow;
			}
		} else {
			returnValue = false;
		}
		return returnValue;
	}

	/**
	 * Handles Tab focus cycling, Enter to search, and Enter, space or double-click on a hit to
	 * open its document. Key code 13 is a carriage return and 32 is a space.
	 */
	public boolean handleEvent( Event evt) {
		boolean returnValue = true;
		// Tab presses are consumed here, and focus is moved on release below.
		if( evt.id == Event.KEY_PRESS && evt.key == Event.TAB){return returnValue;}
		// Tab moves the focus through the controls in a fixed order
		if( evt.id == Event.KEY_RELEASE && evt.key == Event.TAB ) {
			if ( evt.target == KeyWords ) {
				Search.requestFocus();
			} else if ( evt.target == Search ) {
				// Focus goes to whichever book control is in use, BooksChoice or BooksList.
				if ( p_bUseAwtChoice )
					BooksChoice.requestFocus();
				else
					BooksList.requestFocus();
			} else if ( evt.target == BooksChoice ) {
				HitList.requestFocus();
			} else if ( evt.target == BooksList ) {
				HitList.requestFocus();
			} else if ( evt.target == HitList ) {
				// View is skipped in the cycle while it is disabled.
				if ( Go.isEnabled() )
					Go.requestFocus();
				else
					Help.requestFocus();
			} else if ( evt.target == Go ) {
				Help.requestFocus();
			} else if ( evt.target == Help ) {
				KeyWords.requestFocus();
			}
			return returnValue;
		}
		// Both Event.ENTER and a raw 13 are accepted as Enter.
		if ( evt.target == KeyWords && evt.id == Event.KEY_RELEASE && (evt.key == Event.ENTER || evt.key == 13) ){
			executeSearch();
			return returnValue;
		}
		if ( evt.target == HitList && evt.id == Event.KEY_RELEASE && (evt.key == Event.ENTER || evt.key == 32) ) {
			// Rows only stand for documents when there are hits; otherwise they are error messages
			// and the key is passed on.
			if ( hitTotal > 0 ) {
				CallURL(selectedName);
				Go.enable();
				return returnValue;
			} else {
				returnValue= super.handleEvent( evt);
			}
		} else if ( evt.target == btnClear && evt.id == Event.ACTION_EVENT ) {
			clearHitList();
		} else if ( evt.target == HitList ) {
			if ( evt.id == Event.ACTION_EVENT  ) {
				if ( hitTotal > 0 ) {
					Go.enable();
					CallURL(selectedName);
				} else {
					returnValue= super.handleEvent( evt);
				}
				return returnValue;
			} else if ( evt.id == Event.LIST_SELECT ) {
				if ( hitTotal > 0 ) {
					// For LIST_SELECT the event argument is the selected row index, used directly
					// as the index into nameList.
					int selection = ((Integer)(evt.arg)).intValue();
					dm("selection(" + selection + ")");
					dm("nameList.countItems()(" + nameList.countItems() + ")");
					selectedName = nameList.getItem(selection);
					dm("selectedName(" + selectedName + ")");
					dm("LIST_SELECT; selectedName(" + selectedName + ")");
					Go.enable();
				} else {
					selectedName = null;
				}
			} else {
				if ( hitTotal > 0 ) {
					Go.enable();
				}
				returnValue = super.handleEvent ( evt);
			}
		} else if ( evt.id == Event.WINDOW_DESTROY ) {
			HideEngine();
		} else {
			// Passing other events to the superclass is what routes button ACTION_EVENTs into
			// action.
			returnValue = super.handleEvent ( evt);
		}
		return returnValue;
	}

	/**
	 * Only acts in own-window mode while the window is showing, and swaps the button label back to
	 * the show text.
	 */
	private void HideEngine()
	{
		if ( p_bShowAppletInItsOwnWindow && SearchEngine.isShowing() ) {
			SearchEngine.hide();
			SearchOpenClose.setLabel(GetTextData(3));
		}
	}

	/**
	 * Returns the next token that is not a single blank, or an empty string once the tokenizer is
	 * exhausted. The empty string is what ends the leading-conjunction loop in
	 * getSzSimplifiedKeyWords.
	 */
	public String getNextTokenSkipWhiteSpace(StringTokenizer st)
	{
		String temp = new String();
		while (true) {
			if ( st.hasMoreTokens() ) {
				temp = st.nextToken();
				if ( !temp.equals(" ") ) {
					return temp;
				}
			} else {
				return "";
			}
		}
	}

	/**
	 * Treats the word operators and, or, not in any case, the symbols + and -, and a lone blank as
	 * conjunctions; an empty string is not one.
	 */
	public boolean IsConjunction(String szToken)
	{
		szToken = szToken.toLowerCase();
		if ( szToken.equals("or") ) return true;
		if ( szToken.equals("and") ) return true;
		if ( szToken.equals("not") ) return true;
		if ( szToken.equals(" ") ) return true;
		if ( szToken.equals("+") ) return true;
		if ( szToken.equals("-") ) return true;
		return false;
	}

	/**
	 * Rebuilds hashStopWords from the StopWord parameters, lowercasing the array entries in place.
	 * Only key presence is used later, so each word is stored as both key and value.
	 */
	public void CreateStopWordHash()
	{
		hashStopWords=new Hashtable(200,1);
		dm("         sztabStopWords.length: " + sztabStopWords.length);
		for (int i = 0; i < sztabStopWords.length; i++)
		{
			sztabStopWords[i] = sztabStopWords[i].toLowerCase();
			dm("         Stopword" + String.valueOf(i) + ": " + sztabStopWords[i]);
			// query operators are never treated as stop words
			if ( sztabStopWords[i].equals("not") ||
			     sztabStopWords[i].equals("-") ||
			     sztabStopWords[i].equals("and") ||
			     sztabStopWords[i].equals("+") ||
			     sztabStopWords[i].equals("or") )
			{
				continue;
			}
			// A repeated stop word just replaces the same entry.
			hashStopWords.put(sztabStopWords[i], sztabStopWords[i]);
		}
	}

	/**
	 * Drops every token that is a key in szFilter and joins the rest unchanged. Separators are
	 * kept as tokens, so with the stop word "the", "the cat+dog" becomes " cat+dog". Matching is
	 * exact, so callers must lowercase input as the hash is.
	 */
	public String getSzThroughFilter(String szInput, Hashtable szFilter)
	{
		dm("         szInput: " + szInput);
		String temp = new String("");
		String szOutput = new String("");
		StringTokenizer st = new StringTokenizer(szInput, " +-\"'", true);
		while (st.hasMoreTokens())
		{
			temp=st.nextToken();
			if ( !szFilter.containsKey(temp) )
			{
				szOutput = szOutput + temp;
				dm("           INcluding " + temp);
			}
			else
			{
				dm("           EXcluding " + temp);
			}
		}
		dm("         szOutput: " + szOutput);
		return szOutput;
	}

	/**
	 * Normalises a lowercased query: quotes become blanks if configured, stop words are removed,
	 * leading and repeated operators are dropped, and one trailing operator is cut. For example,
	 * "cat + + dog" becomes "cat + dog". Input made only of operators or stop words gives an empty
	 * string.
	 */
	public String getSzSimplifiedKeyWords(String szOriginalKeyWords)
	{
		char charSingleQuote = (new String("'")).charAt(0);
		char charDoubleQuote = (new String("\"")).charAt(0);
		char charSpace = (new String(" ")).charAt(0);

		dm("***getSzSimplifiedKeyWords***");
		dm("szOriginalKeyWords(" + szOriginalKeyWords + ")");
		if ( p_bParseOutQuotationMarks )
		{
			szOriginalKeyWords = szOriginalKeyWords.replace(charSingleQuote,charSpace);
			szOriginalKeyWords = szOriginalKeyWords.replace(charDoubleQuote,charSpace);
		}
		// Stop words are removed before operators are collapsed, so removing a word can leave two
		// operators next to each other that the loop below merges.
		szOriginalKeyWords = getSzThroughFilter(szOriginalKeyWords, hashStopWords);
		String temp = new String();
		String szNewKeyWords = new String();
		StringTokenizer st = new StringTokenizer(szOriginalKeyWords, " +-", true);
		boolean bLastTokenWasConjunction = true;
		// skip leading conjunctions
		temp = getNextTokenSkipWhiteSpace(st);
		while ( IsConjunction ( temp ) )
		{
			temp = getNextTokenSkipWhiteSpace(st);
		}
		// If only conjunctions were found, temp is the empty end-of-input marker and nothing is
		// added.
		szNewKeyWords = szNewKeyWords + temp;
		bLastTokenWasConjunction = false;
		// collapse runs of conjunctions into the first one
		while (st.hasMoreTokens())
		{
			temp = getNextTokenSkipWhiteSpace(st);
			// A conjunction that directly follows another is skipped; a word always resets the
			// flag.
			if ( IsConjunction ( temp ) & bLastTokenWasConjunction )
			{
				continue;
			}
			szNewKeyWords = szNewKeyWords + " " + temp;
			bLastTokenWasConjunction = IsConjunction(temp);
		}
		// drop a trailing conjunction
		szNewKeyWords = szNewKeyWords.trim();
		// The trailing cuts leave any blank for the later checks and the final trim. "cat or"
		// loses two characters to "cat " and then the blank, and "cat and" loses three to "cat ",
		// which trim ends.
		if ( szNewKeyWords.endsWith(" or") )
			szNewKeyWords = szNewKeyWords.substring(0,szNewKeyWords.length()-2);
		if ( szNewKeyWords.endsWith(" ") )
			szNewKeyWords = szNewKeyWords.substring(0,szNewKeyWords.length()-1);
		if ( szNewKeyWords.endsWith(" and") )
			szNewKeyWords = szNewKeyWords.substring(0,szNewKeyWords.length()-3);
		if ( szNewKeyWords.endsWith("+") )
			szNewKeyWords = szNewKeyWords.substring(0,szNewKeyWords.length()-1);
		if ( szNewKeyWords.endsWith(" not") )
			szNewKeyWords = szNewKeyWords.substring(0,szNewKeyWords.length()-3);
		if ( szNewKeyWords.endsWith("-") )
			szNewKeyWords = szNewKeyWords.substring(0,szNewKeyWords.length()-1);

		dm("... after simplification (" + szNewKeyWords + ")");
		return szNewKeyWords.trim();
	}

	/**
	 * Rewrites a simplified query for the engine. For example, "cat dog" becomes "cat  or dog",
	 * and "cat + dog - fish" becomes "cat  and  dog" followed by " not fish", with runs of blanks
	 * left in place.
	 */
	public String getSzTranslatedKeyWords(String szOriginalKeyWords)
	{
		// "+" becomes "and", adjacent words are joined with "or",
		// and negated words are moved to the end of the query
		dm("***getSzTranslatedKeyWords***");
		dm("szOriginalKeyWords(" + szOriginalKeyWords + ")");
		String temp = new String();
		String szNewKeyWords = new String();
		String szNotWords = new String();
		StringTokenizer st = new StringTokenizer(szOriginalKeyWords, " +-", true);
		boolean bLastTokenWasConjunction = true;
		while (st.hasMoreTokens())
		{
			temp=st.nextToken();
			if ( temp.equals("+") || temp.equals("and") )
			{
				szNewKeyWords = szNewKeyWords + " and ";
				bLastTokenWasConjunction = true;
			}
			else if ( temp.equals("-") || temp.equals("not") )
			{
				// The word after - or not is taken out of the main query, skipping blanks. A - at
				// the very end is simply dropped.
				if ( st.hasMoreTokens() )
				{
					temp=st.nextToken();
					while (temp.equals(" ") && st.hasMoreTokens())
					{
						temp = st.nextToken();
					}
					szNotWords = szNotWords + " not " + temp;
				}
				bLastTokenWasConjunction = false;
			}
			else if (temp.equals("or"))
			{
				szNewKeyWords = szNewKeyWords + temp;
				bLastTokenWasConjunction = true;
			}
			else if (temp.equals(" ")) {
				szNewKeyWords = szNewKeyWords + temp;
			}
			else
			{
				// Two words in a row with no operator between them are joined with or, because the
				// flag stays false across blank tokens.
				if (bLastTokenWasConjunction)
				{
					szNewKeyWords = szNewKeyWords + temp;
				}
				else
				{
					szNewKeyWords = szNewKeyWords + " or " + temp;
				}
				bLastTokenWasConjunction = false;
			}
		}
		dm("... after support for + and removing -/nots (" + szNewKeyWords + ")");
		szNewKeyWords = szNewKeyWords + " " + szNotWords;
		dm("after adding notted words at the end (" + szNewKeyWords + ")");
		return szNewKeyWords;
	}

	/**
	 * Reads all configuration before building any controls, because makeWindow and the handlers
	 * depend on those values. Then it builds the controls, creates the engine and, with the
	 * default "y" for AppletPopsUpEvenWithButton, opens the search window.
	 */
	public void init()
	{
		// A null layout is set for the initial resize to 430 by 270; the grid-bag layout replaces
		// it before any controls are added.
		setLayout(null);
		addNotify();
		resize(430, 270);
		parms = new SearchAppletParameters(this);
		int eLoc = 0;
		try{	
			p_bRedoLayoutDuringHitListClear = parms.getParameter("RedoLayoutDuringHitListClear","n").equals("y");
			p_RedoLayoutAfterHitListAdds = parms.getParameter("RedoLayoutAfterHitListAdds","n").equals("y");
			p_bInDebugMode = parms.getParameter("IsInDebugMode","n").equals("y");
			p_bHideHitListDuringAddItem = parms.getParameter("HideHitListDuringAddItem","n").equals("y");
			p_bAppletPopsUpWoButton = parms.getParameter("AppletPopsUpWoButton","n").equals("y");
			p_bAppletPopsUpEvenWithButton = parms.getParameter("AppletPopsUpEvenWithButton","y").equals("y");
			p_szShowAppletButtonText = parms.getParameter("ShowAppletButtonText","Search...");
			p_szHideAppletButtonText = parms.getParameter("HideAppletButtonText","Hide Search Window");
			p_bShowAppletInItsOwnWindow = parms.getParameter("ShowAppletInItsOwnWindow","y").equals("y");
			p_Resizable = parms.getParameter("setResizable","y").equals("y");
			p_colorFrameBackground = new Color(Color.lightGray.getRGB());
			p_iContainerHeight = Integer.valueOf(parms.getParameter("AppletWindowHeight", "270"));
			p_iContainerWidth = Integer.valueOf(parms.getParameter("AppletWindowWidth", "470"));
			p_szAppletWindowTitle = parms.getParameter("AppletWindowTitle", "Search Applet");
			p_szFontFace = parms.getParameter("FontFace", "Courier");
			// The Integer results are auto-unboxed into the int fields; a non-numeric value throws
			// and lands in the catch below.
			p_iFontStyle = Integer.valueOf(parms.getParameter("FontStyleInteger", new Integer(Font.PLAIN).toString()));
			p_iFontSize = Integer.valueOf(parms.getParameter("FontSize", "12"));
			p_bUseAwtChoice = parms.getParameter("UseAwtChoice", "y").equals("y");
			p_iBookListVerticalLines = Integer.valueOf(parms.getParameter("BookListVerticalLinesAdder", "5"));
			p_bParseOutQuotationMarks = parms.getParameter("ParseOutQuotationMarksForQueryReformat", "y").equals("y");
			p_bHitListLineNumbers = parms.getParameter("HitListLineNumbers", "n").equals("y");
			p_bHitListBookTitles = parms.getParameter("HitListBookTitles", "n").equals("y");
			p_szTargetTitle = parms.getParameter("TargetWindowOrFrameName","_self");
			p_bShowInNewWindow = parms.getParameter("ShowDocumentsInNewWindow","y").equals("y");
			p_bLetUDecideSINW = parms.getParameter("LetUserDecideWhetherToShowInNewWindow","n").equals("y");
			szHelpPageLocation = new String(parms.getParameter("HelpFileLocation", "SearchAppletHelp.html"));
			languageType = new String("en");
			langIndex = 0;
			sztabStopWords = parms.getParameters("StopWord");
			CreateStopWordHash();
			BookTitles = parms.getParameters("BookTitle");
			BookIndexes = parms.getParameters("BookIndex");
			BookTitlesAbbreviations = parms.getParameters("BookTitleAbbreviation");
			// When the abbreviation count does not match the title count, the titles are reused,
			// so the three book arrays can be indexed alike.
			if ( BookTitlesAbbreviations.length != BookTitles.length ) {
				BookTitlesAbbreviations = parms.getParameters("BookTitle");
			}
			// Set before the empty-book fallback below, so with no books it stays false even
			// though a single placeholder book is created.
			p_singleBookOnly = BookIndexes.length == 1;
			if (BookTitles.length == 0 ) {
				BookTitles = new String[1];
				BookTitles[0] = new String("tool must be run within real browser");
				BookIndexes = new String[1];
				BookIndexes[0] = new String("tool must be run within real browser");
			}
		}
		catch (Exception e) {
			// After any parameter failure, one placeholder book is used; flags not yet read keep
			// their Java defaults.
			BookTitles = new String[1];
			BookTitles[0] = new String("tool must be run within real browser");
			BookIndexes = new String[1];
			BookIndexes[0] = new String("tool must be run within real browser");
			System.out.println("Exception at eLoc(" + eLoc + ")  e(" + e.toString() + ")");
		}
		nameList = new List();
		GridBagLayout gridbag = new GridBagLayout();
		setLayout(gridbag);

		// CallURL resolves every document and help name against this base.
		topLevelDir = getDocumentBase();

		// In own-window mode only the open/close button goes on the page, and it is left off when
		// the window pops up without a button. Otherwise all controls are laid out on the applet
		// itself.
		if ( p_bShowAppletInItsOwnWindow ) {
			leftMargin = 10;
			SearchOpenClose = new Button(GetTextData(3));
			SearchOpenClose.setFont(new Font(p_szFontFace, Font.PLAIN, p_iFontSize));
			if ( !p_bAppletPopsUpWoButton ) add(SearchOpenClose);
			SearchEngine = new SearchAppletDlg(this);
		}
		else {
			this.setForeground(Color.black);
			this.setBackground(p_colorFrameBackground);
			this.setFont(new Font(p_szFontFace, p_iFontStyle, p_iFontSize));
			makeWindow(this, gridbag);
		}
		// These lines use Go, HitList, BooksList and BooksChoice in both branches, so they must
		// already exist at this point.
		Go.disable();
		HitList.setBackground(Color.white);
		BooksList.setBackground(Color.white);
		BooksChoice.setBackground(Color.white);
		// The engine is created last, so a search can only start after init has finished.
		Engine = new idksmeng();
		if ( p_bAppletPopsUpWoButton || p_bAppletPopsUpEvenWithButton )
			ShowEngine();
	}

	/**
	 * Runs each time the search window is shown: it re-colours the lists, keeps View disabled
	 * while there are no hits, and puts the cursor in the query field.
	 */
	private void initObjects()
	{
		HitList.setBackground(Color.white);
		BooksList.setBackground(Color.white);
		BooksChoice.setBackground(Color.white);
		if ( hitTotal == 0 ) Go.disable();
		KeyWords.requestFocus();
	}

	/**
	 * Creates every search control and places it in c on a grid of four columns. The query row is
	 * row 0 and the book control starts at row 1. With p_iBookListVerticalLines = 5 the hit list
	 * is on row 7 and the status row on row 8; with a Choice (1 line) they are on rows 3 and 4.
	 */
	public void makeWindow( Container c, GridBagLayout gridbag ) {
		BooksChoice = new Choice();
		BooksList = new List();
		// Multiple selection is only possible with a List; a Choice always holds one selection.
		BooksList.setMultipleSelections(parms.getParameter("AllowMultipleSelectionsInBookList", "y").equals("y") && !p_bUseAwtChoice);
		BookContainer = new Panel();

		if ( p_bUseAwtChoice ) {
			p_iBookListVerticalLines = 1;
			// give all choice items the same number of characters
			RightPadBookTitles();
		}
		for(int i=0;i<BookTitles.length;i++) {
			if ( p_bUseAwtChoice ) BooksChoice.addItem(BookTitles[i]);
			else BooksList.addItem(BookTitles[i]);
		}
		Go = new Button(GetTextData(6));
		btnClear = new Button("Clear");
		Help = new Button(GetTextData(7));
		HitList = new List(10, false);
	
		KeyWords = new TextField();
		lblBook = new Label(GetTextData(22), Label.LEFT);
		Label1 = new Label(GetTextData(0), Label.LEFT);
		Label2 = new Label(GetTextData(1), Label.LEFT);
		Label3 = new Label(GetTextData(2), Label.LEFT);
		txtHitTotal = new Label("Hit Total: ", Label.LEFT);
	
		Search = new Button(GetTextData(5));
		
		ckShowInNewWindow = new Checkbox(GetTextData(23));
		ckShowInNewWindow.setState(p_bShowInNewWindow);
	  
		GridBagConstraints constraintsHitList = new GridBagConstraints();
		constraintsHitList.gridx = GridBagConstraints.RELATIVE;
		// The hit list sits at row p_iBookListVerticalLines + 2 and spans all four columns, and
		// only it has nonzero weights, so it takes all extra space when the window grows.
		constraintsHitList.gridy = 3 + p_iBookListVerticalLines -1;
		constraintsHitList.gridwidth = 4;
		constraintsHitList.gridheight = 1;
		constraintsHitList.fill = GridBagConstraints.BOTH;
		constraintsHitList.anchor = GridBagConstraints.CENTER;
		constraintsHitList.weightx = 1.0;
		constraintsHitList.weighty = 1.0;
		constraintsHitList.insets = new Insets(5, 5, 5, 5);
		gridbag.setConstraints(HitList, constraintsHitList);
		c.add(HitList);
	
		GridBagConstraints constraintsLabel1 = new GridBagConstraints();
		constraintsLabel1.gridwidth = 1;
		constraintsLabel1.gridheight = 1;
		constraintsLabel1.anchor = GridBagConstraints.EAST;
		constraintsLabel1.weightx = 0;
		constraintsLabel1.weighty = 0;
		constraintsLabel1.insets = new Insets(5, 5, 5, 5);
		gridbag.setConstraints(Label1, constraintsLabel1);
		Label1.setBackground(p_colorFrameBackground);
		c.add(Label1);
	
		GridBagConstraints constraintsKeyWords = new GridBagConstraints();
		constraintsKeyWords.gridx = 1;
		constraintsKeyWords.gridy = 0;
		constraintsKeyWords.gridwidth = 1;
		constraintsKeyWords.gridheight = 1;
		constraintsKeyWords.fill = GridBagConstraints.HORIZONTAL;
		constraintsKeyWords.anchor = GridBagConstraints.CENTER;
		constraintsKeyWords.weightx = 0.5;
		constraintsKeyWords.weighty = 0;
		constraintsKeyWords.insets = new Insets(5, 5, 5, 5);
		gridbag.setConstraints(KeyWords, constraintsKeyWords);
		c.add(KeyWords);
	
		GridBagConstraints constraintsSearch = new GridBagConstraints();
		constraintsSearch.gridx = 2;
		constraintsSearch.gridy = 0;
		constraintsSearch.gridwidth = 1;
		constraintsSearch.gridheight = 1;
		constraintsSearch.anchor = GridBagConstraints.CENTER;
		constraintsSearch.weightx = 0;
		constraintsSearch.weighty = 0;
		constraintsSearch.insets = new Insets(5, 5, 5, 5);
		gridbag.setConstraints(Search, constraintsSearch);
		c.add(Search);
	
		GridBagConstraints constraintsHelp = new GridBagConstraints();
		constraintsHelp.gridx = 3;
		constraintsHelp.gridy = 0;
		constraintsHelp.gridwidth = 1;
		constraintsHelp.gridheight = 1;
		constraintsHelp.anchor = GridBagConstraints.EAST;
		constraintsHelp.weightx = 0;
		constraintsHelp.weighty = 0;
		constraintsHelp.insets = new Insets(5, 5, 5, 5);
		gridbag.setConstraints(Help, constraintsHelp);
		c.add(Help);
	
		GridBagConstraints constraintsGo = new GridBagConstraints();
		constraintsGo.gridx = 3;
		// View, Clear, the hit total and the optional checkbox all share the row just below the
		// hit list.
		constraintsGo.gridy = 4 + p_iBookListVerticalLines -1;
		constraintsGo.gridwidth = 1;
		constraintsGo.gridheight = 1;
		constraintsGo.anchor = GridBagConstraints.CENTER;
		constraintsGo.weightx = 0;
		constraintsGo.weighty = 0;
		constraintsGo.insets = new Insets(5, 5, 5, 5);
		gridbag.setConstraints(Go, constraintsGo);
		c.add(Go);
		// The book label and selector only appear when there is more than one book, or in debug
		// mode.
		if ( (p_bInDebugMode == true ) || !p_singleBookOnly ) {
			GridBagConstraints constraintslblBook = new GridBagConstraints();
			constraintslblBook.gridx = 0;
			constraintslblBook.gridy = 1;
			constraintslblBook.gridwidth = 1;
			constraintslblBook.gridheight = 1;
			constraintslblBook.anchor = GridBagConstraints.EAST;
			constraintslblBook.weightx = 0;
			constraintslblBook.weighty = 0;
			
			constraintslblBook.insets = new Insets(5, 5, 5, 5);
			gridbag.setConstraints(lblBook, constraintslblBook);
			c.add(lblBook);
			lblBook.setBackground(p_colorFrameBackground);
			
	
			GridBagConstraints constraintsBooks = new GridBagConstraints();
			constraintsBooks.gridx = 1;
			constraintsBooks.gridy = 1;
			constraintsBooks.gridwidth = 3;
			constraintsBooks.gridheight = p_iBookListVerticalLines;
			constraintsBooks.fill = GridBagConstraints.BOTH;
			constraintsBooks.anchor = GridBagConstraints.WEST;
			constraintsBooks.weightx = 0;
			constraintsBooks.weighty = 0;
			constraintsBooks.insets = new Insets(5, 5, 5, 5);
			
			if ( !p_bUseAwtChoice ) {
				// invisible labels fill the rows spanned by the book list
				for ( int i = 1; i < p_iBookListVerticalLines; i++ ) {
					// One spacer per extra row, rows 2 to p_iBookListVerticalLines, each drawn in
					// the background colour.
					Label lblDummySpacer = new Label(".");
					GridBagConstraints cdummy = new GridBagConstraints();
					cdummy.gridx = 0;
					cdummy.gridy = 1+i;
					cdummy.gridwidth = 1;
					cdummy.gridheight = 1;
					cdummy.fill = GridBagConstraints.NONE;
					cdummy.anchor = GridBagConstraints.WEST;
					cdummy.weightx = 0;
					cdummy.weighty = 0;
					cdummy.insets = new Insets(5, 5, 5, 5);
					gridbag.setConstraints(lblDummySpacer, cdummy);
					c.add(lblDummySpacer);
					lblDummySpacer.setForeground(p_colorFrameBackground);
					lblDummySpacer.setBackground(p_colorFrameBackground);
				}
				gridbag.setConstraints(BooksList, constraintsBooks);
				c.add(BooksList);
			}
			else {
				gridbag.setConstraints(BooksChoice, constraintsBooks);
				c.add(BooksChoice);
			}
		}
	
		BooksChoice.setFont(new Font(p_szFontFace, Font.PLAIN, p_iFontSize));
		
		GridBagConstraints constraintsbtnClear = new GridBagConstraints();
		constraintsbtnClear.gridx = 2;
		constraintsbtnClear.gridy = 4 + p_iBookListVerticalLines -1;
		constraintsbtnClear.gridwidth = 1;
		constraintsbtnClear.gridheight = 1;
		constraintsbtnClear.fill = GridBagConstraints.NONE;
		constraintsbtnClear.anchor = GridBagConstraints.WEST;
		constraintsbtnClear.weightx = 0;
		constraintsbtnClear.weighty = 0; 
		constraintsbtnClear.insets = new Insets(5, 5, 5, 5);
		gridbag.setConstraints(btnClear, constraintsbtnClear);
		c.add(btnClear);
		
		GridBagConstraints constraintstxtHitTotal = new GridBagConstraints();
		constraintstxtHitTotal.gridx = 0;
		constraintstxtHitTotal.gridy = 4 + p_iBookListVerticalLines -1;
		constraintstxtHitTotal.gridwidth = 1;
		constraintstxtHitTotal.gridheight = 1;
		constraintstxtHitTotal.fill = GridBagConstraints.HORIZONTAL;
		constraintstxtHitTotal.anchor = GridBagConstraints.WEST;
		constraintstxtHitTotal.weightx = 0;
		constraintstxtHitTotal.weighty = 0;
		constraintstxtHitTotal.insets = new Insets(5, 5, 5, 5);
		gridbag.setConstraints(txtHitTotal, constraintstxtHitTotal);
		c.add(txtHitTotal);
		
		if ( p_bLetUDecideSINW )
		{	
			GridBagConstraints constraintsSINW = new GridBagConstraints();
			constraintsSINW.gridx = 1;
			constraintsSINW.gridy = 4 + p_iBookListVerticalLines -1;
			constraintsSINW.gridwidth = 1;
			constraintsSINW.gridheight = 1;
			constraintsSINW.fill = GridBagConstraints.HORIZONTAL;
			constraintsSINW.anchor = GridBagConstraints.CENTER;
			constraintsSINW.weightx = 0;
			constraintsSINW.weighty = 0;
			constraintsSINW.insets = new Insets(5, 5, 5, 5);
			gridbag.setConstraints(ckShowInNewWindow, constraintsSINW);
			c.add(ckShowInNewWindow);
		}
	}

	private void ShowEngine() {
		if ( p_bShowAppletInItsOwnWindow && !SearchEngine.isShowing() )
		{
			SearchEngine.show();
			initObjects();
			SearchOpenClose.setLabel(GetTextData(4));
		}
	}
}
