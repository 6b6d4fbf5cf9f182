/**
 * The first archive handed to Level.configure.
 */
public class PrimaryArchiveHolder {
   static Archive archive;
}
