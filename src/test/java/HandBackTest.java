import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The ways control goes back to the loader, each in a JVM of its own, since each ends its JVM.
 */
public class HandBackTest
{
  /**
   * The line EnLoader prints; %s is the mode, and the rest are the values run always passes.
   */
  static final String HANDED = "EnLoader stand-in: lvl=1 case=2 page=3 choice=4 fromwhereLoader=%s usr=906";

  @After
  public void removeHistory()
  {
    new File("Files/IData1a/history906.txt").delete();
    // The folder goes second, and only when nothing else is left in it.
    new File("Files/IData1a").delete();
  }

  /** Runs mainClass with the six launch values and returns what it and the loader printed. */
  static String run(String fromwhereLoader, String mainClass, String... args) throws Exception
  {
    String java = System.getProperty("java.home") + "/bin/java";
    // An empty string is passed when no argument is given, so the main class always gets one.
    String[] command = {java, "-Dlvl=1", "-Dcase=2", "-Dpage=3", "-Dchoice=4",
      "-DfromwhereLoader=" + fromwhereLoader, "-Dusr=906", "-cp", System.getProperty("java.class.path"),
      mainClass, args.length > 0 ? args[0] : ""};
    // A file, not a pipe: the loader is the child's own child and may print after the child has
    // ended, when Java no longer reads the child's pipe.
    File out = File.createTempFile("handback", ".txt");
    Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
    // A child still running after a minute is killed, so the test fails instead of hanging.
    boolean ended = p.waitFor(60, TimeUnit.SECONDS);
    if (!ended)
    {
      p.destroyForcibly();
    }
    assertTrue(mainClass + " " + String.join(" ", args) + " did not end", ended);
    String printed = "", handed = String.format(HANDED, fromwhereLoader);
    // Reading goes on for up to 30 seconds until the loader's line appears.
    long end = System.currentTimeMillis() + 30000;
    while (!printed.contains(handed) && System.currentTimeMillis() < end)
    {
      Thread.sleep(20);
      printed = Files.readString(out.toPath());
    }
    out.delete();
    return printed;
  }

  @Test
  public void anotherModeHandsBackAtOnce() throws Exception
  {
    String out = run("0", "Iprostheto_afero1a");
    assertTrue(out, out.contains(String.format(HANDED, "0")));
  }

  @Test
  public void exitAndClosingOnEitherScreenHandBackTheStartValues() throws Exception
  {
    for (String way : new String[] {"exit", "close", "play-close"})
    {
      String out = run("7", "HandBackTest", way);
      assertTrue(way + ": " + out, out.contains(String.format(HANDED, "7")));
    }
  }

  /** Starts the program in mode 7, then leaves it the way args[0] names. */
  public static void main(String[] args) throws Exception
  {
    Iprostheto_afero1a.main(args);
    // In this fresh JVM the program's window is the only frame.
    NewFrame f = (NewFrame) Frame.getFrames()[0];
    SwingUtilities.invokeAndWait(() -> {
      if (args[0].equals("exit"))
      {
        f.exitb.doClick();
        return;
      }
      if (args[0].equals("play-close"))
      {
        f.playb.doClick();
      }
      // After play, closing is tried on the exercise screen; otherwise on the choice screen.
      f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
    });
  }
}
