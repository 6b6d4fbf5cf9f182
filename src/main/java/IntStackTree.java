/*
 * Keeps a growable int list of indices into the root component's children array, filled by walking
 * that array and then handed out one entry at a time. A reset method stores the root and clears
 * size and top, then pushes either each direct child's field or the fields found by a range walk
 * over root.children that matches a parent field of each child against the component. Pop methods
 * read entries until top reaches size, returning -1, or null in the component variants, once the
 * list is used up. The filter methods swap values and backup so old entries can be rescanned and
 * only those whose readField result equals a target are pushed again. Every method shares size,
 * top and both arrays, so a fill must follow a reset before popping.
 */
import java.util.Arrays;

public class IntStackTree {
    // Counters (size, top) are kept scaled by multiplicative constants and decoded at each use.
    int[] values = new int[32];
    public static final int SIZE_LIMIT = 76;
    /**
     * Every stored entry is an index into this component's children array, so pops and filters
     * resolve entries through root.children; each reset method overwrites it.
     */
    CachedItem root;
    int size;
    /**
     * Second buffer that the removeMatching methods swap with values, so the old entries stay
     * readable while survivors are written again from slot zero.
     */
    int[] backup = new int[32];

    static final int MODE_NONE = 0;
    /**
     * Read cursor, compared with size by every pop; it is reset only by the reset methods and
     * removeMatchingRaw, not by the filters.
     */
    int top = 0;
    static final int DEPTH_LIMIT = 3;

    /**
     * The check value passed here is not the single value that makes popValue throw, so an
     * exhausted list yields -1 and therefore null instead of an exception.
     */
    public CachedItem popComponent() {
      int value=popValue(302440731);
      return value>=0 ? root.children[value]: null;
   }

   public int getSize() {
      // Returns the number of live entries, read back through the size multiplier; getCount and
      // getSizeChecked compute the same value.
      return this.size*465055831;
   }

   public CachedItem popLastComponent() {
      int value=popValue(234752730);
      return value>=0 ? root.children[value]: null;
   }

   /**
    * Static form of popValue with no wrapping and no check argument: once the decoded top is at or
    * past the decoded size it returns -1, otherwise it moves top by its step and reads the entry
    * at the new decoded top minus one.
    */
   public static int popInt(IntStackTree tree) {
      if(tree.top*1734592813>=tree.size*465055831) {
         return -1;
      } else {
         return tree.values[(tree.top-=1208586587)*1734592813-1];
      }
   }

   /**
    * For the root itself the whole children array is scanned, otherwise only the component's own
    * min..max window, read back through multipliers; a window of 4..6 visits slots 4, 5 and 6.
    * Each non-null child whose parent field matches the component's id has its id pushed, and with
    * reverse set a child with a non-empty window is also walked by collectDescendants, whose check
    * argument here is below its throwing threshold.
    */
   public static void pushMatchingChildren(IntStackTree tree, CachedItem component, boolean reverse) {
        int startRange = tree.root==component?0:component.minChildIndex*-143815995;
        int endRange = component==tree.root?-1+component.children.length:-290949815*component.maxChildIndex;
        for(int index = startRange;index<=endRange;index++) {
            CachedItem child=tree.root.children[index];
            if(child!=null && -1993001915*child.parentId==component.id*-217986249) {
                IntStackTree.pushValue(tree,child.id*-217986249, -826918563);
                if(reverse && child.minChildIndex*-143815995<=-290949815*child.maxChildIndex) {
                    tree.collectDescendants(child,true, -1241605089);
                }
            }
        }

    }

   /**
    * The check argument does not change the result; a runtime failure is rethrown through
    * ErrorWrapper with a context label.
    */
   public int getSizeChecked(int check) {
      try {
         return this.size*465055831;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "on.ac(" + ')');
      }
   }

   /**
    * Same boundary and read as popInt: -1 once top has caught up with size.
    */
   public static int popIntDirect(IntStackTree tree) {
      if(tree.top*1734592813>=tree.size*465055831) {
         return -1;
      } else {
         return tree.values[(tree.top-=1208586587)*1734592813-1];
      }
   }

   public int getCount() {
      return this.size*465055831;
   }

   /**
    * Any failure inside the pop is wrapped with a context label; an exhausted list still maps to
    * null because the check passed to popValue is not its throwing value.
    */
   public CachedItem popComponentChecked(int check) {
      try {
         int value = this.popValue(-1836713860);
         return value>=0 ? this.root.children[value]: null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "on.ap(" + ')');
      }
   }

   /**
    * Mode 0 pushes the id of each non-null direct child in array order; mode 1 collects one level
    * and mode 2 every level below the start, which is the component itself when param is -1 or its
    * child at index param when that slot exists and is non-null. Any other param pushes nothing,
    * and a null component or null children array leaves the list empty.
    */
   public void resetRoot(int mode, CachedItem component, int param) {
      root = component;
      // Clearing size and top discards earlier entries without wiping the array; old numbers stay
      // beyond the live range. This happens before the mode check, so an invalid mode still
      // empties the list.
      size = 0;
      top = 0;
       if(mode>=0 && mode<3) {
           // A non-null component is accepted only if its child index is -1 and its type is 0.
           // Anything else throws.
           if(component!=null && (-217986249*component.childIndex!=-1 || 1795407049*component.type!=0)) {
               throw new RuntimeException("");
           }

           if(component!=null && component.children!=null) {
               if(0==mode) {
                   CachedItem[] children = component.children;

                   for(int index = 0;index<children.length;index++) {
                       CachedItem child = children[index];
                       if(null!=child) {
                           pushValue(this, child.id*-217986249, 2065657321);
                       }
                   }
               } else {
                   // Mode 1 keeps the walk to one level; mode 2 lets collectDescendants recurse
                   // into every child that has a non-empty window.
                   boolean includeSubs = mode!=1;
                   if(param==-1) {
                       // Here the component is also root, so collectDescendants takes its
                       // whole-array branch; the check argument passed is below its threshold, so
                       // that branch does not throw.
                       collectDescendants(component,includeSubs, -1334284655);
                   } else if(param>=0 && param<component.children.length && null!=component.children[param]) {
                       collectDescendants(component.children[param],includeSubs, -846958760);
                   }
               }

           }
       } else {
           // Reached for a negative mode or a mode of 3 or more.
           throw new RuntimeException("");
       }
   }

   /**
    * Same flow as resetRoot, except that the validation reads childIndex and type through
    * different multipliers and the check values given to the helpers differ.
    */
   public void resetRootAlt(int mode, CachedItem component, int param) {
      root = component;
      size = 0;
      top = 0;
       if(mode>=0 && mode<3) {
           if(component!=null && (-964250325*component.childIndex!=-1 || 1416973812*component.type!=0)) {
               throw new RuntimeException("");
           }

           if(component!=null && component.children!=null) {
               if(0==mode) {
                   CachedItem[] children = component.children;

                   for(int index = 0;index<children.length;index++) {
                       CachedItem child = children[index];
                       if(null!=child) {
                           pushValue(this, child.id*-217986249, -434898916);
                       }
                   }
               } else {
                   boolean includeSubs = mode!=1;
                   if(param==-1) {
                       collectDescendants(component,includeSubs, -1361433508);
                   } else if(param>=0 && param<component.children.length && null!=component.children[param]) {
                       collectDescendants(component.children[param],includeSubs, -1553769870);
                   }
               }

           }
       } else {
           throw new RuntimeException("");
       }
   }

   /**
    * Filters the list in place and keeps order: with entries 3, 5, 8 where only 5 and 8 match,
    * values becomes 5, 8 with size 2. The arrays are swapped first so the loop reads the old
    * entries while pushValue writes survivors from slot zero. Top is left as it was, so pops
    * already made still count against the shorter list.
    */
   public void removeMatching(int param, Object target, Object source) {
      int[] original = values;
      int limit = size *465055831;
      values = backup;
      size = 0;
      backup = original;

       for(int index = 0;index<limit;index++) {
           CachedItem child = root.children[original[index]];
           if(child!=null) {
               Object value = child.readField(param, source, 1465774422);
               // The reference test lets a null target match entries whose field reads null; the
               // null check keeps equals from being called on a null value.
               if(target==value || value!=null && value.equals(target)) {
                   pushValue(this, original[index], 1771946134);
               }
           }
       }

    }

   public static int[] copyValues(IntStackTree tree, int check) {
      if(tree==null) {
         return tree.copyBuffer(check);
      } else {
         // Arrays.copyOf returns a new array holding only the live entries, so later pushes or
         // filters do not change the returned copy.
         try {
            return Arrays.copyOf(tree.values, tree.size*465055831);
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "on.ao(" + ')');
         }
      }
   }

    /**
     * Same walk as pushMatchingChildren, run on this instance: the window comes from the component
     * unless it is root, matching children are pushed, and filter decides whether children with
     * non-empty windows are walked further.
     */
    final void collectChildren(CachedItem component, boolean filter) {
        int startRange = root==component?0:-1963489616*component.minChildIndex;
        int endRange = component==root?-1+component.children.length:-1035702183*component.maxChildIndex;
        for(int i = startRange;i<=endRange;i++) {
            CachedItem child = root.children[i];
            if(child!=null && -1993001915*child.parentId==-2028409754*component.id) {
                IntStackTree.pushValue(this, child.id*-217986249, -756542724);
                if(filter && child.minChildIndex*961594823<=1575569652*child.maxChildIndex) {
                    collectDescendants(child,true, -1555097662);
                }
            }
        }

    }

   /**
    * Same window scan and push as collectChildren, reading the window bounds, the parent match and
    * the pushed id through their own multipliers.
    */
   final void collectSiblings(CachedItem component, boolean filter) {
      int startRange = root==component?0:-540253767*component.minChildIndex;
      int endRange = component==root?-1+component.children.length:-1403032995*component.maxChildIndex;

       for(int i = startRange;i<=endRange;i++) {
           CachedItem child = root.children[i];
           if(child!=null && 1657253631*child.parentId==-326064158*component.id) {
               IntStackTree.pushValue(this, child.id*-144864598, -216865508);
               if(filter && child.minChildIndex*-944421183<=1377787052*child.maxChildIndex) {
                   collectDescendants(child,true, -1656767587);
               }
           }
       }

    }

   /**
    * Same swap-and-refilter as removeMatching: survivors keep their relative order and top is not
    * reset.
    */
   public void removeMatchingAlt(int param, Object target, Object source) {
      int[] original = values;
      int limit = size *465055831;
      values = backup;
      size = 0;
      backup=original;

       for(int i = 0;i<limit;i++) {
           CachedItem child = root.children[original[i]];
           if(child!=null) {
               Object value = child.readField(param, source, 1465774422);
               if(target==value || value!=null && value.equals(target)) {
                   pushValue(this, original[i], -928926524);
               }
           }
       }

    }

   /**
    * Follows resetRoot's modes, with param2 steering the flow. A non-null component and a param2
    * of 1537551025 return right after root, size and top are cleared, before validation and with
    * nothing pushed. With any other param2, the later checks against that value never fire. A mode
    * outside 0..2 throws IllegalStateException if param2 equals that value and RuntimeException
    * otherwise, and both leave wrapped with a context label.
    */
   public void resetChecked(int mode, CachedItem component, int param, int param2) {
      try {
         root = component;
         size = 0;
         top = 0;
          if(mode>=0) {
              if(mode<3) {
                  // Leaving this block normally means either no component, or one with child index
                  // -1 and type 0. Every other non-null component falls through to the throw.
                  validation: {
                      if(component!=null) {
                          if(param2==1537551025) {
                              return;
                          }

                          if(-217986249*component.childIndex==-1) {
                              if(1795407049*component.type==0) {
                                  break validation;
                              }

                              if(param2==1537551025) {
                                  throw new IllegalStateException();
                              }
                          }

                          throw new RuntimeException("");
                      }
                  }

                  if(component!=null) {
                      if(param2==1537551025) {
                          throw new IllegalStateException();
                      }

                      if(component.children!=null) {
                          if(0!=mode) {
                              boolean includeSubs;
                              if(mode!=1) {
                                  if(param2==1537551025) {
                                      throw new IllegalStateException();
                                  }

                                  includeSubs = true;
                              } else {
                                  includeSubs = false;
                              }

                              // As in resetRoot, mode 1 gives a one-level walk and mode 2 a full
                              // walk, starting at the component when param is -1 or at the child
                              // at index param.
                              boolean recurse = includeSubs;
                              if(param==-1) {
                                  if(param2==1537551025) {
                                      throw new IllegalStateException();
                                  }

                                  this.collectDescendants(component, recurse, -852068930);
                              } else if(param>=0) {
                                  if(param2==1537551025) {
                                      throw new IllegalStateException();
                                  }

                                  if(param<component.children.length) {
                                      if(param2==1537551025) {
                                          throw new IllegalStateException();
                                      }

                                      if(null!=component.children[param]) {
                                          if(param2==1537551025) {
                                              throw new IllegalStateException();
                                          }

                                          this.collectDescendants(component.children[param], recurse, -1578563360);
                                      }
                                  }
                              }
                          } else {
                              // In mode 0 this variant pushes each non-null child's childIndex
                              // field, read through its multiplier, rather than its id.
                              CachedItem[] children = component.children;

                              for(int index = 0;index<children.length;index++) {
                                  if(param2==1537551025) {
                                      throw new IllegalStateException();
                                  }

                                  CachedItem child = children[index];
                                  if(null!=child) {
                                      if(param2==1537551025) {
                                          throw new IllegalStateException();
                                      }

                                      IntStackTree.pushValue(this, child.childIndex*-217986249, 1152605675);
                                  }
                              }
                          }

                          // Reached after any non-null component with a non-null children array
                          // has been handled; a null children array falls through to the return
                          // below with the list empty.
                          return;
                      }

                      if(param2==1537551025) {
                          throw new IllegalStateException();
                      }
                  }

                  return;
              }

              if(param2==1537551025) {
                  throw new IllegalStateException();
              }
          }

          // Reached only for a negative mode or a mode of 3 or more.
          throw new RuntimeException("");
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "on.af(" + ')');
      }
   }

   public CachedItem popFirstComponentAlt() {
      int value=popValue(-800120691);
      return value>=0 ? root.children[value]: null;
   }

   /**
    * When top has caught up with size, a check of 1545783917 throws IllegalStateException
    * (wrapped) and any other value returns -1. Otherwise top moves by its step and the entry at
    * the new decoded top minus one is returned. Failures are rethrown with a context label.
    */
   public int popValue(int check) {
      try {
         if(this.top*1734592813>=this.size*465055831) {
            if(check==1545783917) {
               throw new IllegalStateException();
            } else {
               return -1;
            }
         } else {
            return this.values[(this.top-=1208586587)*1734592813-1];
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "on.aq(" + ')');
      }
   }

   /**
    * When the array is full it doubles, for example from 32 to 64. If guard is at or below
    * -2105622257 and the array is full, the value is dropped without any signal.
    */
   public static void pushValue(IntStackTree tree, int value, int guard) {
      if(tree==null) {
         tree.pushInternal(value,value);
         return;
      }

      try {
         // Full means the decoded size equals the array length, so a list of 32 entries in a
         // 32-slot array grows before the write.
         if(tree.values.length== 465055831*tree.size) {
             if (guard > -2105622257)
                 tree.values = Arrays.copyOf(tree.values, tree.values.length * 2);
             else
                return;
         }

         // Size is moved by its step first, and the slot written is the new decoded size minus
         // one.
         tree.values[(tree.size+=234077031)*465055831-1] = value;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "on.aw(" + ')');
      }
   }

   /**
    * Same lookup as popComponent; the check passed does not make popValue throw, so an empty list
    * gives null.
    */
   public CachedItem popFirstComponent() {
      int value=popValue(1367062077);
      return value>=0 ? root.children[value]: null;
   }

   /**
    * Unwrapped instance pop without a check argument; it returns -1 once top reaches size.
    */
   public int popIntFast() {
      if(top*1734592813>=size*465055831) {
         return -1;
      } else {
         return values[(top-=1208586587)*1734592813-1];
      }
   }

   public CachedItem popNextComponent() {
      int value=popValue(-1426296007);
      return value>=0 ? root.children[value]: null;
   }

   /**
    * Copies only the live entries, so the result's length equals getSize() and later pushes do not
    * change it.
    */
   public int[] toArray() {
      return Arrays.copyOf(values, size*465055831);
   }

   /**
    * Grows by doubling whenever the array is full, with no guard and no exception wrapping; a null
    * tree raises NullPointerException on the first field access.
    */
   public static void pushUnchecked(IntStackTree tree, int value) {
      if(tree.values.length== 465055831*tree.size) {
         tree.values = Arrays.copyOf(tree.values, tree.values.length*2);
      }

      tree.values[(tree.size+=234077031)*465055831-1] = value;
   }

   /**
    * Third copy of the swap-and-refilter: entries are kept in order when readField returns the
    * target reference or an equal object.
    */
   public void removeMatchingTwo(int param, Object target, Object source) {
      int[] original = this.values;
      int limit = this.size*465055831;
      this.values = this.backup;
      this.size = 0;
      this.backup = original;

      for(int index = 0;index<limit;++index) {
         CachedItem child = this.root.children[original[index]];
         if(child!=null) {
            Object value = child.readField(param, source, 1465774422);
            if(target==value || value!=null && value.equals(target)) {
               pushValue(this, original[index], -979858333);
            }
         }
      }

   }

   /**
    * Uses the component's min..max window, or the whole children array when the component is root,
    * and pushes the childIndex of each non-null child whose childKey matches the component's
    * childIndex. For root the window is 0..length-1, so a 10-slot array visits 0 through 9. An
    * empty window (min above max) pushes nothing. Any checks value at or above -717643213 ends the
    * call with a wrapped exception or an early return, so callers pass values below it.
    */
   final void collectDescendants(CachedItem component, boolean recurse, int checks) {
      try {
         int startRange;
         if(root==component) {
             if(checks >= -717643213)
                 throw new IllegalStateException();

             startRange = 0;
         } else {
            startRange = component.minChildIndex*-143815995;
         }

         int startValue = startRange;
         int endRange;
         if(component==root) {
             if(checks >= -717643213)
                 throw new IllegalStateException();

           endRange = -1+component.children.length;
         } else {
            endRange = component.maxChildIndex*-290949815;
         }

         int endValue = endRange;
          for(int i = startValue;i<=endValue;i++) {
              if(checks>=-717643213)
                  throw new IllegalStateException();

              CachedItem child = root.children[i];
              if(child!=null) {
                  if(checks>=-717643213)
                      return;

                  if(-1993001915*child.childKey==component.childIndex*-217986249) {
                      if(checks>=-717643213)
                          throw new IllegalStateException();

                      IntStackTree.pushValue(this, child.childIndex*-217986249, 6072666);
                      // Recursion happens only when recurse is set and the child's window is
                      // non-empty; each recursive call passes true, so after the first descent
                      // every deeper level is collected.
                      if(recurse && child.minChildIndex*-143815995<=-290949815*child.maxChildIndex) {
                          if(checks>=-717643213)
                              throw new IllegalStateException();

                          collectDescendants(child,true, -1646530737);
                      }
                  }
              }
          }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "on.at(" + ')');
      }
   }

   /**
    * Compares capacity with the decoded top rather than size and, when full, drops the value if
    * guard is at or below -2105622257. Otherwise it writes into backup at top plus its step minus
    * one and stores that position in size.
    */
   final void pushInternal(int value, int guard) {
      try {
         if(this.values.length== 465055831*this.top) {
             if(guard<=-2105622257) {
                 return;
             }

             this.values = Arrays.copyOf(this.values, this.backup.length * 2);
         }

         backup[(size=top+234077031)*465055831-1] = value;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "on.aw(" + ')');
      }
   }

   /**
    * Copies backup up to the decoded top, not up to size.
    */
   public int[] copyBuffer(int check) {
      try {
         return Arrays.copyOf(this.backup, this.top*465055831);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "on.ao(" + ')');
      }
   }

   /**
    * Static refilter that swaps values and backup like removeMatching. A check at or below
    * 268501264 returns on the first loop step, after the swap, so a list of three entries ends
    * with size 0 and the old entries only in backup. With a higher check, matches are pushed with
    * a guard above pushValue's drop threshold, so the array can grow.
    */
   public static void removeMatchingStatic(IntStackTree tree, int param, Object target, Object source, int check) {
      if(tree==null) {
         tree.removeMatchingRaw(param,target,target, param);
      }

      try {
         int[] original = tree.values;
         int limit = tree.size*465055831;
         tree.values = tree.backup;
         tree.size = 0;
         tree.backup = original;

         for(int index = 0;index<limit;index++) {
            if(check<=268501264) {
               return;
            }

            CachedItem child = tree.root.children[original[index]];
            if(child!=null) {
               if(check<=268501264) {
                  throw new IllegalStateException();
               }

               Object value = child.readField(param, source, 1465774422);
               if (target != value) {
                  if(check<=268501264) {
                     throw new IllegalStateException();
                  }

                  if (value == null)
                     continue;

                  if(check<=268501264) {
                     throw new IllegalStateException();
                  }

                  if (!value.equals(target))
                     continue;

                  if(check<=268501264)
                     return;
               }

               pushValue(tree,original[index],-1359889907);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "on.as(" + ')');
      }
   }

   /**
    * Reads old entries from backup up to the decoded top and sets top to zero; values ends up
    * pointing at that same backup array. Matches are pushed with pushValue, which appends after
    * the current size. A check at or below 268501264 returns before any entry is examined.
    */
   public void removeMatchingRaw(int param, Object target, Object source, int check) {
      try {
         int[] original = this.backup;
         int limit = this.top*465055831;
         this.values = this.backup;
         this.top = 0;
         this.values = original;

         for(int index = 0;index<limit;++index) {
            if(check<=268501264) {
               return;
            }

            CachedItem child = this.root.children[original[index]];
            if(child!=null) {
               if(check<=268501264) {
                  throw new IllegalStateException();
               }

               Object value = child.readField(param, source, 1465774422);
               if(target!=value) {
                  if(check<=268501264) {
                     throw new IllegalStateException();
                  }

                  if(value==null) {
                     continue;
                  }

                  if(check<=268501264) {
                     throw new IllegalStateException();
                  }

                  if(!value.equals(target)) {
                     continue;
                  }

                  if(check<=268501264) {
                     return;
                  }
               }

               pushValue(this, original[index], -1359889907);
            }
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapWithContext(e, "on.as(" + ')');
      }
   }
}
