/**
 * Carries four int values between a PacketBuffer and a ClanSettings writer, and adds a static
 * decoder for per-frame entity updates. The three readers (initLayer, drawLayer, finishLayer) read
 * two short values into fieldC and fieldD, then two small values into fieldB and fieldA. The five
 * writers pass the fields to writeFields in that same C, D, B, A order. readFrames reads an
 * OutputBuffer and updates an Actor's worldEntityIds and nodes together with the shared
 * client.actors cache and client.sceneQueue. It removes dropped entries and positions kept and new
 * entries from masked offsets.
 */
public class IntFieldNode extends Slot {

    /**
     * Each field holds the read value times a fixed multiplier. All three readers share one
     * multiplier per field and all five writers share another, so a change to any of them has to
     * be repeated in every method.
     */
    int fieldA;
    int fieldB;
    int fieldC;
    int fieldD;
    final OuterHolder outer;

    static final int NODE_ID_A = 21;
    static final int NODE_ID_B = 34;

    @Override
    void initLayer(PacketBuffer buf) {
        // Reads are sequential: two short values for fieldC then fieldD, then two small values for
        // fieldB then fieldA. Changing the order would shift every later field onto the wrong
        // bytes.
        this.fieldC = PacketBuffer.readShortValue(buf, 1358414633) * -269747897;
        this.fieldD = PacketBuffer.readShortValue(buf, 1358414633) * 1095789385;
        this.fieldB = buf.readSmallValue((byte) -34) * 1315200283;
        this.fieldA = buf.readSmallValue((byte) -16) * -1002291955;
    }

    @Override
    void selectItem(ClanSettings buffer) {
        // Arguments go in the read order C, D, B, A. The writer methods differ only in the
        // trailing byte passed to writeFields.
        buffer.writeFields(2143805559 * this.fieldC, this.fieldD * 951351033, this.fieldB * 45856019, this.fieldA * -995894843, (byte) 10);
    }

    @Override
    void drawItem(ClanSettings buffer, int i) {
        try {
            buffer.writeFields(2143805559 * this.fieldC, this.fieldD * 951351033, this.fieldB * 45856019, this.fieldA * -995894843, (byte) 66);
        } catch (RuntimeException runtimeexception) {
            // Any RuntimeException from writeFields is rethrown wrapped by ErrorWrapper with this
            // tag.
            throw ErrorWrapper.wrapWithContext(runtimeexception, "gb.aw(" + ')');
        }
    }

    @Override
    void drawLayer(PacketBuffer buf, int i) {
        try {
            // Same read sequence and multipliers as initLayer; only the failure wrapping differs.
            this.fieldC = PacketBuffer.readShortValue(buf, 1358414633) * -269747897;
            this.fieldD = PacketBuffer.readShortValue(buf, 1358414633) * 1095789385;
            this.fieldB = buf.readSmallValue((byte) -43) * 1315200283;
            this.fieldA = buf.readSmallValue((byte) -10) * -1002291955;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapWithContext(runtimeexception, "gb.af(" + ')');
        }
    }

    @Override
    void finishLayer(PacketBuffer buf) {
        // Identical to initLayer, and like it must stay in step with the writers' argument order.
        this.fieldC = PacketBuffer.readShortValue(buf, 1358414633) * -269747897;
        this.fieldD = PacketBuffer.readShortValue(buf, 1358414633) * 1095789385;
        this.fieldB = buf.readSmallValue((byte) -91) * 1315200283;
        this.fieldA = buf.readSmallValue((byte) -62) * -1002291955;
    }

    @Override
    void hoverItem(ClanSettings buffer) {
        buffer.writeFields(2143805559 * this.fieldC, this.fieldD * 951351033, this.fieldB * 45856019, this.fieldA * -995894843, (byte) 56);
    }

    @Override
    void enterItem(ClanSettings buffer) {
        buffer.writeFields(2143805559 * this.fieldC, this.fieldD * 951351033, this.fieldB * 45856019, this.fieldA * -995894843, (byte) 34);
    }

    IntFieldNode(OuterHolder outer) {
        this.outer = outer;
    }

    @Override
    void exitItem(ClanSettings buffer) {
        buffer.writeFields(2143805559 * this.fieldC, this.fieldD * 951351033, this.fieldB * 45856019, this.fieldA * -995894843, (byte) 10);
    }

    /**
     * Syncs actor.worldEntityIds with one frame from out. Slots at index count and above are dropped
     * together with their cached actor, queued scene objects and local state. For each of the
     * first count ids, mode 0 removes it and any other mode re-adds it. Mode 1 keeps the position,
     * mode 2 steps the path, and any higher mode resets the path. Objects are then added from the
     * remaining bytes until none are left.
     */
    static void readFrames(Actor actor, OutputBuffer out, int i, int salt) {
        try {
            // count is how many of the currently tracked ids this frame covers. It is compared
            // against the tracked length before anything is rebuilt.
            int count = out.readSmallValue((byte) -83);
            // Drop every tracked slot beyond the new count.
            if (count < ArrayLength.lengthOf(actor.worldEntityIds, (byte) -55)) {
                // Every salt check in this method throws IllegalStateException, or in a few places
                // returns early, when salt is 500604278 or less, so normal decoding needs a larger
                // salt.
                if (salt <= 500604278) {
                    throw new IllegalStateException();
                }

                for (int j = count; j < ArrayLength.lengthOf(actor.worldEntityIds, (byte) -17); j++) {
                    if (salt <= 500604278) {
                        throw new IllegalStateException();
                    }

                    // Slot j is read before clearSlots runs, so the id of each dropped entry is
                    // still available here.
                    int id = actor.worldEntityIds.readSlot(j, (byte) 123);
                    Actor obtained = client.actors.lookupActor(id, -2059296774);
                    if (null == obtained) {
                        if (salt <= 500604278) {
                            throw new IllegalStateException();
                        }
                    } else {
                        // Each active scene queue index is looked up in this actor's own objects
                        // and detached, all before removeActor drops the actor from client.actors.
                        for (int k = 0; k < -1051146723 * client.sceneQueue.activeCount; k++) {
                            int entryId = client.sceneQueue.activeIndices[k];
                            client.sceneQueue.detachObjectAt((SceneObject) NodeTable.find(obtained.objects, entryId), -2139402295);
                        }

                        client.actors.removeActor(id, (byte) -78);
                    }

                    // The local holder is looked up on its own and cleared even when no cached
                    // actor was found.
                    LocalObjectHolder localObj = (LocalObjectHolder) NodeTable.lookup(actor.nodes, id);
                    if (null != localObj) {
                        if (salt <= 500604278) {
                            throw new IllegalStateException();
                        }

                        localObj.clearLocal();
                    }
                }
            }

            // After trimming, a count larger than the tracked length cannot be matched to existing
            // ids and fails. Example: with 3 tracked ids, count 2 drops slot 2 and continues,
            // count 3 drops nothing, and count 5 throws.
            if (count > ArrayLength.lengthOf(actor.worldEntityIds, (byte) 114)) {
                throw new RuntimeException("");
            }

            // From here the list is rebuilt: only ids given a nonzero mode below and ids of newly
            // added objects are put back with addSlot.
            actor.worldEntityIds.clearSlots(1808659389);
            // One Point3D is reused for every retained entry; the add loop later points this
            // variable at each new holder's pathBuffer instead.
            Point3D point = new Point3D();

            for (int j = 0; j < count; j++) {
                int id = actor.worldEntityIds.readSlot(j, (byte) 73);
                LocalObjectHolder localObj = (LocalObjectHolder) NodeTable.lookup(actor.nodes, id);
                // One mode byte follows for each retained id, in slot order.
                int mode = out.readSmallValue((byte) -17);
                if (0 == mode) {
                    if (salt <= 500604278) {
                        throw new IllegalStateException();
                    }

                    Actor obtained = client.actors.lookupActor(id, -1844304686);
                    if (null == obtained) {
                        if (salt <= 500604278) {
                            throw new IllegalStateException();
                        }
                    } else {
                        for (int k = 0; k < -1051146723 * client.sceneQueue.activeCount; k++) {
                            if (salt <= 500604278) {
                                throw new IllegalStateException();
                            }

                            int entryId = client.sceneQueue.activeIndices[k];
                            client.sceneQueue.detachObjectAt((SceneObject) NodeTable.find(obtained.objects, entryId), -2139402295);
                        }

                        client.actors.removeActor(id, (byte) -60);
                    }

                    if (null != localObj) {
                        if (salt <= 500604278) {
                            return;
                        }

                        localObj.clearLocal();
                    }
                } else {
                    // The id is re-added before its position data is read, so an entry with mode 1
                    // stays tracked without any position change.
                    actor.worldEntityIds.addSlot(id, 736905991);
                    if (mode != 1) {
                        if (salt <= 500604278) {
                            throw new IllegalStateException();
                        }

                        // The point starts from the holder's current path buffer, so the masked
                        // offsets below move it relative to where it already is.
                        point.setFromPacked(localObj.getPathBuffer(1923130139), (short) 28761);
                        // A mask of 0 reads no offset data and leaves the point as loaded.
                        // Otherwise extractBitField is called for bit positions 0, 2, 4 and 6 in
                        // that order, and the four results go to moveBy.
                        byte mask = PacketBuffer.readMask(out, -1301572711);
                        if (0 == mask) {
                            if (salt <= 500604278) {
                                throw new IllegalStateException();
                            }
                        } else {
                            point.moveBy(LazyResource.extractBitField(out, mask, 0, (byte) 114), LazyResource.extractBitField(out, mask, 2, (byte) 76), LazyResource.extractBitField(out, mask, 4, (byte) 56), LazyResource.extractBitField(out, mask, 6, (byte) 120), -2111902836);
                        }

                        if (2 == mode) {
                            if (salt <= 500604278) {
                                throw new IllegalStateException();
                            }

                            localObj.readPathStep(point, -386251148);
                        } else {
                            localObj.resetPath(point, 2140054346);
                        }
                    }

                    // With i of 6 or more, an optional flag block follows each retained entry's
                    // data. With lower i none is read, so i has to match the layout of the buffer.
                    if (i >= 6) {
                        if (salt <= 500604278) {
                            throw new IllegalStateException();
                        }

                        WidgetScripts.decodeOptionalFlags(localObj, out, 765183961);
                    }
                }
            }

            // Remaining bytes describe newly added objects.
            while (out.bytesLeft(745654293 * client.connection.packetLength, 85688322) > 0) {
                if (salt <= 500604278) {
                    return;
                }

                // Each new object is laid out as an int id, two small values, a smart value, a
                // mask with its offsets, a small profile index and, when i is 6 or more, the
                // optional flags.
                int id = out.readInt(1089812167);
                actor.worldEntityIds.addSlot(id, 736905991);
                // Both small values are multiplied by 8 before newActor; small values 5 and 3 give
                // 40 and 24.
                Actor obtained = ScriptStack.newActor(id, 8 * out.readSmallValue((byte) -104), 8 * out.readSmallValue((byte) -94), 698620686);
                LocalObjectHolder localObj = new LocalObjectHolder(id, obtained);
                // Storing the holder under its id lets later frames find it through
                // NodeTable.lookup on actor.nodes.
                actor.nodes.put(localObj, id);
                localObj.entityId = id * 1160239667;
                localObj.worldIndex = actor.planeBase * -1786324225;
                localObj.setContext(FloatArrayUtil.loadById(out.readSmartValue((byte) -19), 1635156818), (short) 28151);
                point = localObj.pathBuffer;
                // New objects start at sector offset 0 with height 0 and orientation 0, then apply
                // the optional masked offset.
                Point3D.setPosXZ(point, Coord.toSectorUnits(0, -674725406), Coord.toSectorUnits(0, 658274096), 730258677);
                Point3D.setPosY(point, 0, (byte) -98);
                point.setOrientationChecked(0, 2004201942);
                byte mask = PacketBuffer.readMask(out, -753218666);
                if (mask == 0) {
                    if (salt <= 500604278) {
                        return;
                    }
                } else {
                    point.moveBy(LazyResource.extractBitField(out, mask, 0, (byte) 3), LazyResource.extractBitField(out, mask, 2, (byte) 103), LazyResource.extractBitField(out, mask, 4, (byte) 88), LazyResource.extractBitField(out, mask, 6, (byte) 52), -1973558121);
                }

                // The path step is taken from the holder's own pathBuffer after any masked offsets
                // are applied.
                localObj.readPathStep(localObj.pathBuffer, -604876363);
                // The small value picks one of ORIGIN, UNIT and CORNER through
                // DefinitionCache.findById, and the result becomes the holder's move mode.
                localObj.assignMoveMode((Profile) DefinitionCache.findById(new Profile[] {Profile.ORIGIN, Profile.UNIT, Profile.CORNER}, out.readSmallValue((byte) -127), -1006641339), 989832075);
                if (i >= 6) {
                    if (salt <= 500604278) {
                        throw new IllegalStateException();
                    }

                    WidgetScripts.decodeOptionalFlags(localObj, out, -738892736);
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapWithContext(runtimeexception, "gb.af(" + ')');
        }
    }
}
