import java.io.File;

/**
 * Hands control back to the suite's loader: starts its main class, EnLoader, in a new JVM on this
 * program's class path with the six launch values as system properties, then ends this program.
 */
class AppLauncher
{
  public static void returnToEnLoaderAndExit (Class<?> fromClass, int level, int case1, int page,
                                              int choice, int fromwhereLoader, int userId)
    throws Exception
  {
    // Taking java from java.home starts the loader on the same Java installation as this program.
    String java = System.getProperty ("java.home") + File.separator + "bin" + File.separator + "java";
    ProcessBuilder loader = new ProcessBuilder (java,
      "-Dlvl=" + level,
      "-Dcase=" + case1,
      "-Dpage=" + page,
      "-Dchoice=" + choice,
      "-DfromwhereLoader=" + fromwhereLoader,
      "-Dusr=" + userId,
      "-cp", System.getProperty ("java.class.path"),
      "EnLoader");
    loader.inheritIO().start();
    // The loader runs on after this exit; inheritIO has already tied its output to this console.
    System.exit (0);
  }
}
