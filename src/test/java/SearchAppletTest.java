/*
 * Exercises SearchApplet inside a plain Frame, against the shelf that both IAT steps indexed once
 * for the class. start reads the PARAM tags of search0.html, overrides some of them by name, and
 * hands them to the applet through dynamic-proxy AppletStub and AppletContext objects. The context
 * only records showDocument calls into shown. Tests then type queries, click buttons and dispatch
 * item and key events directly, and check the hit list, the hit total and the documents shown.
 * After each test, the hit list's window and the page frame are disposed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** SearchApplet on the page and the indexes that IAT wrote, hosted as a browser's plug-in did. */
public class SearchAppletTest {
   /**
    * Each showDocument call, recorded as its URL plus a space and the target when a target is
    * given.
    */
   private final List<String> shown = new ArrayList<String>();
   /**
    * Keyed in lower case because getParameter lowers the requested name, so lookups ignore case.
    */
   private final Map<String, String> parms = new HashMap<String, String>();
   /**
    * Host frame; addNotify gives it a native peer without showing it.
    */
   private final Frame page = new Frame();
   private SearchApplet applet;

   @BeforeClass
   public static void index() throws Exception {
      // The indexed shelf is built at most once per JVM by Shelf.indexed and shared with
      // idksmengTest.
      Shelf.indexed();
   }

   @After
   public void close() {
      ((Window) applet.HitList.getParent()).dispose();
      page.dispose();
   }

   /** Starts the applet with the PARAMs of the page IAT wrote, changed by name-value pairs. */
   private void start(String... options) throws Exception {
      // [^\"]* keeps each match inside one quoted value; a later PARAM with the same name
      // overwrites an earlier one.
      Matcher m = Pattern.compile("<PARAM name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(Shelf.read("search0.html"));
      while (m.find()) parms.put(m.group(1).toLowerCase(), m.group(2));
      // Options are read in pairs, name then value; for example, ("UseAwtChoice", "y") sets
      // useawtchoice to y, replacing the page's value.
      for (int i = 0; i < options.length; i += 2) parms.put(options[i].toLowerCase(), options[i + 1]);
      // The document base is the page file's URL, so relative links resolve against the tool
      // folder.
      final URL base = new File(Shelf.TOOL, "search0.html").toURI().toURL();
      final AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {AppletContext.class}, (proxy, method, args) -> {
               if (method.getName().equals("showDocument")) shown.add(args[0] + (args.length > 1 ? " " + args[1] : ""));
               return null;
            });
      AppletStub stub = (AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {AppletStub.class}, (proxy, method, args) -> {
               switch (method.getName()) {
                  // A name absent from the map returns null, as a missing PARAM does.
                  case "getParameter": return parms.get(((String) args[0]).toLowerCase());
                  case "getDocumentBase": return base;
                  case "getAppletContext": return context;
                  case "isActive": return true;
                  // Every other method, getCodeBase and showStatus included, returns null.
                  default: return null;
               }
            });
      applet = new SearchApplet();
      page.add(applet);
      // The frame gets its peer before init runs, without ever being shown.
      page.addNotify();
      // The stub must be set before init, because getParameter and getDocumentBase go through it.
      applet.setStub(stub);
      applet.init();
      applet.start();
   }

   private void search(String query) {
      applet.KeyWords.setText(query);
      // dispatchEvent delivers the action at once on this thread, so the hit list is filled when
      // search returns.
      Shelf.click(applet.Search);
   }

   private void selectBook(String title) {
      // Every item with a matching title is selected; in a multiple-selection list, earlier
      // selections stay.
      for (int i = 0; i < applet.BooksList.getItemCount(); i++) {
         if (applet.BooksList.getItem(i).equals(title)) applet.BooksList.select(i);
      }
   }

   private void selectHit(int row) {
      applet.HitList.select(row);
      // A programmatic select fires no ItemEvent, so one is dispatched to run the applet's
      // selection handling.
      applet.HitList.dispatchEvent(new ItemEvent(applet.HitList, ItemEvent.ITEM_STATE_CHANGED, row, ItemEvent.SELECTED));
   }

   private static void pressEnter(Component c) {
      // A KEY_RELEASED Enter event, the kind of event this test sends to trigger an action.
      c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
   }

   private static String url(String file) {
      // The books sit beside the tool folder, so expected URLs are built from its parent's URI.
      return Shelf.TOOL.getParentFile().toURI() + file;
   }

   @Test
   public void searchCleansAndTranslatesTheQuery() throws Exception {
      // Uses a Choice for the books and numbered hit rows, such as "1.   Animal Book".
      start("UseAwtChoice", "y", "HitListLineNumbers", "y");

      search("And THE \"cat\" + + dog or");

      // Expected to drop the stop words, the trailing "or" and the quotes, and to collapse the
      // doubled "+".
      assertEquals("cat + dog", applet.KeyWords.getText());
      assertEquals(Arrays.asList("1.   Animal Book"), Arrays.asList(applet.HitList.getItems()));
      assertEquals("Hit Total: 1", applet.txtHitTotal.getText());

      applet.KeyWords.setText("birds oak -dog");
      // Pressing Enter in the query field is expected to search as well.
      pressEnter(applet.KeyWords);

      assertEquals(Arrays.asList("1.   Birds"), Arrays.asList(applet.HitList.getItems()));
   }

   @Test
   public void listModeSearchesEachChosenBook() throws Exception {
      start();
      selectBook("plants");
      selectBook("Animal Book");

      search("dog");

      // One expected row per chosen book, as "book: title", in selection order.
      List<String> rows = new ArrayList<String>();
      for (int i : applet.BooksList.getSelectedIndexes()) {
         rows.add(applet.BooksList.getItem(i).equals("plants") ? "plants: Trees" : "Animal Book: Animal Book");
      }
      assertEquals(rows, Arrays.asList(applet.HitList.getItems()));
      assertEquals("Hit Total: 2", applet.txtHitTotal.getText());

      // With index 0 chosen, the results are expected to match the whole-shelf index, in its
      // record order and without book prefixes.
      applet.BooksList.select(0);
      search("dog");

      assertEquals(1, applet.BooksList.getSelectedIndexes().length);
      List<String> titles = new ArrayList<String>();
      for (String hit : idksmengTest.hits("Animal Book=/index.html", "Trees=/trees.htm")) titles.add(hit.split("=")[0]);
      assertEquals(titles, Arrays.asList(applet.HitList.getItems()));
   }

   @Test
   public void singleSelectionListWithNoBookChosenSearchesTheFirst() throws Exception {
      // With single selection and no book chosen, index 0 is expected to be selected and searched;
      // only Trees contains oak.
      start("AllowMultipleSelectionsInBookList", "n");

      search("oak");

      assertEquals(0, applet.BooksList.getSelectedIndex());
      assertEquals(Arrays.asList("Trees"), Arrays.asList(applet.HitList.getItems()));
   }

   @Test
   public void viewShowsTheChosenHit() throws Exception {
      // The first view goes to frame main; the checkbox then switches to _blank for four more
      // views: Go, Enter, an action event and a direct DisplayDocument call.
      start("ShowDocumentsInNewWindow", "n", "TargetWindowOrFrameName", "main");
      search("oak");
      selectHit(0);

      Shelf.click(applet.Go);
      applet.ckShowInNewWindow.setState(true);
      // setState fires no ItemEvent, so one is dispatched for the applet to read the new state.
      applet.ckShowInNewWindow.dispatchEvent(new ItemEvent(applet.ckShowInNewWindow, ItemEvent.ITEM_STATE_CHANGED,
            applet.ckShowInNewWindow.getLabel(), ItemEvent.SELECTED));
      Shelf.click(applet.Go);
      pressEnter(applet.HitList);
      applet.HitList.dispatchEvent(new ActionEvent(applet.HitList, ActionEvent.ACTION_PERFORMED, applet.HitList.getItem(0)));
      applet.DisplayDocument();

      String trees = url("plants/trees.htm");
      assertEquals(Arrays.asList(trees + " main", trees + " _blank", trees + " _blank", trees + " _blank", trees + " _blank"), shown);
   }

   @Test
   public void helpClearAndStopWords() throws Exception {
      start();

      Shelf.click(applet.Help);
      // Help opens the help page in the tool folder in a new window.
      assertEquals(Arrays.asList(url("iat/SearchAppletHelp.html") + " _blank"), shown);

      search("cat");
      selectHit(0);
      // Go is enabled only once a hit is chosen; Clear empties the list and disables Go again.
      assertTrue(applet.Go.isEnabled());
      Shelf.click(applet.btnClear);
      assertEquals(0, applet.HitList.getItemCount());
      assertFalse(applet.Go.isEnabled());

      search("the");
      // A query made only of stop words is cleared and finds nothing.
      assertEquals("", applet.KeyWords.getText());
      assertEquals(0, applet.HitList.getItemCount());
   }

   @Test
   public void messages() throws Exception {
      start();

      search("giraffe");
      assertEquals(Arrays.asList("No records found"), Arrays.asList(applet.HitList.getItems()));
      assertEquals("No records found.", applet.txtHitTotal.getText());

      search("ca*");
      // In "ca*" the wildcard falls within the first three characters.
      assertEquals(Arrays.asList("All wildcard characters must", "be after the 3rd character."), Arrays.asList(applet.HitList.getItems()));

      // Leaving only the empty book selected, which has no index files, is expected to give the
      // file error.
      applet.BooksList.deselect(0);
      selectBook("empty");
      search("cat");
      assertEquals(Arrays.asList("File errors!"), Arrays.asList(applet.HitList.getItems()));
   }

   @Test
   public void showHideButtonTogglesTheSearchWindow() throws Exception {
      start();
      Window window = (Window) applet.HitList.getParent();
      // The applet's first component is taken as the show/hide button.
      Button toggle = (Button) applet.getComponent(0);
      assertTrue(window.isShowing());

      Shelf.click(toggle);
      assertFalse(window.isShowing());
      assertEquals("Search...", toggle.getLabel());

      Shelf.click(toggle);
      assertTrue(window.isShowing());
      assertEquals("Hide Search Window", toggle.getLabel());

      // closed after the input method has joined the window, as it does once the query had the focus
      window.addWindowListener(new WindowAdapter() {});
      // Closing is expected to hide the window, not end anything, and to reset the label to
      // "Search...".
      window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
      assertFalse(window.isShowing());
      assertEquals("Search...", toggle.getLabel());
   }
}
