/*
 * TypeCodec for Integer values. Each instance write method casts the value to Integer and hands it
 * to PacketBuffer.writeInt, and each read method returns PacketBuffer.readObject. A static helper
 * also records one or two file paths into ResourceCache.cacheFile through a PageFile.
 */
import java.io.File;
import java.io.IOException;

final class ValueCodec implements TypeCodec {
   /**
    * Record layout: flag 3, then 1 or 0 for whether secondary is set, the primary path string and,
    * only when set, the secondary path string. A non-null secondary with a guard other than
    * 2058676137 throws IllegalStateException.
    */
   static void writePaths(File primary, File secondary, int guard) {
      try {
         try {
            // The file is capped at 10000 bytes. A longer record makes writeChecked, given guard
            // 123, throw EOFException, which the IOException handler prints instead of
            // propagating.
            PageFile cache = new PageFile(ResourceCache.cacheFile, "rw", 10000L);
            PacketBuffer buffer = new PacketBuffer(500);
            buffer.writeFlag(3, (byte)-33);
            int hasSecondary;
            if(null != secondary) {
               if(guard != 2058676137) {
                  throw new IllegalStateException();
               }

               hasSecondary = 1;
            } else {
               hasSecondary = 0;
            }

            buffer.writeFlag(hasSecondary, (byte)-120);
            buffer.writeString(primary.getPath(), (byte)1);
            if(null != secondary) {
               buffer.writeString(secondary.getPath(), (byte)1);
            }

            cache.writeChecked(buffer.buffer, 0, buffer.position * 1216585693, (byte)123);
            cache.close((byte)-115);
         } catch (IOException e) {
            e.printStackTrace();
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vw.aw(" + ')');
      }
   }

   @Override
   public Object readWithTag(PacketBuffer buffer, int guard) {
      try {
         return PacketBuffer.readObject(buffer, 1358414633);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vw.aw(" + ')');
      }
   }

   @Override
   public Object read(PacketBuffer buffer) {
      return PacketBuffer.readObject(buffer, 1358414633);
   }

   @Override
   public void writeValue(Object value, PacketBuffer buffer) {
      // Passing this makes writeIntegerTo take its non-null branch; a value that is not an Integer
      // throws ClassCastException at the cast.
      writeIntegerTo(this, (Integer)value, buffer, 336092679);
   }

   @Override
   public void write(Object value, PacketBuffer buffer, int guard) {
      try {
         writeIntegerTo(this, (Integer)value, buffer, 783821411);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vw.af(" + ')');
      }
   }

   @Override
   public Object readValue(PacketBuffer buffer) {
      return PacketBuffer.readObject(buffer, 1358414633);
   }

   public static void writeInteger(ValueCodec codec, Integer value, PacketBuffer buffer) {
      if(codec == null) {
         codec.readValue(buffer);
      }

      PacketBuffer.writeInt(buffer, value, -1890408928);
   }

   /**
    * For a non-null codec, writes value with PacketBuffer.writeInt and rethrows any
    * RuntimeException through ErrorWrapper with a context tag.
    */
   public static void writeIntegerTo(ValueCodec codec, Integer value, PacketBuffer buffer, int guard) {
      if(codec == null) {
         codec.writeIntegerImpl(value, buffer, guard);
      } else {
         try {
            PacketBuffer.writeInt(buffer, value, 480453820);
         } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "vw.ao(" + ')');
         }
      }
   }

   @Override
   public void writeDefault(Object value, PacketBuffer buffer) {
      writeIntegerTo(this, (Integer)value, buffer, -1089678494);
   }

   void writeIntegerImpl(Integer value, PacketBuffer buffer, int guard) {
      try {
         PacketBuffer.writeInt(buffer, value, 480453820);
      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapWithContext(ex, "vw.ao(" + ')');
      }
   }
}
