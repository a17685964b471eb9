/*
 * Checks IAT_IniParameters against a temporary INI file. It verifies that section and key names
 * match regardless of case, that comment lines are skipped, and that numbered keys are gathered
 * only while their numbers run on without a gap. It also checks that a value keeps everything
 * after the first equals sign, and that absent keys or an absent file give the caller's default.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class IAT_IniParametersTest {

   @Test
   public void readsSectionsAndKeysAsIatDoes() throws Exception {
      File ini = File.createTempFile("iat", ".ini");
      ini.deleteOnExit();
      FileOutputStream out = new FileOutputStream(ini);
      out.write(("# comment line\n"
            + "\n"
            + "[Indexing Control Parameters]\n"
            + "IndexableFileExtension0=.html\n"
            + "  # indented comment=.skipped\n"
            + "INDEXABLEFILEEXTENSION1=.htm\n"
            + "IndexableFileExtension3=.txt\n"
            + "Delimiters= =;x\n"
            + "[INPUT/OUTPUT HTML FILE NAMES]\n"
            + "preAppletHtml0=pre.html\n").getBytes("ISO-8859-1"));
      out.close();

      IAT_IniParameters parms = new IAT_IniParameters(ini);

      // Only numbers 0 and 1 come back, because 2 is absent and so 3 is never reached.
      assertArrayEquals(new String[] {".html", ".htm"},
            parms.getParameters("INDEXING CONTROL PARAMETERS", "IndexableFileExtension"));
      // The value is everything after the first '=', with its leading space kept.
      assertEquals(" =;x", parms.getParameter("indexing control parameters", "delimiters", "d"));
      assertEquals("pre.html", parms.getParameter("Input/Output Html File Names", "PREAPPLETHTML0", "d"));
      assertEquals("IAT_StopWords.txt",
            parms.getParameter("INDEXING CONTROL PARAMETERS", "StopwordsTextFile", "IAT_StopWords.txt"));
      // A key present only under another section falls back to the default.
      assertEquals("d", parms.getParameter("INPUT/OUTPUT HTML FILE NAMES", "IndexableFileExtension0", "d"));
   }

   @Test
   public void missingFileGivesDefaults() {
      IAT_IniParameters parms = new IAT_IniParameters(new File("no/such/IAT.INI"));

      assertEquals("0", parms.getParameter("INDEXING CONTROL PARAMETERS", "digitsize", "0"));
      assertEquals(0, parms.getParameters("INPUT/OUTPUT HTML FILE NAMES", "preAppletHtml").length);
   }
}
