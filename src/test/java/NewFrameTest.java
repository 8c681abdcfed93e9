/*
 * Starts the exercise window inside the test JVM, as the loader would in mode 7, and drives it as
 * a user would. Clicks run on the event thread through invokeAndWait, and waitFor polls until the
 * window's spoken or animated steps have cleared its wait flag. Each test uses a user number of
 * its own, so each writes its own history file, Files/IData1a/history<usr>.txt, which the @After
 * step deletes together with the window. Helpers build a 90-line "tries,successes" history, put a
 * chosen addition in place of the drawn one, and write a digit into a box; assertions read
 * NewFrame's fields, icons, texts and panel sizes directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
    // f is still null when a test fails before start has run.
    if (f != null)
    {
      f.dispose();
    }
    new File("Files/IData1a/history" + usr + ".txt").delete();
    // Deleting a folder only succeeds when it is empty, so a folder holding other files is left in
    // place.
    new File("Files/IData1a").delete();
  }

  NewFrame start(int user)
  {
    usr = user;
    // Sets, in this JVM and before main runs, the same properties the loader passes with -D.
    System.setProperty("fromwhereLoader", "7");
    System.setProperty("usr", Integer.toString(user));
    Iprostheto_afero1a.main(new String[0]);
    // getFrames also returns windows disposed by earlier tests; only a displayable one is the new
    // window, and the last such frame is kept.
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
    // invokeAndWait returns only after the click's handlers have run on the event thread, so the
    // next assertion sees their effect. doClick(0) skips the default pressed time.
    SwingUtilities.invokeAndWait(() -> {
      if (c instanceof AbstractButton)
      {
        ((AbstractButton) c).doClick(0);
      }
      else
      {
        // Labels aren't buttons, so a single MOUSE_CLICKED at (1,1) is dispatched straight to
        // their listeners.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
      }
    });
  }

  static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException
  {
    // A 30-second deadline turns a hang into a "timed out" failure.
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
    waitForAnswerButtons();
    return f;
  }

  /** Waits until wait is clear and buttonsenabled has taken its last step. */
  void waitForAnswerButtons() throws InterruptedException
  {
    // Polls the window's fields from the test thread until the wait flag is clear and the tenth
    // answer button's text has turned blue.
    waitFor(() -> !f.wait && f.textbuttonLabel[10].getForeground() == Color.blue);
  }

  /** Puts the addition n1 + n2 in place of the one drawn. */
  void exercise(int n1, int n2) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      f.number1ofOp = n1;
      f.number2ofOp = n2;
      f.theAnswer = n1 + n2;
      f.theoperation = 1;
      // Looks up the history row from the tens of each term, with 1 for addition: 40 + 10 gives
      // sirainfile[4][1][1]. The counts then go to the row of the addition that is shown.
      f.thesira = f.sirainfile[n1 / 10][n2 / 10][1];
    });
  }

  /** Clicks a writing box, then the digit button. */
  void write(Component box, int digit) throws Exception
  {
    click(box);
    click(f.button2[digit]);
  }

  Path historyFile()
  {
    return Paths.get("Files/IData1a/history" + usr + ".txt");
  }

  List<String> history() throws Exception
  {
    return Files.readAllLines(historyFile());
  }

  /** Writes a history of 90 "0,0" lines but for the given "index", "tries,successes" pairs. */
  void writeHistory(Object... indexAndCounts) throws Exception
  {
    // Indexes are 1-based: index 7 replaces the seventh line, list position 6.
    List<String> lines = new ArrayList<>(Collections.nCopies(90, "0,0"));
    for (int i = 0; i < indexAndCounts.length; i += 2)
    {
      lines.set((Integer) indexAndCounts[i] - 1, (String) indexAndCounts[i + 1]);
    }
    // The folder may not exist yet when the window has not written a history.
    Files.createDirectories(historyFile().getParent());
    Files.write(historyFile(), lines);
  }

  static String tens(int n)
  {
    // Matches the label text, with two spaces: tens(1) is "1  ten" and tens(4) is "4  tens".
    return n + (n == 1 ? "  ten" : "  tens");
  }

  static boolean onScreen(Component c)
  {
    // A control counts as shown only when it is showing, has a non-negative x and has a nonzero
    // size. A control moved to a negative x, or sized to zero, counts as hidden.
    return c.isShowing() && c.getX() >= 0 && c.getWidth() > 0 && c.getHeight() > 0;
  }

  @Test
  public void modeSevenOpensTheChoiceScreen()
  {
    start(9001);
    for (Component c : new Component[] {f.playb, f.exitb, f.circle1Label, f.circle2Label,
                                        f.historyb, f.newhistoryb, f.lineofTittleLabel[1], f.lineofTittleLabel[2]})
    {
      assertTrue(onScreen(c));
    }
    assertTrue(f.lineofTittleLabel[1].getText().startsWith("ADDITION OF MULTIPLES OF 10"));
    // The home and teacher buttons belong to the exercise screen, not the choice screen.
    assertTrue(!onScreen(f.homeb) && !onScreen(f.teacherb));
  }

  @Test
  public void writeModeChecksABoxWhileTheOtherIsSelectedButBlank() throws Exception
  {
    play(9002);
    exercise(40, 10);
    click(f.towriteb);
    click(f.num2lastLabel);
    // With 40 + 10, 4 in the first box is right and 3 is wrong. The second box is selected but
    // blank, and it must not change how the first box is checked.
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

  @Test
  public void soundCirclesSwitchTheSpokenSteps() throws Exception
  {
    start(9003);
    click(f.circle2Label);
    assertFalse(f.withsound);
    assertSame(f.circledotIcon, f.circle2Label.getIcon());
    click(f.circle1Label);
    assertTrue(f.withsound);
    assertSame(f.circledotIcon, f.circle1Label.getIcon());
  }

  @Test
  public void playShowsAnAdditionAndTheAnswerButtons() throws Exception
  {
    play(9004);
    assertEquals(1, f.theoperation);
    assertEquals(f.number1ofOp + f.number2ofOp, f.theAnswer);
    assertTrue(f.theAnswer <= 100 && f.number1ofOp % 10 == 0 && f.number2ofOp % 10 == 0);
    assertEquals(Integer.toString(f.number1ofOp), f.textnum1OfAddLabel.getText());
    assertEquals(Integer.toString(f.number2ofOp), f.textnum2OfAddLabel.getText());
    for (int j = 1; j < 11; j++)
    {
      assertEquals(Integer.toString(10 * j), f.textbuttonLabel[j].getText());
      assertTrue(onScreen(f.buttonLabel[j]) && f.buttonLabel[j].isEnabled());
    }
  }

  @Test
  public void answersAreMarkedAndCounted() throws Exception
  {
    play(9005);
    // For an answer of 70, right is 7 and the wrong button is 7 % 10 + 1 = 8. For 100, right is 10
    // and the wrong button is 1. Either way the wrong button differs from the right one.
    int sira = f.thesira, right = f.theAnswer / 10;
    click(f.buttonLabel[right % 10 + 1]);
    click(f.buttonLabel[right % 10 + 1]);
    assertSame(f.answerRIcon, f.answerOfAddLabel.getIcon());
    // One try and no success, stored on the line for this addition's row.
    assertEquals("1,0", history().get(sira - 1));

    waitForAnswerButtons();
    click(f.buttonLabel[right]);
    click(f.buttonLabel[right]);
    assertSame(f.answerGIcon, f.answerOfAddLabel.getIcon());
    assertEquals(90, history().size());
    // The history stays 90 lines, and the right answer adds one try and one success.
    assertEquals("2,1", history().get(sira - 1));
    waitFor(() -> f.homeb.isEnabled());
    assertTrue(f.playb.isEnabled());
    // Once answered, the answer label and answer buttons leave the screen, while home and play
    // become usable again.
    assertFalse(onScreen(f.answerOfAddLabel) || onScreen(f.buttonLabel[1]));
  }

  @Test
  public void teacherShowsTheTensAndARightAnswerAfterHelpIsNotCounted() throws Exception
  {
    play(9006);
    int n1 = f.number1ofOp / 10, n2 = f.number2ofOp / 10, sira = f.thesira;
    click(f.teacherb);
    waitFor(() -> !f.wait);
    for (int i = 1; i < 11; i++)
    {
      // One ten is shown for each ten of the sum: 30 + 50 shows tenLabel[1] through [8].
      assertEquals(i <= n1 + n2, onScreen(f.tenLabel[i]));
    }
    assertEquals(tens(n1), f.textnum1lastLabel.getText());
    assertEquals(tens(n2), f.textnum2lastLabel.getText());
    assertEquals(tens(n1 + n2), f.textlastanswerOfAddLabel.getText());

    click(f.buttonLabel[n1 + n2]);
    assertSame(f.answerGIcon, f.answerOfAddLabel.getIcon());
    // An answer given after the teacher's help leaves the counts at zero.
    assertEquals("0,0", history().get(sira - 1));
  }

  @Test
  public void writeModeShowsTheRowAndWritesTens() throws Exception
  {
    play(9013);
    click(f.towriteb);
    for (Component c : new Component[] {f.num1lastLabel, f.num2lastLabel, f.lastanswerOfAddLabel})
    {
      assertTrue(onScreen(c));
    }
    for (int j = 1; j < 11; j++)
    {
      assertTrue(onScreen(f.button2[j]));
    }
    int n1 = f.number1ofOp / 10, answer = f.theAnswer / 10;
    write(f.num1lastLabel, n1);
    assertEquals(tens(n1), f.textnum1lastLabel.getText());
    assertSame(f.lastnumGIcon, f.num1lastLabel.getIcon());
    write(f.lastanswerOfAddLabel, answer - 1);
    assertEquals(tens(answer - 1), f.textlastanswerOfAddLabel.getText());
    assertSame(f.lastnumRIcon, f.lastanswerOfAddLabel.getIcon());
    write(f.lastanswerOfAddLabel, answer);
    assertSame(f.lastnumGIcon, f.lastanswerOfAddLabel.getIcon());
  }

  @Test
  public void writeModeTakesEitherOrderButNotOneTermTwice() throws Exception
  {
    play(9014);
    // With 40 + 10, writing 1 first is accepted, so only 4 is right in the other box. With 30 +
    // 30, 3 is right in both boxes.
    exercise(40, 10);
    click(f.towriteb);
    write(f.num1lastLabel, 1);
    assertSame(f.lastnumGIcon, f.num1lastLabel.getIcon());
    write(f.num2lastLabel, 1);
    assertSame(f.lastnumRIcon, f.num2lastLabel.getIcon());
    write(f.num2lastLabel, 4);
    assertSame(f.lastnumGIcon, f.num2lastLabel.getIcon());

    exercise(30, 30);
    write(f.num1lastLabel, 3);
    assertSame(f.lastnumGIcon, f.num1lastLabel.getIcon());
    write(f.num2lastLabel, 3);
    assertSame(f.lastnumGIcon, f.num2lastLabel.getIcon());
    write(f.num2lastLabel, 4);
    assertSame(f.lastnumRIcon, f.num2lastLabel.getIcon());
  }

  @Test
  public void instructionsLockTheControlsWhileTheyPlay() throws Exception
  {
    play(9007);
    assertFalse(f.instructions3b.isEnabled());
    click(f.instructions1b);
    assertTrue(f.wait);
    // A click during the instructions does nothing, so the answer label stays empty.
    click(f.buttonLabel[f.theAnswer / 10]);
    assertEquals("", f.textanswerOfAddLabel.getText());
    waitForAnswerButtons();
    assertTrue(f.teacherb.isEnabled() && f.instructions1b.isEnabled());
    assertFalse(f.instructions3b.isEnabled());
    click(f.towriteb);
    // The third instruction is enabled only in write mode.
    assertTrue(f.instructions3b.isEnabled());
  }

  @Test
  public void homeReturnsToTheChoiceScreenOnceAnswered() throws Exception
  {
    play(9008);
    // Home has no effect while the addition is still unanswered.
    click(f.homeb);
    assertFalse(onScreen(f.historyb));
    click(f.buttonLabel[f.theAnswer / 10]);
    waitFor(() -> f.homeb.isEnabled());
    click(f.homeb);
    assertTrue(onScreen(f.historyb) && onScreen(f.newhistoryb) && onScreen(f.lineofTittleLabel[1]));
  }

  @Test
  public void historyListsARangeWithItsCountsAndBars() throws Exception
  {
    start(9009);
    // The rows for 10 + 70 and 20 + 60, both in the range "80", which is the third range.
    int failed = f.sirainfile[1][7][1], perfect = f.sirainfile[2][6][1];
    writeHistory(failed, "3,2", perfect, "4,4");
    click(f.historyb);
    String[] ranges = {"20-50", "60-70", "80", "90", "100"};
    for (int i = 1; i < 6; i++)
    {
      assertTrue(onScreen(f.texttotalchoiceLabel[1][i]));
      assertEquals(ranges[i - 1], f.texttotalchoiceLabel[1][i].getText());
    }
    click(f.texttotalchoiceLabel[1][3]);
    int rows = 0;
    for (int i = 1; i < 91; i++)
    {
      if (onScreen(f.numbersLabel[i]))
      {
        rows++;
        String[] terms = f.numbersLabel[i].getText().split(" \\+ ");
        assertEquals(80, Integer.parseInt(terms[0]) + Integer.parseInt(terms[1]));
        assertEquals(i == failed ? "2 / 3 " : i == perfect ? "4 / 4 " : "0 / 0 ", f.numsuccessLabel[i].getText());
      }
    }
    // Seven additions make 80: 10 + 70 through 70 + 10.
    assertEquals(7, rows);
    // Red marks a row with failed tries and yellow marks a row where every try succeeded.
    assertEquals(Color.red, f.triesPanel[failed].getBackground());
    // The success bar is the tries bar scaled by successes over tries and truncated: a width of
    // 200 gives (int)(200 * 2/3) = 133.
    assertEquals((int) (f.triesPanel[failed].getWidth() * (2f / 3f)), f.successPanel[failed].getWidth());
    assertEquals(Color.yellow, f.triesPanel[perfect].getBackground());
    assertEquals(f.triesPanel[perfect].getWidth(), f.successPanel[perfect].getWidth());
  }

  @Test
  public void clearHistoryZeroesEveryCount() throws Exception
  {
    start(9010);
    writeHistory(7, "3,2", 90, "1,0");
    click(f.newhistoryb);
    click(f.historyb);
    click(f.texttotalchoiceLabel[1][3]);
    assertEquals("0 / 0 ", f.numsuccessLabel[7].getText());
    assertEquals(Collections.nCopies(90, "0,0"), history());
  }

  @Test
  public void historyFileSkipsBlankLinesKeepsPlacesAndIsRebuiltWhenMissingOrEmpty() throws Exception
  {
    start(9011);
    Files.createDirectories(historyFile().getParent());
    // The blank line is skipped, so "2" is the second row and is read as zero tries, and "3,2" is
    // the third row.
    Files.write(historyFile(), "1,1\n\n2\n3,2\n".getBytes());
    f.readhistory();
    assertEquals(1, f.tries[1]);
    assertEquals(0, f.tries[2]);
    assertEquals(3, f.tries[3]);
    assertEquals(2, f.successes[3]);

    Files.write(historyFile(), new byte[0]);
    f.readhistory();
    // An empty file and a missing file are both rewritten as 90 zero lines.
    assertEquals(Collections.nCopies(90, "0,0"), history());
    Files.delete(historyFile());
    f.readhistory();
    assertEquals(Collections.nCopies(90, "0,0"), history());
  }

  @Test
  public void drawHoldsAdditionsOnlyNeverRepeatsAndFavoursTheUnanswered() throws Exception
  {
    start(9012);
    // Row 1 has 10 tries and 10 successes, while row 2 has none.
    writeHistory(1, "10,10");
    int[] drawn = new int[91];
    int previous = 0;
    for (int n = 0; n < 3000; n++)
    {
      f.thenumbersToAdd();
      // Draws stay within rows 1 to 45, the addition rows, and no row is drawn twice in a row.
      assertTrue(f.thesira >= 1 && f.thesira <= 45);
      assertEquals(f.number1ofOp + f.number2ofOp, f.theAnswer);
      assertTrue(f.theoperation == 1 && f.theAnswer <= 100);
      assertNotEquals(previous, f.thesira);
      previous = f.thesira;
      drawn[f.thesira]++;
    }
    // Over 3000 draws, the unanswered row 2 must come up more than three times as often as the
    // mastered row 1.
    assertTrue(drawn[1] + " against " + drawn[2], drawn[2] > 3 * drawn[1]);
  }
}
