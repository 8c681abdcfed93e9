import java.io.File;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

/**
 * Plays WAV clips without waiting for them to end.
 */
class Sound
{
  // A clip that can't be played (a missing file, no sound device) is skipped: the callers run on
  // threads that must go on to clear wait.
  public static void play (String path)
  {
    try
    {
      Clip clip = AudioSystem.getClip();
      // Closing the clip when it stops frees its line, since nothing else holds the clip to close
      // it.
      clip.addLineListener (e -> {
        if (e.getType() == LineEvent.Type.STOP)
        {
          clip.close();
        }
      });
      clip.open (AudioSystem.getAudioInputStream (new File (path)));
      clip.start();
    }
    catch (Exception e)
    {
    }
  }
}
