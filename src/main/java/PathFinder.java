/**
 * Breadth-first route search over a local grid centred on the search origin.
 */
public class PathFinder {

	/**
	 * Scratch route buffers. The four findPath wrappers (findPath, findPathCached, findPathStatic,
	 * findPathFast) all pass element 0, so initBuffers or resetBuffers must run before any of them
	 * is called. Until then buffers is null.
	 */
	RouteBuffer[] buffers;
	static final int DEFAULT_RANGE = 22;
	static int sessionCount;

	/**
	 * Breadth-first search for a 2x2 footprint whose lower corner starts at (startX, startY). Each
	 * dequeued cell is first given to landscape.isBlockedDiagonal with size 2; the first cell that
	 * passes is stored with setEnd and true is returned. Otherwise its eight neighbours are
	 * enqueued when they are unvisited and collision-free. If the queue drains, the last dequeued
	 * cell is stored and false is returned. On return, dir holds for each reached cell the step
	 * back toward the origin, and dist holds its step count.
	 */
	final boolean bfsReachable(int startX, int startY, LandscapeBuilder landscape, CollisionMap collision, RouteBuffer buf) {
		int width = buf.getWidth(746207172);
		int height = RouteBuffer.heightOf(buf, -1981666260);
		int[][] dist = RouteBuffer.distancesOf(buf, -255839951);
		int[][] dir = RouteBuffer.directionsOf(buf, 1547987674);
		int[] queueX = RouteBuffer.queueXOf(buf, -2116420366);
		int[] queueY = buf.getQueueY(2097471242);
		int mask = buf.getQueueMask((byte) -27);
		int curX = startX;
		int curY = startY;
		// The origin is placed at the centre of the local grid. Grid index = world coordinate
		// minus offX/offY. Example: width 128 and startX 3200 give cx 64 and offX 3136, so world x
		// 3201 maps to gx 65. A cell more than about half the grid away from the origin has no
		// slot.
		int cx = width >> 1;
		int cy = height >> 1;
		int offX = startX - cx;
		int offY = startY - cy;
		// Any nonzero dir marks a cell as visited, so this value only keeps the origin from being
		// enqueued again. Path backtracking stops on reaching the origin and never steps by this
		// value.
		dir[cx][cy] = -1035504729;
		dist[cx][cy] = 0;
		// The queue is seeded with the origin. tail is post-incremented, so it points at the next
		// free slot and head == tail means empty.
		int tail = 0;
		int head = 0;
		queueX[tail] = curX;
		queueY[tail++] = curY;
		// Plain FIFO order: every cell at depth n is dequeued before any cell at depth n+1. This
		// is why the first end cell found is one of the fewest steps.
		while (head != tail) {
			curX = queueX[head];
			curY = queueY[head];
			// Indices wrap through & mask, so queueX/queueY are used as a ring. Cells are enqueued
			// at most once each, which bounds how far tail can run ahead of head.
			head = head + 1 & mask;
			// gx/gy index the dir and dist grids. wx/wy are the same cell expressed relative to
			// the collision map's base, which is the frame isBlocked works in.
			int gx = curX - offX;
			int gy = curY - offY;
			int wx = curX - collision.getBaseX(-1316942525);
			int wy = curY - collision.getBaseY((short) 16384);
			// The end test runs on dequeue, not on enqueue. The origin itself is tested first, so
			// a start that already passes returns true with no steps taken.
			if (landscape.isBlockedDiagonal(2, curX, curY, collision, 267869553)) {
				buf.setEnd(curX, curY, 1578449544);
				return true;
			}
			// A neighbour is taken only while its dir is 0, so its dist is set once, from the
			// first parent that reaches it. Under FIFO order that equals its shortest step count.
			int next = dist[gx][gy] + 1;
			// x-1 move: the footprint's new left column is wx-1, and both of its tiles, rows wy
			// and wy+1, must be clear. dir 2 tells the backtrack to step x+1 to return toward the
			// origin.
			if (gx > 0 && 0 == dir[gx - 1][gy] && (!CollisionMap.isBlocked(collision, wx - 1, wy, 1871859652, -1047364852) && !CollisionMap.isBlocked(collision, wx - 1, wy + 1, 1076101432, 721045756))) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY;
				tail = 1 + tail & mask;
				dir[gx - 1][gy] = 2;
				dist[gx - 1][gy] = next;
			}
			// x+1 move: the 2-wide footprint at gx+1 spans gx+1..gx+2, so gx must stay below
			// width-2 to keep it in the grid. The newly entered column is wx+2, at rows wy and
			// wy+1.
			if (gx < width - 2 && 0 == dir[gx + 1][gy] && !CollisionMap.isBlocked(collision, 2 + wx, wy, 1076101507, -1621056236) && !CollisionMap.isBlocked(collision, 2 + wx, wy + 1, -1176496952, -246532986)) {
				queueX[tail] = curX + 1;
				queueY[tail] = curY;
				tail = tail + 1 & mask;
				dir[gx + 1][gy] = 8;
				dist[gx + 1][gy] = next;
			}
			// y-1 move checks the new bottom row wy-1 at columns wx and wx+1. dir 1 makes the
			// backtrack step y+1.
			if (gy > 0 && dir[gx][gy - 1] == 0 && !CollisionMap.isBlocked(collision, wx, wy - 1, -2009783755, -2011428660) && !CollisionMap.isBlocked(collision, 1 + wx, wy - 1, -284704065, -473012335)) {
				queueX[tail] = curX;
				queueY[tail] = curY - 1;
				tail = 1 + tail & mask;
				dir[gx][gy - 1] = 1;
				dist[gx][gy - 1] = next;
			}
			// y+1 move enters row wy+2, checking both columns. gy < height-2 keeps the whole
			// footprint inside the grid.
			if (gy < height - 2 && 0 == dir[gx][gy + 1] && !CollisionMap.isBlocked(collision, wx, wy + 2, 2099669020, -2139601428) && !CollisionMap.isBlocked(collision, 1 + wx, wy + 2, 1076101600, -875070996)) {
				queueX[tail] = curX;
				queueY[tail] = curY + 1;
				tail = tail + 1 & mask;
				dir[gx][gy + 1] = 4;
				dist[gx][gy + 1] = next;
			}
			// A diagonal needs three tiles clear: the side column tile, the corner and the bottom
			// row tile. A footprint cannot squeeze past a blocked corner. dir 3 is 2|1, so the
			// backtrack steps x+1 and y+1.
			if (gx > 0 && gy > 0 && dir[gx - 1][gy - 1] == 0 && !CollisionMap.isBlocked(collision, wx - 1, wy, 1076101438, -737072317) && !CollisionMap.isBlocked(collision, wx - 1, wy - 1, 1076101390, 445732094) && !CollisionMap.isBlocked(collision, wx, wy - 1, 1076101519, 484952757)) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY - 1;
				tail = 1 + tail & mask;
				dir[gx - 1][gy - 1] = 3;
				dist[gx - 1][gy - 1] = next;
			}
			// x+1,y-1 diagonal: checks tiles (wx+1,wy-1), (wx+2,wy-1) and (wx+2,wy). dir 9 is 8|1,
			// stepping back x-1, y+1.
			if (gx < width - 2 && gy > 0 && 0 == dir[1 + gx][gy - 1] && !CollisionMap.isBlocked(collision, 1 + wx, wy - 1, 1076101519, 826499845) && !CollisionMap.isBlocked(collision, 2 + wx, wy - 1, -905113617, 1419337132) && !CollisionMap.isBlocked(collision, 2 + wx, wy, 1076101603, -372044816)) {
				queueX[tail] = curX + 1;
				queueY[tail] = curY - 1;
				tail = 1 + tail & mask;
				dir[gx + 1][gy - 1] = 9;
				dist[gx + 1][gy - 1] = next;
			}
			// x-1,y+1 diagonal: checks tiles (wx-1,wy+1), (wx-1,wy+2) and (wx,wy+2). dir 6 is 2|4.
			if (gx > 0 && gy < height - 2 && dir[gx - 1][gy + 1] == 0 && (!CollisionMap.isBlocked(collision, wx - 1, 1 + wy, 735479178, 1195249554) && (!CollisionMap.isBlocked(collision, wx - 1, 2 + wy, 1668476597, -1226439272) && !CollisionMap.isBlocked(collision, wx, wy + 2, -2042649241, 599648049)))) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY + 1;
				tail = tail + 1 & mask;
				dir[gx - 1][1 + gy] = 6;
				dist[gx - 1][1 + gy] = next;
			}
			// x+1,y+1 diagonal: checks the three tiles beyond the top-right of the footprint. dir
			// 12 is 8|4, stepping back x-1, y-1.
			if (gx < width - 2 && gy < height - 2 && dir[gx + 1][1 + gy] == 0 && !CollisionMap.isBlocked(collision, 1 + wx, wy + 2, -312672789, 1133370987) && !CollisionMap.isBlocked(collision, 2 + wx, wy + 2, -1786712152, -1192795503) && !CollisionMap.isBlocked(collision, wx + 2, 1 + wy, -2115424958, 877269573)) {
				queueX[tail] = curX + 1;
				queueY[tail] = 1 + curY;
				tail = 1 + tail & mask;
				dir[gx + 1][gy + 1] = 12;
				dist[1 + gx][1 + gy] = next;
			}
		}
		// When no cell passes the end test, the last dequeued cell is stored as the end. This is
		// the cell farthest (in BFS order) from the origin, and callers fall back to their
		// nearest-target scan.
		buf.setEnd(curX, curY, -938256466);
		return false;
	}

	/**
	 * Routes through findPathChecked with buffers[0] and a guard byte above 1, so the guard checks
	 * there do not fire. Any RuntimeException is rethrown wrapped with a context label by
	 * ErrorWrapper.
	 */
	public int findPath(int x, int y, int size, LandscapeBuilder landscape, CollisionMap collision, boolean hasOut, int[] outX, int[] outY, int extra) {
		try {
			return findPathChecked(this, x, y, size, landscape, collision, hasOut, outX, outY, buffers[0], (byte) 59);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("kz.aw(").append(')').toString());
		}
	}

	/**
	 * Single-tile breadth-first search over eight neighbours, with the same grid layout, queue and
	 * dir codes as bfsReachable. The guard must equal -286391635: otherwise the first loop
	 * iteration throws IllegalStateException, which is caught below and rethrown wrapped. Every
	 * caller in this class passes that value.
	 */
	final boolean floodFill4(int startX, int startY, LandscapeBuilder landscape, CollisionMap collision, RouteBuffer buf, int guard) {
		try {
			int width = buf.getWidth(618321155);
			int height = RouteBuffer.heightOf(buf, -990794668);
			int[][] dist = RouteBuffer.distancesOf(buf, -255839951);
			int[][] dir = RouteBuffer.directionsOf(buf, 1719345580);
			int[] queueX = RouteBuffer.queueXOf(buf, -2116420366);
			int[] queueY = buf.getQueueY(2068706051);
			int mask = buf.getQueueMask((byte) -73);
			int curX = startX;
			int curY = startY;
			int cx = width >> 1;
			int cy = height >> 1;
			int offX = startX - cx;
			int offY = startY - cy;
			// 99 only marks the origin visited. The backtrack stops at the origin before it would
			// read this entry.
			dir[cx][cy] = 99;
			dist[cx][cy] = 0;
			int tail = 0;
			int head = 0;
			queueX[tail] = curX;
			queueY[tail++] = curY;
			// The queue always holds the origin at this point, so the body, and with it the first
			// guard check, runs at least once.
			while (head != tail) {
				if (guard != -286391635) {
					throw new IllegalStateException();
				}
				curX = queueX[head];
				curY = queueY[head];
				// Head advances with wrap-around, matching the masked tail updates below.
				head = 1 + head & mask;
				int gx = curX - offX;
				int gy = curY - offY;
				int wx = curX - collision.getBaseX(-1669130329);
				int wy = curY - collision.getBaseY((short) 16384);
				// The footprint size passed to the end test is 1, in line with the single-tile
				// neighbour checks that follow.
				if (landscape.isBlockedDiagonal(1, curX, curY, collision, 164670435)) {
					if (guard != -286391635) {
						throw new IllegalStateException();
					}
					buf.setEnd(curX, curY, -315649790);
					return true;
				}
				// next is the parent's depth plus one. It is written into dist for each neighbour
				// accepted in this pass.
				int next = dist[gx][gy] + 1;
				// x-1 move for one tile: needs gx > 0 to stay in the grid, an unvisited target and
				// a clear tile at (wx-1, wy).
				if (gx > 0) {
					if (guard != -286391635) {
						throw new IllegalStateException();
					}
					if (dir[gx - 1][gy] == 0) {
						if (guard != -286391635) {
							throw new IllegalStateException();
						}
						if (!CollisionMap.isBlocked(collision, wx - 1, wy, 1076101384, -707680670)) {
							if (guard != -286391635) {
								throw new IllegalStateException();
							}
							queueX[tail] = curX - 1;
							queueY[tail] = curY;
							tail = tail + 1 & mask;
							dir[gx - 1][gy] = 2;
							dist[gx - 1][gy] = next;
						}
					}
				}
				// x+1 move: gx < width-1 keeps gx+1 inside the grid. Only the target tile is
				// checked.
				if (gx < width - 1) {
					if (guard != -286391635) {
						throw new IllegalStateException();
					}
					if (dir[gx + 1][gy] == 0) {
						if (guard != -286391635) {
							throw new IllegalStateException();
						}
						if (!CollisionMap.isBlocked(collision, 1 + wx, wy, 1076101504, -1012153558)) {
							queueX[tail] = 1 + curX;
							queueY[tail] = curY;
							tail = tail + 1 & mask;
							dir[1 + gx][gy] = 8;
							dist[gx + 1][gy] = next;
						}
					}
				}
				// y-1 move, recorded with dir 1 so the backtrack steps y+1.
				if (gy > 0) {
					if (guard != -286391635) {
						throw new IllegalStateException();
					}
					if (dir[gx][gy - 1] == 0) {
						if (guard != -286391635) {
							throw new IllegalStateException();
						}
						if (!CollisionMap.isBlocked(collision, wx, wy - 1, 1076101378, -930538053)) {
							if (guard != -286391635) {
								throw new IllegalStateException();
							}
							queueX[tail] = curX;
							queueY[tail] = curY - 1;
							tail = 1 + tail & mask;
							dir[gx][gy - 1] = 1;
							dist[gx][gy - 1] = next;
						}
					}
				}
				// y+1 move, recorded with dir 4 so the backtrack steps y-1.
				if (gy < height - 1) {
					if (guard != -286391635) {
						throw new IllegalStateException();
					}
					if (0 == dir[gx][1 + gy]) {
						if (guard != -286391635) {
							throw new IllegalStateException();
						}
						if (!CollisionMap.isBlocked(collision, wx, 1 + wy, 1076101408, 812230346)) {
							if (guard != -286391635) {
								throw new IllegalStateException();
							}
							queueX[tail] = curX;
							queueY[tail] = 1 + curY;
							tail = tail + 1 & mask;
							dir[gx][1 + gy] = 4;
							dist[gx][gy + 1] = next;
						}
					}
				}
				// x-1,y-1 diagonal: the corner tile and both orthogonal tiles, (wx-1,wy) and
				// (wx,wy-1), must all be clear, so a move cannot clip a blocked corner.
				if (gx > 0 && gy > 0) {
					if (guard != -286391635) {
						throw new IllegalStateException();
					}
					if (dir[gx - 1][gy - 1] == 0) {
						if (guard != -286391635) {
							throw new IllegalStateException();
						}
						if (!CollisionMap.isBlocked(collision, wx - 1, wy - 1, 1076101390, -942552577)) {
							if (guard != -286391635) {
								throw new IllegalStateException();
							}
							if (!CollisionMap.isBlocked(collision, wx - 1, wy, 1076101384, 1120564454)) {
								if (guard != -286391635) {
									throw new IllegalStateException();
								}
								if (!CollisionMap.isBlocked(collision, wx, wy - 1, 1076101378, -1379430088)) {
									if (guard != -286391635) {
										throw new IllegalStateException();
									}
									queueX[tail] = curX - 1;
									queueY[tail] = curY - 1;
									tail = tail + 1 & mask;
									dir[gx - 1][gy - 1] = 3;
									dist[gx - 1][gy - 1] = next;
								}
							}
						}
					}
				}
				// x+1,y-1 diagonal: checks (wx+1,wy-1), (wx+1,wy) and (wx,wy-1) before recording
				// dir 9.
				if (gx < width - 1) {
					if (guard != -286391635) {
						throw new IllegalStateException();
					}
					if (gy > 0) {
						if (guard != -286391635) {
							throw new IllegalStateException();
						}
						if (dir[gx + 1][gy - 1] == 0) {
							if (guard != -286391635) {
								throw new IllegalStateException();
							}
							if (!CollisionMap.isBlocked(collision, 1 + wx, wy - 1, 1076101507, -1083840473)) {
								if (guard != -286391635) {
									throw new IllegalStateException();
								}
								if (!CollisionMap.isBlocked(collision, wx + 1, wy, 1076101504, -1823506779)) {
									if (guard != -286391635) {
										throw new IllegalStateException();
									}
									if (!CollisionMap.isBlocked(collision, wx, wy - 1, 1076101378, 1168388701)) {
										if (guard != -286391635) {
											throw new IllegalStateException();
										}
										queueX[tail] = 1 + curX;
										queueY[tail] = curY - 1;
										tail = 1 + tail & mask;
										dir[1 + gx][gy - 1] = 9;
										dist[gx + 1][gy - 1] = next;
									}
								}
							}
						}
					}
				}
				// x-1,y+1 diagonal: checks (wx-1,wy+1), (wx-1,wy) and (wx,wy+1) before recording
				// dir 6.
				if (gx > 0) {
					if (guard != -286391635) {
						throw new IllegalStateException();
					}
					if (gy < height - 1 && 0 == dir[gx - 1][1 + gy]) {
						if (guard != -286391635) {
							throw new IllegalStateException();
						}
						if (!CollisionMap.isBlocked(collision, wx - 1, 1 + wy, 1076101432, 390754536) && !CollisionMap.isBlocked(collision, wx - 1, wy, 1076101384, -325477710)) {
							if (guard != -286391635) {
								throw new IllegalStateException();
							}
							if (!CollisionMap.isBlocked(collision, wx, wy + 1, 1076101408, -1517260745)) {
								if (guard != -286391635) {
									throw new IllegalStateException();
								}
								queueX[tail] = curX - 1;
								queueY[tail] = curY + 1;
								tail = 1 + tail & mask;
								dir[gx - 1][gy + 1] = 6;
								dist[gx - 1][gy + 1] = next;
							}
						}
					}
				}
				// x+1,y+1 diagonal: checks (wx+1,wy+1), (wx+1,wy) and (wx,wy+1) before recording
				// dir 12.
				if (gx < width - 1) {
					if (guard != -286391635) {
						throw new IllegalStateException();
					}
					if (gy < height - 1) {
						if (guard != -286391635) {
							throw new IllegalStateException();
						}
						if (dir[1 + gx][1 + gy] == 0) {
							if (guard != -286391635) {
								throw new IllegalStateException();
							}
							if (!CollisionMap.isBlocked(collision, 1 + wx, wy + 1, 1076101600, -790902735)) {
								if (guard != -286391635) {
									throw new IllegalStateException();
								}
								if (!CollisionMap.isBlocked(collision, wx + 1, wy, 1076101504, 812809534)) {
									if (guard != -286391635) {
										throw new IllegalStateException();
									}
									if (!CollisionMap.isBlocked(collision, wx, wy + 1, 1076101408, 719930181)) {
										if (guard != -286391635) {
											throw new IllegalStateException();
										}
										queueX[tail] = 1 + curX;
										queueY[tail] = 1 + curY;
										tail = tail + 1 & mask;
										dir[gx + 1][1 + gy] = 12;
										dist[1 + gx][gy + 1] = next;
									}
								}
							}
						}
					}
				}
			}
			// Exhausted queue: the last dequeued cell becomes the end and false is returned.
			buf.setEnd(curX, curY, 53254235);
			return false;
		} catch (RuntimeException e) {
			// The IllegalStateException from a wrong guard is a RuntimeException too, so it leaves
			// through this wrap.
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("kz.ac(").append(')').toString());
		}
	}

	/**
	 * Full route query. The buffer is reset, the search matching size is run from (destX, destY),
	 * then the end cell is resolved and a waypoint list is built by walking dir back to (destX,
	 * destY). Returns the number of waypoints written, 0 when the end is the origin itself, or -1
	 * when no end exists. The static form takes the PathFinder whose search methods it uses.
	 */
	public static int computePath(PathFinder pathFinder, int destX, int destY, int size, LandscapeBuilder landscape, CollisionMap collision, boolean hasOut, int[] outX, int[] outY, RouteBuffer buf) {
		if (pathFinder == null) {
			pathFinder.resetBuffers(destX);
		}
		// Reset comes first: the searches treat a zero dir entry as unvisited, and they leave
		// their marks in the shared buffer after each run.
		RouteBuffer.reset(buf, -146735755);
		int width = buf.getWidth(1820392872);
		int height = RouteBuffer.heightOf(buf, -1987572360);
		int[][] dist = RouteBuffer.distancesOf(buf, -255839951);
		int[][] dir = RouteBuffer.directionsOf(buf, 2121763729);
		// The queue arrays are done with once the search returns, so they are reused to hold the
		// waypoints of the backtrack.
		int[] pathXs = RouteBuffer.queueXOf(buf, -2116420366);
		int[] pathYs = buf.getQueueY(1947095658);
		boolean found;
		// Size 1 runs floodFill4, size 2 runs bfsSearchAlt, and any other size runs floodFillSized
		// with that size as the footprint edge.
		if (size == 1) {
			found = pathFinder.floodFill4(destX, destY, landscape, collision, buf, -286391635);
		} else if (size == 2) {
			found = pathFinder.bfsSearchAlt(destX, destY, landscape, collision, buf, 1645874502);
		} else {
			found = pathFinder.floodFillSized(destX, destY, size, landscape, collision, buf, 2138920297);
		}
		// These offsets equal those the search computed from the same origin and grid size, so
		// world coordinates here index the same dir/dist slots.
		int offX = destX - (width >> 1);
		int offY = destY - (height >> 1);
		// The cell the search stored with setEnd: the passing end cell when found, else the last
		// dequeued cell. The fallback below may replace it.
		int startX = buf.getEndX((byte) 8);
		int startY = buf.getEndY((byte) 24);
		// Fallback when no cell passed the end test. With hasOut false the call just fails with
		// -1. Otherwise the reached cell nearest the landscape target is chosen instead.
		if (!found) {
			if (!hasOut) {
				return -1;
			}
			// bestDist is a squared distance and bestCost a BFS depth. Both start at
			// Integer.MAX_VALUE, so the first qualifying cell always wins.
			int bestDist = Integer.MAX_VALUE;
			int bestCost = Integer.MAX_VALUE;
			int range = 10;
			// The target rectangle's corner and extent are derived from landscape's target fields
			// by multiplying with fixed constants. areaX/areaY is the low corner and areaW/areaH
			// the extent.
			int areaX = -906535551 * landscape.targetX;
			int areaY = landscape.targetY * 1024531605;
			int areaW = 876794791 * landscape.targetWidth;
			int areaH = landscape.targetHeight * 1893902693;
			// Scans a 21 by 21 window, areaX-10..areaX+10 by areaY-10..areaY+10, anchored on the
			// rectangle's low corner, not its centre. Rectangle parts beyond corner+10 do not
			// widen the scan.
			for (int tx = areaX - range; tx <= areaX + range; tx++) {
				for (int ty = areaY - range; ty <= areaY + range; ty++) {
					// Window cells are mapped into the search grid. Cells outside it are skipped
					// before dist is read, which also keeps the array index in range.
					int gx = tx - offX;
					int gy = ty - offY;
					// Only cells with a recorded distance under 100 count as reached by the
					// search. Others are ignored.
					if (gx >= 0 && (gy >= 0 && gx < width && gy < height && dist[gx][gy] < 100)) {
						// dx is the x gap from the cell to the nearest column of the rectangle, 0
						// when inside. Example: area columns 20..21 (areaW 2) and tx 24 give dx =
						// 24 - 21 = 3. tx 17 gives dx = 3 from the left.
						int dx = 0;
						if (tx < areaX) {
							dx = areaX - tx;
						} else if (tx > areaX + areaW - 1) {
							dx = tx - (areaX + areaW - 1);
						}
						// dy is the same gap on the y axis, measured to rows areaY..areaY+areaH-1.
						int dy = 0;
						if (ty < areaY) {
							dy = areaY - ty;
						} else if (ty > areaY + areaH - 1) {
							dy = ty - (areaY + areaH - 1);
						}
						// Squared Euclidean gap, which avoids a square root. Example: dx 3, dy 4
						// give d 25, so it loses to a cell with dx 2, dy 2 (d 8).
						int d = dy * dy + dx * dx;
						// Ties on distance go to the cell with fewer BFS steps. Strict comparisons
						// mean that among exact ties the earliest in scan order stays: lowest tx,
						// then lowest ty.
						if (d < bestDist || d == bestDist && dist[gx][gy] < bestCost) {
							bestDist = d;
							bestCost = dist[gx][gy];
							startX = tx;
							startY = ty;
						}
					}
				}
			}
			// No reached cell lay in the window, so no route can be offered.
			if (bestDist == Integer.MAX_VALUE) {
				return -1;
			}
		}
		// End equals origin: one point is written and 0 is returned. The return value counts
		// steps, not points, in this case.
		if (startX == destX && startY == destY) {
			outX[0] = startX;
			outY[0] = startY;
			return 0;
		}
		// The end cell is always the first recorded waypoint. When outX can hold every point, it
		// becomes the last one output.
		int pathLen = 0;
		pathXs[pathLen] = startX;
		pathYs[pathLen++] = startY;
		int lastDir;
		// lastDir starts equal to the end cell's own code, so the end cell is not recorded twice
		// on the first pass.
		int dirHere = lastDir = dir[startX - offX][startY - offY];
		// Each pass either finishes at the origin or steps one cell along dir. Each step goes to
		// the parent that enqueued the cell, so the walk reaches the origin after dist[end] steps.
		while (true) {
			// Arrival at the origin: the origin itself is never added as a waypoint.
			if (startX == destX && destY == startY) {
				int k = 0;
				// Waypoints were collected end-first, so copying from the top index reverses them:
				// output runs from the turn nearest the origin to the end cell. Example: origin
				// (10,10), end (12,11) reached via (11,10) gives waypoints (11,10), (12,11) and a
				// return of 2.
				while (pathLen-- > 0) {
					outX[k] = pathXs[pathLen];
					outY[k++] = pathYs[pathLen];
					// When outX is full, copying stops. The waypoints nearest the origin are kept,
					// and the end cell is the one dropped first. The returned count never exceeds
					// outX.length.
					if (k >= outX.length) {
						break;
					}
				}
				return k;
			}
			// A point is recorded only where the direction code changes, so straight runs collapse
			// into their corners. Example: three x-1 steps in a row add no points between the end
			// and the origin.
			if (dirHere != lastDir) {
				lastDir = dirHere;
				pathXs[pathLen] = startX;
				pathYs[pathLen++] = startY;
			}
			// direction flags: 2/8 step x forward/back, 1/4 step y forward/back
			if ((dirHere & 2) != 0) {
				startX++;
			} else if ((dirHere & 8) != 0) {
				startX--;
			}
			if ((dirHere & 1) != 0) {
				startY++;
			} else if (0 != (dirHere & 4)) {
				startY--;
			}
			// The code of the new cell decides the next step. It is always nonzero, because only
			// visited cells were ever given a parent direction.
			dirHere = dir[startX - offX][startY - offY];
		}
	}

	public int findPathCached(int destX, int destY, int size, LandscapeBuilder landscape, CollisionMap collision, boolean hasOut, int[] outX, int[] outY) {
		return findPathChecked(this, destX, destY, size, landscape, collision, hasOut, outX, outY, buffers[0], (byte) 99);
	}

	/**
	 * Instance form of computePath with the same steps and results. The loop condition is tested
	 * up front and the reversal into outX/outY follows after the loop.
	 */
	int computePathInstance(int destX, int destY, int size, LandscapeBuilder landscape, CollisionMap collision, boolean hasOut, int[] outX, int[] outY, RouteBuffer buf) {
		RouteBuffer.reset(buf, -1837612174);
		int width = buf.getWidth(839471148);
		int height = RouteBuffer.heightOf(buf, -1505193927);
		int[][] dist = RouteBuffer.distancesOf(buf, -255839951);
		int[][] dir = RouteBuffer.directionsOf(buf, 1687603348);
		int[] pathXs = RouteBuffer.queueXOf(buf, -2116420366);
		int[] pathYs = buf.getQueueY(2098381369);
		boolean found;
		if (size == 1) {
			found = floodFill4(destX, destY, landscape, collision, buf, -286391635);
		} else if (size == 2) {
			found = bfsSearchAlt(destX, destY, landscape, collision, buf, -1521115947);
		} else {
			found = floodFillSized(destX, destY, size, landscape, collision, buf, -1915184737);
		}
		int offX = destX - (width >> 1);
		int offY = destY - (height >> 1);
		int startX = buf.getEndX((byte) 67);
		int startY = buf.getEndY((byte) 24);
		// Same nearest-target fallback as computePath: a 21 by 21 window from the target corner,
		// squared gap to the rectangle, ties broken by lower BFS depth.
		if (!found) {
			if (!hasOut) {
				return -1;
			}
			int bestDist = Integer.MAX_VALUE;
			int bestCost = Integer.MAX_VALUE;
			int range = 10;
			int areaX = -906535551 * landscape.targetX;
			int areaY = landscape.targetY * 1024531605;
			int areaW = 876794791 * landscape.targetWidth;
			int areaH = landscape.targetHeight * 1893902693;
			for (int tx = areaX - range; tx <= areaX + range; tx++) {
				for (int ty = areaY - range; ty <= areaY + range; ty++) {
					int gx = tx - offX;
					int gy = ty - offY;
					if (gx >= 0 && gy >= 0 && gx < width && (gy < height && dist[gx][gy] < 100)) {
						int dx = 0;
						if (tx < areaX) {
							dx = areaX - tx;
						} else if (tx > areaX + areaW - 1) {
							dx = tx - (areaX + areaW - 1);
						}
						int dy = 0;
						if (ty < areaY) {
							dy = areaY - ty;
						} else if (ty > areaY + areaH - 1) {
							dy = ty - (areaY + areaH - 1);
						}
						int d = dy * dy + dx * dx;
						if (d < bestDist || d == bestDist && dist[gx][gy] < bestCost) {
							bestDist = d;
							bestCost = dist[gx][gy];
							startX = tx;
							startY = ty;
						}
					}
				}
			}
			if (bestDist == Integer.MAX_VALUE) {
				return -1;
			}
		}
		if (startX == destX && startY == destY) {
			outX[0] = startX;
			outY[0] = startY;
			return 0;
		}
		int pathLen = 0;
		pathXs[pathLen] = startX;
		pathYs[pathLen++] = startY;
		int lastDir;
		int dirHere = lastDir = dir[startX - offX][startY - offY];
		// Walks dir from the end cell until it reaches the origin, recording a point wherever the
		// code changes.
		while (startX != destX || destY != startY) {
			if (dirHere != lastDir) {
				lastDir = dirHere;
				pathXs[pathLen] = startX;
				pathYs[pathLen++] = startY;
			}
			if ((dirHere & 2) != 0) {
				startX++;
			} else if ((dirHere & 8) != 0) {
				startX--;
			}
			if ((dirHere & 1) != 0) {
				startY++;
			} else if (0 != (dirHere & 4)) {
				startY--;
			}
			dirHere = dir[startX - offX][startY - offY];
		}
		// Reverses the collected points into outX/outY and stops early when outX is full.
		int k = 0;
		while (pathLen-- > 0) {
			outX[k] = pathXs[pathLen];
			outY[k++] = pathYs[pathLen];
			if (k >= outX.length) {
				break;
			}
		}
		return k;
	}

	/**
	 * Breadth-first search for a square footprint of edge size. Each move checks only the tiles
	 * the footprint newly enters, and each move, once accepted, is recorded with the same dir
	 * codes as the single-tile search. The guard only matters when it equals -1185274981: then the
	 * first loop pass throws IllegalStateException, which is wrapped on exit. The callers here
	 * pass other values.
	 */
	final boolean floodFillSized(int startX, int startY, int size, LandscapeBuilder landscape, CollisionMap collision, RouteBuffer buf, int guard) {
		try {
			int width = buf.getWidth(476333596);
			int height = RouteBuffer.heightOf(buf, -1299842652);
			int[][] dist = RouteBuffer.distancesOf(buf, -255839951);
			int[][] dir = RouteBuffer.directionsOf(buf, 1652845263);
			int[] queueX = RouteBuffer.queueXOf(buf, -2116420366);
			int[] queueY = buf.getQueueY(2020237177);
			int mask = buf.getQueueMask((byte) -27);
			int curX = startX;
			int curY = startY;
			int cx = width >> 1;
			int cy = height >> 1;
			int offX = startX - cx;
			int offY = startY - cy;
			// Marks the origin visited. The footprint's low corner sits at the grid centre.
			dir[cx][cy] = 99;
			dist[cx][cy] = 0;
			int tail = 0;
			int head = 0;
			queueX[tail] = curX;
			queueY[tail++] = curY;
			outer: while (head != tail) {
				// The queue is non-empty on the first pass, so the guard value is tested before
				// any cell is processed.
				if (guard == -1185274981) {
					throw new IllegalStateException();
				}
				curX = queueX[head];
				curY = queueY[head];
				head = 1 + head & mask;
				int gx = curX - offX;
				int gy = curY - offY;
				int wx = curX - collision.getBaseX(-1840312980);
				int wy = curY - collision.getBaseY((short) 16384);
				// The end test receives the full footprint size.
				if (landscape.isBlockedDiagonal(size, curX, curY, collision, 794015581)) {
					if (guard == -1185274981) {
						throw new IllegalStateException();
					}
					buf.setEnd(curX, curY, -432190029);
					return true;
				}
				// The depth of the cell just dequeued plus one, assigned to each neighbour
				// accepted below.
				int next = dist[gx][gy] + 1;
				// x-1 move: the new left column wx-1 must be clear over rows wy..wy+size-1. The
				// two end tiles are tested first, then the loop covers the rows between.
				if (gx > 0) {
					if (guard == -1185274981) {
						throw new IllegalStateException();
					}
					if (dir[gx - 1][gy] != 0) {
						if (guard == -1185274981) {
							throw new IllegalStateException();
						}
					} else if (CollisionMap.isBlocked(collision, wx - 1, wy, 1076101390, -399369487)) {
						if (guard == -1185274981) {
							throw new IllegalStateException();
						}
					} else if (!CollisionMap.isBlocked(collision, wx - 1, size + wy - 1, 1076101432, -13895372)) {
						// k runs 1..size-2 over the middle rows. Example for size 3: rows wy and
						// wy+2 are tested above, and k = 1 tests wy+1. For size 2 the loop
						// enqueues at once, since k starts at size-1.
						int k = 1;
						while (true) {
							if (k >= size - 1) {
								queueX[tail] = curX - 1;
								queueY[tail] = curY;
								tail = tail + 1 & mask;
								dir[gx - 1][gy] = 2;
								dist[gx - 1][gy] = next;
								break;
							}
							if (guard == -1185274981) {
								throw new IllegalStateException();
							}
							// One blocked middle tile abandons the move and leaves the neighbour
							// unvisited, so another parent can still reach it.
							if (CollisionMap.isBlocked(collision, wx - 1, wy + k, 1076101438, -33154364)) {
								if (guard == -1185274981) {
									throw new IllegalStateException();
								}
								break;
							}
							k++;
						}
					} else if (guard == -1185274981) {
						throw new IllegalStateException();
					}
				}
				// x+1 move: the footprint at gx+1 spans up to gx+size, so gx < width-size keeps it
				// in the grid. The new right column is wx+size.
				if (gx < width - size) {
					if (guard == -1185274981) {
						throw new IllegalStateException();
					}
					if (dir[1 + gx][gy] != 0) {
						if (guard == -1185274981) {
							throw new IllegalStateException();
						}
					} else if (!CollisionMap.isBlocked(collision, wx + size, wy, 1076101507, -1347451170)) {
						// Top tile of the new right column. Middle rows follow only when both end
						// tiles are clear.
						if (!CollisionMap.isBlocked(collision, wx + size, wy + size - 1, 1076101600, -1999535771)) {
							int k = 1;
							while (true) {
								if (k >= size - 1) {
									queueX[tail] = curX + 1;
									queueY[tail] = curY;
									tail = tail + 1 & mask;
									dir[1 + gx][gy] = 8;
									dist[1 + gx][gy] = next;
									break;
								}
								if (guard == -1185274981) {
									throw new IllegalStateException();
								}
								if (CollisionMap.isBlocked(collision, size + wx, k + wy, 1076101603, 886621158)) {
									if (guard == -1185274981) {
										throw new IllegalStateException();
									}
									break;
								}
								k++;
							}
						} else if (guard == -1185274981) {
							throw new IllegalStateException();
						}
					}
				}
				// y-1 move: the new bottom row wy-1 is checked over columns wx..wx+size-1, ends
				// first, then the middle columns.
				if (gy > 0) {
					if (guard == -1185274981) {
						throw new IllegalStateException();
					}
					if (0 != dir[gx][gy - 1]) {
						if (guard == -1185274981) {
							throw new IllegalStateException();
						}
					} else if (CollisionMap.isBlocked(collision, wx, wy - 1, 1076101390, 1078836745)) {
						if (guard == -1185274981) {
							throw new IllegalStateException();
						}
					} else if (!CollisionMap.isBlocked(collision, size + wx - 1, wy - 1, 1076101507, -163877148)) {
						int k = 1;
						while (true) {
							if (k >= size - 1) {
								queueX[tail] = curX;
								queueY[tail] = curY - 1;
								tail = 1 + tail & mask;
								dir[gx][gy - 1] = 1;
								dist[gx][gy - 1] = next;
								break;
							}
							if (guard == -1185274981) {
								throw new IllegalStateException();
							}
							if (CollisionMap.isBlocked(collision, k + wx, wy - 1, 1076101519, -1867264879)) {
								if (guard == -1185274981) {
									throw new IllegalStateException();
								}
								break;
							}
							k++;
						}
					} else if (guard == -1185274981) {
						throw new IllegalStateException();
					}
				}
				// The labelled block lets a blocked middle tile break out past the enqueue without
				// leaving the cell's processing.
				edge: {
					if (gy < height - size) {
						if (guard == -1185274981) {
							throw new IllegalStateException();
						}
						if (0 == dir[gx][gy + 1]) {
							if (CollisionMap.isBlocked(collision, wx, wy + size, 1076101432, 480461480)) {
								if (guard == -1185274981) {
									throw new IllegalStateException();
								}
							} else if (!CollisionMap.isBlocked(collision, size + wx - 1, wy + size, 1076101600, -470841902)) {
								// Middle columns of the new top row wy+size, from wx+1 to
								// wx+size-2.
								for (int k = 1; k < size - 1; k++) {
									if (guard == -1185274981) {
										throw new IllegalStateException();
									}
									if (CollisionMap.isBlocked(collision, wx + k, wy + size, 1076101624, -346303928)) {
										if (guard == -1185274981) {
											throw new IllegalStateException();
										}
										// Leaves the block, skipping the enqueue for this
										// direction only. The diagonal checks below still run.
										break edge;
									}
								}
								queueX[tail] = curX;
								queueY[tail] = 1 + curY;
								tail = tail + 1 & mask;
								dir[gx][gy + 1] = 4;
								dist[gx][gy + 1] = next;
							} else if (guard == -1185274981) {
								throw new IllegalStateException();
							}
						}
					}
				}
				// x-1,y-1 diagonal: after the corner (wx-1, wy-1), each k in 1..size-1 tests the
				// left column at row wy-1+k and the bottom row at column wx-1+k. Example for size
				// 2: k = 1 tests (wx-1, wy) and (wx, wy-1).
				if (gx > 0) {
					if (guard == -1185274981) {
						throw new IllegalStateException();
					}
					if (gy > 0) {
						if (guard == -1185274981) {
							throw new IllegalStateException();
						}
						if (dir[gx - 1][gy - 1] != 0) {
							if (guard == -1185274981) {
								throw new IllegalStateException();
							}
						} else if (!CollisionMap.isBlocked(collision, wx - 1, wy - 1, 1076101390, -615813462)) {
							// Diagonals loop k up to size-1, one further than straight moves,
							// because each pass checks two tiles that are one step inside the
							// corner.
							int k = 1;
							while (true) {
								if (k >= size) {
									queueX[tail] = curX - 1;
									queueY[tail] = curY - 1;
									tail = tail + 1 & mask;
									dir[gx - 1][gy - 1] = 3;
									dist[gx - 1][gy - 1] = next;
									break;
								}
								if (guard == -1185274981) {
									throw new IllegalStateException();
								}
								// Left-column tile at row wy-1+k.
								if (CollisionMap.isBlocked(collision, wx - 1, k + (wy - 1), 1076101438, -1864594413)) {
									if (guard == -1185274981) {
										throw new IllegalStateException();
									}
									break;
								}
								// Bottom-row tile at column wx-1+k. Either tile blocked rejects
								// the diagonal.
								if (CollisionMap.isBlocked(collision, wx - 1 + k, wy - 1, 1076101519, 222380502)) {
									if (guard == -1185274981) {
										throw new IllegalStateException();
									}
									break;
								}
								k++;
							}
						} else if (guard == -1185274981) {
							throw new IllegalStateException();
						}
					}
				}
				// x+1,y-1 diagonal: corner (wx+size, wy-1), then the right column wx+size and the
				// bottom row wy-1 for each k.
				if (gx < width - size) {
					if (guard == -1185274981) {
						throw new IllegalStateException();
					}
					if (gy > 0) {
						if (guard == -1185274981) {
							throw new IllegalStateException();
						}
						if (0 != dir[1 + gx][gy - 1]) {
							if (guard == -1185274981) {
								throw new IllegalStateException();
							}
						} else if (!CollisionMap.isBlocked(collision, size + wx, wy - 1, 1076101507, 241832281)) {
							int k = 1;
							while (true) {
								if (k >= size) {
									queueX[tail] = curX + 1;
									queueY[tail] = curY - 1;
									tail = 1 + tail & mask;
									dir[gx + 1][gy - 1] = 9;
									dist[gx + 1][gy - 1] = next;
									break;
								}
								if (guard == -1185274981) {
									throw new IllegalStateException();
								}
								if (CollisionMap.isBlocked(collision, size + wx, wy - 1 + k, 1076101603, 1208627155)) {
									if (guard == -1185274981) {
										throw new IllegalStateException();
									}
									break;
								}
								if (CollisionMap.isBlocked(collision, wx + k, wy - 1, 1076101519, -1822466206)) {
									if (guard == -1185274981) {
										throw new IllegalStateException();
									}
									break;
								}
								k++;
							}
						} else if (guard == -1185274981) {
							throw new IllegalStateException();
						}
					}
				}
				// x-1,y+1 diagonal: corner (wx-1, wy+size), then the left column wx-1 and the top
				// row wy+size for each k.
				if (gx > 0) {
					if (guard == -1185274981) {
						throw new IllegalStateException();
					}
					if (gy < height - size) {
						if (guard == -1185274981) {
							throw new IllegalStateException();
						}
						if (0 != dir[gx - 1][1 + gy]) {
							if (guard == -1185274981) {
								throw new IllegalStateException();
							}
						} else if (!CollisionMap.isBlocked(collision, wx - 1, size + wy, 1076101432, 1296432057)) {
							int k = 1;
							while (true) {
								if (k >= size) {
									queueX[tail] = curX - 1;
									queueY[tail] = curY + 1;
									tail = tail + 1 & mask;
									dir[gx - 1][gy + 1] = 6;
									dist[gx - 1][gy + 1] = next;
									break;
								}
								if (guard == -1185274981) {
									throw new IllegalStateException();
								}
								if (CollisionMap.isBlocked(collision, wx - 1, wy + k, 1076101438, 1011009841)) {
									if (guard == -1185274981) {
										throw new IllegalStateException();
									}
									break;
								}
								if (CollisionMap.isBlocked(collision, k + (wx - 1), size + wy, 1076101624, -760162030)) {
									if (guard == -1185274981) {
										throw new IllegalStateException();
									}
									break;
								}
								k++;
							}
						} else if (guard == -1185274981) {
							throw new IllegalStateException();
						}
					}
				}
				// x+1,y+1 diagonal, the last direction, so a plain continue skips nothing but this
				// move.
				if (gx < width - size) {
					if (guard == -1185274981) {
						throw new IllegalStateException();
					}
					if (gy < height - size) {
						if (guard == -1185274981) {
							throw new IllegalStateException();
						}
						// Already visited: on to the next dequeued cell.
						if (dir[1 + gx][1 + gy] != 0) {
							continue;
						}
						if (CollisionMap.isBlocked(collision, wx + size, size + wy, 1076101600, -1428771346)) {
							if (guard == -1185274981) {
								throw new IllegalStateException();
							}
							continue;
						}
						// Tests the top row wy+size and the right column wx+size together for k in
						// 1..size-1. The corner (wx+size, wy+size) was tested just above.
						for (int k = 1; k < size; k++) {
							if (CollisionMap.isBlocked(collision, wx + k, wy + size, 1076101624, 1143160768)) {
								if (guard == -1185274981) {
									throw new IllegalStateException();
								}
								// Jumps to the next queue entry. Since this is the final
								// direction, no other move is skipped.
								continue outer;
							}
							if (CollisionMap.isBlocked(collision, size + wx, wy + k, 1076101603, 526248310)) {
								if (guard == -1185274981) {
									throw new IllegalStateException();
								}
								continue outer;
							}
						}
						queueX[tail] = 1 + curX;
						queueY[tail] = 1 + curY;
						tail = 1 + tail & mask;
						dir[1 + gx][1 + gy] = 12;
						dist[gx + 1][gy + 1] = next;
					}
				}
			}
			// No cell passed the end test within reach. The last dequeued cell is stored and false
			// is returned.
			buf.setEnd(curX, curY, 119260168);
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("kz.aq(").append(')').toString());
		}
	}

	/**
	 * Static 2x2-footprint search with the same moves, tile checks and dir codes as bfsReachable,
	 * run on the given buffer. Returns true with the first cell passing the end test stored via
	 * setEnd. Otherwise it returns false with the last dequeued cell stored.
	 */
	public static boolean bfsReachableAlt(PathFinder pathFinder, int startX, int startY, LandscapeBuilder landscape, CollisionMap collision, RouteBuffer buf) {
		if (pathFinder == null) {
			pathFinder.floodFillWide(startX, startX, landscape, collision, buf);
		}
		int width = buf.getWidth(2062823424);
		int height = RouteBuffer.heightOf(buf, 309278650);
		int[][] dist = RouteBuffer.distancesOf(buf, -255839951);
		int[][] dir = RouteBuffer.directionsOf(buf, 1695291367);
		int[] queueX = RouteBuffer.queueXOf(buf, -2116420366);
		int[] queueY = buf.getQueueY(1982477581);
		int mask = buf.getQueueMask((byte) -86);
		int curX = startX;
		int curY = startY;
		int cx = width >> 1;
		int cy = height >> 1;
		int offX = startX - cx;
		int offY = startY - cy;
		// A nonzero mark for the origin. Its value is never stepped on during backtracking.
		dir[cx][cy] = -1204688917;
		dist[cx][cy] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = curX;
		queueY[tail++] = curY;
		while (head != tail) {
			curX = queueX[head];
			curY = queueY[head];
			head = head + 1 & mask;
			int gx = curX - offX;
			int gy = curY - offY;
			int wx = curX - collision.getBaseX(-1457022399);
			int wy = curY - collision.getBaseY((short) 16384);
			if (landscape.isBlockedDiagonal(2, curX, curY, collision, 1745468458)) {
				buf.setEnd(curX, curY, 1989997555);
				return true;
			}
			int next = dist[gx][gy] + 1;
			// x-1 move checks tiles (wx-1, wy) and (wx-1, wy+1), the new column of the 2x2
			// footprint.
			if (gx > 0 && (0 == dir[gx - 1][gy] && !CollisionMap.isBlocked(collision, wx - 1, wy, 1076101390, -790067932) && !CollisionMap.isBlocked(collision, wx - 1, wy + 1, 1076101432, 755692236))) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY;
				tail = 1 + tail & mask;
				dir[gx - 1][gy] = 2;
				dist[gx - 1][gy] = next;
			}
			if (gx < width - 2 && 0 == dir[gx + 1][gy] && !CollisionMap.isBlocked(collision, 2 + wx, wy, 1076101507, -642175213) && !CollisionMap.isBlocked(collision, 2 + wx, wy + 1, 1076101600, -344344813)) {
				queueX[tail] = curX + 1;
				queueY[tail] = curY;
				tail = tail + 1 & mask;
				dir[gx + 1][gy] = 8;
				dist[gx + 1][gy] = next;
			}
			if (gy > 0 && (dir[gx][gy - 1] == 0 && !CollisionMap.isBlocked(collision, wx, wy - 1, 1252287278, 41654090) && !CollisionMap.isBlocked(collision, 1 + wx, wy - 1, 1867820716, 375588382))) {
				queueX[tail] = curX;
				queueY[tail] = curY - 1;
				tail = 1 + tail & mask;
				dir[gx][gy - 1] = 1;
				dist[gx][gy - 1] = next;
			}
			if (gy < height - 2 && 0 == dir[gx][gy + 1] && !CollisionMap.isBlocked(collision, wx, wy + 2, -735231713, 283237468) && !CollisionMap.isBlocked(collision, 1 + wx, wy + 2, 775511502, 351635284)) {
				queueX[tail] = curX;
				queueY[tail] = curY + 1;
				tail = tail + 1 & mask;
				dir[gx][gy + 1] = 4;
				dist[gx][gy + 1] = next;
			}
			// x-1,y-1 diagonal needs the side, corner and bottom tiles clear, as in the other 2x2
			// searches.
			if (gx > 0 && gy > 0 && (dir[gx - 1][gy - 1] == 0 && (!CollisionMap.isBlocked(collision, wx - 1, wy, 1076101438, -868414668) && !CollisionMap.isBlocked(collision, wx - 1, wy - 1, 1076101390, -869732507) && !CollisionMap.isBlocked(collision, wx, wy - 1, 1076101519, -424833061)))) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY - 1;
				tail = 1 + tail & mask;
				dir[gx - 1][gy - 1] = 3;
				dist[gx - 1][gy - 1] = next;
			}
			if (gx < width - 2 && gy > 0 && 0 == dir[1 + gx][gy - 1] && !CollisionMap.isBlocked(collision, 1 + wx, wy - 1, 1076101519, 400500681) && (!CollisionMap.isBlocked(collision, 2 + wx, wy - 1, 862372574, -2009922797) && !CollisionMap.isBlocked(collision, 2 + wx, wy, 406705229, -905303711))) {
				queueX[tail] = curX + 1;
				queueY[tail] = curY - 1;
				tail = 1 + tail & mask;
				dir[gx + 1][gy - 1] = 9;
				dist[gx + 1][gy - 1] = next;
			}
			if (gx > 0 && gy < height - 2 && (dir[gx - 1][gy + 1] == 0 && !CollisionMap.isBlocked(collision, wx - 1, 1 + wy, -201495271, 409624490) && !CollisionMap.isBlocked(collision, wx - 1, 2 + wy, 1076101432, -791131567) && !CollisionMap.isBlocked(collision, wx, wy + 2, 1076101624, 144430334))) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY + 1;
				tail = tail + 1 & mask;
				dir[gx - 1][1 + gy] = 6;
				dist[gx - 1][1 + gy] = next;
			}
			if (gx < width - 2 && gy < height - 2 && dir[1 + gx][1 + gy] == 0 && !CollisionMap.isBlocked(collision, 1 + wx, wy + 2, 1076101624, -1782671623) && !CollisionMap.isBlocked(collision, 2 + wx, wy + 2, 1562547537, -637620760) && !CollisionMap.isBlocked(collision, wx + 2, 1 + wy, -163127936, -979506809)) {
				queueX[tail] = curX + 1;
				queueY[tail] = 1 + curY;
				tail = 1 + tail & mask;
				dir[gx + 1][gy + 1] = 12;
				dist[1 + gx][1 + gy] = next;
			}
		}
		buf.setEnd(curX, curY, -218548813);
		return false;
	}

	/**
	 * Single-tile search over eight neighbours, the same as floodFill4 but without a guard or
	 * exception wrapping. The first cell passing the end test with size 1 is stored and true is
	 * returned. Otherwise the last dequeued cell is stored and false is returned.
	 */
	final boolean floodFillAlt(int startX, int startY, LandscapeBuilder landscape, CollisionMap collision, RouteBuffer buf) {
		int width = buf.getWidth(812888473);
		int height = RouteBuffer.heightOf(buf, -1621630906);
		int[][] dist = RouteBuffer.distancesOf(buf, -255839951);
		int[][] dir = RouteBuffer.directionsOf(buf, 1609064651);
		int[] queueX = RouteBuffer.queueXOf(buf, -2116420366);
		int[] queueY = buf.getQueueY(2104215763);
		int mask = buf.getQueueMask((byte) -102);
		int curX = startX;
		int curY = startY;
		int cx = width >> 1;
		int cy = height >> 1;
		int offX = startX - cx;
		int offY = startY - cy;
		// A nonzero origin mark. Any nonzero value makes the origin count as visited.
		dir[cx][cy] = -1553084006;
		dist[cx][cy] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = curX;
		queueY[tail++] = curY;
		while (head != tail) {
			curX = queueX[head];
			curY = queueY[head];
			head = 1 + head & mask;
			int gx = curX - offX;
			int gy = curY - offY;
			int wx = curX - collision.getBaseX(-1261184194);
			int wy = curY - collision.getBaseY((short) 16384);
			// The end test is applied to every dequeued cell, the origin first.
			if (landscape.isBlockedDiagonal(1, curX, curY, collision, -610252264)) {
				buf.setEnd(curX, curY, 365499484);
				return true;
			}
			int next = dist[gx][gy] + 1;
			// Straight moves need only the single target tile clear and the grid index in range.
			if (gx > 0 && dir[gx - 1][gy] == 0 && !CollisionMap.isBlocked(collision, wx - 1, wy, 1076101384, 816046525)) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY;
				tail = tail + 1 & mask;
				dir[gx - 1][gy] = 2;
				dist[gx - 1][gy] = next;
			}
			if (gx < width - 1 && (dir[gx + 1][gy] == 0 && !CollisionMap.isBlocked(collision, 1 + wx, wy, 1076101504, 449841930))) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY;
				tail = tail + 1 & mask;
				dir[1 + gx][gy] = 8;
				dist[gx + 1][gy] = next;
			}
			if (gy > 0 && (dir[gx][gy - 1] == 0 && !CollisionMap.isBlocked(collision, wx, wy - 1, 1076101378, -515664127))) {
				queueX[tail] = curX;
				queueY[tail] = curY - 1;
				tail = 1 + tail & mask;
				dir[gx][gy - 1] = 1;
				dist[gx][gy - 1] = next;
			}
			if (gy < height - 1 && 0 == dir[gx][1 + gy] && !CollisionMap.isBlocked(collision, wx, 1 + wy, 1463339543, -445320204)) {
				queueX[tail] = curX;
				queueY[tail] = 1 + curY;
				tail = tail + 1 & mask;
				dir[gx][1 + gy] = 4;
				dist[gx][gy + 1] = next;
			}
			// Diagonal moves also require both orthogonal tiles clear, so the step cannot cut a
			// blocked corner.
			if (gx > 0 && gy > 0 && dir[gx - 1][gy - 1] == 0 && !CollisionMap.isBlocked(collision, wx - 1, wy - 1, 1076101390, -342325122) && (!CollisionMap.isBlocked(collision, wx - 1, wy, 1076101384, 249744270) && !CollisionMap.isBlocked(collision, wx, wy - 1, 1076101378, -1798265617))) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY - 1;
				tail = tail + 1 & mask;
				dir[gx - 1][gy - 1] = 3;
				dist[gx - 1][gy - 1] = next;
			}
			if (gx < width - 1 && gy > 0 && (dir[gx + 1][gy - 1] == 0 && !CollisionMap.isBlocked(collision, 1 + wx, wy - 1, -1246637256, 1406285529) && !CollisionMap.isBlocked(collision, wx + 1, wy, 1076101504, 1186916101) && !CollisionMap.isBlocked(collision, wx, wy - 1, 1076101378, 609042064))) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY - 1;
				tail = 1 + tail & mask;
				dir[1 + gx][gy - 1] = 9;
				dist[gx + 1][gy - 1] = next;
			}
			if (gx > 0 && gy < height - 1 && 0 == dir[gx - 1][1 + gy] && (!CollisionMap.isBlocked(collision, wx - 1, 1 + wy, 1366528758, 951116656) && !CollisionMap.isBlocked(collision, wx - 1, wy, 1076101384, 502276593)) && !CollisionMap.isBlocked(collision, wx, wy + 1, 1076101408, -1616247171)) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY + 1;
				tail = 1 + tail & mask;
				dir[gx - 1][gy + 1] = 6;
				dist[gx - 1][gy + 1] = next;
			}
			if (gx < width - 1 && (gy < height - 1 && dir[1 + gx][1 + gy] == 0) && (!CollisionMap.isBlocked(collision, 1 + wx, wy + 1, 119842802, -859166150) && !CollisionMap.isBlocked(collision, wx + 1, wy, 2106310371, 563700555)) && !CollisionMap.isBlocked(collision, wx, wy + 1, 1076101408, 1192132439)) {
				queueX[tail] = 1 + curX;
				queueY[tail] = 1 + curY;
				tail = tail + 1 & mask;
				dir[gx + 1][gy + 1] = 12;
				dist[1 + gx][gy + 1] = next;
			}
		}
		buf.setEnd(curX, curY, -573174980);
		return false;
	}

	/**
	 * Static entry that runs findPathChecked on the given PathFinder's buffers[0]. The guard byte
	 * 23 passes the checks there.
	 */
	public static int findPathStatic(PathFinder pathFinder, int destX, int destY, int size, LandscapeBuilder landscape, CollisionMap collision, boolean hasOut, int[] outX, int[] outY) {
		return findPathChecked(pathFinder, destX, destY, size, landscape, collision, hasOut, outX, outY, pathFinder.buffers[0], (byte) 23);
	}

	/**
	 * Instance entry to findPathChecked on buffers[0], with guard byte 34.
	 */
	public int findPathFast(int destX, int destY, int size, LandscapeBuilder landscape, CollisionMap collision, boolean hasOut, int[] outX, int[] outY) {
		return findPathChecked(this, destX, destY, size, landscape, collision, hasOut, outX, outY, buffers[0], (byte) 34);
	}

	/**
	 * Static single-tile search on the given buffer, with the same eight-neighbour rules and dir
	 * codes as floodFillAlt. Returns whether a cell passing the end test was reached. Either way
	 * the stored end cell is left in buf for getEndX/getEndY.
	 */
	public static boolean canReach(PathFinder pathFinder, int startX, int startY, LandscapeBuilder landscape, CollisionMap collision, RouteBuffer buf) {
		if (pathFinder == null) {
			return pathFinder.floodFillSized(startX, startX, startX, landscape, collision, buf, startX);
		}
		int width = buf.getWidth(531234498);
		int height = RouteBuffer.heightOf(buf, -198638275);
		int[][] dist = RouteBuffer.distancesOf(buf, -255839951);
		int[][] dir = RouteBuffer.directionsOf(buf, 2080305141);
		int[] queueX = RouteBuffer.queueXOf(buf, -2116420366);
		int[] queueY = buf.getQueueY(2071662307);
		int mask = buf.getQueueMask((byte) -94);
		int curX = startX;
		int curY = startY;
		int cx = width >> 1;
		int cy = height >> 1;
		int offX = startX - cx;
		int offY = startY - cy;
		// Origin marked visited with 99.
		dir[cx][cy] = 99;
		dist[cx][cy] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = curX;
		queueY[tail++] = curY;
		while (head != tail) {
			curX = queueX[head];
			curY = queueY[head];
			head = 1 + head & mask;
			int gx = curX - offX;
			int gy = curY - offY;
			int wx = curX - collision.getBaseX(-951560563);
			int wy = curY - collision.getBaseY((short) 16384);
			// The first dequeued cell that passes the end test with size 1 ends the search.
			if (landscape.isBlockedDiagonal(1, curX, curY, collision, 558354108)) {
				buf.setEnd(curX, curY, 185848328);
				return true;
			}
			int next = dist[gx][gy] + 1;
			if (gx > 0 && dir[gx - 1][gy] == 0 && !CollisionMap.isBlocked(collision, wx - 1, wy, 1076101384, -1982960739)) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY;
				tail = tail + 1 & mask;
				dir[gx - 1][gy] = 2;
				dist[gx - 1][gy] = next;
			}
			if (gx < width - 1 && dir[gx + 1][gy] == 0 && !CollisionMap.isBlocked(collision, 1 + wx, wy, 43805814, 69850179)) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY;
				tail = tail + 1 & mask;
				dir[1 + gx][gy] = 8;
				dist[gx + 1][gy] = next;
			}
			if (gy > 0 && dir[gx][gy - 1] == 0 && !CollisionMap.isBlocked(collision, wx, wy - 1, 1076101378, -1466109973)) {
				queueX[tail] = curX;
				queueY[tail] = curY - 1;
				tail = 1 + tail & mask;
				dir[gx][gy - 1] = 1;
				dist[gx][gy - 1] = next;
			}
			if (gy < height - 1 && (0 == dir[gx][1 + gy] && !CollisionMap.isBlocked(collision, wx, 1 + wy, 1144288062, -1845018961))) {
				queueX[tail] = curX;
				queueY[tail] = 1 + curY;
				tail = tail + 1 & mask;
				dir[gx][1 + gy] = 4;
				dist[gx][gy + 1] = next;
			}
			if (gx > 0 && gy > 0 && dir[gx - 1][gy - 1] == 0 && (!CollisionMap.isBlocked(collision, wx - 1, wy - 1, 1279700373, -584751056) && (!CollisionMap.isBlocked(collision, wx - 1, wy, 1795520234, -282984491) && !CollisionMap.isBlocked(collision, wx, wy - 1, 1076101378, -1086899161)))) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY - 1;
				tail = tail + 1 & mask;
				dir[gx - 1][gy - 1] = 3;
				dist[gx - 1][gy - 1] = next;
			}
			if (gx < width - 1 && (gy > 0 && dir[gx + 1][gy - 1] == 0) && (!CollisionMap.isBlocked(collision, 1 + wx, wy - 1, 123820345, -1166952315) && !CollisionMap.isBlocked(collision, wx + 1, wy, -1084618689, 1065826393) && !CollisionMap.isBlocked(collision, wx, wy - 1, 1076101378, -1864141469))) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY - 1;
				tail = 1 + tail & mask;
				dir[1 + gx][gy - 1] = 9;
				dist[gx + 1][gy - 1] = next;
			}
			if (gx > 0 && (gy < height - 1 && 0 == dir[gx - 1][1 + gy]) && (!CollisionMap.isBlocked(collision, wx - 1, 1 + wy, 1076101432, 832140240) && !CollisionMap.isBlocked(collision, wx - 1, wy, 1076101384, -254381457) && !CollisionMap.isBlocked(collision, wx, wy + 1, 1076101408, -1893103394))) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY + 1;
				tail = 1 + tail & mask;
				dir[gx - 1][gy + 1] = 6;
				dist[gx - 1][gy + 1] = next;
			}
			if (gx < width - 1 && gy < height - 1 && dir[1 + gx][1 + gy] == 0 && (!CollisionMap.isBlocked(collision, 1 + wx, wy + 1, 1076101600, 1132164966) && !CollisionMap.isBlocked(collision, wx + 1, wy, 1076101504, 703996569) && !CollisionMap.isBlocked(collision, wx, wy + 1, 1076101408, 374469977))) {
				queueX[tail] = 1 + curX;
				queueY[tail] = 1 + curY;
				tail = tail + 1 & mask;
				dir[gx + 1][gy + 1] = 12;
				dist[1 + gx][gy + 1] = next;
			}
		}
		buf.setEnd(curX, curY, -756636049);
		return false;
	}

	/**
	 * Square-footprint search with the same moves and tile checks as floodFillSized, without the
	 * guard checks or exception wrapping. Straight moves test the two end tiles of the new edge
	 * before the middle ones. Diagonals test the new corner, then pairs of edge tiles.
	 */
	final boolean floodFillSpan(int startX, int startY, int size, LandscapeBuilder landscape, CollisionMap collision, RouteBuffer buf) {
		int width = buf.getWidth(946812797);
		int height = RouteBuffer.heightOf(buf, -697131746);
		int[][] dist = RouteBuffer.distancesOf(buf, -255839951);
		int[][] dir = RouteBuffer.directionsOf(buf, 1787583574);
		int[] queueX = RouteBuffer.queueXOf(buf, -2116420366);
		int[] queueY = buf.getQueueY(2075146517);
		int mask = buf.getQueueMask((byte) -34);
		int curX = startX;
		int curY = startY;
		int cx = width >> 1;
		int cy = height >> 1;
		int offX = startX - cx;
		int offY = startY - cy;
		dir[cx][cy] = 99;
		dist[cx][cy] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = curX;
		queueY[tail++] = curY;
		outer: while (head != tail) {
			curX = queueX[head];
			curY = queueY[head];
			head = 1 + head & mask;
			int gx = curX - offX;
			int gy = curY - offY;
			int wx = curX - collision.getBaseX(-1555832714);
			int wy = curY - collision.getBaseY((short) 16384);
			// The end test receives the footprint size.
			if (landscape.isBlockedDiagonal(size, curX, curY, collision, 788238996)) {
				buf.setEnd(curX, curY, 431235396);
				return true;
			}
			int next = dist[gx][gy] + 1;
			// x-1 move: the new column wx-1 must be clear from wy to wy+size-1. The loop covers
			// middle rows 1..size-2 and enqueues only when it runs to the end.
			if (gx > 0 && (dir[gx - 1][gy] == 0 && !CollisionMap.isBlocked(collision, wx - 1, wy, 1076101390, 175474259)) && !CollisionMap.isBlocked(collision, wx - 1, size + wy - 1, 1076101432, 720606168)) {
				int k = 1;
				while (true) {
					if (k >= size - 1) {
						queueX[tail] = curX - 1;
						queueY[tail] = curY;
						tail = tail + 1 & mask;
						dir[gx - 1][gy] = 2;
						dist[gx - 1][gy] = next;
						break;
					}
					if (CollisionMap.isBlocked(collision, wx - 1, wy + k, 1076101438, -2030003402)) {
						break;
					}
					k++;
				}
			}
			// x+1 move, bounded by width-size so the shifted footprint's far column stays in the
			// grid.
			if (gx < width - size && dir[1 + gx][gy] == 0 && !CollisionMap.isBlocked(collision, wx + size, wy, 1076101507, 423848352) && !CollisionMap.isBlocked(collision, wx + size, wy + size - 1, 1076101600, -917754301)) {
				int k = 1;
				while (true) {
					if (k >= size - 1) {
						queueX[tail] = curX + 1;
						queueY[tail] = curY;
						tail = tail + 1 & mask;
						dir[1 + gx][gy] = 8;
						dist[1 + gx][gy] = next;
						break;
					}
					if (CollisionMap.isBlocked(collision, size + wx, k + wy, 1076101603, -1583940115)) {
						break;
					}
					k++;
				}
			}
			if (gy > 0 && (0 == dir[gx][gy - 1] && (!CollisionMap.isBlocked(collision, wx, wy - 1, 1076101390, -2086846756) && !CollisionMap.isBlocked(collision, size + wx - 1, wy - 1, 1076101507, -2016151574)))) {
				int k = 1;
				while (true) {
					if (k >= size - 1) {
						queueX[tail] = curX;
						queueY[tail] = curY - 1;
						tail = 1 + tail & mask;
						dir[gx][gy - 1] = 1;
						dist[gx][gy - 1] = next;
						break;
					}
					if (CollisionMap.isBlocked(collision, k + wx, wy - 1, 1076101519, 429438514)) {
						break;
					}
					k++;
				}
			}
			if (gy < height - size && 0 == dir[gx][1 + gy] && !CollisionMap.isBlocked(collision, wx, wy + size, 1076101432, 520744211) && !CollisionMap.isBlocked(collision, size + wx - 1, wy + size, 1076101600, -570670123)) {
				int k = 1;
				while (true) {
					if (k >= size - 1) {
						queueX[tail] = curX;
						queueY[tail] = 1 + curY;
						tail = tail + 1 & mask;
						dir[gx][gy + 1] = 4;
						dist[gx][gy + 1] = next;
						break;
					}
					if (CollisionMap.isBlocked(collision, wx + k, wy + size, 1076101624, -1220886277)) {
						break;
					}
					k++;
				}
			}
			// x-1,y-1 diagonal: the corner (wx-1, wy-1), then for k in 1..size-1 the left-column
			// and bottom-row tiles.
			if (gx > 0 && gy > 0 && dir[gx - 1][gy - 1] == 0 && !CollisionMap.isBlocked(collision, wx - 1, wy - 1, 1076101390, 1256099774)) {
				int k = 1;
				while (true) {
					if (k >= size) {
						queueX[tail] = curX - 1;
						queueY[tail] = curY - 1;
						tail = tail + 1 & mask;
						dir[gx - 1][gy - 1] = 3;
						dist[gx - 1][gy - 1] = next;
						break;
					}
					// Either tile blocked ends the loop without enqueuing.
					if (CollisionMap.isBlocked(collision, wx - 1, k + (wy - 1), 1076101438, -948104679) || CollisionMap.isBlocked(collision, wx - 1 + k, wy - 1, 1076101519, -711760394)) {
						break;
					}
					k++;
				}
			}
			if (gx < width - size && gy > 0 && (0 == dir[1 + gx][gy - 1] && !CollisionMap.isBlocked(collision, size + wx, wy - 1, 1076101507, -799803829))) {
				int k = 1;
				while (true) {
					if (k >= size) {
						queueX[tail] = curX + 1;
						queueY[tail] = curY - 1;
						tail = 1 + tail & mask;
						dir[gx + 1][gy - 1] = 9;
						dist[gx + 1][gy - 1] = next;
						break;
					}
					if (CollisionMap.isBlocked(collision, size + wx, wy - 1 + k, 1076101603, 1470622254) || CollisionMap.isBlocked(collision, wx + k, wy - 1, 1076101519, -1926980753)) {
						break;
					}
					k++;
				}
			}
			if (gx > 0 && gy < height - size && 0 == dir[gx - 1][1 + gy] && !CollisionMap.isBlocked(collision, wx - 1, size + wy, 1076101432, -611520495)) {
				int k = 1;
				while (true) {
					if (k >= size) {
						queueX[tail] = curX - 1;
						queueY[tail] = curY + 1;
						tail = tail + 1 & mask;
						dir[gx - 1][gy + 1] = 6;
						dist[gx - 1][gy + 1] = next;
						break;
					}
					if (CollisionMap.isBlocked(collision, wx - 1, wy + k, 1076101438, -144523650) || CollisionMap.isBlocked(collision, k + (wx - 1), size + wy, 1076101624, -1132220098)) {
						break;
					}
					k++;
				}
			}
			// x+1,y+1 diagonal: a blocked tile jumps straight to the next queue entry via continue
			// outer. This move is the last one checked, so nothing else is skipped.
			if (gx < width - size && gy < height - size && dir[1 + gx][1 + gy] == 0 && !CollisionMap.isBlocked(collision, wx + size, size + wy, 1076101600, -942378099)) {
				for (int k = 1; k < size; k++) {
					if (CollisionMap.isBlocked(collision, wx + k, wy + size, 1076101624, 22968802) || CollisionMap.isBlocked(collision, size + wx, wy + k, 1076101603, -148713035)) {
						continue outer;
					}
				}
				queueX[tail] = 1 + curX;
				queueY[tail] = 1 + curY;
				tail = 1 + tail & mask;
				dir[1 + gx][1 + gy] = 12;
				dist[gx + 1][gy + 1] = next;
			}
		}
		buf.setEnd(curX, curY, -624804750);
		return false;
	}

	/**
	 * Returns the element at index from table's entries array. An index out of range raises
	 * ArrayIndexOutOfBoundsException.
	 */
	public static FloatMatrix entryAt(EntryList table, int index) {
		if (table == null) {
			return table.entryAt(index);
		}
		// Direct array read, with no bounds or null-element check.
		return table.entries[index];
	}

	/**
	 * Instance route query, the same as computePath: reset, search by size, nearest-target
	 * fallback when hasOut is set, then a backtrack that records turning points and copies them
	 * out reversed.
	 */
	int computePathDirect(int destX, int destY, int size, LandscapeBuilder landscape, CollisionMap collision, boolean hasOut, int[] outX, int[] outY, RouteBuffer buf) {
		RouteBuffer.reset(buf, -1744237634);
		int width = buf.getWidth(1583891101);
		int height = RouteBuffer.heightOf(buf, 316308927);
		int[][] dist = RouteBuffer.distancesOf(buf, -255839951);
		int[][] dir = RouteBuffer.directionsOf(buf, 1716317123);
		int[] pathXs = RouteBuffer.queueXOf(buf, -2116420366);
		int[] pathYs = buf.getQueueY(2057795985);
		boolean found;
		if (size == 1) {
			found = floodFill4(destX, destY, landscape, collision, buf, -286391635);
		} else if (size == 2) {
			found = bfsSearchAlt(destX, destY, landscape, collision, buf, 1744994030);
		} else {
			found = floodFillSized(destX, destY, size, landscape, collision, buf, 318741121);
		}
		int offX = destX - (width >> 1);
		int offY = destY - (height >> 1);
		int startX = buf.getEndX((byte) 117);
		int startY = buf.getEndY((byte) 24);
		// Without a passing end cell, the result is -1 unless hasOut asks for the nearest reached
		// cell to the landscape target.
		if (!found) {
			if (!hasOut) {
				return -1;
			}
			int bestDist = Integer.MAX_VALUE;
			int bestCost = Integer.MAX_VALUE;
			int range = 10;
			int areaX = -906535551 * landscape.targetX;
			int areaY = landscape.targetY * 1024531605;
			int areaW = 876794791 * landscape.targetWidth;
			int areaH = landscape.targetHeight * 1893902693;
			for (int tx = areaX - range; tx <= areaX + range; tx++) {
				for (int ty = areaY - range; ty <= areaY + range; ty++) {
					int gx = tx - offX;
					int gy = ty - offY;
					if (gx >= 0 && gy >= 0 && (gx < width && gy < height && dist[gx][gy] < 100)) {
						int dx = 0;
						if (tx < areaX) {
							dx = areaX - tx;
						} else if (tx > areaX + areaW - 1) {
							dx = tx - (areaX + areaW - 1);
						}
						int dy = 0;
						if (ty < areaY) {
							dy = areaY - ty;
						} else if (ty > areaY + areaH - 1) {
							dy = ty - (areaY + areaH - 1);
						}
						int d = dy * dy + dx * dx;
						if (d < bestDist || d == bestDist && dist[gx][gy] < bestCost) {
							bestDist = d;
							bestCost = dist[gx][gy];
							startX = tx;
							startY = ty;
						}
					}
				}
			}
			if (bestDist == Integer.MAX_VALUE) {
				return -1;
			}
		}
		if (startX == destX && startY == destY) {
			outX[0] = startX;
			outY[0] = startY;
			return 0;
		}
		int pathLen = 0;
		pathXs[pathLen] = startX;
		pathYs[pathLen++] = startY;
		int lastDir;
		int dirHere = lastDir = dir[startX - offX][startY - offY];
		while (true) {
			if (startX == destX && destY == startY) {
				int k = 0;
				while (pathLen-- > 0) {
					outX[k] = pathXs[pathLen];
					outY[k++] = pathYs[pathLen];
					if (k >= outX.length) {
						break;
					}
				}
				return k;
			}
			if (dirHere != lastDir) {
				lastDir = dirHere;
				pathXs[pathLen] = startX;
				pathYs[pathLen++] = startY;
			}
			if ((dirHere & 2) != 0) {
				startX++;
			} else if ((dirHere & 8) != 0) {
				startX--;
			}
			if ((dirHere & 1) != 0) {
				startY++;
			} else if (0 != (dirHere & 4)) {
				startY--;
			}
			dirHere = dir[startX - offX][startY - offY];
		}
	}

	/**
	 * Single-tile eight-neighbour search, the same as floodFillAlt in moves, checks and results.
	 */
	final boolean floodFillWide(int startX, int startY, LandscapeBuilder landscape, CollisionMap collision, RouteBuffer buf) {
		int width = buf.getWidth(1767641800);
		int height = RouteBuffer.heightOf(buf, 119176733);
		int[][] dist = RouteBuffer.distancesOf(buf, -255839951);
		int[][] dir = RouteBuffer.directionsOf(buf, 1753010150);
		int[] queueX = RouteBuffer.queueXOf(buf, -2116420366);
		int[] queueY = buf.getQueueY(1934396431);
		int mask = buf.getQueueMask((byte) -95);
		int curX = startX;
		int curY = startY;
		int cx = width >> 1;
		int cy = height >> 1;
		int offX = startX - cx;
		int offY = startY - cy;
		// A nonzero origin mark. Its value matters only in that it is not 0.
		dir[cx][cy] = 593865632;
		dist[cx][cy] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = curX;
		queueY[tail++] = curY;
		while (head != tail) {
			curX = queueX[head];
			curY = queueY[head];
			head = 1 + head & mask;
			int gx = curX - offX;
			int gy = curY - offY;
			int wx = curX - collision.getBaseX(-1064720314);
			int wy = curY - collision.getBaseY((short) 16384);
			// A size-1 end test on each dequeued cell.
			if (landscape.isBlockedDiagonal(1, curX, curY, collision, 1889841313)) {
				buf.setEnd(curX, curY, 1323968671);
				return true;
			}
			int next = dist[gx][gy] + 1;
			if (gx > 0 && dir[gx - 1][gy] == 0 && !CollisionMap.isBlocked(collision, wx - 1, wy, 69862963, -1097134042)) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY;
				tail = tail + 1 & mask;
				dir[gx - 1][gy] = 2;
				dist[gx - 1][gy] = next;
			}
			if (gx < width - 1 && dir[gx + 1][gy] == 0 && !CollisionMap.isBlocked(collision, 1 + wx, wy, -631427541, -410364953)) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY;
				tail = tail + 1 & mask;
				dir[1 + gx][gy] = 8;
				dist[gx + 1][gy] = next;
			}
			if (gy > 0 && dir[gx][gy - 1] == 0 && !CollisionMap.isBlocked(collision, wx, wy - 1, 1076101378, -2088546362)) {
				queueX[tail] = curX;
				queueY[tail] = curY - 1;
				tail = 1 + tail & mask;
				dir[gx][gy - 1] = 1;
				dist[gx][gy - 1] = next;
			}
			if (gy < height - 1 && (0 == dir[gx][1 + gy] && !CollisionMap.isBlocked(collision, wx, 1 + wy, 1076101408, 63176515))) {
				queueX[tail] = curX;
				queueY[tail] = 1 + curY;
				tail = tail + 1 & mask;
				dir[gx][1 + gy] = 4;
				dist[gx][gy + 1] = next;
			}
			// Diagonal: the corner and both orthogonal tiles must all be clear.
			if (gx > 0 && (gy > 0 && dir[gx - 1][gy - 1] == 0 && !CollisionMap.isBlocked(collision, wx - 1, wy - 1, 1076101390, -1427155070) && !CollisionMap.isBlocked(collision, wx - 1, wy, 2059102553, 711377339)) && !CollisionMap.isBlocked(collision, wx, wy - 1, -307341725, 703440941)) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY - 1;
				tail = tail + 1 & mask;
				dir[gx - 1][gy - 1] = 3;
				dist[gx - 1][gy - 1] = next;
			}
			if (gx < width - 1 && gy > 0 && (dir[gx + 1][gy - 1] == 0 && (!CollisionMap.isBlocked(collision, 1 + wx, wy - 1, 1158747162, -1783587994) && !CollisionMap.isBlocked(collision, wx + 1, wy, 939210627, -2045849587) && !CollisionMap.isBlocked(collision, wx, wy - 1, 1076101378, -1555858530)))) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY - 1;
				tail = 1 + tail & mask;
				dir[1 + gx][gy - 1] = 9;
				dist[gx + 1][gy - 1] = next;
			}
			if (gx > 0 && gy < height - 1 && (0 == dir[gx - 1][1 + gy] && !CollisionMap.isBlocked(collision, wx - 1, 1 + wy, 859809170, 60775117)) && (!CollisionMap.isBlocked(collision, wx - 1, wy, -213911113, -1106690584) && !CollisionMap.isBlocked(collision, wx, wy + 1, 1076101408, 1055741946))) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY + 1;
				tail = 1 + tail & mask;
				dir[gx - 1][gy + 1] = 6;
				dist[gx - 1][gy + 1] = next;
			}
			if (gx < width - 1 && gy < height - 1 && dir[1 + gx][1 + gy] == 0 && (!CollisionMap.isBlocked(collision, 1 + wx, wy + 1, -1721571810, -1639623378) && !CollisionMap.isBlocked(collision, wx + 1, wy, 1076101504, -751912722) && !CollisionMap.isBlocked(collision, wx, wy + 1, 16990273, -1252023760))) {
				queueX[tail] = 1 + curX;
				queueY[tail] = 1 + curY;
				tail = tail + 1 & mask;
				dir[gx + 1][1 + gy] = 12;
				dist[1 + gx][gy + 1] = next;
			}
		}
		buf.setEnd(curX, curY, -371717343);
		return false;
	}

	/**
	 * Allocates a single RouteBuffer sized from the current GridSize. Each dimension is scaled by
	 * a fixed multiplier. This must run before any findPath wrapper, which reads buffers[0].
	 */
	public void initBuffers() {
		// A fresh array: any buffer held before is replaced, not reused.
		buffers = new RouteBuffer[1];
		GridSize config = GridSize.current;
		// The buffer's width and height define the search grid. The origin sits at its centre, so
		// these sizes bound how far a route can reach.
		buffers[0] = new RouteBuffer(-1906470739 * config.width, -318093425 * config.height);
	}

	/**
	 * Single-tile eight-neighbour search with the same rules and dir codes as floodFill4, without
	 * guard checks.
	 */
	final boolean floodFillDiag(int startX, int startY, LandscapeBuilder landscape, CollisionMap collision, RouteBuffer buf) {
		int width = buf.getWidth(572226670);
		int height = RouteBuffer.heightOf(buf, -516089932);
		int[][] dist = RouteBuffer.distancesOf(buf, -255839951);
		int[][] dir = RouteBuffer.directionsOf(buf, 1593177245);
		int[] queueX = RouteBuffer.queueXOf(buf, -2116420366);
		int[] queueY = buf.getQueueY(1907853059);
		int mask = buf.getQueueMask((byte) -49);
		int curX = startX;
		int curY = startY;
		int cx = width >> 1;
		int cy = height >> 1;
		int offX = startX - cx;
		int offY = startY - cy;
		dir[cx][cy] = 99;
		dist[cx][cy] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = curX;
		queueY[tail++] = curY;
		while (head != tail) {
			curX = queueX[head];
			curY = queueY[head];
			head = 1 + head & mask;
			int gx = curX - offX;
			int gy = curY - offY;
			int wx = curX - collision.getBaseX(-1048085925);
			int wy = curY - collision.getBaseY((short) 16384);
			if (landscape.isBlockedDiagonal(1, curX, curY, collision, -387994389)) {
				buf.setEnd(curX, curY, 1483960681);
				return true;
			}
			int next = dist[gx][gy] + 1;
			if (gx > 0 && dir[gx - 1][gy] == 0 && !CollisionMap.isBlocked(collision, wx - 1, wy, 1076101384, -54981389)) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY;
				tail = tail + 1 & mask;
				dir[gx - 1][gy] = 2;
				dist[gx - 1][gy] = next;
			}
			if (gx < width - 1 && dir[gx + 1][gy] == 0 && !CollisionMap.isBlocked(collision, 1 + wx, wy, 1076101504, -1247698707)) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY;
				tail = tail + 1 & mask;
				dir[1 + gx][gy] = 8;
				dist[gx + 1][gy] = next;
			}
			if (gy > 0 && (dir[gx][gy - 1] == 0 && !CollisionMap.isBlocked(collision, wx, wy - 1, 1076101378, 1268953114))) {
				queueX[tail] = curX;
				queueY[tail] = curY - 1;
				tail = 1 + tail & mask;
				dir[gx][gy - 1] = 1;
				dist[gx][gy - 1] = next;
			}
			if (gy < height - 1 && 0 == dir[gx][1 + gy] && !CollisionMap.isBlocked(collision, wx, 1 + wy, 1076101408, -596596268)) {
				queueX[tail] = curX;
				queueY[tail] = 1 + curY;
				tail = tail + 1 & mask;
				dir[gx][1 + gy] = 4;
				dist[gx][gy + 1] = next;
			}
			if (gx > 0 && gy > 0 && dir[gx - 1][gy - 1] == 0 && (!CollisionMap.isBlocked(collision, wx - 1, wy - 1, 1076101390, -877093073) && !CollisionMap.isBlocked(collision, wx - 1, wy, 1076101384, 105358452) && !CollisionMap.isBlocked(collision, wx, wy - 1, 1076101378, -141815822))) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY - 1;
				tail = tail + 1 & mask;
				dir[gx - 1][gy - 1] = 3;
				dist[gx - 1][gy - 1] = next;
			}
			if (gx < width - 1 && gy > 0 && dir[gx + 1][gy - 1] == 0 && !CollisionMap.isBlocked(collision, 1 + wx, wy - 1, 1076101507, -460227990) && !CollisionMap.isBlocked(collision, wx + 1, wy, 1076101504, -846505577) && !CollisionMap.isBlocked(collision, wx, wy - 1, 1076101378, -1625273095)) {
				queueX[tail] = 1 + curX;
				queueY[tail] = curY - 1;
				tail = 1 + tail & mask;
				dir[1 + gx][gy - 1] = 9;
				dist[gx + 1][gy - 1] = next;
			}
			if (gx > 0 && gy < height - 1 && 0 == dir[gx - 1][1 + gy] && !CollisionMap.isBlocked(collision, wx - 1, 1 + wy, 1076101432, 1118771247) && !CollisionMap.isBlocked(collision, wx - 1, wy, 1076101384, 1150942738) && !CollisionMap.isBlocked(collision, wx, wy + 1, 1076101408, 616698131)) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY + 1;
				tail = 1 + tail & mask;
				dir[gx - 1][gy + 1] = 6;
				dist[gx - 1][gy + 1] = next;
			}
			if (gx < width - 1 && gy < height - 1 && (dir[1 + gx][1 + gy] == 0 && !CollisionMap.isBlocked(collision, 1 + wx, wy + 1, 1076101600, 905213434)) && (!CollisionMap.isBlocked(collision, wx + 1, wy, 1076101504, -1570634413) && !CollisionMap.isBlocked(collision, wx, wy + 1, 1076101408, -419809527))) {
				queueX[tail] = 1 + curX;
				queueY[tail] = 1 + curY;
				tail = tail + 1 & mask;
				dir[gx + 1][gy + 1] = 12;
				dist[1 + gx][gy + 1] = next;
			}
		}
		buf.setEnd(curX, curY, 970736449);
		return false;
	}

	/**
	 * Builds a fresh one-element buffers array sized from GridSize.current, like initBuffers. Any
	 * RuntimeException is rethrown wrapped with a context label.
	 */
	public void resetBuffers(int i) {
		try {
			buffers = new RouteBuffer[1];
			GridSize config = GridSize.current;
			buffers[0] = new RouteBuffer(-1906470739 * config.width, -318093425 * config.height);
			return;
		} catch (RuntimeException e) {
			// Allocation failures surface as RuntimeExceptions and are wrapped here. An
			// OutOfMemoryError is not a RuntimeException, so it is not caught.
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("kz.af(").append(')').toString());
		}
	}

	/**
	 * 2x2-footprint search with the same checks and dir codes as bfsReachable. Returns true once a
	 * cell passes the end test with size 2, else false with the last dequeued cell stored.
	 */
	final boolean floodFillSmall(int startX, int startY, LandscapeBuilder landscape, CollisionMap collision, RouteBuffer buf) {
		int width = buf.getWidth(618753724);
		int height = RouteBuffer.heightOf(buf, -654002151);
		int[][] dist = RouteBuffer.distancesOf(buf, -255839951);
		int[][] dir = RouteBuffer.directionsOf(buf, 1625680718);
		int[] queueX = RouteBuffer.queueXOf(buf, -2116420366);
		int[] queueY = buf.getQueueY(1921904548);
		int mask = buf.getQueueMask((byte) -104);
		int curX = startX;
		int curY = startY;
		int cx = width >> 1;
		int cy = height >> 1;
		int offX = startX - cx;
		int offY = startY - cy;
		dir[cx][cy] = 99;
		dist[cx][cy] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = curX;
		queueY[tail++] = curY;
		while (head != tail) {
			curX = queueX[head];
			curY = queueY[head];
			head = head + 1 & mask;
			int gx = curX - offX;
			int gy = curY - offY;
			int wx = curX - collision.getBaseX(-909898469);
			int wy = curY - collision.getBaseY((short) 16384);
			// The end test receives size 2, matching the two-tile edge checks below.
			if (landscape.isBlockedDiagonal(2, curX, curY, collision, 472951074)) {
				buf.setEnd(curX, curY, 332822728);
				return true;
			}
			int next = dist[gx][gy] + 1;
			if (gx > 0 && 0 == dir[gx - 1][gy] && !CollisionMap.isBlocked(collision, wx - 1, wy, 1076101390, -2021005488) && !CollisionMap.isBlocked(collision, wx - 1, wy + 1, 1076101432, 1324274287)) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY;
				tail = 1 + tail & mask;
				dir[gx - 1][gy] = 2;
				dist[gx - 1][gy] = next;
			}
			if (gx < width - 2 && 0 == dir[gx + 1][gy] && !CollisionMap.isBlocked(collision, 2 + wx, wy, 1076101507, 796858640) && !CollisionMap.isBlocked(collision, 2 + wx, wy + 1, 1076101600, 578433793)) {
				queueX[tail] = curX + 1;
				queueY[tail] = curY;
				tail = tail + 1 & mask;
				dir[gx + 1][gy] = 8;
				dist[gx + 1][gy] = next;
			}
			if (gy > 0 && (dir[gx][gy - 1] == 0 && !CollisionMap.isBlocked(collision, wx, wy - 1, 1076101390, -730367810) && !CollisionMap.isBlocked(collision, 1 + wx, wy - 1, 1076101507, -139946515))) {
				queueX[tail] = curX;
				queueY[tail] = curY - 1;
				tail = 1 + tail & mask;
				dir[gx][gy - 1] = 1;
				dist[gx][gy - 1] = next;
			}
			if (gy < height - 2 && 0 == dir[gx][gy + 1] && (!CollisionMap.isBlocked(collision, wx, wy + 2, 1076101432, -970245329) && !CollisionMap.isBlocked(collision, 1 + wx, wy + 2, 1076101600, -1838817501))) {
				queueX[tail] = curX;
				queueY[tail] = curY + 1;
				tail = tail + 1 & mask;
				dir[gx][gy + 1] = 4;
				dist[gx][gy + 1] = next;
			}
			if (gx > 0 && gy > 0 && (dir[gx - 1][gy - 1] == 0 && (!CollisionMap.isBlocked(collision, wx - 1, wy, 1076101438, -66115750) && !CollisionMap.isBlocked(collision, wx - 1, wy - 1, 1076101390, 990508882)) && !CollisionMap.isBlocked(collision, wx, wy - 1, 1076101519, -1948769988))) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY - 1;
				tail = tail + 1 & mask;
				dir[gx - 1][gy - 1] = 3;
				dist[gx - 1][gy - 1] = next;
			}
			if (gx < width - 2 && (gy > 0 && 0 == dir[1 + gx][gy - 1] && !CollisionMap.isBlocked(collision, 1 + wx, wy - 1, 1076101519, -945850636) && !CollisionMap.isBlocked(collision, 2 + wx, wy - 1, 1076101507, -798599764)) && !CollisionMap.isBlocked(collision, 2 + wx, wy, 1076101603, 645658370)) {
				queueX[tail] = curX + 1;
				queueY[tail] = curY - 1;
				tail = 1 + tail & mask;
				dir[gx + 1][gy - 1] = 9;
				dist[gx + 1][gy - 1] = next;
			}
			if (gx > 0 && gy < height - 2 && dir[gx - 1][gy + 1] == 0 && !CollisionMap.isBlocked(collision, wx - 1, 1 + wy, 1076101438, -1181572877) && (!CollisionMap.isBlocked(collision, wx - 1, 2 + wy, 1076101432, -1630999078) && !CollisionMap.isBlocked(collision, wx, wy + 2, 1076101624, 781754223))) {
				queueX[tail] = curX - 1;
				queueY[tail] = curY + 1;
				tail = tail + 1 & mask;
				dir[gx - 1][1 + gy] = 6;
				dist[gx - 1][gy + 1] = next;
			}
			if (gx < width - 2 && gy < height - 2 && dir[1 + gx][1 + gy] == 0 && !CollisionMap.isBlocked(collision, 1 + wx, wy + 2, 1076101624, 552407806) && !CollisionMap.isBlocked(collision, 2 + wx, wy + 2, 1076101600, -1066884932) && !CollisionMap.isBlocked(collision, wx + 2, 1 + wy, 1076101603, 1431865383)) {
				queueX[tail] = curX + 1;
				queueY[tail] = 1 + curY;
				tail = 1 + tail & mask;
				dir[gx + 1][gy + 1] = 12;
				dist[1 + gx][1 + gy] = next;
			}
		}
		buf.setEnd(curX, curY, -1157452479);
		return false;
	}

	/**
	 * Tells whether a value is saved under name. The name is turned into an int key by
	 * holder.hashKey, and that key is looked up in savedValues. Two names hashing to the same key
	 * are indistinguishable here.
	 */
	public static boolean containsName(Holder holder, String name) {
		if (holder == null) {
			holder.hasSavedValue(name, -338749245);
		}
		// The lookup goes by the hashed key, not by the name string.
		int key = holder.hashKey(name, -338749245);
		return holder.savedValues.containsKey(key);
	}

	/**
	 * Main route query behind the public wrappers. It resets buf, searches from (destX, destY) by
	 * footprint size, resolves the end cell (with the nearest-target fallback when hasOut is set)
	 * and writes the reversed turning points into outX/outY. The guard must be above 1, or
	 * IllegalStateException is thrown and wrapped at the first check reached. The wrappers pass
	 * 23, 34, 59 or 99.
	 */
	public static int findPathChecked(PathFinder pathFinder, int destX, int destY, int size, LandscapeBuilder landscape, CollisionMap collision, boolean hasOut, int[] outX, int[] outY, RouteBuffer buf, byte guard) {
		if (pathFinder == null) {
			pathFinder.computePathChecked(destX, destX, destX, landscape, collision, hasOut, outX, outX, buf, guard);
		}
		// Everything below runs inside the wrap, so failures from the search methods or
		// out-of-range array indexing come out as ErrorWrapper's exception.
		try {
			RouteBuffer.reset(buf, 1797721623);
			int width = buf.getWidth(443170206);
			int height = RouteBuffer.heightOf(buf, 514791268);
			int[][] dist = RouteBuffer.distancesOf(buf, -255839951);
			int[][] dir = RouteBuffer.directionsOf(buf, 1861442335);
			int[] pathXs = RouteBuffer.queueXOf(buf, -2116420366);
			int[] pathYs = buf.getQueueY(1961131868);
			boolean found;
			// Sizes 1 and 2 check the guard before searching. Larger sizes go straight to
			// floodFillSized.
			if (size == 1) {
				// A guard of 1 or less stops the call here with IllegalStateException.
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				found = pathFinder.floodFill4(destX, destY, landscape, collision, buf, -286391635);
			} else if (size == 2) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				found = pathFinder.bfsSearchAlt(destX, destY, landscape, collision, buf, 1543506344);
			} else {
				// Any size other than 1 or 2, including 0 or negative, is handled here.
				found = pathFinder.floodFillSized(destX, destY, size, landscape, collision, buf, 415465288);
			}
			int offX = destX - (width >> 1);
			int offY = destY - (height >> 1);
			int startX = buf.getEndX((byte) 4);
			int startY = buf.getEndY((byte) 24);
			// The fallback picks the reached cell nearest the target rectangle inside the 21 by 21
			// window at its low corner.
			if (!found) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				if (!hasOut) {
					return -1;
				}
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				int bestDist = Integer.MAX_VALUE;
				int bestCost = Integer.MAX_VALUE;
				int range = 10;
				int areaX = -906535551 * landscape.targetX;
				int areaY = landscape.targetY * 1024531605;
				int areaW = 876794791 * landscape.targetWidth;
				int areaH = landscape.targetHeight * 1893902693;
				for (int tx = areaX - range; tx <= areaX + range; tx++) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					for (int ty = areaY - range; ty <= areaY + range; ty++) {
						if (guard <= 1) {
							throw new IllegalStateException();
						}
						int gx = tx - offX;
						int gy = ty - offY;
						if (gx >= 0) {
							if (guard <= 1) {
								throw new IllegalStateException();
							}
							if (gy >= 0 && gx < width) {
								if (guard <= 1) {
									throw new IllegalStateException();
								}
								if (gy < height && dist[gx][gy] < 100) {
									int dx = 0;
									if (tx < areaX) {
										if (guard <= 1) {
											throw new IllegalStateException();
										}
										dx = areaX - tx;
									} else if (tx > areaX + areaW - 1) {
										if (guard <= 1) {
											throw new IllegalStateException();
										}
										dx = tx - (areaX + areaW - 1);
									}
									int dy = 0;
									if (ty < areaY) {
										if (guard <= 1) {
											throw new IllegalStateException();
										}
										dy = areaY - ty;
									} else if (ty > areaY + areaH - 1) {
										if (guard <= 1) {
											throw new IllegalStateException();
										}
										dy = ty - (areaY + areaH - 1);
									}
									int d = dy * dy + dx * dx;
									// The branches split the comparison from computePath: a larger
									// distance is skipped, and an equal distance is skipped unless
									// its BFS depth is strictly lower. Example: a current best of
									// d 4 at depth 7 is replaced by d 4 at depth 5, but not by d 4
									// at depth 7.
									if (d >= bestDist) {
										if (guard <= 1) {
											throw new IllegalStateException();
										}
										if (d != bestDist) {
											continue;
										}
										if (guard <= 1) {
											throw new IllegalStateException();
										}
										if (dist[gx][gy] >= bestCost) {
											continue;
										}
										if (guard <= 1) {
											throw new IllegalStateException();
										}
									}
									bestDist = d;
									bestCost = dist[gx][gy];
									startX = tx;
									startY = ty;
								}
							}
						}
					}
				}
				if (bestDist == Integer.MAX_VALUE) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					return -1;
				}
			}
			// The end already equals the origin: one point and a return of 0.
			if (startX == destX) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				if (startY == destY) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					outX[0] = startX;
					outY[0] = startY;
					return 0;
				}
			}
			// The backtrack starts at the end cell, which is recorded first.
			int pathLen = 0;
			pathXs[pathLen] = startX;
			pathYs[pathLen++] = startY;
			int lastDir;
			int dirHere = lastDir = dir[startX - offX][startY - offY];
			while (true) {
				// The x and y checks are nested but together mean "at the origin", where the
				// collected points are copied out reversed.
				if (startX == destX) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					if (destY == startY) {
						int k = 0;
						while (pathLen-- > 0) {
							if (guard <= 1) {
								throw new IllegalStateException();
							}
							outX[k] = pathXs[pathLen];
							outY[k++] = pathYs[pathLen];
							if (k >= outX.length) {
								break;
							}
						}
						return k;
					}
					if (guard <= 1) {
						throw new IllegalStateException();
					}
				}
				if (dirHere != lastDir) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					lastDir = dirHere;
					pathXs[pathLen] = startX;
					pathYs[pathLen++] = startY;
				}
				if ((dirHere & 2) != 0) {
					startX++;
				} else if ((dirHere & 8) != 0) {
					startX--;
				}
				if ((dirHere & 1) != 0) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					startY++;
				} else if (0 != (dirHere & 4)) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					startY--;
				}
				dirHere = dir[startX - offX][startY - offY];
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("kz.at(").append(')').toString());
		}
	}

	/**
	 * 2x2-footprint search with the same tile checks and dir codes as bfsReachable. The guard
	 * matters only when it equals -689399449, in which case a rejected move or a found end throws
	 * IllegalStateException, wrapped on exit. Callers in this class pass other values.
	 */
	final boolean bfsSearchAlt(int startX, int startY, LandscapeBuilder landscape, CollisionMap collision, RouteBuffer buf, int guard) {
		try {
			int width = buf.getWidth(1516643021);
			int height = RouteBuffer.heightOf(buf, -431510580);
			int[][] dist = RouteBuffer.distancesOf(buf, -255839951);
			int[][] dir = RouteBuffer.directionsOf(buf, 1660185136);
			int[] queueX = RouteBuffer.queueXOf(buf, -2116420366);
			int[] queueY = buf.getQueueY(2125553228);
			int mask = buf.getQueueMask((byte) -126);
			int curX = startX;
			int curY = startY;
			int cx = width >> 1;
			int cy = height >> 1;
			int offX = startX - cx;
			int offY = startY - cy;
			dir[cx][cy] = 99;
			dist[cx][cy] = 0;
			int tail = 0;
			int head = 0;
			queueX[tail] = curX;
			queueY[tail++] = curY;
			while (head != tail) {
				curX = queueX[head];
				curY = queueY[head];
				head = head + 1 & mask;
				int gx = curX - offX;
				int gy = curY - offY;
				int wx = curX - collision.getBaseX(-1592800876);
				int wy = curY - collision.getBaseY((short) 16384);
				if (landscape.isBlockedDiagonal(2, curX, curY, collision, 990903027)) {
					// With any other guard, the end cell is stored and the search reports success.
					if (guard == -689399449) {
						throw new IllegalStateException();
					}
					buf.setEnd(curX, curY, 771518708);
					return true;
				}
				int next = dist[gx][gy] + 1;
				// x-1 move: skipped if visited or if either tile of the new column, (wx-1, wy) or
				// (wx-1, wy+1), is blocked.
				if (gx > 0) {
					if (0 != dir[gx - 1][gy]) {
						if (guard == -689399449) {
							throw new IllegalStateException();
						}
					} else if (CollisionMap.isBlocked(collision, wx - 1, wy, 1076101390, 578718275)) {
						if (guard == -689399449) {
							throw new IllegalStateException();
						}
					} else if (CollisionMap.isBlocked(collision, wx - 1, wy + 1, 1076101432, 1446401459)) {
						if (guard == -689399449) {
							throw new IllegalStateException();
						}
					} else {
						queueX[tail] = curX - 1;
						queueY[tail] = curY;
						tail = 1 + tail & mask;
						dir[gx - 1][gy] = 2;
						dist[gx - 1][gy] = next;
					}
				}
				// x+1 move into column wx+2, needing rows wy and wy+1 clear.
				if (gx < width - 2 && 0 == dir[gx + 1][gy] && !CollisionMap.isBlocked(collision, 2 + wx, wy, 1076101507, -704541588)) {
					if (CollisionMap.isBlocked(collision, 2 + wx, wy + 1, 1076101600, -1404616194)) {
						if (guard == -689399449) {
							throw new IllegalStateException();
						}
					} else {
						queueX[tail] = curX + 1;
						queueY[tail] = curY;
						tail = tail + 1 & mask;
						dir[gx + 1][gy] = 8;
						dist[gx + 1][gy] = next;
					}
				}
				if (gy > 0) {
					if (guard == -689399449) {
						throw new IllegalStateException();
					}
					if (dir[gx][gy - 1] != 0) {
						if (guard == -689399449) {
							throw new IllegalStateException();
						}
					} else if (!CollisionMap.isBlocked(collision, wx, wy - 1, 1076101390, 1419515686)) {
						if (CollisionMap.isBlocked(collision, 1 + wx, wy - 1, 1076101507, -1993827211)) {
							if (guard == -689399449) {
								throw new IllegalStateException();
							}
						} else {
							queueX[tail] = curX;
							queueY[tail] = curY - 1;
							tail = 1 + tail & mask;
							dir[gx][gy - 1] = 1;
							dist[gx][gy - 1] = next;
						}
					}
				}
				if (gy < height - 2) {
					if (guard == -689399449) {
						throw new IllegalStateException();
					}
					if (0 != dir[gx][gy + 1]) {
						if (guard == -689399449) {
							throw new IllegalStateException();
						}
					} else if (CollisionMap.isBlocked(collision, wx, wy + 2, 1076101432, 1260904112)) {
						if (guard == -689399449) {
							throw new IllegalStateException();
						}
					} else if (CollisionMap.isBlocked(collision, 1 + wx, wy + 2, 1076101600, -332732938)) {
						if (guard == -689399449) {
							throw new IllegalStateException();
						}
					} else {
						queueX[tail] = curX;
						queueY[tail] = curY + 1;
						tail = tail + 1 & mask;
						dir[gx][gy + 1] = 4;
						dist[gx][gy + 1] = next;
					}
				}
				if (gx > 0) {
					if (guard == -689399449) {
						throw new IllegalStateException();
					}
					if (gy > 0) {
						if (guard == -689399449) {
							throw new IllegalStateException();
						}
						// x-1,y-1 diagonal: the side, corner and bottom tiles are tested in order.
						// The first blocked one rejects the move.
						if (dir[gx - 1][gy - 1] == 0) {
							if (CollisionMap.isBlocked(collision, wx - 1, wy, 1076101438, -2069541372)) {
								if (guard == -689399449) {
									throw new IllegalStateException();
								}
							} else if (CollisionMap.isBlocked(collision, wx - 1, wy - 1, 1076101390, -349011078)) {
								if (guard == -689399449) {
									throw new IllegalStateException();
								}
							} else if (!CollisionMap.isBlocked(collision, wx, wy - 1, 1076101519, 562160538)) {
								queueX[tail] = curX - 1;
								queueY[tail] = curY - 1;
								tail = 1 + tail & mask;
								dir[gx - 1][gy - 1] = 3;
								dist[gx - 1][gy - 1] = next;
							}
						}
					}
				}
				if (gx < width - 2) {
					if (guard == -689399449) {
						throw new IllegalStateException();
					}
					if (gy > 0 && 0 == dir[1 + gx][gy - 1]) {
						if (CollisionMap.isBlocked(collision, 1 + wx, wy - 1, 1076101519, 256645823)) {
							if (guard == -689399449) {
								throw new IllegalStateException();
							}
						} else if (CollisionMap.isBlocked(collision, 2 + wx, wy - 1, 1076101507, 1301463376)) {
							if (guard == -689399449) {
								throw new IllegalStateException();
							}
						} else if (CollisionMap.isBlocked(collision, 2 + wx, wy, 1076101603, -1804797033)) {
							if (guard == -689399449) {
								throw new IllegalStateException();
							}
						} else {
							queueX[tail] = curX + 1;
							queueY[tail] = curY - 1;
							tail = 1 + tail & mask;
							dir[gx + 1][gy - 1] = 9;
							dist[gx + 1][gy - 1] = next;
						}
					}
				}
				if (gx > 0 && gy < height - 2 && dir[gx - 1][gy + 1] == 0 && !CollisionMap.isBlocked(collision, wx - 1, 1 + wy, 1076101438, -805889248)) {
					if (CollisionMap.isBlocked(collision, wx - 1, 2 + wy, 1076101432, -129391538)) {
						if (guard == -689399449) {
							throw new IllegalStateException();
						}
					} else if (!CollisionMap.isBlocked(collision, wx, wy + 2, 1076101624, 32423550)) {
						queueX[tail] = curX - 1;
						queueY[tail] = curY + 1;
						tail = tail + 1 & mask;
						dir[gx - 1][1 + gy] = 6;
						dist[gx - 1][gy + 1] = next;
					}
				}
				// x+1,y+1 diagonal: each rejection continues the queue loop directly. This is the
				// final direction, so nothing else is skipped.
				if (gx < width - 2) {
					if (guard == -689399449) {
						throw new IllegalStateException();
					}
					if (gy < height - 2) {
						if (dir[gx + 1][1 + gy] != 0) {
							if (guard == -689399449) {
								throw new IllegalStateException();
							}
							// A visited target needs no further checks.
							continue;
						}
						if (CollisionMap.isBlocked(collision, 1 + wx, wy + 2, 1076101624, -1229304770)) {
							continue;
						}
						if (CollisionMap.isBlocked(collision, 2 + wx, wy + 2, 1076101600, -1671998193)) {
							if (guard == -689399449) {
								throw new IllegalStateException();
							}
							continue;
						}
						if (CollisionMap.isBlocked(collision, wx + 2, 1 + wy, 1076101603, 485441960)) {
							if (guard == -689399449) {
								throw new IllegalStateException();
							}
							continue;
						}
						queueX[tail] = curX + 1;
						queueY[tail] = 1 + curY;
						tail = 1 + tail & mask;
						dir[gx + 1][gy + 1] = 12;
						dist[1 + gx][1 + gy] = next;
					}
				}
			}
			buf.setEnd(curX, curY, -565872778);
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("kz.ap(").append(')').toString());
		}
	}

	/**
	 * Instance form of findPathChecked with the same steps, guard rule and return values. Waypoint
	 * y coordinates are collected in the buffer's auxiliary queue array rather than its y queue.
	 */
	int computePathChecked(int destX, int destY, int size, LandscapeBuilder landscape, CollisionMap collision, boolean hasOut, int[] outX, int[] outY, RouteBuffer buf, byte guard) {
		try {
			RouteBuffer.reset(buf, 1797721623);
			int width = buf.getWidth(443170206);
			int height = RouteBuffer.heightOf(buf, 514791268);
			int[][] dist = RouteBuffer.distancesOf(buf, -255839951);
			int[][] dir = RouteBuffer.directionsOf(buf, 1861442335);
			int[] pathXs = RouteBuffer.queueXOf(buf, -2116420366);
			// Y waypoints go to getAuxQueue, while x waypoints reuse the x queue.
			int[] pathYs = buf.getAuxQueue(1961131868);
			boolean reached;
			if (size == 1) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				reached = floodFill4(destX, destY, landscape, collision, buf, -286391635);
			} else if (size == 2) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				// Size 2 is handled by the 2x2 search bfsSearchAlt, and sizes other than 1 and 2
				// by floodFillSized.
				reached = bfsSearchAlt(destX, destY, landscape, collision, buf, 1543506344);
			} else {
				reached = floodFillSized(destX, destY, size, landscape, collision, buf, 415465288);
			}
			int offX = destX - (width >> 1);
			int offY = destY - (height >> 1);
			int startX = buf.getEndX((byte) 4);
			int startY = buf.getEndY((byte) 24);
			if (!reached) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				if (!hasOut) {
					return -1;
				}
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				int bestDist = Integer.MAX_VALUE;
				int bestCost = Integer.MAX_VALUE;
				int range = 10;
				int areaX = -906535551 * landscape.targetX;
				int areaY = landscape.targetY * 1024531605;
				int areaW = 876794791 * landscape.targetWidth;
				int areaH = landscape.targetHeight * 1893902693;
				for (int tx = areaX - range; tx <= areaX + range; tx++) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					for (int ty = areaY - range; ty <= areaY + range; ty++) {
						if (guard <= 1) {
							throw new IllegalStateException();
						}
						int gx = tx - offX;
						int gy = ty - offY;
						if (gx >= 0) {
							if (guard <= 1) {
								throw new IllegalStateException();
							}
							if (gy >= 0 && gx < width) {
								if (guard <= 1) {
									throw new IllegalStateException();
								}
								if (gy < height && dist[gx][gy] < 100) {
									int dx = 0;
									if (tx < areaX) {
										if (guard <= 1) {
											throw new IllegalStateException();
										}
										dx = areaX - tx;
									} else if (tx > areaX + areaW - 1) {
										if (guard <= 1) {
											throw new IllegalStateException();
										}
										dx = tx - (areaX + areaW - 1);
									}
									int dy = 0;
									if (ty < areaY) {
										if (guard <= 1) {
											throw new IllegalStateException();
										}
										dy = areaY - ty;
									} else if (ty > areaY + areaH - 1) {
										if (guard <= 1) {
											throw new IllegalStateException();
										}
										dy = ty - (areaY + areaH - 1);
									}
									int d = dy * dy + dx * dx;
									if (d >= bestDist) {
										if (guard <= 1) {
											throw new IllegalStateException();
										}
										if (d != bestDist) {
											continue;
										}
										if (guard <= 1) {
											throw new IllegalStateException();
										}
										if (dist[gx][gy] >= bestCost) {
											continue;
										}
										if (guard <= 1) {
											throw new IllegalStateException();
										}
									}
									bestDist = d;
									bestCost = dist[gx][gy];
									startX = tx;
									startY = ty;
								}
							}
						}
					}
				}
				if (bestDist == Integer.MAX_VALUE) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					return -1;
				}
			}
			if (startX == destX) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				if (startY == destY) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					outX[0] = startX;
					outY[0] = startY;
					return 0;
				}
			}
			int pathLen = 0;
			pathXs[pathLen] = startX;
			pathYs[pathLen++] = startY;
			int lastDir;
			int dirHere = lastDir = dir[startX - offX][startY - offY];
			while (true) {
				if (startX == destX) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					if (destY == startY) {
						int k = 0;
						while (pathLen-- > 0) {
							if (guard <= 1) {
								throw new IllegalStateException();
							}
							outX[k] = pathXs[pathLen];
							outY[k++] = pathYs[pathLen];
							if (k >= outX.length) {
								break;
							}
						}
						return k;
					}
					if (guard <= 1) {
						throw new IllegalStateException();
					}
				}
				if (dirHere != lastDir) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					lastDir = dirHere;
					pathXs[pathLen] = startX;
					pathYs[pathLen++] = startY;
				}
				if ((dirHere & 2) != 0) {
					startX++;
				} else if ((dirHere & 8) != 0) {
					startX--;
				}
				if ((dirHere & 1) != 0) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					startY++;
				} else if (0 != (dirHere & 4)) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					startY--;
				}
				dirHere = dir[startX - offX][startY - offY];
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("kz.at(").append(')').toString());
		}
	}
}
