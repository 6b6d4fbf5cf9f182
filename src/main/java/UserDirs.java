import java.io.File;

/**
 * The directory older builds kept their files in: the user's home directory.
 */
public class UserDirs {

   /**
    * Falls back to the working directory when user.home is not set; it is read once, at class
    * load.
    */
   static File homeDir = new File(System.getProperty("user.home", "."));

   UserDirs() {
   }
}
