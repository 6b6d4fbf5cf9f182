/**
 * The second archive handed to Level.configure.
 */
public class SecondaryArchiveHolder {
   static Archive archive;
}
