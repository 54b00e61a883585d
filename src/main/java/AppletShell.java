/*
 * Runs an applet inside a standalone AWT window by acting as both its stub and its context. Each
 * constructor builds the parameters from a properties file, a Properties object, a flat name/value
 * array or nothing. It then calls init, which sizes the frame so the applet area matches the
 * request, installs itself as stub, and calls the applet's init, then show and start. When pausing
 * is on, window events stop and restart the applet; closing destroys it and exits. xSize, ySize
 * and normal are shared with appletResize and componentResized to hold a non-resizable window at
 * its accepted bounds.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

public class AppletShell extends Frame implements AppletStub, AppletContext {
  boolean pause, resize;
  boolean maxed = false;
  Applet app;
  int xSize, ySize;
  Rectangle normal;
  String Title;
  Properties props;
  Hashtable streams = new Hashtable();
  /**
   * The stub is set before app.init so that getParameter and getAppletContext work during init,
   * and show comes before start.
   */
  private void init(String title, int x, int y,boolean resize, boolean pause, Applet app, Properties props) {
    this.Title = title;
    this.app = app;
    this.pause = pause;
    this.resize = resize;
		xSize = x; ySize = y;

    setLayout(new BorderLayout());
    add("Center",app);
    pack();
    Dimension d = app.size();
    Dimension d2 = size();
    // The border is the packed frame minus the applet: with a 420x330 frame around a 400x300
    // applet, a request of 640x480 gives a 660x510 frame.
    resize(d2.width-d.width+x, d2.height-d.height+y);
    Rectangle r = bounds();
    // From here on, xSize and ySize hold the outer frame size, not the applet size.
    xSize = r.width; ySize = r.height;
    setResizable(resize);
    normal = bounds();

    this.props = props;

    app.setStub(this);
    app.init();
    // Activation has no old-style event, so it is taken from the toolkit.
    getToolkit().addAWTEventListener(new AWTEventListener() {
      public void eventDispatched(AWTEvent e) {
        // The toolkit listener sees events from every window, so only this frame's events are
        // passed on.
        if (e.getSource() == AppletShell.this) {
          if (e.getID() == WindowEvent.WINDOW_ACTIVATED)
            windowActivated(null);
          if (e.getID() == WindowEvent.WINDOW_DEACTIVATED)
            windowDeactivated(null);
        }
      }
    }, AWTEvent.WINDOW_EVENT_MASK);
    show();
    app.start();
  }

  public boolean handleEvent(Event e) {
    if (e.target == this) {
      if (e.id == Event.WINDOW_DESTROY)
        windowClosing(e);
      if (e.id == Event.WINDOW_ICONIFY)
        windowIconified(e);
      if (e.id == Event.WINDOW_DEICONIFY)
        windowDeiconified(e);
      if (e.id == Event.WINDOW_MOVED)
	componentResized(e);
    }
    // Returning false lets the event go on to default processing.
    return false;
  }
  public void componentResized(Event e) {
    // When resizing is disabled, snap back to the last accepted bounds
    if ( !resize ) {
      Rectangle d = bounds();
      // Bounds of the accepted size, as after a plain move, become the new normal bounds; any
      // other size is put back.
      if (d.height == ySize && d.width == xSize)
	normal = d;
      else
	reshape(normal.x, normal.y, normal.width, normal.height);
    }
  }
  public void windowClosing(Event e) {
    app.destroy();
    System.exit(0);
  }
  public void windowActivated(Event e) {
    if ( pause )
      app.start();
  }
  public void windowDeactivated(Event e) {
    if ( pause )
      app.stop();
  }

  public void windowDeiconified(Event e) {
    if ( pause )
      app.start();
  }
  public void windowIconified(Event e) {
    if ( pause )
      app.stop();
  }
  public void appletResize(int width, int height) {
    Insets i = insets();
    // The border is the frame's insets, as the applet may already have its new size;
    // normal is updated too so the snap-back keeps the new size.
    xSize = i.left + i.right + width;
    ySize = i.top + i.bottom + height;
    normal.width = xSize; normal.height = ySize;
    resize(xSize,ySize);
  }
  public AppletContext getAppletContext() { return this; }
  public URL getCodeBase() {
    try {
      String s = System.getProperty("user.dir") +
	System.getProperty("file.separator");
      // On Windows, a working directory such as C:\work becomes file:C:/work/; any failure gives
      // null.
      return new URL("file:" +  s.replace('\\', '/'));
    } catch ( Exception exc ) {
      return null;
    }
  }
  public URL getDocumentBase() {
    try {
      String s = System.getProperty("user.dir") +
	System.getProperty("file.separator");
      // The trailing dot names the directory itself.
      return new URL("file:" +  s.replace('\\', '/') + ".");
    } catch ( Exception exc ) {
      return null;
    }
  }
  public String getParameter(String name) {
    // Names with no entry give null.
    return (String)props.get(name);
  }
  public boolean isActive() { return true; }
  public void setStream(String key, InputStream stream) {
    // A null stream removes the key.
    if ( stream == null )
      streams.remove(key);
    else
      streams.put(key, stream);
  }
  public InputStream getStream(String key) { return (InputStream)streams.get(key); }
  public Iterator getStreamKeys() { return streams.keySet().iterator(); }

  /**
   * No applet is found by name; getApplets below lists only the hosted one.
   */
  public Applet getApplet(String name) { return null; }
  public Enumeration getApplets() {
    Vector v = new Vector();
    v.addElement(app);
    return v.elements();
  }
  public AudioClip getAudioClip(URL url) {
    try {
      // Any failure building the clip gives null instead of throwing.
      return new AppletAudio(url);
    } catch ( Exception e ) {
      return null;
    }
  }
  public Image getImage(URL url) {
    // Only the path part of the URL is used, read as a local file name.
    return getToolkit().getImage(url.getFile());
  }
  public void showDocument(URL url) {
    System.out.println("Show Document: "+url);
  }
  public void showDocument(URL url, String target) {
    System.out.println("Show Document: "+url+"#"+target);
  }
  public void showStatus(String status) {
    // An empty status restores the original title, and the title is set only when it changes;
    // status must not be null.
    if ( status.equals("") )
      status = Title;
    if ( !getTitle().equals(status) )
      setTitle(status);
  }
  public AppletShell(String title, int x, int y, boolean resize,
		     boolean pause, Applet app, String props) {
    super(title);
    Properties p = new Properties();
    try {
      FileInputStream in = new FileInputStream(props);
      // A missing or unreadable file is ignored, leaving the parameters empty.
      try { p.load(in); } finally { in.close(); }
    } catch ( Exception e ) {}
    init(title, x, y, resize, pause, app, p);
  }
  public AppletShell(String title, int x, int y, boolean resize,
		     boolean pause, Applet app) {
    super(title);
    init(title, x, y, resize, pause, app, new Properties());
  }
  public AppletShell(String title, int x, int y, boolean resize,
		     boolean pause, Applet app, Properties p) {
    super(title);
    init(title, x, y, resize, pause, app, p);
  }
  public AppletShell(String title, int x, int y, boolean resize,
		     boolean pause, Applet app, String parms[]) {
    super(title);
    Properties p = new Properties();
    for ( int i = 0; i < parms.length; i+=2) {
      // The array holds name and value pairs, names at even indexes and values at the next odd
      // index.
      p.put(parms[i],parms[i+1]);
    }
    init(title, x, y, resize, pause, app, p);
  }

}
