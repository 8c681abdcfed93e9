/**
 * STAND-IN for the suite's loader, which is another program and is not part of this project.
 * It only prints the six values it was handed and ends.
 */
public class EnLoader
{
  public static void main (String[] args)
  {
    System.out.println ("EnLoader stand-in: lvl=" + System.getProperty ("lvl", "0")
      + " case=" + System.getProperty ("case", "0")
      + " page=" + System.getProperty ("page", "0")
      + " choice=" + System.getProperty ("choice", "0")
      + " fromwhereLoader=" + System.getProperty ("fromwhereLoader", "0")
      + " usr=" + System.getProperty ("usr", "0"));
  }
}
