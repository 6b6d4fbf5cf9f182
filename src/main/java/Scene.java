/**
 * Stores a nullable array of name strings with bounds-checked lookups, plus integer fields that
 * are multiplied by fixed constants when they are written or read, and a static routine that draws
 * a range of interface items. drawEntities picks out the items that belong to one parent, records
 * root rectangles in client arrays, and intersects each item's box with the incoming clip. It then
 * draws the item according to its type, recursing into child ranges and child arrays, and restores
 * the rasterizer clip after each nested draw. Each return from drawEntities calls
 * client.afterDrawEntities, which pairs with the beforeDrawEntities call made on entry. refresh
 * passes the scaled fields to MapUtil2.setObject.
 */
public final class Scene extends CacheEntry2 {

    /**
     * Read by every name lookup below; when it is null, the lookups return null or false rather
     * than throwing, and the setters store the caller's array reference itself, not a copy.
     */
    String[] names;
    /**
     * Together with frameCount, pressCount, tickOffset, lastX, lastY, startX and startY, read only
     * by refresh, where each is multiplied by its own constant before being passed on.
     */
    int nameCount;
    int frameCount;
    int pressCount;

    int tickOffset;
    int lastX;
    int lastY;
    int unusedA;
    int unusedB;
    int unusedC;

    static final int HASH_SEED = 31;
    /**
     * Written only by setKey, which stores the argument times a constant; the constructor starts
     * it at zero.
     */
    int key;
    /**
     * Stored in a scaled form: getHash multiplies it by a constant before returning it, so the
     * field value and the value a caller sees differ.
     */
    int hash;
    /**
     * The setters store the argument times different multipliers, and testFlag multiplies the
     * field again before masking, so which bits count as set depends on which setter wrote the
     * value.
     */
    int flags;

    public static final int MAX_LAYER = 1010;

    int startX;
    int startY;
    static int sharedTick;
    public static final int MAX_NAMES = 24;
    static final int SHIFT = 5;

    /**
     * Leaves names null, so until one of the name setters runs, every lookup returns null or
     * false.
     */
    Scene() {
        this.key = 0;
        this.hash = -233222851;
        this.flags = -70484365;
    }

    /**
     * The multiplier differs from those in setFlagsRaw and setFlagsValue, so passing the same
     * argument to each setter leaves different field contents.
     */
    void setFlags(int value) {
        this.flags = -1565019353 * value;
    }

    /**
     * The check argument is never read; the only effect besides the store is that a
     * RuntimeException is rethrown, wrapped with the "ck.af(" context. It uses the same multiplier
     * as setFlagsValue.
     */
    void resetFlags(int value, int check) {
        try {
            this.flags = -1941936339 * value;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ck.af(" + ')');
        }
    }

    /**
     * Stores the reference without copying, so later writes to the caller's array show up in
     * getName and hasName; check is not read.
     */
    void setNamesChecked(String[] names, int check) {
        try {
            this.names = names;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ck.aw(" + ')');
        }
    }

    // Bits outside 0..4 always count as set.
    boolean testFlag(int bit, int check) {
        try {
            // A negative bit skips every check and falls through to the final return of true.
            if (bit >= 0) {
                // Callers must pass a check below -1327691624; otherwise an IllegalStateException
                // is thrown, caught below and rethrown wrapped with the "ck.at(" context.
                if (check >= -1327691624) {
                    throw new IllegalStateException();
                }
                if (bit <= 4) {
                    if (check >= -1327691624) {
                        throw new IllegalStateException();
                    }
                    boolean set;
                    // Both * and << bind tighter than &, so the scaled flags are masked with the
                    // single bit 1 << bit; for bit 3 the mask is 8, and the result is true only
                    // when that bit of the product is set.
                    if (0 != (-756842331 * this.flags & 1 << bit)) {
                        if (check >= -1327691624) {
                            throw new IllegalStateException();
                        }
                        set = true;
                    } else {
                        set = false;
                    }
                    return set;
                }
            }
            // Reached for a negative bit, or for a bit above 4 once the check test has passed.
            return true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ck.at(" + ')');
        }
    }

    void setNames(String[] names) {
        this.names = names;
    }

    /**
     * scene must not be null, because scene.names is read first. The result is true only for an
     * in-range slot holding a non-null string; for names {"a", null}, index 1 and index 2 both
     * give false.
     */
    public static boolean hasEntry(Scene scene, int index) {
        return scene.names != null && index >= 0 && index < scene.names.length && scene.names[index] != null;
    }

    /**
     * Returns null for a null array, a negative index or an index past the end. A null array
     * returns before check is tested, but any other input needs check below -1375773754; otherwise
     * the IllegalStateException is rethrown wrapped with the "ck.ap(" context.
     */
    String getName(int index, int check) {
        try {
            if (this.names != null) {
                if (check >= -1375773754) {
                    throw new IllegalStateException();
                }
                if (index >= 0) {
                    if (check >= -1375773754) {
                        throw new IllegalStateException();
                    }
                    if (index < this.names.length) {
                        if (check >= -1375773754) {
                            throw new IllegalStateException();
                        }
                        // A slot that holds null also returns null here, so callers cannot tell an
                        // empty slot from an out-of-range index; hasNameChecked makes that
                        // distinction.
                        return this.names[index];
                    }
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ck.ap(" + ')');
        }
    }

    /**
     * Uses a multiplier of its own, so this value is not interchangeable with one written by
     * setFlags or setFlagsValue.
     */
    void setFlagsRaw(int value) {
        this.flags = 1866324596 * value;
    }

    void setFlagsValue(int value) {
        this.flags = -1941936339 * value;
    }

    /**
     * A static form of getEntry; scene must be non-null, and the result is null for a missing
     * array, an out-of-range index or an empty slot.
     */
    public static String nameAt(Scene scene, int index) {
        return scene.names != null && index >= 0 && index < scene.names.length ? scene.names[index] : null;
    }

    void replaceNames(String[] names) {
        this.names = names;
    }

    /**
     * check must be greater than 3 once names is non-null; otherwise the IllegalStateException is
     * rethrown wrapped with the "ck.ac(" context. A null array returns false without testing
     * check.
     */
    boolean hasNameChecked(int index, byte check) {
        try {
            if (this.names != null) {
                if (check <= 3) {
                    throw new IllegalStateException();
                }
                if (index >= 0) {
                    if (check <= 3) {
                        throw new IllegalStateException();
                    }
                    if (index < this.names.length) {
                        if (check <= 3) {
                            throw new IllegalStateException();
                        }
                        if (this.names[index] != null) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ck.ac(" + ')');
        }
    }

    /**
     * For a non-null node, the result comes from Cache.lookupEntry called with a null second
     * argument.
     */
    public static CacheEntry2 fromNode(Cache node) {
        return node == null ? node.peekEntry() : Cache.lookupEntry(node, null);
    }

    /**
     * Draws items[startIndex..endIndex], both ends inclusive, that belong to parentId and
     * parentChildIndex, at offsetX and offsetY, inside the given clip. A rootIndex of -1 gives
     * each drawn item a new root slot; any other value is used as the slot. Whenever check is at
     * or below 822556644, the method calls afterDrawEntities and returns at the first guarded
     * point it reaches; the recursive calls here pass larger values.
     */
    static final void drawEntities(CachedItem[] items, int startIndex, int endIndex, int parentId, int parentChildIndex,
            int clipLeft, int clipTop, int clipRight, int clipBottom, int offsetX, int offsetY, int rootIndex, int check) {
        // Called outside the try, so it runs even when the body later throws. afterDrawEntities is
        // called on each return path, but not when a RuntimeException is wrapped and rethrown.
        client.beforeDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
        try {
            // Sets the rasterizer clip to this level's rectangle before any item is drawn, so
            // nothing drawn at this level lands outside the rectangle passed in by the caller.
            Rasterizer.setClip(clipLeft, clipTop, clipRight, clipBottom);
            ColorTable.resetClip();
            // Inclusive end: callers pass children.length - 1 for child arrays, and a range of -1
            // to 0 would draw nothing.
            for (int index = startIndex; index <= endIndex; index++) {
                CachedItem item = items[index];
                // Null slots are skipped, so sparse arrays are allowed.
                if (null != item) {
                    // An item goes on to be drawn when its scaled parent id equals parentId and
                    // its scaled child key equals parentChildIndex (break matched). Otherwise it
                    // goes on only when parentId is the fixed value -1412584499 and the item is
                    // client.draggedWidget; every other item is skipped.
                    matched: {
                        if (parentId == item.parentId * 1399008907) {
                            if (check <= 822556644) {
                                client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                return;
                            }
                            if (parentChildIndex == item.childKey * -1993001915) {
                                break matched;
                            }
                            if (check <= 822556644) {
                                client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                return;
                            }
                        }
                        if (-1412584499 != parentId || item != client.draggedWidget) {
                            continue;
                        }
                    }

                    int slot;
                    // For a top-level call, the item's absolute rectangle is written into the four
                    // client root arrays at the current root count. The count is then advanced,
                    // and slot becomes the updated count minus one, the index just written. Nested
                    // calls pass this slot on, so every descendant shares its top-level ancestor's
                    // slot.
                    if (rootIndex == -1) {
                        client.rootX[-1222851675 * client.rootCount] = 748626899 * item.x + offsetX;
                        client.rootY[-1222851675 * client.rootCount] = item.y * -1397075659 + offsetY;
                        client.rootWidth[client.rootCount * -1222851675] = item.width * 469894397;
                        client.rootHeight[client.rootCount * -1222851675] = item.height * 1156037777;
                        slot = (client.rootCount += 1531472941) * -1222851675 - 1;
                    } else {
                        slot = rootIndex;
                    }

                    // Set before any visibility test, so even items hidden just below keep the
                    // slot and the current draw cycle.
                    item.rootIndex = slot * -684021903;
                    item.lastDrawCycle = client.cycle * 1613010303;
                    // Hidden scripted items are dropped here. Hidden non-scripted containers are
                    // handled later, where the hovered item is still let through.
                    if (item.scripted) {
                        if (check <= 822556644) {
                            client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                            return;
                        }
                        if (ItemVisibility.isHidden(item, -2113122486)) {
                            continue;
                        }
                    }

                    // Runs before x and y are read from the item, so anything applyContentType
                    // writes to the item is seen by this frame's drawing.
                    if (item.contentType * 354780731 > 0) {
                        UiUtil.applyContentType(item, -1637608451);
                    }

                    // Absolute position is the stored position plus the offsets handed down, which
                    // for children already include the parent's position minus its scroll.
                    int x = 748626899 * item.x + offsetX;
                    int y = offsetY + -1397075659 * item.y;
                    int alpha = 603122091 * item.transparency;
                    if (client.draggedWidget == item) {
                        if (check <= 822556644) {
                            client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                            return;
                        }
                        // The dragged item is remembered here and drawn later on top.
                        if (-1412584499 != parentId && !item.renderWhileDragged) {
                            // The array and both offsets are stored, each multiplied by its own
                            // constant, in DeferredDrag statics, replacing any earlier entry; the
                            // item is then skipped at this level.
                            DeferredDrag.items = items;
                            DeferredDrag.offsetX = 537306567 * offsetX;
                            DeferredDrag.offsetY = -966605693 * offsetY;
                            continue;
                        }
                        // While a drag is in progress and has moved, the item follows the mouse
                        // minus the grab offset and is clamped into the drag area. With area x
                        // 100, width 200, item width 50, mouse 320 and grab offset 10, dragX is
                        // 310; 310 + 50 exceeds 300, so dragX becomes 250.
                        if (client.dragging && client.dragMoved) {
                            int mouseX = InputState.mouseX * -817960703;
                            int mouseY = -1414060127 * InputState.mouseY;
                            int dragX = mouseX - client.dragOffsetX * -1669673945;
                            int dragY = mouseY - client.dragOffsetY * 917665723;
                            if (dragX < 1741851993 * client.dragAreaX) {
                                if (check <= 822556644) {
                                    client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                    return;
                                }
                                dragX = client.dragAreaX * 1741851993;
                            }
                            // The right clamp runs after the left clamp, so an item wider than the
                            // area ends up starting left of it. With area x 100, width 200 and
                            // item width 250, dragX becomes 100 + 200 - 250 = 50.
                            if (item.width * 469894397 + dragX > client.dragArea.width * 469894397 + client.dragAreaX * 1741851993) {
                                if (check <= 822556644) {
                                    client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                    return;
                                }
                                dragX = client.dragAreaX * 1741851993 + 469894397 * client.dragArea.width - 469894397 * item.width;
                            }
                            // Vertical clamping follows the same order as horizontal: the top edge
                            // first, then the bottom edge, which wins for items taller than the
                            // area.
                            if (dragY < -1398485149 * client.dragAreaY) {
                                dragY = -1398485149 * client.dragAreaY;
                            }
                            if (dragY + item.height * 1156037777 > -1398485149 * client.dragAreaY + client.dragArea.height * 1156037777) {
                                if (check <= 822556644) {
                                    client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                    return;
                                }
                                dragY = 1156037777 * client.dragArea.height + -1398485149 * client.dragAreaY - 1156037777 * item.height;
                            }
                            x = dragX;
                            y = dragY;
                        }
                        // Non-renderWhileDragged items have already been skipped above unless
                        // parentId is the fixed drag value, so this fixed alpha applies only in
                        // that pass.
                        if (!item.renderWhileDragged) {
                            alpha = 128;
                        }
                    }

                    int left;
                    int right;
                    int bottom;
                    int top;
                    // Line items may have negative width or height, so their corners are sorted
                    // first. Each far edge is then moved out by one so the end pixel falls inside
                    // the box: x 10 with width -4 gives x1 6 and x2 11.
                    if (item.type * 1795407049 == 9) {
                        int x1 = x;
                        int y1 = y;
                        int x2 = x + 469894397 * item.width;
                        int y2 = item.height * 1156037777 + y;
                        if (x2 < x1) {
                            int swap = x1;
                            x1 = x2;
                            x2 = swap;
                        }
                        if (y2 < y1) {
                            int swap = y1;
                            y1 = y2;
                            y2 = swap;
                        }
                        x2++;
                        y2++;
                        // The item box is intersected with the incoming clip: each near edge takes
                        // the larger value and each far edge the smaller. An item spanning 80..130
                        // under a clip of 0..100 gets right = 100.
                        left = x1 > clipLeft ? x1 : clipLeft;
                        int clippedTop;
                        if (y1 > clipTop) {
                            if (check <= 822556644) {
                                client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                return;
                            }
                            clippedTop = y1;
                        } else {
                            clippedTop = clipTop;
                        }
                        top = clippedTop;
                        right = x2 < clipRight ? x2 : clipRight;
                        bottom = y2 < clipBottom ? y2 : clipBottom;
                    } else {
                        // Other item types are not sorted, so a negative size here gives right
                        // below left.
                        int x2 = x + item.width * 469894397;
                        int y2 = item.height * 1156037777 + y;
                        left = x > clipLeft ? x : clipLeft;
                        top = y > clipTop ? y : clipTop;
                        int clippedRight;
                        if (x2 < clipRight) {
                            if (check <= 822556644) {
                                client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                return;
                            }
                            clippedRight = x2;
                        } else {
                            clippedRight = clipRight;
                        }
                        right = clippedRight;
                        bottom = y2 < clipBottom ? y2 : clipBottom;
                    }

                    if (item.scripted) {
                        if (check <= 822556644) {
                            client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                            return;
                        }
                        // The empty-intersection skip applies only to scripted items; non-scripted
                        // ones go on, and any children they recurse into receive this empty
                        // rectangle as their clip.
                        if (left >= right || top >= bottom) {
                            continue;
                        }
                    }

                    // contentType values 1336 to 1339 draw their special content and skip the
                    // item's type drawing. Values 1400 to 1402 draw and then fall through to the
                    // type-based drawing below.
                    if (0 != item.contentType * 354780731) {
                        if (1336 == item.contentType * 354780731) {
                            // Frame rate and memory overlay
                            if (Settings.current.isFpsShown(428640380)) {
                                // y is moved down 15 before each text line, and the text is
                                // right-aligned at the item's right edge.
                                y += 15;
                                TextDrawing.drawRightAligned(FontStore.defaultFont, "Fps:" + client.fps * -1307172027, item.width * 469894397 + x, y, 16776960, -1);
                                y += 15;
                                Runtime runtime = Runtime.getRuntime();
                                // Used heap is total minus free memory, divided by 1024; 400 MiB
                                // in use gives 409600, which is above 327680, so the second colour
                                // is used unless client.largeHeapMode is set.
                                int usedKb = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
                                int color = 16776960;
                                if (usedKb > 327680 && !client.largeHeapMode) {
                                    if (check <= 822556644) {
                                        client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                        return;
                                    }
                                    color = 16711680;
                                }
                                TextDrawing.drawRightAligned(FontStore.defaultFont, "Mem:" + usedKb + "k", 469894397 * item.width + x, y, color, -1);
                                y += 15;
                            }
                            continue;
                        }
                        if (1337 == item.contentType * 354780731) {
                            // The item's absolute position is stored as the client viewport
                            // origin, in scaled form, and the rootDrawn flag for its slot is set.
                            client.viewportX = x * -1578790425;
                            client.viewportY = y * 1751832939;
                            Rect.renderFrame(x, y, 469894397 * item.width, item.height * 1156037777, -557356187);
                            client.rootDrawn[item.rootIndex * 384776593] = true;
                            // The clip is set back to this level's rectangle after the frame is
                            // rendered, so later siblings are clipped the same way as before.
                            Rasterizer.setClip(clipLeft, clipTop, clipRight, clipBottom);
                            ColorTable.resetClip();
                            continue;
                        }
                        if (354780731 * item.contentType == 1338) {
                            // Receives the item's root slot. Only the rasterizer clip is restored
                            // afterwards, without the ColorTable.resetClip call used for 1337.
                            ModelBuilder.drawMinimap(item, x, y, slot, (byte) -16);
                            Rasterizer.setClip(clipLeft, clipTop, clipRight, clipBottom);
                            continue;
                        }
                        if (354780731 * item.contentType == 1339) {
                            Vector3.drawMaskedSprite(item, x, y, slot, -1443455720);
                            Rasterizer.setClip(clipLeft, clipTop, clipRight, clipBottom);
                            continue;
                        }
                        // These three draws do not end with continue, so the item's type-based
                        // drawing below also runs.
                        if (1400 == 354780731 * item.contentType) {
                            if (check <= 822556644) {
                                client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                return;
                            }
                            TileModelOverlay.mapLoader.draw(x, y, item.width * 469894397, item.height * 1156037777, -1422845267 * client.cycle, Settings.current.getMapMode(-2092421478));
                        }
                        if (1401 == 354780731 * item.contentType) {
                            TileModelOverlay.mapLoader.drawOverview(x, y, 469894397 * item.width, item.height * 1156037777, -293539176);
                        }
                        if (1402 == 354780731 * item.contentType) {
                            ByteOption.sharedCache.drawFire(x, -1422845267 * client.cycle, 746265903);
                        }
                    }

                    // Type 0 is a container: it may be skipped, has its scroll clamped, recurses
                    // into both child sources and then restores the clip.
                    if (0 == 1795407049 * item.type) {
                        // A hidden non-scripted container is drawn only while it is
                        // HoverState.item; otherwise it is skipped together with all its children.
                        if (!item.scripted && ItemVisibility.isHidden(item, -2133315292)) {
                            if (check <= 822556644) {
                                client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                return;
                            }
                            if (item != HoverState.item) {
                                if (check <= 822556644) {
                                    client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                    return;
                                }
                                continue;
                            }
                        }
                        if (!item.scripted) {
                            // Clamps scrollY to the range 0 to scrollHeight minus height. The
                            // lower clamp runs second, so content shorter than the view ends at 0:
                            // scrollHeight 100 and height 150 first give -50, then 0.
                            if (item.scrollY * -915859377 > item.scrollHeight * -1030638467 - item.height * 1156037777) {
                                item.scrollY = -1909692557 * item.scrollHeight - 263701791 * item.height;
                            }
                            if (item.scrollY * -915859377 < 0) {
                                item.scrollY = 0;
                            }
                        }
                        // Recurses into this same items array over the container's child range.
                        // Those children match on this item's id and child index, take the
                        // narrowed clip, have their offsets shifted by the scroll, and reuse this
                        // item's slot.
                        drawEntities(items, item.minChildIndex * -143815995, item.maxChildIndex * -290949815, -852378921 * item.id, -217986249 * item.childIndex, left, top, right, bottom, x - item.scrollX * -1114694847, y - item.scrollY * -915859377, slot, 1166750206);
                        if (null != item.children) {
                            // Dynamic children are matched with parentChildIndex -1 and cover
                            // their whole array.
                            drawEntities(item.children, 0, item.children.length - 1, item.id * -852378921, -1, left, top, right, bottom, x - item.scrollX * -1114694847, y - -915859377 * item.scrollY, slot, 1685998275);
                        }
                        // When the item's childIndex is -1, a sub-interface stored in
                        // client.subInterfaces under the item's id is drawn in place, with the
                        // same clip, position and slot.
                        if (-1 == -217986249 * item.childIndex) {
                            if (check <= 822556644) {
                                client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                return;
                            }
                            ScriptWidget subInterface = (ScriptWidget) IntHashTable.find(client.subInterfaces, item.id * -852378921);
                            if (null != subInterface) {
                                InterfaceRenderer.draw(1081489017 * subInterface.id, left, top, right, bottom, x, y, slot, (byte) 59);
                            }
                        }
                        // Nested draws narrowed the clip, so it is reset before the next sibling;
                        // without this, siblings would be clipped to the last child's box.
                        Rasterizer.setClip(clipLeft, clipTop, clipRight, clipBottom);
                        ColorTable.resetClip();
                    } else if (1795407049 * item.type == 11) {
                        // Type 11 is skipped when hidden unless it is the hovered item. Otherwise
                        // it is drawn through CachedItem.drawLinked, followed by any dynamic
                        // children.
                        if (ItemVisibility.isHidden(item, -2030504569) && HoverState.item != item) {
                            continue;
                        }
                        CachedItem.drawLinked(item, x, y);
                        if (null != item.children) {
                            drawEntities(item.children, 0, item.children.length - 1, item.id * -852378921, -1, left, top, right, bottom, x - item.scrollX * -1114694847, y - item.scrollY * -915859377, slot, 2076145596);
                        }
                        Rasterizer.setClip(clipLeft, clipTop, clipRight, clipBottom);
                        ColorTable.resetClip();
                    }

                    // Primitives are drawn only when every slot is being redrawn, when this item's
                    // slot is flagged, or when redrawFrames is above 1. Slot-based tests such as
                    // the container checks above still run either way.
                    if (client.redrawAll || client.redrawFlags[slot] || client.redrawFrames * -66048959 > 1) {
                        // The scrollbar is drawn at the container's right edge only when its
                        // content is taller than the visible area; scripted containers get none.
                        if (0 == item.type * 1795407049 && !item.scripted) {
                            if (check <= 822556644) {
                                client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                return;
                            }
                            if (-1030638467 * item.scrollHeight > item.height * 1156037777) {
                                ChatPacket.drawScrollbar(x + 469894397 * item.width, y, item.scrollY * -915859377, 1156037777 * item.height, item.scrollHeight * -1030638467, (byte) 0);
                            }
                        }

                        // Type 1 draws nothing in this section.
                        if (1 != item.type * 1795407049) {
                            if (3 == item.type * 1795407049) {
                                if (check <= 822556644) {
                                    client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                    return;
                                }
                                int color;
                                // FileStore.checkConstraints chooses between the active and the
                                // normal colour pairs. A hover colour of zero means none is set,
                                // and the base colour is kept.
                                if (FileStore.checkConstraints(item, (byte) 16)) {
                                    if (check <= 822556644) {
                                        client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                        return;
                                    }
                                    color = item.activeColor * 601256703;
                                    if (item == HoverState.item && 0 != item.activeHoverColor * -964848793) {
                                        color = -964848793 * item.activeHoverColor;
                                    }
                                } else {
                                    color = -218821823 * item.color;
                                    if (HoverState.item == item && item.hoverColor * -598340221 != 0) {
                                        color = -598340221 * item.hoverColor;
                                    }
                                }

                                if (item.filled) {
                                    if (check <= 822556644) {
                                        client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                        return;
                                    }
                                    // Mode 1 is a vertical gradient from color to activeColor.
                                    // Mode 2 adds top and bottom alpha as 255 minus the low byte
                                    // of each transparency. Any other mode fills solidly, with 256
                                    // minus alpha's low byte as the blend; alpha 64 gives 192.
                                    switch (item.fillMode.codeValue * 1170963199) {
                                        case 1:
                                            Rasterizer.fillGradient(x, y, item.width * 469894397, item.height * 1156037777, -218821823 * item.color, 601256703 * item.activeColor);
                                            break;
                                        case 2:
                                            Rasterizer.fillGradientAlpha(x, y, item.width * 469894397, item.height * 1156037777, item.color * -218821823, 601256703 * item.activeColor, 255 - (603122091 * item.transparency & 255), 255 - (item.bottomTransparency * -1744209901 & 255));
                                            break;
                                        default:
                                            // Zero transparency takes the plain fill instead of
                                            // the blended one.
                                            if (alpha == 0) {
                                                Rasterizer.fillRectangle(x, y, item.width * 469894397, 1156037777 * item.height, color);
                                                break;
                                            }
                                            Rasterizer.fillRectAlpha(x, y, item.width * 469894397, 1156037777 * item.height, color, 256 - (alpha & 255));
                                            break;
                                    }
                                } else if (alpha == 0) {
                                    Rasterizer.drawRect(x, y, item.width * 469894397, item.height * 1156037777, color);
                                } else {
                                    Rasterizer.drawRectAlpha(x, y, 469894397 * item.width, item.height * 1156037777, color, 256 - (alpha & 255));
                                }
                            } else if (item.type * 1795407049 == 4) {
                                RendererRef font = item.getFont(NodeLinker.sharedStore, -1510649592);
                                // Without a font nothing is drawn; the item is invalidated only
                                // while CachedItem.reportMissing is set.
                                if (null == font) {
                                    if (CachedItem.reportMissing) {
                                        if (check <= 822556644) {
                                            client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                            return;
                                        }
                                        WidgetUpdater.invalidate(item, 1853994895);
                                    }
                                } else {
                                    String text = item.text;
                                    int color;
                                    if (FileStore.checkConstraints(item, (byte) 16)) {
                                        color = item.activeColor * 601256703;
                                        if (item == HoverState.item) {
                                            if (check <= 822556644) {
                                                client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                                return;
                                            }
                                            if (item.activeHoverColor * -964848793 != 0) {
                                                color = item.activeHoverColor * -964848793;
                                            }
                                        }
                                        // An empty activeText keeps the normal text, so the active
                                        // state changes the text only when one is given.
                                        if (!item.activeText.isEmpty()) {
                                            if (check <= 822556644) {
                                                client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                                return;
                                            }
                                            text = item.activeText;
                                        }
                                    } else {
                                        color = -218821823 * item.color;
                                        if (HoverState.item == item && -598340221 * item.hoverColor != 0) {
                                            if (check <= 822556644) {
                                                client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                                return;
                                            }
                                            color = item.hoverColor * -598340221;
                                        }
                                    }

                                    if (item.scripted) {
                                        if (check <= 822556644) {
                                            client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                            return;
                                        }
                                        // Scripted text with an item id shows that item's name, or
                                        // Strings.nullName when the name is null.
                                        if (item.itemId * 220844043 != -1) {
                                            ItemDef definition = ItemLoader.loadObjectDef(item.itemId * 220844043, 1791474285);
                                            text = definition.name;
                                            if (null == text) {
                                                text = Strings.nullName;
                                            }
                                            // The quantity suffix is added when the quantity is
                                            // not -1 and the item is stackable or the quantity is
                                            // not 1. A non-stackable item with quantity 1 shows
                                            // its name alone; quantity 5 appends a space, 'x' and
                                            // the count formatted by AbstractSocket.formatCount.
                                            if ((1 == 922312451 * definition.stackable || 1 != -1687246149 * item.itemQuantity) && item.itemQuantity * -1687246149 != -1) {
                                                text = SplineMath.colorTag(16748608, 2118490942) + text + TextTokens.suffix + " " + 'x' + AbstractSocket.formatCount(-1687246149 * item.itemQuantity, (byte) 0);
                                            }
                                        }
                                    }

                                    // Runs after the item-name step, so the pending item always
                                    // shows Strings.pendingText in its base colour.
                                    if (item == client.pendingItem) {
                                        if (check <= 822556644) {
                                            client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                            return;
                                        }
                                        text = Strings.pendingText;
                                        color = item.color * -218821823;
                                    }

                                    // Substitution is applied only to non-scripted items; scripted
                                    // text is drawn as it stands.
                                    if (!item.scripted) {
                                        text = TextSubstitution.apply(text, item, -1766524440);
                                    }

                                    // Shadow colour 0 turns the shadow on, and -1 leaves it off.
                                    font.drawAligned(text, x, y, item.width * 469894397, 1156037777 * item.height, color, item.textShadowed ? 0 : -1, UiUtil.toAlpha(603122091 * item.transparency, (byte) 0), item.textXAlign * 2041966399, item.textYAlign * 1832118845, -949438365 * item.lineHeight);
                                }
                            } else if (1795407049 * item.type == 5) {
                                if (!item.scripted) {
                                    // Non-scripted sprites are drawn at their natural size at x,
                                    // y, whatever size the item has.
                                    RgbSprite sprite = item.getSprite(NodeLinker.sharedStore, FileStore.checkConstraints(item, (byte) 16), SpriteCaches.shared, 525804673);
                                    if (sprite != null) {
                                        sprite.drawAt(x, y);
                                    } else if (CachedItem.reportMissing) {
                                        WidgetUpdater.invalidate(item, 1853994895);
                                    }
                                } else {
                                    RgbSprite sprite;
                                    if (-1 != item.itemId * 220844043) {
                                        // Scripted items with an item id get a sprite built from
                                        // id, quantity, outline, shadow colour and quantity mode,
                                        // at least 36 wide and 32 high even for smaller items.
                                        sprite = HealthBarDefinition.buildSprite(item.itemId * 220844043, item.itemQuantity * -1687246149, item.outline * 338791089, -1702138187 * item.shadowColor, 1332890435 * item.quantityMode, false, Math.max(36, 469894397 * item.width), Math.max(32, 1156037777 * item.height), -1997595539);
                                    } else {
                                        sprite = item.getSprite(NodeLinker.sharedStore, false, SpriteCaches.shared, 2121584760);
                                    }

                                    if (null != sprite) {
                                        int spriteWidth = sprite.width;
                                        int spriteHeight = sprite.height;
                                        // Tiling clips to the item box and uses ceiling division
                                        // for the tile counts: width 100 with a 32-wide sprite
                                        // gives (31 + 100) / 32 = 4 columns, and the last column
                                        // is cut off by the clip.
                                        if (item.spriteTiling) {
                                            Rasterizer.clipTo(x, y, x + 469894397 * item.width, y + 1156037777 * item.height);
                                            int columns = (spriteWidth - 1 + 469894397 * item.width) / spriteWidth;
                                            int rows = (1156037777 * item.height + (spriteHeight - 1)) / spriteHeight;
                                            for (int column = 0; column < columns; column++) {
                                                for (int row = 0; row < rows; row++) {
                                                    if (check <= 822556644) {
                                                        client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                                        return;
                                                    }
                                                    if (item.spriteAngle * 35008369 != 0) {
                                                        // A rotated tile turns about its own centre, using
                                                        // the scale value 4096 at every tile.
                                                        sprite.drawRotated(x + spriteWidth * column + spriteWidth / 2, row * spriteHeight + y + spriteHeight / 2, 35008369 * item.spriteAngle, 4096);
                                                    } else if (alpha != 0) {
                                                        sprite.drawAlpha(spriteWidth * column + x, row * spriteHeight + y, 256 - (alpha & 255));
                                                    } else {
                                                        sprite.drawAt(x + spriteWidth * column, row * spriteHeight + y);
                                                    }
                                                }
                                            }
                                            // Undoes the clipTo above, because later siblings need
                                            // this level's clip rather than the item box.
                                            Rasterizer.setClip(clipLeft, clipTop, clipRight, clipBottom);
                                        } else {
                                            // Width scaled by 4096 relative to the sprite width
                                            int scale = 542101504 * item.width / spriteWidth;
                                            // Rotation is about the item centre, and the scale
                                            // makes the sprite fill the item width.
                                            if (item.spriteAngle * 35008369 != 0) {
                                                sprite.drawRotated(469894397 * item.width / 2 + x, y + 1156037777 * item.height / 2, item.spriteAngle * 35008369, scale);
                                            } else if (0 != alpha) {
                                                sprite.drawScaledAlpha(x, y, item.width * 469894397, item.height * 1156037777, 256 - (alpha & 255));
                                            } else {
                                                // A sprite whose size matches the item exactly is
                                                // drawn unscaled; any other size goes through
                                                // drawScaled.
                                                if (item.width * 469894397 == spriteWidth) {
                                                    if (check <= 822556644) {
                                                        client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                                        return;
                                                    }
                                                    if (spriteHeight == 1156037777 * item.height) {
                                                        sprite.drawAt(x, y);
                                                        continue;
                                                    }
                                                }
                                                sprite.drawScaled(x, y, item.width * 469894397, item.height * 1156037777);
                                            }
                                        }
                                    } else if (CachedItem.reportMissing) {
                                        WidgetUpdater.invalidate(item, 1853994895);
                                    }
                                }
                            } else if (1795407049 * item.type == 6) {
                                MathUtil sequence = null;
                                int frame = -1;
                                // The active state selects activeSequence and otherwise
                                // animationId. A result of -1 leaves sequence null and frame -1,
                                // which the model loaders below receive as-is.
                                boolean active = FileStore.checkConstraints(item, (byte) 16);
                                int sequenceId;
                                if (active) {
                                    if (check <= 822556644) {
                                        client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                        return;
                                    }
                                    sequenceId = -2060115799 * item.activeSequence;
                                } else {
                                    sequenceId = -216608611 * item.animationId;
                                }

                                if (-1 != sequenceId) {
                                    if (check <= 822556644) {
                                        client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                        return;
                                    }
                                    sequence = MathUtil.getSequenceById(sequenceId);
                                    frame = 1513291881 * item.animationFrame;
                                }

                                Cursor model = null;
                                int modelShift = 0;
                                // An item model is taken from the variant for the item's quantity
                                // and prepared. Half its extent later lifts the vertical offset,
                                // and a missing model invalidates the item even when reportMissing
                                // is off.
                                if (-1 != item.itemId * 220844043) {
                                    if (check <= 822556644) {
                                        client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                        return;
                                    }
                                    ItemDef definition = ItemLoader.loadObjectDef(item.itemId * 220844043, 1821306497);
                                    if (null != definition) {
                                        model = ItemDef.getModel(definition.variantFor(-1687246149 * item.itemQuantity, -148143276), 1, (byte) 20);
                                        if (null != model) {
                                            if (check <= 822556644) {
                                                client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                                return;
                                            }
                                            model.prepare();
                                            modelShift = 1493606971 * model.extent / 2;
                                        } else {
                                            WidgetUpdater.invalidate(item, 1853994895);
                                        }
                                    }
                                } else if (item.modelType * 1818206519 == 5) {
                                    if (check <= 822556644) {
                                        client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                        return;
                                    }
                                    // modelId 0 selects the client's default appearance; any other
                                    // value uses the local player's own model.
                                    if (item.modelId * 1369103321 == 0) {
                                        model = client.defaultAppearance.getModel(null, -1, null, -1, 963165988);
                                    } else {
                                        model = Players.local.getModel(-1879635116);
                                    }
                                } else if (7 == item.modelType * 1818206519) {
                                    // Uses the item's own appearance, posed with the local
                                    // player's current animation id and frame.
                                    model = item.appearance.getModel(null, -1, MathUtil.getSequenceById(Players.local.animationState.getId(0)), Players.local.animationState.getFrame((byte) 0), 716425386);
                                } else if (8 == 1818206519 * item.modelType) {
                                    if (-1 != item.modelId * 1369103321) {
                                        model = ObjectModels.create(ActionDefLoader.loadObjDef(1369103321 * item.modelId, (byte) 1), 10, 0, (int[][]) null, 0, 0, 0, sequence, frame, (byte) -39);
                                    }
                                } else if (item.modelType * 1818206519 == 9) {
                                    if (check <= 822556644) {
                                        client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                        return;
                                    }
                                    if (1369103321 * item.modelId != -1) {
                                        model = KeyCodeUtils.loadDefinition(1369103321 * item.modelId, 206495819).getModel(sequence, frame, null, -1, null, (byte) -49);
                                    }
                                } else {
                                    // Types 6 and 2 resolve a definition: 6 looks up a scene npc
                                    // by index, applying transforms and its overrides, and 2 loads
                                    // one by id. Every other type passes null definitions to
                                    // item.getModel.
                                    ObjectDef npcDefinition = null;
                                    NpcOverrides overrides = null;
                                    if (6 == 1818206519 * item.modelType) {
                                        int npcIndex = item.modelId * 1369103321;
                                        if (npcIndex >= 0) {
                                            LocalObject npc = (LocalObject) NodeTable.lookup(MapUtil2.sceneData.npcs, npcIndex);
                                            if (npc != null && npc.definition != null) {
                                                npcDefinition = npc.definition;
                                                if (npcDefinition.transforms != null) {
                                                    npcDefinition = npcDefinition.transform((byte) 25);
                                                }
                                                overrides = npc.getOverrides(-1902077938);
                                            }
                                        }
                                    } else if (item.modelType * 1818206519 == 2) {
                                        npcDefinition = KeyCodeUtils.loadDefinition(1369103321 * item.modelId, -1509109787);
                                        if (npcDefinition.transforms != null) {
                                            npcDefinition = npcDefinition.transform((byte) 41);
                                        }
                                    }

                                    model = item.getModel(NodeLinker.sharedStore, sequence, frame, active, Players.local.appearance, npcDefinition, overrides, -1709576773);
                                    if (model == null && CachedItem.reportMissing) {
                                        WidgetUpdater.invalidate(item, 1853994895);
                                    }
                                }

                                // Called with the item centre before rendering and with the clip
                                // centre at the end of this branch, so the item-centred value does
                                // not carry over to later items.
                                ColorTable.drawRowAt(469894397 * item.width / 2 + x, y + item.height * 1156037777 / 2);
                                // The fixed-point sin and cos entries for rotationX are multiplied
                                // by zoom and shifted right 16; an entry of 32768 with zoom 1000
                                // gives 500.
                                int sinOffset = ColorTable.sinTableFixed[item.rotationX * -719968461] * (-454320223 * item.zoom) >> 16;
                                int cosOffset = item.zoom * -454320223 * ColorTable.cosTableFixed[item.rotationX * -719968461] >> 16;
                                if (null != model) {
                                    ColorTable.context.enabled = false;
                                    // Non-scripted models ignore rotationZ, the offsets and
                                    // modelShift. Scripted models are prepared again and take all
                                    // of them, and the orthographic path also receives the zoom.
                                    if (!item.scripted) {
                                        model.render(0, -75407291 * item.rotationY, 0, -719968461 * item.rotationX, 0, sinOffset, cosOffset);
                                    } else {
                                        model.prepare();
                                        if (item.orthographic) {
                                            if (check <= 822556644) {
                                                client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                                return;
                                            }
                                            Cursor.renderOrthographic(model, 0, -75407291 * item.rotationY, item.rotationZ * -1073008899, -719968461 * item.rotationX, -516635403 * item.modelOffsetX, item.modelOffsetY * -1738240155 + (sinOffset + modelShift), cosOffset + -1738240155 * item.modelOffsetY, item.zoom * -454320223);
                                        } else {
                                            model.render(0, -75407291 * item.rotationY, -1073008899 * item.rotationZ, item.rotationX * -719968461, item.modelOffsetX * -516635403, item.modelOffsetY * -1738240155 + (sinOffset + modelShift), -1738240155 * item.modelOffsetY + cosOffset);
                                        }
                                    }
                                }

                                ColorTable.drawRowAt((Rasterizer.clipLeft + Rasterizer.clipRight) / 2, (Rasterizer.clipTop + Rasterizer.clipBottom) / 2);
                            } else if (8 == item.type * 1795407049) {
                                // The tooltip appears only for the item held in
                                // SplineMath.cachedBuffer, and only when client.hoverTicks equals
                                // client.tooltipDelay.
                                if (item == SplineMath.cachedBuffer && client.hoverTicks * -909941041 == client.tooltipDelay * 403913315) {
                                    int boxWidth = 0;
                                    int boxHeight = 0;
                                    RendererRef font = FontStore.defaultFont;
                                    String remaining = TextSubstitution.apply(item.text, item, -521110050);

                                    // The first pass only measures the text: the box width is the
                                    // widest line and the height adds ascent + 1 per line.
                                    // Splitting skips four characters from the start of each
                                    // TextTokens.lineBreak match.
                                    while (!remaining.isEmpty()) {
                                        int breakIndex = remaining.indexOf(TextTokens.lineBreak);
                                        String line;
                                        if (-1 != breakIndex) {
                                            if (check <= 822556644) {
                                                client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                                return;
                                            }
                                            line = remaining.substring(0, breakIndex);
                                            remaining = remaining.substring(breakIndex + 4);
                                        } else {
                                            line = remaining;
                                            remaining = "";
                                        }

                                        int lineWidth = font.stringWidth(line);
                                        if (lineWidth > boxWidth) {
                                            boxWidth = lineWidth;
                                        }

                                        boxHeight += font.ascent + 1;
                                    }

                                    boxWidth += 6;
                                    boxHeight += 7;
                                    // The box is right-aligned 5 pixels inside the item and 5
                                    // pixels below it, held at least 5 pixels right of the item's
                                    // left edge, then pulled back inside the clip's right and
                                    // bottom. The clip clamps run last, so they win.
                                    int boxX = x + item.width * 469894397 - 5 - boxWidth;
                                    int boxY = 5 + (item.height * 1156037777 + y);
                                    if (boxX < x + 5) {
                                        boxX = x + 5;
                                    }

                                    if (boxWidth + boxX > clipRight) {
                                        boxX = clipRight - boxWidth;
                                    }

                                    if (boxY + boxHeight > clipBottom) {
                                        boxY = clipBottom - boxHeight;
                                    }

                                    Rasterizer.fillRectangle(boxX, boxY, boxWidth, boxHeight, 16777120);
                                    Rasterizer.drawRect(boxX, boxY, boxWidth, boxHeight, 0);
                                    String text = item.text;
                                    int lineY = 2 + (font.ascent + boxY);
                                    String rest = TextSubstitution.apply(text, item, -1174763291);

                                    while (!rest.isEmpty()) {
                                        int breakIndex = rest.indexOf(TextTokens.lineBreak);
                                        String line;
                                        if (breakIndex != -1) {
                                            line = rest.substring(0, breakIndex);
                                            rest = rest.substring(4 + breakIndex);
                                        } else {
                                            line = rest;
                                            rest = "";
                                        }

                                        font.drawString(line, boxX + 3, lineY, 0, -1);
                                        lineY += font.ascent + 1;
                                    }
                                }
                            } else if (1795407049 * item.type == 9) {
                                int x1;
                                int y1;
                                int x2;
                                int y2;
                                // A flipped line runs from the bottom-left to the top-right of the
                                // item box; otherwise it runs from top-left to bottom-right.
                                if (item.lineFlipped) {
                                    x1 = x;
                                    y1 = y + 1156037777 * item.height;
                                    x2 = 469894397 * item.width + x;
                                    y2 = y;
                                } else {
                                    x1 = x;
                                    y1 = y;
                                    x2 = 469894397 * item.width + x;
                                    y2 = y + 1156037777 * item.height;
                                }

                                // A width of exactly 1 uses the plain line routine; any other
                                // width goes to the thick-line drawer.
                                if (1 == item.lineWidth * 1190298503) {
                                    Rasterizer.drawLine(x1, y1, x2, y2, -218821823 * item.color);
                                } else {
                                    LineDrawer.drawThickLine(x1, y1, x2, y2, item.color * -218821823, item.lineWidth * 1190298503, 2092054307);
                                }
                            } else if (item.type * 1795407049 == 12) {
                                ByteBuffer env = item.getTextInput(-2090369558);
                                TextColors colors = CachedItem.getTextColors(item, -302089969);
                                // Drawing requires the input state, its colour set, a ready state
                                // and a font; if any is missing, nothing is drawn.
                                if (null != env) {
                                    if (check <= 822556644) {
                                        client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                        return;
                                    }
                                    if (colors != null && env.isReady((byte) 45)) {
                                        if (check <= 822556644) {
                                            client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                            return;
                                        }
                                        RendererRef fontMetrics = item.getFont(NodeLinker.sharedStore, -1411168887);
                                        if (fontMetrics != null) {
                                            if (check <= 822556644) {
                                                client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                                return;
                                            }
                                            // The layout receives the scroll position, both
                                            // selection ends and caret visibility from the input
                                            // state before any content is drawn.
                                            client.inputRenderer.setLayout(x, y, 469894397 * item.width, item.height * 1156037777, env.getScrollX((byte) 16), env.getScrollY((byte) -94), env.getSelectionEnd((byte) -38), env.getSelectionStart((byte) -60), env.isCaretShown(479820445), 660784403);
                                            int shadow;
                                            if (item.textShadowed) {
                                                if (check <= 822556644) {
                                                    client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
                                                    return;
                                                }
                                                shadow = item.shadowColor * -1702138187;
                                            } else {
                                                shadow = -1;
                                            }
                                            int shadowColor = shadow;

                                            // An empty, unfocused field shows its placeholder instead of its text.
                                            if (!env.isFocused(1740673703) && TextChecks.isBlank(env.getText(-71289470), (byte) 15)) {
                                                client.inputRenderer.setShadowColorsChecked(colors.textColor * 768771687, shadowColor, 951138525 * colors.highlightColor, colors.backgroundColor * -1497287835, (byte) 82);
                                                client.inputRenderer.drawContent(ByteBuffer.getPlaceholder(env, 776524383), fontMetrics, -1328379932);
                                            } else {
                                                // Real text is drawn in the item's own colour; the
                                                // colour set supplies the highlight and background
                                                // colours.
                                                client.inputRenderer.setShadowColorsChecked(item.color * -218821823, shadowColor, 951138525 * colors.highlightColor, colors.backgroundColor * -1497287835, (byte) 51);
                                                client.inputRenderer.drawContent(env.getText(-71289470), fontMetrics, -1649470588);
                                            }

                                            // Drawing the input may narrow the clip, so this
                                            // level's rectangle is restored for later siblings.
                                            Rasterizer.setClip(clipLeft, clipTop, clipRight, clipBottom);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The normal exit, reached once the whole range has been processed.
            client.afterDrawEntities(items, startIndex, endIndex, parentId, parentChildIndex, clipLeft, clipTop, clipRight, clipBottom, offsetX, offsetY, rootIndex);
        } catch (RuntimeException e) {
            // On this path afterDrawEntities is not called; the original exception is rethrown
            // wrapped with the "ck.mm(" context.
            throw ErrorWrapper.wrapWithContext(e, "ck.mm(" + ')');
        }
    }

    /**
     * Same test as hasEntry and hasName: true only for a non-null string at an in-range index of a
     * non-null array.
     */
    public static boolean hasEntryAt(Scene scene, int index) {
        return scene.names != null && index >= 0 && index < scene.names.length && scene.names[index] != null;
    }

    /**
     * Same lookup as nameAt, called on this instance, without the check argument or exception
     * wrapping of getName.
     */
    String getEntry(int index) {
        return this.names != null && index >= 0 && index < this.names.length ? this.names[index] : null;
    }

    /**
     * For a non-null model, dropping cachedData leaves the model without the data it held there.
     */
    public static void clearModelCache(Cursor model) {
        if (model == null) {
            model.getFaceCount();
        }
        model.cachedData = null;
    }

    boolean hasName(int index) {
        return this.names != null && index >= 0 && index < this.names.length && this.names[index] != null;
    }

    /**
     * Stores the value times a constant, so key does not hold the argument as passed.
     */
    public void setKey(int value) {
        this.key = 2108761931 * value;
    }

    public int getHash() {
        return 316804587 * this.hash;
    }

    /**
     * Despite its name, returns the dot product from Vector3.dot; check is not read.
     */
    public static final float interpolate(Vector3 from, Vector3 to, int check) {
        try {
            return Vector3.dot(from, to);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ck.ac(" + ')');
        }
    }

    /**
     * Takes from a shared pool while holding the lock on Matrix.pool. When the available count is
     * zero, a new unpooled Matrix is returned, and a check of 1496988307 instead throws, wrapped
     * with the "ck.aw(" context.
     */
    public static Matrix obtainPooled(int check) {
        try {
            synchronized (Matrix.pool) {
                if (0 == Pools.available * 60482423) {
                    if (check == 1496988307) {
                        throw new IllegalStateException();
                    }
                    return new Matrix();
                }
                // Otherwise the count is lowered and the entry at the new count is reset and
                // returned; with 3 available, pool[2] is returned. The entry stays in the array.
                Matrix.pool[(Pools.available -= 625141319) * 60482423].reset();
                return Matrix.pool[Pools.available * 60482423];
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ck.aw(" + ')');
        }
    }

    /**
     * Applies this pending change of the top-level view to its scene now, with the same
     * plane, type, position, object, orientation, shape and animation the timed apply uses.
     */
    void refresh() {
        // Arguments are passed in this order: sceneData, lastY, nameCount, frameCount, startY,
        // tickOffset, lastX, startX and pressCount, each multiplied by its own constant first.
        MapUtil2.setObject(MapUtil2.sceneData, this.lastY * -1807644487, this.nameCount * 173220327, this.frameCount * -1300241925, this.startY * 1520132353, this.tickOffset * -1896493323, this.lastX * -1577127295, this.startX * -1243384765, this.pressCount * -1354974779, (byte) -11);
    }
}
