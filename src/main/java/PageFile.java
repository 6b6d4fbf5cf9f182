/*
 * Wraps a RandomAccessFile with a size cap fixed at construction and a position counter, both held
 * in encoded form. Reads advance the counter by the bytes actually read. Writes check decoded
 * position plus length against the cap; on overflow, unless a low guard turns it into a no-op,
 * they write a single byte at the cap offset and throw EOFException instead. Close paths
 * optionally fsync, ignore SyncFailedException, close the file and null raf, so a repeated close
 * does nothing, while later reads, writes, seeks and length calls throw NullPointerException.
 */
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;

public final class PageFile {
   final File file;
   // maxLength and position are kept in encoded form and decoded by multiplication
   final long maxLength;
   RandomAccessFile raf;
   long position;

   public static void closeSync(PageFile pageFile, boolean sync) throws IOException {
      if(null != pageFile.raf) {
         // SyncFailedException is swallowed, so the file is still closed and raf cleared even when
         // the flush to the device fails.
         if(sync) {
            try {
               pageFile.raf.getFD().sync();
            } catch (SyncFailedException e) {
               ;
            }
         }

         pageFile.raf.close();
         pageFile.raf = null;
      }

   }

   public final void closeFile() throws IOException {
      this.closeInternal(false, 1599445738);
   }

   final File getFile(int guard) {
      try {
         return this.file;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vx.af(" + ')');
      }
   }

   public final long length() throws IOException {
      return this.raf.length();
   }

   public final void close(byte guard) throws IOException {
      try {
         this.closeInternal(false, 1923349552);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vx.ac(" + ')');
      }
   }

   /**
    * With sync set and guard equal to -2034820323 it returns and leaves the file open; every
    * caller in this class passes another value, so each of them closes.
    */
   public final void closeInternal(boolean sync, int guard) throws IOException {
      try {
         if(null != this.raf) {
            if(sync) {
               if(guard == -2034820323) {
                  return;
               }

               try {
                  this.raf.getFD().sync();
               } catch (SyncFailedException e) {
                  ;
               }
            }

            this.raf.close();
            this.raf = null;
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vx.ap(" + ')');
      }
   }

   public void writeBytes(byte[] buffer, int offset, int length) {
      try {
         this.writeChecked(buffer, offset, length, (byte)123);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Reads up to length bytes; at end of file raf returns -1 and a zero length returns 0, and
    * neither moves the counter.
    */
   public final int readBytes(byte[] buffer, int offset, int length) throws IOException {
      int read = this.raf.read(buffer, offset, length);
      if(read > 0) {
         this.position += -9064521729302284857L * (long)read;
      }

      return read;
   }

   public final int readChecked(byte[] buffer, int offset, int length, byte guard) throws IOException {
      try {
         int read = this.raf.read(buffer, offset, length);
         if(read > 0) {
            // The bytes are already in buffer when a guard other than 14 throws, and the counter
            // has not been advanced for them.
            if(guard != 14) {
               throw new IllegalStateException();
            }

            this.position += -9064521729302284857L * (long)read;
         }

         return read;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vx.ao(" + ')');
      }
   }

   /**
    * Loops until exactly length bytes are read, so a short read continues at the new offset;
    * reaching end of file first throws EOFException, rethrown unchecked, possibly after some bytes
    * are already in buffer.
    */
   public void readFully(byte[] buffer, int offset, int length) {
      try {
         while(length > 0) {
            int read = this.raf.read(buffer, offset, length);
            if(read == -1) {
               throw new EOFException();
            }

            // Decodes the counter, adds the bytes read and encodes the sum again.
            this.position = ((long)read + this.position * -3028047516700083209L) * -9064521729302284857L;
            offset += read;
            length -= read;
         }

      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   protected void finalize() throws Throwable {
      try {
         if(null != this.raf) {
            this.close((byte)-79);
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vx.finalize(" + ')');
      }
   }

   public final int readSome(byte[] buffer, int offset, int length) throws IOException {
      int read = this.raf.read(buffer, offset, length);
      if(read > 0) {
         this.position += -9064521729302284857L * (long)read;
      }

      return read;
   }

   /**
    * Like finalize, each release method closes a still-open file without syncing.
    */
   protected void releaseFirst() throws Throwable {
      if(null != this.raf) {
         this.close((byte)-28);
      }

   }

   public static int sizeOf(ByteBlock block) {
      return ByteArrayUtil.measure(block.buffer, 2122039598);
   }

   protected void releaseSecond() throws Throwable {
      if(null != this.raf) {
         this.close((byte)-86);
      }

   }

   protected void releaseThird() throws Throwable {
      if(null != this.raf) {
         this.close((byte)-93);
      }

   }

   final File getPath() {
      return this.file;
   }

   final File getSourceFile() {
      return this.file;
   }

   public final void closeAndSync(boolean sync) throws IOException {
      if(null != this.raf) {
         if(sync) {
            try {
               this.raf.getFD().sync();
            } catch (SyncFailedException e) {
               ;
            }
         }

         this.raf.close();
         this.raf = null;
      }

   }

   public final void writeBytesChecked(byte[] buffer, int offset, int length) throws IOException {
      // The test is strictly greater-than. With a cap of 100 and position 90, a 10-byte write ends
      // exactly at the cap and succeeds. An 11-byte write instead writes one byte at offset 100
      // and throws EOFException, with nothing from buffer written.
      if((long)length + this.position * -3028047516700083209L > 3368371307376767157L * this.maxLength) {
         this.raf.seek(this.maxLength * 3368371307376767157L);
         this.raf.write(1);
         throw new EOFException();
      } else {
         this.raf.write(buffer, offset, length);
         this.position += (long)length * -9064521729302284857L;
      }
   }

   /**
    * Same bound check and overflow handling as writeBytesChecked.
    */
   public final void writeChunk(byte[] buffer, int offset, int length) throws IOException {
      if((long)length + this.position * -3028047516700083209L > 3368371307376767157L * this.maxLength) {
         this.raf.seek(this.maxLength * 3368371307376767157L);
         this.raf.write(1);
         throw new EOFException();
      } else {
         this.raf.write(buffer, offset, length);
         this.position += (long)length * -9064521729302284857L;
      }
   }

   /**
    * Passes a guard other than the early-return value, so the file is closed, and synced when sync
    * is true; IOException escapes unchecked through rethrow.
    */
   public void closeSafely(boolean sync) {
      try {
         this.closeInternal(sync, 1923349552);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public final int readChunk(byte[] buffer, int offset, int length, byte guard) throws IOException {
      return this.readChecked(buffer, offset, length, guard);
   }

   public final void writeChunk(byte[] buffer, int offset, int length, byte guard) throws IOException {
      this.writeChecked(buffer, offset, length, guard);
   }

   /**
    * Goes through close, which calls closeInternal with sync false, so the file is closed with no
    * fsync.
    */
   public final void sync(byte guard) throws IOException {
      this.close(guard);
   }

   public final long size(int guard) throws IOException {
      return this.lengthChecked(guard);
   }

   /**
    * Length comes from raf, not from the counter, so it includes bytes beyond the current
    * position.
    */
   public final long lengthChecked(int guard) throws IOException {
      try {
         return this.raf.length();
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vx.aq(" + ')');
      }
   }

   protected void releaseFourth() throws Throwable {
      if(null != this.raf) {
         this.close((byte)-22);
      }

   }

   /**
    * Identical to closeAndSync and closeSync: a second call finds raf null and does nothing.
    */
   public final void closeAndSyncAlt(boolean sync) throws IOException {
      if(null != this.raf) {
         if(sync) {
            try {
               this.raf.getFD().sync();
            } catch (SyncFailedException e) {
               ;
            }
         }

         this.raf.close();
         this.raf = null;
      }

   }

   public static void seekTo(PageFile pageFile, long offset) throws IOException {
      if(pageFile == null) {
         pageFile.seekInternal(offset);
      }

      try {
         // The file pointer moves first; the counter changes only if seek succeeds, keeping the
         // two in step.
         pageFile.raf.seek(offset);
         pageFile.position = -9064521729302284857L * offset;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vx.aw(" + ')');
      }
   }

   public final void writeChecked(byte[] buffer, int offset, int length, byte guard) throws IOException {
      try {
         // Decoded position plus length must not pass the decoded cap; with a cap of 10000,
         // position 9990 and length 20, the sum 10010 overflows.
         if((long)length + this.position * -3028047516700083209L > 3368371307376767157L * this.maxLength) {
            // A guard of 1 or less turns an overflow into a silent no-op: nothing is written and
            // no exception is thrown.
            if(guard <= 1) {
               return;
            }

            // Otherwise one byte is written at the cap offset, leaving the file at least cap + 1
            // bytes long, before EOFException is thrown.
            this.raf.seek(this.maxLength * 3368371307376767157L);
            this.raf.write(1);
            throw new EOFException();
         }

         this.raf.write(buffer, offset, length);
         this.position += (long)length * -9064521729302284857L;
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vx.at(" + ')');
      }
   }

   public long getLength() {
      try {
         return this.lengthChecked(42860673);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public final long lengthUnchecked() throws IOException {
      return this.raf.length();
   }

   public final long fileLength() throws IOException {
      return this.raf.length();
   }

   public final void closeNow() throws IOException {
      this.closeInternal(false, -867690250);
   }

   /**
    * Same as readBytes and readSome: a partial read is returned as is, and the caller must loop
    * for more.
    */
   public final int readInto(byte[] buffer, int offset, int length) throws IOException {
      int read = this.raf.read(buffer, offset, length);
      if(read > 0) {
         this.position += -9064521729302284857L * (long)read;
      }

      return read;
   }

   public PageFile(File file, String mode, long maxSize) throws IOException {
      // -1 means no practical cap: maxSize becomes Long.MAX_VALUE.
      if(maxSize == -1L) {
         maxSize = Long.MAX_VALUE;
      }

      // An existing file already longer than the cap is deleted, so a writable mode below opens a
      // new empty file; in mode r the open then throws FileNotFoundException.
      if(file.length() > maxSize) {
         file.delete();
      }

      this.raf = new RandomAccessFile(file, mode);
      this.file = file;
      this.maxLength = maxSize * 7225453772551617949L;
      this.position = 0L;
      // Reads the first byte and, for a writable mode on a non-empty file, writes the same value
      // back at offset 0, leaving the content unchanged.
      int first = this.raf.read();
      if(first != -1 && !mode.equals("r")) {
         this.raf.seek(0L);
         this.raf.write(first);
      }

      // Returns the pointer to 0 after that read or write, matching the counter set to 0 above.
      this.raf.seek(0L);
   }

   public void seek(long offset) {
      try {
         seekTo(this, offset);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   final void seekInternal(long offset) {
      try {
         this.raf.seek(offset);
         this.position = -9064521729302284857L * offset;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
