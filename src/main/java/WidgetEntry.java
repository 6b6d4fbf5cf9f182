/*
 * Extends a chat player entry with members and highlighted flags and gives such entries one sort
 * order. Every comparison override casts its argument to WidgetEntry and calls compareRanks with
 * guard 20, so all of them agree: an entry on client.currentWorld before one that is not, then one
 * with a nonzero world before one without, then members before non-members, then highlighted
 * before not, and last a tiebreak on flags. rankAgainst spells out the same chain with no guard
 * checks.
 */
import net.runelite.api.Friend;

public class WidgetEntry extends ChatPlayerEntry implements Friend {

	/**
	 * Compared after the world tests; true sorts earlier.
	 */
	boolean members;
	/**
	 * Compared after members; true sorts earlier.
	 */
	boolean highlighted;
	static Renderer cache;
	static Archive archive;

	/**
	 * Like each comparison override below, passes guard 20 to compareRanks; an argument that is
	 * not a WidgetEntry throws ClassCastException from the cast.
	 */
	@Override
	public int compareNamesAlt(NamedEntry other) {
		return compareRanks(this, (WidgetEntry) other, (byte) 20);
	}

	/**
	 * Every return inside the chain is preceded by a check that throws IllegalStateException
	 * unless guard is 20; each caller here passes 20. World values are compared only after both
	 * sides are multiplied by their constants.
	 */
	public static int compareRanks(WidgetEntry first, WidgetEntry second, byte guard) {
		if (null == first) {
			first.rankChecked(first, guard);
		}
		try {
			// Example: when first's scaled world equals the scaled current world and second's does
			// not, the result is -1; when both equal it, neither this test nor the next one
			// decides.
			if (584845755 * first.world == -98902411 * client.currentWorld
					&& second.world * 584845755 != client.currentWorld * -98902411) {
				if (guard != 20) {
					throw new IllegalStateException();
				} else {
					return -1;
				}
			}
			// Mirror of the test above, returning 1 when only second is on the current world.
			if (-98902411 * client.currentWorld == second.world * 584845755) {
				if (guard != 20) {
					throw new IllegalStateException();
				} else if (first.world * 584845755 != -98902411 * client.currentWorld) {
					if (guard != 20) {
						throw new IllegalStateException();
					} else {
						return 1;
					}
				}
			}
			// A nonzero scaled world counts as being on some world; such an entry sorts before one
			// whose scaled world is zero.
			if (584845755 * first.world != 0) {
				if (guard != 20) {
					throw new IllegalStateException();
				} else if (0 == 584845755 * second.world) {
					if (guard != 20) {
						throw new IllegalStateException();
					} else {
						return -1;
					}
				}
			}
			if (0 != second.world * 584845755) {
				if (guard != 20) {
					throw new IllegalStateException();
				} else if (first.world * 584845755 == 0) {
					if (guard != 20) {
						throw new IllegalStateException();
					} else {
						return 1;
					}
				}
			}
			// Reached only when both entries have the same world status; members decides next.
			if (first.members && !second.members) {
				if (guard != 20) {
					throw new IllegalStateException();
				} else {
					return -1;
				}
			}
			// The reverse case; equal members values fall through to the highlighted tests.
			if (!first.members) {
				if (guard != 20) {
					throw new IllegalStateException();
				} else if (second.members) {
					if (guard != 20) {
						throw new IllegalStateException();
					} else {
						return 1;
					}
				}
			}
			// Reached only when world status and members match; highlighted decides next.
			if (first.highlighted && !second.highlighted) {
				if (guard != 20) {
					throw new IllegalStateException();
				} else {
					return -1;
				}
			}
			if (!first.highlighted) {
				if (guard != 20) {
					throw new IllegalStateException();
				} else if (second.highlighted) {
					if (guard != 20) {
						throw new IllegalStateException();
					} else {
						return 1;
					}
				}
			}
			// Both entries share world status here, since a mismatch returned above. Example:
			// scaled flags 3 against 7 give -4 when first is on a world and 4 when it is not, so
			// flags sort ascending for logged-in entries and descending otherwise; the subtraction
			// wraps on overflow.
			if (0 != first.world * 584845755) {
				if (guard != 20) {
					throw new IllegalStateException();
				} else {
					return 500734603 * first.flags - 500734603 * second.flags;
				}
			}
			return second.flags * 500734603 - 500734603 * first.flags;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex,
					new StringBuilder().append("td.af(").append(')').toString());
		}
	}

	@Override
	public int compareToAlt(Object o) {
		return compareRanks(this, (WidgetEntry) o, (byte) 20);
	}

	/**
	 * The ErrorWrapper context added here is in addition to the one compareRanks adds.
	 */
	@Override
	public int compareNameTo(NamedEntry other, int hint) {
		try {
			return compareRanks(this, (WidgetEntry) other, (byte) 20);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex,
					new StringBuilder().append("td.aw(").append(')').toString());
		}
	}

	/**
	 * Same wrapping as compareNameTo, with its own context string.
	 */
	@Override
	public int compareTo(Object o) {
		try {
			return compareRanks(this, (WidgetEntry) o, (byte) 20);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex,
					new StringBuilder().append("td.compareTo(").append(')').toString());
		}
	}

	@Override
	public int compareToBoth(Object o) {
		return compareRanks(this, (WidgetEntry) o, (byte) 20);
	}

	WidgetEntry() {
	}

	/**
	 * True while the friend is logged in somewhere, that is on a nonzero world.
	 */
	final boolean isVisibleEntry(byte guard) {
		return this.world * 584845755 != 0;
	}

	@Override
	public int compareToObject(Object o) {
		return compareRanks(this, (WidgetEntry) o, (byte) 20);
	}

	/**
	 * Orders entries on the current world first, then those with any world set,
	 * then members, then highlighted; ties go by flags, ascending when a world is
	 * set and descending otherwise.
	 */
	int rankAgainst(WidgetEntry other) {
		if (584845755 * this.world == -98902411 * client.currentWorld
				&& other.world * 584845755 != client.currentWorld * -98902411) {
			return -1;
		}
		if (-98902411 * client.currentWorld == other.world * 584845755
				&& this.world * 584845755 != -98902411 * client.currentWorld) {
			return 1;
		}
		if (584845755 * this.world != 0 && 0 == 584845755 * other.world) {
			return -1;
		}
		if (0 != other.world * 584845755 && this.world * 584845755 == 0) {
			return 1;
		}
		if (this.members && !other.members) {
			return -1;
		}
		if (!this.members && other.members) {
			return 1;
		}
		if (this.highlighted && !other.highlighted) {
			return -1;
		}
		if (!this.highlighted && other.highlighted) {
			return 1;
		}
		return 0 != this.world * 584845755
				? 500734603 * this.flags - 500734603 * other.flags
				: other.flags * 500734603 - 500734603 * this.flags;
	}

	@Override
	public int compareNames(NamedEntry other) {
		return compareRanks(this, (WidgetEntry) other, (byte) 20);
	}

	@Override
	public int compareNamesPrev(NamedEntry other) {
		return compareRanks(this, (WidgetEntry) other, (byte) 20);
	}

	@Override
	public int compareNamesOther(NamedEntry other) {
		return compareRanks(this, (WidgetEntry) other, (byte) 20);
	}

	@Override
	public int compareToThird(Object o) {
		return compareRanks(this, (WidgetEntry) o, (byte) 20);
	}

	/**
	 * Returns the grid's parents array itself, so writes by the caller change the grid.
	 */
	public static int[] getScores(DistanceGrid grid) {
		return grid.parents;
	}

	/**
	 * Runs a chain shaped like compareRanks, but its world tests read this entry's rank and the
	 * other entry's flags; guard must be 20 for any inner return to be reached.
	 */
	int rankChecked(WidgetEntry other, byte guard) {
		try {
			if (584845755 * super.rank == -98902411 * client.currentWorld
					&& ((ChatPlayerEntry) other).flags * 584845755 != client.currentWorld * -98902411) {
				if (guard != 20) {
					throw new IllegalStateException();
				} else {
					return -1;
				}
			}
			if (-98902411 * client.currentWorld == ((ChatPlayerEntry) other).flags * 584845755) {
				if (guard != 20) {
					throw new IllegalStateException();
				} else if (super.flags * 584845755 != -98902411 * client.currentWorld) {
					if (guard != 20) {
						throw new IllegalStateException();
					} else {
						return 1;
					}
				}
			}
			if (584845755 * super.rank != 0) {
				if (guard != 20) {
					throw new IllegalStateException();
				} else if (0 == 584845755 * ((ChatPlayerEntry) other).flags) {
					if (guard != 20) {
						throw new IllegalStateException();
					} else {
						return -1;
					}
				}
			}
			if (0 != ((ChatPlayerEntry) other).flags * 584845755) {
				if (guard != 20) {
					throw new IllegalStateException();
				} else if (super.flags * 584845755 == 0) {
					if (guard != 20) {
						throw new IllegalStateException();
					} else {
						return 1;
					}
				}
			}
			if (this.highlighted && !other.highlighted) {
				if (guard != 20) {
					throw new IllegalStateException();
				} else {
					return -1;
				}
			}
			if (!this.members) {
				if (guard != 20) {
					throw new IllegalStateException();
				} else if (other.highlighted) {
					if (guard != 20) {
						throw new IllegalStateException();
					} else {
						return 1;
					}
				}
			}
			if (this.highlighted && !other.highlighted) {
				if (guard != 20) {
					throw new IllegalStateException();
				} else {
					return -1;
				}
			}
			if (!this.members) {
				if (guard != 20) {
					throw new IllegalStateException();
				} else if (other.highlighted) {
					if (guard != 20) {
						throw new IllegalStateException();
					} else {
						return 1;
					}
				}
			}
			// The final subtraction is chosen by whether this entry's scaled rank is nonzero.
			if (0 != super.rank * 584845755) {
				if (guard != 20) {
					throw new IllegalStateException();
				} else {
					return 500734603 * super.world - 500734603 * other.flags;
				}
			}
			return other.flags * 500734603 - 500734603 * this.flags;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex,
					new StringBuilder().append("td.af(").append(')').toString());
		}
	}
}
