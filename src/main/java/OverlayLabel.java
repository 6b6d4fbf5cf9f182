/**
 * Holds a label's outer config, four float coordinates, size and count, and hosts static script
 * opcode handlers. executeExtended and execute each take an opcode number, read operands from
 * ScriptStack.intStack at an index computed from ShadeBuffer.intStackSize, act, push any result
 * back, and return 1 when they handled the opcode or 2 when they did not. The execute handlers
 * build and walk a tree of CachedItem nodes kept in NodeLinker.sharedStore. They track a current
 * item in one of two static slots, chosen by the bool argument. Each handler that changes an
 * owner's children ends by calling WidgetUpdater.invalidate on that owner, and buildSortedIndex
 * and findSlot are small lookup helpers.
 */
public class OverlayLabel {
    /**
     * Set once from the constructor argument; being final, it never points to another config.
     */
    final OverlayConfig outer;
    static final int FLAG_SET = 1;
    public String label;
    static final int FLAG_CLEAR = 0;
    public int width;
    public int height;
    public int count;
    /**
     * Always allocated with four entries by the constructor.
     */
    public float[] coords;
    static String tag;

    /**
     * Handles opcodes 5504, 5505, 5506, 5530 and 5531, which read or write the camera fields on
     * client, and returns 2 for any other opcode. The client fields are stored multiplied by fixed
     * constants, and each read multiplies by a paired constant before pushing. script and bool are
     * not used here. Whenever arg equals 1951759307, each branch throws IllegalStateException, and
     * the catch wraps it like any other runtime failure.
     */
    static int executeExtended(int i, ScriptDefinition script, boolean bool, int arg) {
        try {
            // Opcode 5504 takes its two operands from adjacent slots starting at the index
            // computed after intStackSize is adjusted. They are consumed even when input is
            // locked, but in that case the camera fields stay untouched.
            if (i == 5504) {
                if (arg == 1951759307) {
                    throw new IllegalStateException();
                }
                // intStackSize is adjusted before either read, so both operands lie at and just
                // after the newly computed index.
                ShadeBuffer.intStackSize -= -271206630;
                int x = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
                int y = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1];
                if (!client.inputLocked) {
                    if (arg == 1951759307) {
                        throw new IllegalStateException();
                    }
                    // setMode(-1) runs after the pitch is written and before the angle is written,
                    // so anything it reads sees the new pitch and the old angle.
                    client.cameraPitch = x * 912461383;
                    client.setMode(-1);
                    client.cameraAngle = y * 2053872915;
                }
                return 1;
            } else if (5505 == i) {
                if (arg == 1951759307) {
                    throw new IllegalStateException();
                }
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 33962871 * client.cameraPitch;
                return 1;
            } else if (i == 5506) {
                if (arg == 1951759307) {
                    throw new IllegalStateException();
                }
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = client.cameraAngle * -2012695269;
                return 1;
            } else if (5530 == i) {
                if (arg == 1951759307) {
                    throw new IllegalStateException();
                }
                int pending = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                if (pending < 0) {
                    if (arg == 1951759307) {
                        throw new IllegalStateException();
                    }
                    pending = 0;
                }
                client.cameraHeightOffset = pending * -489532665;
                return 1;
            } else if (5531 == i) {
                if (arg == 1951759307) {
                    throw new IllegalStateException();
                }
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 1448913591 * client.cameraHeightOffset;
                return 1;
            } else {
                // Any other opcode is reported as not handled, and nothing on the stack is
                // touched.
                return 2;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("ks.br(").append(')').toString());
        }
    }
    /**
     * Builds, at most once per table, an index array over the rows of table.names and caches it in
     * table.sortedIndex. Later calls return the cached array without rebuilding it, even if names
     * or count have changed since. The row count is table.count multiplied by -2058643207.
     */
    public static int[] buildSortedIndex(ClanSettings table) {
        if (table == null) {
            return table.emptyIndex();
        } else {
            if (null == table.sortedIndex) {
                // The method works on a copy, so table.names keeps its original case. Null entries
                // stay null and are handed to the sorter as they are.
                String[] names = new String[table.count * -2058643207];
                table.sortedIndex = new int[table.count * -2058643207];
                for (int j = 0; j < -2058643207 * table.count; j++) {
                    names[j] = table.names[j];
                    if (null != names[j]) {
                        names[j] = names[j].toLowerCase();
                    }
                    // The index starts as the identity mapping. For example, names {"b", "A"} give
                    // the working names {"b", "a"} and the index {0, 1} before the sort.
                    table.sortedIndex[j] = j;
                }
                // The range covers every entry from 0 to names.length - 1. The index array is
                // passed together with the lowercased names, so its positions can follow the name
                // order.
                StringIntSorter.sortPairs(names, table.sortedIndex, 0, names.length - 1, (byte) -95);
            }
            return table.sortedIndex;
        }
    }



    /**
     * Delegates to ObjectIdUtil.indexOf over template.slots with the given typeId and slot; the
     * result and any failure come from that call.
     */
    public static int findSlot(StructDefinition template, int typeId, int slot) {
        return ObjectIdUtil.indexOf(template.slots, typeId, slot, -20285567);
    }

    /**
     * Binds to the given OverlayConfig, allocates four coordinates, sets width and height to fixed
     * stored values and sets count to zero.
     */
    OverlayLabel(OverlayConfig overlay) {
        outer = overlay;
        coords = new float[4];
        width = -971761799;
        height = 119989119;
        count = 0;
    }



    /**
     * Handles the tree opcodes 100 to 107 and 200 to 217 (not every number in those ranges),
     * returning 1 when handled and 2 otherwise. bool picks the current-item slot: true uses
     * ModelBuilder.pendingQueue and false uses PendingWidgetHolder.sharedModel. Every read and
     * write of the current item follows that choice. script is passed only to MapUtil.insertChild.
     * Whenever arg equals 3, any guard that is reached throws IllegalStateException.
     */
    static int execute(int i, ScriptDefinition script, boolean bool, byte arg) {
        try {
            // Opcode 100 reads four operands: an owner id, the new node's type, a child slot, and
            // a flag that is true for any nonzero value. The owner must have type 0; otherwise a
            // RuntimeException is thrown before anything changes.
            if (100 == i) {
                if (arg == 3) {
                    throw new IllegalStateException();
                }
                ShadeBuffer.intStackSize -= -542413260;
                int x = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
                int y = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1];
                int z = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339 + 2];
                boolean flag;
                if (ScriptStack.intStack[3 + ShadeBuffer.intStackSize * -1006641339] != 0) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    flag = true;
                } else {
                    flag = false;
                }
                boolean bool2 = flag;
                // Only the owner looked up here is checked and changed; the new node is created
                // afterwards.
                CachedItem node = NodeLinker.sharedStore.getItem(x, -688148625);
                if (0 != node.type * 1795407049) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    throw new RuntimeException("");
                }
                // insertChild receives the owner, slot z and the popped flag, and it runs before
                // children[z] is assigned.
                MapUtil.insertChild(node, z, bool2, script, -851479729);
                CachedItem newNode = new CachedItem();
                // type is stored multiplied by 160505209, and type checks elsewhere multiply it by
                // 1795407049 before comparing with 0 or 12.
                newNode.type = 160505209 * y;
                // The new node shares its parent's id, and parentId is derived from that id.
                // This is how later opcodes find the parent again.
                newNode.id = node.id * 1;
                newNode.parentId = -536159643 * newNode.id;
                // childIndex records slot z, which the sibling scans in opcodes 206 and 207 use as
                // their starting point.
                newNode.childIndex = z * -1618486649;
                newNode.linked = true;
                // Nodes of type 12 also get callbacks through Scheduler.registerCallbacks; opcodes
                // 105, 106 and 107 make the same check.
                if (12 == y) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    Scheduler.registerCallbacks(newNode, 775445120);
                }
                // The node is stored first and then becomes the current item in the slot chosen by
                // bool, so the following opcodes act on it.
                node.children[z] = newNode;
                if (bool) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    ModelBuilder.pendingQueue = newNode;
                } else {
                    PendingWidgetHolder.sharedModel = newNode;
                }
                WidgetUpdater.invalidate(node, 1853994895);
                return 1;
            } else if (i == 101) {
                if (arg == 3) {
                    throw new IllegalStateException();
                }
                CachedItem item;
                if (bool) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    item = ModelBuilder.pendingQueue;
                } else {
                    item = PendingWidgetHolder.sharedModel;
                }
                CachedItem model = item;
                // Deletes the current item. The owner is found from the item's id.
                CachedItem parent = NodeLinker.sharedStore.getItem(-852378921 * model.id, 695177242);
                WorldMapRegionType2.removeChain(model, parent, 1753580939);
                WidgetUpdater.invalidate(parent, 1853994895);
                return 1;
            } else if (i == 102) {
                if (arg == 3) {
                    throw new IllegalStateException();
                }
                ShadeBuffer.intStackSize -= 2011880333;
                int parent_id = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
                CachedItem parent = NodeLinker.sharedStore.getItem(parent_id, -121867116);
                parent.children = null;
                WidgetUpdater.invalidate(parent, 1853994895);
                return 1;
            } else if (105 == i) {
                ShadeBuffer.intStackSize -= 1740673703;
                int x = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize];
                int y = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1];
                int z = ScriptStack.intStack[2 + -1006641339 * ShadeBuffer.intStackSize];
                CachedItem parent = NodeLinker.sharedStore.getItem(x, -443567106);
                // The child is looked up before the owner is checked for null.
                CachedItem child = NodeLinker.sharedStore.getSubItemChecked(x, y, (byte) -121);
                if (null == parent) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    throw new RuntimeException("");
                } else if (y < 0) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    throw new RuntimeException("");
                } else if (child == null) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    throw new RuntimeException("");
                } else if (0 == child.type * 1795407049) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    throw new RuntimeException("");
                } else {
                    MapUtil.insertChild(parent, z, true, script, -219866643);
                    // When the source child is keyed to another child (childKey is not -1), that
                    // keyed child gets updateBounds with slot z. This matches the updateBounds
                    // call that opcodes 106 and 107 make on the item the new node will point to.
                    if (-1993001915 * child.childKey != -1) {
                        if (arg == 3) {
                            throw new IllegalStateException();
                        }
                        CachedItem oldChild = NodeLinker.sharedStore.getSubItemChecked(x, -1993001915 * child.childKey, (byte) -76);
                        ResultTask.updateBounds(oldChild, z, (byte) -25);
                    }
                    // Only childIndex is overwritten afterwards, so every other field the copy
                    // constructor carries over, including childKey and type, stays as in the
                    // source.
                    CachedItem newChild = new CachedItem(child);
                    newChild.childIndex = z * -1618486649;
                    if (12 == 1795407049 * child.type) {
                        if (arg == 3) {
                            throw new IllegalStateException();
                        }
                        Scheduler.registerCallbacks(newChild, 775445120);
                    }
                    parent.children[z] = newChild;
                    if (bool) {
                        if (arg == 3) {
                            throw new IllegalStateException();
                        }
                        ModelBuilder.pendingQueue = newChild;
                    } else {
                        PendingWidgetHolder.sharedModel = newChild;
                    }
                    WidgetUpdater.invalidate(parent, 1853994895);
                    return 1;
                }
            } else if (106 == i) {
                if (arg == 3) {
                    throw new IllegalStateException();
                }
                ShadeBuffer.intStackSize -= -271206630;
                int x = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
                int y = ScriptStack.intStack[1 + -1006641339 * ShadeBuffer.intStackSize];
                CachedItem item;
                if (bool) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    item = ModelBuilder.pendingQueue;
                } else {
                    item = PendingWidgetHolder.sharedModel;
                }
                CachedItem item2 = item;
                if (item2 == null) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    throw new RuntimeException("");
                } else {
                    // The owner is found from the current item's parentId before the type checks
                    // run, so both checks see the same owner.
                    CachedItem grand_parent = NodeLinker.sharedStore.getItem(item2.parentId * 1399008907, 464267557);
                    if (0 != 1795407049 * item2.type) {
                        if (arg == 3) {
                            throw new IllegalStateException();
                        }
                        throw new RuntimeException("");
                    } else if (0 != grand_parent.type * 1795407049) {
                        if (arg == 3) {
                            throw new IllegalStateException();
                        }
                        throw new RuntimeException();
                    } else {
                        MapUtil.insertChild(grand_parent, y, true, script, -1218389413);
                        // updateBounds is applied to the current item with the new slot y before
                        // the node is created.
                        ResultTask.updateBounds(item2, y, (byte) -15);
                        CachedItem newChild = new CachedItem();
                        newChild.type = 160505209 * x;
                        newChild.id = 1 * grand_parent.id;
                        newChild.parentId = -536159643 * newChild.id;
                        newChild.childKey = item2.childIndex * 427605835;
                        newChild.childIndex = -1618486649 * y;
                        newChild.linked = true;
                        if (12 == x) {
                            Scheduler.registerCallbacks(newChild, 775445120);
                        }
                        grand_parent.children[y] = newChild;
                        if (bool) {
                            ModelBuilder.pendingQueue = newChild;
                        } else {
                            PendingWidgetHolder.sharedModel = newChild;
                        }
                        WidgetUpdater.invalidate(grand_parent, 1853994895);
                        return 1;
                    }
                }
            } else if (107 == i) {
                if (arg == 3) {
                    throw new IllegalStateException();
                }
                ShadeBuffer.intStackSize -= -271206630;
                int x = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
                int y = ScriptStack.intStack[1 + ShadeBuffer.intStackSize * -1006641339];
                CachedItem item;
                if (bool) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    item = ModelBuilder.pendingQueue;
                } else {
                    item = PendingWidgetHolder.sharedModel;
                }
                CachedItem model = item;
                if (model == null) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    throw new RuntimeException("");
                }
                // The keyed item is found by the current item's parentId and childKey, and its
                // owner by that item's own parentId.
                CachedItem parent = NodeLinker.sharedStore.getSubItemChecked(model.parentId * 1399008907, model.childKey * -1993001915, (byte) -102);
                CachedItem parent2 = NodeLinker.sharedStore.getItem(1399008907 * parent.parentId, -127259355);
                if (0 != 1795407049 * parent.type) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    throw new RuntimeException("");
                } else if (0 != 1795407049 * parent2.type) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    throw new RuntimeException();
                } else {
                    MapUtil.insertChild(parent2, y, true, script, -332685000);
                    ResultTask.updateBounds(parent, y, (byte) 23);
                    CachedItem newChild = new CachedItem();
                    newChild.type = x * 160505209;
                    newChild.id = 1 * parent2.id;
                    newChild.parentId = -536159643 * newChild.id;
                    newChild.childKey = 427605835 * parent.childIndex;
                    newChild.childIndex = -1618486649 * y;
                    newChild.linked = true;
                    if (x == 12) {
                        if (arg == 3) {
                            throw new IllegalStateException();
                        }
                        Scheduler.registerCallbacks(newChild, 775445120);
                    }
                    parent2.children[y] = newChild;
                    if (bool) {
                        if (arg == 3) {
                            throw new IllegalStateException();
                        }
                        ModelBuilder.pendingQueue = newChild;
                    } else {
                        PendingWidgetHolder.sharedModel = newChild;
                    }
                    WidgetUpdater.invalidate(parent2, 1853994895);
                    return 1;
                }
            } else if (i == 200) {
                if (arg == 3) {
                    throw new IllegalStateException();
                }
                ShadeBuffer.intStackSize -= -271206630;
                int parent = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
                int child_id = ScriptStack.intStack[1 + ShadeBuffer.intStackSize * -1006641339];
                CachedItem child;
                if (child_id != -1) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    child = NodeLinker.sharedStore.getSubItemChecked(parent, child_id, (byte) -66);
                } else {
                    child = null;
                }
                CachedItem node = child;
                ComponentBase.setCurrentWidget(node, bool, -1879972674);
                return 1;
            } else if (201 == i) {
                if (arg == 3) {
                    throw new IllegalStateException();
                }
                int x = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                CachedItem node = NodeLinker.sharedStore.getItem(x, 1898991324);
                ComponentBase.setCurrentWidget(node, bool, -1045121574);
                return 1;
            } else if (204 == i) {
                if (arg == 3) {
                    throw new IllegalStateException();
                }
                CachedItem item;
                if (bool) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    item = ModelBuilder.pendingQueue;
                } else {
                    item = PendingWidgetHolder.sharedModel;
                }
                CachedItem model = item;
                CachedItem parent;
                if (model != null) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    parent = NodeLinker.sharedStore.getSubItemChecked(1399008907 * model.parentId, -1993001915 * model.childKey, (byte) -33);
                } else {
                    parent = null;
                }
                CachedItem node = parent;
                ComponentBase.setCurrentWidget(node, bool, -1339079094);
                return 1;
            } else if (205 == i) {
                if (arg == 3) {
                    throw new IllegalStateException();
                }
                CachedItem item;
                if (bool) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    item = ModelBuilder.pendingQueue;
                } else {
                    item = PendingWidgetHolder.sharedModel;
                }
                CachedItem model = item;
                CachedItem parent;
                if (model != null) {
                    parent = NodeLinker.sharedStore.getItem(1399008907 * model.parentId, 1104181274);
                } else {
                    parent = null;
                }
                CachedItem node = parent;
                ComponentBase.setCurrentWidget(node, bool, 98662118);
                return 1;
            } else if (i == 206) {
                if (arg == 3) {
                    throw new IllegalStateException();
                }
                CachedItem item;
                if (bool) {
                    item = ModelBuilder.pendingQueue;
                } else {
                    item = PendingWidgetHolder.sharedModel;
                }
                CachedItem item2 = item;
                if (item2 == null) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                    return 1;
                } else if (-217986249 * item2.childIndex == -1) {
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                    return 1;
                } else {
                    CachedItem item3 = NodeLinker.sharedStore.getItem(1399008907 * item2.parentId, 1130391243);
                    CachedItem item4 = null;
                    // The scan starts one past the current slot. For example, childIndex 4 in a
                    // 10-entry array scans slots 5 to 9, and the last slot scans nothing.
                    for (int index = -217986249 * item2.childIndex + 1; index < item3.children.length; index++) {
                        if (arg == 3) {
                            throw new IllegalStateException();
                        }
                        CachedItem item5 = item3.children[index];
                        if (null != item5 && item2.childKey * -1993001915 == item5.childKey * -1993001915) {
                            if (arg == 3) {
                                throw new IllegalStateException();
                            }
                            item4 = item5;
                            break;
                        }
                    }
                    ComponentBase.setCurrentWidget(item4, bool, -1002220182);
                    return 1;
                }
            } else if (207 == i) {
                if (arg == 3) {
                    throw new IllegalStateException();
                }
                CachedItem item;
                if (bool) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    item = ModelBuilder.pendingQueue;
                } else {
                    item = PendingWidgetHolder.sharedModel;
                }
                CachedItem model = item;
                if (model == null) {
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                    return 1;
                } else if (model.childIndex * -217986249 == -1) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                    return 1;
                } else {
                    CachedItem parent = NodeLinker.sharedStore.getItem(1399008907 * model.parentId, 980360515);
                    CachedItem child = null;
                    for (int index = model.childIndex * -217986249 - 1; index >= 0; index--) {
                        if (arg == 3) {
                            throw new IllegalStateException();
                        }
                        CachedItem item2 = parent.children[index];
                        if (null != item2 && model.childKey * -1993001915 == item2.childKey * -1993001915) {
                            if (arg == 3) {
                                throw new IllegalStateException();
                            }
                            child = item2;
                            break;
                        }
                    }
                    ComponentBase.setCurrentWidget(child, bool, -1412927113);
                    return 1;
                }
            } else if (i == 208) {
                if (arg == 3) {
                    throw new IllegalStateException();
                }
                CachedItem item;
                if (bool) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    item = ModelBuilder.pendingQueue;
                } else {
                    item = PendingWidgetHolder.sharedModel;
                }
                CachedItem model = item;
                if (null == model) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                    return 1;
                } else if (0 != model.type * 1795407049) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                    return 1;
                } else {
                    CachedItem parent = NodeLinker.sharedStore.getItem(1399008907 * model.parentId, -209555034);
                    if (null == parent.children) {
                        if (arg == 3) {
                            throw new IllegalStateException();
                        }
                        ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = 0;
                        return 1;
                    } else {
                        int matches = 0;
                        for (int index = 0; index < parent.children.length; index++) {
                            if (arg == 3) {
                                throw new IllegalStateException();
                            }
                            CachedItem item2 = parent.children[index];
                            if (null == item2) {
                                if (arg == 3) {
                                    throw new IllegalStateException();
                                }
                            } else if (-1993001915 * item2.childKey == -217986249 * model.childIndex) {
                                if (arg == 3) {
                                    throw new IllegalStateException();
                                }
                                // Null entries are skipped, so the count only covers live children
                                // keyed to the current item.
                                matches++;
                            }
                        }
                        ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = matches;
                        return 1;
                    }
                }
            } else if (i == 209) {
                if (arg == 3) {
                    throw new IllegalStateException();
                }
                CachedItem item;
                if (bool) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    item = ModelBuilder.pendingQueue;
                } else {
                    item = PendingWidgetHolder.sharedModel;
                }
                CachedItem item2 = item;
                int[] values = ScriptStack.intStack;
                // The push position is reserved before the value is chosen, and both cases write
                // into that same slot.
                int slot = (ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1;
                int childKey;
                if (null != item2) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    childKey = -1993001915 * item2.childKey;
                } else {
                    childKey = -1;
                }
                values[slot] = childKey;
                return 1;
            } else if (210 == i) {
                int secondRaw = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                int obj = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                Object new_obj = SecureRandomTask.lookupHandle(secondRaw, (byte) 46);
                int secondField = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                Object firstValue = SecureRandomTask.lookupHandle(obj, (byte) 72);
                int firstField = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                ScriptFlags flags = SoundMixer.loadCached(firstField, 1654849537);
                Object fieldDefault;
                // A field's default is flags.value when hasFlag is true, otherwise intValue boxed
                // as an Integer. That default is handed to readField together with the field id.
                if (flags.hasFlag(1871657664)) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    fieldDefault = flags.value;
                } else {
                    fieldDefault = flags.intValue * -1646476693;
                }
                Object firstDefault = fieldDefault;
                Object secondDefault = null;
                // A negative second field id turns off the second check, so only the first field
                // is compared.
                if (secondField >= 0) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    ScriptFlags secondFlags = SoundMixer.loadCached(secondField, 528516294);
                    Object secondFieldDefault;
                    if (secondFlags.hasFlag(859445644)) {
                        if (arg == 3) {
                            throw new IllegalStateException();
                        }
                        secondFieldDefault = secondFlags.value;
                    } else {
                        secondFieldDefault = secondFlags.intValue * -1646476693;
                    }
                    secondDefault = secondFieldDefault;
                }
                CachedItem node = NodeLinker.sharedStore.getItem(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], -1881050698);
                CachedItem item3 = null;
                if (null != node) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    if (node.children != null) {
                        if (arg == 3) {
                            throw new IllegalStateException();
                        }
                        for (int index = 0; index < node.children.length; index++) {
                            if (arg == 3) {
                                throw new IllegalStateException();
                            }
                            CachedItem item2 = node.children[index];
                            if (item2 == null) {
                                if (arg == 3) {
                                    throw new IllegalStateException();
                                }
                            } else if (firstField < 0 || item2.readField(firstField, firstDefault, 1465774422).equals(firstValue)) {
                                if (secondField >= 0) {
                                    if (arg == 3) {
                                        throw new IllegalStateException();
                                    }
                                    if (!item2.readField(secondField, secondDefault, 1465774422).equals(new_obj)) {
                                        continue;
                                    }
                                }
                                item3 = item2;
                                break;
                            }
                        }
                    }
                }
                // If the owner is missing, has no children, or nothing matches, the current item
                // becomes null.
                ComponentBase.setCurrentWidget(item3, bool, -689738164);
                return 1;
            } else if (i == 211) {
                ShadeBuffer.intStackSize -= 1740673703;
                int key = ScriptStack.intStack[ShadeBuffer.intStackSize * -1006641339];
                CachedItem node = NodeLinker.sharedStore.getItem(ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 1], 1370301716);
                int childIndex = ScriptStack.intStack[-1006641339 * ShadeBuffer.intStackSize + 2];
                ScriptStack.tree.resetChecked(key, node, childIndex, -1663668246);
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = ScriptStack.tree.getSizeChecked(-1862979349);
                return 1;
            } else if (i == 212) {
                if (arg == 3) {
                    throw new IllegalStateException();
                }
                int key = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                CachedItem item;
                if (bool) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    item = ModelBuilder.pendingQueue;
                } else {
                    item = PendingWidgetHolder.sharedModel;
                }
                CachedItem model = item;
                if (-1 == -217986249 * model.childIndex) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    ScriptStack.tree.resetChecked(key, model, -1, 677242419);
                } else {
                    CachedItem item2 = NodeLinker.sharedStore.getItem(1399008907 * model.parentId, -1437690618);
                    ScriptStack.tree.resetChecked(key, item2, model.childIndex * -217986249, -229776580);
                }
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = ScriptStack.tree.getSizeChecked(-1862979349);
                return 1;
            } else if (i == 213) {
                if (arg == 3) {
                    throw new IllegalStateException();
                }
                // Opcode 213 pops a component from the tree and makes it current, using the same
                // bool-selected slot.
                CachedItem node = ScriptStack.tree.popComponentChecked(-2145119140);
                ComponentBase.setCurrentWidget(node, bool, -663085175);
                return 1;
            } else if (214 == i) {
                if (arg == 3) {
                    throw new IllegalStateException();
                }
                // Opcode 214 pushes the value popped from the tree onto the int stack.
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = ScriptStack.tree.popValue(1976288653);
                return 1;
            } else if (215 == i) {
                if (arg == 3) {
                    throw new IllegalStateException();
                }
                // Opcode 215 copies the tree's values, wraps them with Flags.wrapPixels and writes
                // the result to the string stack. objectStackSize is adjusted first, and the write
                // goes one slot below the computed index.
                ScriptStack.stringStack[(ScriptStack.objectStackSize -= 613264871) * 1771498025 - 1] = Flags.wrapPixels(IntStackTree.copyValues(ScriptStack.tree, -1112860213), (byte) -37);
                return 1;
            } else if (216 == i) {
                if (arg == 3) {
                    throw new IllegalStateException();
                }
                // Opcode 216 pops a value handle and then a field id and computes the field
                // default as in opcode 210. It passes these to IntStackTree.removeMatchingStatic
                // and then pushes the tree's size.
                Object obj = SecureRandomTask.lookupHandle(ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339], (byte) 86);
                int fieldId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                ScriptFlags flags = SoundMixer.loadCached(fieldId, -43970697);
                Object fieldDefault;
                if (flags.hasFlag(1542957122)) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    fieldDefault = flags.value;
                } else {
                    fieldDefault = flags.intValue * -1646476693;
                }
                Object defaultValue = fieldDefault;
                IntStackTree.removeMatchingStatic(ScriptStack.tree, fieldId, obj, defaultValue, 1894729282);
                ScriptStack.intStack[(ShadeBuffer.intStackSize += 2011880333) * -1006641339 - 1] = ScriptStack.tree.getSizeChecked(-1862979349);
                return 1;
            } else if (i == 217) {
                if (arg == 3) {
                    throw new IllegalStateException();
                }
                int matchId = ScriptStack.intStack[(ShadeBuffer.intStackSize -= 2011880333) * -1006641339];
                CachedItem item;
                if (bool) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    item = ModelBuilder.pendingQueue;
                } else {
                    item = PendingWidgetHolder.sharedModel;
                }
                CachedItem item2 = item;
                if (item2 == null) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    throw new RuntimeException("");
                } else if (1795407049 * item2.type != 0) {
                    if (arg == 3) {
                        throw new IllegalStateException();
                    }
                    throw new RuntimeException("");
                } else {
                    CachedItem item3 = NodeLinker.sharedStore.getItem(1399008907 * item2.parentId, -99211772);
                    if (item3.type * 1795407049 != 0) {
                        if (arg == 3) {
                            throw new IllegalStateException();
                        }
                        throw new RuntimeException();
                    } else {
                        CachedItem item4 = DateValue.findMatchingChild(matchId, item3, item2, -1744307497);
                        ComponentBase.setCurrentWidget(item4, bool, -985884409);
                        return 1;
                    }
                }
            } else {
                // Any other opcode returns 2 without touching either stack or the current item.
                return 2;
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("ks.al(").append(')').toString());
        }
    }
}
