/*
 * JUnit tests that run AppletShell around the recording applet Rec and check parameters,
 * resources, status, window events, resizing and named streams. shell() builds each shell and
 * stores the new applet in the static app, so tests read app afterwards. settle() waits until the
 * window and its events have been processed. One test launches this class's main in a child JVM,
 * which closes the window, to see destroy run and the process exit.
 */
import static org.junit.Assert.*;
import java.applet.Applet;
import java.awt.*;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.URL;
import java.util.*;
import javax.imageio.ImageIO;
import javax.sound.sampled.*;
import org.junit.Test;

public class AppletShellTest {
  // Records which of its methods ran, and the "name" parameter as init() saw it.
  public static class Rec extends Applet {
    String log = "", seen;
    public void init() { log += "init "; seen = getParameter("name"); }
    public void start() { log += "start "; }
    public void stop() { log += "stop "; }
    /**
     * This writes to standard output because the closing test reads the child process's output to
     * prove destroy ran.
     */
    public void destroy() { System.out.print("destroyed"); }
  }
  static Rec app;

  static AppletShell shell(boolean pause, String[] parms) {
    app = new Rec();
    return new AppletShell("T", 300, 200, false, pause, app, parms);
  }

  /**
   * sync flushes pending toolkit work, and the sleep lets the window show. The empty invokeAndWait
   * returns only after every event queued before it has been handled.
   */
  static void settle() throws Exception {
    Toolkit.getDefaultToolkit().sync();
    Thread.sleep(300);
    EventQueue.invokeAndWait(() -> {});
  }

  @Test public void runsAppletInWindow() throws Exception {
    // Parameters come as alternating name and value entries, so this pair gives name=World.
    AppletShell s = shell(false, new String[] {"name", "World"});
    settle();
    assertTrue(s.isShowing());
    assertEquals("T", s.getTitle());
    assertEquals(new Dimension(300, 200), app.size());
    assertEquals("init start ", app.log);
    assertEquals("World", app.seen);
    assertSame(app, app.getAppletContext().getApplets().nextElement());
  }

  @Test public void parameters() throws Exception {
    // The file holds properties text, so "target/p" yields a=1, while a missing file or no source
    // leaves the parameter null.
    java.nio.file.Files.write(new File("target/p").toPath(), "a=1".getBytes());
    Properties p = new Properties();
    p.put("a", "2");
    assertEquals("1", new AppletShell("T", 9, 9, false, false, new Rec(), "target/p").getParameter("a"));
    assertEquals("2", new AppletShell("T", 9, 9, false, false, new Rec(), p).getParameter("a"));
    assertNull(new AppletShell("T", 9, 9, false, false, new Rec(), "target/none").getParameter("a"));
    assertNull(new AppletShell("T", 9, 9, false, false, new Rec()).getParameter("a"));
    assertEquals("3", shell(false, new String[] {"a", "3"}).getParameter("a"));
    assertNull(app.getParameter("b"));
    // An odd-length array fails because its last name has no value after it.
    try {
      shell(false, new String[] {"a"});
      fail();
    } catch (ArrayIndexOutOfBoundsException e) {}
  }

  @Test public void codeBaseAndImages() throws Exception {
    shell(false, new String[0]);
    // The code base is the working directory with a trailing slash. The document base is that URL
    // followed by ".".
    assertEquals(new File("").getAbsolutePath() + "/", app.getCodeBase().getPath());
    assertEquals(app.getCodeBase() + ".", app.getDocumentBase().toString());
    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File("target/pic.png"));
    Image i = app.getImage(app.getCodeBase(), "target/pic.png");
    MediaTracker t = new MediaTracker(app);
    t.addImage(i, 0);
    // The image may load asynchronously, so the test waits for it before reading its 40 by 30
    // size.
    t.waitForAll();
    assertEquals(40, i.getWidth(null));
    assertEquals(30, i.getHeight(null));
  }

  @Test public void soundClips() throws Exception {
    shell(false, new String[0]);
    // That is 8000 one-byte frames per second, so 800 frames last 0.1 s. The clip still running
    // after 1 s shows it loops.
    AudioFormat f = new AudioFormat(8000, 8, 1, true, false);
    AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[800]), f, 800), AudioFileFormat.Type.WAVE, new File("target/beep.wav"));
    AppletAudio c = (AppletAudio) app.getAudioClip(app.getCodeBase(), "target/beep.wav");
    c.loop();
    Thread.sleep(1000);
    assertTrue(c.clip.isRunning());
    c.stop();
    assertFalse(c.clip.isRunning());
    // A missing file yields null here rather than the exception AppletAudio's constructor throws.
    assertNull(app.getAudioClip(app.getCodeBase(), "target/none.wav"));
  }

  @Test public void statusAndDocuments() throws Exception {
    AppletShell s = shell(false, new String[0]);
    app.showStatus("busy");
    assertEquals("busy", s.getTitle());
    app.showStatus("");
    assertEquals("T", s.getTitle());
    PrintStream out = System.out;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    System.setOut(new PrintStream(b));
    s.showDocument(new URL("http://x/"));
    s.showDocument(new URL("http://x/"), "f");
    System.setOut(out);
    // Each document's URL is printed, with the frame target appended after "#".
    assertEquals("Show Document: http://x/\nShow Document: http://x/#f\n", b.toString());
  }

  @Test public void pauseFollowsWindow() throws Exception {
    for (int pause = 0; pause < 2; pause++) {
      AppletShell s = shell(pause == 1, new String[0]);
      settle();
      app.log = "";
      for (int id : new int[] {WindowEvent.WINDOW_ICONIFIED, WindowEvent.WINDOW_DEICONIFIED, WindowEvent.WINDOW_DEACTIVATED, WindowEvent.WINDOW_ACTIVATED})
        s.dispatchEvent(new WindowEvent(s, id));
      // The applet is stopped and started only when the pause flag is true. The log is cleared
      // after settling so that init and start are left out.
      assertEquals(pause == 1 ? "stop start stop start " : "", app.log);
    }
  }

  @Test(timeout = 60000) public void closingDestroysAndExits() throws Exception {
    // The timeout ends the test if the child process never exits.
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "AppletShellTest").start();
    assertEquals("destroyed", new String(p.getInputStream().readAllBytes()));
    assertEquals(0, p.waitFor());
  }

  public static void main(String[] args) {
    AppletShell s = shell(false, args);
    s.dispatchEvent(new WindowEvent(s, WindowEvent.WINDOW_CLOSING));
  }

  @Test public void appletResizeRefitsWindow() throws Exception {
    AppletShell s = shell(false, new String[0]);
    // The window should grow to the applet's new size plus its insets. After the reshape to a new
    // position and size, it should keep its earlier bounds.
    app.resize(400, 300);
    settle();
    s.validate();
    Insets i = s.insets();
    assertEquals(new Dimension(400 + i.left + i.right, 300 + i.top + i.bottom), s.size());
    assertEquals(new Dimension(400, 300), app.size());
    Rectangle r = s.bounds();
    s.reshape(r.x + 20, r.y + 20, 500, 500);
    settle();
    assertEquals(r, s.bounds());
  }

  @Test public void namedStreams() throws Exception {
    AppletShell s = shell(false, new String[0]);
    InputStream a = new ByteArrayInputStream(new byte[0]), b = new ByteArrayInputStream(new byte[0]);
    s.setStream("a", a);
    s.setStream("b", b);
    assertSame(a, s.getStream("a"));
    assertSame(b, s.getStream("b"));
    // Setting a null stream removes its key, so only "b" remains.
    s.setStream("a", null);
    Iterator k = s.getStreamKeys();
    assertEquals("b", k.next());
    assertFalse(k.hasNext());
  }
}
