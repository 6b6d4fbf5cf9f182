/**
 * Defines four coded constants, built from the arguments 1, 2, -1 and 0, whose stored value readAt
 * and readValue both read through one multiplier, plus two static helpers. drawProjectile places a
 * point at a distance from a given point: it interpolates the distance from zoom, rotates an
 * offset by pitch and then yaw using fixed-point sine and cosine tables, and writes the result to
 * one of two sets of static fields chosen by client.fixedCamera. It may then request an area load
 * around a focus tile. processAllNodes empties client.nodeList.
 */
public class Facing implements Coded {

    static final Facing KIND_ONE;

    static final Facing KIND_TWO;

    static final Facing KIND_NEG;

    static final Facing KIND_ZERO;

    static final int DEFAULT_FLAG = 1;

    /**
     * Holds the constructor argument multiplied by one constant; readAt and readValue both
     * multiply it by another constant, so code should read it through them rather than directly.
     */
    final int value;

    /**
     * Builds a new array on each call, so a caller may change the array without affecting the
     * constants.
     */
    public static Facing[] allValues() {
        return new Facing[]{KIND_ONE, KIND_TWO, KIND_NEG, KIND_ZERO};
    }

    @Override
    public int readAt(int guard) {
        try {
            return -191198889 * this.value;
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "pi.af(" + ')');
        }
    }

    static final void drawProjectile(int x, int y, int z, int pitch, int yaw, int scale, int zoom, int guard) {
        try {
            // Zoom is shifted down by 334 and clamped to the range 0 to 100 to form a percentage.
            // For example, zoom 300 gives 0 and zoom 500 gives 100.
            int zoomPercent = zoom - 334;
            if(zoomPercent < 0) {
                // Every guard check in this method compares against the same bound. At or above
                // it, each check throws or returns early; below it, the checks have no effect.
                if(guard >= 1760114680) {
                    throw new IllegalStateException();
                }

                zoomPercent = 0;
            } else if(zoomPercent > 100) {
                if(guard >= 1760114680) {
                    return;
                }

                zoomPercent = 100;
            }

            // For example, zoom 384 gives 50 percent. With the pair of op 6201 at 200 and 600 and
            // scale 256 the distance is 400.
            int distance = scale * (client.primaryValue + (client.secondaryValue - client.primaryValue) * zoomPercent / 100) / 256;
            // Precedence makes this (2048 - pitch) & 2047, the negated angle wrapped into 0 to
            // 2047. For example, pitch 512 gives 1536, and pitch 0 gives 0, which skips the first
            // rotation.
            int pitchAngle = 2048 - pitch & 2047;
            int yawAngle = 2048 - yaw & 2047;
            // The offset starts as a vector of length distance along z and is turned only by the
            // two rotations below.
            int offsetX = 0;
            int offsetY = 0;
            int offsetZ = distance;
            int sin;
            int cos;
            // Rotate the offset by the pitch, then by the yaw.
            if(0 != pitchAngle) {
                if(guard >= 1760114680) {
                    throw new IllegalStateException();
                }

                sin = ColorTable.sinTableFixed[pitchAngle];
                cos = ColorTable.cosTableFixed[pitchAngle];
                // The temporary keeps the new y so that offsetZ is still computed from the old
                // offsetY. Because offsetY is 0 here, the result is offsetY = -(distance*sin)>>16
                // and offsetZ = (distance*cos)>>16.
                int rotated = offsetY * cos - offsetZ * sin >> 16;
                offsetZ = offsetY * sin + offsetZ * cos >> 16;
                offsetY = rotated;
            }

            if(yawAngle != 0) {
                if(guard >= 1760114680) {
                    throw new IllegalStateException();
                }

                sin = ColorTable.sinTableFixed[yawAngle];
                cos = ColorTable.cosTableFixed[yawAngle];
                // The same pattern applies in the x-z plane. offsetX is still 0, so offsetX
                // becomes (offsetZ*sin)>>16 and offsetZ becomes (cos*offsetZ)>>16.
                int rotated = cos * offsetX + offsetZ * sin >> 16;
                offsetZ = cos * offsetZ - sin * offsetX >> 16;
                offsetX = rotated;
            }

            // The resulting point is the input point minus the rotated offset. client.fixedCamera
            // picks which set of static fields receives that point together with the raw pitch and
            // yaw, each field through its own multiplier.
            if(client.fixedCamera) {
                if(guard >= 1760114680) {
                    return;
                }

                SceneOutputHelper.targetX = (x - offsetX) * -396416853;
                FloorDecoder.targetY = -1567087361 * (y - offsetY);
                ObjectPool.allocatedCount = (z - offsetZ) * 1036521241;
                KeyCodeUtils.targetPitch = pitch * -1707873085;
                OffsetRecord.counter = -1704590213 * yaw;
            } else {
                HealthBarDefinition.frameCounter = 319017377 * (x - offsetX);
                SettingsRecord.counter = -698009147 * (y - offsetY);
                HttpRequest.trackedValue = (z - offsetZ) * -89740103;
                ObjectPool.freeCount = -1906045457 * pitch;
                CameraState.counter = 1650515261 * yaw;
            }

            // This block only runs when modeFlag reads as 1, staffLevel reads as at least 2, and
            // the cycle count is a multiple of 50.
            if(client.modeFlag * 2024493031 == 1) {
                if(guard >= 1760114680) {
                    throw new IllegalStateException();
                }

                if(client.staffLevel * -1592588023 >= 2) {
                    if(guard >= 1760114680) {
                        throw new IllegalStateException();
                    }

                    if(-1422845267 * client.cycle % 50 == 0) {
                        if(guard >= 1760114680) {
                            throw new IllegalStateException();
                        }

                        // Shifting right by 7 turns fine coordinates into tiles; for example, 640
                        // >> 7 is 5. The method returns only when both the x and the y tile of the
                        // focus equal the local player's tile; any mismatch falls through to the
                        // load below.
                        if(GameState.focusX * 27881281 >> 7 == Players.local.tileX * 303437413 >> 7) {
                            if(guard >= 1760114680) {
                                return;
                            }

                            if(-192942121 * PlayerWorldOfflineLastComparator.focusY >> 7 == -1160761169 * Players.local.tileY >> 7) {
                                return;
                            }

                            if(guard >= 1760114680) {
                                throw new IllegalStateException();
                            }
                        }

                        // The area is loaded at the focus tile plus the scene base, on the local
                        // player's plane.
                        int plane = Players.local.plane * 306222651;
                        RegionTypeDef.loadArea((GameState.focusX * 27881281 >> 7) + -1803587969 * MapUtil2.sceneData.baseX, (-192942121 * PlayerWorldOfflineLastComparator.focusY >> 7) + MapUtil2.sceneData.baseY * 1957453421, plane, true, 607449571);
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "pi.jx(" + ')');
        }

    }

    /**
     * Returns the same four constants, in the same order as allValues, in a fresh array.
     */
    public static Facing[] copyValues() {
        return new Facing[]{KIND_ONE, KIND_TWO, KIND_NEG, KIND_ZERO};
    }

    Facing(int value) {
        this.value = -731483545 * value;
    }

    @Override
    public int readValue() {
        return this.value * -191198889;
    }

    static {
        // The four constants are built here with arguments 1, 2, -1 and 0. The constructor scales
        // each argument before storing it.
        KIND_ONE = new Facing(1);
        KIND_TWO = new Facing(2);
        KIND_NEG = new Facing(-1);
        KIND_ZERO = new Facing(0);
    }

    /**
     * Walks client.nodeList from the head forward and unlinks each node it visits.
     */
    static void processAllNodes(int guard) {
        try {
            // Each visited node is cast to DateValue, so a node of another type throws
            // ClassCastException, which the catch below wraps with a context tag.
            for(DateValue node = (DateValue)client.nodeList.pollHeadCursor(); null != node; node = (DateValue)client.nodeList.stepForward()) {
                if(guard >= 803138975) {
                    throw new IllegalStateException();
                }

                node.unlink();
            }

        } catch (RuntimeException ex) {
            throw ErrorWrapper.wrapWithContext(ex, "pi.jz(" + ')');
        }
    }

    static Canvas[] pending;
}
