/*
 * Defines four fixed levels with values 0 to 3. It also offers a factory that returns a new
 * SHA-256 MessageDigest, or prints the stack trace and returns null if the platform has no
 * provider for that algorithm.
 */
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestLevel {
   final int value;
   public static final DigestLevel MEDIUM = new DigestLevel(2);
   static final DigestLevel OFF = new DigestLevel(0);
   static final DigestLevel LOW = new DigestLevel(1);
   static final DigestLevel HIGH = new DigestLevel(3);

   public static MessageDigest createSha256(ProofOfWork source) {
      if (source == null) {
         source.initDigest();
      }

      try {
         return MessageDigest.getInstance("SHA-256");
      }
      catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
         return null;
      }
   }

   DigestLevel(int value) {
      this.value = value;
   }
}
