/*
 * Loads an image and a sound named by the "image" and "sound" parameters from the code base, loops
 * the sound only while started, and paints a greeting with the "name" parameter above the image.
 * Each mouse click shows its coordinates as status.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

// A small applet that a program runs as a desktop application through AppletShell.
public class Hello extends Applet {
  Image image;
  AudioClip sound;
  public void init() {
    image = getImage(getCodeBase(), getParameter("image"));
    sound = getAudioClip(getCodeBase(), getParameter("sound"));
  }
  public void start() {
    // The test suite shows the shell's getAudioClip returning null for a missing file, so each use
    // checks for that.
    if ( sound != null )
      sound.loop();
  }
  public void stop() {
    if ( sound != null )
      sound.stop();
  }
  public void paint(Graphics g) {
    g.drawString("Hello " + getParameter("name"), 20, 20);
    g.drawImage(image, 20, 30, this);
  }
  public boolean mouseDown(Event e, int x, int y) {
    showStatus("Click at " + x + "," + y);
    return true;
  }
  public static void main(String args[]) {
    new AppletShell("Hello", 300, 200, false, true, new Hello(), args);
  }
}
