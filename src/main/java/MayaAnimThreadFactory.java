/*
 * Supplies threads for animation loading and gathers static helpers around them: stepping a client
 * animation state forward by ticks, building the menu entries for an interface component, writing
 * seven group ids into a packet, integer powers and a float curve. applyAnimStep reads frame,
 * cycle and counters from ClientInfo. It then either steps frame by frame against computeLength
 * or, when the frame set is not loaded, hands off to advanceSequence, and each path writes the new
 * position back in one setter call. Many methods take a trailing check value, and their guards
 * throw IllegalStateException or return early when it is not the expected value. Most static
 * helpers rethrow runtime exceptions through ErrorWrapper.wrapWithContext with a short label.
 */
import java.util.concurrent.ThreadFactory;

final class MayaAnimThreadFactory implements ThreadFactory {
   /**
    * Computes 1.0100503 + 150.75377 / ((value - 75) * 1.0100503). For value 225 the divisor is
    * about 151.51, so the result is about 2.005. Values below 75 give results below 1.0100503, and
    * at exactly 75 the float division yields an infinity rather than an exception.
    */
   static final float scaleCurve(float value, int dummy) {
      try {
         return 1.0100503F + 150.75377F / ((value - 75.0F) * 1.0100503F);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "fu.ap(" + ')');
      }
   }

   /**
    * Each call wraps the runnable in a new thread with a fixed name and does not start it; as with
    * any java.lang.Thread, daemon status and priority come from the calling thread.
    */
   @Override
   public Thread newThread(Runnable runnable) {
      try {
         return new Thread(runnable, "OSRS Maya Anim Load");
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "fu.newThread(" + ')');
      }
   }

   // Advances the animation by the given number of ticks and returns flags describing what happened
   public static int applyAnimStep(ClientInfo state, int ticks, AnimListener listener, int check) {
      try {
         int flags = 0;
         // With no animation, the frame counter is reset to 0 and 0 is returned. Here, as at every
         // guard in this method, a check other than -30338501 throws instead.
         if (!state.hasAnimation(-549137795)) {
            if (check != -30338501) {
               throw new IllegalStateException();
            } else {
               state.setFrameCounter(0, (byte)-28);
               return flags;
            }
         } else {
            MathUtil animation = state.getAnimation(-1813894053);
            // A frame step of -1 is reported with flag 8, which stays in the result on both
            // stepping paths below.
            if (-1618965207 * animation.frameStep == -1) {
               if (check != -30338501) {
                  throw new IllegalStateException();
               }

               flags |= 8;
            }

            // A loaded animation keeps its frame counter at 0; otherwise the counter grows by the
            // full tick count, before any whole loops are skipped.
            if (animation.isLoaded(-1006641339)) {
               state.setFrameCounter(0, (byte)-73);
            } else {
               state.setFrameCounter(state.getFrameCounter(421342523) + ticks, (byte)-38);
            }

            // When the frame set is not loaded, the position is stepped by per-frame durations
            // instead, and those flags join flag 8.
            if (!animation.isFrameSetLoaded(-1262124675)) {
               flags |= advanceSequence(state, ticks, listener, -892555755);
            } else {
               int loopFlags = 0;
               MathUtil frameAnimation = state.getAnimation(-1813894053);
               int frame;
               if (-1618965207 * frameAnimation.frameStep > 0) {
                  if (check != -30338501) {
                     throw new IllegalStateException();
                  }

                  // Skip whole loops so only the remainder is stepped through
                  if (ticks > 0) {
                     // frame serves here as a temporary count of whole loops. Using ticks - 1
                     // leaves between 1 and frameStep ticks: with frameStep 4 and ticks 10, 9 / 4
                     // = 2 loops are dropped and 2 ticks remain; with ticks 8, one loop is dropped
                     // and 4 remain.
                     frame = (ticks - 1) / (frameAnimation.frameStep * -1618965207);
                     ticks -= frame * (-1618965207 * frameAnimation.frameStep);
                  }
               }

               frame = state.getFrame((byte)0);
               int cycle = ClientInfo.getCycle(state, (byte)-26);

               // Each remaining tick moves one frame and sets flag 4. While flag 2 is clear, the
               // listener is told of the new frame, and this happens before the end-of-frames
               // test.
               while (ticks > 0) {
                  --ticks;
                  ++frame;
                  loopFlags |= 4;
                  if (0 == (loopFlags & 2)) {
                     if (check != -30338501) {
                        throw new IllegalStateException();
                     }

                     if (listener != null) {
                        if (check != -30338501) {
                           throw new IllegalStateException();
                        }

                        listener.render(frameAnimation, frame, (byte)-52);
                     }
                  }

                  int length = frameAnimation.computeLength((byte)-32);
                  if (frame >= length) {
                     if (check != -30338501) {
                        throw new IllegalStateException();
                     }

                     // Reaching computeLength wraps back by frameStep and counts one cycle: with
                     // length 10 and frameStep 3, frame 10 becomes 7. Flag 1 marks the wrap, and
                     // flag 2 is set once cycle reaches the loop count read from transformZ.
                     ++cycle;
                     loopFlags |= 1;
                     frame -= frameAnimation.frameStep * -1618965207;
                     if (cycle >= -986527063 * frameAnimation.transformZ) {
                        if (check != -30338501) {
                           throw new IllegalStateException();
                        }

                        loopFlags |= 2;
                     }

                     // A wrap that lands outside 0 to length - 1 ends the animation at frame 0
                     // with flag 2.
                     if (frame >= 0) {
                        if (check != -30338501) {
                           throw new IllegalStateException();
                        }

                        if (frame >= length) {
                           if (check != -30338501) {
                              throw new IllegalStateException();
                           }

                           loopFlags |= 2;
                           frame = 0;
                        }
                     } else {
                        loopFlags |= 2;
                        frame = 0;
                     }

                     // The wrapped frame is reported again only while the animation has not
                     // finished.
                     if (0 == (loopFlags & 2)) {
                        if (check != -30338501) {
                           throw new IllegalStateException();
                        }

                        if (listener != null) {
                           listener.render(frameAnimation, frame, (byte)-103);
                        }
                     }
                  }
               }

               // Frame and cycle are saved together, and the loop flags are merged with any flag 8
               // found earlier.
               state.setFrameAndCycle(frame, cycle, (byte)-4);
               return flags | loopFlags;
            }

            return flags;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "fu.af(" + ')');
      }
   }

   /**
    * Writes the group ids of seven shared objects into the packet buffer in a fixed order, mixing
    * writeEncodedShort, writeEncodedShortAlt, writeShort and writeShortAlt, so both the order and
    * the method choice fix the byte layout. If any of these shared objects is null, the resulting
    * NullPointerException is rewrapped with a label.
    */
   static void initSpriteIndices(Packet packet, byte dummy) {
      try {
         PacketBuffer.writeEncodedShort(packet.buffer, SpriteIndexTable.firstEntry.groupId * -726769123, -1820629802);
         packet.buffer.writeShort(WidgetEntry.cache.groupId * -726769123, 708967004);
         PacketBuffer.writeEncodedShortAlt(packet.buffer, interfaceCache.groupId * -726769123, -1790400047);
         PacketBuffer.writeEncodedShortAlt(packet.buffer, ItemCache.sharedPool.groupId * -726769123, -1796668098);
         PacketBuffer.writeEncodedShortAlt(packet.buffer, ShadeGrid.sharedBuffer.groupId * -726769123, -1785046582);
         packet.buffer.writeShort(BitReader.sharedBuffer.groupId * -726769123, -41664091);
         packet.buffer.writeShortAlt(FileLoader.archiveAssets.groupId * -726769123, 775954760);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "fu.hh(" + ')');
      }
   }

   /**
    * Adds the menu entries for one interface component. Button types 1 to 6 each pick a fixed text
    * source and opcode (24, 25, 26, 28, 29, 30), and a component with actions then adds either the
    * selected-spell entry or its numbered options with any sub-options. The buttonType tests are
    * separate ifs, but one value matches at most one. At every guard, a check equal to -1252387023
    * throws or returns, and any other value passes.
    */
   static final void renderChatLine(CachedItem component, int check) {
      try {
         String text;
         if (1631043765 * component.buttonType == 1) {
            if (check == -1252387023) {
               throw new IllegalStateException();
            }

            PriorityLevel.matchText(component.tooltip, "", 24, 0, 0, component.id * -852378921, component.itemId * 220844043, 1342694339);
         }

         // Type 2 adds an entry, with SplineMath.colorTag(65280) before the target name, only when
         // no spell is selected and getTextOrNull gives text. Unlike most guards, its first guard
         // returns quietly.
         if (1631043765 * component.buttonType == 2) {
            if (check == -1252387023) {
               return;
            }

            if (!client.spellSelected) {
               text = PriorityLevel.getTextOrNull(component, 1482450064);
               if (null != text) {
                  if (check == -1252387023) {
                     throw new IllegalStateException();
                  }

                  PriorityLevel.matchText(text, SplineMath.colorTag(65280, 1996011591) + component.targetName, 25, 0, -1, -852378921 * component.id, component.itemId * 220844043, -619735936);
               }
            }
         }

         if (1631043765 * component.buttonType == 3) {
            Slot.measureText(ChatTypes.defaultOptionText, "", 26, 0, 0, component.id * -852378921, -1664127548);
         }

         if (4 == component.buttonType * 1631043765) {
            if (check == -1252387023) {
               throw new IllegalStateException();
            }

            Slot.measureText(component.tooltip, "", 28, 0, 0, -852378921 * component.id, 1318018764);
         }

         if (1631043765 * component.buttonType == 5) {
            if (check == -1252387023) {
               throw new IllegalStateException();
            }

            Slot.measureText(component.tooltip, "", 29, 0, 0, -852378921 * component.id, 1446331972);
         }

         if (6 == 1631043765 * component.buttonType) {
            if (check == -1252387023) {
               throw new IllegalStateException();
            }

            // The type 6 entry is added only while no continue is waiting (client.pendingItem).
            if (client.pendingItem == null) {
               if (check == -1252387023) {
                  return;
               }

               Slot.measureText(component.tooltip, "", 30, 0, -1, component.id * -852378921, 2057694691);
            }
         }

         if (component.hasActions) {
            if (check == -1252387023) {
               throw new IllegalStateException();
            }

            // With a spell selected, the only entry is the spell-on-component one with opcode 58.
            // It is added only when isFlag21SetB accepts the component flags and targetFlags has
            // its 32 bit set.
            if (client.spellSelected) {
               if (check == -1252387023) {
                  throw new IllegalStateException();
               }

               if (GrandExchangeSearch.isFlag21SetB(NodeUtil.getFlags(component, 924285280)) && (SpellState.targetFlags * -643377373 & 32) == 32) {
                  if (check == -1252387023) {
                     throw new IllegalStateException();
                  }

                  PriorityLevel.matchText(client.selectedSpellAction, client.selectedSpellName + " " + FormatSymbols.arrowSymbol + " " + component.targetName, 58, 0, component.childIndex * -217986249, component.id * -852378921, 220844043 * component.itemId, 137500016);
               }
            } else {
               // Options are visited from 31 down to 0. When the loop reaches priorityOpIndex, a
               // priority entry with opcode 25 is added before that option's own entry.
               for (int option = 31; option >= 0; --option) {
                  if (check == -1252387023) {
                     throw new IllegalStateException();
                  }

                  if (option == 1337113375 * component.priorityOpIndex) {
                     if (check == -1252387023) {
                        return;
                     }

                     text = PriorityLevel.getTextOrNull(component, 847143067);
                     if (text != null) {
                        if (check == -1252387023) {
                           throw new IllegalStateException();
                        }

                        PriorityLevel.matchText(text, component.targetName, 25, 0, component.childIndex * -217986249, -852378921 * component.id, component.itemId * 220844043, 1172916613);
                     }
                  }

                  text = ModelInfo.getRowOptionText(component, option, (byte)-63);
                  if (null != text) {
                     if (check == -1252387023) {
                        throw new IllegalStateException();
                     }

                     int opcode;
                     int menuIndex;
                     // Options above priorityOpIndex use opcode 1007 through matchText; the rest
                     // use opcode 57 through Flags.sendMessage with opParam. Both pass option + 1
                     // and return the menu index that the sub-options attach to.
                     if (option > component.priorityOpIndex * 1337113375) {
                        if (check == -1252387023) {
                           throw new IllegalStateException();
                        }

                        opcode = 1007;
                        menuIndex = PriorityLevel.matchText(text, component.targetName, opcode, 1 + option, component.childIndex * -217986249, -852378921 * component.id, 220844043 * component.itemId, -218635950);
                     } else {
                        opcode = 57;
                        menuIndex = Flags.sendMessage(text, component.targetName, opcode, option + 1, component.childIndex * -217986249, -852378921 * component.id, 220844043 * component.itemId, component.opParam, -1, -924442808);
                     }

                     if (component.subOptions != null) {
                        if (check == -1252387023) {
                           throw new IllegalStateException();
                        }

                        if (option < component.subOptions.length) {
                           if (check == -1252387023) {
                              throw new IllegalStateException();
                           }

                           if (component.subOptions[option] != null) {
                              String[] subOptions = component.subOptions[option];

                              // Sub-options are added from last to first, skipping null and empty
                              // strings. For option 2 and subIndex 1, the argument is (2 << 16) |
                              // 3 = 131075.
                              for (int subIndex = subOptions.length - 1; subIndex >= 0; --subIndex) {
                                 if (check == -1252387023) {
                                    return;
                                 }

                                 // Sub-option number in the high half, option number in the low half
                                 int packedArg = 1 + subIndex << 16 | option + 1;
                                 if (null != subOptions[subIndex]) {
                                    if (check == -1252387023) {
                                       return;
                                    }

                                    if (!subOptions[subIndex].isEmpty()) {
                                       InputTracker.queueLocalUpdate(menuIndex, subOptions[subIndex], "", opcode, packedArg, component.childIndex * -217986249, component.id * -852378921, component.itemId * 220844043, -1, 1451027019);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }

               // When bit 0 of the component flags is set, one more entry is added with
               // ChatTypes.flagOptionText and opcode 30.
               if (((NodeUtil.getFlags(component, 924285280) & 1) != 0 ? 1 : 0) != 0) {
                  if (check == -1252387023) {
                     throw new IllegalStateException();
                  }

                  Slot.measureText(ChatTypes.flagOptionText, "", 30, 0, component.childIndex * -217986249, -852378921 * component.id, 317524569);
               }
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "fu.md(" + ')');
      }
   }

   /**
    * Gives the same result as newThread: a new, unstarted thread with the fixed name.
    */
   public Thread createAnimThread(Runnable runnable) {
      return new Thread(runnable, "OSRS Maya Anim Load");
   }

   /**
    * Behaves like newThread, returning a fresh unstarted thread on each call.
    */
   public Thread spawnAnimThread(Runnable runnable) {
      return new Thread(runnable, "OSRS Maya Anim Load");
   }

   /**
    * Builds a new nine-element array on each call, with NONE first, FIRST_STATUS seventh and
    * STATUS_EIGHT last, so callers can change it without affecting each other.
    */
   static StatusType[] getAllModes(byte dummy) {
      try {
         return new StatusType[]{StatusType.NONE, StatusType.STATUS_ONE, StatusType.STATUS_TWO, StatusType.STATUS_THREE, StatusType.STATUS_FOUR, StatusType.STATUS_FIVE, StatusType.STATUS_SIX, StatusType.FIRST_STATUS, StatusType.STATUS_EIGHT};
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "fu.at(" + ')');
      }
   }

   public Thread makeAnimThread(Runnable runnable) {
      return new Thread(runnable, "OSRS Maya Anim Load");
   }

   /**
    * Returns the stored slot field multiplied by the constant; int overflow wraps as Java defines.
    */
   public static int getSlotIndex(SlotKey key) {
      return -1084122009 * key.slot;
   }

   /**
    * The value comes from the area's offsetY field multiplied by the constant.
    */
   public static int getCount(WorldMapArea area) {
      return -284745817 * area.offsetY;
   }

   // Integer exponentiation by squaring
   public static int pow(int base, int exponent, short check) {
      try {
         int result;
         // Each pass halves exponent, multiplies base into result on an odd bit and squares base,
         // stopping at 1 so the final base is folded in below. For 3^5: result 3 and base 9, then
         // base 81, giving 81 * 3 = 243. An exponent of 0 or below returns 1 without checking
         // check, and int overflow wraps silently.
         for (result = 1; exponent > 1; exponent >>= 1) {
            if (check != 334) {
               throw new IllegalStateException();
            }

            if ((exponent & 1) != 0) {
               if (check != 334) {
                  throw new IllegalStateException();
               }

               result *= base;
            }

            base *= base;
         }

         if (1 == exponent) {
            if (check != 334) {
               throw new IllegalStateException();
            } else {
               return base * result;
            }
         } else {
            return result;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "fu.af(" + ')');
      }
   }

   public Thread buildAnimThread(Runnable runnable) {
      return new Thread(runnable, "OSRS Maya Anim Load");
   }

   public static final int STATE_ACTIVE = 1;
   static int pendingCount;
   /**
    * Its groupId is the third value that initSpriteIndices writes.
    */
   static Renderer interfaceCache;

   /**
    * Steps a sequence made of frame references (no frame set) on by ticks. The state's sub-frame
    * counts the ticks spent in the current frame, and each frame lasts its frameDurations entry
    * (at least one tick). The flags are those of applyAnimStep: 4 once the frame moves, 1 when the
    * end wraps back by frameStep, and 2 once the sequence has looped its last time or the wrap
    * leaves the frames; from then on the listener is no longer told of new frames.
    */
   static int advanceSequence(ClientInfo state, int ticks, AnimListener listener, int check) {
      MathUtil animation = state.getAnimation(-1813894053);
      int length = animation.frameRefs.length;
      int frame = state.getFrame((byte)0);
      int cycle = ClientInfo.getCycle(state, (byte)-26);
      // Ticks left over from earlier calls are kept in the sub-frame, so a step shorter than the
      // current frame's duration only accumulates.
      int subFrame = state.getSubFrame(0) + ticks;
      int flags = 0;

      // The range test comes first, so frameDurations is never indexed outside the frames, and an
      // empty frame list skips the loop. A zero or negative duration counts as one tick. With
      // durations 2, 0, 3, frame 0, sub-frame 1 and 4 ticks: 5 - 2 = 3 at frame 1, then 3 - 1 = 2
      // at frame 2, and 2 < 3 stops there.
      while (frame >= 0 && frame < length && subFrame >= Math.max(1, animation.frameDurations[frame])) {
         subFrame -= Math.max(1, animation.frameDurations[frame]);
         ++frame;
         flags |= 4;
         if (frame >= length) {
            ++cycle;
            flags |= 1;
            frame -= animation.frameStep * -1618965207;
            if (cycle >= -986527063 * animation.transformZ) {
               flags |= 2;
            }

            if (frame < 0 || frame >= length) {
               flags |= 2;
               frame = 0;
            }
         }

         if (0 == (flags & 2) && listener != null) {
            listener.render(animation, frame, (byte)-52);
         }
      }

      // Frame, sub-frame and cycle are saved together, so the next call resumes from this point.
      state.setState(frame, subFrame, cycle);
      return flags;
   }
}
