/*
 * Reads applet parameters through SearchApplet.getParameter, logging each lookup with dm and
 * returning the given default when the parameter is missing or the lookup throws. Numbered lists
 * are read as name0, name1 and so on, up to the first missing index.
 */
import java.util.Vector;

public class SearchAppletParameters {
   protected SearchApplet applet;

   //constructor
   public SearchAppletParameters(SearchApplet applet) {
      this.applet = applet;
   }

   //get a parameter value from the applet.
   //return the parameter value.  If the parameter is not found, return the szDefault value
   public String getParameter(String paramName, String szDefault) {
      applet.dm("getParameter paramName(" + paramName + ") szDefault(" + szDefault + ")");
      try {
         String szReturnValue = applet.getParameter(paramName);
         if(szReturnValue == null) {
            applet.dm("return szDefault(" + szDefault + ")");
            return szDefault;
         }
         applet.dm("return szReturnValue(" + szReturnValue + ")");
         return szReturnValue;
      } catch (Exception e) {
         applet.dm("return szDefault(" + szDefault + ")");
         return szDefault;
      }
   }

   public String[] getParameters(String paramName) {
      return getParameters(applet, paramName);
   }

   public static String[] getParameters(SearchApplet applet, String paramName) {
      Vector vec = new Vector();
      int index = 0;
      String paramStr;

      applet.dm("getParameters paramName(" + paramName + ")");

      // Indices must run without gaps from 0. With name0 and name2 set but name1 absent, only
      // name0's value is returned, and with name0 absent the array is empty.
      do {
         paramStr = applet.getParameter(paramName + index);
         if (paramStr != null)
            vec.addElement(paramStr);
         index++;
      } while (paramStr != null);

      String[] returnValues = new String[vec.size()];
      vec.copyInto(returnValues);

      return returnValues;
   }
}
