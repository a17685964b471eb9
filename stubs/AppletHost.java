/*
 * Stand-in for the applet host, a browser's Java plug-in. Given a page that IAT wrote
 * (searchN.html), it makes the applet that the page's first APPLET tag names, from the class path,
 * hands it the tag's PARAMs (names compared without regard to case, as browsers do), the page's
 * URL as document base and its folder as code base, shows it in a window of the tag's size and
 * calls init and start. showDocument and showStatus print what they were asked to show; the rest
 * of the context returns nothing. Closing the window ends the host.
 *
 *    java -cp target/classes stubs/AppletHost.java shelf/iat/search0.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
   private final URL page;
   private final Map<String, String> parms = new HashMap<>();

   AppletHost(URL page) {
      this.page = page;
   }

   public static void main(String[] args) throws Exception {
      File file = new File(args[0]);
      String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
      Matcher tag = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
      if (!tag.find()) throw new IllegalArgumentException("no APPLET tag in " + file);
      AppletHost host = new AppletHost(file.toURI().toURL());
      Matcher param = Pattern.compile("<param\\b[^>]*>", Pattern.CASE_INSENSITIVE).matcher(tag.group(2));
      while (param.find()) {
         host.parms.put(attribute(param.group(), "name", "").toLowerCase(), attribute(param.group(), "value", ""));
      }

      String code = attribute(tag.group(1), "code", "").replaceAll("\\.class$", "");
      Applet applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
      Frame frame = new Frame(file.getName());
      frame.add(applet);
      applet.setStub(host);
      frame.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            applet.stop();
            applet.destroy();
            System.exit(0);
         }
      });
      frame.addNotify();
      applet.init();
      applet.start();
      frame.setSize(Integer.parseInt(attribute(tag.group(1), "width", "300")) + frame.getInsets().left + frame.getInsets().right,
            Integer.parseInt(attribute(tag.group(1), "height", "200")) + frame.getInsets().top + frame.getInsets().bottom);
      frame.setVisible(true);
   }

   /** The value of the named attribute in a tag, quoted or not. */
   static String attribute(String tag, String name, String missing) {
      Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", Pattern.CASE_INSENSITIVE).matcher(tag);
      if (!m.find()) return missing;
      return m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
   }

   public boolean isActive() {
      return true;
   }

   public URL getDocumentBase() {
      return page;
   }

   public URL getCodeBase() {
      try {
         return new URL(page, ".");
      } catch (Exception e) {
         return page;
      }
   }

   public String getParameter(String name) {
      return parms.get(name.toLowerCase());
   }

   public AppletContext getAppletContext() {
      return this;
   }

   public void appletResize(int width, int height) {
   }

   public void showDocument(URL url) {
      System.out.println("showDocument " + url);
   }

   public void showDocument(URL url, String target) {
      System.out.println("showDocument " + url + " " + target);
   }

   public void showStatus(String status) {
      System.out.println("showStatus " + status);
   }

   public AudioClip getAudioClip(URL url) {
      return null;
   }

   public Image getImage(URL url) {
      return null;
   }

   public Applet getApplet(String name) {
      return null;
   }

   public Enumeration<Applet> getApplets() {
      return null;
   }

   public void setStream(String key, InputStream stream) {
   }

   public InputStream getStream(String key) {
      return null;
   }

   public Iterator<String> getStreamKeys() {
      return null;
   }
}
