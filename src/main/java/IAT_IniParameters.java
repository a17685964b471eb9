import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads key=value lines from an ini file into a table keyed by the lowercased section header,
 * brackets included, followed by the lowercased key. For example, "[Main]" then "Title = x" is
 * stored under "[main]title".
 */
public class IAT_IniParameters {
   protected Hashtable hash; //list of all parameters read from the ini file

   //constructor
   //open the file
   //read the parameters
   //store parameters internally
   public IAT_IniParameters(File fIni) {
      DataInputStream in = null;
      try {
         // With a load factor of 20, the table rehashes only after 2000 entries in its 100
         // buckets.
         hash = new Hashtable(100, (float)20.0);
         in = new DataInputStream(new FileInputStream(fIni));

         //comments are preceded by the pound (#) symbol;
         //here, we strip off spaces first
         String szLine = in.readLine();
         String szCurrentSectionHeader = new String("");
         while(szLine != null) {
            String szCheckLine = new String(szLine.trim());
            if((szCheckLine.equals("")) || (szCheckLine.startsWith("#"))) { szLine = in.readLine(); continue; }

            //check if the current line is just a section name (e.g. "[string]")
            if (szCheckLine.startsWith("[") && szCheckLine.endsWith("]")) {
               szCurrentSectionHeader = szCheckLine;
            } else {
               //check for a comment
               String szCheckRem = new String(szLine.trim());
               int nLocRemIndicator = szCheckRem.indexOf("#");
               // Only a "#" as the second non-blank character drops the line here; a "#" further
               // on stays part of the key or value.
               if(nLocRemIndicator == 1) { szLine = in.readLine(); continue; }

               // The first "=" splits the line, so a value may itself contain "="; a line starting
               // with "=" has no key and is dropped.
               int nLocKeyEnd = szLine.indexOf("=");
               if(nLocKeyEnd > 0) {
                  //we found the end of the key
                  String szKey = new String(szLine.substring(0, nLocKeyEnd));
                  //make the key comparison case-insensitive
                  szKey = szKey.trim().toLowerCase();
                  // The value is kept untrimmed, including any spaces after "=".
                  String szValue = new String(szLine.substring(nLocKeyEnd + 1));
                  // A repeated key in the same section replaces the earlier value; keys before any
                  // header get an empty section.
                  hash.put(szCurrentSectionHeader.toLowerCase() + szKey, szValue);
               }
            } //end else

            szLine = in.readLine();
         }
      } catch (Exception e) {
         //parameters read so far are kept
      }
      try {
         if(in != null) in.close();
      } catch (Exception e) {}
   }

   //get a parameter value from the parameter file.
   //return the parameter value.  If the parameter is not found, return the szDefault value
   private String getParameter(String paramName, String szDefault) {
      try {
         String szReturnValue = (String)hash.get(paramName.toLowerCase());
         if(szReturnValue == null) return new String(szDefault);
         return szReturnValue;
      } catch (Exception e) {}
      return new String(szDefault);
   }

   public String getParameter(String paramSectionHeaderName, String paramName, String szDefault) {
      return getParameter("[" + paramSectionHeaderName + "]" + paramName, szDefault);
   }

   public String[] getParameters(String paramSectionHeaderName, String paramName) {
      return getParameters("[" + paramSectionHeaderName + "]" + paramName);
   }

   /**
    * Collects name0, name1, ... and stops at the first missing index, so keys a0, a1, a3 give only
    * two values.
    */
   public String[] getParameters(String paramName) {
      Vector vec = new Vector();
      int index = 0;
      String paramStr;

      paramName = paramName.trim().toLowerCase();

      do {
         paramStr = (String)hash.get(paramName + index);
         if (paramStr != null)
            vec.addElement(paramStr);
         index++;
      } while (paramStr != null);

      String[] returnValues = new String[vec.size()];
      vec.copyInto(returnValues);

      return returnValues;
   }
}
