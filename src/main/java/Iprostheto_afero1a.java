/**
 * The exercise's main class, which the suite's loader starts with the six launch properties.
 */
public class Iprostheto_afero1a
{
  public static void main (String[] args)
  {
    // Building the window does everything; in mode 0 it hands straight back to the loader.
    new NewFrame();
  }
}
