/*
 * Reads a flag byte and four signed bytes from a PacketBuffer into fields, and copies those five
 * values onto a ClanSettings target through several overridden hooks. Three reader methods share
 * the same byte layout, and five copy methods share the same assignments. Static helpers decode a
 * TextureOverride from flag-selected optional sections, load a StructDefinition through a cache
 * backed by an archive, derive a count minus one, and find the index of the largest element in a
 * TypedArray of ints, longs or strings.
 */
import net.runelite.api.events.PostStructComposition;

/**
 * Holds five color-adjustment values read from a buffer and copies them onto a ClanSettings.
 */
public class OverlayDefinitionLoader extends Slot
{
   final OuterHolder outer;
   /**
    * The readers fill these in wire order: enabled, hueShift, saturation, brightness, opacity.
    * That order differs from the order of the declarations here.
    */
   boolean enabled;
   byte opacity;
   byte brightness;
   byte saturation;
   byte hueShift;

   OverlayDefinitionLoader(OuterHolder outer)
   {
      this.outer = outer;
   }

   @Override
   void enterItem(ClanSettings target)
   {
      // Copies all five values as they stand; drawItem, exitItem, selectItem and hoverItem do the
      // same assignments.
      target.enabled = this.enabled;
      target.hueShift = this.hueShift;
      target.saturation = this.saturation;
      target.brightness = this.brightness;
      target.opacity = this.opacity;
   }

   @Override
   void drawLayer(PacketBuffer buffer, int guard)
   {
      try
      {
         // Only a byte of exactly 1 means enabled, so 0, 2 or 255 all give false.
         boolean enabled = buffer.readUnsignedByte((byte)-74) == 1;

         // The check comes before any field write, so a throw leaves all five fields unchanged
         // even though one byte has already been taken from the buffer.
         if (enabled && guard <= -1697860482)
         {
            throw new IllegalStateException();
         }

         this.enabled = enabled;
         // The four signed bytes must be read in this order to match initLayer and finishLayer;
         // reordering them would swap the values between fields.
         this.hueShift = PacketBuffer.readByte(buffer, -1856611653);
         this.saturation = PacketBuffer.readByte(buffer, -777785593);
         this.brightness = PacketBuffer.readByte(buffer, -1127881065);
         this.opacity = PacketBuffer.readByte(buffer, -1884388280);
      }
      catch (RuntimeException ex)
      {
         // Any RuntimeException from the reads is rethrown through wrapWithContext, tagged with a
         // fixed label string.
         throw ErrorWrapper.wrapWithContext(ex, "gz.af(" + ')');
      }
   }

   @Override
   void drawItem(ClanSettings target, int guard)
   {
      try
      {
         target.enabled = this.enabled;
         target.hueShift = this.hueShift;
         target.saturation = this.saturation;
         target.brightness = this.brightness;
         target.opacity = this.opacity;
      }
      catch (RuntimeException ex)
      {
         throw ErrorWrapper.wrapWithContext(ex, "gz.aw(" + ')');
      }
   }

   @Override
   void initLayer(PacketBuffer buffer)
   {
      // Same layout as drawLayer, but with no guard check and no exception wrapping.
      this.enabled = buffer.readUnsignedByte((byte)-8) == 1;
      this.hueShift = PacketBuffer.readByte(buffer, -912307972);
      this.saturation = PacketBuffer.readByte(buffer, -1204908906);
      this.brightness = PacketBuffer.readByte(buffer, -731455880);
      this.opacity = PacketBuffer.readByte(buffer, -928450528);
   }

   @Override
   void finishLayer(PacketBuffer buffer)
   {
      this.enabled = buffer.readUnsignedByte((byte)-37) == 1;
      this.hueShift = PacketBuffer.readByte(buffer, -1888531669);
      this.saturation = PacketBuffer.readByte(buffer, -1039418507);
      this.brightness = PacketBuffer.readByte(buffer, -1297766025);
      this.opacity = PacketBuffer.readByte(buffer, -962829456);
   }

   @Override
   void exitItem(ClanSettings target)
   {
      target.enabled = this.enabled;
      target.hueShift = this.hueShift;
      target.saturation = this.saturation;
      target.brightness = this.brightness;
      target.opacity = this.opacity;
   }

   /**
    * Flag bits 1, 2, 4 and 8 select optional sections, which are read in that order. For example,
    * flags 0x05 reads the from-colors section and then the speed pair, and skips the rest.
    */
   public static TextureOverride decodeOverlayDefinition(int id, PacketBuffer buffer, byte guard)
   {
      try
      {
         int flags = buffer.readUnsignedByte((byte)-8);
         boolean hasFromColors = (flags & 1) != 0;

         // With guard equal to 1, any set bit among 1, 2 and 4 throws before anything past the
         // flag byte is read.
         if (hasFromColors && guard == 1)
         {
            throw new IllegalStateException();
         }

         boolean hasToColors = 0 != (flags & 2);

         if (hasToColors && guard == 1)
         {
            throw new IllegalStateException();
         }

         boolean hasSpeed = (flags & 4) != 0;

         if (hasSpeed && guard == 1)
         {
            throw new IllegalStateException();
         }

         boolean hasOffset = 0 != (flags & 8);
         TextureOverride override = new TextureOverride(id);
         int packed;
         int slot;

         // Each nibble of the packed byte is a slot index; 15 marks an unused slot
         if (hasFromColors)
         {
            packed = buffer.readUnsignedByte((byte)-27);
            // For example, packed 0xF3 gives slots {3, 15}, so one short is read and stored at
            // index 3, and the high nibble is skipped.
            int[] fromSlots = new int[]{packed & 15, packed >> 4 & 15};
            // When this is false, the shorts are still read so the buffer stays aligned for the
            // next sections; they are just discarded.
            boolean storeFrom = override.recolorsFrom != null && fromSlots.length == override.recolorsFrom.length;

            for (slot = 0; slot < 2; ++slot)
            {
               if (fromSlots[slot] != 15)
               {
                  short color = (short)buffer.readShort(871078363);

                  if (storeFrom)
                  {
                     // Storing happens only when the array length is 2, so a nibble from 2 to 14
                     // throws ArrayIndexOutOfBoundsException here, and the catch below wraps it.
                     override.recolorsFrom[fromSlots[slot]] = color;
                  }
               }
            }
         }

         if (hasToColors)
         {
            packed = buffer.readUnsignedByte((byte)0);
            int[] toSlots = new int[]{packed & 15, packed >> 4 & 15};
            boolean storeTo = override.recolorsTo != null && toSlots.length == override.recolorsTo.length;

            for (slot = 0; slot < 2; ++slot)
            {
               if (toSlots[slot] != 15)
               {
                  short color = (short)buffer.readShort(-1952401146);

                  if (storeTo)
                  {
                     override.recolorsTo[toSlots[slot]] = color;
                  }
               }
            }
         }

         if (hasSpeed)
         {
            // Reads two shorts, U then V, and scales each by its own fixed multiplier before
            // storing it.
            override.speedU = buffer.readShort(-1026286933) * -766793009;
            override.speedV = buffer.readShort(-13480976) * -561204779;
         }

         if (hasOffset)
         {
            // This guard check runs only after the earlier sections have been consumed from the
            // buffer.
            if (guard == 1)
            {
               throw new IllegalStateException();
            }

            override.offsetU = buffer.readShort(314530466) * -1159878359;
            override.offsetV = buffer.readShort(-2117620555) * 1756140815;
         }

         return override;
      }
      catch (RuntimeException ex)
      {
         throw ErrorWrapper.wrapWithContext(ex, "gz.af(" + ')');
      }
   }

   @Override
   void selectItem(ClanSettings target)
   {
      target.enabled = this.enabled;
      target.hueShift = this.hueShift;
      target.saturation = this.saturation;
      target.brightness = this.brightness;
      target.opacity = this.opacity;
   }

   @Override
   void hoverItem(ClanSettings target)
   {
      target.enabled = this.enabled;
      target.hueShift = this.hueShift;
      target.saturation = this.saturation;
      target.brightness = this.brightness;
      target.opacity = this.opacity;
   }

   public static StructDefinition loadStructComposition(int id, int guard)
   {
      StructDefinition definition;

      try
      {
         // The cache is keyed by the id widened to long.
         definition = (StructDefinition)StructDefinition.cache.get((long)id);

         if (definition == null)
         {
            // Reads file id from archive group 34. When no data is returned, a default definition
            // is still initialized and cached, so the archive is not asked again for that id.
            byte[] data = Archive.getFile(StructDefinition.archive, 34, id, (byte)0);
            definition = new StructDefinition();
            if (data != null)
            {
               StructDefinition.decodeInto(definition, new PacketBuffer(data), (byte)7);
            }

            // Initialization happens before put, so every cached entry is already initialized.
            definition.initialize(1779827996);
            StructDefinition.cache.put(definition, (long)id);
         }
      }
      catch (RuntimeException ex)
      {
         throw ErrorWrapper.wrapWithContext(ex, "gz.aw(" + ')');
      }

      // First load: assign the id and notify listeners
      if (definition.getId() == -1)
      {
         definition.id = id;
         PostStructComposition event = new PostStructComposition();
         event.setStructComposition(definition);
         ClientHolder.client.getCallbacks().post(event);
      }

      return definition;
   }

   static final int getMaxStructId(short guard)
   {
      try
      {
         // The option count is multiplied by a fixed constant and then reduced by one; overflow
         // wraps under int arithmetic.
         return client.entryList.optionCount * 437518483 - 1;
      }
      catch (RuntimeException ex)
      {
         throw ErrorWrapper.wrapWithContext(ex, "gz.mk(" + ')');
      }
   }

   public static int indexOfMax(TypedArray array, int guard)
   {
      try
      {
         Label.prepare(array, null, false, -547950337);
         int size = array.getSize(1771498025);
         int best = -1;
         int index;

         // In the int and long branches the guard check throws before the scan. In the string
         // branch it sits inside the loop, so it throws only when size is greater than 0.
         if (array.type == Constants.INTEGER)
         {
            if (guard >= -2106580048)
            {
               throw new IllegalStateException();
            }

            int[] values = array.getIntsAt(1192999187);

            for (index = 0; index < size; ++index)
            {
               // The strict comparison keeps the earliest index on ties: [3, 7, 7] gives 1.
               if (-1 == best || values[index] > values[best])
               {
                  best = index;
               }
            }
         }
         else if (Constants.LONG == array.type)
         {
            if (guard >= -2106580048)
            {
               throw new IllegalStateException();
            }

            long[] values = array.getLongsAt(-693041920);

            for (index = 0; index < size; ++index)
            {
               if (-1 == best || values[index] > values[best])
               {
                  best = index;
               }
            }
         }
         else if (Constants.STRING == array.type)
         {
            String bestValue = null;
            Object[] values = array.getObjectsAt(-1802790536);

            for (index = 0; index < size; ++index)
            {
               if (guard >= -2106580048)
               {
                  throw new IllegalStateException();
               }

               String value = (String)values[index];

               // Index 0 is always taken first. A null never replaces a non-null best, but any
               // non-null replaces a null best. For example, ["b", null, "a", "c"] gives 3, and
               // [null, "a"] gives 1.
               if (-1 == best || value != null && (bestValue == null || value.compareTo(bestValue) > 0))
               {
                  best = index;
                  bestValue = value;
               }
            }
         }

         // Gives -1 for an empty array or for a type other than the three handled.
         return best;
      }
      catch (RuntimeException ex)
      {
         throw ErrorWrapper.wrapWithContext(ex, "gz.aq(" + ')');
      }
   }
}
