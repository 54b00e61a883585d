import java.applet.AudioClip;
import java.net.URL;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class AppletAudio implements AudioClip {
  Clip clip;
  // Throws when the sound can't be read or no device can play it.
  public AppletAudio(URL url) throws Exception {
    clip = AudioSystem.getClip();
    AudioInputStream in = AudioSystem.getAudioInputStream(url);
    try { clip.open(in); } finally { in.close(); }
  }
  public void play() {
    clip.stop();
    clip.setFramePosition(0);
    clip.start();
  }
  public void loop() {
    clip.loop(Clip.LOOP_CONTINUOUSLY);
  }
  public void stop() {
    clip.stop();
  }
}
