/**
 * A list node linked through prev2 and next2 that also carries a long expiry. Every removal method
 * splices the node out by joining its two neighbours and then nulls both links. A node whose prev2
 * is null (next2 for detachFromList) counts as unlinked and is left alone, so a second removal
 * does nothing.
 */
public class LinkedEntry extends DefinitionBase {
	public LinkedEntry prev2;
	public long expiry;
	public LinkedEntry next2;

	public static void removeNode(LinkedEntry entry) {
		if(entry == null) {
			entry.detachFromList();
		}

		if(entry.prev2 == null) {
			return;
		}

		entry.prev2.next2 = entry.next2;
		entry.next2.prev2 = entry.prev2;
		entry.next2 = null;
		entry.prev2 = null;
	}

	public static void removeFromList(LinkedEntry entry) {
		if(entry.prev2 == null) {

		} else {
			entry.prev2.next2 = entry.next2;
			entry.next2.prev2 = entry.prev2;
			entry.next2 = null;
			entry.prev2 = null;

		}
	}

	public  void detach2() {
		if(this.prev2 == null) {

		} else {
			this.prev2.next2 = this.next2;
			this.next2.prev2 = this.prev2;
			this.next2 = null;
			this.prev2 = null;

		}
	}

	public static void removeEntry(LinkedEntry entry) {
		if(entry == null) {
			entry.detach2();
		}

		if(entry.prev2 == null) {

		} else {
			entry.prev2.next2 = entry.next2;
			entry.next2.prev2 = entry.prev2;
			entry.next2 = null;
			entry.prev2 = null;

		}
	}

	public void detachFromList() {
		if(this.next2 == null) {

		} else {
			this.prev2.next2 = this.next2;
			this.next2.prev2 = this.prev2;
			this.prev2 = null;
			this.next2 = null;

		}
	}


}
