import javax.net.ssl.SSLSocketFactory;

/**
 * The socket factory that HTTPS requests use when they do not bring their own: one shared
 * instance, created on first use from the platform's default TLS settings.
 */
public class TlsSocketFactory {

   /**
    * Null until the first call creates it.
    */
   static SSLSocketFactory instance;

   /**
    * Returns the shared factory, creating it on the first call. The guard value is not checked.
    */
   public static synchronized SSLSocketFactory getInstanceChecked(int guard) {
      // The method is synchronized, so racing first calls still create only one factory.
      if (instance == null) {
         instance = (SSLSocketFactory) SSLSocketFactory.getDefault();
      }

      return instance;
   }
}
