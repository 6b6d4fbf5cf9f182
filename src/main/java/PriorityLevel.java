/*
 * Holds three fixed priority levels, each with code, index and weight values, plus lookup by index
 * and a threshold test against the weight. Static helpers beside it draw one stored group between
 * draw-start and draw-end hooks, send a packet once a call counter reaches 50 or when forced, and
 * read non-blank text from a cached item. Most methods rethrow runtime failures wrapped with a
 * short context tag.
 */
import java.io.IOException;

public class PriorityLevel {
	public static final PriorityLevel EAST = new PriorityLevel(2, 1, 2);
	public static final PriorityLevel NONE = new PriorityLevel(0, 0, 4);
	public static final PriorityLevel NORTH = new PriorityLevel(1, 2, 0);
	final int index;
	static final int sentinel	= 103;
	final int code;
	final int weight;
	static Renderer cache;
	static String text;

	/**
	 * Each argument is stored multiplied by a constant, and every read multiplies by a second
	 * constant before use, so a change to either side must be made to both together.
	 */
	PriorityLevel(int code, int index, int weight) {
		this.code = 668674519 * code;
		this.index = index * -1486849751;
		this.weight = 1992753955 * weight;
	}

	/**
	 * True when value is at least the weight as read; a guard at or below 1442114472 turns that
	 * true result into an exception instead.
	 */
	boolean isAboveThreshold(float value, int guard) {
		try {
			boolean output;
			if (value >= this.weight * 372524171) {
				if (guard <= 1442114472) {
					throw new IllegalStateException();
				}
				output = true;
			} else {
				output = false;
			}
			return output;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "lf.at(" + ')');
		}
	}

	/**
	 * Returns a new array on each call, always in the order EAST, NORTH, NONE, so callers may
	 * change it without touching the constants.
	 */
	static PriorityLevel[] allValues() {
		return new PriorityLevel[] { EAST, NORTH, NONE };
	}

	/**
	 * Scans linearly for the level whose index, as read, equals id, and returns null if none
	 * matches; a guard of 1 throws on the first pass of the loop.
	 */
	static PriorityLevel forId(int id, byte guard) {
		try {
			PriorityLevel[] priorities = valuesCopy(-1417461611);
			for(int i = 0; i < priorities.length; ++i) {
				if(guard == 1) {
					throw new IllegalStateException();
				}
				PriorityLevel priority = priorities[i];
				if(id == priority.index * 1695101721) {
					return priority;
				}
			}

			return null;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "lf.aw(" + ')');
		}
	}

	/**
	 * Drawing happens only when loadGroup reports the group for x as ready, and then covers that
	 * group's whole item range, 0 to length-1. If drawing throws, onDrawEnd is skipped and the
	 * wrapped exception propagates.
	 */
	static final void flushPixels(int x, int y, int w, int h, int a, int b, int c, int d) {
		client.onDrawStart(x, y, w, h, a, b, c);
		try {
			if(NodeLinker.sharedStore.loadGroup(x, (byte)55)) {
				short outer = 0;
				int inner = -1;
				WorldMapRegionType3.drawEntities(NodeLinker.sharedStore.items[x], outer, NodeLinker.sharedStore.items[x].length - 1, inner, inner, y, w, h, a, b, c, 2018430265);
			}

			client.onDrawEnd(x, y, w, h, a, b, c);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "lf.nk(" + ')');
		}
	}

	boolean isAboveThresholdFloat(float value) {
		return value >= weight * 372524171;
	}

	/**
	 * Each call advances the connection counter; while it stays below 50 the method returns unless
	 * force is set, so unforced calls send at most once every 50 calls.
	 */
	static final void sendPendingPacket(boolean force, byte guard) {
		try {
			PlayerPreviousNameComparator.process(-146516490);
			client.connection.counter += 2079198195;
			if(client.connection.counter * -841317061 < 50) {
				if(guard == 63) {
					return;
				}
				if(!force) {
					return;
				}
			}

			// The counter resets before the send checks, so a send skipped because of an I/O error
			// or a missing sink still restarts the count.
			client.connection.counter = 0;
			if(!client.ioError) {
				if(guard == 63) {
					throw new IllegalStateException();
				}
				if(RequestType.sinkFor(client.connection, -592273199) != null) {
					if(guard == 63) {
						throw new IllegalStateException();
					}
					Packet packet = PlayerNameComparator.obtainBuffer(HslColor.TYPE_99, client.connection.cipher, -1885336196);

					client.connection.send(packet, (short)21143);
					try {
						RequestType.flushAll(client.connection, (byte)33);
					} catch (IOException e) {
						// Once set, ioError stops every later call from sending unless something
						// else clears it.
						client.ioError = true;
					}
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "lf.jh(" + ')');
		}
	}

	static final int matchText(String a, String b, int x, int y, int d, int color, int e, int f) {
		try {
			return Flags.sendMessage(a, b, x, y, d, color, e, false, -1, -137406100);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "lf.lt(" + ')');
		}
	}

	/**
	 * Returns the item's text unchanged, untrimmed, only when the flag check is nonzero and the
	 * text holds a non-whitespace character; otherwise it returns null.
	 */
	static String getTextOrNull(CachedItem cached, int bogus) {
		try {
			if (ObjectIdUtil.fromFlags(NodeUtil.getFlags(cached, 924285280), -617326647) == 0) {
				if (bogus == -702839165) {
					throw new IllegalStateException();
				}
				return null;
			}
			if (null != cached.text) {
				if (bogus == -702839165) {
					throw new IllegalStateException();
				}
				if (!cached.text.trim().isEmpty()) {
					return cached.text;
				}
				if (bogus == -702839165) {
					throw new IllegalStateException();
				}
			}
			return null;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "lf.oa(" + ')');
		}
	}

	/**
	 * Performs the same lookup as forId, without the guard check.
	 */
	static PriorityLevel findById(int id) {
		PriorityLevel[] priorities = valuesCopy(-1417461611);
		for(int i = 0; i < priorities.length; ++i) {
			PriorityLevel priority = priorities[i];
			if(id == priority.index * 1695101721) {
				return priority;
			}
		}
		return null;
	}

	boolean isAboveLimit(float value) {
		return value >= weight * 372524171;
	}

	static PriorityLevel[] valuesCopy(int dummy) {
		try {
			return new PriorityLevel[]{EAST, NORTH, NONE};
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "lf.af(" + ')');
		}
	}

	static PriorityLevel[] valuesAlt() {
		return new PriorityLevel[]{ EAST, NORTH, NONE };
	}

	public static int getPlaneOrZero(Coord coord) {
		int plane = coord == null ? coord.computeHashB() : coord.computeHash(-2089629173);
		return plane;
	}
}
