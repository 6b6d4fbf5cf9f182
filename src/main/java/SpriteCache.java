/*
 * Keeps static queues of JingleMidiRequest entries and a queue of Task actions, and drives both a
 * step at a time. The bind methods store three archives and a source list. queueMoveList,
 * queueDiscard and the swap methods turn the pending and selected requests and four stored timings
 * into a chain of panel tasks in actions, and runActions then runs the head of that chain once per
 * call. The tick methods retire pending requests over two calls, resetAll stops them at once and
 * tells listeners, and the can* queries report whether a transition is queued or the first pending
 * request is still playing. Several int fields are held multiplied by fixed constants, and each
 * read applies its own multiplier, so new code must use the same constants.
 */
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SpriteCache {

   /**
    * Playback listeners, each kept once: addListener and registerListener skip an object the list
    * already contains by equals, and resetAll calls onFade on every one.
    */
   public static final List listeners = new ArrayList();
   /**
    * Archive handed to PanelConfig by queueMoveList; it starts null until one of the bind methods
    * runs.
    */
   static Archive primaryCache;
   public static ArrayList pendingSource = null;
   /**
    * Requests accepted by collectSelection and collectSelectionAlt; queueMoveList clears it first
    * and stops if it is still empty after its two filtering calls.
    */
   public static LinkedList queuedEntries = new LinkedList();
   /**
    * Requests that are playing or winding down, in order; slot 0 is the one the can* queries and
    * setFirstOffset inspect, and the swap methods also look at slot 1. Null slots are allowed and
    * the tick methods drop them. The 3 is only the initial capacity, not a limit.
    */
   public static ArrayList pendingEntries = new ArrayList(3);
   /**
    * Requests chosen for the next launch; launchSelection resets and relaunches them, and the swap
    * methods reorder its first two slots.
    */
   public static ArrayList selectedEntries = new ArrayList(3);
   /**
    * Task objects run head-first by runActions; while this list is non-empty every can* query
    * returns true.
    */
   public static ArrayList actions = new ArrayList();
   // Emptied by ShadeGrid.clearCache (the cache reset, the title and its music button, the
   // session's end); nothing in this code adds to it. It is not queuedEntries, which the title
   // has just filled when it calls clearCache.
   public static ArrayList entries = new ArrayList();
   /**
    * The four timings stored by setTimings, held multiplied by fixed constants. Every read in this
    * class multiplies timerA by 1796471523, timerB by 1233861781, timerC by -27245767 and timerD
    * by -1762687971, with wrapping int arithmetic, so a new reader must use the same factor.
    */
   static int timerA = 0;
   static int timerB = 0;
   static int timerC = 0;
   static int timerD = 0;
   public static final int MAX_ENTRIES = 16;

   // An entry is marked on the first tick and stopped and removed on the next one.
   static void tickPending(boolean flush) {
      // Flushing hands the whole queue to ProjectionRenderer.flushQueue instead of retiring
      // entries one by one.
      if(flush) {
         ProjectionRenderer.flushQueue(230501498);
      } else {
         // Removing at index and stepping index back keeps the next element from being skipped.
         // Example: [A not loaded, null, B loaded] marks A, removes the null so B moves to index
         // 1, then stops and removes B, leaving [A].
         for(int index = 0; index < pendingEntries.size(); index++) {
            JingleMidiRequest request = (JingleMidiRequest)pendingEntries.get(index);
            if(null == request) {
               pendingEntries.remove(index);
               index--;
            } else if(request.loaded) {
               // The mode is lowered by one fixed step only while its value read through
               // -1703331115 is positive.
               if(request.loader.mode * -1703331115 > 0) {
                  request.loader.mode -= -2025050499;
               }

               request.loader.stop(-1387583930);
               request.loader.reset(1897684184);
               request.loader.setVolume(0, -1169252753);
               pendingEntries.remove(index);
               index--;
            } else {
               request.loaded = true;
            }
         }

      }
   }

   /**
    * Stores the three archives and the source list in static fields, one here and two in
    * TimerOption and PacketHandler, and always returns true. queueMoveList reads all three
    * archives, so a bind method must run before it.
    */
   public static boolean bindHandlers(Archive primaryArchive, Archive streamArchive, Archive sharedArchive, ArrayList source) {
      primaryCache = primaryArchive;
      TimerOption.primaryCache = streamArchive;
      PacketHandler.sourceArchive = sharedArchive;
      pendingSource = source;
      return true;
   }

   /**
    * Same stores as bindHandlers; any of the three bind methods leaves identical state.
    */
   public static boolean bindSources(Archive primaryArchive, Archive streamArchive, Archive sharedArchive, ArrayList source) {
      primaryCache = primaryArchive;
      TimerOption.primaryCache = streamArchive;
      PacketHandler.sourceArchive = sharedArchive;
      pendingSource = source;
      return true;
   }

   /**
    * Adds only if not already present, so repeated registration does not make resetAll notify the
    * same listener twice.
    */
   public static void addListener(PlaybackListener listener) {
      if(!listeners.contains(listener)) {
         listeners.add(listener);
      }

   }

   /**
    * True while any action is queued; otherwise true only when the first pending request exists,
    * has a loader, and MidiSynth.isPlayingOf reports that loader playing. An empty pendingEntries
    * or a null first slot gives false.
    */
   public static boolean canStartTurn() {
      if(!actions.isEmpty()) {
         return true;
      } else if(!pendingEntries.isEmpty() && pendingEntries.get(0) != null && ((JingleMidiRequest)pendingEntries.get(0)).loader != null) {
         return MidiSynth.isPlayingOf(((JingleMidiRequest)pendingEntries.get(0)).loader, (byte) -40);
      } else {
         return false;
      }
   }

   /**
    * Same stores as bindHandlers.
    */
   public static boolean bindTargets(Archive primaryArchive, Archive streamArchive, Archive sharedArchive, ArrayList source) {
      primaryCache = primaryArchive;
      TimerOption.primaryCache = streamArchive;
      PacketHandler.sourceArchive = sharedArchive;
      pendingSource = source;
      return true;
   }

   /**
    * Rebuilds the action queue for a new set of entries. An empty argument changes nothing;
    * otherwise actions is cleared at once, so if filtering leaves queuedEntries empty the method
    * returns with no actions queued. The parameter entries hides the static field of the same
    * name.
    */
   public static void queueMoveList(ArrayList entries, int x, int y, int width, int height, boolean keepSelection) {
      if(!entries.isEmpty()) {
         queuedEntries.clear();
         actions.clear();
         // These two calls run between clearing queuedEntries and testing it, so whatever they add
         // there decides whether any actions are built.
         MapSquare.processPending(keepSelection, (byte) 0);
         TileDataLoader.filterPendingRequests(entries, keepSelection, (byte) 126);
         if(queuedEntries.isEmpty()) {
            return;
         }

         // Timings are stored before any task is built, because the constructors below read them.
         setTimings(x, y, width, height);
         // Queued order is PanelHeader, PanelConfig, then the layout tasks; runActions finishes
         // each before starting the next.
         actions.add(new PanelHeader(null));
         actions.add(new PanelConfig(null, primaryCache, TimerOption.primaryCache, PacketHandler.sourceArchive));
         ArrayList wrapped = new ArrayList();
         wrapped.add(new PanelWrapper(new FadeInTask(null, 0, true, -1762687971 * timerD)));
         // With requests pending, timerC's Bits and a PanelConfigB over a snapshot of
         // pendingEntries go together inside one PanelLayout; with none pending, a bare Bits with
         // timerC and the wrapped layout are queued as two separate actions.
         if(!pendingEntries.isEmpty()) {
            ArrayList layout = new ArrayList();
            layout.add(new Bits(new PanelLayout(null, wrapped), timerC * -27245767));
            // requests is a new list, so later additions or removals in pendingEntries do not
            // change what PanelList holds; the request objects themselves are shared.
            ArrayList requests = new ArrayList();
            Iterator iterator = pendingEntries.iterator();

            while(iterator.hasNext()) {
               JingleMidiRequest request = (JingleMidiRequest)iterator.next();
               requests.add(request);
            }

            layout.add(new Bits(new PanelConfigB(new PanelList(null, requests), 0, false, 1233861781 * timerB), timerA * 1796471523));
            actions.add(new PanelLayout(null, layout));
         } else {
            actions.add(new Bits(null, timerC * -27245767));
            actions.add(new PanelLayout(null, wrapped));
         }

      }
   }

   /**
    * Stores each argument multiplied by its own constant, wrapping on overflow; readers apply the
    * factors listed at timerA.
    */
   static void setTimings(int first, int second, int third, int fourth) {
      timerA = first * 3087051;
      timerB = 1412148925 * second;
      timerC = 1520155401 * third;
      timerD = 1926454837 * fourth;
   }

   /**
    * timerC and timerD are set to 0, and selectedEntries and actions are emptied, in every case.
    */
   public static void queueDiscard(int x, int y) {
      setTimings(x, y, 0, 0);
      selectedEntries.clear();
      actions.clear();
      // Actions are built only when something is pending and x or y is non-zero; otherwise the
      // queue is flushed at once. Example: queueDiscard(0, 0) always flushes, while
      // queueDiscard(5, 0) with one pending request queues Bits, PanelConfigB and a PanelList over
      // a snapshot of pendingEntries.
      if(!pendingEntries.isEmpty() && (x != 0 || 0 != y)) {
         actions.add(new Bits(null, timerA * 1796471523));
         actions.add(new PanelConfigB(null, 0, false, timerB * 1233861781));
         ArrayList requests = new ArrayList();
         Iterator iterator = pendingEntries.iterator();

         while(iterator.hasNext()) {
            JingleMidiRequest request = (JingleMidiRequest)iterator.next();
            requests.add(request);
         }

         actions.add(new PanelList(null, requests));
      } else {
         ProjectionRenderer.flushQueue(-1183158473);
      }

   }

   /**
    * Appends usable requests to queuedEntries without clearing it and, unless keepSelection is
    * true, replaces selectedEntries with the same requests. A request is skipped when its
    * archiveId or groupId reads as -1 through its multiplier. Example: keepSelection false and [A,
    * B] where B's groupId reads -1 gives selectedEntries [A] and appends A to queuedEntries.
    */
   static void collectSelection(ArrayList requests, boolean keepSelection) {
      if(!keepSelection) {
         selectedEntries.clear();
      }

      Iterator iterator = requests.iterator();

      // The nested do-while loops only skip rejected requests; the method returns when the
      // iterator runs out.
      while(true) {
         JingleMidiRequest request;
         do {
            do {
               if(!iterator.hasNext()) {
                  return;
               }

               request = (JingleMidiRequest)iterator.next();
            } while(request.archiveId * 1633172061 == -1);
         } while(request.groupId * 1874982089 == -1);

         if(!keepSelection) {
            selectedEntries.add(request);
         }

         queuedEntries.add(request);
      }
   }

   /**
    * Same test as canStartTurn, differing only in the byte passed to isPlayingOf.
    */
   public static boolean canFlipFirst() {
      if(!actions.isEmpty()) {
         return true;
      } else if(!pendingEntries.isEmpty() && pendingEntries.get(0) != null && ((JingleMidiRequest)pendingEntries.get(0)).loader != null) {
         return MidiSynth.isPlayingOf(((JingleMidiRequest)pendingEntries.get(0)).loader, (byte) -18);
      } else {
         return false;
      }
   }

   /**
    * Same test as canStartTurn, differing only in the byte passed to isPlayingOf.
    */
   public static boolean canPlayFirst() {
      if(!actions.isEmpty()) {
         return true;
      } else if(!pendingEntries.isEmpty() && pendingEntries.get(0) != null && ((JingleMidiRequest)pendingEntries.get(0)).loader != null) {
         return MidiSynth.isPlayingOf(((JingleMidiRequest)pendingEntries.get(0)).loader, (byte) -32);
      } else {
         return false;
      }
   }

   /**
    * Same test as canStartTurn, differing only in the byte passed to isPlayingOf.
    */
   public static boolean canDrawFirst() {
      if(!actions.isEmpty()) {
         return true;
      } else if(!pendingEntries.isEmpty() && pendingEntries.get(0) != null && ((JingleMidiRequest)pendingEntries.get(0)).loader != null) {
         return MidiSynth.isPlayingOf(((JingleMidiRequest)pendingEntries.get(0)).loader, (byte) 65);
      } else {
         return false;
      }
   }

   /**
    * Writes value, multiplied by -732003639, into subFileId of every non-null pending request,
    * then applies it as the volume of the first request only when that request is playing and not
    * stopped. An empty list changes nothing.
    */
   public static void setFirstOffset(int value) {
      if(!pendingEntries.isEmpty()) {
         Iterator iterator = pendingEntries.iterator();

         while(iterator.hasNext()) {
            JingleMidiRequest request = (JingleMidiRequest)iterator.next();
            if(request != null) {
               request.subFileId = -732003639 * value;
            }
         }

         // get(0) cannot fail because the list was checked non-empty, but slot 0 may hold null,
         // hence the check.
         JingleMidiRequest first = (JingleMidiRequest)pendingEntries.get(0);
         if(first != null && first.loader != null && MidiSynth.isPlayingOf(first.loader, (byte) 88) && !first.stopped) {
            // volume is written after setVolume, so it records the last level passed to the
            // loader.
            first.loader.setVolume(value, -188007306);
            first.volume = value;
         }

      }
   }

   /**
    * Same two-call retirement as tickPending; only the constant arguments to flushQueue and the
    * loader calls differ.
    */
   static void tickPendingNoDelay(boolean flush) {
      if(flush) {
         ProjectionRenderer.flushQueue(-1532367774);
      } else {
         for(int index = 0; index < pendingEntries.size(); index++) {
            JingleMidiRequest request = (JingleMidiRequest)pendingEntries.get(index);
            if(null == request) {
               pendingEntries.remove(index);
               index--;
            } else if(request.loaded) {
               if(request.loader.mode * -1703331115 > 0) {
                  request.loader.mode -= -2025050499;
               }

               request.loader.stop(-1387583930);
               request.loader.reset(2117565814);
               request.loader.setVolume(0, 2043702193);
               pendingEntries.remove(index);
               index--;
            } else {
               request.loaded = true;
            }
         }

      }
   }

   /**
    * Queues a swap of the first two pending requests only when both exist and isPlayingOf reports
    * each loader playing. Unlike queueMoveList it appends to actions without clearing them.
    */
   public static void queueSwapPair(int x, int y, int width, int height) {
      if(pendingEntries.size() > 1 && pendingEntries.get(0) != null && MidiSynth.isPlayingOf(((JingleMidiRequest)pendingEntries.get(0)).loader, (byte) 12) && pendingEntries.get(1) != null && MidiSynth.isPlayingOf(((JingleMidiRequest)pendingEntries.get(1)).loader, (byte) 63)) {
         setTimings(x, y, width, height);
         // A PanelGroup runs first, then one PanelLayout holding a FadeInTask with timerD inside a
         // Bits with timerC, and a PanelConfigB with timerB inside a Bits with timerA.
         actions.add(new PanelGroup(null));
         ArrayList layout = new ArrayList();
         layout.add(new Bits(new FadeInTask(null, 1, false, -1762687971 * timerD), timerC * -27245767));
         layout.add(new Bits(new PanelConfigB(null, 0, false, 1233861781 * timerB), timerA * 1796471523));
         actions.add(new PanelLayout(null, layout));
         // Only the selection's first two slots change: slot 0 takes the second pending request
         // and slot 1 takes the old slot 0. Example: selected [S0, S1] with pending [P0, P1]
         // becomes [P1, S0].
         if(selectedEntries.size() > 1 && selectedEntries.get(0) != null && selectedEntries.get(1) != null) {
            JingleMidiRequest first = (JingleMidiRequest)selectedEntries.get(0);
            selectedEntries.set(0, pendingEntries.get(1));
            selectedEntries.set(1, first);
         }

      }
   }

   /**
    * Same as queueSwapPair except for the bytes passed to isPlayingOf.
    */
   public static void queueSwapPairB(int x, int y, int width, int height) {
      if(pendingEntries.size() > 1 && pendingEntries.get(0) != null && MidiSynth.isPlayingOf(((JingleMidiRequest)pendingEntries.get(0)).loader, (byte) -8) && pendingEntries.get(1) != null && MidiSynth.isPlayingOf(((JingleMidiRequest)pendingEntries.get(1)).loader, (byte) -9)) {
         setTimings(x, y, width, height);
         actions.add(new PanelGroup(null));
         ArrayList layout = new ArrayList();
         layout.add(new Bits(new FadeInTask(null, 1, false, -1762687971 * timerD), timerC * -27245767));
         layout.add(new Bits(new PanelConfigB(null, 0, false, 1233861781 * timerB), timerA * 1796471523));
         actions.add(new PanelLayout(null, layout));
         if(selectedEntries.size() > 1 && selectedEntries.get(0) != null && selectedEntries.get(1) != null) {
            JingleMidiRequest first = (JingleMidiRequest)selectedEntries.get(0);
            selectedEntries.set(0, pendingEntries.get(1));
            selectedEntries.set(1, first);
         }

      }
   }

   /**
    * Relaunches every selected request with its flags cleared, the given archive, an encoded
    * subFileId and volume 0, then passes the list to Helpers.rebuildPanels with the four timings
    * read back. Timings come from the last setTimings call, for example through
    * setSelectionAndAnimate. An empty selection does nothing.
    */
   public static void launchSelection(Archive archive, int subFileId) {
      if(!selectedEntries.isEmpty()) {
         ArrayList requests = new ArrayList();
         Iterator iterator = selectedEntries.iterator();

         while(iterator.hasNext()) {
            JingleMidiRequest request = (JingleMidiRequest)iterator.next();
            // loaded is cleared too, so a relaunched request that sits in pendingEntries is marked
            // again by a tick before it is stopped.
            request.paused = false;
            request.looping = false;
            request.stopped = false;
            request.loaded = false;
            request.archive = archive;
            request.subFileId = subFileId * -732003639;
            request.volume = 0.0F;
            requests.add(request);
         }

         Helpers.rebuildPanels(requests, timerA * 1796471523, timerB * 1233861781, timerC * -27245767, timerD * -1762687971, false, 1967866985);
      }

   }

   /**
    * Same as launchSelection apart from the last constant passed to rebuildPanels.
    */
   public static void launchSelectionAlt(Archive archive, int subFileId) {
      if(!selectedEntries.isEmpty()) {
         ArrayList requests = new ArrayList();
         Iterator iterator = selectedEntries.iterator();

         while(iterator.hasNext()) {
            JingleMidiRequest request = (JingleMidiRequest)iterator.next();
            request.paused = false;
            request.looping = false;
            request.stopped = false;
            request.loaded = false;
            request.archive = archive;
            request.subFileId = subFileId * -732003639;
            request.volume = 0.0F;
            requests.add(request);
         }

         Helpers.rebuildPanels(requests, timerA * 1796471523, timerB * 1233861781, timerC * -27245767, timerD * -1762687971, false, 2097890030);
      }

   }

   /**
    * Same filtering and selection rules as collectSelection.
    */
   static void collectSelectionAlt(ArrayList requests, boolean keepSelection) {
      if(!keepSelection) {
         selectedEntries.clear();
      }

      Iterator iterator = requests.iterator();

      while(true) {
         JingleMidiRequest request;
         do {
            do {
               if(!iterator.hasNext()) {
                  return;
               }

               request = (JingleMidiRequest)iterator.next();
            } while(request.archiveId * 1633172061 == -1);
         } while(request.groupId * 1874982089 == -1);

         if(!keepSelection) {
            selectedEntries.add(request);
         }

         queuedEntries.add(request);
      }
   }

   public static void clearSelection() {
      selectedEntries.clear();
   }

   public static boolean hasSelection() {
      return !selectedEntries.isEmpty();
   }

   /**
    * Same as addListener.
    */
   public static void registerListener(PlaybackListener listener) {
      if(!listeners.contains(listener)) {
         listeners.add(listener);
      }

   }

   /**
    * Same as queueSwapPair except for the bytes passed to isPlayingOf.
    */
   public static void queueSwapPairC(int x, int y, int width, int height) {
      if(pendingEntries.size() > 1 && pendingEntries.get(0) != null && MidiSynth.isPlayingOf(((JingleMidiRequest)pendingEntries.get(0)).loader, (byte) 86) && pendingEntries.get(1) != null && MidiSynth.isPlayingOf(((JingleMidiRequest)pendingEntries.get(1)).loader, (byte) 29)) {
         setTimings(x, y, width, height);
         actions.add(new PanelGroup(null));
         ArrayList layout = new ArrayList();
         layout.add(new Bits(new FadeInTask(null, 1, false, -1762687971 * timerD), timerC * -27245767));
         layout.add(new Bits(new PanelConfigB(null, 0, false, 1233861781 * timerB), timerA * 1796471523));
         actions.add(new PanelLayout(null, layout));
         if(selectedEntries.size() > 1 && selectedEntries.get(0) != null && selectedEntries.get(1) != null) {
            JingleMidiRequest first = (JingleMidiRequest)selectedEntries.get(0);
            selectedEntries.set(0, pendingEntries.get(1));
            selectedEntries.set(1, first);
         }

      }
   }

   /**
    * Replaces the selection with the given requests and stores the timings; launchSelection then
    * uses both. addAll copies the references, so later changes to the requests list do not alter
    * selectedEntries.
    */
   public static void setSelectionAndAnimate(ArrayList requests, int x, int y, int width, int height) {
      selectedEntries.clear();
      selectedEntries.addAll(requests);
      setTimings(x, y, width, height);
   }

   /**
    * Same as setSelectionAndAnimate.
    */
   public static void setSelectionAndAnimateB(ArrayList requests, int x, int y, int width, int height) {
      selectedEntries.clear();
      selectedEntries.addAll(requests);
      setTimings(x, y, width, height);
   }

   /**
    * Same as queueSwapPair except for the bytes passed to isPlayingOf.
    */
   public static void queueSwapPairD(int x, int y, int width, int height) {
      if(pendingEntries.size() > 1 && pendingEntries.get(0) != null && MidiSynth.isPlayingOf(((JingleMidiRequest)pendingEntries.get(0)).loader, (byte) 28) && pendingEntries.get(1) != null && MidiSynth.isPlayingOf(((JingleMidiRequest)pendingEntries.get(1)).loader, (byte) -58)) {
         setTimings(x, y, width, height);
         actions.add(new PanelGroup(null));
         ArrayList layout = new ArrayList();
         layout.add(new Bits(new FadeInTask(null, 1, false, -1762687971 * timerD), timerC * -27245767));
         layout.add(new Bits(new PanelConfigB(null, 0, false, 1233861781 * timerB), timerA * 1796471523));
         actions.add(new PanelLayout(null, layout));
         if(selectedEntries.size() > 1 && selectedEntries.get(0) != null && selectedEntries.get(1) != null) {
            JingleMidiRequest first = (JingleMidiRequest)selectedEntries.get(0);
            selectedEntries.set(0, pendingEntries.get(1));
            selectedEntries.set(1, first);
         }

      }
   }

   /**
    * Stops every non-null pending request at once, without the two-call delay, sets its loader
    * mode to 0, and calls onFade on each listener with the request's archiveId and groupId read
    * through their multipliers. Clearing after the loop avoids changing the list while the
    * iterator walks it.
    */
   public static void resetAll() {
      Iterator iterator = pendingEntries.iterator();

      while(iterator.hasNext()) {
         JingleMidiRequest request = (JingleMidiRequest)iterator.next();
         if(null != request) {
            request.loader.stop(-1387583930);
            request.loader.reset(1991819858);
            request.loader.setVolume(0, -774116742);
            request.loader.mode = 0;
            int archiveId = request.archiveId * 1633172061;
            int groupId = request.groupId * 1874982089;
            Iterator listenerIterator = listeners.iterator();

            while(listenerIterator.hasNext()) {
               PlaybackListener listener = (PlaybackListener)listenerIterator.next();
               listener.onFade(archiveId, groupId, (byte) 1);
            }
         }
      }

      pendingEntries.clear();
   }

   /**
    * Runs the first queued action once per client cycle. An action that is done leaves the
    * queue, and the next one runs on the following cycle; one that stopped on an error ends the
    * whole transition, so the queue is cleared.
    */
   public static void runActions() {
      if(!actions.isEmpty()) {
         Task task = (Task)actions.get(0);
         // A null head is dropped without running; a task whose update returns false stays at the
         // head and is updated again on the next call.
         if(task == null) {
            actions.remove(0);
         } else if(task.update((byte) 40)) {
            if(task.errorMessage != null) {
               actions.clear();
            } else {
               actions.remove(0);
            }
         }
      }
   }

   /**
    * Construction always throws, so the class is used only through its static members.
    */
   SpriteCache() throws Throwable {
      throw new Error();
   }

   /**
    * Same two-call retirement as tickPending; only the constant arguments to flushQueue and the
    * loader calls differ.
    */
   static void tickPendingLong(boolean flush) {
      if(flush) {
         ProjectionRenderer.flushQueue(1557514717);
      } else {
         for(int index = 0; index < pendingEntries.size(); index++) {
            JingleMidiRequest request = (JingleMidiRequest)pendingEntries.get(index);
            if(null == request) {
               pendingEntries.remove(index);
               index--;
            } else if(request.loaded) {
               // Reads the mode the same way as the other ticks.
               if(request.loader.mode * -1703331115 > 0) {
                  request.loader.mode -= -2025050499;
               }

               request.loader.stop(-1387583930);
               request.loader.reset(2043727687);
               request.loader.setVolume(0, -415019872);
               pendingEntries.remove(index);
               index--;
            } else {
               request.loaded = true;
            }
         }

      }
   }

   /**
    * Same two-call retirement as tickPending; only the constant arguments to flushQueue and the
    * loader calls differ.
    */
   static void tickPendingShort(boolean flush) {
      if(flush) {
         ProjectionRenderer.flushQueue(-1488201964);
      } else {
         for(int index = 0; index < pendingEntries.size(); index++) {
            JingleMidiRequest request = (JingleMidiRequest)pendingEntries.get(index);
            if(null == request) {
               pendingEntries.remove(index);
               index--;
            } else if(request.loaded) {
               if(request.loader.mode * -1703331115 > 0) {
                  request.loader.mode -= -2025050499;
               }

               request.loader.stop(-1387583930);
               request.loader.reset(1920832364);
               request.loader.setVolume(0, -935237712);
               pendingEntries.remove(index);
               index--;
            } else {
               request.loaded = true;
            }
         }

      }
   }

   /**
    * Same two-call retirement as tickPending; only the constant arguments to flushQueue and the
    * loader calls differ.
    */
   static void tickPendingFinal(boolean flush) {
      if(flush) {
         ProjectionRenderer.flushQueue(-1552419307);
      } else {
         for(int index = 0; index < pendingEntries.size(); index++) {
            JingleMidiRequest request = (JingleMidiRequest)pendingEntries.get(index);
            if(null == request) {
               pendingEntries.remove(index);
               index--;
            } else if(request.loaded) {
               if(request.loader.mode * -1703331115 > 0) {
                  request.loader.mode -= -2025050499;
               }

               request.loader.stop(-1387583930);
               request.loader.reset(2129726086);
               request.loader.setVolume(0, 1378187842);
               pendingEntries.remove(index);
               index--;
            } else {
               request.loaded = true;
            }
         }

      }
   }
}
