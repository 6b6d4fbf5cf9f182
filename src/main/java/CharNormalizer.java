import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

public class CharNormalizer extends NodeLinker {
   final boolean useCustomSsl;
   public static final String RETRY_HINT = "Please try again later. If the problem ";

   @Override
   void handleRequest(UrlSession urlSession, int guard) throws IOException {
      try {
         URLConnection connection = null;

         try {
            String protocol = urlSession.url.getProtocol();
            if (protocol.equals("http")) {
               if (guard == 1460530097) {
                  throw new IllegalStateException();
               }

               connection = this.openHttpConnection(urlSession, 716925282);
            } else {
               if (!protocol.equals("https")) {
                  urlSession.mark = -813038337 * UrlSession.version;
                  return;
               }

               if (guard == 1460530097) {
                  throw new IllegalStateException();
               }

               connection = this.openHttpsConnection(urlSession, (byte)-102);
            }

            this.readResponseBody(connection, urlSession, 101863613);
         } catch (IOException e) {
            urlSession.mark = -813038337 * UrlSession.version;
            return;
         } finally {
            if (connection != null) {
               if (guard == 1460530097) {
                  throw new IllegalStateException();
               }

               if (connection instanceof HttpURLConnection) {
                  if (guard == 1460530097) {
                     throw new IllegalStateException();
                  }

                  ((HttpURLConnection)connection).disconnect();
               }
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ey.af(" + ')');
      }
   }

   URLConnection openPlainConnection(UrlSession urlSession) throws IOException {
      URLConnection connection = urlSession.url.openConnection();
      configureConnection(this, connection, 1879831256);
      return connection;
   }

   URLConnection openHttpConnection(UrlSession urlSession, int guard) throws IOException {
      try {
         URLConnection connection = urlSession.url.openConnection();
         configureConnection(this, connection, 1572386255);
         return connection;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ey.ad(" + ')');
      }
   }

   URLConnection openHttpsConnection(UrlSession urlSession, byte guard) throws IOException {
      try {
         HttpsURLConnection connection = (HttpsURLConnection)urlSession.url.openConnection();
         if (!this.useCustomSsl) {
            if (guard >= 0) {
               throw new IllegalStateException();
            }

            connection.setSSLSocketFactory(TlsSocketFactory.getInstanceChecked(2035399053));
         }

         configureConnection(this, connection, 1975542837);
         return connection;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ey.ag(" + ')');
      }
   }

   @Override
   void processRequest(UrlSession urlSession) throws IOException {
      URLConnection connection = null;

      try {
         String protocol = urlSession.url.getProtocol();
         if (protocol.equals("http")) {
            connection = this.openHttpConnection(urlSession, 716925282);
         } else {
            if (!protocol.equals("https")) {
               urlSession.mark = -813038337 * UrlSession.version;
               return;
            }

            connection = this.openHttpsConnection(urlSession, (byte)-83);
         }

         this.readResponseBody(connection, urlSession, 812025660);
      } catch (IOException e) {
         urlSession.mark = -813038337 * UrlSession.version;
         return;
      } finally {
         if (connection != null && connection instanceof HttpURLConnection) {
            ((HttpURLConnection)connection).disconnect();
         }
      }
   }

   URLConnection openDirectConnection(UrlSession urlSession) throws IOException {
      URLConnection connection = urlSession.url.openConnection();
      configureConnection(this, connection, 1942732419);
      return connection;
   }

   static void configureConnection(CharNormalizer normalizer, URLConnection connection, int guard) {
      applyRequestHeadersStatic(normalizer, connection, guard);
   }

   public void close(short guard) {
      this.stop(guard);
   }

   public CharNormalizer(boolean useCustomSsl, int id) {
      super(id);
      this.useCustomSsl = useCustomSsl;
   }

   URLConnection openUrlConnection(UrlSession urlSession) throws IOException {
      URLConnection connection = urlSession.url.openConnection();
      configureConnection(this, connection, 2081335959);
      return connection;
   }

   public static MessageDigest sha256Digest(ProofOfWork proofOfWork) {
      if (proofOfWork == null) {
         proofOfWork.initDigest();
      }

      try {
         return MessageDigest.getInstance("SHA-256");
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
         return null;
      }
   }

   URLConnection openSslConnection(UrlSession urlSession) throws IOException {
      HttpsURLConnection connection = (HttpsURLConnection)urlSession.url.openConnection();
      if (!this.useCustomSsl) {
         connection.setSSLSocketFactory(TlsSocketFactory.getInstanceChecked(1714154076));
      }

      configureConnection(this, connection, 1994454017);
      return connection;
   }

   URLConnection openSslConnectionAlt(UrlSession urlSession) throws IOException {
      HttpsURLConnection connection = (HttpsURLConnection)urlSession.url.openConnection();
      if (!this.useCustomSsl) {
         connection.setSSLSocketFactory(TlsSocketFactory.getInstanceChecked(1775491588));
      }

      configureConnection(this, connection, 2080453581);
      return connection;
   }

   URLConnection openSslConnectionBackup(UrlSession urlSession) throws IOException {
      HttpsURLConnection connection = (HttpsURLConnection)urlSession.url.openConnection();
      if (!this.useCustomSsl) {
         connection.setSSLSocketFactory(TlsSocketFactory.getInstanceChecked(1688152160));
      }

      configureConnection(this, connection, 1655236132);
      return connection;
   }

   URLConnection openSslConnectionSecondary(UrlSession urlSession) throws IOException {
      HttpsURLConnection connection = (HttpsURLConnection)urlSession.url.openConnection();
      if (!this.useCustomSsl) {
         connection.setSSLSocketFactory(TlsSocketFactory.getInstanceChecked(2013110094));
      }

      configureConnection(this, connection, 2098873145);
      return connection;
   }

   public static int getPayloadSize(ClientInfo clientInfo) {
      return 666140462 * clientInfo.payloadSize;
   }

   public static boolean canWrite(StreamSocket socket) {
      try {
         if (socket == null) {
            socket.getOutputStream();
         }

         return false;
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * The name AbstractSocket uses for loadCached: the frame set with this id, through MathUtil.frameCache.
    */
   static Scheduler find(int id, int guard) {
      return loadCached(id, guard);
   }

   public static Scheduler loadCached(int id, int guard) {
      try {
         Scheduler cached = (Scheduler)MathUtil.frameCache.get(id);
         if (null != cached) {
            if (guard <= 455517238) {
               throw new IllegalStateException();
            } else {
               return cached;
            }
         } else {
            cached = Scheduler.tryLoad(Matrix4.scratch, ActionType.handler, id);
            if (null != cached) {
               if (guard <= 455517238) {
                  throw new IllegalStateException();
               }

               MathUtil.frameCache.put(cached, id);
            }

            return cached;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ey.ac(" + ')');
      }
   }

   // Maps the ligatures and the sharp s to a plain letter, or '\0' for any other character.
   static char foldLigature(char c, byte guard) {
      try {
         if (c == 198) {
            if (guard >= 1) {
               throw new IllegalStateException();
            } else {
               return 'E';
            }
         } else if (230 == c) {
            if (guard >= 1) {
               throw new IllegalStateException();
            } else {
               return 'e';
            }
         } else if (223 == c) {
            if (guard >= 1) {
               throw new IllegalStateException();
            } else {
               return 's';
            }
         } else if (338 == c) {
            if (guard >= 1) {
               throw new IllegalStateException();
            } else {
               return 'E';
            }
         } else if (339 == c) {
            if (guard >= 1) {
               throw new IllegalStateException();
            } else {
               return 'e';
            }
         } else {
            return '\u0000';
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "ey.at(" + ')');
      }
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
