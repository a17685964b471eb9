/*
 * Queries the indexes from a single both-steps IAT run through idksmeng directly. The test sets
 * its folder, volume and language fields, calls FindWords, then reads its hit and name lists.
 * Expected rows come from hits, which builds them from the whole-shelf file list so they follow
 * that list's order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Searches the indexes that IAT's step 2 wrote with the engine stand-in. */
public class idksmengTest {
   /**
    * Each constant is a title and a file-name ending, split at "=" by hits.
    */
   private static final String INDEX = "Animal Book=/index.html", BIRDS = "Birds=/birds.html", TREES = "Trees=/trees.htm";

   @BeforeClass
   public static void index() throws Exception {
      Shelf.indexed();
   }

   /** The hit list rows, each hit as "title=name". */
   static List<String> find(String volume, String query, int langIndex) throws Exception {
      idksmeng engine = new idksmeng();
      // Volume files are looked up under the tool folder's URL.
      engine.topLevelDir = Shelf.TOOL.toURI().toURL();
      engine.volumeName = volume;
      engine.langIndex = langIndex;
      engine.FindWords(query);
      List<String> rows = new ArrayList<String>();
      for (int i = 0; i < engine.hitList.getItemCount(); i++) {
         // Only the first hitTotal rows are hits and get "=name"; when hitTotal is 0, as for "No
         // records found", the rows are message lines.
         rows.add(engine.hitList.getItem(i) + (i < engine.hitTotal ? "=" + engine.nameList.getItem(i) : ""));
      }
      // Names exist only for hits, so their count must equal hitTotal.
      assertEquals(engine.hitTotal, engine.nameList.getItemCount());
      return rows;
   }

   private static List<String> find(String query) throws Exception {
      return find("search_all_books", query, 0);
   }

   /** The hits "title=name" of the shelf's files that end as given, in the whole shelf's list order. */
   static List<String> hits(String... files) throws Exception {
      List<String> rows = new ArrayList<String>();
      // Walks the list lines in order, so rows keep the shelf's record order; a line matching
      // several endings gives one row for each.
      for (String name : Shelf.read("search_all_books.fl").split("\n")) {
         for (String file : files) {
            String[] titleAndEnd = file.split("=");
            if (name.endsWith(titleAndEnd[1])) rows.add(titleAndEnd[0] + "=" + name);
         }
      }
      return rows;
   }

   @Test
   public void stepTwoIndexesTheShelfAndEachBookWithFiles() {
      for (String volume : new String[] {"search_all_books", "animals", "plants"}) {
         for (String ext : new String[] {".toc", ".hsh", ".dct", ".ndx"}) {
            assertTrue(volume + ext, new File(Shelf.TOOL, volume + ext).length() > 0);
         }
      }
      // The empty book gets no index files; instead its empty list is reported in the log.
      assertFalse(new File(Shelf.TOOL, "empty.toc").exists());
      assertTrue(Shelf.log, Shelf.log.contains("The file list (.fl) file for  empty is empty.  No index will be created."));
   }

   @Test
   public void wordInTwoBooksComesBackInRecordOrder() throws Exception {
      assertEquals(hits(INDEX, TREES), find("dog"));
      // Within one book, names come back as written in that book's list, relative to the tool
      // folder.
      assertEquals(Arrays.asList("Animal Book=../animals/index.html", "Birds=../animals/sub/birds.html"),
            find("animals", "cat", 0));
   }

   @Test
   public void booleanOperators() throws Exception {
      // "and", "|", "!" and "NOT" are tested, and a plain space between words is expected to act
      // as "and".
      assertEquals(hits(INDEX), find("cat and dog"));
      assertEquals(hits(INDEX, BIRDS, TREES), find("cat | oak"));
      assertEquals(hits(BIRDS), find("cat ! dog"));
      assertEquals(hits(TREES), find("dog NOT cat"));
      assertEquals(hits(INDEX), find("cat dog"));
   }

   @Test
   public void wildcardAfterTheThirdCharacter() throws Exception {
      // "comp*" matches computer in Trees and computers in Birds; "comp*s" matches only computers.
      assertEquals(hits(BIRDS, TREES), find("comp*"));
      assertEquals(hits(BIRDS), find("comp*s"));
      // "co*" in the second word still breaks the three-character rule for the whole query.
      assertEquals(Arrays.asList("All wildcard characters must", "be after the 3rd character."), find("cat co*"));
   }

   @Test
   public void shortWordMissingFromTheIndexFindsNothing() throws Exception {
      // A three-letter word absent from the dictionary finds nothing.
      assertEquals(Arrays.asList("No records found"), find("cab"));
   }

   @Test
   public void messages() throws Exception {
      assertEquals(Arrays.asList("No records found"), find("giraffe"));
      assertEquals(Arrays.asList("File errors!"), find("empty", "cat", 0));
      // langIndex 100 gives the Spanish messages.
      assertEquals(Arrays.asList("No existe registro"), find("search_all_books", "giraffe", 100));
      assertEquals(Arrays.asList("\u00a1Errores de archivo!"), find("nosuch", "cat", 100));
      assertEquals(Arrays.asList("Todos los caracteres \"comodines\"", "deben estar despu\u00e9s del 3er car\u00e1cter."),
            find("search_all_books", "c*", 100));
   }

   @Test
   public void stopWordsAndMarkupAreNotIndexed() throws Exception {
      assertEquals(Arrays.asList("No records found"), find("the"));
      // zebra appears only in an alt attribute and img only as a tag name; markup is dropped
      // before words are taken, so neither is found.
      assertEquals(Arrays.asList("No records found"), find("zebra"));
      assertEquals(Arrays.asList("No records found"), find("img"));
   }
}
