/*
 * Queues outgoing packets and batches them into single writes to a socket. enqueueHead,
 * enqueueTail and send all append a packet to packetQueue, take its length from its write position
 * and add that to queuedSize. The flush methods (drainQueue, flushQueue, flushPending,
 * flushBuffered, flushAll) copy as many queued packets as fit into the shared buffer, free each
 * copied packet, then hand the gathered bytes to the sink in one write. Several one-line setters
 * attach or clear the sink, and nothing is written while it is null. allReady separately walks the
 * client's pending actions.
 */
import java.io.IOException;

public class RequestType {

   static ScriptDefinition prefetchSppScript;
   /**
    * The name mode that chat and friend names are keyed with.
    */
   static CipherMode sharedSink = CipherMode.DEFAULT;
   /**
    * The stream that scrambles the opcodes of the packets built for this writer, set once the
    * login has agreed the keys.
    */
   ScrambleStream cipher;
   /**
    * Holds the bytes read from the server until a whole packet has arrived.
    */
   OutputBuffer inBuffer;
   /**
    * Ticks since the last keep-alive packet was queued.
    */
   int counter;
   /**
    * Staging area, 5000 bytes from the constructor, where a flush gathers queued packets before
    * its one socket write.
    */
   OutputBuffer buffer;
   /**
    * While this is null every flush method skips all work, and queued packets stay queued.
    */
   AbstractSocket sink;
   static final int PACKET_LIMIT = 50;
   HeaderBlock serverPacket;
   int ticksSinceFlush;
   int packetLength;
   int bufferedSize;
   int writeCount;
   static final int QUEUE_LIMIT = 25;
   /**
    * Packets waiting to be written, in order; flushes take from the head and stop at the first one
    * that does not fit.
    */
   Cache packetQueue;
   /**
    * Running total of queued packet lengths, raised on each enqueue and lowered as each packet is
    * copied out; flushes do nothing unless it is positive, and the clear methods zero it together
    * with emptying the queue.
    */
   int queuedSize;
   public static final int MAX_BUFFER_SIZE = 262144;
   int idleTicks;
   HeaderBlock lastServerPacket;
   boolean closed;
   HeaderBlock secondLastServerPacket;
   HeaderBlock thirdLastServerPacket;
   public Session session;
   /**
    * Starts marked closed, with no sink and an empty queue, so a sink must be attached before any
    * flush writes.
    */
   RequestType() {
      this.queuedSize = 0;
      this.buffer = new OutputBuffer(5000);
      this.inBuffer = new OutputBuffer(40000);
      this.packetQueue = new Cache();
      this.serverPacket = null;
      this.packetLength = 0;
      this.closed = true;
      this.writeCount = 0;
      this.ticksSinceFlush = 0;
      this.bufferedSize = 0;
   }

   /**
    * Copies packets from the head of the queue into buffer until the queue is empty or the next
    * packet does not fit, then writes the gathered bytes to the sink in one call.
    */
   final void drainQueue() throws IOException {
      if(this.sink != null && this.queuedSize * -239473435 > 0) {
         // Rewinding first means each write carries only the packets gathered in this pass.
         this.buffer.position = 0;

         while(true) {
            Packet packet = (Packet)ReflectionTables.peekCache(this.packetQueue);
            if(packet == null) {
               break;
            }

            // A packet larger than the space left ends the pass; it stays at the head and goes out
            // in a later flush, so order is kept.
            if(packet.length * 408172313 > this.buffer.buffer.length - this.buffer.position * 1216585693) {
               break;
            }

            this.buffer.writeBytes(packet.buffer.buffer, 0, 408172313 * packet.length, -327455358);
            // queuedSize drops before the packet leaves the queue; its buffer is then recycled and
            // the packet released, so a caller must not touch a packet after it has been flushed.
            this.queuedSize -= packet.length * -1599376859;
            packet.unlink();
            packet.buffer.recycle((byte)96);
            packet.release(-200807480);
         }

         // ticksSinceFlush restarts from zero only when a write actually happens.
         this.sink.write(this.buffer.buffer, 0, this.buffer.position * 1216585693, -1472304779);
         this.ticksSinceFlush = 0;
      }

   }

   /**
    * Appends at the tail, the same as enqueueTail; the packet's write position becomes its length
    * and is rewound to 0 so the flush copies from its first byte.
    */
   public final void enqueueHead(Packet packet) {
      this.packetQueue.addLast(packet);
      packet.length = packet.buffer.position * -137077915;
      packet.buffer.position = 0;
      this.queuedSize += packet.length * -1599376859;
   }

   /**
    * Unlike the flush loop, the dropped packets are neither recycled nor released here.
    */
   final void reset() {
      this.packetQueue.clear();
      this.queuedSize = 0;
   }

   /**
    * Same steps as reset, with runtime errors wrapped for context.
    */
   final void resetQueue(int check) {
      try {
         this.packetQueue.clear();
         this.queuedSize = 0;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dz.af(" + ')');
      }
   }

   void assignSink(AbstractSocket newSink) {
      this.sink = newSink;
   }

   /**
    * Once the sink is closed and nulled, later flushes do nothing until a new sink is assigned; a
    * check of 1 or more throws IllegalStateException while a sink is set.
    */
   void closeSink(byte check) {
      try {
         if(this.sink != null) {
            if (check >= 1) {
               throw new IllegalStateException();
            }

            this.sink.close(1288376083);
            this.sink = null;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dz.ac(" + ')');
      }

   }

   void setSinkChecked(AbstractSocket x, byte check) {
      this.sink = x;
   }

   void replaceSink(AbstractSocket x) {
      this.sink = x;
   }

   /**
    * Same steps as enqueueTail, with runtime errors wrapped for context.
    */
   public final void send(Packet packet, short check) {
      try {
         this.packetQueue.addLast(packet);
         packet.length = packet.buffer.position * -137077915;
         packet.buffer.position = 0;
         this.queuedSize += packet.length * -1599376859;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dz.at(" + ')');
      }
   }

   void attachSink(AbstractSocket newSink) {
      this.sink = newSink;
   }

   public static AbstractSocket sinkOf(RequestType request) {
      return request.sink;
   }

   void bindSink(AbstractSocket newSink) {
      this.sink = newSink;
   }

   void resetSink() {
      this.sink = null;
   }

   /**
    * Same steps as reset.
    */
   void clearState() {
      this.packetQueue.clear();
      this.queuedSize = 0;
   }

   // A null request throws here.
   public static AbstractSocket sinkFor(RequestType request, int check) {
      return request == null?request.currentSink(check):request.sink;
   }

   void clearSink(int check) {
      this.sink = null;
   }

   /**
    * Same steps as drainQueue, differing only in the arguments passed to recycle and release.
    */
   final void flushQueue() throws IOException {
      if(this.sink != null && this.queuedSize * -239473435 > 0) {
         this.buffer.position = 0;

         while(true) {
            Packet packet = (Packet)ReflectionTables.peekCache(this.packetQueue);
            if(packet == null) {
               break;
            }

            if(packet.length * 408172313 > this.buffer.buffer.length - this.buffer.position * 1216585693) {
               break;
            }

            this.buffer.writeBytes(packet.buffer.buffer, 0, 408172313 * packet.length, -327455358);
            this.queuedSize -= packet.length * -1599376859;
            packet.unlink();
            packet.buffer.recycle((byte)92);
            packet.release(-148607755);
         }

         this.sink.write(this.buffer.buffer, 0, this.buffer.position * 1216585693, -1472304779);
         this.ticksSinceFlush = 0;
      }

   }

   /**
    * Same gathering loop as drainQueue, but copies with putBytes and clears writeCount after the
    * write; with a sink set, a check of 7 or below throws IllegalStateException before anything is
    * copied.
    */
   final void flushBuffered(byte check) {
      try {
         try {
            if(this.sink != null) {
               if(check <= 7) {
                  throw new IllegalStateException();
               }

               if(this.queuedSize * -239473435 > 0) {
                  if(check <= 7) {
                     throw new IllegalStateException();
                  }

                  this.buffer.position = 0;

                  while(true) {
                     Packet packet = (Packet)ReflectionTables.peekCache(this.packetQueue);
                     if(packet == null) {
                        break;
                     }

                     if(packet.length * 408172313 > this.buffer.buffer.length - this.buffer.position * 1216585693) {
                        break;
                     }

                     this.buffer.putBytes(packet.buffer.buffer, 0, 408172313 * packet.length, -327455358);
                     this.queuedSize -= packet.length * -1599376859;
                     packet.unlink();
                     packet.buffer.recycle((byte)115);
                     packet.release(1371602599);
                  }

                  this.sink.write(this.buffer.buffer, 0, this.buffer.position * 1216585693, -1472304779);
                  this.writeCount = 0;
               }
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dz.aw(" + ')');
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   AbstractSocket currentSink(int dummy) {
      return this.sink;
   }

   /**
    * The caller must finish writing the packet first, since its current position is taken as its
    * length.
    */
   public final void enqueueTail(Packet packet) {
      this.packetQueue.addLast(packet);
      packet.length = packet.buffer.position * -137077915;
      packet.buffer.position = 0;
      this.queuedSize += packet.length * -1599376859;
   }

   /**
    * Static form of drainQueue acting on the given request.
    */
   public static void flushPending(RequestType request) throws IOException {
      if(request.sink != null && request.queuedSize * -239473435 > 0) {
         request.buffer.position = 0;

         while(true) {
            Packet packet = (Packet)ReflectionTables.peekCache(request.packetQueue);
            if(packet == null) {
               break;
            }

            if(packet.length * 408172313 > request.buffer.buffer.length - request.buffer.position * 1216585693) {
               break;
            }

            request.buffer.writeBytes(packet.buffer.buffer, 0, 408172313 * packet.length, -327455358);
            request.queuedSize -= packet.length * -1599376859;
            packet.unlink();
            packet.buffer.recycle((byte)116);
            packet.release(1738019655);
         }

         request.sink.write(request.buffer.buffer, 0, request.buffer.position * 1216585693, -1472304779);
         request.ticksSinceFlush = 0;
      }

   }

   /**
    * Repeats flushBuffered's checks and loop on the given request, copying with writeBytes and
    * resetting ticksSinceFlush after the write.
    */
   public static void flushAll(RequestType request, byte check) throws IOException {
      // A null request throws here.
      if(request == null) {
         request.flushBuffered(check);
      }

      try {
         if(request.sink != null) {
            if(check <= 7) {
               throw new IllegalStateException();
            }

            if(request.queuedSize * -239473435 > 0) {
               if(check <= 7) {
                  throw new IllegalStateException();
               }

               request.buffer.position = 0;

               while(true) {
                  Packet packet = (Packet)ReflectionTables.peekCache(request.packetQueue);
                  if(packet == null) {
                     break;
                  }

                  if(packet.length * 408172313 > request.buffer.buffer.length - request.buffer.position * 1216585693) {
                     break;
                  }

                  request.buffer.writeBytes(packet.buffer.buffer, 0, 408172313 * packet.length, -327455358);
                  request.queuedSize -= packet.length * -1599376859;
                  packet.unlink();
                  packet.buffer.recycle((byte)115);
                  packet.release(1371602599);
               }

               request.sink.write(request.buffer.buffer, 0, request.buffer.position * 1216585693, -1472304779);
               request.ticksSinceFlush = 0;
            }
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dz.aw(" + ')');
      }

   }

   /**
    * Reports whether every pending action from pendingActionIndex onward is ready.
    */
   static boolean allReady(int dummy) {
      try {
         if(null != client.pendingActions) {
            if(dummy <= -817960703) {
               throw new IllegalStateException();
            }

            // pendingActionIndex is kept between calls, so each call resumes where the previous
            // one stopped and only moves past actions that report ready.
            while(client.pendingActionIndex * 2664197 < client.pendingActions.size()) {
               if(!ActionFlags.isReady((ActionFlags)client.pendingActions.get(2664197 * client.pendingActionIndex), -310205211)) {
                  // Returning here leaves the index on the first action that is not ready, so it
                  // is checked again next call.
                  return false;
               }

               client.pendingActionIndex += 1187712461;
            }
         }

         // A null list, or reaching its end, counts as all ready.
         return true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "dz.hf(" + ')');
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

}
