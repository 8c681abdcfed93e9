import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The jobs of the exercise's window, started as the loader starts it (mode 7), driven as a user
 * drives it.
 */
public class NewFrameTest
{
  NewFrame f;
  int usr;

  @After
  public void closeAndRemoveHistory()
  {
    if (f != null)
    {
      f.dispose();
    }
    new File("Files/IData1a/history" + usr + ".txt").delete();
    new File("Files/IData1a").delete();
  }

  NewFrame start(int user)
  {
    usr = user;
    System.setProperty("fromwhereLoader", "7");
    System.setProperty("usr", Integer.toString(user));
    Iprostheto_afero1a.main(new String[0]);
    for (Frame frame : Frame.getFrames())
    {
      if (frame.isDisplayable())
      {
        f = (NewFrame) frame;
      }
    }
    return f;
  }

  static void click(Component c) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      if (c instanceof AbstractButton)
      {
        ((AbstractButton) c).doClick(0);
      }
      else
      {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
      }
    });
  }

  static boolean onScreen(Component c)
  {
    return c.isShowing() && c.getX() >= 0 && c.getWidth() > 0 && c.getHeight() > 0;
  }

  @Test
  public void modeSevenOpensTheChoiceScreen()
  {
    start(1);
    for (Component c : new Component[] {f.playb, f.exitb, f.circle1Label, f.circle2Label,
                                        f.historyb, f.newhistoryb, f.lineofTittleLabel[1], f.lineofTittleLabel[2]})
    {
      assertTrue(onScreen(c));
    }
    assertTrue(f.lineofTittleLabel[1].getText().startsWith("ADDITION OF MULTIPLES OF 10"));
    assertTrue(!onScreen(f.homeb) && !onScreen(f.teacherb));
  }
}
