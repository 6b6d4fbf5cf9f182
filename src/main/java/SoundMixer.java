/*
 * Keeps an output buffer fed: each synchronized pump pass mixes 512-frame blocks from the sink
 * AudioSource until the reported level reaches a target, grows the capacity when the target does
 * not fit, and backs off for 2000 clock units after a failure or an idle window. Mixing charges a
 * credit counter and, when it runs out, re-walks the sink's source tree through eight
 * level-bucketed queues, activating nodes until a cost budget is spent. When nothing was mixed
 * lately, the pump skips the sink forward instead. Release methods leave Effect.mixerSet and stop
 * the shared executor once both slots are empty.
 */
import java.util.concurrent.ScheduledExecutorService;

public class SoundMixer {
    /**
     * Read through a fixed multiplier as the cost limit of the tree walk: once the summed node
     * costs reach it, the walk stops and the nodes still queued are dropped for this round.
     */
    int latencyBudget = 462043296;
    static final int SHIFT_STEP = 4;
    /**
     * Root of the mixed source tree. While it is null, mixing still clears the sample range but
     * writes nothing into it, no tree walk happens and skips are not forwarded.
     */
    AudioSource sink;
    /**
     * Shared by all mixers; when true each frame holds two ints, so a 512-frame block clears 1024
     * entries of the sample array.
     */
    public static boolean stereo;
    /**
     * Mix target for the pump. A null buffer makes process, pumpNow and pumpOnce do nothing and
     * lets clearPending act; close and the release methods set it to null.
     */
    public int[] buffer;
    public static final int MAX_BUFFER = 32768;
    int writeOffset;
    /**
     * Tail of each bucket's queue, kept in step with heads: appends go after the tail, and an
     * append to a bucket whose tail is null sets the head instead.
     */
    AudioSource[] tails;
    /**
     * Starts at the construction time, is reset to the current time after each mixed block and
     * moves forward by 512000 divided by the rate for each catch-up skip.
     */
    long lastTickTime = SystemClock.now(-1682751225) * 4690569078041293723L;
    public int readOffset;
    /**
     * Shared by every mixer; shut down and cleared by close or a release method once neither slot
     * of Effect.mixerSet holds a mixer.
     */
    public static ScheduledExecutorService executor;
    /**
     * Carries a drop figure from one flush window into the next; the flush step sets the write
     * offset from the smaller of this and pendingDelta.
     */
    int pendingBytes;
    /**
     * Zero means no back-off. Otherwise it is set from now + 2000 after a failure or an idle
     * window, and the pump returns early until the clock passes it.
     */
    long deadline = 0L;
    /**
     * Largest drop in the buffered level seen during the current flush window; reset to zero each
     * time a window closes.
     */
    int pendingDelta = 0;
    public int capacity;
    /**
     * Buffered level recorded at the end of the previous pump pass, compared with the next reading
     * to measure how much was consumed in between.
     */
    int lastPosition;
    /**
     * Time after which the pump closes the current flush window; moved to now + 2000 each time a
     * window closes.
     */
    long nextFlush;
    /**
     * Set after output is reopened or on request; the next flush window then only clears it
     * instead of adjusting the write offset or starting a back-off. The constructor sets it, so
     * the first window is skipped.
     */
    boolean dirty;
    /**
     * Countdown charged by each mixed or skipped block; when it reads at or below zero the next
     * mixed block re-walks the source tree and refills it from the sample rate.
     */
    int credit;
    /**
     * Head of each of eight queues used by the tree walk; a node queued at level L goes into
     * bucket L >> 5, so levels 0 to 255 map onto buckets 0 to 7.
     */
    AudioSource[] heads;
    /**
     * Set by configureRate after its range check and read through a multiplier for the credit
     * refill and the catch-up step.
     */
    public static int sampleRate = 331167004;
    static final int BLOCK_SIZE = 256;

    public void tick(int guard) throws Exception {
   }

    /**
     * Swaps the root source under the mixer's monitor, so a synchronized pump pass does not see
     * the sink change partway through; runtime failures come back wrapped with a context tag.
     */
    public final synchronized void setSinkSlot(AudioSource sink, int guard) {
        try {
            this.sink = sink;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dn.ah(" + ')');
         }
   }

    /**
     * One pump pass in two stages. The fill stage ends an expired back-off, measures the buffered
     * level, fits the target into the capacity, mixes blocks until the level reaches the target
     * and closes the flush window when it is due; any exception there starts a back-off. The
     * catch-up stage then skips the sink forward when no block has been mixed recently. A guard of
     * 180 ends the pass early, by return or by an exception that the stage's catch turns into a
     * back-off or a clock reset.
     */
    public final synchronized void process(short guard) {
        try {
            // Nothing to fill once the buffer has been released.
            if(null == this.buffer) {
               if(guard == 180) {
                  return;
               }
            } else {
               long now = SystemClock.now(-1682751225);

               try {
                  // A pending back-off: return until the clock passes it, then reopen output at
                  // the current capacity, clear the deadline and set dirty so the next flush
                  // window only clears the flag.
                  if(7196506120071067069L * this.deadline != 0L) {
                     if(guard == 180) {
                        throw new IllegalStateException();
                     }

                     if(now < 7196506120071067069L * this.deadline) {
                        if(guard == 180) {
                           throw new IllegalStateException();
                        }

                        return;
                     }

                     this.writeBlock(this.capacity * 571666051, (byte) -1);
                     this.deadline = 0L;
                     this.dirty = true;
                  }

                  // The drop since the last pass is lastPosition minus this reading, and only the
                  // window's largest drop is kept. For example a last level of 4096 and a reading
                  // of 3072 give 1024, which replaces any smaller recorded drop.
                  int available = this.availableBytes((byte) -6);
                  if(this.lastPosition * -2049147503 - available > -983132915 * this.pendingDelta) {
                     this.pendingDelta = 1565737413 * (this.lastPosition * -2049147503 - available);
                  }

                  // The target level is the write offset plus the read offset, capped so one more
                  // 512-frame block still fits under 32768, the char constant's value: a sum of
                  // 32400 gives 32912 > 32768, so the target becomes 32256.
                  int target = -845807563 * this.writeOffset + -490672071 * this.readOffset;
                  if(512 + target > '耀') {
                     if(guard == 180) {
                        return;
                     }

                     target = 32256;
                  }

                  // When the target plus one block exceeds the capacity, the capacity is raised by
                  // a fixed step (reset to a fixed value if it passes 32768), onStall is signalled
                  // and output is reopened at the new size; the reopened buffer counts as empty
                  // and dirty is set.
                  if(target + 512 > this.capacity * 571666051) {
                     this.capacity += 222342144;
                     if(this.capacity * 571666051 > '耀') {
                        if(guard == 180) {
                           return;
                        }

                        this.capacity = -1474985984;
                     }

                     this.onStall(2010754484);
                     this.writeBlock(this.capacity * 571666051, (byte) 49);
                     available = 0;
                     this.dirty = true;
                     // If the capacity is still too small, the target is cut to capacity minus one
                     // block and the write offset is recomputed from that target minus the read
                     // offset.
                     if(target + 512 > 571666051 * this.capacity) {
                        target = 571666051 * this.capacity - 512;
                        this.writeOffset = 1917669917 * (target - this.readOffset * -490672071);
                     }
                  }

                  // Mixes whole 512-frame blocks, so the level can overshoot the target by up to
                  // 511: from 1000 toward 2048 it goes 1512, 2024, 2536, three blocks.
                  while(available < target) {
                     if(guard == 180) {
                        throw new IllegalStateException();
                     }

                     this.mixBlock(this.buffer, 512);
                     this.onBlockWritten();
                     available += 512;
                  }

                  // Closes the flush window once the clock passes nextFlush. A dirty window only
                  // clears the flag. Otherwise a window with no recorded drop and no carried
                  // pendingBytes counts as idle: onStall is signalled and a back-off from now +
                  // 2000 starts, leaving pendingDelta and nextFlush as they were.
                  if(now > this.nextFlush * 5148925342675147023L) {
                     if(guard == 180) {
                        throw new IllegalStateException();
                     }

                     if(!this.dirty) {
                        if(guard == 180) {
                           throw new IllegalStateException();
                        }

                        if(0 == this.pendingDelta * -983132915) {
                           if(guard == 180) {
                              return;
                           }

                           if(-1896259297 * this.pendingBytes == 0) {
                              this.onStall(674985651);
                              this.deadline = (2000L + now) * -2752191487725654635L;
                              return;
                           }
                        }

                        // The write offset follows the smaller of the carried figure and this
                        // window's largest drop, and this window's drop is carried on as
                        // pendingBytes.
                        this.writeOffset = Math.min(this.pendingBytes * -1896259297, this.pendingDelta * -983132915) * 1917669917;
                        this.pendingBytes = -1669797805 * this.pendingDelta;
                     } else {
                        this.dirty = false;
                     }

                     // Starts a fresh window: drops are measured again from zero and the next
                     // close is due at now + 2000.
                     this.pendingDelta = 0;
                     this.nextFlush = -7433500771518827025L * (now + 2000L);
                  }

                  // Records the level reached, overshoot included, for the next pass's drop
                  // measurement.
                  this.lastPosition = -1970936975 * available;
               } catch (Exception e) {
                  this.onStall(1150401319);
                  this.deadline = (now + 2000L) * -2752191487725654635L;
               }

               try {
                  // A gap of more than 500000 since the last tick is not caught up: now is pulled
                  // back to the last tick, so the loop below skips nothing.
                  if(now > 500000L + this.lastTickTime * -2794022698036299117L) {
                     if(guard == 180) {
                        throw new IllegalStateException();
                     }

                     now = -2794022698036299117L * this.lastTickTime;
                  }

                  // While the clock is more than 5000 ahead of the last tick, one 512-frame block
                  // is skipped and the tick moves forward by 512000 divided by the rate,
                  // truncated; at a rate read as 22050 that is 23 per block. Each mixed block
                  // resets the tick to the current time, so this runs only when the fill loop has
                  // not mixed for a while.
                  while(now > this.lastTickTime * -2794022698036299117L + 5000L) {
                     if(guard == 180) {
                        throw new IllegalStateException();
                     }

                     // consumeBlock returns early only for guard 1608554205, so this value gets
                     // the full credit charge and sink skip.
                     consumeBlock(this, 512, 1045776317);
                     this.lastTickTime += (long)(512000 / (693833959 * sampleRate)) * 4690569078041293723L;
                  }
               } catch (Exception e) {
                  this.lastTickTime = now * 4690569078041293723L;
               }
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dn.ab(" + ')');
         }
   }

    protected int capacityBytes() throws Exception {
        return this.capacity * 838085434;
    }

    /**
     * Reports the capacity in this class, so a plain mixer sees its buffer as full and the fill
     * loop mixes only after a capacity growth has reset available to zero.
     */
    protected int availableBytes(byte guard) throws Exception {
        try {
            return this.capacity * 571666051;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dn.at(" + ')');
         }
   }

    /**
     * Hook handed the capacity when output is reopened, after a back-off ends or the capacity
     * grows; its body is empty here, and a throw from it starts a back-off in the pump.
     */
    public void writeBlock(int size, byte guard) throws Exception {
        try {
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dn.aw(" + ')');
         }
   }

    /**
     * Hook called after each 512-frame block is mixed into buffer; empty here.
     */
    protected void onBlockWritten() throws Exception {
        try {
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dn.ac(" + ')');
         }
   }

    /**
     * Hook signalled before a back-off, on capacity growth and on release; empty here.
     */
    protected void onStall(int guard) {
        try {
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dn.ap(" + ')');
         }
   }

    /**
     * Charges a length-based amount to the credit and holds it at zero rather than below, so the
     * refill after a long skip starts from zero; the sink is then told to skip the same length.
     */
    final void drainBudget(int length) {
        this.credit -= length * -382220561;
        if(1002055695 * this.credit < 0) {
            this.credit = 0;
         }

        if(this.sink != null) {
            this.sink.skip(length);
         }

   }

    public void onStart() throws Exception {
   }

    protected void onOpen() throws Exception {
   }

    public void onResume(int guard) throws Exception {
        try {
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dn.af(" + ')');
         }
   }

    protected void onReset() {
   }

    protected void onFinish() throws Exception {
   }

    /**
     * This forces the next flush window to be skipped as dirty. If onIdle throws, the mixer enters
     * the same 2000 ms back-off used by process.
     */
    public final synchronized void restartNow() {
        // Set before the hook runs, so the flag stands even when onIdle fails and a back-off
        // begins.
        this.dirty = true;

        try {
            this.onIdle(-1549248030);
         } catch (Exception e) {
            this.onStall(-415763301);
            this.deadline = (SystemClock.now(-1682751225) + 2000L) * -2752191487725654635L;
         }

   }

    /**
     * Same steps as restartNow; only the value handed to onStall differs.
     */
    public final synchronized void refreshNow() {
        this.dirty = true;

        try {
            this.onIdle(-1549248030);
         } catch (Exception e) {
            this.onStall(2073357054);
            this.deadline = (SystemClock.now(-1682751225) + 2000L) * -2752191487725654635L;
         }

   }

    /**
     * Same steps as restartNow, with its own onStall value.
     */
    public final synchronized void resumeNow() {
        this.dirty = true;

        try {
            this.onIdle(-1549248030);
         } catch (Exception e) {
            this.onStall(-859652245);
            this.deadline = (SystemClock.now(-1682751225) + 2000L) * -2752191487725654635L;
         }

   }

    /**
     * Same steps as restartNow, inside a wrapper that tags runtime failures with context.
     */
    public final synchronized void refill(int guard) {
        try {
            this.dirty = true;

            try {
                this.onIdle(-1549248030);
             } catch (Exception e) {
                this.onStall(358948751);
                this.deadline = (SystemClock.now(-1682751225) + 2000L) * -2752191487725654635L;
             }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dn.ak(" + ')');
         }
   }

    public final synchronized void flushNow() {
        this.dirty = true;

        try {
            this.onIdle(-1549248030);
         } catch (Exception e) {
            this.onStall(-1817340726);
            this.deadline = (SystemClock.now(-1682751225) + 2000L) * -2752191487725654635L;
         }

   }

    /**
     * Hook run by restartNow and the other request methods after they set dirty; any exception
     * from it leads to onStall and a back-off from now + 2000. Empty here.
     */
    protected void onIdle(int guard) throws Exception {
        try {
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dn.aq(" + ')');
         }
   }

    protected void onSeek() throws Exception {
   }

    protected void onDrain() throws Exception {
   }

    /**
     * Detaches this mixer from the shared two-slot set, shuts the shared executor down when no
     * slot is left in use, then releases the buffer. When the set is present, a guard at or below
     * -402306388 throws, and the throw comes back wrapped with a context tag.
     */
    public final synchronized void close(int guard) {
        try {
            if(Effect.mixerSet != null) {
               if(guard <= -402306388) {
                  throw new IllegalStateException();
               }

               boolean allReleased = true;

               // Each slot is first cleared if it holds this mixer and only then checked, so a
               // mixer in both slots frees both. With slots [this, other] the result is [null,
               // other], allReleased stays false and the executor is kept.
               for(int slot = 0; slot < 2; ++slot) {
                  if(Effect.mixerSet.mixers[slot] == this) {
                     Effect.mixerSet.mixers[slot] = null;
                  }

                  if(Effect.mixerSet.mixers[slot] != null) {
                     if(guard <= -402306388) {
                        throw new IllegalStateException();
                     }

                     allReleased = false;
                  }
               }

               if(allReleased) {
                  if(guard <= -402306388) {
                     throw new IllegalStateException();
                  }

                  // shutdownNow attempts to stop running tasks and returns queued ones unrun; both
                  // statics are then cleared so no caller reaches the stopped executor or the
                  // emptied set.
                  executor.shutdownNow();
                  executor = null;
                  Effect.mixerSet = null;
               }
            }

            // The buffer is cleared last. A null buffer makes every later process call do nothing.
            this.onStall(-1070747167);
            this.buffer = null;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dn.aj(" + ')');
         }
   }

    /**
     * Reports the capacity as read, the same figure availableBytes returns in this class.
     */
    protected int bufferedCount() throws Exception {
        return this.capacity * 571666051;
    }

    protected int currentCapacity() throws Exception {
        return this.capacity * 571666051;
    }

    public final void markDirty(byte guard) {
        try {
            this.dirty = true;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dn.ax(" + ')');
         }
   }

    public void onPause(int guard) throws Exception {
   }

    public void onDone() throws Exception {
   }

   /**
    * Appends node at the tail of bucket level >> 5 and stores level on it; a level of 200 lands in
    * bucket 6. The level must stay within 0..255, or the index falls outside the eight-entry
    * arrays. The node's next link is not cleared here, so a node must arrive with next already
    * null, as the walk and its cleanup leave it.
    */
   final void appendChainAlt(AudioSource node, int level) {
        int bucket = level >> 5;
        AudioSource tail = this.tails[bucket];
        if(null == tail) {
            this.heads[bucket] = node;
        } else {
            tail.next = node;
        }

        this.tails[bucket] = node;
        node.level = level;
    }

    /**
     * Same append as appendChainAlt; a guard of 2011880333 throws when the bucket is empty, and
     * runtime failures, such as an out-of-range level, come back wrapped with a context tag.
     */
    final void appendChain(AudioSource node, int level, int guard) {
        try {
            int bucket = level >> 5;
            AudioSource tail = this.tails[bucket];
            if(null == tail) {
                if(guard == 2011880333) {
                    throw new IllegalStateException();
                }

                this.heads[bucket] = node;
            } else {
                tail.next = node;
            }

            this.tails[bucket] = node;
            node.level = level;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dn.bs(" + ')');
         }
   }

    /**
     * Lowers pendingDelta by a length-based amount, clears pendingBytes when latencyBudget reads
     * negative and forwards the skip to the sink; a guard of 1608554205 returns before either of
     * the last two steps when they would apply.
     */
    final void consumeAndNotify(int length, int guard) {
        try {
            this.pendingDelta -= length * -382220561;
            if(1002055695 * this.latencyBudget < 0) {
               if(guard == 1608554205) {
                  return;
               }

               this.pendingBytes = 0;
            }

            if(this.sink != null) {
               if(guard == 1608554205) {
                  return;
               }

               this.sink.skip(length);
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dn.az(" + ')');
         }
   }

    /**
     * Marks the node inactive, zeroes its group's used cost and passes each child to
     * ResultTask.clearTree, the routine mixBlock runs on the sink before each walk.
     */
    static final void clearChain(AudioSource node) {
        node.active = false;
        if(null != node.group) {
            node.group.used = 0;
         }

        for(AudioSource child = node.firstChild(); null != child; child = node.nextChild()) {
            ResultTask.clearTree(child, -1236508381);
        }

   }

    /**
     * Renders one block of length frames into samples: clears the range, charges the credit,
     * re-walks the source tree when the credit is used up, then lets the sink mix into the cleared
     * range and stamps lastTickTime.
     */
    final void mixBlock(int[] samples, int length) {
        // Stereo interleaves two ints per frame, so 512 frames clear 1024 ints.
        int sampleCount = length;
        if(stereo) {
            sampleCount = length << 1;
         }

        SampleBuffers.clear(samples, 0, sampleCount);
        // Charge and refill use the same multiplier; the refill is the rate shifted right by four,
        // for example 22050 >> 4 = 1378, and the walk runs only with a sink present.
        this.credit -= -382220561 * length;
        if(this.sink != null && this.credit * 1002055695 <= 0) {
            this.credit += -382220561 * (693833959 * sampleRate >> 4);
            // Clears the sink's tree through ResultTask.clearTree, then queues the sink at its own
            // mix level to seed the walk.
            ResultTask.clearTree(this.sink, -28007039);
            this.appendChain(this.sink, this.sink.mixLevel(), 1048424017);
            int spent = 0;
            // One pending bit per bucket, all eight set; passes count down from 7.
            int pendingMask = 255;
            int pass = 7;

            // Walk the level buckets and activate queued nodes until the budget is spent.
            passes:
            while(pendingMask != 0) {
                int bucket;
                int depth;
                // Passes 7 to 0 visit one bucket each at depth 0. Negative passes cycle through
                // buckets 3, 2, 1, 0 and raise the depth by one every four passes: pass -1 gives
                // bucket 3 at depth 1, -4 gives bucket 0 at depth 1, -5 gives bucket 3 at depth 2.
                if(pass < 0) {
                    bucket = pass & 3;
                    depth = -(pass >> 2);
                } else {
                    bucket = pass;
                    depth = 0;
                }

                // The mask keeps every fourth bit, so bit 0 stands for this bucket and bit 4 for
                // bucket + 4. With buckets 3 and 7 pending at pass -1, the lane visits bucket 3 at
                // depth 1, then bucket 7 at depth 2.
                int bits = pendingMask >>> bucket & 286331153;

                buckets:
                while(true) {
                    // No pending bucket left in this lane; move to the next pass.
                    if(0 == bits) {
                        --pass;
                        continue passes;
                    }

                    if((bits & 1) != 0) {
                        // The bit is cleared before the scan and set again if any node has to
                        // wait.
                        pendingMask &= ~(1 << bucket);
                        AudioSource previous = null;
                        AudioSource node = this.heads[bucket];

                        while(node != null) {
                            NodeGroup group = node.group;
                            // A node whose group has already used more than the current depth
                            // stays queued and keeps its bucket pending; later passes raise the
                            // depth, so it is reconsidered then.
                            if(null != group && group.used > depth) {
                                pendingMask |= 1 << bucket;
                                previous = node;
                                node = node.next;
                                continue;
                            }

                            // Activates the node and charges its cost to both the walk total and
                            // its group.
                            node.active = true;
                            int cost = node.cost();
                            spent += cost;
                            if(group != null) {
                                group.used += cost;
                            }

                            // Once the total reaches the budget the walk stops entirely: the inner
                            // loop is left and the break after it ends the pass loop. This node
                            // stays active but its children are not queued.
                            if(spent >= 1355482381 * this.latencyBudget) {
                                break buckets;
                            }

                            // Each child is queued at the parent's level scaled by its own mix
                            // level over 256: a parent at 200 and a child at 128 give 100, bucket
                            // 3. A child landing in the bucket being scanned goes to its tail and
                            // is reached later in this same scan.
                            AudioSource child = node.firstChild();
                            if(null != child) {
                                int level = node.level;

                                for(; child != null; child = node.nextChild()) {
                                    this.appendChain(child, level * child.mixLevel() >> 8, 1216556335);
                                }
                            }

                            // Unlinks the activated node; previous stays put because it is still
                            // the node before next, and the tail moves back to previous when the
                            // last node leaves.
                            AudioSource next = node.next;
                            node.next = null;
                            if(previous == null) {
                                this.heads[bucket] = next;
                            } else {
                                previous.next = next;
                            }

                            if(null == next) {
                                this.tails[bucket] = previous;
                            }

                            node = next;
                        }
                    }

                    // Next bucket in the lane, one depth deeper. pendingMask has only eight bits,
                    // so a lane holds at most two buckets and never reaches bucket 8.
                    bucket += 4;
                    ++depth;
                    bits >>>= 4;
                }
                // Reached only through the budget break.
                break;
            }

            // Empties every queue and unlinks whatever the walk left, so each node starts the next
            // walk with a null next link as appendChain expects.
            for(int index = 0; index < 8; ++index) {
                AudioSource node = this.heads[index];
                this.heads[index] = this.tails[index] = null;

                for(AudioSource next; null != node; node = next) {
                    next = node.next;
                    node.next = null;
                }
            }
        }

        // If the refill did not cover the charge, or no walk ran, the credit is held at zero
        // rather than below it.
        if(this.credit * 1002055695 < 0) {
            this.credit = 0;
        }

        // The sink writes this block's audio into the cleared range.
        if(null != this.sink) {
            this.sink.mix(samples, 0, length);
        }

        // Stamping the mix time keeps the pump's catch-up loop from also skipping frames that were
        // just mixed.
        this.lastTickTime = SystemClock.now(-1682751225) * 4690569078041293723L;
    }

    /**
     * Same steps as mixBlock; only the guard values handed to appendChain differ.
     */
    final void mixBlockAlt(int[] samples, int length) {
        int sampleCount = length;
        if(stereo) {
            sampleCount = length << 1;
        }

        SampleBuffers.clear(samples, 0, sampleCount);
        this.credit -= -382220561 * length;
        if(this.sink != null && this.credit * 1002055695 <= 0) {
            this.credit += -382220561 * (693833959 * sampleRate >> 4);
            ResultTask.clearTree(this.sink, -1595480395);
            this.appendChain(this.sink, this.sink.mixLevel(), -229454879);
            int spent = 0;
            int pendingMask = 255;
            int pass = 7;

            // Walk the level buckets and activate queued nodes until the budget is spent.
            passes:
            while(pendingMask != 0) {
                int bucket;
                int depth;
                if(pass < 0) {
                    bucket = pass & 3;
                    depth = -(pass >> 2);
                } else {
                    bucket = pass;
                    depth = 0;
                }

                int bits = pendingMask >>> bucket & 286331153;

                buckets:
                while(true) {
                    if(0 == bits) {
                        --pass;
                        continue passes;
                    }

                    if((bits & 1) != 0) {
                        pendingMask &= ~(1 << bucket);
                        AudioSource previous = null;
                        AudioSource node = this.heads[bucket];

                        while(node != null) {
                            NodeGroup group = node.group;
                            if(null != group && group.used > depth) {
                                pendingMask |= 1 << bucket;
                                previous = node;
                                node = node.next;
                                continue;
                            }

                            node.active = true;
                            int cost = node.cost();
                            spent += cost;
                            if(group != null) {
                                group.used += cost;
                            }

                            if(spent >= 1355482381 * this.latencyBudget) {
                                break buckets;
                            }

                            AudioSource child = node.firstChild();
                            if(null != child) {
                                int level = node.level;

                                for(; child != null; child = node.nextChild()) {
                                    this.appendChain(child, level * child.mixLevel() >> 8, -1604509235);
                                }
                            }

                            AudioSource next = node.next;
                            node.next = null;
                            if(previous == null) {
                                this.heads[bucket] = next;
                            } else {
                                previous.next = next;
                            }

                            if(null == next) {
                                this.tails[bucket] = previous;
                            }

                            node = next;
                        }
                    }

                    bucket += 4;
                    ++depth;
                    bits >>>= 4;
                }
                break;
            }

            for(int index = 0; index < 8; ++index) {
                AudioSource node = this.heads[index];
                this.heads[index] = this.tails[index] = null;

                for(AudioSource next; null != node; node = next) {
                    next = node.next;
                    node.next = null;
                }
            }
        }

        if(this.credit * 1002055695 < 0) {
            this.credit = 0;
        }

        if(null != this.sink) {
            this.sink.mix(samples, 0, length);
        }

        this.lastTickTime = SystemClock.now(-1682751225) * 4690569078041293723L;
    }

    /**
     * Swaps the root source under the monitor, like setSinkSlot without the exception wrapper.
     */
    public final synchronized void setSink(AudioSource sink) {
        this.sink = sink;
   }

    public final synchronized void replaceSink(AudioSource sink) {
        this.sink = sink;
   }

    /**
     * Static form of mixBlock for the given mixer; any Throwable leaves unchecked through
     * rethrowUnchecked.
     */
    public static void mixStatic(SoundMixer mixer, int[] samples, int length) {
        try {
            if(mixer == null) {
               mixer.onIdle(length);
            } else {
               int sampleCount = length;
               if(stereo) {
                  sampleCount = length << 1;
               }

               SampleBuffers.clear(samples, 0, sampleCount);
               mixer.credit -= -382220561 * length;
               if(mixer.sink != null && mixer.credit * 1002055695 <= 0) {
                  mixer.credit += -382220561 * (693833959 * sampleRate >> 4);
                  ResultTask.clearTree(mixer.sink, -1005432694);
                  mixer.appendChain(mixer.sink, mixer.sink.mixLevel(), -1275048178);
                  int spent = 0;
                  int pendingMask = 255;
                  int pass = 7;

                  // Walk the level buckets and activate queued nodes until the budget is spent.
                  passes:
                  while(pendingMask != 0) {
                     int bucket;
                     int depth;
                     if(pass < 0) {
                        bucket = pass & 3;
                        depth = -(pass >> 2);
                     } else {
                        bucket = pass;
                        depth = 0;
                     }

                     int bits = pendingMask >>> bucket & 286331153;

                     buckets:
                     while(true) {
                        if(0 == bits) {
                           --pass;
                           continue passes;
                        }

                        if((bits & 1) != 0) {
                           pendingMask &= ~(1 << bucket);
                           AudioSource previous = null;
                           AudioSource node = mixer.heads[bucket];

                           while(node != null) {
                              NodeGroup group = node.group;
                              if(null != group && group.used > depth) {
                                 pendingMask |= 1 << bucket;
                                 previous = node;
                                 node = node.next;
                                 continue;
                              }

                              node.active = true;
                              int cost = node.cost();
                              spent += cost;
                              if(group != null) {
                                 group.used += cost;
                              }

                              if(spent >= 1355482381 * mixer.latencyBudget) {
                                 break buckets;
                              }

                              AudioSource child = node.firstChild();
                              if(null != child) {
                                 int level = node.level;

                                 for(; child != null; child = node.nextChild()) {
                                    mixer.appendChain(child, level * child.mixLevel() >> 8, 98785249);
                                 }
                              }

                              AudioSource next = node.next;
                              node.next = null;
                              if(previous == null) {
                                 mixer.heads[bucket] = next;
                              } else {
                                 previous.next = next;
                              }

                              if(null == next) {
                                 mixer.tails[bucket] = previous;
                              }

                              node = next;
                           }
                        }

                        bucket += 4;
                        ++depth;
                        bits >>>= 4;
                     }
                     break;
                  }

                  for(int index = 0; index < 8; ++index) {
                     AudioSource node = mixer.heads[index];
                     mixer.heads[index] = mixer.tails[index] = null;

                     for(AudioSource next; null != node; node = next) {
                        next = node.next;
                        node.next = null;
                     }
                  }
               }

               if(mixer.credit * 1002055695 < 0) {
                  mixer.credit = 0;
               }

               if(null != mixer.sink) {
                  mixer.sink.mix(samples, 0, length);
               }

               mixer.lastTickTime = SystemClock.now(-1682751225) * 4690569078041293723L;
            }

            return;
         } catch (Throwable e) {
            throw rethrowUnchecked(e);
         }
   }

    /**
     * Static form of mixBlock for the given mixer, without the rethrow wrapper.
     */
    public static void mixStaticUnchecked(SoundMixer mixer, int[] samples, int length) {
        if(mixer == null) {
            mixer.pumpNow();
         }

        int sampleCount = length;
        if(stereo) {
            sampleCount = length << 1;
         }

        SampleBuffers.clear(samples, 0, sampleCount);
        mixer.credit -= -382220561 * length;
        if(mixer.sink != null && mixer.credit * 1002055695 <= 0) {
            mixer.credit += -382220561 * (693833959 * sampleRate >> 4);
            ResultTask.clearTree(mixer.sink, -1766494697);
            mixer.appendChain(mixer.sink, mixer.sink.mixLevel(), 1603152998);
            int spent = 0;
            int pendingMask = 255;
            int pass = 7;

            // Walk the level buckets and activate queued nodes until the budget is spent.
            passes:
            while(pendingMask != 0) {
                int bucket;
                int depth;
                if(pass < 0) {
                    bucket = pass & 3;
                    depth = -(pass >> 2);
                } else {
                    bucket = pass;
                    depth = 0;
                }

                int bits = pendingMask >>> bucket & 286331153;

                buckets:
                while(true) {
                    if(0 == bits) {
                        --pass;
                        continue passes;
                    }

                    if((bits & 1) != 0) {
                        pendingMask &= ~(1 << bucket);
                        AudioSource previous = null;
                        AudioSource node = mixer.heads[bucket];

                        while(node != null) {
                            NodeGroup group = node.group;
                            if(null != group && group.used > depth) {
                                pendingMask |= 1 << bucket;
                                previous = node;
                                node = node.next;
                                continue;
                            }

                            node.active = true;
                            int cost = node.cost();
                            spent += cost;
                            if(group != null) {
                                group.used += cost;
                            }

                            if(spent >= 1355482381 * mixer.latencyBudget) {
                                break buckets;
                            }

                            AudioSource child = node.firstChild();
                            if(null != child) {
                                int level = node.level;

                                for(; child != null; child = node.nextChild()) {
                                    mixer.appendChain(child, level * child.mixLevel() >> 8, -44052438);
                                }
                            }

                            AudioSource next = node.next;
                            node.next = null;
                            if(previous == null) {
                                mixer.heads[bucket] = next;
                            } else {
                                previous.next = next;
                            }

                            if(null == next) {
                                mixer.tails[bucket] = previous;
                            }

                            node = next;
                        }
                    }

                    bucket += 4;
                    ++depth;
                    bits >>>= 4;
                }
                break;
            }

            for(int index = 0; index < 8; ++index) {
                AudioSource node = mixer.heads[index];
                mixer.heads[index] = mixer.tails[index] = null;

                for(AudioSource next; null != node; node = next) {
                    next = node.next;
                    node.next = null;
                }
            }
        }

        if(mixer.credit * 1002055695 < 0) {
            mixer.credit = 0;
        }

        if(null != mixer.sink) {
            mixer.sink.mix(samples, 0, length);
        }

        mixer.lastTickTime = SystemClock.now(-1682751225) * 4690569078041293723L;
    }

    /**
     * Once the buffer has been released, empties the client request queue's pending list, holding
     * the queue's monitor so the clear does not interleave with other code that locks the same
     * queue.
     */
    public void clearPending() {
        if(buffer == null) {
            SoundQueue queue = ClientHolder.client.getRequestQueue();
            synchronized(queue) {
                queue.getPending().clear();
            }
        }
    }

    /**
     * This follows the same fill, flush and catch-up steps as process, without the guard checks.
     */
    public final synchronized void pumpNow() {
        if(null != this.buffer) {
            long now = SystemClock.now(-1682751225);

            try {
                if(7196506120071067069L * this.deadline != 0L) {
                    if(now < 7196506120071067069L * this.deadline) {
                        return;
                    }

                    this.writeBlock(this.capacity * 571666051, (byte) -12);
                    this.deadline = 0L;
                    this.dirty = true;
                }

                int available = this.availableBytes((byte) 13);
                if(this.lastPosition * -2049147503 - available > -983132915 * this.pendingDelta) {
                    this.pendingDelta = 1565737413 * (this.lastPosition * -2049147503 - available);
                }

                int target = -845807563 * this.writeOffset + -490672071 * this.readOffset;
                if(512 + target > '耀') {
                    target = 32256;
                }

                if(target + 512 > this.capacity * 571666051) {
                    this.capacity += 222342144;
                    if(this.capacity * 571666051 > '耀') {
                        this.capacity = -1474985984;
                    }

                    this.onStall(2015007277);
                    this.writeBlock(this.capacity * 571666051, (byte) 97);
                    available = 0;
                    this.dirty = true;
                    if(target + 512 > 571666051 * this.capacity) {
                        target = 571666051 * this.capacity - 512;
                        this.writeOffset = 1917669917 * (target - this.readOffset * -490672071);
                    }
                }

                while(available < target) {
                    this.mixBlock(this.buffer, 512);
                    this.onBlockWritten();
                    available += 512;
                }

                if(now > this.nextFlush * 5148925342675147023L) {
                    if(!this.dirty) {
                        if(0 == this.pendingDelta * -983132915 && -1896259297 * this.pendingBytes == 0) {
                            this.onStall(-100905826);
                            this.deadline = (2000L + now) * -2752191487725654635L;
                            return;
                        }

                        this.writeOffset = Math.min(this.pendingBytes * -1896259297, this.pendingDelta * -983132915) * 1917669917;
                        this.pendingBytes = -1669797805 * this.pendingDelta;
                    } else {
                        this.dirty = false;
                    }

                    this.pendingDelta = 0;
                    this.nextFlush = -7433500771518827025L * (now + 2000L);
                }

                this.lastPosition = -1970936975 * available;
            } catch (Exception e) {
                this.onStall(165141896);
                this.deadline = (now + 2000L) * -2752191487725654635L;
            }

            try {
                if(now > 500000L + this.lastTickTime * -2794022698036299117L) {
                    now = -2794022698036299117L * this.lastTickTime;
                }

                while(now > this.lastTickTime * -2794022698036299117L + 5000L) {
                    // The guard here is not 1608554205, so consumeBlock charges the credit and
                    // skips the sink in full.
                    consumeBlock(this, 512, 1935128460);
                    this.lastTickTime += (long)(512000 / (693833959 * sampleRate)) * 4690569078041293723L;
                }
            } catch (Exception e) {
                this.lastTickTime = now * 4690569078041293723L;
            }
        }

   }

    /**
     * Same pass as pumpNow; only the values handed to the hooks differ.
     */
    public final synchronized void pumpOnce() {
        if(null != this.buffer) {
            long now = SystemClock.now(-1682751225);

            try {
                if(7196506120071067069L * this.deadline != 0L) {
                    if(now < 7196506120071067069L * this.deadline) {
                        return;
                    }

                    this.writeBlock(this.capacity * 571666051, (byte) -30);
                    this.deadline = 0L;
                    this.dirty = true;
                }

                int available = this.availableBytes((byte) 7);
                if(this.lastPosition * -2049147503 - available > -983132915 * this.pendingDelta) {
                    this.pendingDelta = 1565737413 * (this.lastPosition * -2049147503 - available);
                }

                int target = -845807563 * this.writeOffset + -490672071 * this.readOffset;
                if(512 + target > '耀') {
                    target = 32256;
                }

                if(target + 512 > this.capacity * 571666051) {
                    this.capacity += 222342144;
                    if(this.capacity * 571666051 > '耀') {
                        this.capacity = -1474985984;
                    }

                    this.onStall(-959735550);
                    this.writeBlock(this.capacity * 571666051, (byte) 24);
                    available = 0;
                    this.dirty = true;
                    if(target + 512 > 571666051 * this.capacity) {
                        target = 571666051 * this.capacity - 512;
                        this.writeOffset = 1917669917 * (target - this.readOffset * -490672071);
                    }
                }

                while(available < target) {
                    this.mixBlock(this.buffer, 512);
                    this.onBlockWritten();
                    available += 512;
                }

                if(now > this.nextFlush * 5148925342675147023L) {
                    if(!this.dirty) {
                        if(0 == this.pendingDelta * -983132915 && -1896259297 * this.pendingBytes == 0) {
                            this.onStall(-957425433);
                            this.deadline = (2000L + now) * -2752191487725654635L;
                            return;
                        }

                        this.writeOffset = Math.min(this.pendingBytes * -1896259297, this.pendingDelta * -983132915) * 1917669917;
                        this.pendingBytes = -1669797805 * this.pendingDelta;
                    } else {
                        this.dirty = false;
                    }

                    this.pendingDelta = 0;
                    this.nextFlush = -7433500771518827025L * (now + 2000L);
                }

                this.lastPosition = -1970936975 * available;
            } catch (Exception e) {
                this.onStall(776709276);
                this.deadline = (now + 2000L) * -2752191487725654635L;
            }

            try {
                if(now > 500000L + this.lastTickTime * -2794022698036299117L) {
                    now = -2794022698036299117L * this.lastTickTime;
                }

                while(now > this.lastTickTime * -2794022698036299117L + 5000L) {
                    consumeBlock(this, 512, -293991338);
                    this.lastTickTime += (long)(512000 / (693833959 * sampleRate)) * 4690569078041293723L;
                }
            } catch (Exception e) {
                this.lastTickTime = now * 4690569078041293723L;
            }
        }

   }

    /**
     * Looks up flags by id in ScriptFlags.cache; on a miss reads entry id of group 11 from
     * ScriptFlags.archive, decodes it when present, runs postDecode and caches the result. A
     * missing entry still yields a default object that is cached, so later lookups skip the
     * archive. A guard at or below -75733438 throws on a cache hit or when data is found, and the
     * throw comes back wrapped.
     */
    public static ScriptFlags loadCached(int id, int guard) {
        try {
            ScriptFlags flags = (ScriptFlags)ScriptFlags.cache.get(id);
            if(flags != null) {
                if(guard <= -75733438) {
                    throw new IllegalStateException();
                }

                return flags;
            } else {
                byte[] data = Archive.getFile(ScriptFlags.archive, 11, id, (byte) 0);
                flags = new ScriptFlags();
                if(data != null) {
                    if(guard <= -75733438) {
                        throw new IllegalStateException();
                    }

                    flags.decode(new PacketBuffer(data), -699289777);
                }

                flags.postDecode(-400940006);
                // put takes the value first and the id as key.
                ScriptFlags.cache.put(flags, id);
                return flags;
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dn.af(" + ')');
         }
   }

    /**
     * Starts with dirty set, so the first flush window only clears it, and with eight empty bucket
     * queues for the tree walk.
     */
    public SoundMixer() {
      this.pendingBytes = 0;
      this.lastPosition = 0;
      this.nextFlush = 0L;
      this.dirty = true;
      this.credit = 0;
      this.heads = new AudioSource[8];
      this.tails = new AudioSource[8];
   }

    /**
     * Sets the rate, channel mode and audio buffer size shared by all mixers. The rate must lie in
     * 8000..48000 inclusive; 7999 or 48001 throw IllegalArgumentException before anything changes.
     */
    public static final void configureRate(int rate, boolean isStereo, int bufferSize) {
        if(rate >= 8000 && rate <= 48000) {
            sampleRate = rate * 1529152215;
            stereo = isStereo;
            ScriptEvent.audioBufferSize = bufferSize * 198973671;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Same check and assignments as configureRate.
     */
    public static final void configureRateAlt(int rate, boolean isStereo, int bufferSize) {
        if(rate >= 8000 && rate <= 48000) {
            sampleRate = rate * 1529152215;
            stereo = isStereo;
            ScriptEvent.audioBufferSize = bufferSize * 198973671;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public final void markDirtyAgain() {
        this.dirty = true;
    }

    public final void markDirtyOnce() {
        this.dirty = true;
    }

    public final void markDirtyLast() {
        this.dirty = true;
    }

    public final void markDirtyNow() {
        this.dirty = true;
    }

    /**
     * Same release steps as close, without the guard check or exception wrapper.
     */
    public final synchronized void releaseExecutor() {
        if(Effect.mixerSet != null) {
            boolean allReleased = true;

            for(int slot = 0; slot < 2; ++slot) {
                if(Effect.mixerSet.mixers[slot] == this) {
                    Effect.mixerSet.mixers[slot] = null;
                }

                if(Effect.mixerSet.mixers[slot] != null) {
                    allReleased = false;
                }
            }

            if(allReleased) {
                executor.shutdownNow();
                executor = null;
                Effect.mixerSet = null;
            }
        }

        this.onStall(668041721);
        this.buffer = null;
   }

    /**
     * Same release steps as releaseExecutor; only the onStall value differs.
     */
    public final synchronized void releaseExecutorAgain() {
        if(Effect.mixerSet != null) {
            boolean allReleased = true;

            for(int slot = 0; slot < 2; ++slot) {
                if(Effect.mixerSet.mixers[slot] == this) {
                    Effect.mixerSet.mixers[slot] = null;
                }

                if(Effect.mixerSet.mixers[slot] != null) {
                    allReleased = false;
                }
            }

            if(allReleased) {
                executor.shutdownNow();
                executor = null;
                Effect.mixerSet = null;
            }
        }

        this.onStall(1694424465);
        this.buffer = null;
   }

    public final synchronized void releaseExecutorOnce() {
        if(Effect.mixerSet != null) {
            boolean allReleased = true;

            for(int slot = 0; slot < 2; ++slot) {
                if(Effect.mixerSet.mixers[slot] == this) {
                    Effect.mixerSet.mixers[slot] = null;
                }

                if(Effect.mixerSet.mixers[slot] != null) {
                    allReleased = false;
                }
            }

            if(allReleased) {
                executor.shutdownNow();
                executor = null;
                Effect.mixerSet = null;
            }
        }

        this.onStall(1837733831);
        this.buffer = null;
   }

    public final synchronized void releaseExecutorTwice() {
        if(Effect.mixerSet != null) {
            boolean allReleased = true;

            for(int slot = 0; slot < 2; ++slot) {
                if(Effect.mixerSet.mixers[slot] == this) {
                    Effect.mixerSet.mixers[slot] = null;
                }

                if(Effect.mixerSet.mixers[slot] != null) {
                    allReleased = false;
                }
            }

            if(allReleased) {
                executor.shutdownNow();
                executor = null;
                Effect.mixerSet = null;
            }
        }

        this.onStall(145934312);
        this.buffer = null;
   }

    /**
     * Sets pendingBytes from latencyBudget minus a length-based amount, resets writeOffset to zero
     * when it reads negative and forwards the skip to the sink.
     */
    final void resetBudget(int length) {
        this.pendingBytes = this.latencyBudget - length * 1911066056;
        if(1002055695 * this.writeOffset < 0) {
            this.writeOffset = 0;
        }

        if(this.sink != null) {
            this.sink.skip(length);
        }

   }

    /**
     * Charges a length-based amount to the given mixer's credit, holds it at zero rather than
     * below and forwards the skip; any Throwable leaves through rethrowUnchecked.
     */
    public static void consumeBudget(SoundMixer mixer, int length) {
        try {
            if(mixer == null) {
               mixer.currentCapacity();
            } else {
               mixer.credit -= length * -801743594;
               if(1002055695 * mixer.credit < 0) {
                  mixer.credit = 0;
               }

               if(mixer.sink != null) {
                  mixer.sink.skip(length);
               }
            }

            return;
         } catch (Throwable e) {
            throw rethrowUnchecked(e);
         }
   }

    /**
     * Skip step used by the pump's catch-up loop: charges one block to the credit, holds it at
     * zero rather than below and tells the sink to skip length. A guard of 1608554205 returns
     * before the clamp or the skip when they would apply.
     */
    public static void consumeBlock(SoundMixer mixer, int length, int guard) {
        if(mixer == null) {
            mixer.consumeAndNotify(length, length);
         }

        try {
            mixer.credit -= length * -382220561;
            if(1002055695 * mixer.credit < 0) {
               if(guard == 1608554205) {
                  return;
               }

               mixer.credit = 0;
            }

            if(mixer.sink != null) {
               if(guard == 1608554205) {
                  return;
               }

               mixer.sink.skip(length);
            }
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "dn.az(" + ')');
         }
   }

    /**
     * Same charge, clamp and skip as consumeBudget, with its own multiplier and no rethrow
     * wrapper.
     */
    public static void consumeBudgetAlt(SoundMixer mixer, int length) {
        if(mixer == null) {
            mixer.resetBudget(length);
         } else {
            mixer.credit -= length * 1911066056;
            if(1002055695 * mixer.credit < 0) {
               mixer.credit = 0;
            }

            if(mixer.sink != null) {
               mixer.sink.skip(length);
            }

         }
   }

    /**
     * Same steps as mixBlock, with its own appendChain guard values.
     */
    final void mixInto(int[] samples, int length) {
        int sampleCount = length;
        if(stereo) {
            sampleCount = length << 1;
         }

        SampleBuffers.clear(samples, 0, sampleCount);
        this.credit -= -382220561 * length;
        if(this.sink != null && this.credit * 1002055695 <= 0) {
            this.credit += -382220561 * (693833959 * sampleRate >> 4);
            ResultTask.clearTree(this.sink, -390758935);
            this.appendChain(this.sink, this.sink.mixLevel(), 442205418);
            int spent = 0;
            int pendingMask = 255;
            int pass = 7;

            // Walk the level buckets and activate queued nodes until the budget is spent.
            passes:
            while(pendingMask != 0) {
                int bucket;
                int depth;
                if(pass < 0) {
                    bucket = pass & 3;
                    depth = -(pass >> 2);
                } else {
                    bucket = pass;
                    depth = 0;
                }

                int bits = pendingMask >>> bucket & 286331153;

                buckets:
                while(true) {
                    if(0 == bits) {
                        --pass;
                        continue passes;
                    }

                    if((bits & 1) != 0) {
                        pendingMask &= ~(1 << bucket);
                        AudioSource previous = null;
                        AudioSource node = this.heads[bucket];

                        while(node != null) {
                            NodeGroup group = node.group;
                            if(null != group && group.used > depth) {
                                pendingMask |= 1 << bucket;
                                previous = node;
                                node = node.next;
                                continue;
                            }

                            node.active = true;
                            int cost = node.cost();
                            spent += cost;
                            if(group != null) {
                                group.used += cost;
                            }

                            if(spent >= 1355482381 * this.latencyBudget) {
                                break buckets;
                            }

                            AudioSource child = node.firstChild();
                            if(null != child) {
                                int level = node.level;

                                for(; child != null; child = node.nextChild()) {
                                    this.appendChain(child, level * child.mixLevel() >> 8, 177711635);
                                }
                            }

                            AudioSource next = node.next;
                            node.next = null;
                            if(previous == null) {
                                this.heads[bucket] = next;
                            } else {
                                previous.next = next;
                            }

                            if(null == next) {
                                this.tails[bucket] = previous;
                            }

                            node = next;
                        }
                    }

                    bucket += 4;
                    ++depth;
                    bits >>>= 4;
                }
                break;
            }

            for(int index = 0; index < 8; ++index) {
                AudioSource node = this.heads[index];
                this.heads[index] = this.tails[index] = null;

                for(AudioSource next; null != node; node = next) {
                    next = node.next;
                    node.next = null;
                }
            }
        }

        if(this.credit * 1002055695 < 0) {
            this.credit = 0;
        }

        if(null != this.sink) {
            this.sink.mix(samples, 0, length);
        }

        this.lastTickTime = SystemClock.now(-1682751225) * 4690569078041293723L;
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable, checked or not, is thrown without a
     * throws clause; the RuntimeException return type lets callers write throw rethrowUnchecked(e)
     * so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
