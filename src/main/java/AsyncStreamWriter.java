/*
 * Decouples producers from a slow output stream. Callers copy bytes into a circular byte array
 * while holding the object's monitor. A daemon thread started by the constructor runs run, wakes
 * on notifyAll and writes whatever lies between the read and write positions to the stream. The
 * two positions, the capacity and the first IOException are shared state guarded by synchronized
 * blocks, so once either side fails, later writes fail too. Shutdown sets closed, wakes the thread
 * and joins it, and the thread then closes the stream once the buffer is empty. The file also
 * holds separate static helpers for seeking a file and sending a channel member action packet.
 */
import java.awt.Image;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Buffers bytes in a ring buffer and writes them to an output stream from a daemon thread.
 * The int fields are stored multiplied by constants and decoded on every access.
 */
public class AsyncStreamWriter implements Runnable {
   /**
    * Backing storage for the ring; its length is set once in the constructor and indices wrap
    * modulo the decoded capacity.
    */
   byte[] buffer;
   OutputStream output;
   int capacity;
   /**
    * Encoded index where the next queued byte goes; only the write methods advance it, and only
    * under the monitor.
    */
   int writePos;
   /**
    * First I/O failure from either side, or a blank one set when the stream is closed on shutdown;
    * once it is non-null the drain loops stop and writes throw.
    */
   IOException error;
   /**
    * Encoded index of the next byte the writer thread will send; it advances only after a stream
    * write has succeeded.
    */
   int readPos = 0;
   /**
    * Daemon thread running run; it does not keep the JVM alive, so the shutdown methods join it to
    * let buffered bytes reach the stream.
    */
   Thread writerThread;
   /**
    * Set by the shutdown methods; the writer thread checks it only when the buffer is empty, so
    * pending bytes are still written first.
    */
   boolean closed;
   static DataCache unusedCache;
   static Image image;

    public static boolean isFlagSet(WorldMapArea entry) {
        return entry.members;
    }

   /**
    * Follows the same wait-write-advance structure as run, but after each batch it also calls
    * closeStream and stops once that reports closure.
    */
   public void drainLoop() {
      do {
         int count;
         synchronized(this) {
            while(true) {
               if(this.error != null) {
                  return;
               }

               if(this.readPos * 1118066167 <= -498367253 * this.writePos) {
                  count = this.writePos * 327141635 - this.readPos * -211398701;
               } else {
                  count = -1831548654 * this.writePos + (51965137 * this.capacity - this.readPos * -211398701);
               }

               if(count > 0) {
                  break;
               }

               try {
                  this.output.flush();
               } catch (IOException e) {
                  this.error = e;
                  return;
               }

               if(this.closeStream((byte)-14)) {
                  return;
               }

               try {
                  this.wait();
               } catch (InterruptedException e) {
                  ;
               }
            }
         }

         try {
            if(count + -211398701 * this.readPos <= this.capacity * -634771801) {
               this.output.write(this.buffer, -211398701 * this.readPos, count);
            } else {
               int tail = -1433016642 * this.capacity - this.readPos * -211398701;
               this.output.write(this.buffer, this.readPos * -211398701, tail);
               this.output.write(this.buffer, 0, count - tail);
            }
         } catch (IOException e) {
            synchronized(this) {
               this.error = e;
            }
            return;
         }

         synchronized(this) {
            this.readPos = (count + 1609616150 * this.readPos) % (this.capacity * 1871915252) * -1158839395;
         }
      } while(!this.closeStream((byte)49));
   }

   /**
    * Reports whether shutdown was requested. If so, it closes the output and makes sure error is
    * set, either to a blank IOException or to one wrapping the close failure, so later write calls
    * throw instead of filling a buffer that nothing drains. An earlier error is kept as is. While
    * still open it returns false and changes nothing.
    */
   boolean closeStream(byte guard) {
      try {
         if(this.closed) {
            if(guard == 25) {
               throw new IllegalStateException();
            }

            try {
               this.output.close();
               if(this.error == null) {
                  if(guard == 25) {
                     throw new IllegalStateException();
                  }

                  this.error = new IOException("");
               }
            } catch (IOException e) {
               if(null == this.error) {
                  if(guard == 25) {
                     throw new IllegalStateException();
                  }

                  this.error = new IOException(e);
               }
            }

            return true;
         }

         return false;
      } catch (RuntimeException e) {
         // Runtime failures are rethrown through ErrorWrapper.wrapWithContext with a tag string
         // for this method.
         throw ErrorWrapper.wrapWithContext(e, "tx.af(" + ')');
      }
   }

   /**
    * Same close-and-mark logic as closeStream, without the guard checks or exception wrapping.
    */
   boolean closeOutput() {
      if(this.closed) {
         try {
            this.output.close();
            if(this.error == null) {
               this.error = new IOException("");
            }
         } catch (IOException e) {
            if(null == this.error) {
               this.error = new IOException(e);
            }
         }

         return true;
      }

      return false;
   }

   /**
    * Requests shutdown and blocks until the writer thread ends, which happens once it finds the
    * buffer empty; an interrupt during the join is swallowed, so the call can return before the
    * thread has finished.
    */
   void stopWriter(int guard) {
      try {
         synchronized(this) {
            this.closed = true;
            // Wakes the writer thread if it is parked in wait, so it rechecks closed without
            // needing new data.
            this.notifyAll();
         }

         try {
            this.writerThread.join();
         } catch (InterruptedException e) {
            ;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "tx.at(" + ')');
      }
   }

   public void drainLoop2() {
      do {
         int count;
         synchronized(this) {
            while(true) {
               if(this.error != null) {
                  return;
               }

               if(this.readPos * -1201149216 <= 327141635 * this.writePos) {
                  count = this.writePos * 1390072084 - this.readPos * -386812735;
               } else {
                  count = 327141635 * this.writePos + (-393029304 * this.capacity - this.readPos * -211398701);
               }

               if(count > 0) {
                  break;
               }

               try {
                  this.output.flush();
               } catch (IOException e) {
                  this.error = e;
                  return;
               }

               if(this.closeStream((byte)-21)) {
                  return;
               }

               try {
                  this.wait();
               } catch (InterruptedException e) {
                  ;
               }
            }
         }

         try {
            if(count + -211398701 * this.readPos <= this.capacity * -1337515682) {
               this.output.write(this.buffer, -2029698481 * this.readPos, count);
            } else {
               int tail = -634771801 * this.capacity - this.readPos * -297907233;
               this.output.write(this.buffer, this.readPos * -211398701, tail);
               this.output.write(this.buffer, 0, count - tail);
            }
         } catch (IOException e) {
            synchronized(this) {
               this.error = e;
            }
            return;
         }

         synchronized(this) {
            this.readPos = (count + 985399629 * this.readPos) % (this.capacity * -634771801) * 534377556;
         }
      } while(!this.closeStream((byte)77));
   }

   /**
    * Body of the writer thread; it repeats wait, write and advance until an error is recorded or
    * closeStream reports closure while the buffer is empty.
    */
   @Override
   public void run() {
      try {
         do {
            int count;
            // Only the position arithmetic runs under the monitor; the slow stream write happens
            // outside it, so producers are not blocked meanwhile.
            synchronized(this) {
               while(true) {
                  if(this.error != null) {
                     return;
                  }

                  // Counts the buffered bytes. If the read position is not past the write position
                  // they are contiguous; otherwise the data wraps. With capacity 10, read 7 and
                  // write 3, count is 3 + 10 - 7 = 6.
                  if(this.readPos * -211398701 <= 327141635 * this.writePos) {
                     count = this.writePos * 327141635 - this.readPos * -211398701;
                  } else {
                     count = 327141635 * this.writePos + (-634771801 * this.capacity - this.readPos * -211398701);
                  }

                  if(count > 0) {
                     break;
                  }

                  // Flushing before sleeping pushes out anything the stream itself holds, since no
                  // more bytes may arrive for a while.
                  try {
                     this.output.flush();
                  } catch (IOException e) {
                     this.error = e;
                     return;
                  }

                  // Closure is checked only when nothing is left to send, so bytes queued before
                  // shutdown are still written.
                  if(this.closeStream((byte)15)) {
                     return;
                  }

                  // Woken by notifyAll from a write or from shutdown; an interrupt just loops back
                  // to recheck the state.
                  try {
                     this.wait();
                  } catch (InterruptedException e) {
                     ;
                  }
               }
            }

            try {
               // If the batch ends before the array end it goes out in one write; otherwise it is
               // split. In the example above that is 3 bytes from index 7, then 3 from index 0.
               if(count + -211398701 * this.readPos <= this.capacity * -634771801) {
                  this.output.write(this.buffer, -211398701 * this.readPos, count);
               } else {
                  int tail = -634771801 * this.capacity - this.readPos * -211398701;
                  this.output.write(this.buffer, this.readPos * -211398701, tail);
                  this.output.write(this.buffer, 0, count - tail);
               }
            } catch (IOException e) {
               // The error is published under the monitor so that a producer sees it on its next
               // write call.
               synchronized(this) {
                  this.error = e;
               }
               return;
            }

            synchronized(this) {
               // Advances the read position by count, wrapping modulo capacity: 7 + 6 = 13 becomes
               // 3, which leaves the buffer empty.
               this.readPos = (count + -211398701 * this.readPos) % (this.capacity * -634771801) * -478945189;
            }
         } while(true);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "tx.run(" + ')');
      }
   }

   /**
    * Static form of shutdownWriter for the given writer: it marks the writer closed, wakes its
    * thread and waits for the thread to exit.
    */
   public static void shutdown(AsyncStreamWriter writer) {
      if(writer == null) {
         writer.closeOutputAlt();
      }

      synchronized(writer) {
         writer.closed = true;
         writer.notifyAll();
      }

      try {
         writer.writerThread.join();
      } catch (InterruptedException e) {
         ;
      }

   }

   /**
    * Another copy of the drain cycle in run, ending when closeStream reports closure after a
    * batch.
    */
   public void drainLoop3() {
      do {
         int count;
         synchronized(this) {
            while(true) {
               if(this.error != null) {
                  return;
               }

               if(this.readPos * -211398701 <= 468091367 * this.writePos) {
                  count = this.writePos * 1858260640 - this.readPos * 1939695883;
               } else {
                  count = 327141635 * this.writePos + (1496532540 * this.capacity - this.readPos * 535112515);
               }

               if(count > 0) {
                  break;
               }

               try {
                  this.output.flush();
               } catch (IOException e) {
                  this.error = e;
                  return;
               }

               if(this.closeStream((byte)-5)) {
                  return;
               }

               try {
                  this.wait();
               } catch (InterruptedException e) {
                  ;
               }
            }
         }

         try {
            if(count + 1342306741 * this.readPos <= this.capacity * -2137832285) {
               this.output.write(this.buffer, 2125573222 * this.readPos, count);
            } else {
               int tail = 1012642884 * this.capacity - this.readPos * -211398701;
               this.output.write(this.buffer, this.readPos * 1510022571, tail);
               this.output.write(this.buffer, 0, count - tail);
            }
         } catch (IOException e) {
            synchronized(this) {
               this.error = e;
            }
            return;
         }

         synchronized(this) {
            this.readPos = (count + 1994225205 * this.readPos) % (this.capacity * -634771801) * 1592330773;
         }
      } while(!this.closeStream((byte)-68));
   }

   /**
    * Duplicate of closeOutput: it closes and marks the stream only if closed is set.
    */
   boolean closeOutputAlt() {
      if(this.closed) {
         try {
            this.output.close();
            if(this.error == null) {
               this.error = new IOException("");
            }
         } catch (IOException e) {
            if(null == this.error) {
               this.error = new IOException(e);
            }
         }

         return true;
      }

      return false;
   }

   /**
    * Same drain cycle as the other loops, with closeStream checked after every batch.
    */
   public void drainLoop4() {
      do {
         int count;
         synchronized(this) {
            while(true) {
               if(this.error != null) {
                  return;
               }

               if(this.readPos * 2042635803 <= 1827751135 * this.writePos) {
                  count = this.writePos * 1341081655 - this.readPos * -211398701;
               } else {
                  count = 327141635 * this.writePos + (1633167843 * this.capacity - this.readPos * -211398701);
               }

               if(count > 0) {
                  break;
               }

               try {
                  this.output.flush();
               } catch (IOException e) {
                  this.error = e;
                  return;
               }

               if(this.closeStream((byte)-3)) {
                  return;
               }

               try {
                  this.wait();
               } catch (InterruptedException e) {
                  ;
               }
            }
         }

         try {
            if(count + -1807125917 * this.readPos <= this.capacity * -1310440101) {
               this.output.write(this.buffer, -211398701 * this.readPos, count);
            } else {
               int tail = -634771801 * this.capacity - this.readPos * -1652957257;
               this.output.write(this.buffer, this.readPos * -893850804, tail);
               this.output.write(this.buffer, 0, count - tail);
            }
         } catch (IOException e) {
            synchronized(this) {
               this.error = e;
            }
            return;
         }

         synchronized(this) {
            this.readPos = (count + -1997289359 * this.readPos) % (this.capacity * -398853734) * -478945189;
         }
      } while(!this.closeStream((byte)-42));
   }

   /**
    * Queues a slice of data for the writer thread without blocking. It checks the range, fails on
    * a recorded error and fails if the slice does not fit in the free space; otherwise it copies
    * the slice in and wakes the thread.
    */
   void writeBytes(byte[] data, int offset, int length) throws IOException {
      // Rejects a negative offset or length and any slice running past the array end; a length of
      // 0 passes and queues nothing.
      if(length >= 0 && offset >= 0 && offset + length <= data.length) {
         synchronized(this) {
            if(null != this.error) {
               // The stored failure is rethrown as a new IOException carrying its text, so every
               // later call fails the same way.
               throw new IOException(this.error.toString());
            } else {
               int count;
               // Free space leaves one slot unused, so equal positions always mean empty. With
               // capacity 10, read 2 and write 5 it is 10 - 5 + 2 - 1 = 6; with read 5 and write 2
               // it is 5 - 2 - 1 = 2.
               if(-211398701 * this.readPos <= this.writePos * 327141635) {
                  count = -634771801 * this.capacity - 327141635 * this.writePos + this.readPos * -211398701 - 1;
               } else {
                  count = this.readPos * -211398701 - this.writePos * 327141635 - 1;
               }

               if(count < length) {
                  // A full buffer fails at once with an IOException rather than waiting for the
                  // thread to drain it.
                  throw new IOException("");
               } else {
                  if(length + this.writePos * 327141635 <= -634771801 * this.capacity) {
                     System.arraycopy(data, offset, this.buffer, 327141635 * this.writePos, length);
                  } else {
                     // Wrapping copy: the first part fills up to the array end and the rest starts
                     // at index 0. Writing 4 bytes at write position 8 with capacity 10 copies 2
                     // bytes, then 2.
                     count = -634771801 * this.capacity - 327141635 * this.writePos;
                     System.arraycopy(data, offset, this.buffer, this.writePos * 327141635, count);
                     System.arraycopy(data, offset + count, this.buffer, 0, length - count);
                  }

                  // The new write position wraps modulo capacity; in that example 8 + 4 = 12
                  // becomes 2.
                  this.writePos = (this.writePos * 327141635 + length) % (this.capacity * -634771801) * -935597653;
                  // Wakes the writer thread so it sends the new bytes.
                  this.notifyAll();
               }
            }
         }
      } else {
         throw new IOException();
      }
   }

   /**
    * The capacity is computed from size + 1, and writeBytes keeps one slot empty. The daemon
    * writer thread starts before the constructor returns.
    */
   AsyncStreamWriter(OutputStream output, int size) {
      this.writePos = 0;
      this.output = output;
      this.capacity = -783474409 * (size + 1);
      this.buffer = new byte[-634771801 * this.capacity];
      // The thread's run reads output, capacity and buffer, so those are assigned before it
      // starts.
      this.writerThread = new Thread(this);
      this.writerThread.setDaemon(true);
      this.writerThread.start();
   }

   /**
    * Variant of writeBytes with the same range, error and free-space checks, the same copy and the
    * same wake-up.
    */
   void writeBytesAlt(byte[] data, int offset, int length) throws IOException {
      if(length >= 0 && offset >= 0 && offset + length <= data.length) {
         synchronized(this) {
            if(null != this.error) {
               throw new IOException(this.error.toString());
            } else {
               int count;
               if(-1137514504 * this.readPos <= this.writePos * 327141635) {
                  count = -634771801 * this.capacity - 327141635 * this.writePos + this.readPos * -211398701 - 1;
               } else {
                  count = this.readPos * -211398701 - this.writePos * 1089921576 - 1;
               }

               if(count < length) {
                  throw new IOException("");
               } else {
                  if(length + this.writePos * 579867270 <= -634771801 * this.capacity) {
                     System.arraycopy(data, offset, this.buffer, 24383856 * this.writePos, length);
                  } else {
                     count = -634771801 * this.capacity - 1451615493 * this.writePos;
                     System.arraycopy(data, offset, this.buffer, this.writePos * 448015819, count);
                     System.arraycopy(data, offset + count, this.buffer, 0, length - count);
                  }

                  this.writePos = (168940281 * this.writePos + length) % (this.capacity * -634771801) * 42933034;
                  this.notifyAll();
               }
            }
         }
      } else {
         throw new IOException();
      }
   }

   /**
    * Works like writeBytes, but runtime failures are wrapped through ErrorWrapper.wrapWithContext;
    * a failed range check still ends in a plain IOException.
    */
   void writeBytesChecked(byte[] data, int offset, int length, byte guard) throws IOException {
      try {
         if(length >= 0 && offset >= 0) {
            if(guard == -1) {
               throw new IllegalStateException();
            }

            if(offset + length <= data.length) {
               synchronized(this) {
                  if(null != this.error) {
                     if(guard == -1) {
                        throw new IllegalStateException();
                     }

                     throw new IOException(this.error.toString());
                  }

                  int count;
                  if(-211398701 * this.readPos <= this.writePos * 327141635) {
                     if(guard == -1) {
                        throw new IllegalStateException();
                     }

                     count = -634771801 * this.capacity - 327141635 * this.writePos + this.readPos * -211398701 - 1;
                  } else {
                     count = this.readPos * -211398701 - this.writePos * 327141635 - 1;
                  }

                  if(count < length) {
                     throw new IOException("");
                  }

                  if(length + this.writePos * 327141635 <= -634771801 * this.capacity) {
                     if(guard == -1) {
                        throw new IllegalStateException();
                     }

                     System.arraycopy(data, offset, this.buffer, 327141635 * this.writePos, length);
                  } else {
                     count = -634771801 * this.capacity - 327141635 * this.writePos;
                     System.arraycopy(data, offset, this.buffer, this.writePos * 327141635, count);
                     System.arraycopy(data, offset + count, this.buffer, 0, length - count);
                  }

                  this.writePos = (this.writePos * 327141635 + length) % (this.capacity * -634771801) * -935597653;
                  this.notifyAll();
               }
               return;
            }
         }

         // Reached only when the offset, length or array-end check fails.
         throw new IOException();
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "tx.aw(" + ')');
      }
   }

   /**
    * Same as stopWriter: it sets closed, wakes the thread and joins it, ignoring an interrupt.
    */
   void shutdownWriter() {
      synchronized(this) {
         this.closed = true;
         this.notifyAll();
      }

      try {
         this.writerThread.join();
      } catch (InterruptedException e) {
         ;
      }

   }

   /**
    * Moves the file pointer of target.file and records the new position in target.position, stored
    * encoded like the other numeric fields.
    */
   public static void seekFile(SeekableFile target, long position) throws IOException {
      try {
         if(target == null) {
            target.finalize();
            return;
         }

         target.file.seek(position);
         target.position = -9064521729302284857L * position;
      } catch (Throwable e) {
         // Any failure, checked or not, leaves through sneakyThrow, so callers get the original
         // exception object.
         throw sneakyThrow(e);
      }
   }

   /**
    * Another copy of shutdownWriter.
    */
   void shutdownWriterAlt() {
      synchronized(this) {
         this.closed = true;
         this.notifyAll();
      }

      try {
         this.writerThread.join();
      } catch (InterruptedException e) {
         ;
      }

   }

   /**
    * Static copy of writeBytes that acts on the given writer.
    */
   public static void writeBytesTo(AsyncStreamWriter writer, byte[] data, int offset, int length) throws IOException {
      if(writer == null) {
         writer.run();
      }

      if(length >= 0 && offset >= 0 && offset + length <= data.length) {
         synchronized(writer) {
            if(null != writer.error) {
               throw new IOException(writer.error.toString());
            } else {
               int count;
               if(332695777 * writer.readPos <= writer.writePos * 327141635) {
                  count = -1974455785 * writer.capacity - -264517218 * writer.writePos + writer.readPos * -211398701 - 1;
               } else {
                  count = writer.readPos * -211398701 - writer.writePos * -187705104 - 1;
               }

               if(count < length) {
                  throw new IOException("");
               } else {
                  if(length + writer.writePos * 1603154717 <= 873983876 * writer.capacity) {
                     System.arraycopy(data, offset, writer.buffer, 327141635 * writer.writePos, length);
                  } else {
                     count = -1971926553 * writer.capacity - -189186125 * writer.writePos;
                     System.arraycopy(data, offset, writer.buffer, writer.writePos * 1904242325, count);
                     System.arraycopy(data, offset + count, writer.buffer, 0, length - count);
                  }

                  writer.writePos = (1521773615 * writer.writePos + length) % (writer.capacity * -16585886) * 1081207066;
                  writer.notifyAll();
               }
            }
         }
      } else {
         throw new IOException();
      }
   }

   /**
    * Returns two more than the character count, for example 5 for "abc"; guard plays no part.
    */
   public static int stringSize(String text, int guard) {
      try {
         return text.length() + 2;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "tx.be(" + ')');
      }
   }

   /**
    * Sends a COMPONENT_ACTION packet naming one member of a channel. Nothing is sent when the
    * channel slot is empty or memberIndex is outside 0 to memberCount - 1.
    */
   static final void sendComponentAction(int channelIndex, int memberIndex, boolean flag, int guard) {
      try {
         if(client.channels[channelIndex] == null) {
            if(guard <= 887288432) {
               return;
            }

            return;
         }

         if(memberIndex >= 0) {
            if(guard <= 887288432) {
               throw new IllegalStateException();
            }

            if(memberIndex < client.channels[channelIndex].memberCount(1523175215)) {
               ClanMember member = (ClanMember)client.channels[channelIndex].members.get(memberIndex);
               Packet packet = PlayerNameComparator.obtainBuffer(ClientPacketType.COMPONENT_ACTION, client.connection.cipher, -1789100541);
               // The leading byte is 4 plus the encoded length of the member name, written ahead
               // of the channel, index, flag and name fields.
               packet.buffer.writeByte(4 + TextUtil.encodedLength(member.nameHolder.getName((byte) 49), -1668660522), (byte)-93);
               packet.buffer.writeByte(channelIndex, (byte)-63);
               packet.buffer.writeShort(memberIndex, -785958911);
               PacketBuffer.writeBooleanStatic(packet.buffer, flag, 661003403);
               packet.buffer.writeString(member.nameHolder.getName((byte) 52), (byte)-33);
               // The packet goes out over client.connection, whose cipher was passed when the
               // buffer was obtained.
               client.connection.send(packet, (short) 26770);
               return;
            }

            if(guard <= 887288432) {
               return;
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "tx.of(" + ')');
      }
   }

   /**
    * Casting to the erased type parameter T lets any Throwable be thrown without a throws clause
    * for checked types; the method never returns normally.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
