import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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

  static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException
  {
    long end = System.currentTimeMillis() + 30000;
    while (!condition.getAsBoolean())
    {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(20);
    }
  }

  /** Starts in mode 7, turns the sound off, plays and waits for the exercise to be shown. */
  NewFrame play(int user) throws Exception
  {
    start(user);
    click(f.circle2Label);
    click(f.playb);
    waitFor(() -> !f.wait);
    return f;
  }

  /** Puts the addition n1 + n2 in place of the one drawn. */
  void exercise(int n1, int n2) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      f.number1ofOp = n1;
      f.number2ofOp = n2;
      f.theAnswer = n1 + n2;
      f.theoperation = 1;
      f.thesira = f.sirainfile[n1 / 10][n2 / 10][1];
    });
  }

  /** Clicks a writing box, then the digit button. */
  void write(Component box, int digit) throws Exception
  {
    click(box);
    click(f.button2[digit]);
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

  @Test
  public void writeModeChecksABoxWhileTheOtherIsSelectedButBlank() throws Exception
  {
    play(2);
    exercise(40, 10);
    click(f.towriteb);
    click(f.num2lastLabel);
    write(f.num1lastLabel, 4);
    assertEquals("4  tens", f.textnum1lastLabel.getText());
    assertSame(f.lastnumGIcon, f.num1lastLabel.getIcon());
    write(f.num1lastLabel, 3);
    assertSame(f.lastnumRIcon, f.num1lastLabel.getIcon());

    click(f.num1lastLabel);
    write(f.num2lastLabel, 1);
    assertSame(f.lastnumGIcon, f.num2lastLabel.getIcon());
    write(f.num2lastLabel, 2);
    assertSame(f.lastnumRIcon, f.num2lastLabel.getIcon());
  }
}
