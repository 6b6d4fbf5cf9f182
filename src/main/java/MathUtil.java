/*
 * Holds one animation sequence definition decoded from an opcode stream and produces posed copies
 * of a base model for a given frame. Sequences come from sequenceCache or are read from archive
 * index 12 by decodeOpcodes, which hands each opcode to decodeOpcode; each loader then calls
 * computeDurations to fill derived fields such as totalFrameDuration. A sequence either lists
 * per-frame references in frameRefs, packed as definition id in the high 16 bits and frame id in
 * the low 16, or names a whole frame set through fileId, and isFrameSetLoaded decides which path
 * every builder takes. Builders copy the base model, then apply one frame, tween two adjacent
 * frames, overlay a secondary frame, or layer two sequences under maskGroups or skipMask. Frame
 * sets and skeleton definitions are shared through the static LRU caches frameCache and
 * skeletonCache.
 */
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.runelite.api.Animation;
import net.runelite.api.Model;

/**
 * Implements net.runelite.api.Animation on top of DefinitionBase; public entry points such as
 * buildModel and blendModel return the Cursor results of the builders below as Model values.
 */
public class MathUtil
    extends DefinitionBase
    implements Animation {
	static int[] scratchIndices;
	/**
	 * Decoded sequences keyed by id, up to 64 entries, shared by getSequenceById, loadSequence and
	 * getCachedMaskTarget; an id with no archive data still gets a default instance cached here.
	 */
	public static LruCache sequenceCache = new LruCache(64);
	/**
	 * When true and both sequences use per-frame references, the layered blend methods hand the
	 * work to blendSimple instead.
	 */
	static boolean fastPath = false;
	/**
	 * Skeleton definitions keyed by id, filled by getSkeleton, getSkeletonCopy and getSkeletonAlt;
	 * a null load is not stored, so the same id is tried again on the next call.
	 */
	public static LruCache skeletonCache = new LruCache(100);
	/**
	 * Frame sets keyed by file id, filled by getFrameSetPublic and getFrameSetLoader; null results
	 * are not stored and are retried on later calls.
	 */
	public static LruCache frameCache = new LruCache(100);
	static int idleCount = 0;
	/**
	 * Archive handed to MapSquare.tryCreate by the skeleton loaders on a cache miss.
	 */
	public static Archive archiveSource;

	static final int OPCODE_DELAY = 10;

	static final int OPCODE_SCALE = 8;
	/**
	 * The only one of these opcode constants the decoder refers to; decodeOpcode compares against
	 * it to read the skip mask.
	 */
	static final int OPCODE_RESERVED = 17;

	/**
	 * Starts at -1 and is not assigned by the decoders here; buildFrame and buildRotatedFrame test
	 * it against nonLoopingIds.
	 */
	public int typeId = -1;
	/**
	 * loopStart and loopEnd come from opcode 15 and are kept scaled; computeLength reads both back
	 * through multipliers and subtracts, and since the constructor zeroes both the span is 0 when
	 * opcode 15 is absent.
	 */
	int loopStart;
	int loopEnd;
	/**
	 * One duration per frame from opcode 1, parallel to frameRefs; a tween receives
	 * frameDurations[packed] for the current frame, and computeDurations sums the array into
	 * totalFrameDuration.
	 */
	public int[] frameDurations;
	/**
	 * Overlay references from opcode 12, packed like frameRefs; an entry whose low half is 0xffff
	 * means no overlay, and frames at or past its length have none.
	 */
	int[] secondaryRefs;
	/**
	 * Group list from opcode 3, ending in the sentinel 9999999; when null, the layered blends show
	 * only this sequence's frame.
	 */
	int[] maskGroups;

	public boolean skipTransforms;

	/**
	 * Stores n through the same multiplier opcode 11 uses, so getRestartMode reads either source
	 * back the same way.
	 */
	public void setRestartMode(int n) {
		this.restartMode = n * -1549733953;
	}
	/**
	 * From opcode 16, read as a compact int and stored scaled.
	 */
	public int restartFrame;

	/**
	 * Frame set file id from opcode 13, stored scaled; when it reads back as non-negative,
	 * isFrameSetLoaded and every builder treat the sequence as frame-set based.
	 */
	public int fileId;

	/**
	 * Reads frameStep back through the same multiplier buildFrame uses; a positive value is how
	 * far an overflowing next-frame index is stepped back.
	 */
	public int getFrameStep() {
		return -1618965207 * this.frameStep;
	}

	/**
	 * Produces the posed copy for a frame code: a non-negative code is a plain frame index, while
	 * a negative code on a per-frame sequence requests a tween between that frame and its
	 * successor. Other negative codes are cut to their low 16 bits and posed without tweening.
	 * Runtime failures on the plain path come back wrapped with a context tag.
	 */
	public Cursor buildFrame(Cursor base, int code, byte guard) {
		// Negative codes carry the frame index in the low 16 bits and the interpolation step above it
		if (code < 0 && !this.isMayaAnim()) {
			// Clearing the sign bit leaves the step in bits 16-29, the loop flag in bit 30 and the
			// index in bits 0-15; e.g. 0xC0070004 becomes 0x40070004, giving frameNum 7, loop true
			// and packed 4.
			code ^= Integer.MIN_VALUE;
			int frameNum = code >> 16 & 16383;
			boolean loop = (code & 1073741824) != 0;
			int packed = code & '\uffff';
			int nextPacked = packed + 1;
			// Past the last frame, ids in nonLoopingIds get no successor, a positive frameStep
			// steps back by that many frames, and otherwise the loop bit wraps to frame 0; e.g.
			// with 10 frames, packed 9 and frameStep 3 the successor is 10 - 3 = 7. If none
			// applies, nextPacked stays out of range and no next frame is loaded.
			if (nextPacked >= this.frameRefs.length) {
				if (nonLoopingIds.contains(this.typeId)) {
					nextPacked = -1;
				}
				else if (this.frameStep * -1618965207 > 0) {
					nextPacked -= this.frameStep * -1618965207;
				}
				else if (loop) {
					nextPacked = 0;
				}
			}
			// The high half of the reference names the definition and the low half the frame
			// within it; e.g. 0x00030005 loads definition 3 and poses frame 5.
			ModelCache cur = InputState.loadDefinitionCached(this.frameRefs[packed] >> 16, 1744750847);
			int curFrame = this.frameRefs[packed] & '\uffff';
			ModelCache next = null;
			int nextFrame = -1;
			// This bounds check rejects both the -1 result and an unwrapped overflow, leaving next
			// null and nextFrame -1 for the tween.
			if (nextPacked >= 0 && nextPacked < this.frameRefs.length) {
				next = InputState.loadDefinitionCached(this.frameRefs[nextPacked] >> 16, 1744750847);
				nextFrame = this.frameRefs[nextPacked] & '\uffff';
			}
			// Without the current definition the method returns an unposed copy of the base
			// instead of failing.
			if (cur == null) {
				return base.copyModel(true);
			}
			// The copy flag comes from the current frame entry's hasSpecial field; blendFrames
			// then receives the step frameNum together with the current frame's duration.
			Cursor copy = base.copyModel(!cur.entries[curFrame].hasSpecial);
			copy.blendFrames(cur, curFrame, next, nextFrame, frameNum, this.frameDurations[packed]);
			return copy;
		}
		else {
			if (code < 0) {
				// A negative code reaching this branch belongs to a frame-set sequence; its tween
				// bits are dropped and only the low 16-bit index is kept.
				code = (code ^ Integer.MIN_VALUE) & '\uffff';
			}
			int frameIdx = code;
			try {
				// Per-frame sequences load the definition named by the reference, while frame-set
				// sequences read the frame straight from the cached frame set.
				if (!this.isFrameSetLoaded(-1262124675)) {
					int ref = this.frameRefs[frameIdx];
					ModelCache skl = InputState.loadDefinitionCached(ref >> 16, 1744750847);
					int frameId = ref & '\uffff';
					if (null == skl)
						return base.copyModel(true);
					// The copy flag is the inverse of ModelCache.isFrameValid for this frame.
					boolean hasTransform = !ModelCache.isFrameValid(skl, frameId, (byte) 65);
					Cursor mdl = base.copyModel(hasTransform);
					mdl.applyFrame(skl, frameId);
					return mdl;
				}
				else {
					// A frame set that cannot be loaded yet yields an unposed copy; otherwise the
					// copy flag is the inverse of isExtended.
					Scheduler animFrameSet = getFrameSetPublic(this.fileId * -1276980385);
					if (animFrameSet == null)
						return base.copyModel(true);
					boolean hasTransform = !animFrameSet.isExtended((byte) -44);
					Cursor mdl = base.copyModel(hasTransform);
					mdl.readDataFrame(animFrameSet, frameIdx);
					return mdl;
				}
			} catch (RuntimeException ex) {
				// Runtime errors are rethrown through ErrorWrapper.wrapWithContext with a short
				// tag, the pattern every wrapped method in this class follows.
				throw ErrorWrapper.wrapWithContext(ex, "ij.as(" + ')');
			}
		}
	}

	/**
	 * Fills derived fields after decoding: pendingFlagsA and transformY, when they still read back
	 * as -1, become 0 if neither maskGroups nor skipMask exists and a fixed nonzero value
	 * otherwise, then totalFrameDuration becomes the scaled sum of frameDurations. A guard at or
	 * above 1355386692 throws or returns part way; the loaders pass 611004767, -1723185541 and
	 * -1433234290, all below it, so they get the full computation.
	 */
	void computeDurations(int guard) {
		try {
			if (this.pendingFlagsA * -957102913 == -1) {
				if (guard >= 1355386692) throw new IllegalStateException();
				if (null == this.maskGroups) {
					if (guard >= 1355386692) throw new IllegalStateException();
					if (this.skipMask == null) {
						this.pendingFlagsA = 0;
					} else
						this.pendingFlagsA = 441669246;
				} else
					this.pendingFlagsA = 441669246;
			}

			if (-1503296261 * this.transformY == -1) {
				if (guard >= 1355386692) throw new IllegalStateException();
				if (this.maskGroups == null) {
					if (guard >= 1355386692) return;
					if (null == this.skipMask) {
						this.transformY = 0;
					} else
						this.transformY = -760230810;
				} else
					this.transformY = -760230810;
			}

			// A null frameDurations leaves totalFrameDuration unchanged, while an empty array sets
			// it to 0.
			if (this.frameDurations != null) {
				if (guard >= 1355386692) throw new IllegalStateException();
				this.totalFrameDuration = 0;

				for (int i = 0; i < this.frameDurations.length; ++i) {
					if (guard >= 1355386692) return;
					this.totalFrameDuration += -874755361 * this.frameDurations[i];
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "ij.ao(" + ')');
		}
	}

	/**
	 * Returns the cached frame set only for frame-set sequences and null for per-frame ones.
	 */
	Scheduler getFrame()
	{
		return this.isFrameSetLoaded(-1262124675) ? getFrameSetPublic(this.fileId * -1276980385) : null;
	}

	public int getId()
	{
		return this.typeId;
	}

	/**
	 * Decodes one opcode's payload with the same layout as decodeOpcode but without guard checks;
	 * each branch must consume exactly its payload so the next opcode byte lines up, and an opcode
	 * it does not handle reads nothing.
	 */
	void readProperties(PacketBuffer buffer, int opcode) {
		if(opcode == 1)
		{
			// Opcode 1 gives a count followed by three arrays of that length: durations, low
			// halves of the references, then high halves shifted up by 16 and added; e.g. low 5
			// and high 3 combine to 196613.
			int len = buffer.readUnsignedShort(2010549212);
			this.frameDurations = new int[len];
			for(int i = 0; i < len; ++i)
			{
				this.frameDurations[i] = buffer.readUnsignedShort(-1493292895);
			}
			this.frameRefs = new int[len];
			for(int i = 0; i < len; ++i)
			{
				this.frameRefs[i] = buffer.readUnsignedShort(929416434);
			}
			for (int i = 0; i < len; ++i)
			{
				this.frameRefs[i] += buffer.readUnsignedShort(-331198359) << 16;
			}
		}else if(2 == opcode)
		{
			this.frameStep = buffer.readUnsignedShort(-1471616656) * -376414439;
		}else if(opcode == 3)
		{
			// Opcode 3 stores the listed group ids and appends 9999999 after them, so the array is
			// one longer than the count; a count of 0 leaves just the sentinel.
			int masklen = buffer.readUnsignedByte((byte) -25);
			this.maskGroups = new int[masklen + 1];
			for (int i = 0; i < masklen; ++i)
			{
				this.maskGroups[i] = buffer.readUnsignedByte((byte) -69);
			}
			this.maskGroups[masklen] = 9999999;
		}else if(opcode == 4)
		{
			this.flipped = true;
		}else if(opcode == 5)
		{
			this.blendSpeed = buffer.readUnsignedByte((byte) -83) * 553761279;
		}else if(6 == opcode)
		{
			this.transformX = buffer.readUnsignedShort(-650907599) * 1443397699;
		}else if(7 == opcode)
		{
			this.transformScale = buffer.readUnsignedShort(-129683401) * 1093665253;
		}else if(opcode == 8) {
			this.transformZ = buffer.readUnsignedByte((byte) -52) * 1474525593;
		}else if(opcode == 9)
		{
			this.pendingFlagsA = buffer.readUnsignedByte((byte) -18) * 220834623;
		}else if(opcode == 10)
		{
			this.transformY = buffer.readUnsignedByte((byte) -115) * -380115405;
		}else if(11 == opcode)
		{
			this.restartMode = buffer.readUnsignedByte((byte) 2) * -1549733953;
		}else if(12 == opcode)
		{
			// Opcode 12 reads its count as an unsigned byte, so at most 255 overlay references,
			// all low halves first and then the high halves.
			int len = buffer.readUnsignedByte((byte) -120);
			this.secondaryRefs = new int[len];
			for(int i = 0; i < len; ++i)
			{
				this.secondaryRefs[i] = buffer.readUnsignedShort(-1661378068);
			}
			for(int i = 0; i < len; ++i)
			{
				this.secondaryRefs[i] += buffer.readUnsignedShort(1927739905) << 16;
			}
		}else if(opcode == 13)
		{
			this.fileId = PacketBuffer.readBigSmart(buffer, 1358414633) * -1865135969;
		}else if(opcode == 14)
		{
			// Opcode 14 attaches entries to frame keys; each entry reads a frame key, one short
			// and four bytes even when it is later dropped, which keeps the stream aligned.
			int count = buffer.readUnsignedShort(-655656468);
			if(null == this.conditions)
			{
				this.conditions = new HashMap();
			}
			for(int i = 0; i < count; ++i)
			{
				int frameKey = buffer.readUnsignedShort(2048293286);
				ScreenState state0 = null;
				if(null != buffer)
				{
					int w = 0;
					int id = -1;
					int offx = 0;
					int offy = 0;
					int sound = 0;
					int key = buffer.readUnsignedShort(-1037979732);
					int label = buffer.readUnsignedByte((byte) -17);
					int display = buffer.readUnsignedByte((byte) -120);
					int amb = buffer.readUnsignedByte((byte) -48);
					int shadow = buffer.readUnsignedByte((byte) -73);
					// Only entries with key and display both at least 1 are kept; amb and shadow
					// are unsigned bytes, so their checks always pass.
					if(key >= 1 && display >= 1 && amb >= 0 && shadow >= 0)
					{
						state0 = new ScreenState(key, label, display, amb, shadow);
					}
				}
				ScreenState state = state0;
				if(null != state)
				{
					// Entries for the same frame key accumulate in one list in read order; keys
					// are the unsigned shorts boxed as Integer.
					if(!this.conditions.containsKey(frameKey))
					{
						this.conditions.put(frameKey, new ArrayList());
					}
					((ArrayList) this.conditions.get(frameKey)).add(state);
				}
			}
		}else if(opcode == 15)
		{
			this.loopStart = buffer.readUnsignedShort(1345098107) * -1547519865;
			this.loopEnd = buffer.readUnsignedShort(312869798) * 1683029107;
		}
		else if(16 == opcode)
		{
			this.restartFrame = PacketBuffer.readCompactInt(buffer, -1486274058) * 2025671275;
		}else if(opcode == 17) {
			// Opcode 17 builds a 256-slot mask so any unsigned byte index fits; listed indices are
			// set true, and a repeated index just sets the same slot again.
			this.skipMask = new boolean[256];
			for(int i = 0; i < this.skipMask.length; ++i)
			{
				this.skipMask[i] = false;
			}
			int num = buffer.readUnsignedByte((byte) -107);
			for(int i = 0; i < num; ++i)
			{
				this.skipMask[buffer.readUnsignedByte((byte) -106)] = true;
			}
		}else if(opcode == 19)
		{
			this.skipTransforms = true;
		}

	}

	/**
	 * Same lookup as getSequenceById: a cached entry or a fresh decode from archive index 12. An
	 * id with no data still yields a default instance that gets cached, so later calls return that
	 * same empty definition.
	 */
	public static MathUtil getCachedMaskTarget(int skeletonIdx) {
		MathUtil cached = (MathUtil) sequenceCache.get(skeletonIdx);
		if(null != cached) {
			return cached;
		} else {
			byte[] data = Archive.getFile(SplineKnot.clientHandle, 12, skeletonIdx, (byte) 0);
			MathUtil since = new MathUtil();
			if(data != null) {
				since.decodeOpcodes(new PacketBuffer(data), 1707667257);
			}

			// Runs even when nothing was decoded, so the derived fields are set from the empty
			// definition.
			since.computeDurations(611004767);
			// LruCache.put takes the value first and the key second.
			sequenceCache.put(since, skeletonIdx);
			return since;
		}
	}

	/**
	 * Frame-set sequences report getLength, the loop span; per-frame ones report how many frame
	 * durations they have, and a sequence with neither reports 1.
	 */
	public int getDuration() {
		if (this.isMayaAnim()) {
			return this.getLength();
		}
		else if (this.frameDurations != null) {
			return this.frameDurations.length;
		}
		else {
			return 1;
		}
	}

	/**
	 * Poses one frame by plain index, layering the overlay from secondaryRefs when that frame has
	 * one; frame-set sequences are passed to buildFrame. A guard equal to 1095409133 throws at the
	 * checks along the way.
	 */
	public static Cursor buildSequenceFrame(MathUtil anim, Cursor base, int frame, int guard) {
		if(anim == null)
			anim.buildSubFrameB(base, frame, frame);
		try {
			if(!anim.isFrameSetLoaded(-1262124675))
			{
				if(guard == 1095409133) throw new IllegalStateException();
				int ref = anim.frameRefs[frame];
				ModelCache primary = InputState.loadDefinitionCached(ref >> 16, 1004301329);
				int frameId0 = ref & '\uffff';
				if(null == primary) {
					if(guard == 1095409133) throw new IllegalStateException();
					return base.copyModel(true);
				}
				ModelCache secondary = null;
				int frameId1 = 0;
				// An overlay applies only when secondaryRefs exists, reaches this index and its
				// low half is not 0xffff; otherwise the primary frame is posed alone.
				if(null != anim.secondaryRefs)
				{
					if(guard == 1095409133) throw new IllegalStateException();
					if(frame < anim.secondaryRefs.length)
					{
						if(guard == 1095409133) throw new IllegalStateException();
						int ref1 = anim.secondaryRefs[frame];
						secondary = InputState.loadDefinitionCached(ref1 >> 16, 186199027);
						frameId1 = ref1 & '\uffff';
					}
				}

				if(null != secondary)
				{
					if(guard == 1095409133) throw new IllegalStateException();
					if(frameId1 != '\uffff')
					{
						boolean flag = !ModelCache.isFrameValid(primary, frameId0, (byte) 99);
						if(flag && guard == 1095409133) throw new IllegalStateException();
						boolean secondaryFlag = !ModelCache.isFrameValid(secondary, frameId1, (byte) 74);
						if(secondaryFlag && guard == 1095409133) throw new IllegalStateException();
						// Both frames go onto one copy, primary first and overlay second, and the
						// copy flag is set only when both frames fail isFrameValid.
						Cursor combined = base.copyModel(flag & secondaryFlag);
						combined.applyFrame(primary, frameId0);
						combined.applyFrame(secondary, frameId1);
						return combined;
					}
					if(guard == 1095409133) throw new IllegalStateException();
				}

				boolean flag = !ModelCache.isFrameValid(primary, frameId0, (byte) 110);
				if(flag && guard == 1095409133) throw new IllegalStateException();
				Cursor single = base.copyModel(flag);
				single.applyFrame(primary, frameId0);
				return single;
			}
			return anim.buildFrame(base, frame, (byte) 51);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "ij.am(" + ')');
		}
	}

	/**
	 * Same loop span as computeLength, computed for the sequence passed in.
	 */
	public static int computeLengthStatic(MathUtil anim) {
		return anim.loopEnd * 1648101563 - anim.loopStart * 741903671;
	}

	/**
	 * The span is loopEnd minus loopStart, each read back through its multiplier; with no opcode
	 * 15 both are 0 and so is the result.
	 */
	public int computeLength(byte guard)
	{
		try {
			return this.loopEnd * 1648101563 - this.loopStart * 741903671;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "ij.ar(" + ')');
		}
	}

	/**
	 * Cache hits return the shared instance, so every caller asking for the same id works on one
	 * object and any change to it is seen by all of them.
	 */
	public static MathUtil getSequenceById(int id)
	{
		MathUtil cached = (MathUtil) sequenceCache.get(id);
		if(null != cached)
		{
			return cached;
		}
		else
		{
			byte[] data = Archive.getFile(SplineKnot.clientHandle, 12, id, (byte) 0);
			MathUtil loaded = new MathUtil();
			if(data != null)
			{
				loaded.decodeOpcodes(new PacketBuffer(data), -1471143142);
			}
			loaded.computeDurations(-1723185541);
			sequenceCache.put(loaded, id);
			return loaded;
		}
	}

	/**
	 * Loads a skeleton definition through MapSquare.tryCreate on a cache miss; getSkeletonCopy and
	 * getSkeletonAlt repeat this logic over the same cache, so getSkeletonCopy also returns the
	 * cached instance.
	 */
	static ModelCache getSkeleton(int id) {
		ModelCache skeleton = (ModelCache) skeletonCache.get(id);
		if (skeleton != null) {
			return skeleton;
		}
		skeleton = MapSquare.tryCreate(archiveSource, ActionType.handler, id, -908959487);
		if (skeleton != null) {
			skeletonCache.put(skeleton, id);
		}

		return skeleton;
	}

	static ModelCache getSkeletonCopy(int id) {
		ModelCache skeleton = (ModelCache) skeletonCache.get(id);
		if (skeleton != null) {
			return skeleton;
		}
		skeleton = MapSquare.tryCreate(archiveSource, ActionType.handler, id, -908959487);
		if (skeleton != null) {
			skeletonCache.put(skeleton, id);
		}

		return skeleton;
	}

	/**
	 * Same unset tests and mask checks as computeDurations without the guard, using its own
	 * constants for the unset test, the nonzero value and the duration sum.
	 */
	void computeFlags() {
		if (this.pendingFlagsA * 1307269653 == -1) {
			if (null == this.maskGroups && this.skipMask == null) {
				this.pendingFlagsA = 0;
			}
			else {
				this.pendingFlagsA = -264155572;
			}
		}
		if (-1503296261 * this.transformY == -1) {
			if (this.maskGroups == null && null == this.skipMask) {
				this.transformY = 0;
			}
			else {
				this.transformY = -760230810;
			}
		}
		if (this.frameDurations != null) {
			this.totalFrameDuration = 0;
			for (int i = 0; i < this.frameDurations.length; ++i) {
				this.totalFrameDuration += -1805605933 * this.frameDurations[i];
			}
		}
	}
	/**
	 * Stored scaled; written by opcode 11 and setRestartMode and read by getRestartMode.
	 */
	public int restartMode;
	public static final int TYPE_NONE = 0;
	public static final int OPCODE_DURATIONS = 1;
	/**
	 * One packed reference per frame, high 16 bits the definition id and low 16 bits the frame id;
	 * builders index it directly, so indices must be below its length.
	 */
	public int[] frameRefs;
	public static final int OPCODE_FRAME_STEP = 2;
	/**
	 * From opcode 2; when positive, an overflowing next-frame index is stepped back by this many
	 * frames.
	 */
	public int frameStep;
	static final int OPCODE_FLAGS = 3;
	public boolean flipped;
	/**
	 * From opcode 17, 256 slots; handed to the frame-set loaders in the blends, and its presence
	 * forces the layered path even when both sequences are frame-set based.
	 */
	boolean[] skipMask;
	static final int OPCODE_MASK = 6;
	public int transformX;
	static final int OPCODE_PRIORITY = 7;
	public int transformScale;
	public int transformZ;
	/**
	 * From opcode 9, or filled by computeDurations from whether any mask is present.
	 */
	public int pendingFlagsA;
	public int transformY;
	/**
	 * Scaled sum of frameDurations, set by computeDurations.
	 */
	public int totalFrameDuration;
	/**
	 * Frame key to list of ScreenState from opcode 14; null until that opcode appears.
	 */
	public Map conditions;
	public int[] getFrameLengths() {
		return this.frameDurations;
	}
	/**
	 * Counts frameRefs, which opcode 1 sizes the same as frameDurations, so for per-frame
	 * sequences this agrees with getDuration.
	 */
	public int getNumFrames() {
		if (this.isMayaAnim()) {
			return this.getLength();
		}
		else if (this.frameRefs != null) {
			return this.frameRefs.length;
		}
		else {
			return 1;
		}
	}
	public int blendSpeed;
	/**
	 * Readiness test: frame-set sequences need getFrameKind to return 0, per-frame ones need the
	 * definition of the first reference to load, which requires frameRefs to be non-null and
	 * non-empty.
	 */
	public boolean hasSingleFrameB() {
		if(this.isFrameSetLoaded(-1262124675)) {
			return this.getFrameKind(-2000541180) == 0;
		} else {
			return InputState.loadDefinitionCached(this.frameRefs[0] >> 16, 644975085) != null;
		}
	}

	/**
	 * Same readiness test as hasSingleFrameB and hasSingleFrameC.
	 */
	public boolean hasSingleFrame() {
		if(this.isFrameSetLoaded(-1262124675)) {
			return this.getFrameKind(493675427) == 0;
		} else {
			return InputState.loadDefinitionCached(this.frameRefs[0] >> 16, 1391857575) != null;
		}
	}

	// 0 when the frame set is ready, 1 while it is still loading, 2 when there is none
	int getFrameKind(int guard) {
		// Loads through CharNormalizer.loadCached rather than frameCache; a guard at or above
		// 787974209 throws on the frame-set path, and the callers here pass values below it.
		try {
			if (this.isFrameSetLoaded(-1262124675)) {
				if (guard >= 787974209) throw new IllegalStateException();
				Scheduler animFrameSet = CharNormalizer.loadCached(this.fileId * -1276980385, 568277017);
				int kind;
				if (animFrameSet == null) {
					if (guard >= 787974209) throw new IllegalStateException();
					kind = 2;
				}
				else if (animFrameSet.isReady(771690125)) {
					kind = 0;
				}
				else {
					kind = 1;
				}

				return kind;
			}
			else {
				return 2;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "ij.ae(" + ')');
		}
	}

	/**
	 * Returns the cached frame set for frame-set sequences and null otherwise; a non-negative
	 * guard throws on the frame-set path, so callers pass negative bytes.
	 */
	Scheduler getFrameSet(byte guard)
	{
		try {
			if (this.isFrameSetLoaded(-1262124675)) {
				if (guard >= 0) throw new IllegalStateException();
				return getFrameSetPublic(this.fileId * -1276980385);
			}
			return null;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "ij.ay(" + ')');
		}
	}

	/**
	 * Poses one frame by plain index with no tween or overlay; the index is not decoded, so it
	 * must already be in range for frameRefs or the frame set.
	 */
	public Cursor transformFrame(Cursor base, int frame) {
		if (this.isFrameSetLoaded(-1262124675)) {
			Scheduler frameSet = getFrameSetPublic(-1276980385 * this.fileId);
			if (frameSet == null) {
				return base.copyModel(true);
			} else {
				boolean hasTransform = !frameSet.isExtended((byte) 75);
				Cursor result = base.copyModel(hasTransform);
				result.readDataFrame(frameSet, frame);
				return result;
			}
		} else {
			int ref = this.frameRefs[frame];
			ModelCache skel = InputState.loadDefinitionCached(ref >> 16, -619344755);
			int frameId = ref & '\uffff';
			if(null == skel) {
				return base.copyModel(true);
			} else {
				Cursor result = base.copyModel(!ModelCache.isFrameValid(skel, frameId, (byte) 35));
				result.applyFrame(skel, frameId);
				return result;
			}
		}
	}

	/**
	 * Layers this sequence's frame with another sequence's frame: this side is applied with flag
	 * false and the other with flag true, through maskGroups for per-frame data or skipMask for
	 * frame sets. Negative codes on either side are first cut to their low 16 bits.
	 */
	public Cursor blendFrames(Cursor base, int curFrame, MathUtil nextAnim, int nextFrame, int flags) {
		if (curFrame < 0) {
			curFrame = (curFrame ^ Integer.MIN_VALUE) & '\uffff';
		}

		if (nextFrame < 0) {
			nextFrame = (nextFrame ^ Integer.MIN_VALUE) & '\uffff';
		}
		try {
			// Only when fastPath is on and both sequences are per-frame does blendSimple take
			// over.
			if(fastPath && !this.isFrameSetLoaded(-1262124675) && !nextAnim.isFrameSetLoaded(-1262124675)) {
				return this.blendSimple(base, curFrame, nextAnim, nextFrame, -319149046);
			}
			// The result starts as a copy made with flag false; every normal return below hands
			// back this copy.
			Cursor res = base.copyModel(false);
			boolean freeCur = false;
			ModelCache cur = null;
			PackedTileMap skl = null;
			if (!this.isFrameSetLoaded(-1262124675)) {
				int curRef = this.frameRefs[curFrame];
				cur = InputState.loadDefinitionCached(curRef >> 16, -144755747);
				curFrame = curRef & '\uffff';
				// If this frame's definition is missing, the other sequence's frame is shown
				// alone.
				if(cur == null)
					return nextAnim.buildFrame(base, nextFrame, (byte) 97);
				if(!nextAnim.isFrameSetLoaded(-1262124675)) {
					// With no maskGroups, or nextFrame -1, only this frame is applied; the
					// following test repeats it so a frame-set other side gets the same early
					// return.
					if(this.maskGroups == null || -1 == nextFrame) {
						res.applyFrame(cur, curFrame);
						return res;
					}
				}

				if(null == this.maskGroups || -1 == nextFrame) {
					res.applyFrame(cur, curFrame);
					return res;
				}

				// When the other sequence is frame-set based, this frame is held back and applied
				// after it; otherwise it is applied now with flag false.
				freeCur = nextAnim.isFrameSetLoaded(-1262124675);
				if(!freeCur) {
					RendererRef.applyAnimationFrame(res, cur, curFrame, this.maskGroups, false);
				}
			}
			else {
				// nextFrameSet holds this sequence's own frame set and is read at curFrame.
				Scheduler nextFrameSet = this.getFrameSet((byte) -36);
				if(nextFrameSet == null) {
					return res;
				}

				// When both sides are frame-set based and there is no skipMask, only this frame is
				// read and the other sequence is not applied.
				if(nextAnim.isFrameSetLoaded(-1262124675) && this.skipMask == null) {
					res.readDataFrame(nextFrameSet, curFrame);
					return res;
				}

				// This frame set's skeleton is kept so the other side loads against it; the last
				// argument tells the loader whether the other side is per-frame.
				skl = nextFrameSet.skeleton;
				Cursor.loadAnimationFrame(res, skl, nextFrameSet, curFrame, this.skipMask, false, !nextAnim.isFrameSetLoaded(-1262124675));
			}
			if(nextAnim.isFrameSetLoaded(-1262124675)) {
				Scheduler otherFrameSet = nextAnim.getFrameSet((byte) -86);
				if(otherFrameSet == null) {
					return res;
				}

				// Falls back to the other frame set's skeleton when this side supplied none, which
				// happens when this side is per-frame.
				if(null == skl) {
					skl = otherFrameSet.skeleton;
				}
				Cursor.loadAnimationFrame(res, skl, otherFrameSet, nextFrame, this.skipMask, true, true);
			}
			else {
				int endRef = nextAnim.frameRefs[nextFrame];
				ModelCache end = InputState.loadDefinitionCached(endRef >> 16, 1003789016);
				int endFrame = endRef & '\uffff';
				// A missing definition for the other frame leaves only this sequence, rebuilt from
				// the base through buildFrame.
				if(null == end) {
					return this.buildFrame(base, curFrame, (byte) -8);
				}
				RendererRef.applyAnimationFrame(res, end, endFrame, this.maskGroups, true);
			}
			// The frame held back earlier is applied now, after the frame-set pass, still with
			// flag false.
			if(freeCur && cur != null) {
				RendererRef.applyAnimationFrame(res, cur, curFrame, this.maskGroups, false);
			}
			// Bounds are invalidated after the layered writes; the early returns above skip this
			// step.
			res.invalidateBounds();
			return res;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "ij.ai(" + ')');
		}
	}

	public boolean isMayaAnim() {
		return this.isFrameSetLoaded(-1262124675);
	}
	public int getLength() {
		return this.computeLength((byte) -32);
	}
	public static Scheduler getFrameSetPublic(int id)
	{
		Scheduler cached = (Scheduler) frameCache.get(id);
		if(null != cached)
		{
			return cached;
		}
		else
		{
			Scheduler created = ColourUtils.createDecodeTask(Matrix4.scratch, ActionType.handler, id, (byte) -62);
			if(null != created)
			{
				frameCache.put(created, id);
			}
			return created;
		}
	}

	/**
	 * Sets the WorldMapRenderer cache limit to 5.
	 */
	public static void warmUp(ItemUtils item) {
		if (item == null) {
			item.validate();
		}
		WorldMapRenderer.cache.setLimit(5);
	}

	/**
	 * Same layered blend as blendFrames but without decoding negative codes or the error wrapper,
	 * so frame and otherFrame must be plain in-range indices.
	 */
	public Cursor blendPairB(Cursor base, int frame, MathUtil other, int otherFrame) {
		if(fastPath && !this.isFrameSetLoaded(-1262124675) && !other.isFrameSetLoaded(-1262124675)) {
			return this.blendSimple(base, frame, other, otherFrame, 514788839);
		}
		Cursor res = base.copyModel(false);
		boolean applyCurLast = false;
		ModelCache curSkel = null;
		Scheduler nextAnim = null;
		PackedTileMap skl = null;
		if (this.isFrameSetLoaded(-1262124675)) {
			nextAnim = this.getFrameSet((byte) -79);
			if(nextAnim == null) {
				return res;
			}

			if(other.isFrameSetLoaded(-1262124675) && this.skipMask == null) {
				res.readDataFrame(nextAnim, frame);
				return res;
			}

			skl = nextAnim.skeleton;
			Cursor.loadAnimationFrame(res, skl, nextAnim, frame, this.skipMask, false, !other.isFrameSetLoaded(-1262124675));
		}
		else {
			int curRef = this.frameRefs[frame];
			curSkel = InputState.loadDefinitionCached(curRef >> 16, 186131387);
			// From here frame holds the frame id within the definition, which the deferred apply
			// at the end relies on.
			frame = curRef & 65535;
			if(curSkel == null) {
				return other.buildFrame(base, otherFrame, (byte) -14);
			}
			if(!other.isFrameSetLoaded(-1262124675) && (this.maskGroups == null || -1 == otherFrame)) {
				res.applyFrame(curSkel, frame);
				return res;
			}
			if(null == this.maskGroups || -1 == otherFrame) {
				res.applyFrame(curSkel, frame);
				return res;
			}

			// Holding this frame back when the other side is frame-set based keeps the same
			// layering order as blendFrames.
			applyCurLast = other.isFrameSetLoaded(-1262124675);
			if(!applyCurLast) {
				RendererRef.applyAnimationFrame(res, curSkel, frame, this.maskGroups, false);
			}
		}

		if(other.isFrameSetLoaded(-1262124675)) {
			nextAnim = other.getFrameSet((byte) -43);
			if(nextAnim == null) {
				return res;
			}

			if(null == skl) {
				skl = nextAnim.skeleton;
			}

			Cursor.loadAnimationFrame(res, skl, nextAnim, otherFrame, this.skipMask, true, true);
		} else {
			int otherRef = other.frameRefs[otherFrame];
			ModelCache otherSkel = InputState.loadDefinitionCached(otherRef >> 16, 2140969548);
			int otherFrameId = otherRef & '\uffff';
			if(null == otherSkel) {
				return this.buildFrame(base, frame, (byte) -33);
			}

			RendererRef.applyAnimationFrame(res, otherSkel, otherFrameId, this.maskGroups, true);
		}
		if(applyCurLast && curSkel != null) {
			RendererRef.applyAnimationFrame(res, curSkel, frame, this.maskGroups, false);
		}
		res.invalidateBounds();
		return res;
	}

	/**
	 * Animation entry point returning buildFrame's result for a frame code, tween codes included.
	 */
	public Model buildModel(Cursor base, int code) {
		return this.buildFrame(base, code, (byte) 31);
	}

	/**
	 * Same steps as blendPairB; only the constant arguments passed to getFrameSet and buildFrame
	 * differ.
	 */
	public Cursor blendPairC(Cursor base, int frame, MathUtil other, int otherFrame) {
		if(fastPath && !this.isFrameSetLoaded(-1262124675) && !other.isFrameSetLoaded(-1262124675)) {
			return this.blendSimple(base, frame, other, otherFrame, -1889275156);
		}
		Cursor res = base.copyModel(false);
		boolean applyCurLast = false;
		ModelCache curSkel = null;
		Scheduler nextAnim = null;
		PackedTileMap skl = null;
		if (this.isFrameSetLoaded(-1262124675)) {
			nextAnim = this.getFrameSet((byte) -110);
			if(nextAnim == null) {
				return res;
			}

			if(other.isFrameSetLoaded(-1262124675) && this.skipMask == null) {
				res.readDataFrame(nextAnim, frame);
				return res;
			}

			skl = nextAnim.skeleton;
			Cursor.loadAnimationFrame(res, skl, nextAnim, frame, this.skipMask, false, !other.isFrameSetLoaded(-1262124675));
		}
		else {
			int curRef = this.frameRefs[frame];
			curSkel = InputState.loadDefinitionCached(curRef >> 16, 2050411425);
			frame = curRef & 65535;
			if(curSkel == null) {
				return other.buildFrame(base, otherFrame, (byte) 12);
			}
			if(!other.isFrameSetLoaded(-1262124675) && (this.maskGroups == null || -1 == otherFrame)) {
				res.applyFrame(curSkel, frame);
				return res;
			}
			if(null == this.maskGroups || -1 == otherFrame) {
				res.applyFrame(curSkel, frame);
				return res;
			}

			applyCurLast = other.isFrameSetLoaded(-1262124675);
			if(!applyCurLast) {
				RendererRef.applyAnimationFrame(res, curSkel, frame, this.maskGroups, false);
			}
		}

		if(other.isFrameSetLoaded(-1262124675)) {
			nextAnim = other.getFrameSet((byte) -10);
			if(nextAnim == null) {
				return res;
			}

			if(null == skl) {
				skl = nextAnim.skeleton;
			}

			Cursor.loadAnimationFrame(res, skl, nextAnim, otherFrame, this.skipMask, true, true);
		} else {
			int otherRef = other.frameRefs[otherFrame];
			ModelCache otherSkel = InputState.loadDefinitionCached(otherRef >> 16, 40037751);
			int otherFrameId = otherRef & '\uffff';
			if(null == otherSkel) {
				return this.buildFrame(base, frame, (byte) -54);
			}

			RendererRef.applyAnimationFrame(res, otherSkel, otherFrameId, this.maskGroups, true);
		}
		if(applyCurLast && curSkel != null) {
			RendererRef.applyAnimationFrame(res, curSkel, frame, this.maskGroups, false);
		}
		res.invalidateBounds();
		return res;
	}

	/**
	 * Same steps as blendPairB; only the constant arguments passed to getFrameSet and buildFrame
	 * differ.
	 */
	public Cursor blendPairD(Cursor base, int frame, MathUtil other, int otherFrame) {
		if(fastPath && !this.isFrameSetLoaded(-1262124675) && !other.isFrameSetLoaded(-1262124675)) {
			return this.blendSimple(base, frame, other, otherFrame, -935472434);
		}
		Cursor res = base.copyModel(false);
		boolean applyCurLast = false;
		ModelCache curSkel = null;
		Scheduler nextAnim = null;
		PackedTileMap skl = null;
		if (this.isFrameSetLoaded(-1262124675)) {
			nextAnim = this.getFrameSet((byte) -98);
			if(nextAnim == null) {
				return res;
			}

			if(other.isFrameSetLoaded(-1262124675) && this.skipMask == null) {
				res.readDataFrame(nextAnim, frame);
				return res;
			}

			skl = nextAnim.skeleton;
			Cursor.loadAnimationFrame(res, skl, nextAnim, frame, this.skipMask, false, !other.isFrameSetLoaded(-1262124675));
		}
		else {
			int curRef = this.frameRefs[frame];
			curSkel = InputState.loadDefinitionCached(curRef >> 16, 1749366449);
			frame = curRef & 65535;
			if(curSkel == null) {
				return other.buildFrame(base, otherFrame, (byte) 30);
			}
			if(!other.isFrameSetLoaded(-1262124675) && (this.maskGroups == null || -1 == otherFrame)) {
				res.applyFrame(curSkel, frame);
				return res;
			}
			if(null == this.maskGroups || -1 == otherFrame) {
				res.applyFrame(curSkel, frame);
				return res;
			}

			applyCurLast = other.isFrameSetLoaded(-1262124675);
			if(!applyCurLast) {
				RendererRef.applyAnimationFrame(res, curSkel, frame, this.maskGroups, false);
			}
		}

		if(other.isFrameSetLoaded(-1262124675)) {
			nextAnim = other.getFrameSet((byte) -79);
			if(nextAnim == null) {
				return res;
			}

			if(null == skl) {
				skl = nextAnim.skeleton;
			}

			Cursor.loadAnimationFrame(res, skl, nextAnim, otherFrame, this.skipMask, true, true);
		} else {
			int otherRef = other.frameRefs[otherFrame];
			ModelCache otherSkel = InputState.loadDefinitionCached(otherRef >> 16, 399117201);
			int otherFrameId = otherRef & '\uffff';
			if(null == otherSkel) {
				return this.buildFrame(base, frame, (byte) 5);
			}

			RendererRef.applyAnimationFrame(res, otherSkel, otherFrameId, this.maskGroups, true);
		}
		if(applyCurLast && curSkel != null) {
			RendererRef.applyAnimationFrame(res, curSkel, frame, this.maskGroups, false);
		}
		res.invalidateBounds();
		return res;
	}

	/**
	 * Poses one frame with its secondaryRefs overlay, like buildSequenceFrame without the guard
	 * checks; frame-set sequences are passed to buildFrame.
	 */
	public Cursor blendPairE(Cursor base, int frame) {
		if (!this.isFrameSetLoaded(-1262124675)) {
			int ref = this.frameRefs[frame];
			ModelCache skel = InputState.loadDefinitionCached(ref >> 16, -1381670577);
			int frameId = ref & 65535;
			if(null == skel) {
				return base.copyModel(true);
			}
			ModelCache secondary = null;
			int secondaryFrame = 0;
			if(null != this.secondaryRefs && frame < this.secondaryRefs.length) {
				int ref1 = this.secondaryRefs[frame];
				secondary = InputState.loadDefinitionCached(ref1 >> 16, 773942303);
				secondaryFrame = ref1 & '\uffff';
			}

			if(null != secondary && secondaryFrame != '\uffff') {
				boolean primaryFlag = !ModelCache.isFrameValid(skel, frameId, (byte) 127);
				// The overlay copy flag is set only when neither frame passes isFrameValid.
				boolean combinedFlag = primaryFlag & !ModelCache.isFrameValid(secondary, secondaryFrame, (byte) 36);
				Cursor res0 = base.copyModel(combinedFlag);
				res0.applyFrame(skel, frameId);
				res0.applyFrame(secondary, secondaryFrame);
				return res0;
			}

			boolean primaryFlag = !ModelCache.isFrameValid(skel, frameId, (byte) 96);
			Cursor res1 = base.copyModel(primaryFlag);
			res1.applyFrame(skel, frameId);
			return res1;
		} else {
			return this.buildFrame(base, frame, (byte) 20);
		}
	}

	/**
	 * Same steps as blendPairB; only the constant arguments passed to getFrameSet and buildFrame
	 * differ.
	 */
	public Cursor blendPairF(Cursor base, int frame, MathUtil other, int otherFrame) {
		if(fastPath && !this.isFrameSetLoaded(-1262124675) && !other.isFrameSetLoaded(-1262124675)) {
			return this.blendSimple(base, frame, other, otherFrame, -641695588);
		}
		Cursor res = base.copyModel(false);
		boolean applyCurLast = false;
		ModelCache curSkel = null;
		Scheduler nextAnim = null;
		PackedTileMap skl = null;
		if (this.isFrameSetLoaded(-1262124675)) {
			nextAnim = this.getFrameSet((byte) -48);
			if(nextAnim == null) {
				return res;
			}

			if(other.isFrameSetLoaded(-1262124675) && this.skipMask == null) {
				res.readDataFrame(nextAnim, frame);
				return res;
			}

			skl = nextAnim.skeleton;
			Cursor.loadAnimationFrame(res, skl, nextAnim, frame, this.skipMask, false, !other.isFrameSetLoaded(-1262124675));
		}
		else {
			int curRef = this.frameRefs[frame];
			curSkel = InputState.loadDefinitionCached(curRef >> 16, -1184983362);
			frame = curRef & 65535;
			if(curSkel == null) {
				return other.buildFrame(base, otherFrame, (byte) -16);
			}
			if(!other.isFrameSetLoaded(-1262124675) && (this.maskGroups == null || -1 == otherFrame)) {
				res.applyFrame(curSkel, frame);
				return res;
			}
			if(null == this.maskGroups || -1 == otherFrame) {
				res.applyFrame(curSkel, frame);
				return res;
			}

			applyCurLast = other.isFrameSetLoaded(-1262124675);
			if(!applyCurLast) {
				RendererRef.applyAnimationFrame(res, curSkel, frame, this.maskGroups, false);
			}
		}

		if(other.isFrameSetLoaded(-1262124675)) {
			nextAnim = other.getFrameSet((byte) -8);
			if(nextAnim == null) {
				return res;
			}

			if(null == skl) {
				skl = nextAnim.skeleton;
			}

			Cursor.loadAnimationFrame(res, skl, nextAnim, otherFrame, this.skipMask, true, true);
		} else {
			int otherRef = other.frameRefs[otherFrame];
			ModelCache otherSkel = InputState.loadDefinitionCached(otherRef >> 16, 2013441600);
			int otherFrameId = otherRef & '\uffff';
			if(null == otherSkel) {
				return this.buildFrame(base, frame, (byte) -87);
			}

			RendererRef.applyAnimationFrame(res, otherSkel, otherFrameId, this.maskGroups, true);
		}
		if(applyCurLast && curSkel != null) {
			RendererRef.applyAnimationFrame(res, curSkel, frame, this.maskGroups, false);
		}
		res.invalidateBounds();
		return res;
	}

	/**
	 * Single-frame builder by plain index on either path; buildPlainFrameB, buildCopiedFrame and
	 * buildCopiedFrameB follow the same steps, the last two copying through Cursor.copyOf.
	 */
	public Cursor buildPlainFrame(Cursor base, int frame)
	{
		if(!this.isFrameSetLoaded(-1262124675))
		{
			int ref = this.frameRefs[frame];
			ModelCache skel = InputState.loadDefinitionCached(ref >> 16, 652643037);
			int frameId = ref & '\uffff';
			if(null == skel) {
				return base.copyModel(true);
			} else {
				Cursor out = base.copyModel(!ModelCache.isFrameValid(skel, frameId, (byte) 27));
				out.applyFrame(skel, frameId);
				return out;
			}
		}
		else
		{
			Scheduler frameSet = getFrameSetPublic(-1276980385 * this.fileId);
			if(frameSet == null) {
				return base.copyModel(true);
			}

			Cursor out = base.copyModel(!frameSet.isExtended((byte) 45));
			out.readDataFrame(frameSet, frame);
			return out;
		}
	}

	/**
	 * Animation entry point for a two-sequence blend; it forwards to blendFrames, so negative
	 * codes are accepted.
	 */
	public Model blendModel(Cursor base, int frame, MathUtil other, int otherFrame) {
		return this.blendFrames(base, frame, other, otherFrame, 19841641);
	}

	/**
	 * Same steps and constants as computeDurations, without the guard checks.
	 */
	void computeFlagsB() {
		if(this.pendingFlagsA * -957102913 == -1) {
			if(null == this.maskGroups && this.skipMask == null) {
				this.pendingFlagsA = 0;
			} else
				this.pendingFlagsA = 441669246;
		}

		if(-1503296261 * this.transformY == -1) {
			if(this.maskGroups == null && null == this.skipMask) {
				this.transformY = 0;
			} else
				this.transformY = -760230810;
		}

		if(this.frameDurations != null) {
			this.totalFrameDuration = 0;

			for(int i = 0; i < this.frameDurations.length; ++i) {
				this.totalFrameDuration += -874755361 * this.frameDurations[i];
			}
		}
	}

	/**
	 * Same lookup as getFrameSetPublic over the same frameCache.
	 */
	public static Scheduler getFrameSetLoader(int id)
	{
		Scheduler cached = (Scheduler) frameCache.get(id);
		if(null != cached)
		{
			return cached;
		}
		else
		{
			Scheduler created = ColourUtils.createDecodeTask(Matrix4.scratch, ActionType.handler, id, (byte) -112);
			if(null != created)
			{
				frameCache.put(created, id);
			}
			return created;
		}
	}

	/**
	 * Decoder used by decodeOpcodes, with payload layouts matching readProperties. A guard of 1
	 * makes branches return or throw before reading; decodeOpcodes passes 11, so every payload is
	 * read in full.
	 */
	void decodeOpcode(PacketBuffer buffer, int opcode, byte guard) {
		try {
			if (opcode == 1) {
				if (guard == 1)
					return;
				int len = buffer.readUnsignedShort(838257087);
				this.frameDurations = new int[len];

				for (int i = 0; i < len; ++i) {
					if (guard == 1)
						throw new IllegalStateException();
					this.frameDurations[i] = buffer.readUnsignedShort(-85122019);
				}

				this.frameRefs = new int[len];

				for (int i = 0; i < len; ++i) {
					if (guard == 1)
						throw new IllegalStateException();
					this.frameRefs[i] = buffer.readUnsignedShort(-834874417);
				}

				for (int i = 0; i < len; ++i) {
					if (guard == 1)
						return;
					// High halves follow all low halves in the stream, so the low array must be
					// filled completely before this pass.
					this.frameRefs[i] += buffer.readUnsignedShort(-1681487171) << 16;
				}
			} else if (2 == opcode) {
				if (guard == 1)
					throw new IllegalStateException();
				this.frameStep = buffer.readUnsignedShort(1595997765) * -376414439;
			} else if (opcode == 3) {
				if (guard == 1)
					throw new IllegalStateException();
				int count = buffer.readUnsignedByte((byte) -109);
				this.maskGroups = new int[count + 1];

				for (int i = 0; i < count; ++i) {
					if (guard == 1)
						throw new IllegalStateException();
					this.maskGroups[i] = buffer.readUnsignedByte((byte) -50);
				}

				this.maskGroups[count] = 9999999;
			} else if (opcode == 4) {
				if (guard == 1)
					return;
				this.flipped = true;
			} else if (opcode == 5) {
				if (guard == 1)
					throw new IllegalStateException();
				this.blendSpeed = buffer.readUnsignedByte((byte) -75) * 553761279;
			} else if (6 == opcode) {
				if (guard == 1)
					throw new IllegalStateException();
				this.transformX = buffer.readUnsignedShort(-485817540) * 1443397699;
			} else if (7 == opcode) {
				if (guard == 1)
					throw new IllegalStateException();
				this.transformScale = buffer.readUnsignedShort(981536553) * 1093665253;
			} else if (opcode == 8) {
				if (guard == 1)
					throw new IllegalStateException();
				this.transformZ = buffer.readUnsignedByte((byte) -100) * 1474525593;
			} else if (opcode == 9) {
				this.pendingFlagsA = buffer.readUnsignedByte((byte) -67) * 220834623;
			} else if (opcode == 10) {
				if (guard == 1)
					throw new IllegalStateException();
				this.transformY = buffer.readUnsignedByte((byte) -30) * -380115405;
			} else if (11 == opcode) {
				this.restartMode = buffer.readUnsignedByte((byte) -27) * -1549733953;
			} else if (12 == opcode) {
				if (guard == 1)
					throw new IllegalStateException();
				int count = buffer.readUnsignedByte((byte) -53);
				this.secondaryRefs = new int[count];

				for (int i = 0; i < count; ++i) {
					this.secondaryRefs[i] = buffer.readUnsignedShort(-1622457401);
				}

				for (int i = 0; i < count; ++i) {
					if (guard == 1)
						throw new IllegalStateException();
					this.secondaryRefs[i] += buffer.readUnsignedShort(-1813807360) << 16;
				}
			} else if (opcode == 13) {
				if (guard == 1)
					throw new IllegalStateException();
				this.fileId = PacketBuffer.readBigSmart(buffer, 1358414633) * -1865135969;
			} else if (opcode == 14) {
				if (guard == 1)
					return;
				int count = buffer.readUnsignedShort(1344390791);
				if (null == this.conditions) {
					if (guard == 1)
						return;
					this.conditions = new HashMap();
				}

				for (int i = 0; i < count; ++i) {
					// Each entry's bytes are read before its validity checks, so a rejected entry
					// still advances the buffer past itself.
					int frameKey = buffer.readUnsignedShort(5769999);
					ScreenState state0 = null;
					if (null != buffer) {
						if (guard == 1)
							throw new IllegalStateException();
						int w = 0;
						int id = -1;
						int offx = 0;
						int offy = 0;
						int sound = 0;
						int key = buffer.readUnsignedShort(554036339);
						int label = buffer.readUnsignedByte((byte) 0);
						int display = buffer.readUnsignedByte((byte) -128);
						int amb = buffer.readUnsignedByte((byte) -32);
						int shadow = buffer.readUnsignedByte((byte) -52);
						if (key >= 1) {
							if (guard == 1)
								throw new IllegalStateException();
							if (display >= 1 && amb >= 0) {
								if (guard == 1)
									throw new IllegalStateException();
								if (shadow >= 0) {
									if (guard == 1)
										throw new IllegalStateException();
									state0 = new ScreenState(key, label, display, amb, shadow);
								}
							}
						}
					}

					ScreenState state = state0;
					// A rejected entry adds nothing, and the loop moves on to the next entry.
					if (state == null) {
						if (guard == 1)
							return;
					} else {
						if(!this.conditions.containsKey(frameKey)) {
							this.conditions.put(frameKey, new ArrayList());
						}
						((ArrayList) this.conditions.get(frameKey)).add(state);
					}
				}
			} else if (opcode == 15) {
				if (guard == 1)
					throw new IllegalStateException();
				this.loopStart = buffer.readUnsignedShort(-462611278) * -1547519865;
				this.loopEnd = buffer.readUnsignedShort(-1761837794) * 1683029107;
			} else if (16 == opcode) {
				if (guard == 1)
					throw new IllegalStateException();
				this.restartFrame = PacketBuffer.readCompactInt(buffer, -1014424294) * 2025671275;
			} else if (OPCODE_RESERVED == opcode) {
				if (guard == 1)
					throw new IllegalStateException();
				this.skipMask = new boolean[256];
				for (int i = 0; i < this.skipMask.length; ++i) {
					this.skipMask[i] = false;
				}
				int count = buffer.readUnsignedByte((byte) -16);
				for (int i = 0; i < count; ++i) {
					if (guard == 1)
						throw new IllegalStateException();
					// The index is an unsigned byte, 0 to 255, which always fits the 256 slots.
					this.skipMask[buffer.readUnsignedByte((byte) -18)] = true;
				}
			} else if (opcode == 19) {
				if (guard == 1)
					return;
				this.skipTransforms = true;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "ij.aq(" + ')');
		}
	}

	/**
	 * Same loop span as computeLength.
	 */
	public int computeLengthB() {
		return this.loopEnd * 1648101563 - this.loopStart * 741903671;
	}

	static byte[][] byteCache;

	public Cursor buildPlainFrameB(Cursor base, int frame) {
		if(!this.isFrameSetLoaded(-1262124675))
		{
			int ref = this.frameRefs[frame];
			ModelCache skel = InputState.loadDefinitionCached(ref >> 16, 576084457);
			int frameId = ref & '\uffff';
			if(null == skel) {
				return base.copyModel(true);
			}
			else {
				Cursor out = base.copyModel(!ModelCache.isFrameValid(skel, frameId, (byte) 86));
				out.applyFrame(skel, frameId);
				return out;
			}
		}
		else
		{
			Scheduler frameSet = getFrameSetPublic(-1276980385 * this.fileId);
			if(frameSet == null) {
				return base.copyModel(true);
			} else {
				Cursor out = base.copyModel(!frameSet.isExtended((byte) -120));
				out.readDataFrame(frameSet, frame);
				return out;
			}
		}
	}

	/**
	 * Sets the defaults the decoders overwrite when their opcodes appear: loop bounds and
	 * restartFrame 0, flags false, and the scaled fields at their stored starting values.
	 */
	MathUtil() {
		this.fileId = 1865135969;
		this.loopStart = 0;
		this.loopEnd = 0;
		this.frameStep = 376414439;
		this.restartFrame = 0;
		this.flipped = false;
		this.blendSpeed = -1526160901;
		this.transformX = -1443397699;
		this.transformScale = -1093665253;
		this.transformZ = -50854357;
		this.pendingFlagsA = -220834623;
		this.transformY = 380115405;
		this.restartMode = 1195499390;
		this.skipTransforms = false;
	}

	/**
	 * Same test as isFrameSetLoaded, without the guard.
	 */
	public boolean hasFileId() {
		return this.fileId * -1276980385 >= 0;
	}

	static final int OPCODE_FLAG_MIRROR = 4;
	static final int OPCODE_FLAG_ALT = 2;

	/**
	 * Forwards to MayaAnimThreadFactory.applyAnimStep with a fixed guard value.
	 */
	public static int applyTransform(ClientInfo info, int pathIdx, AnimListener listener) {
		return MayaAnimThreadFactory.applyAnimStep(info, pathIdx, listener, -30338501);
	}

	/**
	 * Sequence ids whose last frame gets no successor in buildFrame and buildRotatedFrame, even
	 * when the sequence has a frameStep or the loop bit is set.
	 */
	public static final Set nonLoopingIds = ImmutableSet.of(Integer.valueOf(472), Integer.valueOf(1729));

	/**
	 * Blends two per-frame sequences through Cursor.blendMaskedFrames with this sequence's
	 * maskGroups; a missing definition on this side shows the other frame alone, and one missing
	 * on the other side poses this frame alone. Guards at or above 758453259 throw, and the blend
	 * methods pass values below it.
	 */
	Cursor blendSimple(Cursor curModel, int curFrame, MathUtil nextAnim, int nextFrame, int guard) {
		try {
			int curRef = this.frameRefs[curFrame];
			ModelCache cur = InputState.loadDefinitionCached(curRef >> 16, -1587819472);
			int curFrameNum = curRef & '\uffff';
			if(cur == null) {
				if(guard >= 758453259) throw new IllegalStateException();
				return nextAnim.buildFrame(curModel, nextFrame, (byte) -7);
			}

			int refNext = nextAnim.frameRefs[nextFrame];
			ModelCache next = InputState.loadDefinitionCached(refNext >> 16, 191242288);
			int nextFrameNum = refNext & '\uffff';
			if(next == null) {
				if(guard >= 758453259) throw new IllegalStateException();
				boolean curFlag = !ModelCache.isFrameValid(cur, curFrameNum, (byte) 53);
				if(curFlag && guard >= 758453259) throw new IllegalStateException();
				Cursor res = curModel.copyModel(curFlag);
				res.applyFrame(cur, curFrameNum);
				return res;
			}
			else {
				boolean curFlag = !ModelCache.isFrameValid(cur, curFrameNum, (byte) 76);
				if(curFlag && guard >= 758453259) throw new IllegalStateException();
				boolean nextFlag = !ModelCache.isFrameValid(next, nextFrameNum, (byte) 120);
				if(nextFlag && guard >= 758453259) throw new IllegalStateException();
				Cursor res = curModel.copyModel(curFlag & nextFlag);
				Cursor.blendMaskedFrames(res, cur, curFrameNum, next, nextFrameNum, maskGroups);
				return res;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "ij.aa(" + ')');
		}
	}

	/**
	 * True when fileId reads back as non-negative; on that path any guard other than -1262124675
	 * throws, and every call in this class passes that value.
	 */
	public boolean isFrameSetLoaded(int guard) {
		try {
			boolean loaded;
			if (this.fileId * -1276980385 >= 0) {
				if (guard != -1262124675) throw new IllegalStateException();
				loaded = true;
			} else {
				loaded = false;
			}
			return loaded;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "ij.an(" + ')');
		}
	}

	// Reads opcodes until the terminating zero
	void decodeOpcodes(PacketBuffer buffer, int guard) {
		// Each payload is consumed by decodeOpcode with guard 11; an opcode it does not handle
		// reads no payload, so the byte after it is taken as the next opcode.
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte((byte) -32);
				if (opcode == 0) {
					return;
				}
				this.decodeOpcode(buffer, opcode, (byte) 11);
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "ij.ap(" + ')');
		}
	}

	/**
	 * Like buildFrame, but the copy is turned by orientation & 3 quarter turns before the frame or
	 * tween is applied and turned back by the complement afterwards; e.g. orientation 5 gives 1,
	 * so rotate90 runs before and rotate270 after.
	 */
	Cursor buildRotatedFrame(Cursor base, int code, int orientation, byte guard) {
		if (code < 0 && !this.isMayaAnim()) {
			int packedCode = code ^ Integer.MIN_VALUE;
			int frameNum = packedCode >> 16 & 16383;
			int packed = packedCode & '\uffff';
			int nextPacked = packed + 1;
			// There is no loop bit here: past the end, the successor is stepped back by frameStep,
			// and with frameStep 0 it stays out of range, so no next frame is used.
			if (nextPacked >= this.frameRefs.length) {
				if (nonLoopingIds.contains(this.typeId)) {
					nextPacked = -1;
				} else {
					nextPacked -= this.frameStep * -1618965207;
				}
			}
			int ref = this.frameRefs[packed];
			ModelCache cur = InputState.loadDefinitionCached(ref >> 16, 1744750847);
			int curFrame = ref & '\uffff';
			int nextFrame = -1;
			ModelCache next = null;
			if (nextPacked >= 0 && nextPacked < this.frameRefs.length) {
				int nextRef = this.frameRefs[nextPacked];
				next = InputState.loadDefinitionCached(nextRef >> 16, 1744750847);
				nextFrame = nextRef & '\uffff';
			}
			if (cur == null) {
				return base.copyModel(true);
			}
			Cursor copy = base.copyModel(!cur.entries[curFrame].hasSpecial);
			int rotation = orientation & 3;
			if (rotation == 1) {
				copy.rotate90();
			} else if (rotation == 2) {
				copy.rotate180();
			} else if (rotation == 3) {
				copy.rotate270();
			}
			copy.blendFrames(cur, curFrame, next, nextFrame, frameNum, this.frameDurations[packed]);
			if (rotation == 1) {
				copy.rotate270();
			} else if (rotation == 2) {
				copy.rotate180();
			} else if (rotation == 3) {
				copy.rotate90();
			}
			return copy;
		}
		// Other negative codes keep only the low 16 bits as a plain index.
		if (code < 0) {
			code = (code ^ Integer.MIN_VALUE) & '\uffff';
		}
		try {
			Cursor result;
			if (!this.isFrameSetLoaded(-1262124675)) {
				int ref = this.frameRefs[code];
				ModelCache skel = InputState.loadDefinitionCached(ref >> 16, 2115299105);
				int frameId = ref & '\uffff';
				if (skel == null) {
					result = base.copyModel(true);
				} else {
					Cursor mdl = base.copyModel(!ModelCache.isFrameValid(skel, frameId, (byte) 103));
					int rotation = orientation & 3;
					if (1 == rotation) {
						mdl.rotate90();
					} else if (rotation == 2) {
						mdl.rotate180();
					} else if (3 == rotation) {
						mdl.rotate270();
					}
					mdl.applyFrame(skel, frameId);
					if (1 == rotation) {
						mdl.rotate270();
					} else if (2 == rotation) {
						mdl.rotate180();
					} else if (rotation == 3) {
						mdl.rotate90();
					}
					result = mdl;
				}
			} else {
				Scheduler frameSet = getFrameSetPublic(this.fileId * -1276980385);
				if (frameSet == null) {
					result = base.copyModel(true);
				} else {
					Cursor mdl = base.copyModel(!frameSet.isExtended((byte) -82));
					int rotation = orientation & 3;
					if (rotation == 1) {
						mdl.rotate90();
					} else if (rotation == 2) {
						mdl.rotate180();
					} else if (3 == rotation) {
						mdl.rotate270();
					}
					mdl.readDataFrame(frameSet, code);
					if (rotation == 1) {
						mdl.rotate270();
					} else if (rotation == 2) {
						mdl.rotate180();
					} else if (3 == rotation) {
						mdl.rotate90();
					}
					result = mdl;
				}
			}
			return result;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "ij.al(" + ')');
		}
	}

	/**
	 * Static tween-or-plain builder that never wraps: past the last frame it uses no successor
	 * regardless of frameStep, the loop bit or nonLoopingIds. The plain path copies through
	 * Cursor.copyOf instead of copyModel.
	 */
	public static Cursor buildFrameFor(MathUtil anim, Cursor base, int code, int guard) {
		if (anim == null) {
			anim.buildRotatedFrameD(base, code, code);
		}
		if (code < 0 && !anim.isMayaAnim()) {
			int packedCode = code ^ Integer.MIN_VALUE;
			int frameNum = packedCode >> 16 & 16383;
			int packed = packedCode & '\uffff';
			int nextPacked = packed + 1;
			if (nextPacked >= anim.frameRefs.length) {
				nextPacked = -1;
			}
			int ref = anim.frameRefs[packed];
			ModelCache cur = InputState.loadDefinitionCached(ref >> 16, 1744750847);
			int curFrame = ref & '\uffff';
			int nextFrame = -1;
			ModelCache next = null;
			if (nextPacked != -1) {
				int nextRef = anim.frameRefs[nextPacked];
				next = InputState.loadDefinitionCached(nextRef >> 16, 1744750847);
				nextFrame = nextRef & '\uffff';
			}
			if (cur == null) {
				return base.copyModel(true);
			}
			Cursor copy = base.copyModel(!cur.entries[curFrame].hasSpecial);
			copy.blendFrames(cur, curFrame, next, nextFrame, frameNum, anim.frameDurations[packed]);
			return copy;
		}
		if (code < 0) {
			code = (code ^ Integer.MIN_VALUE) & '\uffff';
		}
		try {
			Cursor result;
			if (!anim.isFrameSetLoaded(-1262124675)) {
				int ref = anim.frameRefs[code];
				ModelCache skel = InputState.loadDefinitionCached(ref >> 16, 47764775);
				int frameId = ref & '\uffff';
				if (skel == null) {
					result = Cursor.copyOf(base, true);
				} else {
					Cursor mdl = Cursor.copyOf(base, !ModelCache.isFrameValid(skel, frameId, (byte) 125));
					mdl.applyFrame(skel, frameId);
					result = mdl;
				}
			} else {
				Scheduler frameSet = getFrameSetPublic(anim.fileId * -1276980385);
				if (null == frameSet) {
					result = Cursor.copyOf(base, true);
				} else {
					Cursor mdl = Cursor.copyOf(base, !frameSet.isExtended((byte) 33));
					mdl.readDataFrame(frameSet, code);
					result = mdl;
				}
			}
			return result;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "ij.au(" + ')');
		}
	}

	/**
	 * Plain-index version of buildRotatedFrame with no tween; buildRotatedFrameC has the same
	 * steps.
	 */
	Cursor buildRotatedFrameB(Cursor base, int frame, int orientation) {
		if (!this.isFrameSetLoaded(-1262124675)) {
			int ref = this.frameRefs[frame];
			ModelCache skel = InputState.loadDefinitionCached(ref >> 16, 521840045);
			int frameId = ref & '\uffff';
			if (skel == null) {
				return base.copyModel(true);
			}
			Cursor mdl = base.copyModel(!ModelCache.isFrameValid(skel, frameId, (byte) 16));
			int rotation = orientation & 3;
			if (1 == rotation) {
				mdl.rotate90();
			} else if (rotation == 2) {
				mdl.rotate180();
			} else if (3 == rotation) {
				mdl.rotate270();
			}
			mdl.applyFrame(skel, frameId);
			if (1 == rotation) {
				mdl.rotate270();
			} else if (2 == rotation) {
				mdl.rotate180();
			} else if (rotation == 3) {
				mdl.rotate90();
			}
			return mdl;
		}
		Scheduler frameSet = getFrameSetPublic(this.fileId * -1276980385);
		if (frameSet == null) {
			return base.copyModel(true);
		}
		Cursor mdl = base.copyModel(!frameSet.isExtended((byte) 52));
		int rotation = orientation & 3;
		if (rotation == 1) {
			mdl.rotate90();
		} else if (rotation == 2) {
			mdl.rotate180();
		} else if (3 == rotation) {
			mdl.rotate270();
		}
		mdl.readDataFrame(frameSet, frame);
		if (rotation == 1) {
			mdl.rotate270();
		} else if (rotation == 2) {
			mdl.rotate180();
		} else if (3 == rotation) {
			mdl.rotate90();
		}
		return mdl;
	}

	/**
	 * Third form of the sequence lookup; all three share sequenceCache, so an id loaded through
	 * any one of them is returned by the others.
	 */
	public static MathUtil loadSequence(int id) {
		MathUtil cached = (MathUtil) sequenceCache.get(id);
		if (null != cached) {
			return cached;
		}
		byte[] data = Archive.getFile(SplineKnot.clientHandle, 12, id, (byte) 0);
		MathUtil loaded = new MathUtil();
		if (data != null) {
			loaded.decodeOpcodes(new PacketBuffer(data), 859711135);
		}
		loaded.computeDurations(-1433234290);
		sequenceCache.put(loaded, id);
		return loaded;
	}

	/**
	 * Same steps and constants as computeDurations, without the guard checks.
	 */
	void computeFlagsC() {
		if (this.pendingFlagsA * -957102913 == -1) {
			if (null == this.maskGroups && this.skipMask == null) {
				this.pendingFlagsA = 0;
			} else {
				this.pendingFlagsA = 441669246;
			}
		}
		if (-1503296261 * this.transformY == -1) {
			if (this.maskGroups == null && null == this.skipMask) {
				this.transformY = 0;
			} else {
				this.transformY = -760230810;
			}
		}
		if (this.frameDurations != null) {
			this.totalFrameDuration = 0;
			for (int i = 0; i < this.frameDurations.length; ++i) {
				this.totalFrameDuration += -874755361 * this.frameDurations[i];
			}
		}
	}

	/**
	 * Same payload layout and constants as readProperties.
	 */
	void readPropertiesB(PacketBuffer buffer, int opcode) {
		if (opcode == 1) {
			int len = buffer.readUnsignedShort(2067150229);
			this.frameDurations = new int[len];
			for (int i = 0; i < len; ++i) {
				this.frameDurations[i] = buffer.readUnsignedShort(2146398753);
			}
			this.frameRefs = new int[len];
			for (int i = 0; i < len; ++i) {
				this.frameRefs[i] = buffer.readUnsignedShort(1940497183);
			}
			for (int i = 0; i < len; ++i) {
				this.frameRefs[i] += buffer.readUnsignedShort(1969144577) << 16;
			}
		} else if (2 == opcode) {
			this.frameStep = buffer.readUnsignedShort(800439465) * -376414439;
		} else if (opcode == 3) {
			int masklen = buffer.readUnsignedByte((byte) -119);
			this.maskGroups = new int[masklen + 1];
			for (int i = 0; i < masklen; ++i) {
				this.maskGroups[i] = buffer.readUnsignedByte((byte) -93);
			}
			this.maskGroups[masklen] = 9999999;
		} else if (opcode == 4) {
			this.flipped = true;
		} else if (opcode == 5) {
			this.blendSpeed = buffer.readUnsignedByte((byte) -90) * 553761279;
		} else if (6 == opcode) {
			this.transformX = buffer.readUnsignedShort(795248279) * 1443397699;
		} else if (7 == opcode) {
			this.transformScale = buffer.readUnsignedShort(-460792966) * 1093665253;
		} else if (opcode == 8) {
			this.transformZ = buffer.readUnsignedByte((byte) -34) * 1474525593;
		} else if (opcode == 9) {
			this.pendingFlagsA = buffer.readUnsignedByte((byte) -65) * 220834623;
		} else if (opcode == 10) {
			this.transformY = buffer.readUnsignedByte((byte) -25) * -380115405;
		} else if (11 == opcode) {
			this.restartMode = buffer.readUnsignedByte((byte) -107) * -1549733953;
		} else if (12 == opcode) {
			int len = buffer.readUnsignedByte((byte) -95);
			this.secondaryRefs = new int[len];
			for (int i = 0; i < len; ++i) {
				this.secondaryRefs[i] = buffer.readUnsignedShort(-2084302993);
			}
			for (int i = 0; i < len; ++i) {
				this.secondaryRefs[i] += buffer.readUnsignedShort(1299277276) << 16;
			}
		} else if (opcode == 13) {
			this.fileId = PacketBuffer.readBigSmart(buffer, 1358414633) * -1865135969;
		} else if (opcode == 14) {
			int count = buffer.readUnsignedShort(-239322841);
			if (null == this.conditions) {
				this.conditions = new HashMap();
			}
			for (int i = 0; i < count; ++i) {
				int frameKey = buffer.readUnsignedShort(-2104526228);
				ScreenState state0 = null;
				if (null != buffer) {
					int w = 0;
					int id = -1;
					int offx = 0;
					int offy = 0;
					int sound = 0;
					int key = buffer.readUnsignedShort(531352629);
					int label = buffer.readUnsignedByte((byte) -10);
					int display = buffer.readUnsignedByte((byte) -10);
					int amb = buffer.readUnsignedByte((byte) -6);
					int shadow = buffer.readUnsignedByte((byte) -51);
					if (key >= 1 && display >= 1 && (amb >= 0 && shadow >= 0)) {
						state0 = new ScreenState(key, label, display, amb, shadow);
					}
				}
				ScreenState state = state0;
				if (state != null) {
					if (!this.conditions.containsKey(frameKey)) {
						this.conditions.put(frameKey, new ArrayList());
					}
					((ArrayList) this.conditions.get(frameKey)).add(state);
				}
			}
		} else if (opcode == 15) {
			this.loopStart = buffer.readUnsignedShort(-889978767) * -1547519865;
			this.loopEnd = buffer.readUnsignedShort(-1637331267) * 1683029107;
		} else if (16 == opcode) {
			this.restartFrame = PacketBuffer.readCompactInt(buffer, -2041202803) * 2025671275;
		} else if (opcode == 17) {
			this.skipMask = new boolean[256];
			for (int i = 0; i < this.skipMask.length; ++i) {
				this.skipMask[i] = false;
			}
			int num = buffer.readUnsignedByte((byte) -34);
			for (int i = 0; i < num; ++i) {
				this.skipMask[buffer.readUnsignedByte((byte) -127)] = true;
			}
		} else if (opcode == 19) {
			this.skipTransforms = true;
		}
	}

	/**
	 * Reads the same payload layout as readProperties, with its own scaling constants for several
	 * fields.
	 */
	void readPropertiesC(PacketBuffer buffer, int opcode) {
		if (opcode == 1) {
			int len = buffer.readUnsignedShort(-997042776);
			this.frameDurations = new int[len];
			for (int i = 0; i < len; ++i) {
				this.frameDurations[i] = buffer.readUnsignedShort(1082020746);
			}
			this.frameRefs = new int[len];
			for (int i = 0; i < len; ++i) {
				this.frameRefs[i] = buffer.readUnsignedShort(2071302503);
			}
			for (int i = 0; i < len; ++i) {
				this.frameRefs[i] += buffer.readUnsignedShort(1638598645) << 16;
			}
		} else if (2 == opcode) {
			this.frameStep = buffer.readUnsignedShort(-1016288408) * -401237750;
		} else if (opcode == 3) {
			int masklen = buffer.readUnsignedByte((byte) -65);
			this.maskGroups = new int[masklen + 1];
			for (int i = 0; i < masklen; ++i) {
				this.maskGroups[i] = buffer.readUnsignedByte((byte) -106);
			}
			this.maskGroups[masklen] = -1384890612;
		} else if (opcode == 4) {
			this.flipped = true;
		} else if (opcode == 5) {
			this.blendSpeed = buffer.readUnsignedByte((byte) -68) * 553761279;
		} else if (6 == opcode) {
			this.transformX = buffer.readUnsignedShort(275408553) * 1443397699;
		} else if (7 == opcode) {
			this.transformScale = buffer.readUnsignedShort(-590128514) * 1093665253;
		} else if (opcode == 8) {
			this.transformZ = buffer.readUnsignedByte((byte) -101) * 1474525593;
		} else if (opcode == 9) {
			this.pendingFlagsA = buffer.readUnsignedByte((byte) -26) * -1809819209;
		} else if (opcode == 10) {
			this.transformY = buffer.readUnsignedByte((byte) -29) * -380115405;
		} else if (11 == opcode) {
			this.restartMode = buffer.readUnsignedByte((byte) -102) * 1152240320;
		} else if (12 == opcode) {
			int len = buffer.readUnsignedByte((byte) -54);
			this.secondaryRefs = new int[len];
			for (int i = 0; i < len; ++i) {
				this.secondaryRefs[i] = buffer.readUnsignedShort(-1719893041);
			}
			for (int i = 0; i < len; ++i) {
				this.secondaryRefs[i] += buffer.readUnsignedShort(1349087513) << 16;
			}
		} else if (opcode == 13) {
			this.fileId = PacketBuffer.readBigSmart(buffer, 1358414633) * -1865135969;
		} else if (opcode == 14) {
			int count = buffer.readUnsignedShort(1168456762);
			if (null == this.conditions) {
				this.conditions = new HashMap();
			}
			for (int i = 0; i < count; ++i) {
				int frameKey = buffer.readUnsignedShort(254988965);
				ScreenState state0 = null;
				if (null != buffer) {
					int w = 0;
					int id = -1;
					int offx = 0;
					int offy = 0;
					int sound = 0;
					int key = buffer.readUnsignedShort(1780282172);
					int label = buffer.readUnsignedByte((byte) -2);
					int display = buffer.readUnsignedByte((byte) -120);
					int amb = buffer.readUnsignedByte((byte) -93);
					int shadow = buffer.readUnsignedByte((byte) -70);
					if (key >= 1 && display >= 1 && amb >= 0 && shadow >= 0) {
						state0 = new ScreenState(key, label, display, amb, shadow);
					}
				}
				ScreenState state = state0;
				if (state != null) {
					if (!this.conditions.containsKey(frameKey)) {
						this.conditions.put(frameKey, new ArrayList());
					}
					((ArrayList) this.conditions.get(frameKey)).add(state);
				}
			}
		} else if (opcode == 15) {
			this.loopStart = buffer.readUnsignedShort(102723023) * 56532330;
			this.loopEnd = buffer.readUnsignedShort(-1505927818) * -340737699;
		} else if (16 == opcode) {
			this.restartFrame = PacketBuffer.readCompactInt(buffer, -1471874116) * 2065645574;
		} else if (opcode == 17) {
			this.skipMask = new boolean[256];
			for (int i = 0; i < this.skipMask.length; ++i) {
				this.skipMask[i] = false;
			}
			int num = buffer.readUnsignedByte((byte) -113);
			for (int i = 0; i < num; ++i) {
				this.skipMask[buffer.readUnsignedByte((byte) -72)] = true;
			}
		} else if (opcode == 19) {
			this.skipTransforms = true;
		}
	}

	/**
	 * Same checks as computeDurations, with its own constants for the stored values.
	 */
	void computeFlagsD() {
		if (this.pendingFlagsA * -957102913 == -1) {
			if (null == this.maskGroups && this.skipMask == null) {
				this.pendingFlagsA = 0;
			} else {
				this.pendingFlagsA = -882520375;
			}
		}
		if (-1503296261 * this.transformY == -1) {
			if (this.maskGroups == null && null == this.skipMask) {
				this.transformY = 0;
			} else {
				this.transformY = -40988709;
			}
		}
		if (this.frameDurations != null) {
			this.totalFrameDuration = 0;
			for (int i = 0; i < this.frameDurations.length; ++i) {
				this.totalFrameDuration += -690159056 * this.frameDurations[i];
			}
		}
	}

	/**
	 * Same readiness test as hasSingleFrame.
	 */
	public boolean hasSingleFrameC() {
		if (this.isFrameSetLoaded(-1262124675)) {
			return this.getFrameKind(164834260) == 0;
		}
		return InputState.loadDefinitionCached(this.frameRefs[0] >> 16, 250363489) != null;
	}

	/**
	 * Same cached skeleton lookup as getSkeleton, over the same skeletonCache.
	 */
	static ModelCache getSkeletonAlt(int id) {
		ModelCache skeleton = (ModelCache) skeletonCache.get(id);
		if (skeleton != null) {
			return skeleton;
		}
		ModelCache created = MapSquare.tryCreate(archiveSource, ActionType.handler, id, -908959487);
		if (created != null) {
			skeletonCache.put(created, id);
		}
		return created;
	}

	/**
	 * Readiness test like hasSingleFrame; on either true path a guard other than -1006641339
	 * throws, while a false result returns without checking it.
	 */
	public boolean isLoaded(int guard) {
		try {
			if (this.isFrameSetLoaded(-1262124675)) {
				if (guard != -1006641339) throw new IllegalStateException();
				return this.getFrameKind(588741928) == 0;
			}
			boolean loaded;
			if (InputState.loadDefinitionCached(this.frameRefs[0] >> 16, -925416155) != null) {
				if (guard != -1006641339) throw new IllegalStateException();
				loaded = true;
			} else {
				loaded = false;
			}
			return loaded;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "ij.ad(" + ')');
		}
	}

	Cursor buildCopiedFrame(Cursor base, int frame) {
		if (!this.isFrameSetLoaded(-1262124675)) {
			int ref = this.frameRefs[frame];
			ModelCache skel = InputState.loadDefinitionCached(ref >> 16, 1008388662);
			int frameId = ref & '\uffff';
			if (skel == null) {
				return Cursor.copyOf(base, true);
			}
			Cursor out = Cursor.copyOf(base, !ModelCache.isFrameValid(skel, frameId, (byte) 32));
			out.applyFrame(skel, frameId);
			return out;
		}
		Scheduler frameSet = getFrameSetPublic(this.fileId * -1276980385);
		if (null == frameSet) {
			return Cursor.copyOf(base, true);
		}
		Cursor out = Cursor.copyOf(base, !frameSet.isExtended((byte) 33));
		out.readDataFrame(frameSet, frame);
		return out;
	}

	Cursor buildCopiedFrameB(Cursor base, int frame) {
		if (!this.isFrameSetLoaded(-1262124675)) {
			int ref = this.frameRefs[frame];
			ModelCache skel = InputState.loadDefinitionCached(ref >> 16, -2144162145);
			int frameId = ref & '\uffff';
			if (skel == null) {
				return Cursor.copyOf(base, true);
			}
			Cursor out = Cursor.copyOf(base, !ModelCache.isFrameValid(skel, frameId, (byte) 8));
			out.applyFrame(skel, frameId);
			return out;
		}
		Scheduler frameSet = getFrameSetPublic(this.fileId * -1276980385);
		if (null == frameSet) {
			return Cursor.copyOf(base, true);
		}
		Cursor out = Cursor.copyOf(base, !frameSet.isExtended((byte) 41));
		out.readDataFrame(frameSet, frame);
		return out;
	}

	/**
	 * Same layered blend as blendPairB; frame and otherFrame are plain indices, and bounds are
	 * invalidated only when the full path runs.
	 */
	public Cursor blendPairA(Cursor base, int frame, MathUtil other, int otherFrame) {
		if (fastPath && !this.isFrameSetLoaded(-1262124675) && !other.isFrameSetLoaded(-1262124675)) {
			return this.blendSimple(base, frame, other, otherFrame, -1627241385);
		}
		Cursor res = base.copyModel(false);
		boolean applyCurLast = false;
		ModelCache curSkel = null;
		Scheduler nextAnim = null;
		PackedTileMap skl = null;
		if (this.isFrameSetLoaded(-1262124675)) {
			nextAnim = this.getFrameSet((byte) -92);
			if (nextAnim == null) {
				return res;
			}

			if (other.isFrameSetLoaded(-1262124675) && this.skipMask == null) {
				res.readDataFrame(nextAnim, frame);
				return res;
			}

			skl = nextAnim.skeleton;
			Cursor.loadAnimationFrame(res, skl, nextAnim, frame, this.skipMask, false, !other.isFrameSetLoaded(-1262124675));
		}
		else {
			int curRef = this.frameRefs[frame];
			curSkel = InputState.loadDefinitionCached(curRef >> 16, -176632199);
			frame = curRef & 65535;
			if (curSkel == null) {
				return other.buildFrame(base, otherFrame, (byte) -13);
			}
			if (!other.isFrameSetLoaded(-1262124675) && (this.maskGroups == null || -1 == otherFrame)) {
				res.applyFrame(curSkel, frame);
				return res;
			}
			if (null == this.maskGroups || -1 == otherFrame) {
				res.applyFrame(curSkel, frame);
				return res;
			}

			applyCurLast = other.isFrameSetLoaded(-1262124675);
			if (!applyCurLast) {
				RendererRef.applyAnimationFrame(res, curSkel, frame, this.maskGroups, false);
			}
		}

		if (other.isFrameSetLoaded(-1262124675)) {
			nextAnim = other.getFrameSet((byte) -49);
			if (nextAnim == null) {
				return res;
			}

			if (null == skl) {
				skl = nextAnim.skeleton;
			}

			Cursor.loadAnimationFrame(res, skl, nextAnim, otherFrame, this.skipMask, true, true);
		} else {
			int otherRef = other.frameRefs[otherFrame];
			ModelCache otherSkel = InputState.loadDefinitionCached(otherRef >> 16, 56369774);
			int otherFrameId = otherRef & '\uffff';
			if (null == otherSkel) {
				return this.buildFrame(base, frame, (byte) 33);
			}

			RendererRef.applyAnimationFrame(res, otherSkel, otherFrameId, this.maskGroups, true);
		}
		if (applyCurLast && curSkel != null) {
			RendererRef.applyAnimationFrame(res, curSkel, frame, this.maskGroups, false);
		}
		res.invalidateBounds();
		return res;
	}

	/**
	 * blendSimple without the guard checks or the error wrapper; in the blend case the copy flag
	 * is set only when both frames fail isFrameValid.
	 */
	Cursor blendSimpleB(Cursor curModel, int curFrame, MathUtil nextAnim, int nextFrame) {
		int curRef = this.frameRefs[curFrame];
		ModelCache cur = InputState.loadDefinitionCached(curRef >> 16, -243150279);
		int curFrameNum = curRef & '\uffff';
		if (cur == null) {
			return nextAnim.buildFrame(curModel, nextFrame, (byte) 14);
		}
		int refNext = nextAnim.frameRefs[nextFrame];
		ModelCache next = InputState.loadDefinitionCached(refNext >> 16, 1151505141);
		int nextFrameNum = refNext & '\uffff';
		if (next == null) {
			Cursor res = curModel.copyModel(!ModelCache.isFrameValid(cur, curFrameNum, (byte) 54));
			res.applyFrame(cur, curFrameNum);
			return res;
		}
		Cursor res = curModel.copyModel(!ModelCache.isFrameValid(cur, curFrameNum, (byte) 99) & !ModelCache.isFrameValid(next, nextFrameNum, (byte) 83));
		Cursor.blendMaskedFrames(res, cur, curFrameNum, next, nextFrameNum, this.maskGroups);
		return res;
	}

	public boolean hasFileIdB() {
		return this.fileId * 1518068725 >= 0;
	}

	/**
	 * Instance wrapper for buildFrameFor, so unlike buildFrame it never wraps past the last frame.
	 */
	public Cursor buildOwnFrame(Cursor base, int code) {
		return buildFrameFor(this, base, code, -1310667162);
	}

	public boolean hasFileIdC() {
		return this.fileId * -1276980385 >= 0;
	}

	/**
	 * Returns holder.x read back through a multiplier.
	 */
	public static int readEncodedValue(Location holder) {
		return 97877211 * holder.x;
	}

	public int computeLengthC() {
		return -1179251912 * this.loopEnd - -1591847230 * this.loopStart;
	}

	public int computeLengthD() {
		return 1648101563 * this.loopEnd - 1609308920 * this.loopStart;
	}

	/**
	 * Same 0, 1 or 2 result as getFrameKind without the guard or wrapper; getFrameKindC matches
	 * it.
	 */
	int getFrameKindB() {
		if (this.isFrameSetLoaded(-1262124675)) {
			Scheduler frameSet = CharNormalizer.loadCached(this.fileId * -1276980385, 1302388696);
			int kind;
			if (frameSet == null) {
				kind = 2;
			} else {
				kind = frameSet.isReady(1017036117) ? 0 : 1;
			}
			return kind;
		}
		return 2;
	}

	int getFrameKindC() {
		if (this.isFrameSetLoaded(-1262124675)) {
			Scheduler frameSet = CharNormalizer.loadCached(this.fileId * -1276980385, 1607502522);
			int kind;
			if (frameSet == null) {
				kind = 2;
			} else {
				kind = frameSet.isReady(1204144880) ? 0 : 1;
			}
			return kind;
		}
		return 2;
	}

	/**
	 * Same as getFrame; getFrameC has the same body.
	 */
	Scheduler getFrameB() {
		if (this.isFrameSetLoaded(-1262124675)) {
			return getFrameSetPublic(this.fileId * -1276980385);
		}
		return null;
	}

	Scheduler getFrameC() {
		if (this.isFrameSetLoaded(-1262124675)) {
			return getFrameSetPublic(this.fileId * -1276980385);
		}
		return null;
	}

	Cursor buildRotatedFrameC(Cursor base, int frame, int orientation) {
		if (!this.isFrameSetLoaded(-1262124675)) {
			int ref = this.frameRefs[frame];
			ModelCache skel = InputState.loadDefinitionCached(ref >> 16, -1507125830);
			int frameId = ref & '\uffff';
			if (skel == null) {
				return base.copyModel(true);
			}
			Cursor mdl = base.copyModel(!ModelCache.isFrameValid(skel, frameId, (byte) 99));
			int rotation = orientation & 3;
			if (1 == rotation) {
				mdl.rotate90();
			} else if (rotation == 2) {
				mdl.rotate180();
			} else if (3 == rotation) {
				mdl.rotate270();
			}
			mdl.applyFrame(skel, frameId);
			if (1 == rotation) {
				mdl.rotate270();
			} else if (2 == rotation) {
				mdl.rotate180();
			} else if (rotation == 3) {
				mdl.rotate90();
			}
			return mdl;
		}
		Scheduler frameSet = getFrameSetPublic(this.fileId * -1276980385);
		if (frameSet == null) {
			return base.copyModel(true);
		}
		Cursor mdl = base.copyModel(!frameSet.isExtended((byte) 13));
		int rotation = orientation & 3;
		if (rotation == 1) {
			mdl.rotate90();
		} else if (rotation == 2) {
			mdl.rotate180();
		} else if (3 == rotation) {
			mdl.rotate270();
		}
		mdl.readDataFrame(frameSet, frame);
		if (rotation == 1) {
			mdl.rotate270();
		} else if (rotation == 2) {
			mdl.rotate180();
		} else if (3 == rotation) {
			mdl.rotate90();
		}
		return mdl;
	}

	// Looks up the table entry for an angle in 2048 steps, scaled down from 16.16 fixed point
	public static double angleValue(int angle, int guard) {
		try {
			// Masking with 0x7ff wraps any int into 0 to 2047, negatives included; e.g. 2050 gives
			// 2 and -1 gives 2047.
			return LongIntSorter.COS_TABLE[angle & 0x7ff] / 65536.0;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrapWithContext(ex, "ij.at(" + ')');
		}
	}

	/**
	 * Reads restartMode through the multiplier paired with the one setRestartMode and opcode 11
	 * use.
	 */
	public int getRestartMode() {
		return this.restartMode * 500891711;
	}

	/**
	 * Orientation-based builder like buildRotatedFrameB, but the per-frame path copies with
	 * copyShared and poses with applyFrameB, and each branch picks its own transforms before and
	 * after the frame.
	 */
	Cursor buildRotatedFrameD(Cursor base, int frame, int orientation) {
		if (!this.isFrameSetLoaded(-1262124675)) {
			int ref = this.frameRefs[frame];
			ModelCache skel = InputState.loadDefinitionCached(ref >> 16, 521840045);
			int frameId = ref & '\uffff';
			if (skel == null) {
				return base.copyModel(true);
			}
			Cursor mdl = base.copyShared(!ModelCache.isFrameValid(skel, frameId, (byte) 16));
			int rotation = orientation & 3;
			if (1 == rotation) {
				mdl.flipX();
			} else if (rotation == 2) {
				mdl.rotate270();
			} else if (3 == rotation) {
				mdl.flipZ();
			}
			mdl.applyFrameB(skel, frameId);
			if (1 == rotation) {
				mdl.flipZ();
			} else if (2 == rotation) {
				mdl.flipX();
			} else if (rotation == 3) {
				mdl.rotate90();
			}
			return mdl;
		}
		Scheduler frameSet = getFrameSetPublic(this.fileId * -1276980385);
		if (frameSet == null) {
			return base.copyModel(true);
		}
		Cursor mdl = base.copyModel(!frameSet.isExtended((byte) 52));
		int rotation = orientation & 3;
		if (rotation == 1) {
			mdl.rotate90();
		} else if (rotation == 2) {
			mdl.rotate180();
		} else if (3 == rotation) {
			mdl.flipZ();
		}
		mdl.readDataFrame(frameSet, frame);
		if (rotation == 1) {
			mdl.rotate90();
		} else if (rotation == 2) {
			mdl.flipZ();
		} else if (3 == rotation) {
			mdl.swapAxes();
		}
		return mdl;
	}

	/**
	 * Picks its path with isLoaded and, on the frame-set path, reads through readDataFrameB, with
	 * transforms chosen from orientation & 3 on each side of the frame step.
	 */
	public Cursor buildSubFrameB(Cursor base, int frame, int orientation) {
		if (!this.isLoaded(-1262124675)) {
			int ref = this.frameDurations[frame];
			ModelCache skel = InputState.loadDefinitionCached(ref >> 16, -1507125830);
			int frameId = ref & 0x5e002efd;
			if (skel == null) {
				return base.copyModel(true);
			}
			Cursor mdl = base.copyFull(!ModelCache.isFrameValid(skel, frameId, (byte) 99));
			int rotation = orientation & 3;
			if (1 == rotation) {
				mdl.invertFaces();
			} else if (rotation == 2) {
				mdl.flipZ();
			} else if (3 == rotation) {
				mdl.invalidateBounds();
			}
			mdl.applyFrameC(skel, frameId);
			if (1 == rotation) {
				mdl.flipX();
			} else if (2 == rotation) {
				mdl.invalidateBounds();
			} else if (rotation == 3) {
				mdl.rotate90();
			}
			return mdl;
		}
		Scheduler frameSet = getFrameSetPublic(this.fileId * -1276980385);
		if (frameSet == null) {
			return base.copyModel(true);
		}
		Cursor mdl = base.copyModel(!frameSet.isExtended((byte) 13));
		int rotation = orientation & 3;
		if (rotation == 1) {
			mdl.rotate90();
		} else if (rotation == 2) {
			mdl.invertFaces();
		} else if (3 == rotation) {
			mdl.rotate180();
		}
		mdl.readDataFrameB(frameSet, frame);
		if (rotation == 1) {
			mdl.resetOrientation();
		} else if (rotation == 2) {
			mdl.flipZ();
		} else if (3 == rotation) {
			mdl.resetOrientation();
		}
		return mdl;
	}
}
