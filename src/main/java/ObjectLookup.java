/*
 * Static helpers, with a constructor that throws Error: three linear finders over Coded arrays, an
 * area comparison, a scaled cycle accessor and a chat message sender.
 */
import java.util.HashMap;

public class ObjectLookup {

   static int pendingCount;
   final static int WIDGET_ID = 1170;
   final static int MAX_SIZE = 512;

   static {
      new HashMap<>();
   }

   ObjectLookup() throws Throwable {
      throw new Error();
   }

	/**
	 * For a non-null comparator, returns first's area minus second's, so a negative result puts
	 * first ahead in an ascending sort.
	 */
	public static int compareByLevel(ElementComparator comparator, GridSize first, GridSize second) {
		if (comparator == null) {
			return comparator.compareByKey(first, first);
		} else {
			return first.areaFor(-1663512044) - second.areaFor(1397289537);
		}
	}

	/**
	 * Scans in array order and returns the first item whose readAt result equals tag, or null when
	 * nothing matches or the array is empty. A null element throws NullPointerException. findByKey
	 * and findById behave the same way.
	 */
	public static Coded findByTag(Coded[] items, int tag) {
      for(int i = 0; i < items.length; ++i) {
         Coded item = items[i];
			if (tag == item.readAt(-2079211090)) {
            return item;
         }
      }

      return null;
   }

	public static Coded findByKey(Coded[] items, int key) {
      for(int i = 0; i < items.length; ++i) {
         Coded item = items[i];
			if (key == item.readAt(-2010565419)) {
            return item;
         }
      }

      return null;
   }

	public static Coded findById(Coded[] items, int id) {
      for(int i = 0; i < items.length; ++i) {
			Coded item = items[i];
			if (id == item.readAt(-1950526059)) {
				return item;
			}
      }

      return null;
   }

   /**
    * Returns clientInfo.cycle times 156740599 in wrapping int arithmetic.
    */
   public static int getSize(ClientInfo clientInfo) {
		return clientInfo.cycle * 156740599;
   }

	static final void sendMessage(String text, byte unused) {
		try {
			// ChatTypes.suffix is appended to the text before it is sent as a game message.
			ClientUtil.sendGameMessage(text + ChatTypes.suffix);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "qz.aw(" + ')');
		}
	}
}
