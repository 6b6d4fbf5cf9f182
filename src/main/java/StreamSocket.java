import java.io.IOException;
import java.io.OutputStream;

/**
 * A connected stream endpoint: it hands out the stream to write to and can be released.
 */
public abstract class StreamSocket {

   public abstract OutputStream getOutputStream() throws IOException;

   /**
    * Each implementation decides what release frees.
    */
   public abstract void release();
}
