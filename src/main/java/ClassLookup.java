/*
 * Serves a map of string parameters as request content. The params are URL-encoded in UTF-8 into a
 * query string of the form ?k=v&k=v, each of the four byte getters returns that string's UTF-8
 * bytes, and both content-type getters return null. The same encoding loop appears in several
 * instance and static variants, some of which throw IllegalStateException for one guard value. The
 * class also has separate static helpers: an audio routine that fills a sample buffer from an
 * InflateState, a resolver from descriptor letters to Class objects, and a setter for a view's
 * model.
 */
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class ClassLookup implements ContentSource {
	final Map params;
	/**
	 * Mixes state.sound into samples from start toward end and returns the position reached. Any
	 * pending volume ramp is mixed first, in pieces no longer than rampRemaining. The rest then
	 * uses the non-resampling mix when step is 256 and position's low 8 bits are zero, and the
	 * resampling mix with step and rate otherwise. The mono or stereo variant follows
	 * SoundMixer.stereo, and state.sound must be a PcmSound for the casts.
	 */
	public static int inflate(InflateState state, int[] samples, int start, int limit, int end, int rate) {
		while(state.rampRemaining > 0) {
			int rampEnd = start + state.rampRemaining;
			if(rampEnd > end) {
				rampEnd = end;
			}

			// Adding the old start here and subtracting the returned start below lowers
			// rampRemaining by the samples consumed: remaining 10, start 0 and a return of 6 leave
			// 4.
			state.rampRemaining += start;
			if(state.step == 256 && (state.position & 255) == 0) {
				if(SoundMixer.stereo) {
					start = InflateState.mixStereoRamp(0, ((PcmSound)state.sound).samples, samples, state.position, start, state.leftVolume, state.rightVolume, state.leftVolumeStep, state.rightVolumeStep,  0, rampEnd, limit, state);
				} else {
					start = InflateState.mixMonoRamp(((PcmSound)state.sound).samples, samples, state.position, start, state.volume, state.volumeStep, 0, rampEnd, limit, state);
				}
			} else if(SoundMixer.stereo) {
				start = InflateState.resampleStereoRamp(0,0, ((PcmSound)state.sound).samples, samples, state.position, start, state.leftVolume, state.rightVolume, state.leftVolumeStep, state.rightVolumeStep,
						 0, rampEnd, limit, state, state.step, rate);
			} else {
				start = InflateState.resampleMonoRamp(0,0, ((PcmSound)state.sound).samples, samples, state.position, start, state.volume, state.volumeStep, 0, rampEnd, limit, state, state.step, rate);
			}

			state.rampRemaining -= start;
			// An unfinished ramp ends this call at the position reached; rampRemaining stays
			// positive, so the next call resumes the ramp.
			if(state.rampRemaining != 0) {
				return start;
			}

			// When endRamp returns true the whole call reports end; otherwise the loop tests
			// rampRemaining again.
			if(state.endRamp()) {
				return end;
			}
		}

		if(state.step == 256) {
			if((state.position & 255) == 0) {
				if(SoundMixer.stereo) {
					return InflateState.mixStereo( 0, ((PcmSound)state.sound).samples, samples, state.position, start, state.leftVolume, state.rightVolume, 0, end, limit, state, NodeIterator.readFlag((PcmSound)state.sound));
				} else {
					return InflateState.mixMono(((PcmSound)state.sound).samples, samples, state.position, start, state.volume, 0, end, limit, state);
				}
			}
		}

		return SoundMixer.stereo?InflateState.resampleStereo( 0,0, ((PcmSound)state.sound).samples, samples, state.position, start, state.leftVolume, state.rightVolume, 0, end, limit, state,state.step, rate):InflateState.resampleMono( 0,0, ((PcmSound)state.sound).samples, samples, state.position, start, state.volume, 0, end, limit, state,state.step, rate);
	}

	@Override
	public ContentType getContentTypeFor(byte guard) {
		try {
			return null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ur.af(" + ')');
		}
	}

	@Override
	public byte[] getBodyBytes() throws UnsupportedEncodingException {
		// All four byte getters pass guards other than 876511044, so encodeQueryStatic never
		// throws its IllegalStateException for them.
		return encodeQueryStatic(this,925631004).getBytes("UTF-8");
	}

	/**
	 * Maps the descriptor letters B, I, S, J, Z, F, D, C and the word void to primitive Class
	 * objects, and hands any other name to Class.forName. A guard of 1969730016 makes each of
	 * these branches except F throw IllegalStateException. Runtime failures are rethrown through
	 * ErrorWrapper.wrapWithContext, while ClassNotFoundException passes straight out.
	 */
	static Class classForName(String name, int guard) throws ClassNotFoundException {
		try {
			if(name.equals("B")) {
				if(guard == 1969730016) {
					throw new IllegalStateException();
				}

				return Byte.TYPE;
			} else if(name.equals("I")) {
				if(guard == 1969730016) {
					throw new IllegalStateException();
				}

				return Integer.TYPE;
			} else if(name.equals("S")) {
				if(guard == 1969730016) {
					throw new IllegalStateException();
				}

				return Short.TYPE;
			} else if(name.equals("J")) {
				if(guard == 1969730016) {
					throw new IllegalStateException();
				}

				return Long.TYPE;
			} else if(name.equals("Z")) {
				if(guard == 1969730016) {
					throw new IllegalStateException();
				}

				return Boolean.TYPE;
			} else if(name.equals("F")) {
				return Float.TYPE;
			} else if(name.equals("D")) {
				if(guard == 1969730016) {
					throw new IllegalStateException();
				}

				return Double.TYPE;
			} else if(name.equals("C")) {
				if(guard == 1969730016) {
					throw new IllegalStateException();
				}

				return Character.TYPE;
			} else if(name.equals("void")) {
				if(guard == 1969730016) {
					throw new IllegalStateException();
				}

				return Void.TYPE;
			} else {
				return Class.forName(name);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ur.at(" + ')');
		}
	}

	/**
	 * Builds the query string for lookup.params: each key and value is cast to String, URL-encoded
	 * as UTF-8 and appended as key=value& in the map's iteration order; {a: "x y", b: "1"} in that
	 * order gives ?a=x+y&b=1.
	 */
	public static String encodeParamsStatic(ClassLookup lookup) throws UnsupportedEncodingException {
		if(lookup == null) {
			lookup.encodeParamsString();
		}

		StringBuilder builder = new StringBuilder();
		Iterator iterator = lookup.params.entrySet().iterator();

		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			String key = URLEncoder.encode((String)entry.getKey(), "UTF-8");
			String value = URLEncoder.encode((String)entry.getValue(), "UTF-8");
			builder.append(key).append("=").append(value).append("&");
		}

		// An empty map yields an empty string with no question mark; otherwise the trailing & is
		// dropped and ? is put in front.
		if(builder.length() == 0) {
			return "";
		} else {
			builder.deleteCharAt(builder.length() - 1);
			builder.insert(0, "?");
			return builder.toString();
		}
	}

	@Override
	public ContentType getContentType() {
		return null;
	}

	/**
	 * The map is kept by reference, so later changes to it show up in the next encoding.
	 */
	public ClassLookup(Map params) {
		this.params = params;
	}

	@Override
	public byte[] getPayloadBytes() throws UnsupportedEncodingException {
		return encodeQueryStatic(this,-1750919276).getBytes("UTF-8");
	}

	@Override
	public byte[] getRawBytes() throws UnsupportedEncodingException {
		return encodeQueryStatic(this,-102550893).getBytes("UTF-8");
	}

	@Override
	public byte[] getBytesFor(int guard) throws UnsupportedEncodingException {
		try {
			return encodeQueryStatic(this,-1050025554).getBytes("UTF-8");
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ur.aw(" + ')');
		}
	}

	/**
	 * Same encoding as encodeParamsStatic, applied to this instance's params.
	 */
	public String encodeParams() throws UnsupportedEncodingException {
		StringBuilder builder = new StringBuilder();
		Iterator iterator = this.params.entrySet().iterator();

		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			String key = URLEncoder.encode((String)entry.getKey(), "UTF-8");
			String value = URLEncoder.encode((String)entry.getValue(), "UTF-8");
			builder.append(key).append("=").append(value).append("&");
		}

		if(builder.length() == 0) {
			return "";
		} else {
			builder.deleteCharAt(builder.length() - 1);
			builder.insert(0, "?");
			return builder.toString();
		}
	}

	public static void clearPayload(ViewState view) {
		if(view == null) {
			view.detachModel();
		} else {
			view.model = null;
		}

	}

	/**
	 * Same query encoding as encodeParamsStatic, written as a do-while whose exit test comes first
	 * in each pass. A guard of 876511044 throws IllegalStateException before the first entry is
	 * read, or on an empty map. Runtime failures are rethrown through
	 * ErrorWrapper.wrapWithContext.
	 */
	public static String encodeQueryStatic(ClassLookup lookup, int guard) throws UnsupportedEncodingException {
		if(lookup == null) {
			return lookup.encodeParamsOrThrow(guard);
		}
		try {
		StringBuilder builder = new StringBuilder();
		Iterator iterator = lookup.params.entrySet().iterator();

		do {
			if(!iterator.hasNext()) {
				if(builder.length() == 0) {
					if(guard == 876511044) {
						throw new IllegalStateException();
					}

					return "";
				}

				builder.deleteCharAt(builder.length() - 1);
				builder.insert(0, "?");
				return builder.toString();
			}

			if(guard == 876511044) {
				throw new IllegalStateException();
			}

			Map.Entry entry = (Map.Entry)iterator.next();
			String key = URLEncoder.encode((String)entry.getKey(), "UTF-8");
			String value = URLEncoder.encode((String)entry.getValue(), "UTF-8");
			builder.append(key).append("=").append(value).append("&");
		} while(true);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ur.ao(" + ')');
		}

	}

	/**
	 * Another copy of the same encoding loop, run on this instance's params.
	 */
	public String encodeParamsString() throws UnsupportedEncodingException {
		StringBuilder builder = new StringBuilder();
		Iterator iterator = this.params.entrySet().iterator();

		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			String key = URLEncoder.encode((String)entry.getKey(), "UTF-8");
			String value = URLEncoder.encode((String)entry.getValue(), "UTF-8");
			builder.append(key).append("=").append(value).append("&");
		}

		if(builder.length() == 0) {
			return "";
		} else {
			builder.deleteCharAt(builder.length() - 1);
			builder.insert(0, "?");
			return builder.toString();
		}
	}

	/**
	 * Instance form of encodeQueryStatic with the same guard rule. The outer catch of Throwable
	 * rethrows through sneakyThrow, so the checked UnsupportedEncodingException from URLEncoder
	 * leaves without a throws clause.
	 */
	public String encodeParamsOrThrow(int guard) {
		try {
			try {
				StringBuilder builder = new StringBuilder();
				Iterator iterator = this.params.entrySet().iterator();

				do {
					if(!iterator.hasNext()) {
						if(builder.length() == 0) {
							if(guard == 876511044) {
								throw new IllegalStateException();
							}

							return "";
						}

						builder.deleteCharAt(builder.length() - 1);
						builder.insert(0, "?");
						return builder.toString();
					}

					if(guard == 876511044) {
						throw new IllegalStateException();
					}

					Map.Entry entry = (Map.Entry)iterator.next();
					String key = URLEncoder.encode((String)entry.getKey(), "UTF-8");
					String value = URLEncoder.encode((String)entry.getValue(), "UTF-8");
					builder.append(key).append("=").append(value).append("&");
				} while(true);
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapWithContext(e, "ur.ao(" + ')');
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast to the erased T lets a checked Throwable escape; the RuntimeException
		// return type only lets callers write throw sneakyThrow(...) so the compiler sees that
		// path end.
		throw (T) thrown;
	}
}
