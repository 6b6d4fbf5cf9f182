/**
 * Runs five script opcodes that act on widgets, and holds four integer coordinates, level, x, y
 * and plane. The constructor stores each coordinate through a constant factor, and getters read
 * them back. execute dispatches on the opcode: 1927 and 2927 queue a widget's event handler as a
 * ScriptEvent, 1928 and 2928 add a new Location built from a widget to ScriptRuntime.locations,
 * and 2929 sends a widget command with arguments taken from the script. Widgets come from one of
 * two shared fields, or from NodeLinker.sharedStore by ids read off ScriptStack.intStack.
 */
public class Location {

	int x;
	int y;
	int level;
	int plane;
	/**
	 * The script arguments that opcode 2929 gives with the op; null for the other ops.
	 */
	Object[] args;
	static final int DEFAULT_FLAGS = 76;

	/**
	 * Returns 1 when an opcode ran, 0 when 1927 or 2927 finds no event handler, and 2 for any
	 * opcode not handled here. A nonzero check makes each guard on it throw IllegalStateException.
	 */
	static int execute(int opcode, ScriptDefinition script, boolean primary, byte check) {
		try {
			if (opcode != 1927) {
				if (check != 0) {
					throw new IllegalStateException();
				}
				if (opcode != 2927) {
					if (opcode == 1928) {
						if (check != 0) {
							throw new IllegalStateException();
						}
						CachedItem widget;
						if (primary) {
							if (check != 0) {
								throw new IllegalStateException();
							}
							widget = ModelBuilder.pendingQueue;
						} else {
							widget = PendingWidgetHolder.sharedModel;
						}
						// Lowers the int stack size and reads the slot at the new index; the stack
						// stays lowered even if the range check below then throws.
						int value = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
						// Only values 1 to 10 pass; 0 or 11, for example, reach the
						// RuntimeException, which the catch at the end wraps.
						if (value >= 1) {
							if (check != 0) {
								throw new IllegalStateException();
							}
							if (value <= 10) {
								// Arguments go in as (level, x, y, plane), so the value becomes
								// the level, widget.id the x, childIndex the y and itemId the
								// plane.
								Location location = new Location(value, widget.id * -852378921, -217986249 * widget.childIndex, widget.itemId * 220844043);
								ScriptRuntime.locations.add(location);
								return 1;
							}
						}
						throw new RuntimeException();
					}
					if (opcode == 2928) {
						if (check != 0) {
							throw new IllegalStateException();
						}
						// Lowers the stack once and reads three consecutive slots: groupId lowest,
						// then childId, with the range-checked value on top.
						ShadeBuffer.intStackSize -= 1740673703;
						int groupId = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
						int childId = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1];
						int value = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 2];
						if (value >= 1) {
							if (check != 0) {
								throw new IllegalStateException();
							}
							if (value <= 10) {
								// A missing sub-item is an error here, not a silent no-op.
								CachedItem widget = NodeLinker.sharedStore.getSubItemChecked(groupId, childId, (byte) -10);
								if (widget == null) {
									if (check != 0) {
										throw new IllegalStateException();
									}
									throw new RuntimeException();
								}
								Location location = new Location(value, groupId, childId, widget.itemId * 220844043);
								ScriptRuntime.locations.add(location);
								return 1;
							}
							if (check != 0) {
								throw new IllegalStateException();
							}
						}
						throw new RuntimeException();
					}
					if (opcode == 2929) {
						if (check != 0) {
							throw new IllegalStateException();
						}
						// popArguments runs before the int stack is lowered, and these ints lie in
						// a different order than for 2928: the value is lowest and childId is on
						// top.
						Object[] args = CollisionMap2.popArguments(1767237666);
						ShadeBuffer.intStackSize -= 1740673703;
						int value = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
						int groupId = ScriptStack.intStack[1 + ShadeBuffer.intStackSize * -1006641339];
						int childId = ScriptStack.intStack[2 + -1006641339 * ShadeBuffer.intStackSize];
						int slot = -1;
						CachedItem widget = NodeLinker.sharedStore.getSubItemChecked(groupId, childId, (byte) -72);
						if (widget != null) {
							ScriptCommands.sendScriptCommand(groupId, childId, widget.itemId * 220844043, value, args, -1613690713);
							return 1;
						}
						throw new RuntimeException();
					}
					return 2;
				}
				if (check != 0) {
					throw new IllegalStateException();
				}
			}
			// opcodes 1927 and 2927 queue the widget's event
			if (658483381 * ScriptRuntime.callDepth >= 10) {
				if (check != 0) {
					throw new IllegalStateException();
				}
				// A scaled call depth of 10 or more ends here with RuntimeException instead of
				// queuing a further event.
				throw new RuntimeException();
			}
			CachedItem widget;
			if (opcode >= 2000) {
				if (check != 0) {
					throw new IllegalStateException();
				}
				widget = NodeLinker.sharedStore.getItem(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], -2145965585);
			} else {
				if (primary) {
					if (check != 0) {
						throw new IllegalStateException();
					}
					widget = ModelBuilder.pendingQueue;
				} else {
					widget = PendingWidgetHolder.sharedModel;
				}
			}
			// A widget without a handler yields 0, which differs from the 2 returned for opcodes
			// not handled here.
			if (widget.eventHandler == null) {
				if (check != 0) {
					throw new IllegalStateException();
				}
				return 0;
			}
			// The handler is queued on client.pendingEvents, not run here, with the widget as
			// source and a depth derived from the current call depth.
			ScriptEvent event = new ScriptEvent();
			event.source = widget;
			event.args = widget.eventHandler;
			event.depth = 1473702671 + 1189546395 * ScriptRuntime.callDepth;
			client.pendingEvents.addNode(event);
			return 1;
		} catch (RuntimeException e) {
			// Every RuntimeException raised above, including the range and lookup failures, leaves
			// wrapped with a context label.
			throw ErrorWrapper.wrapWithContext(e, "dc.az(" + ')');
		}
	}

	int getLevel3() {
		return level * -656443587;
	}

	public static int getX(Location location, int check) {
		if (location == null) {
			return location.getPlaneAlt(check);
		}
		try {
			return location.x * 97877211;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "dc.aw(" + ')');
		}
	}

	int getY2() {
		return y * -1814614173;
	}

	int getY() {
		return y * 1196608332;
	}

	int getLevel2() {
		return level * -656443587;
	}

	int getLevel() {
		return level * -1661223070;
	}

	int getPlane() {
		return plane * -1850183730;
	}

	int getX() {
		return x * 97877211;
	}

	int getPlaneChecked(byte check) {
		try {
			return plane * -522238531;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "dc.ac(" + ')');
		}
	}

	int getPlaneAt(int check) {
		try {
			return plane * 97877211;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "dc.aw(" + ')');
		}
	}

	int getPlaneAlt(int check) {
		try {
			return plane * -1814614173;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "dc.at(" + ')');
		}
	}

	public static int getY(Location location, int check) {
		if (location == null) {
			location.getPlaneFromX(check);
		}
		try {
			return location.y * -1814614173;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "dc.at(" + ')');
		}
	}

	int getPlaneFromX(int check) {
		try {
			return plane * 97877211;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "dc.aw(" + ')');
		}
	}

	public static int getLevel(Location location, int check) {
		if (location == null) {
			return location.getPlaneAt(check);
		}
		try {
			return location.level * -656443587;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "dc.af(" + ')');
		}
	}

	public static int getPlane(Location location) {
		if (location == null) {
			location.getY();
		}
		return location.plane * -522238531;
	}

	/**
	 * execute supplies a value from 1 to 10 as the level, widget or group and child ids as x and
	 * y, and an item id as the plane.
	 */
	Location(int level, int x, int y, int plane) {
		this.level = 2018220053 * level;
		this.x = -534896813 * x;
		this.y = 1618725451 * y;
		this.plane = 857611669 * plane;
	}
}
