/*
 * Holds an image that is fetched through a UrlSession and decoded on first use. A constructor sets
 * the source, either given directly or queued from a URL string through NodeLinker. Each resolve
 * variant polls checkChanged; once it reports true, any data present is decoded by ImageCache into
 * the cached sprite and the source is dropped. Static helpers for a printable-character test, a
 * size-coded PacketBuffer read, a settings-flag test and an item lookup sit alongside.
 */
import java.net.MalformedURLException;
import java.net.URL;

public class LazyResource {

	public static final String dobUpdateMessage = "Updating date of birth...";
	UrlSession source;
	static final int defaultCapacity = 20;
	/**
	 * Stays null until a resolve call decodes data; once set, it is returned without touching the
	 * source again.
	 */
	RgbSprite resolved;

	/**
	 * Returns null while the source has not reported a change. After checkChanged is true the
	 * source is cleared whether or not data was present, so a null read leaves this returning null
	 * on every later call.
	 */
	RgbSprite resolve() {
		if (null == this.resolved && null != this.source && this.source.checkChanged((byte) -62)) {
			if (this.source.getData(776478110) != null)
				this.resolved = ImageCache.decodeImage(this.source.getData(340334382), 1671643171);
			this.source = null;
		}
		return this.resolved;
	}

	/**
	 * Same steps as resolveWith on a passed instance. A guard of -957177066 throws
	 * IllegalStateException, which is caught and rethrown through ErrorWrapper.wrapWithContext.
	 */
	public static RgbSprite resolveFrom(LazyResource lazy, int guard) {
		if (lazy == null)
			return lazy.resolveWith(guard);
		try {
			if (null == lazy.resolved && null != lazy.source) {
				if (-957177066 == guard)
					throw new IllegalStateException();
				if (lazy.source.checkChanged((byte) 6)) {
					if (-957177066 == guard)
						throw new IllegalStateException();
					if (lazy.source.getData(361586447) != null) {
						if (-957177066 == guard)
							throw new IllegalStateException();
						lazy.resolved = ImageCache.decodeImage(lazy.source.getData(842022176), 1671643171);
					}
					lazy.source = null;
				}
			}
			return lazy.resolved;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "nh.af(" + ')');
		}
	}

	LazyResource(UrlSession source) {
		this.source = source;
	}

	/**
	 * Same steps as resolve, differing only in the arguments passed to the source.
	 */
	RgbSprite tryResolve() {
		if (null == this.resolved && null != this.source && this.source.checkChanged((byte) 50)) {
			if (this.source.getData(2122914555) != null)
				this.resolved = ImageCache.decodeImage(this.source.getData(2137972086), 1671643171);
			this.source = null;
		}
		return this.resolved;
	}

	/**
	 * A malformed URL leaves the source null, so every resolve call on this instance returns null.
	 */
	LazyResource(String url, NodeLinker linker) {
		try {
			this.source = linker.enqueueUrl(new URL(url), (short) 7784);
		} catch (MalformedURLException e) {
			this.source = null;
		}
	}

	/**
	 * Accepts printable ASCII from space to tilde, the range U+00A0 to U+00FF, and five more
	 * characters: euro sign, Œ, em dash, œ and Ÿ. For example 'A' passes the first test, while
	 * U+2013 fails every check and returns false.
	 */
	public static boolean isPrintableChar(char ch, int guard) {
		try {
			if (ch >= ' ' && ch <= '~') {
				if (2086574150 == guard) {
					throw new IllegalStateException();
				}
				return true;
			}

			if (ch >= '\u00a0' && ch <= '\u00ff') {
				if (2086574150 == guard) {
					throw new IllegalStateException();
				}
				return true;
			}

			if ('\u20ac' != ch && '\u0152' != ch) {
				if (2086574150 == guard) {
					throw new IllegalStateException();
				}
				if ('\u2014' != ch) {
					if (2086574150 == guard) {
						throw new IllegalStateException();
					}
					if ('\u0153' != ch) {
						if (2086574150 == guard) {
							throw new IllegalStateException();
						}
						if ('\u0178' != ch) {
							return false;
						}
						if (2086574150 == guard) {
							throw new IllegalStateException();
						}
					}
				}
			}
			return true;

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "nh.ar(" + ')');
		}
	}

	public static ItemDef getColorOverride(PlayerAppearance look, int guard) {
		if (look == null)
			look.getColorTextureOverrides();
		return ItemLoader.loadObjectDef(guard - 2048, 1203698680);
	}

	// a two-bit code taken from the flags picks which read is done
	public static int extractBitField(PacketBuffer buf, byte flags, int shift, byte guard) {
		try {
			// The shift applies before the mask, so flags 0x30 with shift 4 gives (0x30 >> 4) & 3
			// = 3 and an int is read. A code of 0 returns 0 without reading from the buffer.
			int sizeCode = flags >> shift & 3;
			if (3 == sizeCode) {
				if (guard <= 2) {
					throw new IllegalStateException();
				}
				return PacketBuffer.readInt(buf, 1358414633);
			} else if (2 == sizeCode) {
				if (guard <= 2) {
					throw new IllegalStateException();
				}
				return buf.readShort((byte) -15);
			} else {
				if (1 == sizeCode) {
					if (guard <= 2) {
						throw new IllegalStateException();
					}
					return PacketBuffer.readByte(buf, -1387622513);
				}
				return 0;
			}

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "nh.af(" + ')');
		}
	}

	public static boolean isFlagSet(LongObjectSorter sorter) {
		return null == (Object) sorter ? sorter.hasFlag() : 0 != (ClientSettings.instance.getFlags(-1960470126) & -291557275 * sorter.settings);
	}

	/**
	 * As in resolve, a false checkChanged keeps the source, so a later call polls again.
	 */
	RgbSprite resolveWith(int guard) {
		try {
			if (null == this.resolved && null != this.source) {
				if (-957177066 == guard)
					throw new IllegalStateException();
				if (this.source.checkChanged((byte) 6)) {
					if (-957177066 == guard)
						throw new IllegalStateException();
					if (this.source.getData(361586447) != null) {
						if (-957177066 == guard)
							throw new IllegalStateException();
						// getData is called a second time here, and that result is what gets
						// decoded, not the one tested for null above.
						this.resolved = ImageCache.decodeImage(this.source.getData(842022176), 1671643171);

					}
					this.source = null;
				}
			}
			return this.resolved;

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "nh.af(" + ')');
		}
	}
}
