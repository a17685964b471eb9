/*
 * Drives IAT end to end against a test shelf that is laid anew before each test. Each test starts
 * IAT through Shelf.run, or through its constructor and init, and then checks its widgets and the
 * files it wrote in the tool folder. Every window a test opens goes into windows and is disposed
 * after that test. Two tests start a separate JVM with the nested StepOne or Close class as main.
 * This lets them observe exit codes, unreadable folders and window closing without ending the test
 * JVM.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class IATTest {
   /**
    * Path of the java launcher of the running runtime, so child processes run on the same JRE as
    * the tests.
    */
   private static final String JAVA = new File(System.getProperty("java.home"), "bin/java").toString();
   /**
    * Class path for child JVMs: the compiled main and test classes under the project base, joined
    * with the platform separator, so both IAT and the nested main classes resolve.
    */
   private static final String CLASS_PATH = new File(Shelf.BASE, "target/classes") + File.pathSeparator
         + new File(Shelf.BASE, "target/test-classes");
   /**
    * Every IAT window opened through run or added by a test; close disposes them so windows do not
    * pile up across tests.
    */
   private final List<IAT> windows = new ArrayList<IAT>();

   @Before
   public void makeShelf() throws Exception {
      // Rebuilt before each test, so lists, pages or INI edits written by one test never reach the
      // next.
      Shelf.make();
   }

   @After
   public void close() {
      for (IAT iat : windows) iat.dispose();
   }

   /**
    * Runs IAT with the given steps through Shelf.run and records its window for disposal.
    */
   private IAT run(boolean bStep1, boolean bStep2) {
      IAT iat = Shelf.run(bStep1, bStep2);
      windows.add(iat);
      return iat;
   }

   @Test
   public void startLogsSettingsAndListsBooks() {
      IAT iat = run(false, false);

      // Sorted because only the set of book names is checked, not their order.
      String[] books = iat.lstDirs.getItems();
      Arrays.sort(books);
      assertArrayEquals(new String[] {"animals", "empty", "plants"}, books);
      String log = iat.txtStatus.getText();
      assertTrue(log, log.contains("Indexable file extensions:"));
      assertTrue(log, log.contains("Stopwords file: IAT_StopWords.txt"));
      assertTrue(log, log.contains("preAppletHtml[0]: preApplet.html"));
      // Even with both steps unchecked, Execute ends enabled.
      assertTrue(iat.btnIndex.isEnabled());
   }

   @Test
   public void stepOneWritesListsParameterFilesAndPage() throws Exception {
      run(true, false);

      String[] all = Shelf.read("search_all_books.fl").split("\n");
      assertTrue(all[0], all[0].endsWith("animals/index.html"));
      assertEquals(3, all.length);
      assertEquals("../animals/index.html\n../animals/sub/birds.html\n", Shelf.read("animals.fl"));
      assertEquals("../plants/trees.htm\n", Shelf.read("plants.fl"));
      // A book with no indexable file still gets a list file, written empty.
      assertEquals("", Shelf.read("empty.fl"));

      String idksm = Shelf.read("animals.idksm");
      // The parameter file opens with fixed options and ends by naming the database after the
      // book; the paths between are absolute, so they are matched by regex and compared as
      // canonical files.
      assertTrue(idksm, idksm.startsWith("[Options]\ndelimiters==~;:?.\",! ()+=-*/'<>{}[]#&%$\u0096\ndigitsize=0\n[Paths]\n"));
      assertTrue(idksm, idksm.endsWith("\ndatabase=animals\n"));
      Matcher m = Pattern.compile("filelist=(.*)\nstopwords=(.*)\n").matcher(idksm);
      assertTrue(m.find());
      assertEquals(new File(Shelf.TOOL, "animals.fl").getCanonicalFile(), new File(m.group(1)).getCanonicalFile());
      assertEquals(new File(Shelf.TOOL, "IAT_StopWords.txt").getCanonicalFile(), new File(m.group(2)).getCanonicalFile());

      String page = Shelf.read("search0.html");
      String applet = Shelf.read("theApplet.html");
      // The page is expected to be the pre-applet template, the applet template, StopWord PARAMs
      // numbered from 0, the book PARAMs, then the post-applet template.
      assertTrue(page.startsWith(Shelf.read("preApplet.html") + applet + "<PARAM name=\"StopWord0\" value=\"a\">\n"));
      assertTrue(page.endsWith("\">\n" + Shelf.read("postApplet.html")));
      // With n stop-word lines, StopWord0 to StopWord(n-1) must appear and StopWordn must not; for
      // example, 5 lines give StopWord4 as the last.
      int nStopWords = Shelf.read("IAT_StopWords.txt").split("\n").length;
      assertTrue(page.contains("<PARAM name=\"StopWord" + (nStopWords - 1) + "\""));
      assertFalse(page.contains("<PARAM name=\"StopWord" + nStopWords + "\""));
      List<String> books = new ArrayList<String>();
      // The backreference pairs each booktitleN with the bookindexN of the same digit; animals is
      // expected to take the title of its index page, while the others keep their folder name.
      m = Pattern.compile("<PARAM name=\"booktitle(\\d)\" value=\"(.*)\">\n<PARAM name=\"bookindex\\1\" value=\"(.*)\">\n").matcher(page);
      while (m.find()) books.add(m.group(2) + "=" + m.group(3));
      books.sort(null);
      assertEquals(Arrays.asList("Animal Book=animals", "empty=empty", "plants=plants"), books);

      // A second step-1 run in the same folder is expected to write search1.html, the next number.
      run(true, false);
      assertTrue(new File(Shelf.TOOL, "search1.html").exists());
   }

   @Test
   public void stepOneLeavesOutAFolderThatCannotBeListed() throws Exception {
      // The sub folder of animals is made unreadable for everyone, so birds.html must drop out of
      // the list while the rest of step 1 still completes.
      File sub = new File(Shelf.TOOL, "../animals/sub");
      // The child's output goes here and is shown as the assertion message on a nonzero exit.
      File log = new File(Shelf.TOOL, "../step1.log");
      sub.setReadable(false, false);
      try {
         // root lists any folder, so there the step runs without the rights that allow it
         List<String> command = new ArrayList<String>();
         // If sub.list() still succeeds, the permission bit is being ignored; setpriv then drops
         // the capabilities that bypass file permission checks from the bounding set before Java
         // starts.
         if (sub.list() != null) command.addAll(Arrays.asList("setpriv", "--bounding-set", "-dac_override,-dac_read_search"));
         // -Dbasedir is passed because Shelf.BASE reads it in the child as well.
         command.addAll(Arrays.asList(JAVA, "-cp", CLASS_PATH, "-Dbasedir=" + Shelf.BASE, StepOne.class.getName()));
         // The child runs in the tool folder, since Shelf.TOOL is taken from user.dir.
         Process p = new ProcessBuilder(command).directory(Shelf.TOOL).redirectErrorStream(true).redirectOutput(log).start();

         // A false result after 60 seconds fails the test instead of letting it hang.
         assertTrue(p.waitFor(60, TimeUnit.SECONDS));
         assertEquals(Shelf.read("../step1.log"), 0, p.exitValue());
      } finally {
         // Readability is restored in finally, so the next Shelf.make can walk and delete the
         // folder.
         sub.setReadable(true, false);
      }
      assertEquals("../animals/index.html\n", Shelf.read("animals.fl"));
      assertEquals("../plants/trees.htm\n", Shelf.read("plants.fl"));
      assertTrue(Shelf.read("search0.html").endsWith("\">\n" + Shelf.read("postApplet.html")));
   }

   @Test
   public void unequalTemplateCountsDisableExecute() throws Exception {
      // Appending a second preAppletHtml entry makes the template counts unequal.
      Shelf.write("IAT.INI", Shelf.read("IAT.INI") + "preAppletHtml1=preApplet.html\n");

      // Built and initialised directly rather than through run, because Execute is never pressed;
      // it is still added to windows for disposal.
      IAT iat = new IAT();
      windows.add(iat);
      iat.init();

      assertFalse(iat.btnIndex.isEnabled());
      assertFalse(iat.ckCreateFileLists.isEnabled());
      assertFalse(iat.ckIndexFileLists.isEnabled());
      assertTrue(iat.txtStatus.getText().contains("Execution may not proceed"));
   }

   @Test
   public void noStepChosenWritesNothing() {
      // Only the entry count of the tool folder is compared, so an unchanged total is taken to
      // mean nothing was written.
      String[] before = Shelf.TOOL.list();

      IAT iat = run(false, false);

      assertEquals(before.length, Shelf.TOOL.list().length);
      assertTrue(iat.txtStatus.getText().contains("Nothing to do: no steps were selected."));
   }

   @Test
   public void helpOpensTheManual() throws Exception {
      File browser = new File(Shelf.TOOL.getParentFile(), "browser");
      // A shell script named browser beside the tool folder writes its arguments to
      // browser.opened; Help is expected to launch it with the manual's path.
      Shelf.write("../browser", "#!/bin/sh\necho \"$@\" > \"$0.opened\"\n");
      browser.setExecutable(true);
      IAT iat = run(false, false);

      Shelf.click(iat.btnHelp);

      File opened = new File(browser + ".opened");
      // Polls up to 100 times at 100 ms, about 10 seconds, because the script runs in its own
      // process.
      for (int i = 0; i < 100 && opened.length() == 0; i++) Thread.sleep(100);
      String manual = Shelf.read("../browser.opened").trim();
      assertEquals(new File(Shelf.TOOL, "Manual/index.html").getCanonicalFile(), new File(manual).getCanonicalFile());
   }

   @Test
   public void closingTheWindowEndsIat() throws Exception {
      // Runs twice, once plain and once with an extra window listener added before closing; in
      // both cases the process must exit on its own with status 0.
      for (String listened : new String[] {"", "listened"}) {
         Process p = new ProcessBuilder(JAVA, "-cp", CLASS_PATH, Close.class.getName(), listened).directory(Shelf.TOOL).start();

         boolean bEnded = p.waitFor(60, TimeUnit.SECONDS);
         // Ends a process that is still running before the assertion reports it.
         p.destroyForcibly();
         assertTrue("IAT did not end " + listened, bEnded);
         assertEquals(0, p.exitValue());
      }
   }

   /** Runs step 1 and ends with 0 once Execute is enabled again. */
   public static class StepOne {
      /**
       * The status stays 1 if run throws or Execute is disabled; System.exit in finally ends the
       * JVM even while AWT threads are alive.
       */
      public static void main(String[] args) {
         int status = 1;
         try {
            if (Shelf.run(true, false).btnIndex.isEnabled()) status = 0;
         } finally {
            System.exit(status);
         }
      }
   }

   /**
    * Starts IAT as its users do, then closes its window; with "listened", after a listener has
    * joined the window, as the toolkit's input method does once the log has had the focus.
    */
   public static class Close {
      /**
       * System.exit is never called here, so the JVM ends only if IAT ends it when its window
       * closes; the last frame from getFrames is taken as the one IAT.main opened.
       */
      public static void main(String[] args) {
         IAT.main(new String[0]);
         Frame frame = Frame.getFrames()[Frame.getFrames().length - 1];
         if (args[0].equals("listened")) frame.addWindowListener(new WindowAdapter() {});
         frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
      }
   }
}
