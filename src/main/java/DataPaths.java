import java.io.File;

/**
 * Locates the program's data files, relative to the folder the program runs in.
 */
class DataPaths
{
  // Makes the file's folder when it is missing, so that the file can be written.
  public static File getDataFile (String path)
  {
    File dataFile = new File (path);
    File folder = dataFile.getParentFile();
    // A bare file name has no parent folder, so then nothing is made.
    if (folder != null)
    {
      folder.mkdirs();
    }
    return dataFile;
  }
}
