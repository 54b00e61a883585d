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
    public void destroy() { System.out.print("destroyed"); }
  }
  static Rec app;

  static AppletShell shell(boolean pause, String[] parms) {
    app = new Rec();
    return new AppletShell("T", 300, 200, false, pause, app, parms);
  }

  @Test public void codeBaseAndImages() throws Exception {
    shell(false, new String[0]);
    assertEquals(new File("").getAbsolutePath() + "/", app.getCodeBase().getPath());
    assertEquals(app.getCodeBase() + ".", app.getDocumentBase().toString());
    ImageIO.write(new BufferedImage(40, 30, 1), "png", new File("target/pic.png"));
    Image i = app.getImage(app.getCodeBase(), "target/pic.png");
    MediaTracker t = new MediaTracker(app);
    t.addImage(i, 0);
    t.waitForAll();
    assertEquals(40, i.getWidth(null));
    assertEquals(30, i.getHeight(null));
  }
}
