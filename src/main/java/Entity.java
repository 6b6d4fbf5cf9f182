/*
 * A ChoiceItem bound to an OverlayConfig and a scaled position index, whose count, kind, maximum,
 * index and priority getters return 0. Static helpers beside it give a random integer in a
 * half-open range, a dot product with 16 fractional bits, and findMinCost, the lowest TileHeights
 * height sampled over a square around a point.
 */
import java.util.Iterator;

public class Entity extends ChoiceItem {
	final OverlayConfig overlayConfig;
	int index;

	@Override
	public int getCount() {
		return 0;
	}

	public static int randomInRange(int min, int max, byte check) {
	 try {
		// Math.random lies in [0, 1), so for max above min this yields min through max - 1; min 5
		// and max 10 give 5 to 9, and equal bounds give min.
		return min + (int) (Math.random() * (double) (max - min));
	 } catch (RuntimeException e) {
		throw ErrorWrapper.wrapWithContext(e, "jx.al(" + ')');
	 }
	}

	@Override
	public int getDefault(int check) {
	 try {
		return index * 1666046163;
	 } catch (RuntimeException e) {
		throw ErrorWrapper.wrapWithContext(e, "jx.aw(" + ')');
	 }
	}

	public static boolean isReady(Outer outer) {
		return outer.ready;
	}

	@Override
	public int getPriority(int check) {
	 try {
		return 0;
	 } catch (RuntimeException e) {
		throw ErrorWrapper.wrapWithContext(e, "jx.af(" + ')');
	 }
	}

	@Override
	public int getKind() {
		return 0;
	}

	@Override
	public int getMaxValue() {
		return 0;
	}

	@Override
	public int getIndex() {
		return 0;
	}

	@Override
	public int getDefaultCode() {
		return index * 1666046163;
	}

	static Iterator pending;

	static Canvas[] models;

	static ModelInfo[] sprites;

	static int findMinCost(Actor actor, int destX, int destY, int level, int radius, byte check) {
	 try {
		if (radius == 0) {
			// A check of 66 throws IllegalStateException, which the catch below wraps like any
			// other RuntimeException.
			if (check == 66) {
				throw new IllegalStateException();
			} else {
				return TileHeights.heightAt(actor, destX, destY, level, -745852708);
			}
		} else {
			// The square's half-width is half the radius; for destX 300 and radius 200 the x edges
			// are 200 and 400, and the shifts by 7 below give loop indexes 2 and 3.
			int radiusInTiles = radius / 2;
			int destLeft = destX - radiusInTiles;
			int updateRadius = destY - radiusInTiles;
			int destRight = destX + radiusInTiles;
			int destBottom = destY + radiusInTiles;
			int updateLeft = (destLeft >> 7) + 1;
			int updateTop = (updateRadius >> 7) + 1;
			int updateRight = destRight >> 7;
			int updateBottom = destBottom >> 7;
			int minCost = Integer.MAX_VALUE;

			// Minimum over the tiles inside the square, then over its centre and corners
			for (int y = updateLeft; y <= updateRight; ++y) {
				if (check == 66) {
					throw new IllegalStateException();
				}

				// y walks the indexes taken from the x extent and x those from the y extent, so y
				// supplies the first coordinate argument.
				for (int x = updateTop; x <= updateBottom; ++x) {
					int costAtPoint = TileHeights.heightAt(actor, Coord.toSectorUnits(y, 608845253), Coord.toSectorUnits(x, 532504654),
							level, -745852708);
					minCost = Math.min(minCost, costAtPoint);
				}
			}

			int costAtOrigin = TileHeights.heightAt(actor, destX, destY, level, -745852708);
			minCost = Math.min(minCost, costAtOrigin);
			int costAtTopLeft = TileHeights.heightAt(actor, destX - radiusInTiles, destY - radiusInTiles, level, -745852708);
			minCost = Math.min(minCost, costAtTopLeft);
			costAtTopLeft = TileHeights.heightAt(actor, destX - radiusInTiles, radiusInTiles + destY, level, -745852708);
			minCost = Math.min(minCost, costAtTopLeft);
			costAtTopLeft = TileHeights.heightAt(actor, destX + radiusInTiles, destY - radiusInTiles, level, -745852708);
			minCost = Math.min(minCost, costAtTopLeft);
			costAtTopLeft = TileHeights.heightAt(actor, destX + radiusInTiles, destY + radiusInTiles, level, -745852708);
			minCost = Math.min(minCost, costAtTopLeft);
			return minCost;
		}
	 } catch (RuntimeException e) {
		throw ErrorWrapper.wrapWithContext(e, "jx.ju(" + ')');
	 }
	}

	public static int[] sharedBuffer;

	Entity(OverlayConfig config, String id, int posId) {
	 super(config, id);
		overlayConfig = config;
		this.index = posId * 1848131419;
	}

	static final int dotProduct(int ax, int ay, int bx, int by, byte check) {
	 try {
		// Addition binds tighter than the shift, so the whole sum is shifted: 256 * 512 + 0 =
		// 131072, shifted right 16, gives 2.
		return ax * bx + ay * by >> 16;
	 } catch (RuntimeException e) {
		throw ErrorWrapper.wrapWithContext(e, "jx.af(" + ')');
	 }
	}
}
