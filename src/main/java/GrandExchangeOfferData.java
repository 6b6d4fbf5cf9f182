/*
 * Holds one trading offer read from a PacketBuffer: a flags byte, then item id, price, total
 * quantity, quantity sold and amount spent. Each int field is stored as the read value times one
 * constant, and its getter multiplies by another. The flags byte packs a three-bit state in bits 0
 * to 2 and a sell marker in bit 3. getState combines those bits with the sold and total counts to
 * pick a GrandExchangeOfferState. The static readOptionalInt variants parse a marker-delimited
 * stream that carries at most one int.
 */
import net.runelite.api.GrandExchangeOffer;
import net.runelite.api.GrandExchangeOfferState;

public class GrandExchangeOfferData implements GrandExchangeOffer {
   public int spent;
   public int itemId;
   public int price;
   public int totalQuantity;
   public int quantitySold;
   /**
    * Bits 0 to 2 hold the state value and bit 3 the sell marker; a byte of 0 makes getState return
    * EMPTY.
    */
   byte flags;
   static final int MAX_SLOTS = 11;
   static final int MAX_PRICE = 99;
   static int sequence = 0;

   public int getItemId() {
      // Wrapping int multiplication by a fixed constant; the constructor stored the read value
      // times a different constant, and the other getters follow the same pattern.
      return this.itemId * -2108203757;
   }

   public int getSpent() {
      return 674439313 * this.spent;
   }

   public int getStateBits() {
      // Masking with 7 keeps bits 0 to 2, so the result is always 0 to 7.
      return this.flags & 7;
   }

   public int isSellOffer() {
      // Returns 1 when bit 3 is set and 0 otherwise, the same test as isSellFlag.
      return 8 == (this.flags & 8)?1:0;
   }

   public GrandExchangeOfferState getState() {
      byte state = this.getFlags();
      boolean selling = false;
      // Bit 3 marks a sell offer, bit 2 (value 4) a finished one.
      if((state & 8) == 8) {
         selling = true;
      }

      boolean finished = false;
      if((state & 4) == 4) {
         finished = true;
      }

      // Only an all-zero byte is EMPTY; flags 8 (sell bit, state 0) falls through to SELLING.
      if(state == 0) {
         return GrandExchangeOfferState.EMPTY;
      } else if(finished && this.getQuantitySold() < this.getTotalQuantity()) {
         // A finished offer with fewer sold than total is cancelled: flags 12 (sell and finished)
         // with 3 of 10 sold gives CANCELLED_SELL, and with 10 of 10 gives SOLD.
         return selling?GrandExchangeOfferState.CANCELLED_SELL:GrandExchangeOfferState.CANCELLED_BUY;
      } else if(selling) {
         return finished?GrandExchangeOfferState.SOLD:GrandExchangeOfferState.SELLING;
      } else {
         return finished?GrandExchangeOfferState.BOUGHT:GrandExchangeOfferState.BUYING;
      }
   }

   void writeStateBits(int bits, int unused) {
      try {
         // Clearing bits 0 to 2 first keeps bit 3 and above; the OR then sets only bits & 7, so
         // bits 9 is stored as state 1.
         this.flags = (byte)(this.flags & -8);
         this.flags = (byte)(this.flags | bits & 7);
      } catch (RuntimeException exception) {
         // Any runtime failure is rethrown through ErrorWrapper.wrapWithContext with a fixed
         // label.
         throw ErrorWrapper.wrapWithContext(exception, "qt.ac(" + ')');
      }
   }

   /**
    * The state in bits 0 to 2, as readStateBitsChecked gives it.
    */
   public int getStatus(int unused) {
      // The argument is only passed along; readStateBitsChecked does not read it.
      return this.readStateBitsChecked(unused);
   }

   public int readStateBitsChecked(int unused) {
      try {
         return this.flags & 7;
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapWithContext(exception, "qt.at(" + ')');
      }
   }

   void setSellFlag(int value) {
      // Masking with -9 clears bit 3 alone, so any value other than 1 leaves the offer marked as a
      // buy.
      this.flags = (byte)(this.flags & -9);
      if(1 == value) {
         this.flags = (byte)(this.flags | 8);
      }

   }

   public int hasSellFlagChecked(byte guard) {
      try {
         // With bit 3 clear, 0 is returned and the guard is not looked at; with bit 3 set, only
         // guard 4 returns 1, and any other guard throws IllegalStateException, which the catch
         // wraps.
         if(8 != (this.flags & 8)) {
            return 0;
         } else if(guard == 4) {
            return 1;
         } else {
            throw new IllegalStateException();
         }
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapWithContext(exception, "qt.ap(" + ')');
      }
   }

   public int getPrice() {
      return -137307291 * this.price;
   }

   public int isSellFlag() {
      return 8 == (this.flags & 8)?1:0;
   }

   /**
    * The outer loop reads byte markers until a 255, and each other marker must be 0. The inner
    * loop runs until a 255 byte; each entry adjusts buffer.position, needs an unsigned short of 0
    * and then reads an int. A second such int throws IllegalStateException. The bytes 0, 255, 255
    * end both loops with no int, so null is returned.
    */
   static Integer readOptionalInt(PacketBuffer buffer) {
      boolean found = false;
      int value = 0;

      int marker;
      while(255 != (marker = buffer.readUnsignedByte((byte)-109))) {
         if(0 != marker) {
            throw new IllegalStateException("");
         }

         while(255 != buffer.readUnsignedByte((byte)-108)) {
            buffer.position -= -290410379;
            if(0 != buffer.readUnsignedShort(428095343)) {
               throw new IllegalStateException("");
            }

            if(found) {
               throw new IllegalStateException("");
            }

            value = PacketBuffer.readInt(buffer, 1358414633);
            found = true;
         }
      }

      // null means no int appeared, which is different from a stored 0.
      return found?Integer.valueOf(value):null;
   }

   /**
    * Same parsing as readOptionalInt; only the constant arguments to the reads differ.
    */
   static Integer readOptionalIntSecond(PacketBuffer buffer) {
      boolean found = false;
      int value = 0;

      int marker;
      while(255 != (marker = buffer.readUnsignedByte((byte)-62))) {
         if(0 != marker) {
            throw new IllegalStateException("");
         }

         while(255 != buffer.readUnsignedByte((byte)-80)) {
            buffer.position -= -290410379;
            if(0 != buffer.readUnsignedShort(-443460004)) {
               throw new IllegalStateException("");
            }

            if(found) {
               throw new IllegalStateException("");
            }

            value = PacketBuffer.readInt(buffer, 1358414633);
            found = true;
         }
      }

      return found?Integer.valueOf(value):null;
   }

   /**
    * Same parsing again, with its own read arguments.
    */
   static Integer readOptionalIntThird(PacketBuffer buffer) {
      boolean found = false;
      int value = 0;

      int marker;
      while(255 != (marker = buffer.readUnsignedByte((byte)-14))) {
         if(0 != marker) {
            throw new IllegalStateException("");
         }

         while(255 != buffer.readUnsignedByte((byte)-107)) {
            buffer.position -= -290410379;
            if(0 != buffer.readUnsignedShort(1515725491)) {
               throw new IllegalStateException("");
            }

            if(found) {
               throw new IllegalStateException("");
            }

            value = PacketBuffer.readInt(buffer, 1358414633);
            found = true;
         }
      }

      return found?Integer.valueOf(value):null;
   }

   public int getQuantitySold() {
      return this.quantitySold * 746622905;
   }

   void ignoreInteger(Integer value) {
   }

   public int getTotalQuantity() {
      return 764557899 * this.totalQuantity;
   }

   public int readStateBits() {
      return this.flags & 7;
   }

   /**
    * Same bit update as writeStateBits, without the exception wrapping.
    */
   void writeStateBitsPlain(int bits) {
      this.flags = (byte)(this.flags & -8);
      this.flags = (byte)(this.flags | bits & 7);
   }

   /**
    * Same bit update as setSellFlag, with any runtime failure wrapped by ErrorWrapper.
    */
   void setSellFlagChecked(int value, int unused) {
      try {
         this.flags = (byte)(this.flags & -9);
         if(1 == value) {
            this.flags = (byte)(this.flags | 8);
         }

      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapWithContext(exception, "qt.aq(" + ')');
      }
   }

   /**
    * Identical to writeStateBitsPlain.
    */
   void writeStateBitsFast(int bits) {
      this.flags = (byte)(this.flags & -8);
      this.flags = (byte)(this.flags | bits & 7);
   }

   public byte getFlags() {
      return this.flags;
   }

   void ignoreIntegerPair(Integer value, int unused) {
      try {
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapWithContext(exception, "qt.aw(" + ')');
      }
   }

   public GrandExchangeOfferData(PacketBuffer buffer, boolean readExtra) {
      // Fields are read in a fixed order, so reordering these lines would misread every later
      // field.
      this.flags = PacketBuffer.readByte(buffer, -1913204566);
      this.itemId = buffer.readUnsignedShort(1688888747) * -1926040293;
      this.price = PacketBuffer.readInt(buffer, 1358414633) * 805166701;
      this.totalQuantity = PacketBuffer.readInt(buffer, 1358414633) * 1534148451;
      this.quantitySold = PacketBuffer.readInt(buffer, 1358414633) * -2124757367;
      this.spent = PacketBuffer.readInt(buffer, 1358414633) * -2049662863;
      // When readExtra is false, the buffer is left just after the spent int.
      if(readExtra) {
         this.ignoreIntegerPair(ValueKind.readOptionalInt(buffer, 1767652221), 1203226732);
      }

   }

   /**
    * Leaves every field zero, so getState returns EMPTY until flags is set.
    */
   public GrandExchangeOfferData() {
   }

   void setSellFlagPlain(int value) {
      this.flags = (byte)(this.flags & -9);
      if(1 == value) {
         this.flags = (byte)(this.flags | 8);
      }

   }

   /**
    * 1 for a sell offer and 0 for a buy offer, as hasSellFlagChecked gives it.
    */
   public int getState(byte guard) {
      return this.hasSellFlagChecked(guard);
   }
}
