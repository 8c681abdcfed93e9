/*
 * Runs a full-screen drill on adding multiples of ten up to 100. It has a choice screen that lists
 * per-exercise history and a play screen that shows one exercise at a time. The constructor builds
 * every component once on a null layout, scaled from a 1366 by 768 design grid by adjustscreen,
 * findtheposition and findIconsizes; later screens only move components on-screen or off-screen,
 * relabel them or enable them. Play runs screenForPlay and then imagesrun, which picks an exercise
 * weighted by the history file and starts the writeaddition thread; answer clicks reach
 * theMouseListener, which records the result through Dealwritehistoryfile and starts ending or
 * wrongAnswerAction. Event handlers and worker threads share the wait flag: it is set before a
 * worker starts and cleared when the worker finishes, and most handlers ignore input while it is
 * set. The tables also hold 45 subtractions, but only additions are drawn for play, and
 * HistoryData stores one "tries,successes" line per exercise number.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Formatter;
import java.util.Random;
import java.util.Scanner;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

/**
 * The frame keeps all screen, exercise and history state as fields shared by its event handlers
 * and its inner Runnable classes. There is no separate model object, so every worker thread reads
 * and writes these fields directly.
 */
class NewFrame extends JFrame implements ActionListener
{
  public static final String APP_ID = "Iprostheto_afero1a";
  /**
   * Shared reader for the history file. Its readhistoryfile fills the frame's tries and successes
   * arrays in place, while Dealwritehistoryfile and initialiseHistory write through local
   * HistoryData objects of their own.
   */
  public final HistoryData
     history = new HistoryData();
  /**
   * Launch parameters read from system properties in the constructor. They never change and are
   * passed back as they are whenever control returns to the loader.
   */
  private final int
     level,
     case1,
     page,
     choice,
     fromwhereLoader,
     userId;
  /**
   * Relative history file name, for example "IData1a/history7.txt" for user 7. HistoryData puts
   * "Files/" in front before asking DataPaths for the file.
   */
  String
    filenameSt;
  private Formatter output ;
  int
    counter;
  float
    xpixel,
    ypixel;
  int
    fontSize,
    xpos,
    ypos,
    xwidth,
    yheight,
    xIconWidth,
    yIconHeight;

  public void readHistoryFile ()
  {
    history.readhistoryfile();
  }

  public void writeHistoryFile (int m)
  {
    history.writehistoryfile(m);
  }

  /**
   * Per-exercise counters indexed by exercise number 1 to 90, with index 0 unused. They mirror the
   * history file by position: the k-th non-blank line holds tries[k] and successes[k].
   */
  int[]
   tries = new int [90 + 1],
   successes = new int [90 + 1];
  int
   theNum;
  /**
   * Success rate per exercise as filled by thenumbersToAdd. The value 2 marks an exercise never
   * tried, since a real rate is at most 1.
   */
  float[]
   probabilitycorrect = new float [90 + 1];
  /**
   * Weighted draw pool built by thenumbersToAdd, in which each entry is an exercise number. At
   * most 45 exercises times 21 entries, 945 slots, are filled, well inside the 2001 available.
   */
  int[]
    siratochoice = new int [2*1000 + 1];
    
  /**
   * The geometry fields below are pixel values derived from the 1366 by 768 design grid through
   * xpixel and ypixel. The rest hold the current exercise (operands, theAnswer, thesira,
   * theoperation with 1 adding and 2 subtracting), the previous exercise, and the screen mode
   * fromwhere (1 choice screen, 2 play screen).
   */
  int
   previousnum1,
   previousnum2,

  xpinakas,
  ypinakas,
  pinakaswidth,
  pinakasheight,
  xtable1,
  ytable1,
  tablewidth,
  tableheight,
  xtable2,
  ytable2,
  xflowers1,
  yflowers1,
  flowers1width,
  flowers1height,
  xflowers2,
  yflowers2,
  flowers2width,
  flowers2height,
  xteacher,
  yteacher,
  teacherwidth,
  teacherheight,

  xnum1Label,
  xnum2Label,
  xanswerLabel,
  xplusLabel,
  xequalLabel,
  ynumLabel,
  yplusLabel,
  numLabelwidth,
  numLabelheight,
  plusLabelwidth,
  plusLabelheight,

  xadditionPanel,
  yadditionPanel,
  additionPanelwidth,
  additionPanelheight,

  screenW,
  screenH,
  number1ofOp,
  number2ofOp,
  thegivenanswer,
  theAnswer,
  postowrite,
  thesira,
  theoperation,
  thepreviousoperation,
  theinstruction,
  Level,
  fromwhere;

  /**
   * Operand and result tables indexed by exercise number. Exercises 1 to 45 are additions whose
   * sum is at most 100 and 46 to 90 are subtractions, and for subtractions sumofNumbers holds the
   * difference.
   */
  int[]
   num1ofAdd,
   num2ofAdd,
   sumofNumbers;

  /**
   * Reverse lookup from [first tens][second tens][operation] to exercise number. It finds the
   * record to update after an answer and the previous exercise when drawing; combinations outside
   * the tables stay 0.
   */
  int[][][]
   sirainfile;

  /**
   * Height-to-width ratio of the design grid. adjustscreen compares the screen against it to
   * decide which dimension limits the frame.
   */
  float
    ratio;

  // BUTTONS ******************************************************************************************

  JButton
    playb,
    exitb,
    homeb,
    teacherb,
    towriteb,
    instructions1b,
    instructions2b,
    instructions3b,
    historyb,
    newhistoryb,
    button2 [];

 //ICONS *********************************************************

 Icon[]
   IconY,
   Icon2Y,
   Icon2G,
   Icon2R;

  ImageIcon
   blueIcon,
   lightblueIcon,
   speakingIcon,
   notspeakingIcon,
   buttonIcon,
   answersPanelIcon,
   answersbPanelIcon,
   byeIcon,
   playIcon,
   homeIcon,
   instructionsIcon,
   pinakasIcon,
   playerIcon,
   tableIcon,
   flowers1Icon,
   flowers2Icon,
   teacherIcon,
   towriteIcon,
   numbersIcon,
   equalIcon,
   plusIcon,
   minusIcon,
   answerGIcon,
   answerRIcon,
   answerWIcon,
   equalOfHelpIcon,
   plusOfHelpIcon,
   TittleLabelIcon,
   textLabelIcon,
   info2LabelIcon,
   chooseOpLabelIcon,
   infoLabelIcon,
   circleWIcon,
   circledotIcon,
   totalchoiceIcon,
   lastnumWIcon,
   lastnumGIcon,
   lastnumRIcon,
   tenIcon;

  // LABELS ****************************************************************************


  JLabel
   explainLabel,
   info1Label,
   info2Label,
   textinfo2Label,
   pinakasLabel,
   table1Label,
   table2Label,
   flowers1Label,
   flowers2Label,
   TittleLabel,
   lineofTittleLabel[],
   numbersLabel[],
   numsuccessLabel[],
   backImageLabel[][],
   ImageLabel[][],
   numberschoiceLabel[],
   num1OfAddLabel,
   textnum1OfAddLabel,
   plusOfAddLabel,
   num2OfAddLabel,
   textnum2OfAddLabel,
   equalOfAddLabel,
   answerOfAddLabel,
   textanswerOfAddLabel,
   bnum1OfAddLabel,
   bplusOfAddLabel,
   bnum2OfAddLabel,
   bequalOfAddLabel,
   lastanswerOfAddLabel,
   buttonLabel[],
   textbuttonLabel[],
   num1lastLabel,
   textnum1lastLabel,
   num2lastLabel,
   textnum2lastLabel,
   textlastanswerOfAddLabel,
   plus1lastLabel,
   plus2lastLabel,
   equallastLabel,
   chooseOpLabel,
   textchooseOpLabel[],
   hicircle1Label,
   hicircle2Label,
   circle1Label,
   circle2Label,
   speakingLabel,
   notspeakingLabel,
   totalchoiceLabel[],
   texttotalchoiceLabel[][],
   tenLabel[];



  // PANELS *****************************************


  JPanel
   explainPanel,
   historyPanel,
   infoPanel,
   additionPanel,
   numbersPanel[],
   successPanel[],
   triesPanel[],
   numsuccessPanel[],
   backgroundPanel;

  /**
   * Full-size icon labels used as backgrounds. They are added to the frame last so that they paint
   * beneath everything else.
   */
  JLabel
   wallPanelLabel,
   floorPanelLabel,
   answersPanelLabel,
   answersbPanelLabel;

  /**
   * Contents of the answer box (index 0) and the three written boxes (1 first term, 2 second term,
   * 3 result). Each slot is "0" after imagesrun, "" once the box is selected for writing, and the
   * chosen digit as text after a write button.
   */
  String
   stofposition [];

  /**
   * Flags shared between the event thread and the worker threads. wait is the busy lock, and
   * iswrong marks, per slot as in stofposition, a box currently showing the wrong-entry icon.
   */
  boolean
   firsttime,
   hastakenhelp,
   iswrong [],
   withsound,
   wait,
   answerisgiven,
   teacheracted,
   towrite;

  /**
   * Scanner for reading the history file. HistoryData opens it into this outer field and closes
   * and nulls it again.
   */
  Scanner
  input;

  /**
   * Builds every component once and adds it to the frame. Throws NumberFormatException if a launch
   * property is set but is not an integer; an unset property falls back to "0".
   */
  public  NewFrame()
  {


    level =  Integer.parseInt(System.getProperty ("lvl","0"));
    case1 =  Integer.parseInt(System.getProperty ("case","0"));
    page =  Integer.parseInt(System.getProperty ("page","0"));
    choice =  Integer.parseInt(System.getProperty ("choice","0"));
    fromwhereLoader =  Integer.parseInt(System.getProperty ("fromwhereLoader","0"));
    userId =  Integer.parseInt(System.getProperty ("usr","0"));

    // One history file per user id, so each user keeps separate counts.
    filenameSt = "IData1a/history" + Integer.toString(userId) + ".txt";

    // The frame starts on the choice screen.
    fromwhere = 1;
    stofposition = new String  [3+1];
    iswrong = new boolean [3+1];
    // The window is closed only through the listener below, which hands control back to the
    // loader. With fromwhere other than 1 or 2 the close request is ignored and the window stays
    // open.
    setDefaultCloseOperation (DO_NOTHING_ON_CLOSE);
    addWindowListener(
      new WindowAdapter()
      {
        public void windowClosing(WindowEvent e)
        {
          // Both screens leave the same way. Any exception from the launcher is swallowed, so a
          // failed return leaves the frame open.
          switch (fromwhere)
          {
            case 1:
            {
              try
              {
                AppLauncher.returnToEnLoaderAndExit (Iprostheto_afero1a.class,
                level, case1, page, choice, fromwhereLoader, userId);
              }
              catch (Exception je)
              {
              }
              break;
            }
            case 2:
            {
              try
              {
                AppLauncher.returnToEnLoaderAndExit (Iprostheto_afero1a.class,
                level, case1, page, choice, fromwhereLoader, userId);
              }
              catch (Exception je)
              {
              }
            }
          }
        }
      }
    );

      ratio = 0.562225475F;  

    // Must run before any geometry below, because every size is scaled by the xpixel and ypixel it
    // computes.
    adjustscreen();

    // Board picture near the top left: 60,60 in design units, 1250 by 350 in size.
    xpinakas = (int)(xpixel*60);
    ypinakas = (int)(ypixel*60);
    pinakaswidth = (int)(xpixel*1250);
    pinakasheight = (int)(ypixel*350);

    // Teacher button on the left; clearScreenOfplay stacks the write and third instruction buttons
    // 60 and 120 design units below it.
    xteacher = (int)(xpixel*10);
    yteacher = (int)(ypixel*160);
    teacherwidth = (int)(xpixel*50);
    teacherheight = (int)(ypixel*50);


    xtable1 = (int)(xpixel*120);
    ytable1 = (int)(ypixel*450);
    xtable2 = (int)(xpixel*1000);
    ytable2 = (int)(ypixel*450);
    tablewidth = (int)(xpixel*250);
    tableheight = (int)(ypixel*250);

    xflowers1 = (int)(xpixel*165);
    yflowers1 = (int)(ypixel*330);
    flowers1width = (int)(xpixel*150);
    flowers1height = (int)(ypixel*177);

    xflowers2 = (int)(xpixel*1020);
    yflowers2 = (int)(ypixel*330);
    flowers2width = (int)(xpixel*193);
    flowers2height = (int)(ypixel*177);


  // The exercise row is laid out left to right from one anchor, each part offset from the one
  // before, so moving xnum1Label shifts the whole row. With xpixel 1 the parts start at 500, 590,
  // 655, 745 and 815.
  xnum1Label =(int)(xpixel*500);
  xplusLabel = xnum1Label + (int)(xpixel*90);
  xnum2Label = xplusLabel + (int)(xpixel*65);
  xequalLabel = xnum2Label + (int)(xpixel*90);
  xanswerLabel = xequalLabel + (int)(xpixel*70);

  // The operator icons sit 5 design units lower than the number boxes and are smaller: 45 by 38
  // against 70 by 50.
  ynumLabel = (int)(ypixel*113);
  yplusLabel = (int)(ypixel*118);
  numLabelwidth = (int)(xpixel*70);
  numLabelheight = (int)(ypixel*50);
  plusLabelwidth = (int)(xpixel*45);
  plusLabelheight = (int)(ypixel*38);

  // Magenta backing panel for the exercise row, slightly larger than the row itself.
  xadditionPanel = (int)(xpixel*480);
  yadditionPanel = (int)(ypixel*103);
  additionPanelwidth = (int)(xpixel*430);
  additionPanelheight  = (int)(ypixel*70);

  // Sized 91 so exercise numbers can be used directly as indices.
  num1ofAdd = new int [90 + 1];
  num2ofAdd = new int [90 + 1];
  sumofNumbers = new int [90 + 1];

  // Sized 11 by 11 by 3 so tens digits 1 to 10 and operations 1 and 2 index the table directly.
  sirainfile = new int [10 + 1] [10 + 1] [2 + 1];

    // si counts exercise numbers across both loops, so the subtraction loop continues from 46.
    int si =0; 
    // Additions: first tens i from 1 to 9, second tens j while i + j is at most 10, giving 9 + 8 +
    // ... + 1 = 45 exercises. For example, i=1, j=1 becomes exercise 1 (10 + 10 = 20) and i=1, j=9
    // becomes exercise 9 (10 + 90 = 100).
    for (int i = 1; i < 10; i++)
    {
      for (int j = 1; i + j < 11; j++)
      {
        si++;
        sirainfile [i][j][1] = si;
        num1ofAdd [si] = i*10;
        num2ofAdd [si] = j*10;
        sumofNumbers [si] = 10*(i + j);
      }
    }

    // Subtractions: minuend tens i from 2 to 10 and subtrahend tens j below i, so the difference
    // is never 0. That adds 1 + 2 + ... + 9 = 45 exercises, numbered 46 (20 - 10) to 90 (100 -
    // 90).
    for (int i = 2; i < 11; i++)
    {
      for (int j = 1; i - j > 0; j++)
      {
        si++;
        sirainfile [i][j][2] = si;
        num1ofAdd [si] = i*10;
        num2ofAdd [si] = j*10;
        sumofNumbers [si] = 10*(i - j);
      }
    }

    // The frame is shown before its size and null layout are set. With the null layout every
    // component is placed through setBounds, and components are hidden by moving them to negative
    // x or giving them zero size.
    setVisible(true);
    setSize (screenW,screenH); 
    setLayout (null);

    //************* ICONS ******************************* 

    findIconsizes(1400, 800); 

    // findIconsizes sets the shared xIconWidth and yIconHeight, so each icon takes the size set
    // most recently before it. The two background colours are scaled to 1400 by 800 design units,
    // slightly more than the design screen.
    blueIcon = new ImageIcon (new ImageIcon("Files/Pic/blue.gif").getImage()
                        .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH)); 

    lightblueIcon = new ImageIcon (new ImageIcon("Files/Pic/lightblue.gif").getImage()
                        .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH)); 

    pinakasIcon = new ImageIcon (new ImageIcon("Files/Pic/pinakas.gif").getImage()
                          .getScaledInstance (pinakaswidth , pinakasheight, Image.SCALE_SMOOTH));

    teacherIcon = new ImageIcon (new ImageIcon("Files/Pic/teacher2a.gif").getImage()
                          .getScaledInstance (teacherwidth , teacherheight, Image.SCALE_SMOOTH));

    towriteIcon = new ImageIcon (new ImageIcon("Files/Pic/towrite.gif").getImage()
                          .getScaledInstance (teacherwidth , teacherheight, Image.SCALE_SMOOTH));


    tableIcon = new ImageIcon (new ImageIcon("Files/Pic/table.gif").getImage()
                          .getScaledInstance (tablewidth, tableheight, Image.SCALE_SMOOTH));

    flowers1Icon = new ImageIcon (new ImageIcon("Files/Pic/flowers1.gif").getImage()
                           .getScaledInstance (flowers1width, flowers1height, Image.SCALE_SMOOTH));

    flowers2Icon = new ImageIcon (new ImageIcon("Files/Pic/flowers2.gif").getImage()
                           .getScaledInstance (flowers2width, flowers2height, Image.SCALE_SMOOTH));

    // Top-bar icons are scaled to 55 by 45 design units, and the instruction icon just below to 50
    // by 40.
    findIconsizes (55,45);
    byeIcon = new ImageIcon (new ImageIcon("Files/Pic/bye.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

    playIcon = new ImageIcon (new ImageIcon("Files/Pic/play.gif").getImage()
                          .getScaledInstance (xIconWidth,yIconHeight, Image.SCALE_SMOOTH));

    homeIcon = new ImageIcon (new ImageIcon("Files/Pic/home.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

    findIconsizes (50,40);

    instructionsIcon = new ImageIcon (new ImageIcon("Files/Pic/instructions.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

    findIconsizes (550, 110); 

   TittleLabelIcon = new ImageIcon (new ImageIcon("Files/Pic/pink.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));


    findIconsizes (200,25);

    textLabelIcon = new ImageIcon (new ImageIcon("Files/Pic/answerpaneld.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

    findIconsizes (400,35);

    chooseOpLabelIcon = new ImageIcon (new ImageIcon("Files/Pic/aqua.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));




    findIconsizes (200,25);

    infoLabelIcon = new ImageIcon (new ImageIcon("Files/Pic/choIse2.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));


    findIconsizes (25,25);
    circleWIcon = new ImageIcon (new ImageIcon("Files/Pic/circleW.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
    circledotIcon = new ImageIcon (new ImageIcon("Files/Pic/circledot.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

    findIconsizes (50,50);
    speakingIcon = new ImageIcon (new ImageIcon("Files/Pic/speaking.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
    notspeakingIcon  = new ImageIcon (new ImageIcon("Files/Pic/notspeaking.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

    findIconsizes (80,35);

    totalchoiceIcon = new ImageIcon (new ImageIcon("Files/Pic/textlabel.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
    findIconsizes (170,42);
    lastnumWIcon = new ImageIcon (new ImageIcon("Files/Pic/textlabel.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
    lastnumGIcon = new ImageIcon (new ImageIcon("Files/Pic/textGlabel.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
    lastnumRIcon = new ImageIcon (new ImageIcon("Files/Pic/textRlabel.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

    findIconsizes (60,40); 
    buttonIcon = new ImageIcon(new ImageIcon("Files/Pic/num2Y.gif").getImage() 
                                        .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

    // Only indices 1 to 10 of these icon arrays are filled by the loops below; index 0 stays null.
    IconY = new Icon[10+1]; 
    Icon2Y = new Icon[10+1];
    Icon2G = new Icon[10+1];
    Icon2R = new Icon[10+1];

    // Tens icons for the answer keypad, one per answer 10*j, so j=3 loads number30Y.gif.
    for (int j=1; j < 11; j++)
    {
      String carrayY= Integer.toString(10*j); 
      String iconsY = "Files/Pic/number" + carrayY + "Y" + ".gif";

      findIconsizes (60,40); 
      IconY [j] = new ImageIcon(new ImageIcon(iconsY).getImage() 
                                        .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
    }
   
    // Digit icons 1 to 10 in three variants for the write buttons, all at 54 by 40 design units.
    for (int i=1; i < 11; i++)
    {
      String carrayi = Integer.toString(i);

      findIconsizes (54,40); 

      String iconsY = "Files/Pic/numberY" + carrayi + ".gif";
      Icon2Y [i] = new ImageIcon(new ImageIcon(iconsY).getImage() 
                                        .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

      String iconsG = "Files/Pic/numberG" + carrayi + ".gif";
      Icon2G [i] = new ImageIcon(new ImageIcon(iconsG).getImage() 
                                        .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

      String iconsR = "Files/Pic/numberR" + carrayi + ".gif";
      Icon2R [i] = new ImageIcon(new ImageIcon(iconsR).getImage() 
                                        .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

    }


    findIconsizes(45,37);

    plusIcon = new ImageIcon (new ImageIcon("Files/Pic/add.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

    minusIcon = new ImageIcon (new ImageIcon("Files/Pic/minus.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

    equalIcon = new ImageIcon (new ImageIcon("Files/Pic/equal.gif").getImage()
                           .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

    findIconsizes (70,50);

    answerGIcon = new ImageIcon (new ImageIcon("Files/Pic/num1G.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

    answerWIcon = new ImageIcon (new ImageIcon("Files/Pic/num1W.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

    answerRIcon = new ImageIcon (new ImageIcon("Files/Pic/num1R.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

    findIconsizes (40,32);


    plusOfHelpIcon = new ImageIcon (new ImageIcon("Files/Pic/add.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));


    equalOfHelpIcon = new ImageIcon (new ImageIcon("Files/Pic/equal.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));



    findIconsizes (40,50); 
    tenIcon =   new ImageIcon (new ImageIcon("Files/Pic2/ten.gif").getImage()
                          .getScaledInstance (xIconWidth, yIconHeight, Image.SCALE_SMOOTH));


    numberschoiceLabel = new JLabel  [2+1];

    numbersIcon = new ImageIcon (new ImageIcon("Files/Pic2/N1-9.gif").getImage()
                          .getScaledInstance ((int)(xpixel*100), (int)(ypixel*24), Image.SCALE_SMOOTH));
    numberschoiceLabel[1] = new JLabel(numbersIcon);
    numbersIcon = new ImageIcon (new ImageIcon("Files/Pic2/N11-19.gif").getImage()
                          .getScaledInstance ((int)(xpixel*100), (int)(ypixel*24), Image.SCALE_SMOOTH));
    numberschoiceLabel[2] = new JLabel(numbersIcon);

    numbersIcon = new ImageIcon (new ImageIcon("Files/Pic2/choose.gif").getImage()
                          .getScaledInstance ((int)(xpixel*240), (int)(ypixel*24), Image.SCALE_SMOOTH));

    findIconsizes (690,60);

    answersPanelIcon = new ImageIcon (new ImageIcon("Files/Pic/answerpanel.gif").getImage()
                           .getScaledInstance (xIconWidth,yIconHeight, Image.SCALE_SMOOTH));

    findIconsizes (650,60);

    answersbPanelIcon = new ImageIcon (new ImageIcon("Files/Pic/answerpanelc.gif").getImage()
                           .getScaledInstance (xIconWidth,yIconHeight, Image.SCALE_SMOOTH));

    // BUTTONS ****************************************************

    playb = new JButton(playIcon);
    exitb = new JButton(byeIcon);
    homeb = new JButton(homeIcon);
    instructions1b = new JButton(instructionsIcon);
    instructions2b = new JButton(instructionsIcon);
    instructions3b = new JButton(instructionsIcon);

    // Write buttons, one per tens digit. Only indices 1 to 10 are ever given on-screen bounds, by
    // the write-mode handler in actionPerformed.
    button2 = new JButton [10 +1];
    for (int j = 0; j < 10 +1; j++)
    {
      button2 [j] = new JButton(Icon2Y[j]);
    }

    // Font sizes scale with xpixel only, so text grows with the frame width.
    int fsz =(int) (xpixel*18);

    historyb = new JButton ("HISTORY");
    historyb.setFont(new Font("Serif", Font.PLAIN, fsz));
    historyb.setForeground(Color.blue);
    historyb.addActionListener(this);

    newhistoryb = new JButton ("CLEAR HISTORY");
    newhistoryb.setFont(new Font("Serif", Font.PLAIN, fsz));
    newhistoryb.addActionListener(this);
    newhistoryb.setForeground(Color.blue);
    newhistoryb.addActionListener(this);

    // Ten icons, one per ten, used by teachermethod to draw each operand as a row of tens. Ten are
    // enough because no sum exceeds 100.
    tenLabel = new JLabel [10 + 1];
    for (int i = 1; i < 10 + 1; i++)
    {
      tenLabel[i] =  new JLabel(tenIcon) ;
    }


    // LABELS et panels

    numbersPanel = new JPanel[90 + 1];
    numbersLabel = new JLabel[90 + 1];

    numsuccessPanel = new JPanel [90 + 1];
    numsuccessLabel = new JLabel[90 + 1];

    successPanel = new JPanel [90 + 1];
    triesPanel = new JPanel [90 + 1];

    fsz = (int) (xpixel*24);

    // Text labels for the history table, one pair per exercise number.
    for (int i = 1; i < (90 + 1); i++)
    {
      numbersLabel[i] = new JLabel();
      numbersLabel[i].setForeground(Color.blue);
      numbersLabel[i].setHorizontalAlignment (SwingConstants.CENTER);
      numbersLabel[i].setVerticalAlignment (SwingConstants.CENTER);
      Font f3 = new Font("Serif", Font.BOLD,fsz);
      numbersLabel[i].setFont(f3);

      numsuccessLabel[i] = new JLabel();
      numsuccessLabel[i].setForeground(Color.blue);
      numsuccessLabel[i].setHorizontalAlignment (SwingConstants.CENTER);
      numsuccessLabel[i].setVerticalAlignment (SwingConstants.CENTER);
      f3 = new Font("Serif", Font.BOLD, fsz);
      numsuccessLabel[i].setFont(f3);
    }
    
    // Each exercise row has a name box, a count box and two bars: triesPanel as the full-width
    // background and successPanel as an overlay sized to the success share.
    for (int i = 1; i < (90 + 1); i++)
    {
      numbersPanel[i] =  new JPanel() ;    
      numbersPanel[i].setSize((int) (xpixel*100), (int) (ypixel*40));
      numbersPanel[i].setBackground(Color.yellow); 

      numsuccessPanel[i] =  new JPanel() ;    
      numsuccessPanel[i].setSize((int) (xpixel*150), (int) (ypixel*50));
      numsuccessPanel[i].setBackground(Color.yellow);

      successPanel[i] =  new JPanel() ;
      triesPanel[i]  =  new JPanel() ;

      triesPanel[i].setSize((int) (xpixel*350), (int) (ypixel*50));
      successPanel[i].setSize((int) (xpixel*350), (int) (ypixel*50));
      successPanel[i].setBackground(Color.green); 
      triesPanel[i].setBackground(Color.yellow); 
    }
    
    // Scenery and side buttons are built once here; clearScreenOfplay places them.
    pinakasLabel = new JLabel (pinakasIcon);
    teacherb  = new JButton (teacherIcon);
    towriteb  = new JButton (towriteIcon); 
    table1Label = new JLabel (tableIcon);
    table2Label = new JLabel (tableIcon);
    flowers1Label = new JLabel (flowers1Icon);
    flowers2Label = new JLabel (flowers2Icon);
    backgroundPanel = new JPanel();
    historyPanel    =  new JPanel() ;    
    wallPanelLabel = new JLabel (lightblueIcon);
    floorPanelLabel = new JLabel (blueIcon);

    infoPanel = new JPanel();
    infoPanel.setSize((int) (xpixel*250), (int) (ypixel*30) );
    info1Label = new JLabel (infoLabelIcon);
    info2Label = new JLabel (textLabelIcon);
    fsz =(int) (xpixel*16);
    textinfo2Label = new JLabel ();
    Font f3 =  new Font("Serif", Font.BOLD, fsz);
    textinfo2Label.setFont(f3);
    textinfo2Label.setHorizontalAlignment (SwingConstants.CENTER);
    textinfo2Label.setVerticalAlignment (SwingConstants.CENTER);
 
    explainPanel = new JPanel();
    explainPanel.setSize((int) (xpixel*150), (int) (ypixel*30) );
    fsz =(int) (xpixel*15);
    explainLabel = new JLabel ("SUCC. / TRIES");
    f3 =  new Font("Serif", Font.BOLD, fsz);
    explainLabel.setFont(f3);
    explainLabel.setHorizontalAlignment (SwingConstants.CENTER);
    explainLabel.setVerticalAlignment (SwingConstants.CENTER);
    explainLabel.setForeground(Color.blue);

    TittleLabel = new JLabel (TittleLabelIcon);

    // Four title lines are built, but only the first two receive text and positions in
    // screenForChoices.
    lineofTittleLabel = new JLabel [4+1];
    for (int i = 1; i < 4+1; i++)
    {
      fsz = (int) (xpixel*20);
      lineofTittleLabel[i] = new JLabel ();
      lineofTittleLabel[i].setForeground(Color.blue);
      lineofTittleLabel[i].setHorizontalAlignment (SwingConstants.CENTER);
      lineofTittleLabel[i].setVerticalAlignment (SwingConstants.CENTER);
      f3 = new Font("Serif", Font.BOLD, fsz);
      lineofTittleLabel[i].setFont(f3);
    }
    
     lineofTittleLabel[1].setText("ADDITION OF MULTIPLES OF 10 FROM 10 UP TO 90");
     lineofTittleLabel[2].setText(" WHEN THE RESULT IS NOT MORE THAN 100.");

     chooseOpLabel = new JLabel(chooseOpLabelIcon);
     textchooseOpLabel = new JLabel [2+1];
    for (int i = 1; i < 2+1; i++)
    {
      fsz = (int) (xpixel*20);
      textchooseOpLabel[i] = new JLabel ();
      textchooseOpLabel[i].setFont(new Font("Serif", Font.BOLD, fsz));
      textchooseOpLabel[i].setForeground(Color.blue);
    }


    // Five range buttons whose captions sit in texttotalchoiceLabel. Caption row 1 is shown for
    // additions and row 2 for subtractions; both rows carry the same texts.
    totalchoiceLabel = new JLabel [5+1]; 
    for (int i = 1; i < 5+1; i++)
    {
      totalchoiceLabel[i] = new JLabel (totalchoiceIcon);
    }

    texttotalchoiceLabel = new JLabel  [2+1][5+1];

    for (int i = 1; i < 2+1; i++)
    {
      for (int j = 1; j < 5+1; j++)
      {
        texttotalchoiceLabel[i][j] = new JLabel ();

        fsz = (int) (xpixel*20);
        texttotalchoiceLabel[i][j].setForeground(Color.blue);
        texttotalchoiceLabel[i][j].setHorizontalAlignment (SwingConstants.CENTER);
        texttotalchoiceLabel[i][j].setVerticalAlignment (SwingConstants.CENTER);
        texttotalchoiceLabel[i][j].setFont(new Font("Serif", Font.BOLD, fsz));
      }
    }
    
     // The captions match the sel codes 1 to 5 that displayHistory filters on: 20 to 50, 60 to 70,
     // 80, 90 and 100.
     texttotalchoiceLabel[1][1].setText("20-50");
     texttotalchoiceLabel[1][2].setText("60-70");
     texttotalchoiceLabel[1][3].setText("80"); 
     texttotalchoiceLabel[1][4].setText("90"); 
     texttotalchoiceLabel[1][5].setText("100");
     texttotalchoiceLabel[2][1].setText("20-50");
     texttotalchoiceLabel[2][2].setText("60-70");
     texttotalchoiceLabel[2][3].setText("80"); 
     texttotalchoiceLabel[2][4].setText("90"); 
     texttotalchoiceLabel[2][5].setText("100");
     textchooseOpLabel[1].setText("\u00d0\u00d1\u00cf\u00d3\u00c8\u00c5\u00d3\u00c7");
     textchooseOpLabel[2].setText("\u00c1\u00d6\u00c1\u00c9\u00d1\u00c5\u00d3\u00c7");


    hicircle1Label = new JLabel (circleWIcon);
    hicircle2Label = new JLabel (circleWIcon);

    infoPanel.setBackground(Color.pink);


    // The backing panel is built here; writeaddition places it when an exercise appears.
    additionPanel = new JPanel();
    additionPanel.setSize((int) (xpixel*500), (int) (ypixel*180) );
    additionPanel.setBackground(Color.magenta);

    num1OfAddLabel = new JLabel (answerGIcon);
    textnum1OfAddLabel  =  new JLabel() ;
    fsz = (int) (xpixel*40);
    textnum1OfAddLabel.setForeground(Color.blue);
    textnum1OfAddLabel.setHorizontalAlignment (SwingConstants.CENTER);
    textnum1OfAddLabel.setVerticalAlignment (SwingConstants.CENTER);
    f3 = new Font("Serif", Font.BOLD, fsz);
    textnum1OfAddLabel.setFont(f3);

    num2OfAddLabel = new JLabel (answerGIcon);
    textnum2OfAddLabel  =  new JLabel() ;
    textnum2OfAddLabel.setForeground(Color.blue);
    textnum2OfAddLabel.setHorizontalAlignment (SwingConstants.CENTER);
    textnum2OfAddLabel.setVerticalAlignment (SwingConstants.CENTER);
    f3 = new Font("Serif", Font.BOLD, fsz);
    textnum2OfAddLabel.setFont(f3);


    plusOfAddLabel = new JLabel ();
    equalOfAddLabel = new JLabel ();
    answerOfAddLabel = new JLabel (answerGIcon);
    textanswerOfAddLabel  =  new JLabel() ;
    textanswerOfAddLabel.setForeground(Color.blue);
    textanswerOfAddLabel.setHorizontalAlignment (SwingConstants.CENTER);
    textanswerOfAddLabel.setVerticalAlignment (SwingConstants.CENTER);
    f3 = new Font("Serif", Font.BOLD, fsz);
    textanswerOfAddLabel.setFont(f3);

    lastanswerOfAddLabel = new JLabel (lastnumWIcon);

    buttonLabel = new JLabel [10+1];
    for (int j =1; j < 10 +1; j++)
    {
      buttonLabel[j] = new JLabel (buttonIcon);
    }

    fsz =(int)(xpixel*36);

    textbuttonLabel = new JLabel [10+1];
    for (int j =1; j < 10 +1; j++)
    {
      textbuttonLabel [j] =  new JLabel();
      textbuttonLabel[j].setForeground(Color.blue);
      textbuttonLabel[j].setHorizontalAlignment (SwingConstants.CENTER);
      textbuttonLabel[j].setVerticalAlignment (SwingConstants.CENTER);
      Font f4 =  new Font("Serif", Font.BOLD, fsz);
      textbuttonLabel[j].setFont(f4);
    }
 
    // writeaddition later swaps this plus icon for the minus icon on exercise numbers from 46 on.
    plusOfAddLabel.setIcon(plusIcon);
    equalOfAddLabel.setIcon(equalIcon);
    answerOfAddLabel.setIcon(answerGIcon);

    bnum1OfAddLabel = new JLabel ();
    bnum2OfAddLabel = new JLabel ();
    bplusOfAddLabel = new JLabel ();
    bequalOfAddLabel = new JLabel ();

    bplusOfAddLabel.setIcon(plusIcon);
    bequalOfAddLabel.setIcon(equalIcon);

    // Written-form boxes for first term, second term and result start with the W icon. The G icon
    // marks a selected box or a correct digit, and the R icon a wrong one.
    num1lastLabel  =  new JLabel(lastnumWIcon);  
    fsz = (int) (xpixel*30); 

    textnum1lastLabel =  new JLabel() ;
    textnum1lastLabel.setForeground(Color.blue);
    textnum1lastLabel.setHorizontalAlignment (SwingConstants.CENTER);
    textnum1lastLabel.setVerticalAlignment (SwingConstants.CENTER);
    f3 = new Font("Serif", Font.BOLD, fsz);
    textnum1lastLabel.setFont(f3);


    num2lastLabel  =  new JLabel(lastnumWIcon);
    textnum2lastLabel =  new JLabel() ;
    textnum2lastLabel.setForeground(Color.blue);
    textnum2lastLabel.setHorizontalAlignment (SwingConstants.CENTER);
    textnum2lastLabel.setVerticalAlignment (SwingConstants.CENTER);
    f3 = new Font("Serif", Font.BOLD, fsz);
    textnum2lastLabel.setFont(f3);

    textlastanswerOfAddLabel =  new JLabel() ;
    textlastanswerOfAddLabel.setForeground(Color.blue);
    textlastanswerOfAddLabel.setHorizontalAlignment (SwingConstants.CENTER);
    textlastanswerOfAddLabel.setVerticalAlignment (SwingConstants.CENTER);
    f3 = new Font("Serif", Font.BOLD, fsz);
    textlastanswerOfAddLabel.setFont(f3);

    equallastLabel = new JLabel (equalIcon); 
    plus1lastLabel =  new JLabel (plusIcon);
    plus2lastLabel =  new JLabel (plusIcon);

    answersPanelLabel = new JLabel (answersPanelIcon);
    answersbPanelLabel = new JLabel (answersbPanelIcon);

    speakingLabel = new JLabel(speakingIcon);
    notspeakingLabel = new JLabel(notspeakingIcon);
    circle1Label = new JLabel(circledotIcon);
    circle2Label = new JLabel(circleWIcon);


    // ADD TO THE FRAME

    add(playb);
    // Listeners go on the components themselves; actionPerformed then tells buttons apart by the
    // identity of the event source.
    playb.addActionListener(this);
    add(exitb);
    exitb.addActionListener(this);
    add(homeb);
    homeb.addActionListener(this);
    add(instructions1b);
    instructions1b.addActionListener(this);
    add(instructions2b);
    instructions2b.addActionListener(this);
    add(instructions3b);
    instructions3b.addActionListener(this);
    add(speakingLabel);
    add(notspeakingLabel);
    add(circle1Label);
    circle1Label.addMouseListener(new theMouseListener());
    add(circle2Label);
    circle2Label.addMouseListener(new theMouseListener());
    teacherb.addActionListener(this); 
    towriteb.addActionListener(this); 

    // Add order sets stacking: in a Swing container a component added earlier is painted above
    // later ones. Each text label is therefore added before the icon label that sits behind it.
    add(textnum1OfAddLabel);
    add(num1OfAddLabel);
    add(textnum2OfAddLabel);
    add(num2OfAddLabel);
    add(plusOfAddLabel);
    add(equalOfAddLabel);
    add(textanswerOfAddLabel);
    add(answerOfAddLabel);
    answerOfAddLabel.addMouseListener(new theMouseListener());
    add(bnum1OfAddLabel);
    add(bnum2OfAddLabel);
    add(bplusOfAddLabel);
    add(bequalOfAddLabel);
    add(equallastLabel); 
    add(plus1lastLabel); 
    add(plus2lastLabel); 
    add(textnum1lastLabel);
    add(num1lastLabel);
    num1lastLabel.addMouseListener(new theMouseListener());
    add(textnum2lastLabel);
    add(num2lastLabel);
    num2lastLabel.addMouseListener(new theMouseListener());
    add(textlastanswerOfAddLabel);
    add(lastanswerOfAddLabel);
    lastanswerOfAddLabel.addMouseListener(new theMouseListener());

    // The ten icons are added before the backing panels and scenery so they paint on top of the
    // board.
    for (int j=1; j <10 + 1; j++)
    {
      add(tenLabel[j]);
    }

    // All eleven write buttons share this frame as listener.
    for (int j=0; j < 10 + 1; j++)
    {
      add(button2[j]);
      button2[j].addActionListener(this);
    }

    // Both the number text and the icon beneath it listen for clicks, so a click on either one
    // picks the answer.
    for (int j =1; j <10 +1; j++)
    {
      add(textbuttonLabel[j]);
      textbuttonLabel[j].addMouseListener(new theMouseListener());
      add(buttonLabel[j]);
      buttonLabel[j].addMouseListener(new theMouseListener());
    }



    add(additionPanel);

    add(answersPanelLabel);
    add(answersbPanelLabel);


    // successPanel is added before triesPanel, so the success bar paints over the yellow or red
    // tries bar.
    for (int i = 1; i < (90 + 1); i++)
    {
      add(numbersLabel[i]);
      add(numbersPanel[i]);
      add(numsuccessLabel[i]);
      add(numsuccessPanel[i]);
      add(successPanel[i]);
      add(triesPanel[i]);
    }

    add(historyb);
    add(newhistoryb);
    add (info1Label);
    add (textinfo2Label);
    add (info2Label);
    add (infoPanel);
    add (explainLabel);
    add (explainPanel);

    for (int j =1; j < 2 +1; j++)
    {
      add(numberschoiceLabel[j]);
      numberschoiceLabel[j].addMouseListener(new theMouseListener());
    }

    for (int i=1; i < 4+1; i++)
    {
     add (lineofTittleLabel[i]);
    }

    for (int i =1; i < 2+1; i++)
    {
      add (textchooseOpLabel[i]);
    }

    add (TittleLabel);
    add(hicircle1Label);
    hicircle1Label.addMouseListener(new theMouseListener());
    add(hicircle2Label);
    hicircle2Label.addMouseListener(new theMouseListener());
    add (chooseOpLabel);

    for (int i = 1; i < 2+1; i++)
    {
      for (int j = 1; j < 5+1; j++)
      {
        add (texttotalchoiceLabel[i][j]);
        texttotalchoiceLabel[i][j].addMouseListener(new theMouseListener());
      }
    }

    for (int j = 1; j < 5+1; j++)
    {
        add (totalchoiceLabel[j]);
    }

    // The grey and light-grey halves of the choice screen come after its controls so they sit
    // behind them.
    add(backgroundPanel);
    add(historyPanel);

    add(teacherb); 
    add(towriteb); 
    add(flowers1Label);
    add(flowers2Label);
    add(table1Label);
    add(table2Label);
    add(pinakasLabel);

    // Wall and floor are added last and so form the bottom layer.
    add(wallPanelLabel);
    add(floorPanelLabel);

// only launches from loader modes 4 and 7 show the frame
if (fromwhereLoader != 7 && fromwhereLoader != 4)
{

// Any other loader mode hands control straight back. A failure there is swallowed and leaves the
// frame open.
try
{
AppLauncher.returnToEnLoaderAndExit(Iprostheto_afero1a.class, level, case1, page,
choice, fromwhereLoader, userId);
}
catch (Exception e)
{}
}
else
{

// The choice screen comes first, then the fixed top bar: Play, Exit, and the two sound circles
// beside their speaker icons.
screenForChoices();

findtheposition(20, 0, 60, 50);
playb.setBounds(xpos, ypos, xwidth, yheight);
findtheposition(85, 0, 60, 50); 
exitb.setBounds(xpos, ypos, xwidth, yheight); 
findtheposition(250, 0, 50, 50); 
speakingLabel.setBounds(xpos, ypos, xwidth, yheight); 
findtheposition(310, 10, 30, 30);
circle1Label.setBounds(xpos, ypos, xwidth, yheight); 
findtheposition(350, 0, 50, 50); 
notspeakingLabel.setBounds(xpos, ypos, xwidth, yheight); 
findtheposition(410, 10, 30, 30);
circle2Label.setBounds(xpos, ypos, xwidth, yheight); 



// Sound starts on, and firsttime lets writeaddition play its spoken prompt for the first exercise
// only.
withsound = true;
firsttime = true; 

}
  }  // end of constructor


  /**
   * Fits a 1366 by 768 frame into the screen. If the screen is relatively wider than the design,
   * width follows height; otherwise height follows width, and either way height is then cut to 96
   * percent. On a 1920 by 1080 screen the ratio 0.5625 is not below 0.5622, so height becomes 1079
   * and then 1035, giving xpixel about 1.406 and ypixel about 1.348.
   */
  public void adjustscreen()
  {
    ratio = 0.562225475F;      // 768/1366;

    Toolkit toolkit =  Toolkit.getDefaultToolkit();
    Dimension dimension = toolkit.getScreenSize();
    screenW = (int) (dimension.getWidth());
    screenH = (int) (dimension.getHeight());
    // Screen height over width, compared with the design ratio.
    float r1 = (float)screenH/screenW;
    float xreq = 1.7786459F;           // 1366/768
    // A 2560 by 1080 screen takes this branch: width becomes 1920 and height 1036, so the frame
    // keeps the design proportions and is narrower than the screen.
    if (r1  < ratio)    // must ajust width
    {
      screenW = (int)(xreq*screenH);    
      screenH = (int)(0.96*screenH);
      // xpixel and ypixel are the pixel size of one design unit; every findtheposition and
      // findIconsizes result is scaled by them.
      xpixel = screenW/1366.0F;
      ypixel = screenH/768.0F;
    }
    else
    {
      screenH = (int)(ratio*screenW); 
      screenH = (int)(0.96*screenH);
      xpixel = screenW/1366.0F;
      ypixel = screenH/768.0F;
    }
  }     // end of adjustscreen()


  /**
   * Hides everything drawn by teachermethod or by write mode: the written boxes and signs, the ten
   * icons, the write buttons and their panel. It also empties the written result text.
   */
  public  void clearteacheraction()
  {
    num1lastLabel.setBounds(-1000, 0, 0, 0);
    num2lastLabel.setBounds(-1000, 0, 0, 0);
    textnum1lastLabel.setBounds(-1000, 0, 0, 0);
    textnum2lastLabel.setBounds(-1000, 0, 0, 0);
    plus1lastLabel.setBounds(-1000, 0, 0, 0); 
    plus2lastLabel.setBounds(-1000, 0, 0, 0); 
    equallastLabel.setBounds(-1000, 0, 0, 0); 
    lastanswerOfAddLabel.setBounds(-1000, 0, 0, 0);
    textlastanswerOfAddLabel.setText(""); 
    for (int i = 1; i < 10 + 1; i++)
    {
      tenLabel[i].setBounds(-1000, 0, 0, 0); 
    }

    for (int j=0; j < 10 +1; j++)
    {
      button2[j].setBounds(-1000, 0, 0, 0);
    }

    answersbPanelLabel.setBounds(-1000, 0, 0, 0);

  }


  /**
   * Hides the five range buttons and both rows of captions.
   */
  public void cleartotals ()
  {
    for (int j = 1; j < 5+1; j++)
    {
        totalchoiceLabel[j].setBounds(-1000, 0, 0, 0);
    }

    for (int i = 1; i < 2+1; i++)
    {
      for (int j = 1; j < 5+1; j++)
      {
        texttotalchoiceLabel[i][j].setBounds(-1000, 0, 0, 0);
      }
    }
  }

 
/////////////////////////////////// ACTIONS //////////////////////////////////

  public void actionPerformed (ActionEvent e)
  {
    // The handlers below are separate if blocks tested one after another against the event source.
    // History reloads the counters from the file and offers the five result ranges for additions;
    // rows appear only when a range is clicked.
    if (e.getSource() ==  historyb)
    {
      cleartotals ();
      clearHistoryDisplay(1);
      readhistory();
      addHistory();
    }

    // Clear History hides the operation chooser, then rewrites the file with zero lines and zeroes
    // the counters.
    if (e.getSource() ==  newhistoryb)
    {
      cleartotals ();
      clearHistoryDisplay(1);
      chooseOpLabel.setBounds(-1000, 0, 0, 0);
      textchooseOpLabel[1].setBounds(-1000, 0, 0, 0);
      hicircle1Label.setBounds(-1000, 0, 0, 0);
      textchooseOpLabel[2].setBounds(-1000, 0, 0, 0);
      hicircle2Label.setBounds(-1000, 0, 0, 0);
      initialiseHistory(2);
    }

  // Play switches to the play screen and draws a new exercise. clearScreenOfplay enables Play and
  // Home, then the two lines below disable them again; they stay disabled until ending finishes
  // the exercise.
  if (e.getSource() ==  playb)
  { 
    fromwhere = 2;  
    clearScreenOfplay();
    screenForPlay();
    playb.setEnabled(false);
    homeb.setEnabled(false);
  }

  // Home returns to the choice screen and sets fromwhere back to 1.
  if (e.getSource() ==  homeb)
  {
    fromwhere = 1;
    screenForChoices();
  }
 

  // Exit leaves through the loader with the launch parameters. An exception is swallowed and the
  // frame stays open.
  if (e.getSource() ==  exitb)
  {
    try
    {
      AppLauncher.returnToEnLoaderAndExit(Iprostheto_afero1a.class, level, case1, page,
      choice, fromwhereLoader, userId);
    }
    catch (Exception je)
    {
    }
  }


      // Each instruction button checks wait separately. The first match sets wait, so at most one
      // instruction thread starts per click, and none starts while another worker runs.
      if (!wait)
   {
    if (e.getSource() ==  instructions1b)
    {
       wait = true;
       this.theinstruction = 1;

       giveinstructions instructions_thread = new giveinstructions();
       new Thread(instructions_thread).start(); 

    }
   }


    if (!wait)
   {
    if (e.getSource() ==  instructions2b)
    {
       wait = true;
       this.theinstruction = 2;

       giveinstructions instructions_thread = new giveinstructions();
       new Thread(instructions_thread).start(); 
    }
   }

    if (!wait)
   {
     if (e.getSource() ==  instructions3b)
     {
       wait = true;
       this.theinstruction = 3;

       giveinstructions instructions_thread = new giveinstructions();
       new Thread(instructions_thread).start(); 
    }
   }


    // Write buttons: button j writes j tens into the box chosen by postowrite and gives that box
    // the G or R icon at once.
    if (!wait)
   {
      for (int j=1; j <11; j++)
      {
        if (e.getSource() ==  button2[j])   
        {            
            // Tens digits of the exercise; for example, 30 + 50 gives 3, 5 and 8.
            int num1Ten =  number1ofOp/10;
            int num2Ten =  number2ofOp/10;
            int answerTen =  theAnswer/10;

      // Stored before the checks so the rule for the other box can read it. With postowrite 0 the
      // digit goes to slot 0 and no box changes.
      stofposition [postowrite ] = Integer.toString(j); 
      String s;

            // Box 1, the first term; the caption reads "1  ten" for j=1 and "j  tens" otherwise.
            if (postowrite == 1)
            {
              iswrong[1] = false;
              if (j == 1)
              {
               s  =  Integer.toString(j) + "  ten";
              }
              else
              {
               s  =  Integer.toString(j) + "  tens";
              }

             textnum1lastLabel.setText(s);
      int nowgiven;
       // In an addition with two different terms, the terms may be written in either order. The
       // first box is green if it holds one term and does not repeat the term already in the
       // second box. A box not yet written holds "0" (as imagesrun stores it) or, once selected,
       // ""; both read as 0.
       if (theoperation == 1 & num1Ten != num2Ten)
       {
         // in an addition the two terms may be written in either order
         nowgiven = stofposition[2].isEmpty() ? 0 : Integer.valueOf (stofposition[2]);
         // Example 30 + 50 with box 2 empty: 3 and 5 both get the G icon. With box 2 holding 5,
         // pressing 5 gets the R icon because that term is already written, while 3 still gets G.
         if ((j == num1Ten & nowgiven != num1Ten) || (j == num2Ten & (nowgiven == 0 || nowgiven == num1Ten)))
         {
             num1lastLabel.setIcon(lastnumGIcon);
         }
         else
         {
             num1lastLabel.setIcon(lastnumRIcon);
             iswrong[1] = true;
         }
       } 
 
      // Subtractions, and additions with equal terms such as 20 + 20, accept only the first term
      // in this box.
      if (theoperation == 2 || num1Ten == num2Ten )
      {
             if (j == num1Ten )
             {
               num1lastLabel.setIcon(lastnumGIcon);
             }
             else
             {
               num1lastLabel.setIcon(lastnumRIcon);
               iswrong[1] = true;
             }
       } 
          }

      // Box 2, the second term. The rule mirrors box 1 with the terms swapped, so 30 + 50 written
      // as 5 then 3 also gets G twice.
      if (postowrite == 2)
      {
        iswrong[2] = false;
        if (j ==1)
        {
        s  =  Integer.toString(j) + "  ten";
        }
        else
        {
        s  =  Integer.toString(j) + "  tens";
        }

        textnum2lastLabel.setText(s);

       int nowgiven;
       if (theoperation == 1 & num1Ten != num2Ten)
       {
         nowgiven = stofposition[1].isEmpty() ? 0 : Integer.valueOf (stofposition[1]);
         // G when j is the second term and box 1 does not also hold it, or when j is the first
         // term and box 1 is empty or holds the second term; R otherwise.
         if (!((j == num2Ten & nowgiven != num2Ten) || (j == num1Ten & (nowgiven == 0 || nowgiven == num2Ten))))
         {
             num2lastLabel.setIcon(lastnumRIcon);
             iswrong[2] = true;
         }
         else
         {
             num2lastLabel.setIcon(lastnumGIcon);
         }
       } 

      if (theoperation == 2 || num2Ten == num1Ten )
      {
             if (j == num2Ten )
             {
               num2lastLabel.setIcon(lastnumGIcon);
             }
             else
             {
               num2lastLabel.setIcon(lastnumRIcon);
               iswrong[2] = true;
             }
       } 
      }
          

      // Box 3, the result, which must equal theAnswer in tens, for example 8 for 30 + 50.
      if (postowrite == 3)
      {
        iswrong[3] = false;
        if (j ==1)
        {
        s  =  Integer.toString(j) + "  ten";
        }
        else
        {
        s  =  Integer.toString(j) + "  tens";
        }

        textlastanswerOfAddLabel.setText(s);


      if ( j == answerTen )
      {
        lastanswerOfAddLabel.setIcon(lastnumGIcon);
      }
      else
      {
        lastanswerOfAddLabel.setIcon(lastnumRIcon);
        iswrong [3] = true;
      }
          }

        } // end for button j
      }
     } // if !wait

    // Teacher help: the explanation runs on its own thread. hastakenhelp stays true until
    // imagesrun draws the next exercise, so a correct answer after help is not written to the
    // history and gets correct.wav instead of bravo.wav, while a wrong one is still recorded.
    if (!wait)
   {
      if (e.getSource() ==  teacherb )
      {
        // Write mode is closed and any selected box released before the explanation draws its own
        // boxes.
        postowrite = 0;
        wait = true;
        towrite = false;
        teachermethod teacher_thread = new teachermethod();
        new Thread(teacher_thread).start();
        hastakenhelp = true;
      }
   }

    // Write mode: lays out the empty written form and the row of write buttons, then switches both
    // keypads off until a box or the answer box is clicked.
    if (!wait)
   {
      if (e.getSource() ==  towriteb   )
      {
        // All three written boxes return to the W icon, dropping the marks of any earlier writing.
        num1lastLabel.setIcon(lastnumWIcon);
        num2lastLabel.setIcon(lastnumWIcon);
        lastanswerOfAddLabel.setIcon(lastnumWIcon);
        // An answer box showing a wrong answer keeps its R icon; otherwise it switches to the W
        // icon like the written boxes.
        if(!iswrong[0])
        {
          answerOfAddLabel.setIcon(answerWIcon);
        }

        towrite = true;

        for (int j=1; j < 10 + 1; j++)
        {
          tenLabel[j].setBounds(-1000, 0, 0, 0);
        }

        postowrite = 0;

        // Placeholder shown in all three boxes until a digit is written.
        String  s  = "-   tens" ;
        textnum1lastLabel.setText(s);

        // Same positions as teachermethod uses for the boxes, so both forms occupy one spot on the
        // board.
        findtheposition(400, 200, 170, 42);
        num1lastLabel.setBounds(xpos, ypos, xwidth, yheight);
        textnum1lastLabel.setBounds(xpos, ypos, xwidth, yheight);

        textnum1lastLabel.setText(s);

        // Plus for exercise numbers up to 45, minus from 46 on.
        findtheposition(590, 205, 45, 38);
        if (thesira < 46)
        {
          plus1lastLabel.setIcon(plusIcon);
        }
        else
        {
          plus1lastLabel.setIcon(minusIcon);
        }

        plus1lastLabel.setBounds(xpos, ypos, xwidth, yheight);
        findtheposition(650, 200, 170, 42);
        num2lastLabel.setBounds(xpos, ypos, xwidth, yheight);

        textnum2lastLabel.setText(s);
        textnum2lastLabel.setBounds(xpos, ypos, xwidth, yheight);
        findtheposition(840, 205, 45, 38);
        equallastLabel.setBounds(xpos, ypos, xwidth, yheight);
        findtheposition(910, 200, 170, 42);
        lastanswerOfAddLabel.setBounds(xpos, ypos, xwidth, yheight);
        textlastanswerOfAddLabel.setBounds(xpos, ypos, xwidth, yheight);
        textlastanswerOfAddLabel.setText(s);


      // Write buttons 1 to 10 form one row starting at design x 380, 62 units apart, each 54 by
      // 40.
      int x0  = (int)(xpixel*380); 
      int y0 =  (int)(ypixel*430);
      int w0  = (int)(xpixel*54);
      int h0 =  (int)(ypixel*40);
      int wstep  = (int)(xpixel*62);

      // Icons are reset to the Icon2Y set so that no earlier state carries over.
      for (int j=1; j < 11; j++)
    {
      button2[j].setBounds(x0 + (j-1)*wstep, y0, w0, h0);
      button2[j].setIcon(Icon2Y[j]);
    }

      // The backing panel sits behind the write-button row.
      answersbPanelLabel.setBounds((int)(xpixel*360), (int)(ypixel*420), (int)(xpixel*650),
                                  (int)(ypixel*60));

        // The third instruction button is enabled only while write mode is open.
        instructions3b.setEnabled(true);
        buttonsBnotenabled();
        buttonsnotenabled();
      }
  }
  
  } // end of actionperformed


  /**
   * Converts a design-grid rectangle to pixels in the shared fields xpos, ypos, xwidth and
   * yheight, which callers read right after the call; the next call overwrites them. With xpixel
   * about 1.4056 (a 1920-wide frame), (400, 200, 170, 42) gives x 562 and width 238.
   */
  public void findtheposition (int x, int y, int w, int h)
    {
     xpos =  (int)(xpixel*x);
     ypos = (int)(ypixel*y);
     xwidth = (int)(xpixel*w);
     yheight = (int)(ypixel*h);
   }

  /**
   * Same scaling for icon sizes, written into xIconWidth and yIconHeight.
   */
  public void findIconsizes (int w, int h)
    {
     xIconWidth =  (int)(xpixel*w);
     yIconHeight = (int)(ypixel*h);
   }


  // true when the first value equals either of the other two
  public boolean isnotperfect(int siranumber, int curstage, int newstage)
  {
    boolean withproblem;
    withproblem = false;

    if (siranumber == curstage || siranumber == newstage)
    {
      withproblem = true;
    }
    return withproblem;
  }

/**
 * Chooses the next exercise from the history. Counts are reloaded from the file, and each exercise
 * gets pool entries that grow with its failure rate and shrink with how often it was tried. One
 * entry is drawn at random and redrawn if it repeats the last exercise. Sets the operands,
 * theoperation, theAnswer and thesira, and remembers the choice for the next call.
 */
public void thenumbersToAdd()
{

// Overwrites tries and successes with the file's counts before the weights are computed.
history.readhistoryfile();

// Largest try count over all 90 exercises, the reference for how much an exercise has been
// practised.
int maxTries = 0;
for (int j = 1; j < (90 + 1) ; j++)
{
  if (maxTries < tries[j])
  { 
    maxTries = tries[j];
}
}

// Each exercise's tries as a share of the largest count, from 0 to 1. With no tries anywhere every
// share is 1.
float[]
 fractionoftries = new float [90 + 1];
for (int j = 1; j < (90 + 1); j++)   
{
  if (maxTries > 0)
  {
    fractionoftries[j] = (float)tries[j]/maxTries;
  }
  else
  {
    fractionoftries[j] =  1.0F; 
  }
}


// 2 stays as the never-tried marker; otherwise the value is the success rate, for example 3 of 4
// gives 0.75.
for (int j = 1; j < (90 + 1); j++)   
{
  probabilitycorrect[j] = 2;  /// NEVER ANSWERED
  if (tries[j] > 0)
  {
    probabilitycorrect[j] = (float)successes[j]/tries[j];
  }
}


  // Clears the pool through index 1999. The highest index filled below is 945, so no stale entry
  // lies within the drawn range.
  int
   range = 2*1000,
   intries;
       
    for (int j = 1; j < range; j++)   
    {
       siratochoice [j] = 0;
    }

// weighted pool of additions: less successful and less tried ones get more entries
int pi = 0; 
int pf;
// Only exercises 1 to 45, the additions, enter the pool, so every draw here yields an addition and
// theoperation becomes 1.
for (int j = 1; j < 46 ; j++)
{
   // An untried exercise gets a flat 15 entries.
   if (probabilitycorrect[j] == 2)  /// NEVER ANSWERED
   {
         pf = pi + 15;
     for (int k = 1; k < 16 ; k++)   
     {
         siratochoice [pi + k] = j;
     }
     pi = pf; 
   }
 else   // ANSWERED
   {
     // 2 to 12 entries by failure rate: a rate of 1 gives 2, a rate of 0 gives 12, and 0.75 gives
     // (int)2.5 + 2 = 4.
     int icorrecttryes = (int)(10*(1 - probabilitycorrect[j])) + 2;
           for (int k = 1; k < (icorrecttryes + 1) ; k++)
           {
              siratochoice [pi + k] = j;
           }
          pi =  pi + icorrecttryes; 

           // Up to 9 more entries for less practice. With 4 tries against a maximum of 8 the share
           // is 0.5 and adds 5, so 3 correct of 4 tries yields 9 entries in all. The
           // most-practised exercise adds none, and since an answered exercise has tries above 0,
           // this stays at most 9.
           intries = (int)(10*(1-fractionoftries[j]));

              for (int k = 1; k < (intries + 1) ; k++)
              {
                 siratochoice [pi + k] = j;
               }
               pi = pi + intries; 
         }
       } // for (int j = 1; j< 46 ; j++)

    // previoussira stays 0 on the first call. That matches no pool entry, so the first draw is
    // accepted.
    Random rnn =  new Random();
    int    previoussira = 0;


 // Rebuilt from the stored operands and operation; for example 30, 50 and 1 give
 // sirainfile[3][5][1], exercise 23.
 if (previousnum1 > 0)
 {
       previoussira = sirainfile [(previousnum1/10)] [(previousnum2/10)] [thepreviousoperation];
 }


 //**************************************************************************
   
    boolean wrong;

    thesira  = 91;
    wrong = true;

  if (previousnum1 > 0)
  {
    wrong = true;
  }

  // draw again until the exercise differs from the previous one
  while (wrong)
  {

    // Draws a position from 1 to pi. pi is at least 90 because each of the 45 exercises has at
    // least 2 entries, and since several exercises are present the redraw loop ends.
    int ir = rnn.nextInt (pi) + 1;

    thesira =  siratochoice [ir];
    wrong = false;
    if (thesira == previoussira )
    {
      wrong = true;
    }
  }


    // Operands and answer come from the tables; 30 + 50 sets theAnswer to 80.
    number1ofOp  =  num1ofAdd[thesira]; 
    number2ofOp  =  num2ofAdd[thesira]; 

    if (thesira < 46)    // add
    {
      theoperation = 1; 
      theAnswer = number1ofOp + number2ofOp ;  
    }
    else    // subtract
    {
      theoperation = 2; 
      theAnswer = number1ofOp - number2ofOp;
    }

  // Kept for the repeat check of the next draw.
  previousnum1  = number1ofOp ;
  previousnum2 = number2ofOp;
  thepreviousoperation = theoperation;

  }  // ending of thenumerstoAdd


  /**
   * Answer keypad on, with its numbers back in blue.
   */
  public void buttonsenabled()
  {
    for (int j=1; j < 10 +1; j++)
    {
      buttonLabel[j].setEnabled(true);
      textbuttonLabel[j].setForeground(Color.blue);
    }  
  }


  /**
   * Answer keypad off, with greyed numbers.
   */
  public void buttonsnotenabled()
  {
    for (int j=1; j <10 +1; j++)
    {
      buttonLabel[j].setEnabled(false);
      textbuttonLabel[j].setForeground(Color.LIGHT_GRAY);
     }
  }

 /**
  * Write keypad 1 to 10 on.
  */
 public void buttonsBenabled()
  {
    for (int j=1; j < 10 +1; j++)
    {
      button2[j].setEnabled(true);
    }
  }

 /**
  * Write keypad 1 to 10 off.
  */
 public void buttonsBnotenabled()
  {
    for (int j=1; j <10 +1; j++)
    {
      button2[j].setEnabled(false);
    }
  }



  /**
   * Shows the result-range chooser for additions on the history half. It sets theoperation to 1,
   * so the range clicked next lists additions; the five buttons sit 90 design units apart from x
   * 900.
   */
  public void addHistory()
  {
    clearHistoryDisplay(1);

    theoperation = 1;

     findtheposition(690, 120, 210, 25);
     int fsz =(int)(xpixel*14);
     textinfo2Label.setFont(new Font("Serif", Font.BOLD, fsz));
     textinfo2Label.setForeground(Color.blue);
     textinfo2Label.setText("CHOOSE RESULT");
     textinfo2Label.setBounds(xpos, ypos, xwidth, yheight);
     info2Label.setBounds(xpos, ypos, xwidth, yheight);
     findtheposition(810, 115, 80, 35);

     for (int i=1; i < 6; i++)
    {
      texttotalchoiceLabel[2][i].setBounds(-1000, 0, 0, 0);

      totalchoiceLabel[i].setBounds(xpos + (int)(90*i*xpixel), ypos, xwidth, yheight);
      texttotalchoiceLabel[1][i].setBounds(xpos + (int)(90*i*xpixel), ypos, xwidth, yheight);
    }

  } 



  /**
   * Same chooser for subtractions. theoperation 2 makes displayHistory walk exercises 46 to 90 and
   * filter by first number.
   */
  public void subtractHistory()
  {
    clearHistoryDisplay(1);

    findtheposition(690, 75, 200, 25);
    info1Label.setBounds(xpos, ypos, xwidth, yheight);

    theoperation = 2;

    hicircle2Label.setIcon(circledotIcon); 
    hicircle1Label.setIcon(circleWIcon); 

     findtheposition(690, 120, 200, 25);
    textinfo2Label.setBounds(xpos, ypos , xwidth, yheight); 

    int fsz =(int)(xpixel*14);
    textinfo2Label.setFont(new Font("Serif", Font.BOLD, fsz));
    textinfo2Label.setText("CHOOSE FIRST NUMBER");
    textinfo2Label.setForeground(Color.blue);
    info2Label.setBounds(xpos, ypos, xwidth, yheight);

    findtheposition(810, 115, 80, 35);

     for (int i=1; i < 6; i++)
    {
      texttotalchoiceLabel[1][i].setBounds(-1000, 0, 0, 0);
      totalchoiceLabel[i].setBounds(xpos + (int)(90*i*xpixel), ypos, xwidth, yheight);
      texttotalchoiceLabel[2][i].setBounds(xpos + (int)(90*i*xpixel), ypos, xwidth, yheight);
    }

  } 


  /**
   * Starts one exercise: draws it, resets the per-exercise flags and box contents, locks input
   * with wait and shows the board. writeaddition then reveals the exercise and releases the lock.
   */
  public void imagesrun()
  {

    thenumbersToAdd();

    hastakenhelp = false;
    answerisgiven = false;
    towrite = false; 

    // Slots 0 to 3 cover the answer box and the three written boxes.
    for (int i = 0; i < 4; i++)
    {
      iswrong[i] = false;
      stofposition [i]  = "0";
    }

 
    postowrite  = 0;      

   

    // Everything is disabled before the thread starts, so no click can act on a half-drawn
    // exercise.
    instructions1b.setEnabled(false);
    instructions2b.setEnabled(false);        
    instructions3b.setEnabled(false);        
    teacherb.setEnabled(false);     
    towriteb.setEnabled(false);     
    wait = true;
                 

    teacheracted  = false;       
    postowrite  = 0;      

    pinakasLabel.setBounds(xpinakas, ypinakas , pinakaswidth , pinakasheight);

    counter = 0;
    writeaddition writeaddition_thread = new writeaddition ();
    new Thread(writeaddition_thread).start();

  }  // end of imagesrun


  /**
   * Hides the history table rows and the info and explanation labels; an argument other than 1
   * does nothing.
   */
  public void clearHistoryDisplay(int j)
  {

    if (j == 1)
    {
      for (int i = 1; i <(90 +1); i++)
      {
        numbersPanel[i].setBounds(-400, 0, 50, 50);
        numbersLabel[i].setBounds(-400, 0, 50, 50);
        numsuccessPanel[i].setBounds(-400, 0, 50, 50);
        numsuccessLabel[i].setBounds(-400, 0, 50, 50);
        successPanel[i].setBounds(-400, 0, 50, 50);
        triesPanel[i].setBounds(-400, 0, 50, 50);
   }
      explainPanel.setBounds(-1000, 0, 0, 0);
      explainLabel.setBounds(-1000, 0, 0, 0);
      infoPanel.setBounds(-1000, 0, 0, 0);
      info1Label.setBounds(-1000, 0, 0, 0);
      info2Label.setBounds(-1000, 0, 0, 0);
      textinfo2Label.setBounds(-1000, 0, 0, 0);
    }
  }


  /**
   * Lays out the choice screen: a grey left half with the title, a light-grey right half with
   * History and Clear History, and the play controls moved away or given zero size.
   */
  public void screenForChoices()
  {

    clearHistoryDisplay(1);

    playb.setEnabled(true);
    homeb.setBounds(0, 0, 0, 0);
    instructions1b.setBounds(0, 0, 0, 0);
    instructions2b.setBounds(0, 0, 0, 0);
    instructions3b.setBounds(0, 0, 0, 0);

    additionPanel.setBounds(-1000, 0, 0, 0);
    num1OfAddLabel.setBounds(-1000, 0, 0, 0);
    num2OfAddLabel.setBounds(-1000, 0, 0, 0);
    textnum1OfAddLabel.setBounds(-1000, 0, 0, 0);
    textnum2OfAddLabel.setBounds(-1000, 0, 0, 0);

    bnum1OfAddLabel.setBounds(-1000, 0, 0, 0);
    num1OfAddLabel.setBounds(-1000, 0, 0, 0);
    bnum2OfAddLabel.setBounds(-1000, 0, 0, 0);

    answersPanelLabel.setBounds(-1000, 0, 0, 0);
    answersbPanelLabel.setBounds(-1000, 0, 0, 0);

    for ( int j=1; j < 10 +1; j++)
    {
    buttonLabel[j].setBounds(-1000, 0, 0, 0);
    textbuttonLabel[j].setBounds(-1000, 0, 0, 0);
    }

    // The halves come from the frame size, not from the design grid.
    backgroundPanel.setBounds(0, 0, screenW/2, screenH);
    backgroundPanel.setBackground(Color.gray);

    historyPanel.setBackground(Color.lightGray);
    historyPanel.setBounds(screenW/2, 0, screenW/2, screenH);

    findtheposition(800, 20, 150, 30);
    historyb.setBounds(xpos, ypos, xwidth, yheight); 

    findtheposition(970, 20, 250, 30);
    newhistoryb.setBounds(xpos, ypos, xwidth, yheight); 

    findtheposition(70, 100, 550, 80);

    TittleLabel.setBounds(xpos, ypos, xwidth, yheight);

    for (int i=1; i < 3; i++)
    {
     findtheposition(70, (100 + 5) + (i-1)*30 , 550, 35); 

     lineofTittleLabel[i].setBounds(xpos, ypos, xwidth, yheight);
    }

  }  // end of screenForChoices()


  /**
   * Places the board, scenery and the three side buttons stacked 60 design units apart below the
   * teacher. The third instruction button stays disabled until write mode opens.
   */
  public void clearScreenOfplay()
  {
    pinakasLabel.setBounds(xpinakas, ypinakas , pinakaswidth , pinakasheight);
    teacherb.setBounds(xteacher, yteacher, teacherwidth, teacherheight);
    int y1 = yteacher + (int)(60*ypixel);
    towriteb.setBounds(xteacher, y1, teacherwidth, teacherheight);  
    y1  = yteacher + (int)(120*ypixel);
    instructions3b.setBounds(xteacher, y1, teacherwidth, teacherheight);  
    instructions3b.setEnabled(false);
    flowers1Label.setBounds(xflowers1, yflowers1, flowers1width, flowers1height);
    flowers2Label.setBounds(xflowers2, yflowers2, flowers2width, flowers2height);
    table1Label.setBounds(xtable1, ytable1, tablewidth, tableheight);
    table2Label.setBounds(xtable2, ytable2, tablewidth, tableheight);

    playb.setEnabled(true);
    homeb.setEnabled(true);


  } // end of clearScreenOfplay

  /**
   * Hides the whole choice screen and places the wall over the top 70 percent, the floor under the
   * bottom 30 percent, and the Home button. It then starts an exercise through imagesrun.
   */
  public void screenForPlay()

{

  clearHistoryDisplay(1);

  backgroundPanel.setBounds(-3000, 0, 0, 0);
  historyPanel.setBounds(-3000, 0, 0, 0);

  numberschoiceLabel[1].setBounds(-1000, 0, 0, 0);
  numberschoiceLabel[2].setBounds(-1000, 0, 0, 0);
  TittleLabel.setBounds(-1000, 0, 0, 0);

  for (int i = 1; i < 5; i++)
  {
    lineofTittleLabel[i].setBounds(-1000, 0, 0, 0);
  }

  chooseOpLabel.setBounds(-1000, 0, 0, 0);

  for (int i = 1; i < 3; i++)
  {
    textchooseOpLabel[i].setBounds(-1000, 0, 0, 0);
  }

  hicircle1Label.setBounds(-1000, 0, 0, 0);
  hicircle2Label.setBounds(-1000, 0, 0, 0);

  for (int j = 1; j <  6; j++)
  {
    totalchoiceLabel[j].setBounds(-1000, 0, 0, 0);
  }

  for (int i = 1; i <3; i++)
  {
    for (int j = 1; j < 6; j++)
    {
      texttotalchoiceLabel[i][j].setBounds(-1000, 0, 0, 0);
    }
  }

  historyb.setBounds(-400, 0, 0, 0);
  newhistoryb.setBounds(-400, 0, 0, 0);

  wallPanelLabel.setBounds(0, 0, screenW, (int)(0.7*screenH));
  floorPanelLabel.setBounds(0, (int)(0.7*screenH), screenW, (int)(0.3*screenH));


  findtheposition( 150, 0, 60, 50);
  homeb.setBounds(xpos, ypos, xwidth, yheight);

  imagesrun();

 } // end of screenForPlay


  /**
   * Zeroes every counter, writes 90 "0,0" lines and closes the file.
   */
  public void initialiseHistory(int j)
  {
    // Stat rows are hidden first so no stale counts stay on screen.
    for (int i = 1; i < (90 +1); i++)
    {
      numsuccessPanel[i].setBounds(-400, 0, 50, 50);
      numsuccessLabel[i].setBounds(-400, 0, 50, 50);
      successPanel[i].setBounds(-400, 0, 50, 50);
      triesPanel[i].setBounds(-400, 0, 50, 50);
    }

    explainLabel.setBounds(-1000, 0, 0, 0);
    explainPanel.setBounds(-1000, 0, 0, 0);

    for (int i = 1; i < (90 +1); i++)
    {
       successes[i] = 0;
       tries[i] = 0;
    }  

  // A fresh HistoryData does this write. Formatter creates or truncates the file, so all earlier
  // counts are lost; if the file cannot be opened, addRecord skips every line and only the
  // in-memory counters are zeroed.
  HistoryData history = new HistoryData();
  history.openfile ();

  for (int i = 1; i < (90 + 1); i++)
  {
   history.addRecord (0,0);
  }

  history.closefile ();
 }  // end of initialiseHistory




  /**
   * Records one answer for exercise sira. It reloads the counts from the file so the update starts
   * from what is stored, adds one try and, when success is 1, one success, then rewrites all 90
   * lines. A wrong answer passes 2, so a line reading "3,2" becomes "4,2".
   */
  public void Dealwritehistoryfile(int success, int sira)
  {
    history.readhistoryfile();
    tries[sira]++;
    if (success ==  1)
    {
      successes[sira]++;
    }

    HistoryData history = new HistoryData();

    history.openfile ();
    for (int i = 1; i < (90 +1); i++)
    {
      history.addRecord (tries [i],successes [i]);
    }
    history.closefile ();
  }

  /**
   * Hides all history rows with zero size before a new range is listed.
   */
  public void clearsumresults()
  {
    for (int i = 1; i <(90 +1); i++)
    {
      numbersPanel[i].setBounds(-400, 0, 0, 0);
      numbersLabel[i].setBounds(-400, 0, 0, 0);
      numsuccessPanel[i].setBounds(-400, 0, 0, 0);
      numsuccessLabel[i].setBounds(-400, 0, 0, 0);
      successPanel[i].setBounds(-400, 0, 0, 0);
      triesPanel[i].setBounds(-400, 0, 0, 0);
    }
  } 


  /**
   * Lists the exercises of the current operation whose result (additions) or first number
   * (subtractions) falls in range sel, one row each. A row holds the exercise text, "successes /
   * tries", and a bar whose overlay is the success share; rows are stacked 42 design units apart
   * from design y 200 in the order found.
   */
  public void displayHistory(int sel)  // parameter is the select totalChoice
  {

    // Only the addition counters are cleared before reading; the read then overwrites every index
    // that has a line in the file.
    for (int i = 1; i < 45+1; i++)
    {
      tries[i] = 0;
      successes[i] = 0;
    } 

    history.readhistoryfile();

     findtheposition(790, 160, 150, 30);
    explainPanel.setBounds(xpos, ypos, xwidth, yheight);
    explainLabel.setBounds(xpos, ypos, xwidth, yheight);

    int y0  = (int)(ypixel*42);  
    int fsz =(int)(xpixel*28);

    String tr = "A";
    int count = 0, n;
    String csumentry, csuccentry;

    // theoperation 1 walks exercises 1 to 45, and 2 walks 46 to 90.
    for (int i = 1+ (theoperation - 1)*45; i < 45 + 1 + (theoperation - 1)*45; i++)
    {
      n = 0; 

      // Additions are filtered by sum: sel 1 is 20 to 50, sel 2 is 60 or 70, and sels 3 to 5 are
      // exactly 80, 90 and 100. sel 5 matches the 9 exercises whose tens add to 10, from 10 + 90
      // to 90 + 10.
      if (theoperation == 1 )
      {
        if (sel == 1 & (sumofNumbers [i] > 10 & sumofNumbers [i] < 60))
        {
          n = 1;
          count++;
        }
        if (sel == 2 & (sumofNumbers [i] > 50 & sumofNumbers [i] < 80))
        {
          n = 1;
          count++;
        }
        if (sel == 3 & sumofNumbers [i] == 80)
        {
          n = 1;
          count++;
        }
        if (sel == 4 & sumofNumbers [i] == 90)
        {
          n = 1;
          count++;
        }
        if (sel == 5 & sumofNumbers [i] == 100)
        {
          n = 1;
          count++;
        }
      }
      // Subtractions are filtered by first number over the same ranges; sel 1 takes minuends 20 to
      // 50.
      if (theoperation == 2 )
      {
        if (sel == 1 & num1ofAdd [i] < 60)
        {
          n = 1;
          count++;
        }
        if (sel == 2 & (num1ofAdd [i] == 60 || num1ofAdd [i] == 70))
        {
          n = 1;
          count++;
        }
        if (sel == 3 & num1ofAdd [i] == 80)
        {
          n = 1;
          count++;
        }
        if (sel == 4 & num1ofAdd [i] == 90)
        {
          n = 1;
          count++;
        }
        if (sel == 5 & num1ofAdd [i] == 100)
        {
          n = 1;
          count++;
        }
      }

      // count is the row number among matches, so the first match sits at design y 200 and the
      // tenth at 200 + 9 * 42 = 578.
      if (n == 1)
      {
        findtheposition(690, 200, 80, 35);

       String cnum1entry = Integer.toString(num1ofAdd [i]);
       String cnum2entry = Integer.toString(num2ofAdd [i]);

        if (theoperation == 1) 
        {
           tr = cnum1entry + " + " + cnum2entry; 
        }
        else
        {
           tr = cnum1entry + " - " + cnum2entry; 
        }

        numbersLabel[i].setText(tr);
        numbersPanel[i].setBounds(xpos, ypos + (count-1)*y0, xwidth, yheight);
        numbersLabel[i].setBounds(xpos, ypos + (count-1)*y0, xwidth, yheight);

        findtheposition(790, 200, 150, 35);
        numsuccessPanel[i].setBounds(xpos, ypos + (count-1)*y0, xwidth, yheight);
        csuccentry = Integer.toString(successes[i]);
        csumentry = Integer.toString(tries[i]);
        numsuccessLabel[i].setFont(new Font("Serif", Font.BOLD, fsz));
        tr  = csuccentry + " / " + csumentry + " ";
        numsuccessLabel[i].setText(tr);

        numsuccessLabel[i].setBounds(xpos, ypos  + (count -1)*y0, xwidth, yheight);

        // The tries bar spans the full 350 units. It turns red when some tries failed and stays
        // yellow when all succeeded, in which case the success bar covers it fully.
        findtheposition(960, 200, 350, 35);
        triesPanel[i].setBounds(xpos, ypos + (count-1)*y0, xwidth, yheight);
        successPanel[i].setBounds(-1000, 0, 0, 0);
        triesPanel[i].setBackground(Color.yellow); 
        if (tries[i] > 0)
        {
        float wprob1 = successes[i];
        float wprob2 = tries[i];
         if (wprob2 > wprob1)
          {   
             triesPanel[i].setBackground(Color.red); 
          }
          // The overlay's width is the success share of the bar; 3 of 4 gives three quarters.
          // Exercises with no tries show only the yellow bar.
          xwidth = (int) (xwidth*(wprob1/wprob2));
          successPanel[i].setBounds(xpos, ypos + (count-1)*y0, xwidth, yheight);
        }
      }
    } 
  }


 
/**
 * Reloads tries and successes from the history file.
 */
public void readhistory()
  {
    history.readhistoryfile();

}

/**
 * One listener class serves every clickable label: mouseClicked tells them apart by event source,
 * and the instances hold no state of their own.
 */
class theMouseListener extends MouseInputAdapter 
{

  public theMouseListener() 
  {
  }

  public void mouseClicked( MouseEvent e ) 
  { 
    // The answer keypad acts only while no worker runs.
    if (!wait)
 {
    for (int i=1; i < 10 + 1; i++)
    {
      if ( e.getSource() == buttonLabel[i]|| e.getSource() == textbuttonLabel[i])    
      {
          answerisgiven = true;
          thegivenanswer = i;
          // wait is set here on the event thread before the answer's clip thread starts, so a
          // second click cannot record the answer again. That thread clears it.
          wait = true;

          // Correct: shows the value with the G icon and starts ending, which finishes the
          // exercise. The answer counts as a success only if the teacher was not used.
          if (i*10 == theAnswer)
          {
            textanswerOfAddLabel.setText(Integer.toString( 10*i));
            answerOfAddLabel.setIcon(answerGIcon);
            ending ending_thread = new ending();
            new Thread(ending_thread).start(); 

            if(!hastakenhelp)
            {
              Dealwritehistoryfile(1,sirainfile [number1ofOp/10] [number2ofOp/10] [theoperation]);
            }
          }

          // Wrong: always stored as a failed try and shown with the R icon; wrongAnswerAction
          // plays the try-again clip and releases the lock.
          if (i*10 != theAnswer)
          {
            iswrong[0] = true;
            Dealwritehistoryfile(2,sirainfile [number1ofOp/10] [number2ofOp/10] [theoperation]);
              
            answerOfAddLabel.setIcon(answerRIcon);

            textanswerOfAddLabel.setText(Integer.toString( 10*i));
          
            wrongAnswerAction wrongAnswerAction_thread = new wrongAnswerAction();
            new Thread(wrongAnswerAction_thread).start(); 
          }

      } 
    } 
  } // if not wait

   // In write mode, a click on the answer box moves input back to the answer keypad and empties
   // the box.
   if (e.getSource() ==  answerOfAddLabel &  towrite)
{
     postowrite = 0;

        iswrong[0] = false; 
        stofposition[0] = "";
        textanswerOfAddLabel.setText("");
        answerOfAddLabel.setIcon(answerGIcon);

        // These == tests compare references, so they match only the "" literal these handlers
        // store, not a digit from Integer.toString or the "0" from imagesrun. A written box thus
        // returns to the W icon only if it was selected, left empty and not marked wrong.
        if ( !iswrong[1] & stofposition[1] == "")
        {
          num1lastLabel.setIcon(lastnumWIcon);
        }
        if ( !iswrong[2] & stofposition[2] == "")
        {
          num2lastLabel.setIcon(lastnumWIcon);
        }
        if ( !iswrong[3] & stofposition[3] == "")
        {
          lastanswerOfAddLabel.setIcon(lastnumWIcon);
        }

        // Write keypad off, answer keypad on.
        buttonsBnotenabled();
        buttonsenabled();
       
  }


   // Selecting box 1 empties it, makes it the target of the write keypad and gives it the G icon
   // while it is being written.
   if (e.getSource() ==  num1lastLabel & towrite)
   {

        for (int j=0; j < 10 +1; j++)
        {
          button2[j].setIcon(Icon2Y[j]);
        }

     postowrite = 1;
     iswrong[1] = false; 
     stofposition[1] = "";
     num1lastLabel.setIcon(lastnumGIcon);

       if ( !iswrong[0] & stofposition[0] == "")
       {
          answerOfAddLabel.setIcon(answerWIcon);
       }

       String s  =  "-  tens"; 
       textnum1lastLabel.setText(s);


       // Boxes 2 and 3 also return to the W icon while they still hold the "0" literal set by
       // imagesrun.
       if ( !iswrong[2] & (stofposition[2] == "" || stofposition[2] == "0")  )
       {
         num2lastLabel.setIcon(lastnumWIcon);
       }

       if ( !iswrong[3] & (stofposition[3] == "" || stofposition[3] == "0")  )
       {
         lastanswerOfAddLabel.setIcon(lastnumWIcon);
       }

       // Write keypad on, answer keypad off, until another box or the answer box is chosen.
       buttonsBenabled();
       buttonsnotenabled();
  }


   // The same for box 2; here only an emptied box ("") returns to the W icon.
   if (e.getSource() ==  num2lastLabel & towrite)
   {

        for (int j=0; j < 10 +1; j++)
        {
          button2[j].setIcon(Icon2Y[j]);
        }

          iswrong[2] = false; 
          stofposition[2] = "";
          postowrite = 2;

          num2lastLabel.setIcon(lastnumGIcon);

        if ( !iswrong[0] & stofposition[0] == "")
        {
          answerOfAddLabel.setIcon(answerWIcon);
        }

       String s  =  "-  tens"; 
        textnum2lastLabel.setText(s);

       if ( !iswrong[1] & stofposition[1] == "")
       {
            num1lastLabel.setIcon(lastnumWIcon);
       }

       if ( !iswrong[3] & stofposition[3] == "")
       {
            lastanswerOfAddLabel.setIcon(lastnumWIcon);
       }

       buttonsBenabled();
       buttonsnotenabled();
    
  }


   // The same for box 3, the result.
   if (e.getSource() ==  lastanswerOfAddLabel & towrite )
   {

        for (int j=0; j < 10 +1; j++)
        {
          button2[j].setIcon(Icon2Y[j]);
        }

         postowrite = 3;  
         iswrong[3]  = false;
         stofposition[postowrite ] = "";
         lastanswerOfAddLabel.setIcon(lastnumGIcon);

       if ( !iswrong[0] & stofposition[0] == "")
       {
          answerOfAddLabel.setIcon(answerWIcon);
       }

        
       String  s  = "-  tens" ;
        textlastanswerOfAddLabel.setText(s);


       if ( !iswrong[1] & stofposition[1] == "")
       {
            num1lastLabel.setIcon(lastnumWIcon);
       }

        if ( !iswrong[2] & stofposition[2] == "")
       {
            num2lastLabel.setIcon(lastnumWIcon);
       }

       buttonsBenabled();
       buttonsnotenabled();

  }

// History

  if (e.getSource() ==  hicircle1Label  )
  {
  // History chooser for additions. It mirrors addHistory, marks the first circle and shows the
  // info label.
  clearHistoryDisplay(1);

   findtheposition(690, 75, 200, 25);
   info1Label.setBounds(xpos, ypos, xwidth, yheight);

   theoperation = 1; 
   hicircle1Label.setIcon(circledotIcon); 
   hicircle2Label.setIcon(circleWIcon); 

    findtheposition(690, 120, 210, 25);

    int fsz =(int)(xpixel*14);
    textinfo2Label.setFont(new Font("Serif", Font.BOLD, fsz));
    textinfo2Label.setForeground(Color.blue);
    textinfo2Label.setText("CHOOSE RESULT");

    textinfo2Label.setBounds(xpos, ypos, xwidth, yheight);
    info2Label.setBounds(xpos, ypos, xwidth, yheight);
    findtheposition(810, 115, 80, 35);

     for (int i=1; i < 6; i++)
    {
      texttotalchoiceLabel[2][i].setBounds(-1000, 0, 0, 0);
      totalchoiceLabel[i].setBounds(xpos + (int)(90*i*xpixel), ypos, xwidth, yheight);
      texttotalchoiceLabel[1][i].setBounds(xpos + (int)(90*i*xpixel), ypos, xwidth, yheight);
    }
}

  // History chooser for subtractions, with the range captions of row 2.
  if (e.getSource() ==  hicircle2Label  )
  {
  clearHistoryDisplay(1);

   findtheposition(690, 75, 200, 25);
   info1Label.setBounds(xpos, ypos, xwidth, yheight);

   theoperation = 2; 
   hicircle2Label.setIcon(circledotIcon); 
   hicircle1Label.setIcon(circleWIcon); 

    findtheposition(690, 120, 200, 25);

    textinfo2Label.setBounds(xpos, ypos, xwidth, yheight);

    int fsz =(int)(xpixel*14);
    textinfo2Label.setFont(new Font("Serif", Font.BOLD, fsz));
    textinfo2Label.setForeground(Color.blue);
    info2Label.setBounds(xpos, ypos, xwidth, yheight);

    findtheposition(810, 115, 80, 35);

     for (int i=1; i < 6; i++)
    {
      texttotalchoiceLabel[1][i].setBounds(-1000, 0, 0, 0);
      totalchoiceLabel[i].setBounds(xpos + (int)(90*i*xpixel), ypos, xwidth, yheight);
      texttotalchoiceLabel[2][i].setBounds(xpos + (int)(90*i*xpixel), ypos, xwidth, yheight);
    }
}


 // Sound switch. withsound is read only by writeaddition's opening prompt and by teachermethod's
 // spoken explanation; ending, wrongAnswerAction, giveinstructions and teachermethod's closing
 // clip play either way.
 if (e.getSource() ==  circle1Label  )
 {
   circle1Label.setIcon(circledotIcon);
   circle2Label.setIcon(circleWIcon);
   withsound = true;
 }


 if (e.getSource() ==  circle2Label  )
 {
   circle1Label.setIcon(circleWIcon);
   circle2Label.setIcon(circledotIcon);
   withsound = false;
 }





    // Both caption rows call displayHistory with the same range number; theoperation, not the row,
    // decides addition or subtraction.
    for (int i=1; i < 6; i++)
    {
      if (e.getSource() ==  texttotalchoiceLabel[1][i]  )
      {
           clearsumresults();
           displayHistory(i);
      }
   }

    for (int i=1; i < 6; i++)
    {
      if (e.getSource() ==  texttotalchoiceLabel[2][i]  )
      {
           clearsumresults();
          displayHistory(i);
      }
   }

  } // end of mouseclicked


  public void mousePressed( MouseEvent e ) {}
  public void mouseReleased( MouseEvent e ) { }
  public void mouseEntered( MouseEvent e ) { }
  public void mouseExited( MouseEvent e ) {}

} // end of mouse listener

/////////////////////////////  Class Threads  ////////////////////////////////

class  writeaddition implements Runnable
{

    /**
     * Runs on its own thread after imagesrun. It lays out the answer keypad 10 to 100, reveals the
     * exercise part by part with 100 ms pauses, then enables the controls and clears wait.
     */
    public writeaddition()
    {
    }


    public void run()
    { 
      int
       x0,
       y0,
       w0,
       h0,
       wstep,
       xan;

      // Keypad row from design x 350, buttons 67 apart and 60 by 40, drawn 15 units above design y
      // 630; the backing panel starts 12 units further left.
      x0 = (int)(xpixel*350); 
      y0 =  (int)(ypixel*630);
      w0 = (int)(xpixel*60);          
      h0 = (int)(ypixel*40); 
      wstep = (int)(xpixel*67);
      xan = x0 - (int)(xpixel*12); 
      try
      {

        // Captions 10, 20, ... 100, so button j stands for the answer 10*j.
        for (int j=1; j < 10 +1; j++)
        {
          textbuttonLabel [j].setText (Integer.toString (j*10));

          buttonLabel[j].setBounds(x0 + (j-1)*wstep, y0 - (int)(ypixel*15), w0, h0);
          textbuttonLabel[j].setBounds(x0 + (j-1)*wstep, y0 - (int)(ypixel*15), w0, h0);
        }

      buttonsnotenabled();     

      answersPanelLabel.setBounds(xan, (int)(ypixel*605), (int)(xpixel*690), (int)(ypixel*60));
      additionPanel.setBounds(xadditionPanel, yadditionPanel, additionPanelwidth, 
                               additionPanelheight);
      // Short pauses make the row appear one piece at a time.
      Thread.sleep(100);

      num1OfAddLabel.setBounds(xnum1Label, ynumLabel, numLabelwidth, numLabelheight);
      textnum1OfAddLabel.setText(Integer.toString(number1ofOp));
      textnum1OfAddLabel.setBounds(xnum1Label, ynumLabel, numLabelwidth, numLabelheight);
      Thread.sleep(100);

      plusOfAddLabel.setBounds(xplusLabel, yplusLabel, plusLabelwidth, plusLabelheight);
      // Exercise numbers from 46 on get the minus sign.
      if ( thesira < 46)
      {
        plusOfAddLabel.setIcon(plusIcon);
        Thread.sleep(100);
      }
      else
      {
        plusOfAddLabel.setIcon(minusIcon);
        Thread.sleep(100);
      }

      num2OfAddLabel.setBounds(xnum2Label, ynumLabel, numLabelwidth, numLabelheight);

      textnum2OfAddLabel.setText(Integer.toString(number2ofOp));
      textnum2OfAddLabel.setBounds(xnum2Label, ynumLabel, numLabelwidth, numLabelheight);
      Thread.sleep(100);

      equalOfAddLabel.setBounds(xequalLabel, yplusLabel, plusLabelwidth, plusLabelheight);

      Thread.sleep(100);

    // The answer box starts empty.
    textanswerOfAddLabel.setText("");
    answerOfAddLabel.setBounds(xanswerLabel, ynumLabel, numLabelwidth, numLabelheight);
     textanswerOfAddLabel.setBounds(xanswerLabel, ynumLabel, numLabelwidth, numLabelheight);

     findtheposition(140, 480, 50, 40);
    instructions1b.setBounds(xpos, ypos, xwidth, yheight);
    findtheposition(290, 480, 50, 40);
    instructions2b.setBounds(xpos, ypos, xwidth, yheight);


    // With sound on, the spoken prompt plays for the first exercise only, with 2.7 s left for it;
    // later exercises get a 100 ms pause instead.
    if (withsound & firsttime)
    {
        Sound.play ("Files/Sounds/answerorbuttons.wav");
        Thread.sleep(2700);
        firsttime = false;
    }
    else
    {
        Thread.sleep(100);
    }

        // The lock is released only at the end. An exception in this run is swallowed before these
        // lines, which leaves wait set and the controls disabled.
        instructions1b.setEnabled(true); 
        instructions2b.setEnabled(true); 
        teacherb.setEnabled(true);     
        towriteb.setEnabled(true);     
        wait = false;

      buttonsenabled();

      }
      catch (Exception ex)
      {
      }
  }   // end of run 

}   // end of class writeaddition implements Runnable

//////////////////////////  class ending ////////////////////


class  ending implements Runnable

{
  /**
   * Runs after a correct answer. It says the answer, praises it with bravo.wav without help or
   * correct.wav with help, then clears the exercise and enables Play for the next one.
   */
  public ending()
  {
  }

  public void run()
  { 
    try
    {          
      teacherb.setEnabled(false); 
      towriteb.setEnabled(false); 
      instructions1b.setEnabled(false); 
      instructions2b.setEnabled(false); 
      instructions3b.setEnabled(false); 
      buttonsnotenabled();

      // The clip is chosen by the answer value, for example N80.wav for 80.
      Sound.play ("Files/Sounds/N" + Integer.toString(theAnswer)  + ".wav");
      Thread.sleep(800);

      if (!hastakenhelp)
      {
           Sound.play ("Files/Sounds/bravo.wav");
      }
      else
      {
           Sound.play ("Files/Sounds/correct.wav");
      }
      Thread.sleep(1500);

      // The keypad is re-enabled before clearScreenOfplay1 moves it off-screen, so it is ready
      // when the next exercise places it.
      buttonsenabled();
      clearScreenOfplay1();
    } 
    catch (Exception e)
    {
    }

  } // end of run

  /**
   * Moves every exercise component off-screen, clears the teacher drawing, releases the lock and
   * leaves only Play and Home active. Teacher and write stay disabled until writeaddition enables
   * them for the next exercise.
   */
  public void clearScreenOfplay1()
  {
      for (int j = 1; j < 10 +1; j++)
      {
        buttonLabel[j].setBounds(-1000, 0, 0, 0);
        textbuttonLabel[j].setBounds(-1000, 0, 0, 0);
      }
        answersPanelLabel.setBounds(-1000, 0, 0, 0);
        additionPanel.setBounds(-1000, 0, 0, 0);

        num1OfAddLabel.setBounds(-1000, 0, 0, 0);
        num2OfAddLabel.setBounds(-1000, 0, 0, 0);
        textnum1OfAddLabel.setBounds(-1000, 0, 0, 0);
        textnum2OfAddLabel.setBounds(-1000, 0, 0, 0);
        plusOfAddLabel.setBounds(-1000, 0, 0, 0);
        equalOfAddLabel.setBounds(-1000, 0, 0, 0);
        answerOfAddLabel.setBounds(-1000, 0, 0, 0);
        textanswerOfAddLabel.setBounds(-1000, 0, 0, 0);
        lastanswerOfAddLabel.setBounds(-1000, 0, 0, 0);
        bnum1OfAddLabel.setBounds(-1000, 0, 0, 0);
        bnum2OfAddLabel.setBounds(-1000, 0, 0, 0);
        bplusOfAddLabel.setBounds(-1000, 0, 0, 0);
        bequalOfAddLabel.setBounds(-1000, 0, 0, 0);

        clearteacheraction();
        // The answer buttons are off the screen now, so the lock can go before Play comes back.
        wait = false;
        playb.setEnabled(true);
        homeb.setEnabled(true);

        // These stay off between exercises so help cannot start with no exercise on the board.
        teacherb.setEnabled(false);
        towriteb.setEnabled(false);

   } // end of  clearScreenOfplay1   

} // end of class ending implements Runnable

//////////////////////////  class teachermethod ////////////////////


class  teachermethod  implements Runnable

{
  /**
   * Runs on its own thread when the teacher is clicked. It speaks each operand as tens, draws it
   * as a row of ten icons with its written box, then shows the result; a subtraction slides the
   * removed tens away. It ends with a clip inviting an answer and re-enables the controls.
   */
  public teachermethod ()
  {
  }   // end of constructor

  public void run()
  { 
    instructions1b.setEnabled(false); 
    instructions2b.setEnabled(false); 
    instructions3b.setEnabled(false); 
    teacherb.setEnabled(false); 
    towriteb.setEnabled(false); 
    buttonsnotenabled();
    

    if (postowrite > 0)
    { 
      num1lastLabel.setBounds(-1000, 0, 0, 0);
      num2lastLabel.setBounds(-1000, 0, 0, 0);
      textnum1lastLabel.setBounds(-1000, 0, 0, 0);
      textnum2lastLabel.setBounds(-1000, 0, 0, 0);
      plus1lastLabel.setBounds(-1000, 0, 0, 0); 
      plus2lastLabel.setBounds(-1000, 0, 0, 0); 
      equallastLabel.setBounds(-1000, 0, 0, 0); 
      answersbPanelLabel.setBounds(-1000, 0, 0, 0);


      for (int i = 1; i < 10 + 1; i++)
    {
      tenLabel[i].setBounds(-1000, 0, 0, 0); 
    }

      postowrite = 0;

      for (int j=1; j < 10 +1; j++)
      {
        button2[j].setBounds(-1000, 0, 0, 0);
      }
    }

    // Any earlier drawing or written form is cleared before the explanation draws its own.
    clearteacheraction();

    int keepnum2, keepnum1;
    int  xof1, y1, w, h;

    // Copies used only to choose singular or plural captions.
    keepnum1 = number1ofOp;
    keepnum2 = number2ofOp;

    try
    {          
          lastanswerOfAddLabel.setIcon(lastnumGIcon); 

       // For additions the first group is drawn so it ends just left of x 650, where the second
       // group starts: 30 gives 580 - 165 = 415, with icons at 415, 470 and 525, each 40 wide. A
       // subtraction keeps one row from 500.
       if (theoperation == 1)
       {
         xof1 = (int)(xpixel*((580 - (number1ofOp/10)*55)));    //  based on total screen of 1366
       }  
       else
       {
          xof1 = (int)(xpixel*500); 
       }
          y1 = (int)(ypixel*280); // position of icon number1       
          w = (int)(xpixel*40);          
          h = (int)(ypixel*50); 

          String s;

          // "ten" for 10, "tens" otherwise; the same holds for the second operand and the answer
          // below.
          if (keepnum1 == 10)
          {
            s = "  ten";
          }
          else
          {
            s = "  tens";
          }

          String s2;
          if (keepnum2 == 10)
          {
            s2 = "  ten";
          }
          else
          {
            s2 = "  tens";
          }

          String s3;
          if (theAnswer == 10)
          {
            s3 = "  ten";
          }
          else
          {
            s3 = "  tens";
          }

         String sp = "Files/ISounds/to.wav";
         if (withsound)
             Sound.play(sp);
  
          Thread.sleep(500);

          // Number, then "is", then its tens count and the ten or tens word. For tens counts 1, 3
          // and 4 the count clip uses the prefix NF instead of N.
          String spt =   "Files/Sounds/N" + Integer.toString(number1ofOp) + ".wav";
         if (withsound)
         {
           Sound.play( spt);
           Thread.sleep(1000);
           Sound.play ("Files/ISounds/is.wav");
           Thread.sleep(300);
           String tens1Name = Integer.toString( number1ofOp/10);
         if( number1ofOp/10 == 1 || number1ofOp/10 == 3 || number1ofOp/10 == 4)
             tens1Name = "F" + tens1Name;

           Sound.play( "Files/Sounds/N" + tens1Name + ".wav");

           Thread.sleep(1000);
           String tenWord1Clip = "Files/ISounds/tens.wav";
         if( number1ofOp/10  == 1)
           tenWord1Clip = "Files/ISounds/ten.wav";
           Sound.play ( tenWord1Clip);
         }

          // The pauses run even with sound off, so the drawing keeps its pace.
          Thread.sleep(1000);

         String ds = Integer.toString(keepnum1/10) + s;

         textnum1lastLabel.setText(ds);

        findtheposition(400, 200, 170, 42);
        num1lastLabel.setIcon(lastnumGIcon);
        num1lastLabel.setBounds(xpos, ypos, xwidth, yheight);
        textnum1lastLabel.setBounds(xpos, ypos, xwidth, yheight);

        textnum1lastLabel.setText(ds);

// tens
        for (int i = 1; i < (number1ofOp/10 + 1); i++)
        {
          // Icon i of the first operand sits 55 design units right of the one before.
          int xn =  (int)(xpixel*(55*(i-1)));
          tenLabel[i].setBounds(xof1 + xn, y1, w, h);
        }

        // Same plus-or-minus rule as the exercise row, by exercise number.
        findtheposition(590, 202, 45, 38);
        if (thesira < 46)
        {
          plus1lastLabel.setIcon(plusIcon);
        }
        else
        {
          plus1lastLabel.setIcon(minusIcon);
        }

        plus1lastLabel.setBounds(xpos, ypos, xwidth, yheight);

if (withsound)
{
        Sound.play( "Files/ISounds/to.wav");

        Thread.sleep(300);

        Sound.play ("Files/Sounds/N" + Integer.toString(number2ofOp) + ".wav");

        Thread.sleep(1000);

        Sound.play ("Files/ISounds/is.wav");
        Thread.sleep(300);
        String tens2Name = Integer.toString(number2ofOp/10);
    if( number2ofOp/10 == 1 || number2ofOp/10 == 3 || number2ofOp/10 == 4)
        tens2Name = "F" + tens2Name;
        Sound.play ("Files/Sounds/N" + tens2Name + ".wav");

        Thread.sleep(1000);
        String tenWord2Clip = "Files/ISounds/tens.wav";
    if( number2ofOp/10  == 1)
        tenWord2Clip =  "Files/ISounds/ten.wav";
        Sound.play ( tenWord2Clip);
}

        Thread.sleep(1200);

        int xof20 = (int)(xpixel*650); 

        // Additions continue the ten icons after the first group at design x 650; 30 + 50 uses
        // icons 4 to 8 at 650, 705, ... 870. At most ten are needed since no sum exceeds 100.
        if (theoperation == 1)   // add
        {
          for (int i = 1; i < (number2ofOp/10 + 1); i++)
          {
           int xn =  (int)(xpixel*(55*(i-1)));
           tenLabel[i+ number1ofOp/10].setBounds(xof20 + xn, y1, w, h);
          }
        }

        findtheposition(650, 200, 170, 42);
         ds = Integer.toString(keepnum2/10) + s2;
        num2lastLabel.setIcon(lastnumGIcon);
        num2lastLabel.setBounds(xpos, ypos, xwidth, yheight);
        textnum2lastLabel.setText(ds);
        textnum2lastLabel.setBounds(xpos, ypos, xwidth, yheight);

        findtheposition(840, 202, 45, 38);

        equallastLabel.setBounds(xpos, ypos, xwidth, yheight);
       findtheposition(910, 200, 170, 42);
        lastanswerOfAddLabel.setBounds(xpos, ypos, xwidth, yheight);
        textlastanswerOfAddLabel.setBounds(xpos, ypos, xwidth, yheight);


        // For additions the result text appears at once; subtractions show it after the slide.
        if ( theoperation == 1)
        {
          ds = Integer.toString(theAnswer/10) + s3;
          textlastanswerOfAddLabel.setText(ds);
    }

    if (withsound)
    {
        if ( theoperation == 1)
       {
        Sound.play ("Files/ISounds/monadesdecadesmazi.wav");
        Thread.sleep(3800);
       }

        if ( theoperation == 2)
       {
          String leaveClip = "Files/ISounds/fevgoun.wav";
        if( number2ofOp/10  == 1)
          leaveClip =  "Files/ISounds/fevgei.wav";

          Sound.play ( leaveClip);

          Thread.sleep(850);

          String tens2Clip =   "Files/Sounds/N" + Integer.toString(number2ofOp/10);
     if( number2ofOp/10 == 1 || number2ofOp/10 == 3 || number2ofOp/10 == 4)
          tens2Clip =   "Files/Sounds/NF" + Integer.toString(number2ofOp/10);
          tens2Clip =  tens2Clip + ".wav";
          Sound.play (  tens2Clip);

          Thread.sleep(800);
          String tenWord2Clip =  "Files/ISounds/tens.wav";
        if( number2ofOp/10  == 1)
          tenWord2Clip =   "Files/ISounds/ten.wav";
          Sound.play (  tenWord2Clip);
        }
        else
        {
          // Reached after the addition clip, since this else belongs to the subtraction test; an
          // addition with sound therefore waits 3.8 s plus 1 s.
          Thread.sleep(1000);

        }
    }   // if withsound

        // Slides the last number2ofOp/10 ten icons of the first group to the right, 40 design
        // units per 100 ms step for 39 steps, until they leave the frame. For 70 - 20, icons 7 and
        // 6 move and 5 stay, the answer 50.
        if ( theoperation == 2)
        {
// slide the subtracted tens to the right, one step per frame
int x0a    = (int)(xpixel*500);          
int dxa    = (int)(xpixel*40);
int slideSteps =  40;

for (int i =1; i < slideSteps; i++)
{
  for (int j = (number1ofOp/10); j > (number1ofOp/10 - number2ofOp/10); j--)
  {      
      int x = (x0a + (int)((j-1)*55*xpixel) + dxa);
      tenLabel[j].setBounds(x, y1, w, h);
  }
  Thread.sleep(100);
  // dxa is already in pixels, so each step adds the scaled 40 units.
  dxa = dxa +  (int)(xpixel*40);
}

          String dd = Integer.toString(theAnswer/10) + s3;
          textlastanswerOfAddLabel.setText(dd);

          if (withsound)
          {
            // The closing clip depends on whether more than one ten remains.
            if (theAnswer > 10)
            {
              sp =  ("Files/ISounds/monadesdecadesmenoun.wav");
            }
            else
            {
            sp =  ("Files/ISounds/monadesdecada.wav");
            }
            Sound.play(  sp);
              Thread.sleep(3800);
          }
        else
        {
            Thread.sleep(500);
        }
       }   // if operation 2


       // Set here and reset by imagesrun.
       teacheracted = true;

       // again.wav if an answer was already clicked for this exercise, answernow.wav otherwise;
       // either plays regardless of the sound switch.
       if (answerisgiven)
       {
           Sound.play ("Files/Sounds/again.wav");
           Thread.sleep(1200);
       }
       else
       {
           Sound.play ("Files/Sounds/answernow.wav");
           Thread.sleep(2000);
       }


        instructions1b.setEnabled(true); 
        instructions2b.setEnabled(true); 
        teacherb.setEnabled(true); 
        towriteb.setEnabled(true); 
        buttonsenabled();
        // The lock is cleared only on the normal path; an exception in this run leaves wait set.
        wait = false;

      }   // end of try 
      catch (Exception e)
      {
      }

  } // end of run of teachermethod
          
 }   // end of   teachermethod   implements Runnable


////////////////////////////  class giveinstructions ///////////////////////////////////
//////////////////////////////////////////////////////////////////////////////////////

  class  giveinstructions implements Runnable
   {
   public giveinstructions()
    {
    }

    /**
     * Plays the instruction clip chosen by theinstruction with input locked, then restores the
     * buttons. It also restores the keypad that matches postowrite: the answer keypad when no box
     * is selected, the write keypad otherwise.
     */
    public void run()
    { 
    try
    {          

    wait = true;        

     instructions1b.setEnabled(false); 
     instructions2b.setEnabled(false); 
     instructions3b.setEnabled(false); 
     teacherb.setEnabled(false); 
     towriteb.setEnabled(false); 

    
    buttonsnotenabled();
    buttonsBnotenabled();

    Thread.sleep(100);

// Each clip is followed by a sleep sized for it: 3.2, 4 and 7.2 s.
if (theinstruction == 1)
{
    Sound.play("Files/Sounds/clickteacher.wav");
    Thread.sleep(3200);
}

if (theinstruction == 2)
{
    Sound.play("Files/Sounds/towriteinstructions.wav");

   Thread.sleep(4000);
}

if (theinstruction == 3)
{
   Sound.play("Files/Sounds/towriteat.wav");

   Thread.sleep(7200);
}

     instructions1b.setEnabled(true); 
     instructions2b.setEnabled(true); 
     // The write-mode instruction stays available only while write mode is open.
     if (towrite)
     instructions3b.setEnabled(true); 
     teacherb.setEnabled(true); 
     towriteb.setEnabled(true); 
     wait = false;

    if (postowrite == 0)
    {
      buttonsenabled();
    }

    if (postowrite != 0)
    {
      buttonsBenabled();
    }


    }
    catch (Exception e)
    {}

       // Cleared again after the catch, so a failed run still releases the lock, though the
       // buttons then stay disabled.
       wait = false;

    } // end of run of instructions
          
   }   // end of   giveinstructions   implements Runnable


//////////////////////////////////////////////////////////////////////
////////////////// class wrongAnswerAction  ////////////////////////
/////////////////////////////////////////////////////////////////////

class  wrongAnswerAction implements Runnable
   {
   public wrongAnswerAction ()
    {
    }
    /**
     * Runs after a wrong answer: plays try-again with the controls off for 1.1 s, then releases
     * the lock set by mouseClicked and restores the buttons.
     */
    public void run()
    { 
    try
    {          
      teacherb.setEnabled(false); 
      towriteb.setEnabled(false); 
      instructions1b.setEnabled(false); 
      instructions2b.setEnabled(false); 

      buttonsnotenabled();

      Sound.play("Files/Sounds/tryagain.wav");
      Thread.sleep(1100);
      buttonsenabled();
   }
      catch (Exception e)
      {
      }

      // These run after the catch, so they happen even if the sleep is interrupted.
      wait = false;
      instructions1b.setEnabled(true); 
      instructions2b.setEnabled(true); 

     if (towrite)
      instructions3b.setEnabled(true); 

      teacherb.setEnabled(true); 
      towriteb.setEnabled(true); 

    } // end of run
          
   }   // end of   wrongAnswerAction   implements Runnable


////////////////////////////////////////////////////////////


  class HistoryData

   {
     /**
      * Reads and writes the history file Files/ followed by filenameSt: one "tries,successes" line
      * per exercise, the k-th line for exercise k. Writing uses this object's own Formatter;
      * reading uses the frame's shared input Scanner.
      */
     private Formatter output ;

     /**
      * Opens the file for writing through Formatter, which creates or truncates it. Returns 0 on
      * success, or 1 with output null on any failure.
      */
     public int openfile ()
     {
       try
       {
          File dataFile = DataPaths.getDataFile("Files/" + filenameSt);
          output = new Formatter(dataFile);
       }
      catch (Exception e)
         {
          output = null;
          return 1;
         }
        return 0;
       }


    /**
     * Closing twice does nothing more, since output is nulled.
     */
    public void closefile()
    {
      if (output != null)
      {
        output.close();
        output = null;
      }
    }

    
    /**
     * Returns 1 and leaves input null if the file is missing or cannot be opened for reading.
     */
    public int openfileRead()
    {
      File dataFile = null;
      try
      {
         dataFile = DataPaths.getDataFile("Files/" + filenameSt);
         input = new Scanner(dataFile, "UTF-8");
      }
      catch (FileNotFoundException e)
      {
         input = null;
         return 1;
      }
      return 0;
    }

    public void closefileRead()
    {
      if (input != null)
      {
         input.close();
         input = null;
      }
    }

    /**
     * On a missing file the counters are zeroed and a new all-zero file is written, so the first
     * read creates the file.
     */
    public void readhistoryfile()
    {
      if (openfileRead() == 0)
      {
           readRecords();
           closefileRead();
      }
      else
      {
          initialiseHistory(1);
      }
    }   // end of  readhistoryfile 


    /**
     * Writes records 1 to r - 1, so r = 91 writes all 90 exercises and a smaller r leaves a
     * shorter file.
     */
    public void writehistoryfile(int r)
    {
        openfile();
        for (int i = 1; i < r;  i++)
        {
         addRecord (tries[i],successes[i]);
        }
        closefile();
    }   // end of  writehistoryfile 


    /**
     * Fills tries and successes by line position. Each non-blank line advances the exercise
     * number, even one without a comma, which is then skipped so later lines stay aligned;
     * counters without a line keep their previous values.
     */
    public void readRecords()
    {
      int  count;

      count = 0; 

      if (NewFrame.this.input == null)
       {
        initialiseHistory(1);
       return;
       }

      // one "tries,successes" line per exercise
      while (NewFrame.this.input.hasNextLine())
      {
        String oneLine = NewFrame.this.input.nextLine();
        if (oneLine.length() == 0) {
            continue;
        }
        count = count + 1;
        int pos = oneLine.indexOf(',');
        if (pos < 0) {
            continue;
        }
        String ntriesString = oneLine.substring(0, pos).trim();
        String nSuccesses = oneLine.substring(pos + 1).trim();
        // "4,3" stores 4 tries and 3 successes. A non-numeric field throws NumberFormatException
        // out of this method, and a 91st non-blank line throws ArrayIndexOutOfBoundsException.
        tries [count] =  Integer.parseInt(ntriesString);
        successes [count]  = Integer.parseInt(nSuccesses);
      }
      // A file of only blank lines is treated like a missing one and reset to zeros.
      if (count == 0)
      {
        initialiseHistory(1);
      }
    }

     /**
      * Appends one "tries,successes" line ending in the platform line separator, and does nothing
      * if the file was not opened. The parameters shadow the frame's arrays of the same names.
      */
     public void addRecord (int tries, int successes)
     {
       try
       {
          if (output == null) {
              return;
          }
         output.format("%d,%d%n", tries, successes);
       }
       catch (Exception e)
        {
          JOptionPane.showMessageDialog (null,
             "ERROR in addRecord:\n" + e.toString());
        }
     }  // end of addRecord
   
   } // end History Data


/**
 * Holds one pair of tries and successes; the no-argument constructor starts both at 0.
 */
class HistoryRecord
{
   private int tries;
   private int successes;

   public HistoryRecord (
           int attemptsIN,
           int attemptsInOnlySuccess)
   {
       setTries(attemptsIN);
       setSuccesses(attemptsInOnlySuccess);
   }

   public HistoryRecord ()
   {
       this (0,0);
   }

   public void setTries (int n)
   {
       tries = n;
   }

   public int getTries()
   {
       return tries;
   }

   public void setSuccesses (int n)
   {
       successes = n;
   }

   public int getSuccesses()
   {
       return successes;
   }

  } // HistoryRecord
  
 }
