/**
 * Reads and writes long values for a TypeCodec: every read path calls readLong on the packet
 * buffer, and every write path ends in PacketBuffer.writeLong, with the index and short arguments
 * leaving the bytes unchanged. The static propagateUpdate is a separate scene pass driven by
 * tiles.tileQueue. Each tile moves through a base phase (bridge, ground, the sprite's wall parts,
 * decor, effect and flat labels), then a region phase for multi-tile objects, then a finish phase
 * (deferred parts, raised labels, and queuing the plane above and the neighbours). State shared
 * across tiles lives on the tiles and regions: needsDraw, needsBaseDraw, needsRegionDraw,
 * cullFlags, lastDrawnCycle and pendingTiles.
 */
@ObfuscatedName("wo")
final class TileUpdater implements TypeCodec {

	@ObfuscatedName("aw")
	@Override
	public Object readWithTag(PacketBuffer packetBuffer, int index) {
		// The index argument is ignored and one long is read; a runtime failure is rethrown,
		// wrapped by ErrorWrapper with a context string.
		try {
			return packetBuffer.readLong((byte) 5);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "wo.aw(" + ')');
		}
	}

	@ObfuscatedName("ap")
	@Override
	public Object read(PacketBuffer packetBuffer) {
		// Performs the same read as readWithTag and readValue, but without the wrapping, so a
		// runtime failure reaches the caller unchanged.
		return packetBuffer.readLong((byte) 5);
	}

	@ObfuscatedName("af")
	@Override
	public void write(Object value, PacketBuffer buffer, int index) {
		try {
			// The cast needs a Long; any other value throws ClassCastException, which the catch
			// wraps like any write failure. The index is not used.
			writeValue(this, (Long) value, buffer, (short) 16896);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "wo.af(" + ')');
		}
	}

	@ObfuscatedName("ac")
	@Override
	public void writeValue(Object value, PacketBuffer buffer) {
		// Goes through the same static helper as write and writeDefault; the differing short
		// values do not change what the helper writes.
		writeValue(this, (Long) value, buffer, (short) 19971);
	}

	@ObfuscatedName("at")
	@Override
	public void writeDefault(Object value, PacketBuffer buffer) {
		writeValue(this, (Long) value, buffer, (short) 16195);
	}

	@ObfuscatedName("aq")
	@Override
	public Object readValue(PacketBuffer packetBuffer) {
		return packetBuffer.readLong((byte) 5);
	}

	@ObfuscatedName("as")
	void writeIndex(Long value, PacketBuffer buffer) {
		// Writes the full long, in the same encoding as the other write methods.
		PacketBuffer.writeLong(buffer, value);
	}

	@ObfuscatedName("al")
	void writeCount(Long value, PacketBuffer buffer) {
		// Identical to writeIndex: the full long is written.
		PacketBuffer.writeLong(buffer, value);
	}

	// Draws queued tiles; a tile waits while a neighbour nearer the camera is still pending,
	// and neighbours further away are queued once it has been drawn.
	@ObfuscatedName("zc")
	public static void propagateUpdate(SceneTiles tiles, TileRenderer renderer, Tile start, boolean checkAdjacent) {
		if (tiles == null) {
			tiles.refresh(checkAdjacent);
			return;
		}
		// The start tile seeds the queue, and the loop below runs until removeFirst returns null.
		// Tiles queued while earlier tiles are processed are therefore handled in the same call.
		tiles.tileQueue.addLast(start);
		tileLoop:
		while (true) {
			Tile tile;
			do {
				// Tiles whose needsDraw is already false are dropped here, so a tile queued
				// several times by different neighbours is processed only while it is still
				// pending.
				tile = tiles.tileQueue.removeFirst();
				if (tile == null) {
					return;
				}
			} while (!tile.needsDraw);
			// plane indexes tileGrid, while heightLevel is the level passed to every occlusion
			// test for this tile.
			int tileX = tile.x * -2022624537;
			int tileY = tile.y * -1465657841;
			int plane = tile.plane * -1781448618;
			int heightLevel = tile.level * -1474143877;
			// All same-plane neighbour lookups below go through this x-by-y grid.
			Tile[][] plane2dArray = tiles.tileGrid[plane];
			if (tile.needsBaseDraw) {
				// The waits below use continue, which drops the tile without clearing any flag; a
				// neighbour that finishes later queues it again. When checkAdjacent is false, the
				// first tile reaching this point skips the waits, and the else branch turns them
				// on for every later tile.
				if (checkAdjacent) {
					// A pending tile directly below blocks this one; the finish phase of that
					// lower tile queues the tile above it.
					if (plane > 0) {
						Tile below = tiles.tileGrid[plane - 1][tileX][tileY];
						if (below != null && below.needsDraw) {
							continue;
						}
					}

					// Example: camera column 10, minTileX 0, tile x 8. Since 8 <= 10 and 8 > 0,
					// the tile waits on a pending tile at x 7, unless that neighbour has finished
					// its base draw and this tile's adjacency bit 1 is set. On the camera column
					// itself, both x-1 and x+1 are checked.
					if (tileX <= tiles.cameraTileX && tileX > tiles.minTileX) {
						Tile neighbor = plane2dArray[tileX - 1][tileY];
						if (neighbor != null && neighbor.needsDraw && (neighbor.needsBaseDraw || (tile.adjacencyFlags * -1325311709 & 1) == 0)) {
							continue;
						}
					}

					// Mirrors the previous test for tiles at or past the camera column; the upper
					// bound keeps x+1 inside the grid. Adjacency bit 4 pairs with the x+1 side,
					// and bits 8 and 2 pair with y-1 and y+1 below.
					if (tileX >= tiles.cameraTileX && tileX < tiles.maxTileX - 1) {
						Tile neighbor = plane2dArray[tileX + 1][tileY];
						if (neighbor != null && neighbor.needsDraw && (neighbor.needsBaseDraw || (tile.adjacencyFlags * 285982681 & 4) == 0)) {
							continue;
						}
					}

					if (tileY <= tiles.cameraTileY && tileY > tiles.minTileY) {
						Tile neighbor = plane2dArray[tileX][tileY - 1];
						if (neighbor != null && neighbor.needsDraw && (neighbor.needsBaseDraw || (tile.adjacencyFlags * -1325311709 & 8) == 0)) {
							continue;
						}
					}

					if (tileY >= tiles.cameraTileY && tileY < tiles.maxTileY - 1) {
						Tile neighbor = plane2dArray[tileX][tileY + 1];
						if (neighbor != null && neighbor.needsDraw && (neighbor.needsBaseDraw || (tile.adjacencyFlags * -155316594 & 2) == 0)) {
							continue;
						}
					}
				} else {
					checkAdjacent = true;
				}

				// Cleared before drawing, so when the tile is queued again it goes straight to the
				// region and finish phases.
				tile.needsBaseDraw = false;
				// Bridge content is drawn first and is always tested against occlusion level 0,
				// not the tile's own level.
				if (tile.bridge != null) {
					Tile bridgeTile = tile.bridge;
					if (bridgeTile.paint != null) {
						if (!tiles.isTileOccluded(0, tileX, tileY)) {
							renderer.drawPaint(tiles, bridgeTile.paint, 0, tileX, tileY, (byte) 1);
						}
					} else if (bridgeTile.model != null && !tiles.isTileOccluded(0, tileX, tileY)) {
						renderer.drawModel(tiles, bridgeTile.model, tileX, tileY, 1465982338);
					}

					Sprite bridgeSprite = bridgeTile.sprite;
					if (bridgeSprite != null) {
						renderer.drawRenderable(bridgeSprite.primary, 0, bridgeSprite.x * -1222861919, bridgeSprite.z * 1390673375, bridgeSprite.y * -658078459, bridgeSprite.tag * 9027675054958033925L);
					}

					// Each bridge region is drawn in place with its own orientation; null slots
					// are skipped.
					for (int index = 0; index < bridgeTile.regionCount * 422153801; ++index) {
						Region region = bridgeTile.regions[index];
						if (region != null) {
							renderer.drawRenderable(region.renderable, region.orientation * -539271956, region.centerX * 109580668, region.z * -496937227, region.centerY * -1150817492, region.tag * -3451756420657839043L);
						}
					}
				}

				// Records whether the ground (paint, or else model) passed occlusion; the effect
				// and flat labels further down are drawn only in that case.
				boolean drawn = false;
				if (tile.paint != null) {
					if (!tiles.isTileOccluded(heightLevel, tileX, tileY)) {
						drawn = true;
						// Paint in the hidden colour is drawn only up to maxVisiblePlane; other
						// paint is drawn on any plane.
						if (tile.paint.color * -1385678561 != SceneTile.HIDDEN || plane <= tiles.maxVisiblePlane) {
							renderer.drawPaint(tiles, tile.paint, heightLevel, tileX, tileY, (byte) 1);
						}
					}
				} else if (tile.model != null && !tiles.isTileOccluded(heightLevel, tileX, tileY)) {
					drawn = true;
					renderer.drawModel(tiles, tile.model, tileX, tileY, -574344848);
				}

				// direction is a 3x3 cell index from 0 to 8. The x part is 1 when the camera is on
				// the tile's column, 2 when the camera column is smaller, else 0. The y part is 3
				// on the same row, 6 when the camera row is larger, else 0. Example: camera (5,5)
				// and tile (7,3) give 2 + 6 = 8.
				int direction = 0;
				int visibleFlags = 0;
				Sprite flag = tile.sprite;
				Decor decor = tile.decor;
				if (flag != null || decor != null) {
					if (tiles.cameraTileX == tileX) {
						direction += 1;
					} else if (tiles.cameraTileX < tileX) {
						direction += 2;
					}

					if (tiles.cameraTileY == tileY) {
						direction += 3;
					} else if (tiles.cameraTileY > tileY) {
						direction += 6;
					}

					// visibleFlags selects the orientation bits drawn now; deferredWallFlags keeps
					// the bits that the finish phase draws once the tile's neighbours are done.
					visibleFlags = SceneTiles.wallDrawMasks[direction];
					tile.deferredWallFlags = SceneTiles.deferredWallMasks[direction] * -540430877;
				}

				if (flag != null) {
					// When the primary orientation faces a culling edge for this direction, the
					// primary wall part is held back by setting cullFlags. The edge table is
					// chosen by orientation 16, 32, 64 or any other value. A zero cullFlags means
					// nothing is held back.
					if ((flag.primaryOrientation * 900647447 & SceneTiles.cullOrientationMasks[direction]) != 0) {
						if (flag.primaryOrientation * 900647447 == 16) {
							tile.cullFlags = 1236531088;
							tile.cullMask = SceneTiles.cullEdges16[direction] * -768203466;
							tile.cullMaskComplement = -1468434901 - tile.cullMask * 2027167566;
						} else if (flag.primaryOrientation * -542405715 == 32) {
							tile.cullFlags = 3671254;
							tile.cullMask = SceneTiles.cullEdges32[direction] * 437355205;
							tile.cullMaskComplement = 1358097494 - tile.cullMask * 1411031397;
						} else if (flag.primaryOrientation * 1008476137 == 64) {
							tile.cullFlags = -585857020;
							tile.cullMask = SceneTiles.cullEdges64[direction] * 1645569726;
							tile.cullMaskComplement = -1037492955 - tile.cullMask * -1706235042;
						} else {
							tile.cullFlags = 1195809823;
							tile.cullMask = SceneTiles.cullEdgesOther[direction] * 437355205;
							tile.cullMaskComplement = 1490501276 - tile.cullMask * -655866878;
						}
					} else {
						tile.cullFlags = 0;
					}

					// Each wall part is drawn now only when its orientation bits fall in
					// visibleFlags and the wall occlusion test at this level passes; the other
					// parts wait for deferredWallFlags.
					if ((flag.primaryOrientation * 1919792011 & visibleFlags) != 0 && !tiles.isWallOccluded(heightLevel, tileX, tileY, flag.primaryOrientation * -317415297)) {
						renderer.drawRenderable(flag.primary, 0, flag.x * -1222861919, flag.z * 1390673375, flag.y * -658078459, flag.tag * 9027675054958033925L);
					}

					if ((flag.secondaryOrientation * -473869250 & visibleFlags) != 0 && !tiles.isWallOccluded(heightLevel, tileX, tileY, flag.secondaryOrientation * -1447138463)) {
						renderer.drawRenderable(flag.secondary, 0, flag.x * -1222861919, flag.z * 1390673375, flag.y * -658078459, flag.tag * 9027675054958033925L);
					}
				}

				// Decor is drawn now when its orientation shares a bit with visibleFlags; for one
				// specific orientation value, the part is instead chosen by comparing offsets
				// relative to the camera.
				if (decor != null && !tiles.isDecorOccluded(heightLevel, tileX, tileY, decor.primary.modelHeight * 1493606971)) {
					if ((decor.orientationFlags * -310888395 & visibleFlags) != 0) {
						renderer.drawRenderable(decor.primary, 0, decor.x * 1671397325 + decor.offsetX * -54052644, decor.z * -1386950097, decor.y * 851404778 + decor.offsetY * -1572389463, decor.tag * 1018809780381384529L);
					} else if (decor.orientationFlags * -310888395 == -374536890) {
						int dx = decor.x * -1302913785 - tiles.cameraX;
						int dy = decor.y * -1664983694 - tiles.cameraY;
						int rotation = decor.rotation * -264803905;
						// Rotation 1 mirrors x, 3 mirrors y and 2 mirrors both before the
						// comparison. Example: rotation 1, dx 3, dy 2 gives dx -3; 2 < -3 is
						// false, so the secondary part is drawn if present.
						if (rotation == 1 || rotation == 2) {
							dx = -dx;
						}

						if (rotation == 2 || rotation == 3) {
							dy = -dy;
						}

						if (dy < dx) {
							renderer.drawRenderable(decor.primary, 0, decor.x * 537159568 + decor.offsetX * -1941296875, decor.z * 2042598898, decor.y * -187674825 + decor.offsetY * 1001978886, decor.tag * 1018809780381384529L);
						} else if (decor.secondary != null) {
							renderer.drawRenderable(decor.secondary, 0, decor.x * -1743688578, decor.z * -1386950097, decor.y * -409178856, decor.tag * 1018809780381384529L);
						}
					}
				}

				if (drawn) {
					Effect effect = tile.effect;
					if (effect != null) {
						renderer.drawRenderable(effect.renderable, 0, effect.x * 2098674451, effect.z * -1574344037, effect.y * 1597463225, effect.tag * 7455486665087214275L);
					}

					Label label = tile.label;
					// Labels with zero height are drawn here with the ground; raised labels wait
					// for the finish phase, where their z is lowered by the height.
					if (label != null && label.height * 968535228 == 0) {
						if (label.first != null) {
							renderer.drawRenderable(label.first, 0, label.x * -1662479507, label.z * 1742420161, label.y * 671669857, label.tag * 907455366364395703L);
						}

						if (label.second != null) {
							renderer.drawRenderable(label.second, 0, label.x * -987346578, label.z * 1742420161, label.y * 671669857, label.tag * 907455366364395703L);
						}

						if (label.third != null) {
							renderer.drawRenderable(label.third, 0, label.x * -1662479507, label.z * 1754181645, label.y * 671669857, label.tag * 907455366364395703L);
						}
					}
				}

				// Neighbours on the camera side whose adjacency bit is set are queued now, before
				// this tile finishes. The bounds keep each index inside the grid and inside the
				// min/max tile window.
				int adjacentFlags = tile.adjacencyFlags * -1325311709;
				if (adjacentFlags != 0) {
					Tile neighbor;
					if (tileX < tiles.cameraTileX && tileX >= tiles.minTileX && tileX < tiles.maxTileX - 1 && (adjacentFlags & 4) != 0) {
						neighbor = plane2dArray[tileX + 1][tileY];
						if (neighbor != null && neighbor.needsDraw) {
							tiles.tileQueue.addLast(neighbor);
						}
					}

					if (tileY < tiles.cameraTileY && tileY >= tiles.minTileY && tileY < tiles.maxTileY - 1 && (adjacentFlags & 2) != 0) {
						neighbor = plane2dArray[tileX][tileY + 1];
						if (neighbor != null && neighbor.needsDraw) {
							tiles.tileQueue.addLast(neighbor);
						}
					}

					if (tileX > tiles.cameraTileX && tileX > tiles.minTileX && tileX < tiles.maxTileX && (adjacentFlags & 1) != 0) {
						neighbor = plane2dArray[tileX - 1][tileY];
						if (neighbor != null && neighbor.needsDraw) {
							tiles.tileQueue.addLast(neighbor);
						}
					}

					if (tileY > tiles.cameraTileY && tileY > tiles.minTileY && tileY < tiles.maxTileY && (adjacentFlags & 8) != 0) {
						neighbor = plane2dArray[tileX][tileY - 1];
						if (neighbor != null && neighbor.needsDraw) {
							tiles.tileQueue.addLast(neighbor);
						}
					}
				}
			}

			// A held-back wall part is drawn once no region on this tile that is still undrawn
			// this cycle has edge flags matching cullMask. Clearing cullFlags afterwards means it
			// is drawn only once.
			if (tile.cullFlags * 196909571 != 0) {
				boolean allDrawn = true;

				for (int index = 0; index < tile.regionCount * -561168196; ++index) {
					if (tile.regions[index].lastDrawnCycle * 1290336506 != tiles.cycle && (tile.regionEdgeFlags[index] & tile.cullFlags * 1304022746) == tile.cullMask * 1215697470) {
						allDrawn = false;
						break;
					}
				}

				if (allDrawn) {
					Sprite sprite = tile.sprite;
					if (!tiles.isWallOccluded(heightLevel, tileX, tileY, sprite.primaryOrientation * 900647447)) {
						renderer.drawRenderable(sprite.primary, 0, sprite.x * -1958130841, sprite.z * 1390673375, sprite.y * -1913510856, sprite.tag * 9027675054958033925L);
					}

					tile.cullFlags = 0;
				}
			}

			// needsRegionDraw is cleared up front and set again when any region cannot be drawn
			// yet; after the ready regions are drawn, that sends the tile back to wait.
			if (tile.needsRegionDraw) {
				try {
					int regionCount = tile.regionCount * 422153801;
					tile.needsRegionDraw = false;
					int count = 0;

					regionLoop:
					for (int regionIndex = 0; regionIndex < regionCount; ++regionIndex) {
						Region region = tile.regions[regionIndex];
						// Regions already drawn this cycle are skipped, so a region spanning many
						// tiles is drawn from whichever tile reaches it first.
						if (region.lastDrawnCycle * 1614520540 != tiles.cycle) {
							for (int x = region.minX * -1729456822; x <= region.maxX * -158811479; ++x) {
								for (int y = region.minY * 1581408207; y <= region.maxY * -499861321; ++y) {
									Tile covered = plane2dArray[x][y];
									// A region waits while any tile it covers still needs its base
									// draw.
									if (covered.needsBaseDraw) {
										tile.needsRegionDraw = true;
										continue regionLoop;
									}

									if (covered.cullFlags * 196909571 != 0) {
										// edges gets a bit for each side of the covered tile that
										// lies inside the region: 1 past minX, 4 before maxX, 8
										// past minY, 2 before maxY. When these bits, masked by the
										// covered tile's cullFlags, equal this tile's
										// cullMaskComplement, the region is also deferred.
										int edges = 0;
										if (x > region.minX * -230033736) {
											edges += 1;
										}

										if (x < region.maxX * -674739061) {
											edges += 4;
										}

										if (y > region.minY * 1826668749) {
											edges += 8;
										}

										if (y < region.maxY * -1465295053) {
											edges += 2;
										}

										if ((edges & covered.cullFlags * 324366928) == tile.cullMaskComplement * 280706703) {
											tile.needsRegionDraw = true;
											continue regionLoop;
										}
									}
								}
							}

							// drawPriority is the larger camera distance on x plus the larger
							// camera distance on y. Example: camera (10,10), region x 8 to 12 and
							// y 4 to 6 gives max(2,2) + max(6,-4) = 8.
							tiles.regionBuffer[count++] = region;
							int distanceX = tiles.cameraTileX - region.minX * -1193957357;
							int farX = region.maxX * -158811479 - tiles.cameraTileX;
							if (farX > distanceX) {
								distanceX = farX;
							}

							int distanceY = tiles.cameraTileY - region.minY * 1581408207;
							int farY = region.maxY * -499861321 - tiles.cameraTileY;
							if (farY > distanceY) {
								region.drawPriority = (distanceX + farY) * 336465503;
							} else {
								region.drawPriority = (distanceX + distanceY) * -256064141;
							}
						}
					}

					// Repeatedly picks the buffered region with the highest priority that is not
					// yet drawn this cycle. Ties go to the larger squared distance from the camera
					// to the region's centre, so farther regions draw first.
					while (true) {
						int bestPriority = -142775197;
						int best = -1;

						for (int i = 0; i < count; ++i) {
							Region candidate = tiles.regionBuffer[i];
							if (candidate.lastDrawnCycle * -1780479643 != tiles.cycle) {
								if (candidate.drawPriority * 368083900 > bestPriority) {
									bestPriority = candidate.drawPriority * -149041761;
									best = i;
								} else if (candidate.drawPriority * -149041761 == bestPriority) {
									int dx = candidate.centerX * -1873631485 - tiles.cameraX;
									int dy = candidate.centerY * 2124879867 - tiles.cameraY;
									int bestDx = tiles.regionBuffer[best].centerX * 504071911 - tiles.cameraX;
									int bestDy = tiles.regionBuffer[best].centerY * -324646278 - tiles.cameraY;
									if (dx * dx + dy * dy > bestDx * bestDx + bestDy * bestDy) {
										best = i;
									}
								}
							}
						}

						// When no region is left, a deferred region sends the tile back to wait
						// via continue tileLoop; otherwise the finish phase follows.
						if (best == -1) {
							if (!tile.needsRegionDraw) {
								break;
							}
							continue tileLoop;
						}

						Region region = tiles.regionBuffer[best];
						// Marking the cycle before drawing keeps this region from being picked
						// again, whether here or from another tile.
						region.lastDrawnCycle = tiles.cycle * 1003754875;
						if (!tiles.isAreaOccluded(heightLevel, region.minX * -1193957357, region.maxX * -158811479, region.minY * 1362789743, region.maxY * -499861321, region.renderable.modelHeight * 1493606971)) {
							renderer.drawRenderable(region.renderable, region.orientation * 70477995, region.centerX * 1128675683, region.z * 783967417, region.centerY * -1044397321, region.tag * -3451756420657839043L);
						}

						// Covered tiles with a held-back wall, and other pending covered tiles
						// except this one, are queued so they can move past this region.
						for (int x = region.minX * -1193957357; x <= region.maxX * -1642442185; ++x) {
							for (int y = region.minY * 1724515628; y <= region.maxY * -499861321; ++y) {
								Tile covered = plane2dArray[x][y];
								if (covered.cullFlags * 196909571 != 0) {
									tiles.tileQueue.addLast(covered);
								} else if ((x != tileX || y != tileY) && covered.needsDraw) {
									tiles.tileQueue.addLast(covered);
								}
							}
						}
					}
				} catch (Exception e) {
					// Any exception while handling regions clears the flag, so the tile goes on to
					// the finish phase instead of returning here.
					tile.needsRegionDraw = false;
				}
			}

			// The finish phase needs no held-back wall and no pending neighbour on the side away
			// from the camera. Unlike in the base phase, adjacency bits do not relax these waits.
			if (tile.needsDraw && tile.cullFlags * 196909571 == 0) {
				if (tileX <= tiles.cameraTileX && tileX > tiles.minTileX) {
					Tile neighbor = plane2dArray[tileX - 1][tileY];
					if (neighbor != null && neighbor.needsDraw) {
						continue;
					}
				}

				if (tileX >= tiles.cameraTileX && tileX < tiles.maxTileX - 1) {
					Tile neighbor = plane2dArray[tileX + 1][tileY];
					if (neighbor != null && neighbor.needsDraw) {
						continue;
					}
				}

				if (tileY <= tiles.cameraTileY && tileY > tiles.minTileY) {
					Tile neighbor = plane2dArray[tileX][tileY - 1];
					if (neighbor != null && neighbor.needsDraw) {
						continue;
					}
				}

				if (tileY >= tiles.cameraTileY && tileY < tiles.maxTileY - 1) {
					Tile neighbor = plane2dArray[tileX][tileY + 1];
					if (neighbor != null && neighbor.needsDraw) {
						continue;
					}
				}

				// The tile is now complete: it is skipped if dequeued again, and pendingTiles
				// counts one fewer tile left to draw.
				tile.needsDraw = false;
				--tiles.pendingTiles;
				Label label = tile.label;
				if (label != null && label.height * 417737330 != 0) {
					if (label.first != null) {
						renderer.drawRenderable(label.first, 0, label.x * -1662479507, label.z * 1742420161 - label.height * 1992921719, label.y * -225323325, label.tag * 907455366364395703L);
					}

					if (label.second != null) {
						renderer.drawRenderable(label.second, 0, label.x * -2118699653, label.z * 126456879 - label.height * 683028921, label.y * 671669857, label.tag * 907455366364395703L);
					}

					if (label.third != null) {
						renderer.drawRenderable(label.third, 0, label.x * -1662479507, label.z * 126611524 - label.height * 683028921, label.y * 671669857, label.tag * 907455366364395703L);
					}
				}

				// Parts whose orientation fell outside visibleFlags are drawn now: decor first,
				// then the secondary and primary wall parts.
				if (tile.deferredWallFlags * -518683825 != 0) {
					Decor decor = tile.decor;
					if (decor != null && !tiles.isDecorOccluded(heightLevel, tileX, tileY, decor.primary.modelHeight * 1493606971)) {
						if ((decor.orientationFlags * -310888395 & tile.deferredWallFlags * -518683825) != 0) {
							renderer.drawRenderable(decor.primary, 0, decor.x * 865600392 + decor.offsetX * 512076447, decor.z * -1386950097, decor.y * 1309587407 + decor.offsetY * -1572389463, decor.tag * 1018809780381384529L);
						} else if (decor.orientationFlags * -1370118147 == -767431988) {
							int dx = decor.x * -1302913785 - tiles.cameraX;
							int dy = decor.y * 1143420041 - tiles.cameraY;
							int rotation = decor.rotation * -264803905;
							if (rotation == 1 || rotation == 2) {
								dx = -dx;
							}

							if (rotation == 2 || rotation == 3) {
								dy = -dy;
							}

							// Here dy >= dx picks the primary part, the opposite of the base-phase
							// test, where dy < dx picks it.
							if (dy >= dx) {
								renderer.drawRenderable(decor.primary, 0, decor.x * -1302913785 + decor.offsetX * -736654192, decor.z * -1386950097, decor.y * 1199094952 + decor.offsetY * -1572389463, decor.tag * 1018809780381384529L);
							} else if (decor.secondary != null) {
								renderer.drawRenderable(decor.secondary, 0, decor.x * 2079100630, decor.z * 1361343000, decor.y * 1573155477, decor.tag * 1018809780381384529L);
							}
						}
					}

					Sprite sprite = tile.sprite;
					if (sprite != null) {
						if ((sprite.secondaryOrientation * -1447138463 & tile.deferredWallFlags * 879345548) != 0 && !tiles.isWallOccluded(heightLevel, tileX, tileY, sprite.secondaryOrientation * -1447138463)) {
							renderer.drawRenderable(sprite.secondary, 0, sprite.x * -1222861919, sprite.z * 2097450529, sprite.y * -658078459, sprite.tag * 9027675054958033925L);
						}

						if ((sprite.primaryOrientation * 900647447 & tile.deferredWallFlags * -518683825) != 0 && !tiles.isWallOccluded(heightLevel, tileX, tileY, sprite.primaryOrientation * 1010473545)) {
							renderer.drawRenderable(sprite.primary, 0, sprite.x * -1222861919, sprite.z * 1390673375, sprite.y * -1448394742, sprite.tag * 9027675054958033925L);
						}
					}
				}

				// Queuing the tile above releases it from its wait on this tile.
				if (plane < tiles.planeCount - 1) {
					Tile above = tiles.tileGrid[plane + 1][tileX][tileY];
					if (above != null && above.needsDraw) {
						tiles.tileQueue.addLast(above);
					}
				}

				Tile neighbor;
				// Every pending neighbour on the camera side is queued, whatever the adjacency
				// bits.
				if (tileX < tiles.cameraTileX && tileX >= tiles.minTileX && tileX < tiles.maxTileX - 1) {
					neighbor = plane2dArray[tileX + 1][tileY];
					if (neighbor != null && neighbor.needsDraw) {
						tiles.tileQueue.addLast(neighbor);
					}
				}

				if (tileY < tiles.cameraTileY && tileY >= tiles.minTileY && tileY < tiles.maxTileY - 1) {
					neighbor = plane2dArray[tileX][tileY + 1];
					if (neighbor != null && neighbor.needsDraw) {
						tiles.tileQueue.addLast(neighbor);
					}
				}

				if (tileX > tiles.cameraTileX && tileX > tiles.minTileX && tileX < tiles.maxTileX) {
					neighbor = plane2dArray[tileX - 1][tileY];
					if (neighbor != null && neighbor.needsDraw) {
						tiles.tileQueue.addLast(neighbor);
					}
				}

				if (tileY > tiles.cameraTileY && tileY > tiles.minTileY && tileY < tiles.maxTileY) {
					neighbor = plane2dArray[tileX][tileY - 1];
					if (neighbor != null && neighbor.needsDraw) {
						tiles.tileQueue.addLast(neighbor);
					}
				}
			}
		}
	}

	@ObfuscatedName("sr")
	public static void writeValue(TileUpdater tileUpdater, Long value, PacketBuffer buffer, short flags) {
		if (tileUpdater == null) {
			tileUpdater.writeLongValue(value, buffer, flags);
		}

		// The short argument does not affect the bytes: the value is written as a full long, and a
		// runtime failure is wrapped with a context string.
		try {
			PacketBuffer.writeLong(buffer, value);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "wo.ao(" + ')');
		}
	}

	@ObfuscatedName("ao")
	void writeLongValue(Long value, PacketBuffer buffer, short flags) {
		// Performs the same write as the static helper; flags is not used.
		try {
			PacketBuffer.writeLong(buffer, value);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "wo.ao(" + ')');
		}
	}

}
