/*
 * Holds a shared LruCache of capacity 64, which three static methods clear, and turns encoded
 * image bytes into an RgbSprite. decodeImage reads the bytes with ImageIO while holding the
 * ImageIO class lock, copies the pixels row by row into an int array and wraps it with its width
 * and height.
 */
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageCache extends DefinitionBase {

    static int pendingCount;

    static final int CACHE_SIZE = 5;
    static int loadCount;
    static LruCache cache = new LruCache(64);

    static final int SCALE_LIMIT = 1076101504;

    static long lastTime;

    /**
     * This constructor always throws, so instances can never be made.
     */
    ImageCache() throws Throwable {
        throw new Error();
    }

    public static void clearCache() {
        cache.clear();
    }

    public static void trim() {
        cache.clear();
    }

    public static void flushCache() {
        cache.clear();
    }

      public static final RgbSprite decodeImage(byte[] data, int variant)
      {
        try
        {
          try
          {
            BufferedImage image;
    
            synchronized (ImageIO.class)
            {
              image = ImageIO.read(new ByteArrayInputStream(data));
            }
            if (image != null) {
              int w = image.getWidth();
              int h = image.getHeight();
              int[] pixels = new int[w * h];
              PixelGrabber grab = new PixelGrabber(image, 0, 0, w, h, pixels, 0, w);
    
              grab.grabPixels();
              RgbSprite textureloader = new RgbSprite(pixels, w, h);
    
              return textureloader; }
          }
          catch (IOException localIOException)
          {
          }
          catch (InterruptedException localInterruptedException)
          {
          }
          // ImageIO returning null, an IOException or an interrupted grab all fall through to an
          // empty 0×0 sprite instead of failing.
          return new RgbSprite(0, 0);
        }
        catch (RuntimeException exception)
        {
          throw ErrorWrapper.wrapWithContext(exception, "gl.af(" + ')');
        }
      }
}
