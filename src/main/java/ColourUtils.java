/*
 * Converts HSL colours to packed RGB integers, and builds Scheduler decode tasks for archive
 * entries whose config and texture data both exist. The first task that gets built also creates
 * the worker pool held in ItemSender, and later calls reuse that pool. Neither method keeps state
 * of its own.
 */
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ColourUtils {
	public static final int bitDepth = 4;
	static final int	bufferSize	= 4096;
	static int counter = 0;

	/**
	 * Any attempt to instantiate throws, so only the static members are usable.
	 */
	ColourUtils() throws Throwable {
		throw new Error();
	}

	/**
	 * Uses the standard HSL conversion, then scales each channel by 256, truncates it and packs it
	 * as red, green, blue. With sat 0 all channels equal light, so light 0.5 gives 128 each, or
	 * 0x808080. For hue 0, sat 1 and light 0.25: q is 0.5 and p is 0; the red offset of one third
	 * falls in the q band, so the result is 0x800000.
	 */
	public static final int hslToRgb(double hue, double sat, double light) {
		double r = light;
		double g = light;
		double b = light;
		double q;
		if (sat != 0.0D) {
			if (light < 0.5D) {
				q = light * (1.0D + sat);
			} else {
				q = light + sat - light * sat;
			}

			double p = 2.0D * light - q;
			double tr = hue + 0.3333333333333333D;
			if (tr > 1.0D) {
				--tr;
			}

			double tg = hue;
			double tb = hue - 0.3333333333333333D;
			if (tb < 0.0D) {
				++tb;
			}

			if (6.0D * tr < 1.0D) {
				r = p + (q - p) * 6.0D * tr;
			} else if (2.0D * tr < 1.0D) {
				r = q;
			} else if (3.0D * tr < 2.0D) {
				r = p + 6.0D * ((0.6666666666666666D - tr) * (q - p));
			} else {
				r = p;
			}

			if (6.0D * tg < 1.0D) {
				g = p + (q - p) * 6.0D * tg;
			} else if (2.0D * tg < 1.0D) {
				g = q;
			} else if (3.0D * tg < 2.0D) {
				g = p + 6.0D * ((0.6666666666666666D - tg) * (q - p));
			} else {
				g = p;
			}

			if (6.0D * tb < 1.0D) {
				b = p + (q - p) * 6.0D * tb;
			} else if (2.0D * tb < 1.0D) {
				b = q;
			} else if (3.0D * tb < 2.0D) {
				b = p + 6.0D * ((0.6666666666666666D - tb) * (q - p));
			} else {
				b = p;
			}
		}

		int rgb = (int)(256.0D * r) << 16;
		rgb += (int)(256.0D * g) << 8;
		rgb += (int)(256.0D * b);
		return rgb;
	}

	public static Scheduler createDecodeTask(Archive modelArchive, Archive textureArchive, int entryId, byte guard) {
		try {
			// The high 16 bits of entryId select the group and the low 16 bits select the file.
			byte[] configData = modelArchive.getFile(entryId >> 16 & 65535, entryId & 65535, 1800570773);
			boolean valid;
			if (null == configData) {
				valid = false;
			} else {
				// Bytes 1 and 2 of the config, read big-endian, name the texture group that must
				// exist for the entry to count as valid.
				int textureCount = (configData[1] & 255) << 8 | configData[2] & 255;
				valid = textureArchive.getFile(textureCount, 0, 1664333938) != null;
			}

			// For a missing entry, a non-negative guard throws instead of returning null.
			if (!valid) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}
				return null;
			} else {
				// The pool is built only while the shared field is null, so it is created once and
				// shared by every later task.
				if (ItemSender.workerPool == null) {
					ItemSender.activeCount = Runtime.getRuntime().availableProcessors() * 425400105;
					ItemSender.workerPool = new ThreadPoolExecutor(0, ItemSender.activeCount * 436040985, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(ItemSender.activeCount * 654425540 + 100), new MayaAnimThreadFactory());
				}

				try {
					return new Scheduler(modelArchive, textureArchive, entryId);
				} catch (Exception e) {
					return null;
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "lg.af(" + ')');
		}
	}
}
