import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.WindowEvent;

/**
 * Standalone window styled from the applet's parameters; layout and event handling are left to the
 * applet.
 */
class SearchAppletDlg extends Frame {
   SearchApplet applet;

   public SearchAppletDlg(SearchApplet app) {
      applet = app;
      GridBagLayout gridbag = new GridBagLayout();
      this.setLayout(gridbag);
      this.setTitle(applet.p_szAppletWindowTitle);
      this.setForeground(Color.black);
      this.setBackground(Color.black);
      this.setBackground(applet.p_colorFrameBackground);
      this.setFont(new java.awt.Font(applet.p_szFontFace, applet.p_iFontStyle, applet.p_iFontSize));
      this.resize(applet.p_iContainerWidth.intValue(), applet.p_iContainerHeight.intValue());
      this.setResizable(applet.p_Resizable);
      applet.makeWindow(this, gridbag);
   } //end public SearchAppletDlg(SearchApplet app)

   /**
    * Width is held at no less than 350 on both resize paths, including the resize made by the
    * constructor.
    */
   public void reshape(int x, int y, int width, int height) {
      if(width < 350) width = 350;
      super.reshape(x, y, width, height);
   }

   public void resize(int width, int height) {
      if(width < 350) width = 350;
      super.resize(width, height);
   }

   public boolean action(Event evt, Object what) {
      return applet.action(evt, what);
   }

   public boolean handleEvent(Event evt) {
      return applet.handleEvent(evt);
   }

   /**
    * Once the query field has had the focus, the toolkit's input method listens to this window and
    * closing it no longer reaches handleEvent as WINDOW_DESTROY; it is passed on here.
    */
   protected void processWindowEvent(WindowEvent e) {
      super.processWindowEvent(e);
      if (e.getID() == WindowEvent.WINDOW_CLOSING) postEvent(new Event(this, Event.WINDOW_DESTROY, null));
   }

} //end class SearchAppletDlg
