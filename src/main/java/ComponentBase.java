/*
 * Implements script-stack helpers for widgets. setCurrentWidget pushes a 1 or 0 onto
 * ScriptStack.intStack and may record a widget in one of two static slots,
 * ModelBuilder.pendingQueue or PendingWidgetHolder.sharedModel. execute pops a handler description
 * from the int and string stacks and stores it on a widget chosen by id or taken from one of those
 * slots, so a call with an opcode below 2000 relies on an earlier setCurrentWidget. The int
 * stack's size lives in ShadeBuffer.intStackSize and the string stack's in
 * ScriptStack.objectStackSize, and both are shared with the rest of the interpreter. The other
 * helpers look up an item or one of its children and probe an HTTP connection.
 */
import java.io.IOException;

public abstract class ComponentBase implements ByteStream {

	protected int slot;

	/**
	 * Chooses the slot from modelBuilder: true writes ModelBuilder.pendingQueue and false writes
	 * PendingWidgetHolder.sharedModel, which are the same two slots execute reads through its
	 * useModel argument.
	 */
	static void setCurrentWidget(CachedItem widget, boolean modelBuilder, int flag) {
		try {
			if (null != widget) {
				if (flag >= 109321937) {
            throw new IllegalStateException();
          }

				// Adding to the stored size and then writing at index minus one is a push, so a
				// script sees 1 when a widget was given.
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 1;
				if (modelBuilder) {
					ModelBuilder.pendingQueue = widget;
				} else {
					PendingWidgetHolder.sharedModel = widget;
				}
			} else {
				// A null widget pushes 0 and leaves both slots holding whatever they held before.
				ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
			}

		} catch (RuntimeException e) {
			// Any runtime failure, such as a full int stack, is rethrown wrapped with this
			// method's context tag.
			throw ErrorWrapper.wrapWithContext(e, "mc.ai(" + ')');
		}
	}

	/**
	 * Prepares the request only if it is not yet prepared, then connects. The result is true only
	 * when getResponseCode reports -1, so any real status code gives false, and an IOException
	 * from connecting propagates.
	 */
	public static boolean probeConnection(HttpRequest request) throws IOException {
		if (!request.prepared) {
      HttpRequest.prepare(request, (byte) 14);
    }

		request.connection.connect();
		return request.connection.getResponseCode() == -1;
	}

	public static CachedItem getChildWidget(ItemCache items, int itemId, int childIndex) {
		if (items == null) {
      items.getItemDirect(itemId);
    }

		// A childIndex of -1 returns the item itself. Any other index returns the child at that
		// position, or null when the item or its children array is missing or the index is at or
		// past the array's end.
		CachedItem item = items.getItem(itemId, -1358158313);
		if (-1 == childIndex) {
      return item;
    } else {
			return item != null && item.children != null && childIndex < item.children.length ? item.children[childIndex] : null;
		}
	}

	protected ComponentBase(ClientContext clientContext, CollationMode collationMode, int index) {
		// Only the index is kept, in scaled form; the context and collation arguments are not
		// stored.
		this.slot = index * -600615163;
	}

	/**
	 * Returns 1 when the opcode was handled and 2 when it is not recognised. In both cases the
	 * type string, the arguments and the handler id have already been popped.
	 */
	static int execute(int opcode, ScriptDefinition script, boolean useModel, int flag) {
		try {
			CachedItem target;
			// Ids at or above 2000 name their target explicitly by an id popped from the int
			// stack, and subtracting 1000 folds them onto the same handling, so 2400 acts like
			// 1400.
			if (opcode >= 2000) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				opcode -= 1000;
				target = NodeLinker.sharedStore.getItem(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], -321802387);
			} else if (useModel) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target = ModelBuilder.pendingQueue;
			} else {
				target = PendingWidgetHolder.sharedModel;
			}

			// Subtracting from objectStackSize before indexing is a pop, so the type string is the
			// top string.
			String types = (String) ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
			int[] args = null;
			int j;
			// A trailing 'Y' means a trigger list comes before the handler's arguments. Its length
			// is popped first and then that many ints, and the 'Y' is stripped so later steps see
			// only argument types; a length of zero or below leaves args null.
			if (!types.isEmpty() && types.charAt(types.length() - 1) == 'Y') {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				j = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
				if (j > 0) {
					if (flag == 1678560918) {
            throw new IllegalStateException();
          }

					args = new int[j];

					// Fills from the last index down because pops come back in reverse push order.
					// For example, a length of 2 pops into args[1] and then args[0], so args[0] is
					// the value pushed first.
					while (j-- > 0) {
						if (flag == 1678560918) {
              throw new IllegalStateException();
            }

						args[j] = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
					}
				}

				types = types.substring(0, types.length() - 1);
			}

			Object[] parameters = new Object[types.length() + 1];

			// Slot 0 is kept for the handler id, so slot j takes type character j-1, walked from
			// the end. For "is" the int for 's' is not popped; a string is popped into
			// parameters[2], then an int into parameters[1].
			for (j = parameters.length - 1; j >= 1; --j) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				// 'W', 'X' and 's' pop from the string stack, and every other character pops an
				// int.
				if (types.charAt(j - 1) != 'W' && types.charAt(j - 1) != 'X' && types.charAt(j - 1) != 's') {
					parameters[j] = new Integer(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339]);
				} else {
					parameters[j] = ScriptStack.stringStack[(ScriptStack.objectStackSize -= -613264871) * 1771498025];
				}
			}

			// The handler id is pushed before its arguments, so it is popped last. An id of -1
			// makes parameters null, which clears the handler field set below.
			j = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
			if (-1 != j) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				parameters[0] = new Integer(j);
			} else {
				parameters = null;
			}

			// Each opcode from 1400 to 1431 except 1413, plus 1434 and 1435, writes parameters to
			// its own field on the target.
			if (1400 == opcode) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1400 = parameters;
			} else if (opcode == 1401) {
				target.args1401 = parameters;
			} else if (1402 == opcode) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1402 = parameters;
			} else if (1403 == opcode) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1403 = parameters;
			} else if (1404 == opcode) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1404 = parameters;
			} else if (opcode == 1405) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1405 = parameters;
			} else if (opcode == 1406) {
				target.args1406 = parameters;
			} else if (opcode == 1407) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				// 1407, 1414 and 1415 also store the popped trigger list, which is null when the
				// type string had no 'Y'.
				target.varChangeHandler = parameters;
				target.varChangeTriggers = args;
			} else if (opcode == 1408) {
				target.args1408 = parameters;
			} else if (opcode == 1409) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1409 = parameters;
			} else if (1410 == opcode) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1410 = parameters;
			} else if (opcode == 1411) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1411 = parameters;
			} else if (1412 == opcode) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1412 = parameters;
			} else if (1414 == opcode) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.itemChangeHandler = parameters;
				target.itemChangeTriggers = args;
			} else if (1415 == opcode) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.statChangeHandler = parameters;
				target.statChangeTriggers = args;
			} else if (1416 == opcode) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1416 = parameters;
			} else if (opcode == 1417) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1417 = parameters;
			} else if (opcode == 1418) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1418 = parameters;
			} else if (opcode == 1419) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1419 = parameters;
			} else if (1420 == opcode) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1420 = parameters;
			} else if (opcode == 1421) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1421 = parameters;
			} else if (1422 == opcode) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1422 = parameters;
			} else if (1423 == opcode) {
				target.args1423 = parameters;
			} else if (1424 == opcode) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1424 = parameters;
			} else if (1425 == opcode) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1425 = parameters;
			} else if (opcode == 1426) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1426 = parameters;
			} else if (opcode == 1427) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1427 = parameters;
			} else if (1428 == opcode) {
				target.args1428 = parameters;
			} else if (1429 == opcode) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1429 = parameters;
			} else if (1430 == opcode) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1430 = parameters;
			} else if (opcode == 1431) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1431 = parameters;
			} else if (opcode == 1434) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1434 = parameters;
			} else if (opcode == 1435) {
				if (flag == 1678560918) {
          throw new IllegalStateException();
        }

				target.args1435 = parameters;
			} else {
				// Every other opcode, including 1413, 1432 and 1433, ends here without marking the
				// widget dirty.
				if (opcode < 1436 || opcode > 1439) {
          return 2;
        }

				// When getScripts returns null, nothing is stored for 1436 to 1439, but the widget
				// is still marked dirty and 1 is returned.
				WidgetScripts scripts = CachedItem.getScripts(target, (byte) -97);
				if (scripts != null) {
					if (opcode == 1436) {
						if (flag == 1678560918) {
              throw new IllegalStateException();
            }

						scripts.localObjects = parameters;
					} else if (1437 == opcode) {
						if (flag == 1678560918) {
              throw new IllegalStateException();
            }

						scripts.groundObjects = parameters;
					} else if (opcode == 1438) {
						if (flag == 1678560918) {
              throw new IllegalStateException();
            }

						scripts.wallObjects = parameters;
					} else if (opcode == 1439) {
						scripts.decorObjects = parameters;
					}
				}
			}

			// Every handled opcode marks the target dirty, including one that cleared a handler
			// with null.
			target.dirty = true;
			return 1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "mc.ag(" + ')');
		}
	}
}
