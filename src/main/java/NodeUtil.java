/**
 * Holds a byte array too large to be kept inline. The class also reads the click flags of
 * interface components, and the three steps of an NPC update (CollisionMap2.loadRegion).
 */
public class NodeUtil extends CacheEntry2 {
    byte[] data;

    NodeUtil() {
    }

    /**
     * The NPCs whose update blocks follow in this NPC update, in the order the blocks come;
     * client.pendingOps of them are queued.
     */
    static final int[] pendingIndices = new int[1000];

    /**
     * The one-tile steps (3 bits) and the two-tile steps (4 bits) of the NPC update, as x and y
     * changes, in the order of the player sync's steps (EntitySyncReader.decodeEntityMove).
     */
    static final int[] STEP_X = {-1, 0, 1, -1, 1, -1, 0, 1};
    /**
     * STEP_X and STEP_Y share an index: step 0 is (-1, -1) and step 4 is (1, 0). The centre is
     * absent, so all 8 codes move.
     */
    static final int[] STEP_Y = {-1, -1, -1, 0, 0, 1, 1, 1};
    /**
     * The 16 two-tile steps are the ring at distance 2: step 0 is (-2, -2) and step 8 is (2, 0).
     */
    static final int[] RUN_X = {-2, -1, 0, 1, 2, -2, 2, -2, 2, -2, 2, -2, -1, 0, 1, 2};
    static final int[] RUN_Y = {-2, -2, -2, -2, -2, -1, -1, 0, 0, 1, 1, 2, 2, 2, 2, 2};

    /**
     * The movement step of an NPC update (CollisionMap2.loadRegion). The code names no bit layout
     * for NPCs, so the layout is this client's own, after the player sync (EntitySyncReader
     * .readEntityIndices/decodeEntityMove): in one bit-access pass, for each NPC of the view's
     * npcIndexList in order, a 0 bit starts a run of that NPC and readCount more that stay as
     * they are; a 1 bit is followed by one bit that queues an update block for the NPC and two
     * bits of movement: 0 none (with the block bit) or the NPC leaves the view (without it,
     * listed in client.renderIds for loadRegion to detach), 1 a one-tile step (3 bits), 2 a
     * two-tile step (4 bits), both from the last tile of its route and added to the route as a
     * walk (FORWARD) or a run (BOTH) that the game cycles walk (RenderConfig.step), 3 a jump by
     * two 5-bit signed offsets, placed at once. The list keeps the NPCs that stay, in their order;
     * a run that is still open at the end rejects the update.
     */
    static void readMovement(Actor actor, OutputBuffer buffer, int guard) {
        int count = ArrayLength.length(actor.npcIndexList, (byte) 0);
        // The old order is copied before the list is cleared, because the list is rebuilt below
        // with only the NPCs that stay.
        int[] indices = java.util.Arrays.copyOf(actor.npcIndexList.values, count);
        actor.npcIndexList.clear(0);
        int skipCount = 0;
        OutputBuffer.startBitAccess(buffer, (byte) 1);
        for (int i = 0; i < count; ++i) {
            int index = indices[i];
            // A skipped NPC reads no bits and keeps its state.
            if (skipCount > 0) {
                --skipCount;
            } else if (OutputBuffer.readBits(buffer, 1, -2001681718) == 0) {
                // The current NPC is part of the run; the count read covers only the NPCs after
                // it.
                skipCount = client.playerList.readCount(buffer, (byte) -113);
            } else {
                LocalObject npc = (LocalObject) NodeTable.lookup(actor.npcs, index);
                boolean block = OutputBuffer.readBits(buffer, 1, -2001681718) == 1;
                if (block) {
                    // More than 1000 queued blocks in one update run past the end of
                    // pendingIndices.
                    pendingIndices[client.pendingOps++] = index;
                }
                int location = OutputBuffer.readBits(buffer, 2, -2001681718);
                int x = npc.pathX[0];
                int y = npc.pathY[0];
                if (location == 0) {
                    if (!block) {
                        // The continue skips addSlot below, so a leaving NPC drops out of
                        // npcIndexList and only its renderIds entry remains for loadRegion.
                        client.renderIds[(client.renderCount += 330485143) * -1962638809 - 1] = index;
                        continue;
                    }
                } else if (location == 1) {
                    int step = OutputBuffer.readBits(buffer, 3, -2001681718);
                    npc.routeTo(actor, x + STEP_X[step], y + STEP_Y[step], MovementType.FORWARD, (short) 0);
                } else if (location == 2) {
                    int step = OutputBuffer.readBits(buffer, 4, -2001681718);
                    npc.routeTo(actor, x + RUN_X[step], y + RUN_Y[step], MovementType.BOTH, (short) 0);
                } else {
                    // Java evaluates arguments left to right, so the x offset is read from the
                    // stream before the y offset.
                    placeNpc(npc, x + readOffset(buffer, 5), y + readOffset(buffer, 5));
                }
            }
            actor.npcIndexList.addSlot(index, 0);
        }
        OutputBuffer.endBitAccess(buffer, 0);
        // This is checked only after endBitAccess, so the buffer has left bit mode when the update
        // is rejected.
        if (skipCount != 0) {
            throw new RuntimeException();
        }
    }

    /**
     * The step of an NPC update that adds the NPCs new to the view, in this client's layout (see
     * readMovement): in one bit-access pass, a count as the player sync reads its counts
     * (readCount), then for each NPC its index (16 bits), its place as x and y offsets from the
     * local player's tile in the view, or from the view's middle tile (half its width and length)
     * in a view without the local player (5-bit signed, 8-bit in the large view), its definition id
     * (16 bits) and one bit that queues an update block for it. An index already in the view
     * rejects the update, as the player sync does.
     */
    static void readAdditions(Actor actor, boolean full, OutputBuffer buffer, byte guard) {
        SceneObject local = (SceneObject) NodeTable.lookup(actor.objects, client.localPlayerIndex * -968136727);
        // 8-bit offsets reach -128 to 127 in the large view; 5-bit ones reach -16 to 15.
        int bits = full ? 8 : 5;
        OutputBuffer.startBitAccess(buffer, (byte) 1);
        int count = client.playerList.readCount(buffer, (byte) -113);
        for (int i = 0; i < count; ++i) {
            // The stream order per NPC is index, x offset, y offset, definition id, then the block
            // bit.
            int index = OutputBuffer.readBits(buffer, 16, -2001681718);
            int x = (local == null ? actor.sizeX * 688942373 / 2 : local.pathX[0]) + readOffset(buffer, bits);
            int y = (local == null ? actor.sizeY * 1737912357 / 2 : local.pathY[0]) + readOffset(buffer, bits);
            int id = OutputBuffer.readBits(buffer, 16, -2001681718);
            // A duplicate throws before this NPC is built, but NPCs added earlier in this pass
            // stay in the table.
            if (NodeTable.lookup(actor.npcs, index) != null) {
                throw new RuntimeException();
            }
            LocalObject npc = new LocalObject();
            npc.definition = KeyCodeUtils.loadDefinition(id, 0);
            npc.index = index * 661043719;
            // definition.size is itself stored multiplied, so it is first read back and then
            // stored in npc.size's own form.
            npc.size = npc.definition.size * 45603997 * -1192618497;
            npc.targetId = npc.definition.idlePose * -375298005;
            npc.active = true;
            placeNpc(npc, x, y);
            // The NPC enters the table before its block bit is read, so a block queued for it
            // finds it in writeNodes.
            NodeTable.putEntry(actor.npcs, npc, index);
            actor.npcIndexList.addSlot(index, 0);
            if (OutputBuffer.readBits(buffer, 1, -2001681718) == 1) {
                pendingIndices[client.pendingOps++] = index;
            }
        }
        OutputBuffer.endBitAccess(buffer, 0);
    }

    /**
     * The update block step of an NPC update: a block for each NPC queued by the two steps
     * before, in queue order. As in the player sync (EntitySyncReader.readExtendedInfo), the
     * mask is a byte, bit 0x2 adds a second byte (bits 8 to 15) and bit 0x4000 a third (bits 16
     * to 23). The kinds read are those whose NPC state the code reads, in the bytes of the
     * player's blocks of the same bit (EntitySyncReader.decodeEntityInfo): 0x1, the animation (a
     * short, 65535 for none, and the delay as a byte), played as a player's is
     * (ItemTypeRecord.playSequence); 0x100, the tint laid over the NPC for a while (start and end
     * delay, hue, saturation, lightness, amount). An NPC keeps only the cycles its tint has left
     * (remainingCycles, which NodeLinker.tickCacheEntries counts down before taking the tint
     * away), so the tint shows until the end delay. A mask with other kinds leaves bytes unread,
     * and loadRegion's length check then rejects the update.
     */
    static void writeNodes(Actor actor, OutputBuffer buffer, int guard) {
        for (int i = 0; i < client.pendingOps; ++i) {
            LocalObject npc = (LocalObject) NodeTable.lookup(actor.npcs, pendingIndices[i]);
            int mask = buffer.readUnsignedByte((byte) 0);
            if ((mask & 2) != 0) {
                mask += buffer.readUnsignedByte((byte) 0) << 8;
            }
            // Bit 0x4000 can only arrive in the second byte, so a third byte needs bit 2 as well.
            if ((mask & 0x4000) != 0) {
                mask += buffer.readUnsignedByte((byte) 0) << 16;
            }
            if ((mask & 1) != 0) {
                int sequence = buffer.readUnsignedShort(0);
                // The short comes before the delay byte in the stream, matching the left-to-right
                // order of the arguments.
                ItemTypeRecord.playSequence(npc, sequence == 65535 ? -1 : sequence, buffer.readUnsignedByte((byte) 0), -1492584916);
            }
            if ((mask & 0x100) != 0) {
                // The start delay is read and dropped; only the end delay decides how long the
                // tint lasts.
                buffer.readUnsignedShort(0);
                int end = buffer.readUnsignedShort(0);
                // Hue, saturation, lightness and amount are read in that order, as the arguments
                // evaluate left to right.
                npc.colorPalette.set(buffer.readByte(0), buffer.readByte(0), buffer.readByte(0), buffer.readByte(0));
                npc.remainingCycles = end * 72140683;
            }
        }
    }

    /**
     * A signed offset of the given number of bits, two's complement as the player sync's jumps.
     */
    static int readOffset(OutputBuffer buffer, int bits) {
        int value = OutputBuffer.readBits(buffer, bits, -2001681718);
        // Shift binds looser than minus, so this tests 1 << (bits - 1). With 5 bits, 31 gives -1,
        // 16 gives -16 and 15 stays 15.
        return value >= 1 << bits - 1 ? value - (1 << bits) : value;
    }

    /**
     * Puts the NPC in the middle of its tiles at x, y at once, with no route left. Its place is
     * read both as localX/localY (the scene and the menus) and as the tileX/tileY every figure
     * has, under the same multipliers, so both are set.
     */
    static void placeNpc(LocalObject npc, int x, int y) {
        npc.setPosition(x, y, 0);
        npc.localX = npc.tileX;
        npc.localY = npc.tileY;
    }

    final void setData(byte[] data) {
        this.data = data;
    }

    final byte[] getData() {
        return this.data;
    }

    /**
     * The flags the server set for component (the range of its children in InterfaceEvents.table
     * that holds it), or 0 when none were.
     */
    static int getFlags(CachedItem component, int guard) {
        ComponentNode span = SizeMode.findSpan((ComponentNode) IntHashTable.find(InterfaceEvents.table, component.id * -852378921),
                component.childIndex * -217986249, (byte) 0);
        return span == null ? 0 : span.slot * -376500063;
    }
}
