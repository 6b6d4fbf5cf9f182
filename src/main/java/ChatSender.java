/**
 * Static helpers that check a name against an archive's group table, apply an effect to a stored
 * item once its group has loaded, order two LongObjectSorter entries by a chosen column, and send
 * a chat command packet. applyEffect, compareEntries and sendChatCommand rethrow any
 * RuntimeException as the result of ErrorWrapper.wrapWithContext with a short tag for that method,
 * while isFriendName and getArrayValue let exceptions propagate. No method here reads or writes
 * the class's own static fields.
 */
public class ChatSender implements ScaleHelper {

   static final int ITEM_SHIFT = 16;

   static final int DEFAULT_FLAG = 0;

   static Archive connection;

   static final int PACKET_SIZE = 24;

   /**
    * Lowercases the name, hashes it with PendingWidgetHolder.hashString, maps the hash to a group
    * id through NameTable.lookup on the archive's groupNames, and returns whatever
    * Archive.isGroupReady reports for that group.
    */
   public static boolean isFriendName(Archive archive, String friendName) {
      if (archive == null) {
         archive.requestByName(friendName, 0);
      }

      // Lowercasing before hashing makes the check case-insensitive, so "Alice" and "alice" map to
      // the same group; a null name fails here with a NullPointerException.
      String displayName = friendName.toLowerCase();
      return Archive.isGroupReady(archive, NameTable.lookup(archive.groupNames, PendingWidgetHolder.hashString(displayName, (byte) 0), -1733251920), (byte) 122);
   }

   /**
    * Applies value to entry slot of NodeLinker.sharedStore.items through EffectHandler.apply, but
    * only after loadGroup reports that slot's group as loaded; otherwise the call returns (or
    * throws, depending on guard) without touching the item.
    */
   static final void applyEffect(int slot, int value, int guard) {
      try {
         if (!NodeLinker.sharedStore.loadGroup(slot, (byte) 52)) {
            if (guard <= 1873765924) {
               throw new IllegalStateException();
            }
            return;
         }

         // The items array is read only after the load check succeeded, so EffectHandler never
         // receives an entry from a group that loadGroup did not report as loaded.
         EffectHandler.apply(NodeLinker.sharedStore.items[slot], value, (byte) 66);
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapWithContext(exception, "fc.nu(" + ')');
      }
   }

   // Compares two entries by the column selected with fid; reversed flips the placement of missing values
   static int compareEntries(LongObjectSorter node1, LongObjectSorter node2, int fid, boolean reversed, int scrambledSeed) {
      try {
         int value;
         // Column 1 orders by count as a signed difference, so ascending order puts smaller counts
         // first.
         if (fid == 1) {
            if (scrambledSeed >= 1793378707) {
               throw new IllegalStateException();
            }

            value = 353989651 * node1.count;
            int otherValue = 353989651 * node2.count;
            if (!reversed) {
               if (scrambledSeed >= 1793378707) {
                  throw new IllegalStateException();
               }

               // A count of -1 marks a missing value: unless reversed, it becomes 2001 so it sorts
               // after any count below 2001, e.g. -1 against 5 gives 2001 - 5 = 1996; when
               // reversed it stays -1 and gives -6, putting the missing entry first.
               if (-1 == value)
               {
                  if (scrambledSeed >= 1793378707) {
                     throw new IllegalStateException();
                  }

                  value = 2001;
               }

               if (-1 == otherValue)
               {
                  if (scrambledSeed >= 1793378707) {
                     throw new IllegalStateException();
                  }

                  otherValue = 2001;
               }
            }

            return value - otherValue;
         } else if (fid == 2)
         {
            // Column 2 orders by level as a plain difference; reversed has no effect on it.
            return node1.level * -1477016689 - -1477016689 * node2.level;
         } else if (fid == 3)
         {
            // Column 3 orders by name with "-" as the empty marker: two "-" names tie, and a
            // single "-" sorts last normally and first when reversed.
            if (node1.name.equals("-")) {
               if (scrambledSeed >= 1793378707) {
                  throw new IllegalStateException();
               }

               if (node2.name.equals("-"))
               {
                  if (scrambledSeed >= 1793378707) {
                     throw new IllegalStateException();
                  }

                  return 0;
               } else {
                  int result;
                  if (reversed) {
                     if (scrambledSeed >= 1793378707) {
                        throw new IllegalStateException();
                     }

                     result = -1;
                  } else {
                     result = 1;
                  }

                  return result;
               }
            } else if (node2.name.equals("-")) {
               int result;
               if (reversed)
               {
                  if (scrambledSeed >= 1793378707) {
                     throw new IllegalStateException();
                  }

                  result = 1;
               } else {
                  result = -1;
               }

               return result;
            } else {
               // Ordinary names use String.compareTo, which is case-sensitive, so "Zed" sorts
               // before "alf".
               return node1.name.compareTo(node2.name);
            }
         } else {
            // Columns 4 to 7 follow one pattern on a boolean test (hasPriority, isActive,
            // hasWarning, isRestricted): an entry that passes sorts after one that fails, equal
            // results tie, and reversed is ignored.
            if (fid == 4) {
               int result;
               if (LongObjectSorter.hasPriority(node1, -1971716451)) {
                  if (scrambledSeed >= 1793378707) {
                     throw new IllegalStateException();
                  }

                  if (LongObjectSorter.hasPriority(node2, -982849984))
                  {
                     if (scrambledSeed >= 1793378707) {
                        throw new IllegalStateException();
                     }

                     result = 0;
                  } else {
                     result = 1;
                  }
               } else if (LongObjectSorter.hasPriority(node2, -1261236096)) {
                  if (scrambledSeed >= 1793378707) {
                     throw new IllegalStateException();
                  }

                  result = -1;
               } else {
                  result = 0;
               }

               return result;
            }

            if (5 == fid) {
               int result;
               if (node1.isActive(1979477857)) {
                  if (scrambledSeed >= 1793378707) {
                     throw new IllegalStateException();
                  }

                  if (node2.isActive(2095572022))
                  {
                     result = 0;
                  } else {
                     result = 1;
                  }
               } else if (node2.isActive(1935299855)) {
                  if (scrambledSeed >= 1793378707) {
                     throw new IllegalStateException();
                  }

                  result = -1;
               } else {
                  result = 0;
               }

               return result;
            } else if (fid == 6) {
               if (LongObjectSorter.hasWarning(node1, -2127129140))
               {
                  if (scrambledSeed >= 1793378707) {
                     throw new IllegalStateException();
                  }

                  if (LongObjectSorter.hasWarning(node2, 386654070))
                  {
                     if (scrambledSeed >= 1793378707) {
                        throw new IllegalStateException();
                     }

                     value = 0;
                  } else {
                     value = 1;
                  }
               } else if (LongObjectSorter.hasWarning(node2, 1351215576)) {
                  if (scrambledSeed >= 1793378707) {
                     throw new IllegalStateException();
                  }

                  value = -1;
               } else {
                  value = 0;
               }

               return value;
            } else {
               if (7 == fid)
               {
                  if (scrambledSeed >= 1793378707) {
                     throw new IllegalStateException();
                  }

                  if (node1.isRestricted(-1998546420))
                  {
                     if (scrambledSeed >= 1793378707) {
                        throw new IllegalStateException();
                     }

                     if (node2.isRestricted(-2064748266))
                     {
                        if (scrambledSeed >= 1793378707) {
                           throw new IllegalStateException();
                        }

                        value = 0;
                     } else {
                        value = 1;
                     }
                  } else if (node2.isRestricted(-2127238940))
                  {
                     if (scrambledSeed >= 1793378707) {
                        throw new IllegalStateException();
                     }

                     value = -1;
                  } else {
                     value = 0;
                  }

                  return value;
               }

               // Any other fid, including 0 or a negative value, falls back to ordering by id as a
               // difference.
               return -811010873 * node1.id - node2.id * -811010873;
            }
         }
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapWithContext(exception, "fc.aq(" + ')');
      }
   }

   /**
    * Sends command only while UiState.currentWidget is set; with no current widget it returns (or
    * throws for one specific seed) and nothing is written.
    */
   static final void sendChatCommand(String command, int scrambledSeed) {
      try {
         if (UiState.currentWidget == null) {
            if (scrambledSeed == 1259794971) {
               throw new IllegalStateException();
            }
            return;
         }

         // The packet is obtained for type HslColor.TYPE_68 with the connection's cipher, then
         // filled and sent on the same client connection.
         Packet buffer = PlayerNameComparator.obtainBuffer(HslColor.TYPE_68, client.connection.cipher, -1912906713);
         // The byte from TextUtil.measure goes before the string, so whatever parses the packet
         // learns that measure before reading the text; swapping these two writes changes the
         // packet layout.
         buffer.buffer.writeByte(TextUtil.measure(command, -1753369938), (byte) -29);
         buffer.buffer.writeString(command, (byte) -97);
         client.connection.send(buffer, (short) 17310);
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapWithContext(exception, "fc.ow(" + ')');
      }
   }

   /**
    * Returns values[index] with no checks; an index outside 0 to values.length - 1 throws
    * ArrayIndexOutOfBoundsException and a null array throws NullPointerException.
    */
   public static int getArrayValue(ArrayLength array, int index) {
      return array.values[index];
   }
}
