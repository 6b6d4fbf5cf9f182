/**
 * Builds the scene for one map region and holds two small helpers: one marks root entries for
 * redraw, the other packs a tile key. buildRegion runs in stages. It marks collision tiles and
 * nudges the shared colour drift in MapUtil. Then, for each of four planes, it shades tile corners
 * from height slopes and nearby flag bytes, blends underlay colours over a sliding window, hands
 * every tile to SceneTiles and drops that plane's source arrays. Afterwards it sets scene
 * lighting, applies bridge tiles and may render tile faces. Its working buffers are static arrays
 * in ShadeGrid, ShadeBuffer, ColorSumBuffer, ModelCache and MapUtil, so only one build may run at
 * a time.
 */
@ObfuscatedName("kc")
public abstract class LandscapeBuilder {

    public static final int MODE_DEFAULT = 0;
    public int targetX;
    public int targetY;
    public int targetWidth;
    public int targetHeight;
    public static final int MODE_ALTERNATE = 1;

    /**
     * Fills the region's SceneTiles from the region's height and setting arrays and from the
     * per-plane data in ChatPacket and MapUtil. check must be 0. Any other value either throws an
     * IllegalStateException, which the catch wraps, or returns at a guard that uses return, which
     * leaves the build half done. tileSettings needs four planes of width by height entries. The
     * per-row sum buffers need at least height entries.
     */
    @ObfuscatedName("kc.am")
    static final void buildRegion(Actor region, byte check) {
        try {
            // sizeX and sizeY are read through constant multipliers, and these products are the
            // tile counts used as loop bounds in every pass below.
            int width = region.sizeX * 688942373;
            int height = 1737912357 * region.sizeY;
            int[][][] heights = region.tileHeights;
            // flags is the same array as region.tileSettings. The passes that read
            // region.tileSettings and the passes that read flags therefore see the same data.
            byte[][][] flags = region.tileSettings;
            SceneTiles scene = region.sceneTiles;
            CollisionMap[] collisionMaps = region.collisionMaps;

            int plane;
            for (plane = 0; plane < 4; ++plane) {
                for (int x = 0; x < width; ++x) {
                    if (check != 0) {
                        throw new IllegalStateException();
                    }

                    for (int y = 0; y < height; ++y) {
                        if (check != 0) {
                            throw new IllegalStateException();
                        }

                        // Bit 1 marks a tile for collision. When plane 1's setting for the same x
                        // and y has bit 2, the mark moves one plane down. A flagged plane 2 tile
                        // lands on level 1, while a flagged plane 0 tile gets level -1 and is
                        // dropped by the level >= 0 test.
                        if (1 == (region.tileSettings[plane][x][y] & 1)) {
                            int level = plane;
                            if (2 == (region.tileSettings[1][x][y] & 2)) {
                                if (check != 0) {
                                    throw new IllegalStateException();
                                }

                                --level;
                            }

                            // With a null collisionMaps no tile is marked, but the rest of the
                            // build still runs.
                            if (level >= 0 && null != collisionMaps) {
                                if (check != 0) {
                                    throw new IllegalStateException();
                                }

                                CollisionMap.markTile(collisionMaps[level], x, y, 1283215938);
                            }
                        }
                    }
                }
            }

            // (int) (Math.random() * 5.0D) is 0..4, so each build adds a step of -2..2, scaled by
            // the field's multiplier. The checks below read the field through its paired
            // multiplier and reset it to a fixed stored value once it leaves -8..8. The drift
            // lives in MapUtil, so it carries over from one build to the next.
            MapUtil.windDriftX += ((int) (Math.random() * 5.0D) - 2) * 1535908543;
            if (MapUtil.windDriftX * 1767658815 < -8) {
                if (check != 0) {
                    throw new IllegalStateException();
                }

                MapUtil.windDriftX = 597633544;
            }

            if (1767658815 * MapUtil.windDriftX > 8) {
                if (check != 0) {
                    throw new IllegalStateException();
                }

                MapUtil.windDriftX = -597633544;
            }

            // Same random walk for windDriftY, bounded by -16..16 instead. Both drifts are added
            // to the hue and lightness of every coloured tile in this build, so the whole region
            // shifts by one amount.
            MapUtil.windDriftY += ((int) (Math.random() * 5.0D) - 2) * -1699056313;
            if (MapUtil.windDriftY * 2134811767 < -16) {
                if (check != 0) {
                    throw new IllegalStateException();
                }

                MapUtil.windDriftY = 1415097232;
            }

            if (2134811767 * MapUtil.windDriftY > 16) {
                if (check != 0) {
                    throw new IllegalStateException();
                }

                MapUtil.windDriftY = -1415097232;
            }

            for (plane = 0; plane < 4; ++plane) {
                if (check != 0) {
                    throw new IllegalStateException();
                }

                // shadows is this plane's flag array from MapUtil. Only the neighbour sum in the
                // shading step reads it.
                byte[][] shadows = MapUtil.tileFlags[plane];
                int heightAmbientMix = 96;
                int heightHslIntensity = 768;
                int heightLightDirX = -50;
                int heightLightDirY = -10;
                int heightLightDirZ = -50;
                // The fixed light direction (-50, -10, -50) has length (int) sqrt(2500 + 100 +
                // 2500) = 71, so heightIntensity = 768 * 71 >> 8 = 213. scene.setLighting later
                // receives the same direction.
                int lightLength = (int) Math.sqrt(5100.0D);
                int heightIntensity = heightHslIntensity * lightLength >> 8;

                int blockShadowValue;
                int dx;
                int dy;
                int dz;
                int divisor;
                // Here dx walks rows (y) and x walks columns. Edge rows and columns are skipped
                // because each slope needs a neighbour on both sides, so ShadeGrid.values is not
                // written for them in this pass.
                for (dx = 1; dx < height - 1; ++dx) {
                    if (check != 0) {
                        throw new IllegalStateException();
                    }

                    for (int x = 1; x < width - 1; ++x) {
                        if (check != 0) {
                            throw new IllegalStateException();
                        }

                        // dz is the height change along x and dy the change along y. The vector
                        // (dz, 256, dy) is scaled to length 256 through divisor. On flat ground dz
                        // = dy = 0 and divisor = 256, so the scales are 0, 256 and 0. The dot
                        // product is then -10 * 256 / 213 = -12, because integer division
                        // truncates toward zero, and adding 96 gives 84.
                        dz = heights[plane][x + 1][dx] - heights[plane][x - 1][dx];
                        dy = heights[plane][x][dx + 1] - heights[plane][x][dx - 1];
                        divisor = (int) Math.sqrt((double) (dz * dz + 65536 + dy * dy));
                        int heightLightScaleY = dz * 256 / divisor;
                        int heightLightScaleZ = 65536 / divisor;
                        int heightLightScaleX = dy * 256 / divisor;
                        blockShadowValue = (heightLightDirX * heightLightScaleY + heightLightDirY * heightLightScaleZ + heightLightDirZ * heightLightScaleX) / heightIntensity + heightAmbientMix;
                        // Subtracts a weighted sum of nearby flag bytes: the tile itself >> 1, x -
                        // 1 and y - 1 >> 2, x + 1 and y + 1 >> 3. With all five bytes at 16 the
                        // sum is 8 + 4 + 4 + 2 + 2 = 20, so flat ground shades to 84 - 20 = 64.
                        int blockShadowHeight = (shadows[x][dx] >> 1) + (shadows[x + 1][dx] >> 3) + (shadows[x - 1][dx] >> 2) + (shadows[x][dx - 1] >> 2) + (shadows[x][dx + 1] >> 3);
                        ShadeGrid.values[x][dx] = blockShadowValue - blockShadowHeight;
                    }
                }

                // Zeroes the five per-row sums before the column window starts. Each is indexed by
                // y.
                for (dx = 0; dx < height; ++dx) {
                    ShadeBuffer.hueSums[dx] = 0;
                    ColorSumBuffer.saturationSums[dx] = 0;
                    MapUtil.ambientSumG[dx] = 0;
                    MapUtil.ambientSumB[dx] = 0;
                    ModelCache.counts[dx] = 0;
                }

                // Column window. Step dx adds column dx + 5 and removes column dx - 5, so
                // afterwards the per-row sums cover columns dx - 4 to dx + 5, clipped to the
                // region. At dx = 0, columns 0 to 5 have been added and none removed. Running from
                // -5 to width + 4 lets every column enter once and leave once.
                for (dx = -5; dx < width + 5; ++dx) {
                    if (check != 0) {
                        return;
                    }

                    for (dz = 0; dz < height; ++dz) {
                        if (check != 0) {
                            throw new IllegalStateException();
                        }

                        dy = dx + 5;
                        if (dy >= 0) {
                            if (check != 0) {
                                throw new IllegalStateException();
                            }

                            if (dy < width) {
                                if (check != 0) {
                                    return;
                                }

                                // Only the bits kept by client.bitMask(15, ...) form the underlay
                                // id. An id of 0 means no underlay, and id n uses definition n -
                                // 1.
                                divisor = client.bitMask(15, (byte) 26);
                                int underlayId = ChatPacket.underlayIds[plane][dy][dz] & divisor;
                                if (underlayId > 0) {
                                    if (check != 0) {
                                        throw new IllegalStateException();
                                    }

                                    // Adds this tile's underlay to its row: hue, saturation,
                                    // lightness into ambientSumG, hueMultiplier into ambientSumB,
                                    // and a count. The remove step below subtracts with the same
                                    // multipliers.
                                    EventSink added = EventSink.getSink(underlayId - 1, -2092361840);
                                    ShadeBuffer.hueSums[dz] += 1358036233 * added.hue;
                                    ColorSumBuffer.saturationSums[dz] += added.saturation * -1090917467;
                                    MapUtil.ambientSumG[dz] += -1189106491 * added.lightness;
                                    MapUtil.ambientSumB[dz] += added.hueMultiplier * -486363319;
                                    ModelCache.counts[dz]++;
                                }
                            }
                        }

                        dy = dx - 5;
                        if (dy >= 0) {
                            if (check != 0) {
                                throw new IllegalStateException();
                            }

                            if (dy < width) {
                                if (check != 0) {
                                    return;
                                }

                                divisor = client.bitMask(15, (byte) 46);
                                int underlayId = ChatPacket.underlayIds[plane][dy][dz] & divisor;
                                if (underlayId > 0) {
                                    if (check != 0) {
                                        throw new IllegalStateException();
                                    }

                                    int definitionId = underlayId - 1;
                                    // look the definition up in the cache, loading and caching it when missing
                                    EventSink cached = (EventSink) EventSink.cache.get(definitionId);
                                    EventSink removed;
                                    if (null != cached) {
                                        removed = cached;
                                    } else {
                                        // If the archive has no file for the id, the new
                                        // definition keeps its constructor defaults. It still goes
                                        // through postDecode and into the cache, so later lookups
                                        // of that id reuse it without reading the archive again.
                                        byte[] data = Archive.getFile(EventSink.archive, 1, definitionId, (byte) 0);
                                        EventSink created = new EventSink();
                                        if (null != data) {
                                            if (check != 0) {
                                                throw new IllegalStateException();
                                            }

                                            created.decode(new PacketBuffer(data), definitionId, 1517946924);
                                        }

                                        EventSink.postDecode(created, (short) -23083);
                                        EventSink.cache.put(created, definitionId);
                                        removed = created;
                                    }

                                    // Takes back the column that just left the window, mirroring
                                    // the add above. Each row's count therefore equals the
                                    // underlaid tiles of that row inside the current column
                                    // window.
                                    ShadeBuffer.hueSums[dz] -= 1358036233 * removed.hue;
                                    ColorSumBuffer.saturationSums[dz] -= removed.saturation * -1090917467;
                                    MapUtil.ambientSumG[dz] -= -1189106491 * removed.lightness;
                                    MapUtil.ambientSumB[dz] -= removed.hueMultiplier * -486363319;
                                    ModelCache.counts[dz]--;
                                }
                            }
                        }
                    }

                    // Only interior columns 1 to width - 2 become scene tiles, because corners
                    // read column dx + 1.
                    if (dx >= 1) {
                        if (check != 0) {
                            throw new IllegalStateException();
                        }

                        if (dx < width - 1) {
                            if (check != 0) {
                                throw new IllegalStateException();
                            }

                            // dz, dy, divisor and blockShadowValue are reused here as window
                            // totals of hue, saturation, lightness and count, and sumB holds the
                            // hueMultiplier total. They restart at zero for each column.
                            dz = 0;
                            dy = 0;
                            divisor = 0;
                            int sumB = 0;
                            blockShadowValue = 0;

                            // Row window inside the column window. Adding row tileY + 5 and
                            // removing row tileY - 5 leaves the totals covering rows tileY - 4 to
                            // tileY + 5, a block of up to 10 by 10 tiles around the tile.
                            for (int tileY = -5; tileY < height + 5; ++tileY) {
                                if (check != 0) {
                                    throw new IllegalStateException();
                                }

                                int ahead = tileY + 5;
                                if (ahead >= 0) {
                                    if (check != 0) {
                                        throw new IllegalStateException();
                                    }

                                    if (ahead < height) {
                                        if (check != 0) {
                                            throw new IllegalStateException();
                                        }

                                        dz += ShadeBuffer.hueSums[ahead];
                                        dy += ColorSumBuffer.saturationSums[ahead];
                                        divisor += MapUtil.ambientSumG[ahead];
                                        sumB += MapUtil.ambientSumB[ahead];
                                        blockShadowValue += ModelCache.counts[ahead];
                                    }
                                }

                                int behind = tileY - 5;
                                if (behind >= 0) {
                                    if (check != 0) {
                                        throw new IllegalStateException();
                                    }

                                    if (behind < height) {
                                        if (check != 0) {
                                            return;
                                        }

                                        dz -= ShadeBuffer.hueSums[behind];
                                        dy -= ColorSumBuffer.saturationSums[behind];
                                        divisor -= MapUtil.ambientSumG[behind];
                                        sumB -= MapUtil.ambientSumB[behind];
                                        blockShadowValue -= ModelCache.counts[behind];
                                    }
                                }

                                // Edge rows only feed the window. They are never built.
                                if (tileY >= 1 && tileY < height - 1) {
                                    if (check != 0) {
                                        throw new IllegalStateException();
                                    }

                                    // When isRememberUsernameByte returns true, a tile is skipped
                                    // entirely if its plane 0 setting lacks bit 2 and its own
                                    // setting has bit 16. It gets no scene tile and no occlusion,
                                    // and it does not take part in the maxPlane update.
                                    if (ReflectionTables.fallbackHolder.isRememberUsernameByte((byte) 64)) {
                                        if (check != 0) {
                                            throw new IllegalStateException();
                                        }

                                        if (0 == (flags[0][dx][tileY] & 2)) {
                                            if (check != 0) {
                                                throw new IllegalStateException();
                                            }

                                            if ((flags[plane][dx][tileY] & 16) != 0) {
                                                if (check != 0) {
                                                    throw new IllegalStateException();
                                                }

                                                continue;
                                            }
                                        }
                                    }

                                    // maxPlane is read and written through its multipliers. Here
                                    // it can only go down, to the plane of any tile that reaches
                                    // this check, including tiles later dropped for having no
                                    // underlay or overlay.
                                    if (plane < -1996777565 * MapUtil.maxPlane) {
                                        if (check != 0) {
                                            throw new IllegalStateException();
                                        }

                                        MapUtil.maxPlane = plane * -1782230005;
                                    }

                                    int mask = client.bitMask(15, (byte) 126);
                                    int underlay = ChatPacket.underlayIds[plane][dx][tileY] & mask;
                                    int overlay = MapUtil.overlayIds[plane][dx][tileY] & mask;
                                    // Tiles with neither an underlay nor an overlay are left out
                                    // of the scene.
                                    if (underlay <= 0) {
                                        if (overlay <= 0) {
                                            continue;
                                        }

                                        if (check != 0) {
                                            throw new IllegalStateException();
                                        }
                                    }

                                    // Corners run (x, y), (x + 1, y), (x + 1, y + 1), (x, y + 1).
                                    // Heights and shades follow that order, and setTile receives
                                    // it unchanged.
                                    int cornerHeight0 = heights[plane][dx][tileY];
                                    int cornerHeight1 = heights[plane][dx + 1][tileY];
                                    int cornerHeight2 = heights[plane][dx + 1][tileY + 1];
                                    int cornerHeight3 = heights[plane][dx][tileY + 1];
                                    int shade0 = ShadeGrid.values[dx][tileY];
                                    int shade1 = ShadeGrid.values[dx + 1][tileY];
                                    int shade2 = ShadeGrid.values[dx + 1][tileY + 1];
                                    int shade3 = ShadeGrid.values[dx][tileY + 1];
                                    int underlayHsl = -1;
                                    int jitteredHsl = -1;
                                    // The hue is the hue total * 256 divided by the hueMultiplier
                                    // total. Saturation and lightness are plain averages over the
                                    // count, so saturations 100 and 60 average to 80. The tile's
                                    // own underlay lies inside both windows, so the count is at
                                    // least 1 here.
                                    if (underlay > 0) {
                                        if (check != 0) {
                                            throw new IllegalStateException();
                                        }

                                        int hue = dz * 256 / sumB;
                                        int saturation = dy / blockShadowValue;
                                        int lightness = divisor / blockShadowValue;
                                        underlayHsl = HslColor.packColour(hue, saturation, lightness, (byte) 82);
                                        // + binds tighter than &, so the drifted hue wraps into
                                        // 0..255: 250 + 8 gives 2. underlayHsl keeps the undrifted
                                        // blend for the four corner colours. The drifted copy only
                                        // feeds underlayRgb.
                                        hue = hue + 1767658815 * MapUtil.windDriftX & 255;
                                        lightness += 2134811767 * MapUtil.windDriftY;
                                        if (lightness < 0) {
                                            if (check != 0) {
                                                throw new IllegalStateException();
                                            }

                                            lightness = 0;
                                        } else if (lightness > 255) {
                                            lightness = 255;
                                        }

                                        jitteredHsl = HslColor.packColour(hue, saturation, lightness, (byte) -62);
                                    }

                                    // Upper planes only. A tile counts as full when it has an
                                    // underlay or a zero shape, and when any overlay it has hides
                                    // the underlay. A full tile with four equal corner heights
                                    // gets the 2340 bits ORed into RenderFlags.occlusion.
                                    if (plane > 0) {
                                        if (check != 0) {
                                            throw new IllegalStateException();
                                        }

                                        boolean fullTile = true;
                                        if (0 == underlay && 0 != MapUtil.tileShapes[plane][dx][tileY]) {
                                            fullTile = false;
                                        }

                                        if (overlay > 0 && !EntryTable.getOverlay(overlay - 1).hideUnderlay) {
                                            fullTile = false;
                                        }

                                        if (fullTile && cornerHeight0 == cornerHeight1) {
                                            if (check != 0) {
                                                throw new IllegalStateException();
                                            }

                                            if (cornerHeight0 == cornerHeight2 && cornerHeight0 == cornerHeight3) {
                                                if (check != 0) {
                                                    throw new IllegalStateException();
                                                }

                                                RenderFlags.occlusion[plane][dx][tileY] |= 2340;
                                            }
                                        }
                                    }

                                    // With no underlay, jitteredHsl is still -1, so underlayRgb
                                    // stays 0.
                                    int underlayRgb = 0;
                                    if (jitteredHsl != -1) {
                                        underlayRgb = ColorTable.colorLookup[MapUtil.shadeColorLow(jitteredHsl, 96)];
                                    }

                                    // Underlay-only tile: shape 0, rotation 0, texture -1, and 0
                                    // for all four overlay colours and for the overlay RGB.
                                    if (0 == overlay) {
                                        if (check != 0) {
                                            throw new IllegalStateException();
                                        }

                                        SceneTiles.setTile(scene, plane, dx, tileY, 0, 0, -1, cornerHeight0, cornerHeight1, cornerHeight2, cornerHeight3, MapUtil.shadeColorLow(underlayHsl, shade0), MapUtil.shadeColorLow(underlayHsl, shade1), MapUtil.shadeColorLow(underlayHsl, shade2), MapUtil.shadeColorLow(underlayHsl, shade3), 0, 0, 0, 0, underlayRgb, 0);
                                    } else {
                                        // The overlay call passes tileShapes + 1, so a stored 0
                                        // arrives at setTile as 1, not the 0 used by the
                                        // underlay-only call.
                                        int shape = MapUtil.tileShapes[plane][dx][tileY] + 1;
                                        byte rotation = MapUtil.tileRotations[plane][dx][tileY];
                                        EntryTable overlayDef = EntryTable.getOverlay(overlay - 1);
                                        int texture = overlayDef.secondaryColour * -1374821783;
                                        int overlayHsl;
                                        int overlayColor;
                                        // Three overlay cases. A non-negative texture uses the
                                        // texture's average colour, with overlayHsl -1. An
                                        // rgbColour of 16711935 sets overlayHsl and overlayColor
                                        // to -2 and texture to -1, which leaves overlayRgb at 0.
                                        // Otherwise the definition's hue, saturation and lightness
                                        // are packed plain for the corners and with the drift for
                                        // overlayColor.
                                        if (texture >= 0) {
                                            if (check != 0) {
                                                throw new IllegalStateException();
                                            }

                                            overlayColor = ColorTable.context.scene.getAverageColor(texture, (byte) -50);
                                            overlayHsl = -1;
                                        } else if (649927031 * overlayDef.rgbColour == 16711935) {
                                            if (check != 0) {
                                                return;
                                            }

                                            overlayHsl = -2;
                                            texture = -1;
                                            overlayColor = -2;
                                        } else {
                                            overlayHsl = HslColor.packColour(overlayDef.hue * -1017066937, overlayDef.saturation * 788249135, overlayDef.lightness * -933745785, (byte) -14);
                                            int jitteredHue = overlayDef.hue * -1017066937 + 1767658815 * MapUtil.windDriftX & 255;
                                            int jitteredLight = overlayDef.lightness * -933745785 + 2134811767 * MapUtil.windDriftY;
                                            if (jitteredLight < 0) {
                                                if (check != 0) {
                                                    return;
                                                }

                                                jitteredLight = 0;
                                            } else if (jitteredLight > 255) {
                                                if (check != 0) {
                                                    throw new IllegalStateException();
                                                }

                                                jitteredLight = 255;
                                            }

                                            overlayColor = HslColor.packColour(jitteredHue, overlayDef.saturation * 788249135, jitteredLight, (byte) 11);
                                        }

                                        int overlayRgb = 0;
                                        if (overlayColor != -2) {
                                            if (check != 0) {
                                                throw new IllegalStateException();
                                            }

                                            overlayRgb = ColorTable.colorLookup[MapUtil.shadeColorClamp(overlayColor, 96)];
                                        }

                                        // When the definition has a textureId, overlayRgb is
                                        // replaced by a colour built from its adjusted hue,
                                        // saturation and lightness, with the same drift and
                                        // clamping. This applies even in the case that left
                                        // overlayRgb at 0.
                                        if (-1 != overlayDef.textureId * -508032111) {
                                            if (check != 0) {
                                                throw new IllegalStateException();
                                            }

                                            int blendHue = overlayDef.adjustedHue * -1920400379 + 1767658815 * MapUtil.windDriftX & 255;
                                            int blendLight = overlayDef.adjustedLightness * -2144453435 + 2134811767 * MapUtil.windDriftY;
                                            if (blendLight < 0) {
                                                if (check != 0) {
                                                    throw new IllegalStateException();
                                                }

                                                blendLight = 0;
                                            } else if (blendLight > 255) {
                                                if (check != 0) {
                                                    throw new IllegalStateException();
                                                }

                                                blendLight = 255;
                                            }

                                            int blendHsl = HslColor.packColour(blendHue, overlayDef.adjustedSaturation * -1225515633, blendLight, (byte) -49);
                                            overlayRgb = ColorTable.colorLookup[MapUtil.shadeColorClamp(blendHsl, 96)];
                                        }

                                        // Underlay corners are shaded with shadeColorLow and
                                        // overlay corners with shadeColorClamp, both from the same
                                        // four corner shades.
                                        SceneTiles.setTile(scene, plane, dx, tileY, shape, rotation, texture, cornerHeight0, cornerHeight1, cornerHeight2, cornerHeight3, MapUtil.shadeColorLow(underlayHsl, shade0), MapUtil.shadeColorLow(underlayHsl, shade1), MapUtil.shadeColorLow(underlayHsl, shade2), MapUtil.shadeColorLow(underlayHsl, shade3), MapUtil.shadeColorClamp(overlayHsl, shade0), MapUtil.shadeColorClamp(overlayHsl, shade1), MapUtil.shadeColorClamp(overlayHsl, shade2), MapUtil.shadeColorClamp(overlayHsl, shade3), underlayRgb, overlayRgb);
                                    }
                                }
                            }
                        }
                    }
                }

                // Sets each interior tile's level. dx walks rows and dz columns here. Bit 8 pins a
                // tile to level 0. Otherwise, on a plane above 0 where plane 1's setting has bit
                // 2, the tile drops one level, so plane 2 becomes 1. Any other tile keeps its own
                // plane.
                for (dx = 1; dx < height - 1; ++dx) {
                    for (dz = 1; dz < width - 1; ++dz) {
                        int level;
                        if ((region.tileSettings[plane][dz][dx] & 8) != 0) {
                            level = 0;
                        } else if (plane > 0 && (region.tileSettings[1][dz][dx] & 2) != 0) {
                            if (check != 0) {
                                throw new IllegalStateException();
                            }

                            level = plane - 1;
                        } else {
                            level = plane;
                        }

                        scene.setTileLevel(plane, dz, dx, level);
                    }
                }

                // Releases this plane's underlay, overlay, shape, rotation and flag arrays once
                // the plane is built. Another buildRegion call needs them loaded again first, or
                // the reads above fail.
                ChatPacket.underlayIds[plane] = (short[][]) null;
                MapUtil.overlayIds[plane] = (short[][]) null;
                MapUtil.tileShapes[plane] = (byte[][]) null;
                MapUtil.tileRotations[plane] = (byte[][]) null;
                MapUtil.tileFlags[plane] = (byte[][]) null;
            }

            scene.setLighting(-50, -10, -50);

            // Runs after every plane is built, with plane reused as the x index. Each tile whose
            // plane 1 setting has bit 2 goes to applyBridgeTile, so all four planes are already in
            // the scene when it runs.
            for (plane = 0; plane < width; ++plane) {
                if (check != 0) {
                    throw new IllegalStateException();
                }

                for (int y = 0; y < height; ++y) {
                    if (check != 0) {
                        throw new IllegalStateException();
                    }

                    if ((flags[1][plane][y] & 2) == 2) {
                        if (check != 0) {
                            return;
                        }

                        SceneTiles.applyBridgeTile(scene, plane, y);
                    }
                }
            }

            if (region.needsPostProcess(1129049926)) {
                if (check != 0) {
                    throw new IllegalStateException();
                }

                HslColor.renderTileFaces(region, -475196296);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "kc.am(" + ')');
        }
    }

    /**
     * LandscapeBuilder is abstract, so it is only used through subclasses that supply these five
     * blocking tests. Each test takes a size, a tile position and a CollisionMap.
     */
    protected abstract boolean isBlockedNorth(int size, int x, int y, CollisionMap collisionMap);

    protected abstract boolean isBlockedEast(int size, int x, int y, CollisionMap collisionMap);

    /**
     * Sets client.redrawFlags for each root entry whose rectangle overlaps the area, with
     * rootCount read through its multiplier. check must not be -946395096, or the method throws or
     * returns at the first guard. With startX 10 and width 5, an entry at x 14 with width 3
     * overlaps (17 > 10 and 14 < 15). An entry at x 15 does not, nor does one at x 7 with width 3,
     * since 10 > 10 fails.
     */
    @ObfuscatedName("kc.ln")
    public static final void markEntitiesInArea(int startX, int startY, int width, int height, int check) {
        try {
            // An entity is marked when entityX + entityW is greater than startX and entityX is
            // less than startX + width, and the same on y using entityH. The comparisons are
            // strict. Flags are only ever set here, never cleared, so the caller resets
            // entityInArea between passes.
            for (int entityIndex = 0; entityIndex < -1222851675 * client.rootCount; ++entityIndex) {
                if (check == -946395096) {
                    throw new IllegalStateException();
                }

                if (client.rootX[entityIndex] + client.rootWidth[entityIndex] > startX && client.rootX[entityIndex] < startX + width) {
                    if (check == -946395096) {
                        throw new IllegalStateException();
                    }

                    if (client.rootY[entityIndex] + client.rootHeight[entityIndex] > startY) {
                        if (check == -946395096) {
                            throw new IllegalStateException();
                        }

                        if (client.rootY[entityIndex] < startY + height) {
                            if (check == -946395096) {
                                return;
                            }

                            client.redrawFlags[entityIndex] = true;
                        }
                    }
                }
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "kc.ln(" + ')');
        }
    }

    protected abstract boolean isBlockedSouth(int size, int x, int y, CollisionMap collisionMap);

    protected abstract boolean isBlockedWest(int size, int x, int y, CollisionMap collisionMap);

    /**
     * Protected and empty, so instances come only from subclasses.
     */
    protected LandscapeBuilder() {}

    /**
     * Puts plane in bits 16 and up, x in bits 8 to 15 and y in bits 0 to 7 of an int, then widens
     * it to long. For x 3, y 4 and plane 2 the key is 131072 + 768 + 4 = 131844. Keys stay
     * distinct only while x and y are in 0..255. A negative y sets every high bit and sign-extends
     * into the long, and a plane of 32768 or more overflows the int before widening.
     */
    @ObfuscatedName("kc.af")
    static long packKey(int x, int y, int plane, byte check) {
        try {
            return (long) (plane << 16 | x << 8 | y);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "kc.af(" + ')');
        }
    }

    protected abstract boolean isBlockedDiagonal(int size, int x, int y, CollisionMap collisionMap, int check);

}
