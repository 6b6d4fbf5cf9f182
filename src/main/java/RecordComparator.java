/*
 * Sorts SortRecords by time, lowest first. compare, compareAscending and compareDescending all
 * call compareRecords, so each of them gives the same ascending order. Two static helpers also
 * live here: a test of three points against a band around TileIndex offsets, and a loader that
 * decodes a sprite archive group.
 */
import java.util.Comparator;

// Orders SortRecords by their time value, lowest first.
class RecordComparator implements Comparator {

	static Archive archive;

	final HashTable table;

	RecordComparator(HashTable table) {
		this.table = table;
	}

	@Override
	public int compare(Object a, Object b) {
		try {
			return this.compareRecords((SortRecord) a, (SortRecord) b, -1797854907);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sq.compare(" + ')');
		}
	}

	public int compareAscending(Object a, Object b) {
		return this.compareRecords((SortRecord) a, (SortRecord) b, -1659763034);
	}

	public int compareDescending(Object a, Object b) {
		return this.compareRecords((SortRecord) a, (SortRecord) b, -1730851587);
	}

	/**
	 * Returns false when all three x values lie beyond the same edge of the band from offsetY
	 * reading minus margin to offsetY reading plus margin. The y values are tested the same way
	 * against offsetX; otherwise the result is true. Example: centre 100 and margin 10 with xs
	 * 120, 130, 115 all above 110 gives false. xs 105, 130, 140 pass that test because 105 is not
	 * above 110.
	 */
	static final boolean isWithinBounds(int x0, int x1, int x2, int y0, int y1, int y2, int margin, int check) {
		try {
			int lowX = margin + TileIndex.offsetY * -758639641;
			if (lowX < x0) {
				if (check == -1433064213) {
					throw new IllegalStateException();
				}

				if (lowX < x1) {
					if (check == -1433064213) {
						throw new IllegalStateException();
					}

					if (lowX < x2) {
						if (check == -1433064213) {
							throw new IllegalStateException();
						}

						return false;
					}
				}
			}

			int highX = TileIndex.offsetY * -758639641 - margin;
			if (highX > x0) {
				if (check == -1433064213) {
					throw new IllegalStateException();
				}

				if (highX > x1) {
					if (check == -1433064213) {
						throw new IllegalStateException();
					}

					if (highX > x2) {
						if (check == -1433064213) {
							throw new IllegalStateException();
						}

						return false;
					}
				}
			}

			int lowY = 1879042057 * TileIndex.offsetX + margin;
			if (lowY < y0) {
				if (check == -1433064213) {
					throw new IllegalStateException();
				}

				if (lowY < y1 && lowY < y2) {
					if (check == -1433064213) {
						throw new IllegalStateException();
					}

					return false;
				}
			}

			int highY = TileIndex.offsetX * 1879042057 - margin;
			if (highY > y0) {
				if (check == -1433064213) {
					throw new IllegalStateException();
				}

				if (highY > y1) {
					if (check == -1433064213) {
						throw new IllegalStateException();
					}

					if (highY > y2) {
						if (check == -1433064213) {
							throw new IllegalStateException();
						}

						return false;
					}
				}
			}

			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sq.ay(" + ')');
		}
	}

	/**
	 * Object equality, which is identity since the class has no other superclass.
	 */
	@Override
	public boolean equals(Object b) {
		try {
			return super.equals(b);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sq.equals(" + ')');
		}
	}

	public static boolean equalsHelper(RecordComparator comparator, Object b) {
		if (comparator == null) {
			comparator.compareAscending(b, b);
		}

		return comparator.superEquals(b);
	}

	/**
	 * Both times are read with the same long factor, then compared with < and >. This keeps the
	 * sign right where returning a difference could overflow. Example: times 5 and 9 give -1.
	 */
	int compareRecords(SortRecord a, SortRecord b, int check) {
		try {
			if (4488842729093890673L * a.time > b.time * 4488842729093890673L) {
				if (check == -1210991068) {
					throw new IllegalStateException();
				}

				return 1;
			} else if (a.time * 4488842729093890673L < b.time * 4488842729093890673L) {
				if (check == -1210991068) {
					throw new IllegalStateException();
				}

				return -1;
			} else {
				return 0;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sq.af(" + ')');
		}
	}

	/**
	 * Same ordering as compareRecords without the check parameter; compareTimesAlt matches it.
	 */
	int compareTimes(SortRecord a, SortRecord b) {
		if (4488842729093890673L * a.time > b.time * 4488842729093890673L) {
			return 1;
		} else if (a.time * 4488842729093890673L < b.time * 4488842729093890673L) {
			return -1;
		} else {
			return 0;
		}
	}

	int compareTimesAlt(SortRecord a, SortRecord b) {
		if (4488842729093890673L * a.time > b.time * 4488842729093890673L) {
			return 1;
		} else if (a.time * 4488842729093890673L < b.time * 4488842729093890673L) {
			return -1;
		} else {
			return 0;
		}
	}

	/**
	 * Fetches the group's bytes and returns false when none are available. Otherwise it decodes
	 * them with decodeSpriteArchiveV4 and returns true.
	 */
	public static boolean loadArchive(Archive target, int groupId, int dummy) {
		try {
			byte[] data = target.getFile(groupId, 1557908280);
			if (null == data) {
				if (dummy <= -32852286) {
					throw new IllegalStateException();
				}

				return false;
			}

			SpriteDecoder.decodeSpriteArchiveV4(data);
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sq.au(" + ')');
		}
	}

	/**
	 * Lets the static equalsHelper reach Object's identity equals.
	 */
	private boolean superEquals(Object other) {
		return super.equals(other);
	}
}
