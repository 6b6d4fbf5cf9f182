import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;

import net.runelite.api.GrandExchangeOfferState;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Trading offers: an offer read from its update packet into client.tradeSlots, as the offer
 * update does, then read by the interface scripts (ops 3903-3913) and the host's getState.
 */
class UiOfferTest {

	UiTestSupport.Recording callbacks;

	@BeforeEach
	void setUp() {
		callbacks = UiTestSupport.install();
	}

	/** The offer record: flags, item, price, total, sold, spent, and the optional trailer. */
	static GrandExchangeOfferData offer(int flags, int item, int price, int total, int sold, int spent, int... trailer) {
		// The record is 19 bytes before the trailer: one flag byte, a two-byte item and four
		// four-byte ints, all big-endian.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(flags);
		out.write(item >> 8);
		out.write(item);
		for (int value : new int[] {price, total, sold, spent}) {
			out.write(value >>> 24); out.write(value >>> 16); out.write(value >>> 8); out.write(value);
		}
		for (int b : trailer) {
			out.write(b);
		}
		PacketBuffer buffer = new PacketBuffer(out.toByteArray());
		// The trailer is read only when one was given.
		GrandExchangeOfferData data = new GrandExchangeOfferData(buffer, trailer.length > 0);
		// The reader must stop exactly at the end of the record and its trailer. A read that is
		// short or long fails here.
		assertEquals(out.size(), buffer.position * 1216585693);
		return data;
	}

	/** Runs a script that pushes the slot, runs op and returns, and gives the int it left. */
	static int ask(int op, int slot) {
		// Each op gets its own script id, 9100 + op. Loading an id again replaces what it held.
		UiTestSupport.load(9100 + op, UiTestSupport.script(0, 0, 0, 0,
				UiTestSupport.op(0, slot), UiTestSupport.op(op, 0), UiTestSupport.op(21, 0)));
		UiScriptTest.run(9100 + op);
		return ScriptStack.intStack[0];
	}

	@Test
	void offerUpdateIsReadByScriptsAndHost() {
		// Flags 2 with the sell bit 8 mean a sale in progress: 4 of 10 sold for 6000000, which is
		// 4 × 1500000.
		client.tradeSlots[3] = offer(2 | 8, 4151, 1500000, 10, 4, 6000000);
		assertEquals(1, ask(3903, 3));
		assertEquals(4151, ask(3904, 3));
		assertEquals(1500000, ask(3905, 3));
		assertEquals(10, ask(3906, 3));
		assertEquals(4, ask(3907, 3));
		assertEquals(6000000, ask(3908, 3));
		assertEquals(1, ask(3911, 3));
		assertEquals(0, ask(3912, 3));
		assertEquals(GrandExchangeOfferState.SELLING, client.tradeSlots[3].getState());
		assertEquals(callbacks.errors.toString(), "[]");
	}

	/** The time and the quantity read back from the trade events, in the list's order. */
	static String events() {
		StringBuilder order = new StringBuilder();
		for (Object item : EventRegistry.current.items) {
			LongLongSorter event = (LongLongSorter) item;
			order.append(event.timestamp * -2009867072126087687L).append('/').append(event.offer.totalQuantity * 764557899).append(' ');
		}
		return order.toString();
	}

	@Test
	void tradeEventsSortByTimeAndByQuantity() throws Exception {
		// Item 4151, bought; three events: names, world, time, price, quantity.
		EventRegistry.current = new SortableList(new PacketBuffer(DispatchTest.bytes(4151, (byte) 0, 3,
				"A", "", (short) 302, 2000L, 5, 30, "B", "", (short) 301, 3000L, 5, 10, "C", "", (short) 303, 1000L, 5, 20)), false);
		// Op 3914 orders by time and op 3918 by quantity. An argument of 1 sorts ascending and 0
		// descending.
		ask(3914, 1);
		assertEquals("1000/20 2000/30 3000/10 ", events());
		ask(3914, 0);
		assertEquals("3000/10 2000/30 1000/20 ", events());
		ask(3918, 1);
		assertEquals("3000/10 1000/20 2000/30 ", events());
		ask(3918, 0);
		assertEquals("2000/30 1000/20 3000/10 ", events());
		assertEquals(callbacks.errors.toString(), "[]");
	}

	@Test
	void offerStatesFollowTheStateBitsAndTheQuantities() {
		assertEquals(GrandExchangeOfferState.EMPTY, offer(0, 0, 0, 0, 0, 0).getState());
		assertEquals(GrandExchangeOfferState.BUYING, offer(2, 1, 5, 10, 3, 15).getState());
		// With flags 5, sold equal to total is BOUGHT and anything less is CANCELLED_BUY. The 8
		// bit turns the same pair into SOLD and CANCELLED_SELL.
		assertEquals(GrandExchangeOfferState.BOUGHT, offer(5, 1, 5, 10, 10, 50).getState());
		assertEquals(GrandExchangeOfferState.CANCELLED_BUY, offer(5, 1, 5, 10, 3, 15).getState());
		assertEquals(GrandExchangeOfferState.SOLD, offer(5 | 8, 1, 5, 10, 10, 50).getState());
		assertEquals(GrandExchangeOfferState.CANCELLED_SELL, offer(5 | 8, 1, 5, 10, 9, 45).getState());
		// The update may carry one optional value after the record: groups opened by 0 and closed
		// by 255, each entry a 0 byte and a value; a second value is refused.
		offer(2, 1, 5, 10, 3, 15, 0, 0, 7, 255, 255);
		assertThrows(RuntimeException.class, () -> offer(2, 1, 5, 10, 3, 15, 0, 0, 7, 0, 8, 255, 255));
	}
}
