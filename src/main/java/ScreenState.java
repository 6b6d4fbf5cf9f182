/**
 * Holds five integer fields for a screen state, each written through its own fixed multiplier, and
 * groups four static helpers that share nothing with those fields. validate asks Cache whether a
 * cache is loaded. initLayout resets a SceneTiles to cover a given area. handlePacket reads one
 * zone update from the client connection's inbound buffer and applies it to the current scene,
 * item tables or projectile list. handleMessage turns a login response code into message lines, a
 * login screen switch and a UrlSession state. Both handlers read and write static client, scene
 * and login fields, and both rethrow any RuntimeException through ErrorWrapper with a short
 * context string.
 */
public class ScreenState {
    public int scale = 0;
    public int offsetX = 0;
    /**
     * Starts at a fixed nonzero constant, unlike the other four fields, which start at zero; the
     * constructor replaces all five values.
     */
    public int keyBase = 828956493;
    public int offsetY = 0;
    public int flags = 0;

    /**
     * The result comes only from Cache.isLoaded on the given cache; this method adds no state of
     * its own.
     */
    public static boolean validate(Cache cache) {
        if (cache == null) {
            cache.load();
        }
        return Cache.isLoaded(cache);
    }

    /**
     * Makes sceneTiles cover a sizeX by sizeY area at the given origin. The bounds span the whole
     * area, the centre is half of each size, and both masks are set across their full size. Every
     * field named here is overwritten, so earlier bounds or centres do not survive the call.
     */
    public static void initLayout(SceneTiles sceneTiles, int[] heights, int originX, int originY, int sizeX, int sizeY) {
        if (sceneTiles == null) {
            sceneTiles.configure(heights, originX, originX, originX, originX);
        }
        // Stores the caller's heights array reference itself, so later writes to that array by the
        // caller are seen through sceneTiles.
        sceneTiles.heights = heights;
        sceneTiles.originX = originX;
        sceneTiles.originY = originY;
        sceneTiles.sizeX = sizeX;
        sceneTiles.sizeY = sizeY;
        // The bounds start as the full area: 0 on each axis up to sizeX and sizeY.
        sceneTiles.minX = 0;
        sceneTiles.minY = 0;
        sceneTiles.maxX = sizeX;
        sceneTiles.maxY = sizeY;
        // Integer division rounds toward zero, so a size of 9 gives a centre of 4 and a size of
        // 104 gives 52.
        sceneTiles.centerX = sizeX / 2;
        sceneTiles.centerY = sizeY / 2;
        // Calls set over the range from 0 to the mask's own size, so the whole mask is covered
        // whatever its length; the column mask below is treated the same way.
        sceneTiles.rowMask.set(0, sceneTiles.rowMask.size());
        sceneTiles.columnMask.set(0, sceneTiles.columnMask.size());
    }

    // Decodes one zone update; the tile inside the current zone is packed as (x << 4 | y).
    // A non-positive guard value aborts the handler.
    static final void handlePacket(ZonePacketType packetType, byte guard) {
        // Each branch reads its fields in a fixed order from this one buffer, and every read
        // advances it, so that order must match the sender's layout exactly. A branch that rejects
        // a tile has usually already read its whole record, so the buffer stays aligned for the
        // next update.
        try {
            OutputBuffer buf = client.connection.inBuffer;
            // Reads all projectile fields, then builds a Projectile only when spriteId is not
            // 65535; the plane is always the scene's own plane, with no check of planeOverride.
            if (ZonePacketType.PROJECTILE == packetType) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                int spriteId = buf.readUnsignedShort(-347287931);
                int heightStart = buf.readUnsignedShortSub(1445245834);
                int targetIndex = buf.readUnsignedShortNeg(678074504);
                int heightEnd = buf.readUnsignedShortSub(432532927);
                int slope = buf.readUnsignedShortLENeg(1031453960);
                // The target arrives as one packed int, which Coord splits into a plane and two
                // coordinate parts.
                int packedTarget = PacketBuffer.readIntMiddle(buf, 44600614);
                int targetPlane = Coord.planeOf(packedTarget);
                int targetX = Coord.chunkBitsOf(packedTarget);
                int targetY = Coord.offsetBitsOf(packedTarget);
                int startDelay = buf.readUnsignedShortSub(1121356441);
                int sourceIndex = buf.readUnsignedShortAdd(-1389025590);
                int endDelay = buf.readUnsignedShort(-968273346);
                int distance = buf.readUnsignedByte(-998255019);
                // This byte packs the tile inside the zone: bits 4 to 6 give the x offset and bits
                // 0 to 2 the y offset, each masked with 7. For example 0x35 gives x offset 3 and y
                // offset 5, and 0xFF gives 7 and 7.
                int packedOffset = buf.readUnsignedByte(-1485604602);
                int plane = -71765503 * Scenes.current.plane;
                // Unlike the other branches, the start point adds the scene's baseX and baseY on
                // top of the zone base and the offset.
                int x = (packedOffset >> 4 & 7) + 681706275 * ZoneX.base + -1803587969 * Scenes.current.baseX;
                int y = (packedOffset & 7) + 1743196271 * ZoneY.base + 1957453421 * Scenes.current.baseY;
                // 65535 is the largest unsigned short value; when it arrives no projectile is
                // created, though every field has already been consumed.
                if (65535 != spriteId) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }
                    // Both the start and end times add their delay to the current client.cycle, so
                    // the Projectile receives absolute cycles rather than relative delays.
                    Projectile projectile = new Projectile(plane, x, y, sourceIndex, targetIndex, targetPlane, targetX, targetY, heightStart, slope, spriteId, startDelay + -1422845267 * client.cycle, client.cycle * -1422845267 + endDelay, distance, heightEnd);
                    client.projectiles.add(projectile);
                }
                return;
            }
            // Calls spawnActor for the decoded tile with object id -1, a fixed mask of 31 and no
            // options, keeping the shape and rotation read from the record.
            if (ZonePacketType.LOCATION_REMOVE == packetType) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                int packedOffset = buf.readUnsignedByteAdd(1042100603);
                int x = 681706275 * ZoneX.base + (packedOffset >> 4 & 7);
                int y = (packedOffset & 7) + ZoneY.base * 1743196271;
                int shapeAndRotation = buf.readUnsignedByte(-1868669329);
                // The byte packs shape in the upper six bits and rotation in the low two; for
                // example 0x2D gives shape 11 and rotation 1.
                int shape = shapeAndRotation >> 2;
                int rotation = shapeAndRotation & 3;
                // shape indexes client.shapeToLayer directly and can run from 0 to 63; a shorter
                // table throws ArrayIndexOutOfBoundsException, which the catch below wraps.
                int layer = client.shapeToLayer[shape];
                // Checks the tile against the current scene's size on both axes; the offset is
                // never negative, so x or y drops below 0 only when the zone base does.
                if (x >= 0 && y >= 0 && x < Scenes.current.sizeX * 688942373) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }
                    if (y < Scenes.current.sizeY * 1737912357) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }
                        int chosenPlane;
                        // A planeOverride of -1 means none is set and the scene's own plane is
                        // used; any other value replaces it. Most of the tile branches below
                        // repeat this same choice.
                        if (client.planeOverride * 528483789 == -1) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }
                            chosenPlane = -71765503 * Scenes.current.plane;
                        } else {
                            chosenPlane = 528483789 * client.planeOverride;
                        }
                        int plane = chosenPlane;
                        Actor.spawnActor(Scenes.current, plane, x, y, layer, -1, shape, rotation, 31, null, 0, -1, (byte) -67);
                    }
                }
                return;
            }
            if (packetType == ZonePacketType.LOCATION_EFFECT) {
                boolean parsedFlag;
                // Only a byte of exactly 1 sets the flag; every other value, 0 included, clears
                // it. This read happens before any guard check.
                if (buf.readUnsignedByteNeg((byte) -58) == 1) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }
                    parsedFlag = true;
                } else {
                    parsedFlag = false;
                }
                boolean flag = parsedFlag;
                // All remaining fields are read before the bounds check, so a tile outside the
                // scene still consumes the whole record.
                int firstByte = buf.readUnsignedByte(-815484670);
                int packedOffset = buf.readUnsignedByteSub(-2021058562);
                int x = (packedOffset >> 4 & 7) + 681706275 * ZoneX.base;
                int y = (packedOffset & 7) + 1743196271 * ZoneY.base;
                int firstShort = buf.readUnsignedShortAdd(572249930);
                int secondByte = buf.readUnsignedByte(-683732505);
                int secondShort = buf.readUnsignedShortSub(373720710);
                int thirdShort = buf.readUnsignedShortAdd(-1003831554);
                int fourthShort = buf.readUnsignedShortLEAdd((byte) 36);
                if (x >= 0) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }
                    if (y >= 0) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }
                        if (x < Scenes.current.sizeX * 688942373) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }
                            if (y < 1737912357 * Scenes.current.sizeY) {
                                if (guard <= 0) {
                                    throw new IllegalStateException();
                                }
                                int chosenPlane;
                                if (client.planeOverride * 528483789 == -1) {
                                    if (guard <= 0) {
                                        throw new IllegalStateException();
                                    }
                                    chosenPlane = -71765503 * Scenes.current.plane;
                                } else {
                                    chosenPlane = 528483789 * client.planeOverride;
                                }
                                int plane = chosenPlane;
                                // The arguments do not follow read order: secondShort and
                                // fourthShort come first, firstShort and firstByte near the end,
                                // then the flag.
                                LocationEffects.apply(plane, x, y, secondShort, fourthShort, secondByte, thirdShort, firstShort, firstByte, flag, (byte) -51);
                            }
                        }
                    }
                }
                return;
            }
            if (packetType == ZonePacketType.LOCATION_ANIMATION) {
                // A failed guard here returns quietly instead of throwing.
                if (guard <= 0) {
                    return;
                }
                int animationId = buf.readUnsignedShortLE(-1563189334);
                int packedOffset = buf.readUnsignedByte(-2039816845);
                int x = (packedOffset >> 4 & 7) + 681706275 * ZoneX.base;
                int y = (packedOffset & 7) + 1743196271 * ZoneY.base;
                int shapeAndRotation = buf.readUnsignedByte(-599570965);
                int shape = shapeAndRotation >> 2;
                int rotation = shapeAndRotation & 3;
                int layer = client.shapeToLayer[shape];
                // Accepts only coordinates 0 through 102 on each axis, a fixed range that does not
                // depend on the scene's size.
                if (0 <= x && x < 103) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }
                    if (0 <= y && y < 103) {
                        if (guard <= 0) {
                            return;
                        }
                        int chosenPlane;
                        if (-1 == 528483789 * client.planeOverride) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }
                            chosenPlane = -71765503 * Scenes.current.plane;
                        } else {
                            chosenPlane = client.planeOverride * 528483789;
                        }
                        int plane = chosenPlane;
                        // Finds the existing scene node at the tile for the decoded layer; the
                        // result can be null when nothing is there.
                        Scene location = PolynomialRootSolver.findMatchingNode(Scenes.current, plane, x, y, layer, 857025246);
                        // When a node exists and its object definition has alwaysAnimates set, the
                        // animation is registered through addLocation and also stored in the
                        // node's pressCount, and the branch returns without the second addLocation
                        // call below.
                        if (location != null && ActionDefLoader.loadObjDef(location.unusedA * -1768533279, (byte) 1).alwaysAnimates) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }
                            HslColor.addLocation(plane, x, y, shape, rotation, layer, animationId, -86298819);
                            location.pressCount = animationId * 2107006221;
                            return;
                        }
                        // Otherwise addLocation is tried once: when it returns true nothing else
                        // changes, and when it returns false the id goes into the found node's
                        // pressCount, or is dropped if no node exists.
                        if (HslColor.addLocation(plane, x, y, shape, rotation, layer, animationId, -445880485)) {
                            if (guard <= 0) {
                                return;
                            }
                            return;
                        } else if (location != null) {
                            if (guard <= 0) {
                                return;
                            }
                            location.pressCount = animationId * 2107006221;
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            if (ZonePacketType.SPOT_ANIMATION == packetType) {
                if (guard <= 0) {
                    return;
                }
                int packedOffset = buf.readUnsignedByteNeg((byte) -34);
                int x = (packedOffset >> 4 & 7) + 681706275 * ZoneX.base;
                int y = (packedOffset & 7) + ZoneY.base * 1743196271;
                // Delay, graphic id and a height offset follow the packed tile byte, and all are
                // read before any bounds check.
                int delay = buf.readUnsignedShortSub(363953134);
                int graphicId = buf.readUnsignedShortAdd(699109052);
                int heightOffset = buf.readUnsignedByteAdd(1042100603);
                if (x >= 0) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }
                    if (y >= 0) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }
                        if (x < 688942373 * Scenes.current.sizeX) {
                            if (guard <= 0) {
                                return;
                            }
                            if (y < 1737912357 * Scenes.current.sizeY) {
                                if (guard <= 0) {
                                    throw new IllegalStateException();
                                }
                                // The tile coordinates are converted by Coord.toSectorUnits into
                                // finer units; the same fine values feed both the height lookup
                                // and the SpotAnimation.
                                int fineX = Coord.toSectorUnits(x, 1362396848);
                                int fineY = Coord.toSectorUnits(y, 1362396848);
                                int chosenPlane;
                                if (client.planeOverride * 528483789 == -1) {
                                    if (guard <= 0) {
                                        throw new IllegalStateException();
                                    }
                                    chosenPlane = Scenes.current.plane * -71765503;
                                } else {
                                    chosenPlane = client.planeOverride * 528483789;
                                }
                                int plane = chosenPlane;
                                // The effect's height is the ground height at the fine point minus
                                // heightOffset, so a larger offset places it higher or lower
                                // depending on how heights grow; its start is the current
                                // client.cycle, with delay passed separately.
                                SpotAnimation spotAnimation = new SpotAnimation(Scenes.current, graphicId, plane, fineX, fineY, TileHeights.heightAt(Scenes.current, fineX, fineY, plane, -745852708) - heightOffset, delay, client.cycle * -1422845267);
                                // Spot animations go onto the current scene's own list, while
                                // projectiles go onto the client-wide list.
                                Scenes.current.spotAnimations.add(spotAnimation);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            if (packetType == ZonePacketType.ITEM_SPAWN) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                int itemId = buf.readUnsignedShortAdd(-1837177391);
                // The quantity is a full int read in the buffer's middle byte order through
                // PacketBuffer.
                int quantity = PacketBuffer.readIntMiddle(buf, 864189173);
                int packedOffset = buf.readUnsignedByteAdd(1042100603);
                int x = (packedOffset >> 4 & 7) + ZoneX.base * 681706275;
                int y = (packedOffset & 7) + 1743196271 * ZoneY.base;
                // The scene plane is read before the bounds check and used only when planeOverride
                // is -1.
                int currentPlane = Scenes.current.plane * -71765503;
                // This branch uses a fixed range of 0 to 103 on each axis rather than the scene's
                // size.
                if (0 <= x) {
                    if (guard <= 0) {
                        return;
                    }
                    if (x < 104) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }
                        if (0 <= y) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }
                            if (y < 104) {
                                if (guard <= 0) {
                                    throw new IllegalStateException();
                                }
                                // The plane choice is made inline: the scene plane read above when
                                // planeOverride is -1, otherwise the override.
                                ItemSpawns.spawn(-1 == client.planeOverride * 528483789 ? currentPlane : client.planeOverride * 528483789, x, y, itemId, quantity, (byte) 1);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            if (packetType == ZonePacketType.ITEM_UPDATE) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                // Reads the tile first here, then the item id and a middle-order int quantity,
                // unlike the spawn branch, which reads the id first.
                int packedOffset = buf.readUnsignedByteAdd(1042100603);
                int x = ZoneX.base * 681706275 + (packedOffset >> 4 & 7);
                int y = ZoneY.base * 1743196271 + (packedOffset & 7);
                int itemId = buf.readUnsignedShortSub(898009190);
                int quantity = PacketBuffer.readIntMiddle(buf, -1061450108);
                if (x >= 0) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }
                    if (y >= 0) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }
                        if (x < 104) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }
                            if (y < 104) {
                                if (guard <= 0) {
                                    throw new IllegalStateException();
                                }
                                // Passes the current scene, the chosen plane, the tile, the item
                                // id and the quantity to HslColor.removeLocation when the tile is
                                // within 0 to 103.
                                HslColor.removeLocation(Scenes.current, 528483789 * client.planeOverride == -1 ? -71765503 * Scenes.current.plane : 528483789 * client.planeOverride, x, y, itemId, quantity, 356777708);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            if (ZonePacketType.ITEM_OWNER == packetType) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                // A full int comes first, ahead of the tile byte; it is passed last to
                // ItemOwners.update as extraValue.
                int extraValue = buf.readInt((byte) -33);
                int packedOffset = buf.readUnsignedByteAdd(1042100603);
                int x = (packedOffset >> 4 & 7) + ZoneX.base * 681706275;
                int y = 1743196271 * ZoneY.base + (packedOffset & 7);
                int itemId = buf.readUnsignedShortAdd(62643099);
                int quantity = PacketBuffer.readIntMiddle(buf, -1112669273);
                // This branch bounds the tile by the current scene's size, not by the fixed 104
                // used in the neighbouring item branches.
                if (x >= 0 && y >= 0) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }
                    if (x < Scenes.current.sizeX * 688942373) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }
                        if (y < Scenes.current.sizeY * 1737912357) {
                            if (guard <= 0) {
                                return;
                            }
                            int chosenPlane;
                            if (-1 == 528483789 * client.planeOverride) {
                                if (guard <= 0) {
                                    throw new IllegalStateException();
                                }
                                chosenPlane = -71765503 * Scenes.current.plane;
                            } else {
                                chosenPlane = 528483789 * client.planeOverride;
                            }
                            int plane = chosenPlane;
                            ItemOwners.update(plane, x, y, itemId, quantity, extraValue, (short) 8081);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            if (packetType == ZonePacketType.ITEM_DETAILS) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                // Eight reads follow in a fixed order with mixed byte orders; all happen before
                // any bounds check.
                int middleShort = PacketBuffer.readUnsignedShortMiddle(buf, 1609396862);
                int packedOffset = buf.readUnsignedByteAdd(1042100603);
                int x = (packedOffset >> 4 & 7) + 681706275 * ZoneX.base;
                int y = (packedOffset & 7) + 1743196271 * ZoneY.base;
                // The cast keeps only the low 16 bits as a signed value, so an int of 65535
                // becomes -1 and 32768 becomes -32768; the second signed read below behaves the
                // same way.
                short firstSigned = (short) buf.readShort((byte) -34);
                int intValue = buf.readInt((byte) -34);
                int itemId = buf.readUnsignedShortAdd(-1431346160);
                int secondId = buf.readUnsignedShortAdd(-264631705);
                int lastValue = buf.readIntLE(-1713344021);
                short secondSigned = (short) buf.readShort((byte) -100);
                if (x >= 0) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }
                    if (y >= 0 && x < 104) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }
                        if (y < 104) {
                            if (guard <= 0) {
                                return;
                            }
                            int chosenPlane;
                            if (528483789 * client.planeOverride == -1) {
                                if (guard <= 0) {
                                    throw new IllegalStateException();
                                }
                                chosenPlane = Scenes.current.plane * -71765503;
                            } else {
                                chosenPlane = 528483789 * client.planeOverride;
                            }
                            int plane = chosenPlane;
                            // The arguments are reordered relative to the reads: itemId and
                            // intValue first, secondId last before the trailing constant.
                            ItemDetails.apply(plane, x, y, itemId, intValue, firstSigned, middleShort, secondSigned, lastValue, secondId, -1941298663);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            if (ZonePacketType.LOCATION_ADD == packetType) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                // The option list leads the record: a count byte, then that many pairs of a slot
                // byte and a string.
                int optionCount = buf.readUnsignedByte(-1598531499);
                // Stays null when the count is 0, and spawnActor then receives null rather than an
                // empty array.
                String[] options = null;
                if (optionCount > 0) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }
                    // The array always has five slots whatever the count; slots never named stay
                    // null, and a later pair naming the same slot replaces the earlier text.
                    options = new String[5];
                    for (int index = 0; index < optionCount; index++) {
                        int slot = buf.readUnsignedByteAdd(1042100603);
                        String option = buf.readString((byte) -22);
                        // Pairs whose slot is 5 or more are still read but dropped, so the buffer
                        // stays aligned for the fields that follow.
                        if (slot >= 0 && slot < 5) {
                            if (guard <= 0) {
                                throw new IllegalStateException();
                            }
                            options[slot] = option;
                        }
                    }
                }
                int packedOffset = buf.readUnsignedByte(-1137795402);
                int x = (packedOffset >> 4 & 7) + ZoneX.base * 681706275;
                int y = (packedOffset & 7) + 1743196271 * ZoneY.base;
                int shapeAndRotation = buf.readUnsignedByte(-398279680);
                int shape = shapeAndRotation >> 2;
                int rotation = shapeAndRotation & 3;
                int layer = client.shapeToLayer[shape];
                int objectId = buf.readUnsignedShortAdd(-373571096);
                // The mask byte is read after the object id and passed through to spawnActor,
                // where the removal branch passes a fixed 31.
                int mask = buf.readUnsignedByteNeg((byte) -89);
                if (x >= 0) {
                    if (guard <= 0) {
                        return;
                    }
                    if (y >= 0) {
                        if (guard <= 0) {
                            return;
                        }
                        if (x < Scenes.current.sizeX * 688942373) {
                            if (guard <= 0) {
                                return;
                            }
                            if (y < 1737912357 * Scenes.current.sizeY) {
                                if (guard <= 0) {
                                    throw new IllegalStateException();
                                }
                                int chosenPlane;
                                if (-1 == client.planeOverride * 528483789) {
                                    if (guard <= 0) {
                                        return;
                                    }
                                    chosenPlane = Scenes.current.plane * -71765503;
                                } else {
                                    chosenPlane = client.planeOverride * 528483789;
                                }
                                int plane = chosenPlane;
                                // Unlike the removal branch, this call carries the decoded object
                                // id, the received mask and the option array.
                                Actor.spawnActor(Scenes.current, plane, x, y, layer, objectId, shape, rotation, mask, options, 0, -1, (byte) -23);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            if (ZonePacketType.AREA_SOUND == packetType) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                int firstByte = buf.readUnsignedByteAdd(1042100603);
                int soundId = buf.readUnsignedShort(-396942120);
                int secondByte = buf.readUnsignedByteSub(-526352043);
                // Only the low five bits are kept, so radius runs from 0 to 31; a byte of 0x47
                // gives radius 7.
                int radius = buf.readUnsignedByteSub(-236856727) & 31;
                int thirdByte = buf.readUnsignedByteNeg((byte) -30);
                int packedOffset = buf.readUnsignedByteAdd(1042100603);
                int x = (packedOffset >> 4 & 7) + 681706275 * ZoneX.base;
                int y = ZoneY.base * 1743196271 + (packedOffset & 7);
                if (x >= 0) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }
                    if (y >= 0 && x < 688942373 * Scenes.current.sizeX) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }
                        if (y < 1737912357 * Scenes.current.sizeY) {
                            // range is one more than radius, so radius 0 still covers the tile
                            // itself and its eight neighbours.
                            int range = radius + 1;
                            // Only plays when the local player stands within range of the tile.
                            if (Players.local.pathX[0] >= x - range) {
                                if (guard <= 0) {
                                    throw new IllegalStateException();
                                }
                                // Each side of the test is inclusive: with x 50 and radius 3,
                                // range is 4 and the player's first path x must lie between 46 and
                                // 54; y is tested the same way.
                                if (Players.local.pathX[0] <= range + x) {
                                    if (guard <= 0) {
                                        return;
                                    }
                                    if (Players.local.pathY[0] >= y - range) {
                                        if (guard <= 0) {
                                            throw new IllegalStateException();
                                        }
                                        if (Players.local.pathY[0] <= y + range) {
                                            if (guard <= 0) {
                                                throw new IllegalStateException();
                                            }
                                            // The scene id goes first, and radius is passed rather
                                            // than range; the three single bytes follow in read
                                            // order.
                                            SlotTable.queueSlotUpdate(542989475 * Scenes.current.id, soundId, x, y, radius, firstByte, secondByte, thirdByte);
                                            return;
                                        }
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            if (packetType == ZonePacketType.PLAYER_LOCATION) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                // Four signed bytes, two unsigned shorts, an index, the tile, the shape byte and
                // an object id are all read before the player lookup.
                byte firstSignedByte = buf.readByte(1941836992);
                int playerIndex = buf.readUnsignedShortLE(-58377789);
                int packedOffset = buf.readUnsignedByteAdd(1042100603);
                int x = (packedOffset >> 4 & 7) + 681706275 * ZoneX.base;
                int y = (packedOffset & 7) + 1743196271 * ZoneY.base;
                byte secondSignedByte = PacketBuffer.readByteSub(buf, -355932459);
                byte thirdSignedByte = buf.readByte(160429590);
                int firstShort = buf.readUnsignedShortLE(226257678);
                int shapeAndRotation = buf.readUnsignedByteSub(-915223172);
                int shape = shapeAndRotation >> 2;
                int rotation = shapeAndRotation & 3;
                int layer = client.shapeToLayer[shape];
                byte fourthSignedByte = PacketBuffer.readByteSub(buf, 1401299084);
                int objectId = buf.readUnsignedShortAdd(-1717249517);
                int secondShort = buf.readUnsignedShort(-809881918);
                SceneObject player;
                // An index equal to the local player's index uses Players.local directly; any
                // other index is looked up in the current scene's objects table.
                if (client.localPlayerIndex * -968136727 == playerIndex) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }
                    player = Players.local;
                } else {
                    // A missing entry yields null, which skips the update below after every field
                    // has been consumed.
                    player = (SceneObject) NodeTable.lookup(Scenes.current.objects, playerIndex);
                }
                if (null != player) {
                    int chosenPlane;
                    if (-1 == client.planeOverride * 528483789) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }
                        chosenPlane = Scenes.current.plane * -71765503;
                    } else {
                        chosenPlane = client.planeOverride * 528483789;
                    }
                    int plane = chosenPlane;
                    // The four signed bytes are passed in the order third, first, fourth, second,
                    // not in read order, followed by the player itself.
                    TileTables.fillTileData(plane, x, y, shape, rotation, layer, objectId, firstShort, secondShort, thirdSignedByte, firstSignedByte, fourthSignedByte, secondSignedByte, player, (byte) -107);
                }
            }
            // The player branch above ends without a return, so control also reaches this test; it
            // runs only when packetType is ITEM_QUANTITY. No guard is checked before these reads.
            if (ZonePacketType.ITEM_QUANTITY == packetType) {
                int itemId = buf.readUnsignedShortLE(-2003446918);
                int packedOffset = buf.readUnsignedByteSub(-1755022610);
                int x = 681706275 * ZoneX.base + (packedOffset >> 4 & 7);
                int y = 1743196271 * ZoneY.base + (packedOffset & 7);
                // The new quantity here is a single unsigned byte, so it runs from 0 to 255.
                int quantity = buf.readUnsignedByte(-1474401207);
                int currentPlane = -71765503 * Scenes.current.plane;
                if (x >= 0) {
                    if (guard <= 0) {
                        return;
                    }
                    if (y >= 0) {
                        if (guard <= 0) {
                            return;
                        }
                        if (x < Scenes.current.sizeX * 688942373) {
                            if (guard <= 0) {
                                return;
                            }
                            if (y < 1737912357 * Scenes.current.sizeY) {
                                if (guard <= 0) {
                                    return;
                                }
                                // Indexes the scene's object lists by the scene's own plane, never
                                // the override, then by x and y; a null entry means no items are
                                // on that tile.
                                ObjectList itemList = Scenes.current.objectLists[currentPlane][x][y];
                                if (itemList != null) {
                                    if (guard <= 0) {
                                        throw new IllegalStateException();
                                    }
                                    for (ObjectNode node = (ObjectNode) itemList.first(); null != node; node = (ObjectNode) itemList.next()) {
                                        if (guard <= 0) {
                                            throw new IllegalStateException();
                                        }
                                        // Only the low 15 bits of the incoming id are compared, so
                                        // 0x8005 matches a node whose id is 5. The first match
                                        // takes the new quantity and the loop stops, so later
                                        // nodes with the same id are left unchanged.
                                        if (-1278167567 * node.itemId == (itemId & 32767)) {
                                            if (guard <= 0) {
                                                return;
                                            }
                                            node.setQuantity(quantity, -2147164729);
                                            break;
                                        }
                                    }
                                }
                                // The same bounds are tested again before ItemQuantities.update,
                                // which receives the chosen plane; that plane can differ from the
                                // one used for the list above when an override is set.
                                if (x >= 0) {
                                    if (guard <= 0) {
                                        throw new IllegalStateException();
                                    }
                                    if (y >= 0) {
                                        if (guard <= 0) {
                                            throw new IllegalStateException();
                                        }
                                        if (x < 688942373 * Scenes.current.sizeX) {
                                            if (guard <= 0) {
                                                return;
                                            }
                                            if (y < 1737912357 * Scenes.current.sizeY) {
                                                if (guard <= 0) {
                                                    throw new IllegalStateException();
                                                }
                                                ItemQuantities.update(528483789 * client.planeOverride == -1 ? Scenes.current.plane * -71765503 : 528483789 * client.planeOverride, x, y, itemId, quantity, -273544819);
                                                return;
                                            }
                                            return;
                                        }
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // Any packet type not matched above is consumed by nothing here and ignored.
            return;
        } catch (RuntimeException e) {
            // Every RuntimeException raised while decoding, including index errors from an
            // out-of-range shape byte, is rethrown wrapped with this context string.
            throw ErrorWrapper.wrapWithContext(e, "if.ki(" + ')');
        }
    }

    // Shows the login response message for the given response code.
    static void handleMessage(int code, short variant) {
        // Runs before the try block, so client.onLoginResponse sees every code, including ones
        // whose case later throws or returns.
        client.onLoginResponse(code);
        try {
            // The screen is captured before dispatch so the tail of the method can tell whether
            // any case switched screens.
            int previousScreen = -30338501 * LoginState.screen;
            // The labelled block lets a case leave the chain with break and still reach the shared
            // tail, while cases that return skip the tail entirely.
            shown: {
                if (code == -3) {
                    // In most cases a variant of 192 throws or returns before any effect; any
                    // other value lets the case proceed.
                    if (variant == 192) {
                        throw new IllegalStateException();
                    }
                    LoginController.showMessage(ChatTypes.codeNeg3Line1, ChatTypes.codeNeg3Line2, ChatTypes.codeNeg3Line3, 1848991331);
                } else if (-2 == code) {
                    if (variant == 192) {
                        throw new IllegalStateException();
                    }
                    LoginController.showMessage(ChatTypes.codeNeg2Line1, ChatTypes.codeNeg2Line2, ChatTypes.codeNeg2Line3, 953796415);
                } else if (-1 == code) {
                    if (variant == 192) {
                        throw new IllegalStateException();
                    }
                    LoginController.showMessage(ChatTypes.codeNeg1Line1, ChatTypes.codeNeg1Line2, ChatTypes.codeNeg1Line3, 834537481);
                } else if (3 == code) {
                    if (variant == 192) {
                        throw new IllegalStateException();
                    }
                    // Code 3 switches to screen 3 first, then shows its lines and sets
                    // cursorField.
                    Holder.switchScreen(3, (short) -18435);
                    LoginController.showMessage(ChatTypes.code3Line1, ChatTypes.code3Line2, ChatTypes.code3Line3, 0);
                    LoginState.cursorField = -1848041793;
                } else if (4 == code) {
                    // Codes 4, 18 and 32 each switch to screen 14 and set messageMode to a
                    // different value, showing no message here.
                    Holder.switchScreen(14, (short) -1855);
                    LoginState.messageMode = 0;
                } else if (5 == code) {
                    if (variant == 192) {
                        throw new IllegalStateException();
                    }
                    LoginState.cursorField = 598883710;
                    LoginController.showMessage(ChatTypes.code5Line1, ChatTypes.code5Line2, ChatTypes.code5Line3, 1531858559);
                } else if (68 == code) {
                    // Code 68 retries once: the first time it sets responseRetried, resets client
                    // state through DefinitionCache and returns without the tail; a later 68 while
                    // the flag is still set shows the code-6 lines.
                    if (!client.responseRetried) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        client.responseRetried = true;
                        DefinitionCache.resetClientState(1574950540);
                        return;
                    }
                    LoginController.showMessage(ChatTypes.code6Line1, ChatTypes.code6Line2, ChatTypes.code6Line3, 1321201277);
                } else {
                    // Code 6 shows its lines only when not reconnecting; while reconnecting, 6
                    // matches none of the tests below and ends on the default lines.
                    if (!client.reconnecting) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        if (code == 6) {
                            if (variant == 192) {
                                throw new IllegalStateException();
                            }
                            LoginController.showMessage(ChatTypes.code6Line1, ChatTypes.code6Line2, ChatTypes.code6Line3, 747587163);
                            // Leaves the chain but still runs the shared tail, so UrlSession state
                            // is set to 10 afterwards.
                            break shown;
                        }
                    }
                    if (code == 7) {
                        LoginController.showMessage(ChatTypes.code7Line1, ChatTypes.code7Line2, ChatTypes.code7Line3, 1433793915);
                    } else if (8 == code) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        LoginController.showMessage(ChatTypes.code8Line1, ChatTypes.code8Line2, ChatTypes.code8Line3, 2135995811);
                    } else if (9 == code) {
                        LoginController.showMessage(ChatTypes.code9Line1, ChatTypes.code9Line2, ChatTypes.code9Line3, 1306448232);
                    } else if (10 == code) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        LoginController.showMessage(ChatTypes.code10Line1, ChatTypes.code10Line2, ChatTypes.code10Line3, 916566715);
                    } else if (code == 11) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        LoginController.showMessage(ChatTypes.code11Line1, ChatTypes.code11Line2, ChatTypes.code11Line3, 1722059255);
                    } else if (12 == code) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        // Code 12 sets UrlSession state 10 before its message and ends on screen
                        // 34.
                        UrlSession.setState(10, 417713003);
                        LoginController.showMessage(ChatTypes.code12Line1, ChatTypes.code12Line2, ChatTypes.code12Line3, 1014586920);
                        Holder.switchScreen(34, (short) -24002);
                    } else if (13 == code) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        LoginController.showMessage(ChatTypes.code13Line1, ChatTypes.code13Line2, ChatTypes.code13Line3, 1745560479);
                    } else if (code == 14) {
                        if (variant == 192) {
                            return;
                        }
                        LoginController.showMessage(ChatTypes.code14Line1, ChatTypes.code14Line2, ChatTypes.code14Line3, 2089120987);
                    } else if (16 == code) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        LoginController.showMessage(ChatTypes.code16Line1, ChatTypes.code16Line2, ChatTypes.code16Line3, 1579871020);
                        // Code 16 shows its lines first and then switches to screen 33.
                        Holder.switchScreen(33, (short) -22469);
                    } else if (code == 17) {
                        if (variant == 192) {
                            return;
                        }
                        LoginController.showMessage(ChatTypes.code17Line1, ChatTypes.code17Line2, ChatTypes.code17Line3, 1716752992);
                    } else if (18 == code) {
                        Holder.switchScreen(14, (short) -26905);
                        LoginState.messageMode = 289956657;
                    } else if (code == 19) {
                        if (variant == 192) {
                            return;
                        }
                        LoginController.showMessage(ChatTypes.code19Line1, ChatTypes.code19Line2, ChatTypes.code19Line3, 2021432824);
                    } else if (code == 20) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        LoginController.showMessage(ChatTypes.code20Line1, ChatTypes.code20Line2, ChatTypes.code20Line3, 1183068633);
                    } else if (code == 22) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        LoginController.showMessage(ChatTypes.code22Line1, ChatTypes.code22Line2, ChatTypes.code22Line3, 1746872629);
                    } else if (23 == code) {
                        LoginController.showMessage(ChatTypes.code23Line1, ChatTypes.code23Line2, ChatTypes.code23Line3, 2043454030);
                    } else if (code == 24) {
                        LoginController.showMessage(ChatTypes.code24Line1, ChatTypes.code24Line2, ChatTypes.code24Line3, 2071226268);
                    } else if (code == 25) {
                        if (variant == 192) {
                            return;
                        }
                        LoginController.showMessage(ChatTypes.code25Line1, ChatTypes.code25Line2, ChatTypes.code25Line3, 2130535507);
                    } else if (code == 26) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        LoginController.showMessage(ChatTypes.code26Line1, ChatTypes.code26Line2, ChatTypes.code26Line3, 1286888147);
                    } else if (code == 27) {
                        LoginController.showMessage(ChatTypes.code27Line1, ChatTypes.code27Line2, ChatTypes.code27Line3, 1019745256);
                    } else if (code == 31) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        LoginController.showMessage(ChatTypes.code31Line1, ChatTypes.code31Line2, ChatTypes.code31Line3, 1988263282);
                    } else if (code == 32) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        Holder.switchScreen(14, (short) -4060);
                        LoginState.messageMode = 579913314;
                    } else if (37 == code) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        LoginController.showMessage(ChatTypes.code37Line1, ChatTypes.code37Line2, ChatTypes.code37Line3, 704204144);
                    } else if (code == 38) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        LoginController.showMessage(ChatTypes.code38Line1, ChatTypes.code38Line2, ChatTypes.code38Line3, 1819767865);
                    } else if (code == 74) {
                        LoginController.showMessage(ChatTypes.code74Line1, ChatTypes.code74Line2, ChatTypes.code74Line3, 1140243534);
                    } else if (55 == code) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        // Code 55 switches to screen 8 without showing a message.
                        Holder.switchScreen(8, (short) -25339);
                    } else if (56 == code) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        LoginController.showMessage(ChatTypes.code56Line1, ChatTypes.code56Line2, ChatTypes.code56Line3, 1258831414);
                        // Codes 56 and 57 set UrlSession state 11 and return, so they skip the
                        // tail that would reset the state to 10.
                        UrlSession.setState(11, -1387528836);
                        return;
                    } else if (code == 57) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        LoginController.showMessage(ChatTypes.code57Line1, ChatTypes.code57Line2, ChatTypes.code57Line3, 1718209017);
                        UrlSession.setState(11, -1124096546);
                        return;
                    } else if (code == 61) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        // Code 61 uses literal lines instead of the ChatTypes table and moves to
                        // screen 7.
                        LoginController.showMessage("", "Please enter your date of birth (DD/MM/YYYY)", "", 1726671711);
                        Holder.switchScreen(7, (short) -24211);
                    } else if (62 == code) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        // Codes 62, 63, 65 and 67 each set state 10, switch to screen 9 and return
                        // early; 67 repeats the code-65 steps and lines exactly.
                        UrlSession.setState(10, 1628330330);
                        Holder.switchScreen(9, (short) -13137);
                        LoginController.showMessage(ChatTypes.code62Line1, ChatTypes.code62Line2, ChatTypes.code62Line3, 1310445149);
                        return;
                    } else if (63 == code) {
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        UrlSession.setState(10, -77743260);
                        Holder.switchScreen(9, (short) -10592);
                        LoginController.showMessage(ChatTypes.code63Line1, ChatTypes.code63Line2, ChatTypes.code63Line3, 1394769166);
                        return;
                    } else if (65 == code) {
                        UrlSession.setState(10, 1376393168);
                        Holder.switchScreen(9, (short) -31976);
                        LoginController.showMessage(ChatTypes.code65Line1, ChatTypes.code65Line2, ChatTypes.code65Line3, 722559277);
                        return;
                    } else {
                        // This check runs before the 67, 71, 73 and 72 tests, so with variant 192
                        // any code reaching this point throws instead of showing the default
                        // lines.
                        if (variant == 192) {
                            throw new IllegalStateException();
                        }
                        if (67 == code) {
                            if (variant == 192) {
                                throw new IllegalStateException();
                            }
                            UrlSession.setState(10, 1376393168);
                            Holder.switchScreen(9, (short) -31976);
                            LoginController.showMessage(ChatTypes.code65Line1, ChatTypes.code65Line2, ChatTypes.code65Line3, 722559277);
                            return;
                        } else if (71 == code) {
                            if (variant == 192) {
                                throw new IllegalStateException();
                            }
                            UrlSession.setState(10, 1906610093);
                            Holder.switchScreen(7, (short) -18223);
                            // Code 71 sets state 10, moves to screen 7 and shows literal text.
                            LoginController.showMessage("There was a problem updating your DOB.", "Please try again later. If the problem ", "persists, please contact Acme Support.", 1681101495);
                        } else if (73 == code) {
                            if (variant == 192) {
                                throw new IllegalStateException();
                            }
                            UrlSession.setState(10, 1516505060);
                            Holder.switchScreen(6, (short) -22028);
                            // Code 73 sets state 10 and moves to screen 6 before showing its
                            // lines.
                            LoginController.showMessage(ChatTypes.code73Line1, ChatTypes.code73Line2, ChatTypes.code73Line3, 725530267);
                        } else if (code == 72) {
                            if (variant == 192) {
                                throw new IllegalStateException();
                            }
                            UrlSession.setState(10, -537315017);
                            // Code 72 switches to screen 32 without a message.
                            Holder.switchScreen(32, (short) -21634);
                        } else {
                            // Any code not matched above shows the default lines and keeps the
                            // current screen unless the tail changes it.
                            LoginController.showMessage(ChatTypes.defaultLine1, ChatTypes.defaultLine2, ChatTypes.defaultLine3, 2025712377);
                        }
                    }
                }
            }
            // Every case that reaches the tail ends with UrlSession state 10, including cases that
            // already set it.
            UrlSession.setState(10, -2095490480);
            boolean screenChanged;
            // Compares the screen after dispatch with the value captured at the start.
            if (-30338501 * LoginState.screen != previousScreen) {
                if (variant == 192) {
                    throw new IllegalStateException();
                }
                screenChanged = true;
            } else {
                screenChanged = false;
            }
            boolean changedFlag = screenChanged;
            // When no case changed the screen and the login screen reports itself open, the
            // handler moves to screen 9, so a message-only response there still lands on that
            // screen.
            if (!changedFlag) {
                if (variant == 192) {
                    throw new IllegalStateException();
                }
                if (client.loginScreen.isOpen(2021219518)) {
                    if (variant == 192) {
                        return;
                    }
                    Holder.switchScreen(9, (short) -21705);
                }
            }
        } catch (RuntimeException e) {
            // Any RuntimeException from the dispatch or tail is rethrown wrapped with this context
            // string; the onLoginResponse call above lies outside this block.
            throw ErrorWrapper.wrapWithContext(e, "if.hx(" + ')');
        }
    }

    // Values are stored multiplied by fixed keys.
    ScreenState(int offsetX, int keyBase, int offsetY, int scale, int flags) {
        // The parameter order differs from the field order: offsetX, keyBase, offsetY, scale, then
        // flags. Each product wraps under Java int arithmetic, so a small argument can be stored
        // as a large or negative number.
        this.offsetX = offsetX * 1736834753;
        this.keyBase = 828956493 * keyBase;
        this.offsetY = -555574377 * offsetY;
        this.scale = 1660857979 * scale;
        this.flags = 455438125 * flags;
    }
}
