/**
 * Returns a new AudioOutput from each ResourceProvider method, so no mixer is shared between
 * calls. Also holds static client helpers that close the cache streams, send a chat message, open
 * a URL, smooth noise heights and do two table lookups.
 */
public class UiState implements ResourceProvider {
	
	@Override
	public SoundMixer tertiary() {
		return new AudioOutput();
	}
	
	@Override
	public SoundMixer resourceAt(int index) {
		try {
			return new AudioOutput();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ax.af(" + ')');
		}
	}
	
	public static void resetCacheTables(int sign) {
		try {
			try {
				// One try wraps every close, so an exception from any close skips the remaining
				// closes and is discarded.
				BufferedPagedStream.closeStream(ResourceCache.dataStore, -365245121);
				
				// sign must be -290410379 whenever at least one index file exists.
				for (int i = 0; i < ResourceCache.indexCount * -15820721; ++i) {
					if (sign != -290410379) {
						throw new IllegalStateException();
					}
					BufferedPagedStream.closeStream(ResourceCache.indexFiles[i], 2145073169);
				}
				
				BufferedPagedStream.closeStream(ResourceCache.indexStore, 526519793);
				BufferedPagedStream.closeStream(ResourceCache.store, 478791635);
			} catch (Exception ignored) {
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ax.as(" + ')');
		}
	}
	
	static final int MAX_PLAYERS = 6;
	
	UiState() {
	}
	
	public static final int DEFAULT_TIMEOUT = 5000;
	
	@Override
	public SoundMixer secondary() {
		return new AudioOutput();
	}
	
	@Override
	public SoundMixer primary() {
		return new AudioOutput();
	}
	
	static FriendsChat currentWidget;
	
	static int connectionCount;
	
	static final void sendChatMessage(String msg, int dummy) {
		try {
			// An empty message returns without building or sending a packet.
			if (msg.equals("")) {
				if (dummy != 1658772962) {
					return;
				} else {
					return;
				}
			}
			
			Packet pkt = PlayerNameComparator.obtainBuffer(HslColor.TYPE_52, client.connection.cipher, -1913641254);
			// The byte from WorldMapRegionType1.measure is written before the string itself.
			pkt.buffer.writeByte(WorldMapRegionType1.measure(msg, -1737129707), (byte) -123);
			pkt.buffer.writeString(msg, (byte) -21);
			client.connection.send(pkt, (short) 31941);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ax.oo(" + ')');
		}
	}
	
	public static void openExternalUrl(String urlString, boolean ignoredBool1, boolean ignoredBool2, int whatFlag) {
		try {
			ClientHolder.client.getCallbacks().openUrl(urlString);
		} catch (Exception e) {
			client.logger.error("unable to open url {}", urlString, e);
		}
	}
	
	static final int smoothHeight(int x, int y, int pad) {
		try {
			// Corner sum / 16, edge sum / 8 and centre / 4 give weights 4/16 + 4/8 + 1/4 = 1. Each
			// group is summed before its integer division, so rounding happens three times.
			int northWest = ClientUtils.hashNoise(x - 1, y - 1, -562433368) + ClientUtils.hashNoise(x + 1, y - 1, 1098993277) + ClientUtils.hashNoise(x - 1, y + 1, -2030348787) + ClientUtils.hashNoise(x + 1, y + 1, -1749396379);
			int north = ClientUtils.hashNoise(x - 1, y, 1065426449) + ClientUtils.hashNoise(x + 1, y, 167169255) + ClientUtils.hashNoise(x, y - 1, -1326308570) + ClientUtils.hashNoise(x, y + 1, 9473703);
			int center = ClientUtils.hashNoise(x, y, -61307354);
			return northWest / 16 + north / 8 + center / 4;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ax.ad(" + ')');
		}
	}
	
	public static short getShortAt(ObjectDef composition, int index) {
		// Returns -1 when the array is null or index is at or past its end.
		return composition.shortValues != null && index < composition.shortValues.length ? composition.shortValues[index] : -1;
	}
	
	public static int getTrigValue(int x, int ignored) {
		try {
			// Masking with 16383 wraps any x into 0..16383, so 16384 reads entry 0 and -1 reads
			// entry 16383.
			return TrigLookup.SIN_TABLE[x & 16383];
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "ax.aw(" + ')');
		}
	}
	
}
