/*
 * Tracks the animation an actor is playing: the sequence object looked up by id, the id itself, a
 * frame index, a sub-frame value, a cycle count and a frame counter. Each int field is written
 * multiplied by one fixed constant and read multiplied by another, so any new access must reuse
 * the same constant pair as the existing setters and getters. Applying a new id loads its
 * sequence, zeroes frameCounter and turns a frame reading of -1 into 0. A negative id drops the
 * sequence and restores the initial stored id and frame. setAnimation then reports the change to
 * the linked actor. Static helpers for sounds, models and entry comparison also live here.
 */
import net.runelite.api.events.AnimationChanged;

public class ClientInfo {

	public static final int CYCLE_LIMIT = 8;

	public static final int FRAME_LIMIT = 30;

	int cycle;

	/**
	 * This stored id is the same value the negative-id branches write, so a new object and a
	 * cleared one hold the same id.
	 */
	int animationId = 444712833;

	int subFrame;

	/**
	 * Sequence for the current id, or null when nothing plays; several getters return this
	 * reference directly.
	 */
	MathUtil animation;

	int frame;

	/**
	 * Zeroed whenever a different id is applied; isFrameInRange and isFrameWithin test its read
	 * value against a limit.
	 */
	int frameCounter;

	/**
	 * Receives change notifications; while it is null, postAnimationChanged does nothing.
	 */
	public RenderConfig actor;

	/**
	 * The payload size CharNormalizer.getPayloadSize reads.
	 */
	int payloadSize;

	public ClientInfo() {
		animation = null;
		// Same stored frame value that clearing an animation writes back.
		frame = 253956801;
		cycle = 0;
		frameCounter = 0;
	}

	/**
	 * Writes frame, subFrame and cycle with the same factors as setFrameState; animation, id and
	 * frameCounter are left alone.
	 */
	void setState(int frame, int subFrame, int cycle) {
		this.frame = -253956801 * frame;
		this.subFrame = 1520117801 * subFrame;
		this.cycle = cycle * 1057916359;
	}

	/**
	 * Same update as setAnimation but with no notification. Passing the current id changes
	 * nothing, so frame and frameCounter keep running.
	 */
	public void setAnimationNoEvent(int id) {
		if (id >= 0) {
			if (id != 1441367935 * animationId) {
				animationId = id * -444712833;
				animation = MathUtil.getSequenceById(id);
				frameCounter = 0;
				// Only a frame reading of -1 becomes 0; any other frame carries over into the new
				// sequence unchanged.
				if (-871398721 * frame == -1) {
					frame = 0;
				}
			}
		} else {
			animationId = 444712833;
			animation = null;
			frame = 253956801;
		}
	}

	public void postAnimationChanged(int until) {
		if (actor == null) {
			return;
		}

		// In batch mode bit value 2 is set on actor.updateFlags instead of building and posting an
		// event.
		if (RenderConfig.batchUpdates) {
			actor.updateFlags |= 2;
		} else {
			AnimationChanged event = new AnimationChanged();
			event.setActor(actor);
			// Posts the event through the callbacks of the client held by ClientHolder.
			ClientHolder.client.getCallbacks().post(event);
		}
	}

	/**
	 * True when there is no sequence or when isLoaded on it returns true; isFinished and isNone
	 * compute the same result.
	 */
	public static boolean isStateEmpty(ClientInfo info) {
		return null == info.animation || info.animation.isLoaded(-1006641339);
	}

	public int getFrame(byte dummy) {
		try {
			return frame * -871398721;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sp.ao(" + ')');
		}
	}

	int getCycleRaw(byte dummy) {
		try {
			return cycle * 156740599;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sp.ao(" + ')');
		}
	}

	void setFrameAndCycleOnly(int frame, int cycle) {
		this.frame = -253956801 * frame;
		this.cycle = cycle * 1057916359;
	}

	public boolean hasAnimation(int dummy) {
		try {
			if (animation != null) {
				if (dummy == -1827359021) {
					throw new IllegalStateException();
				}

				return true;
			}

			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sp.ac(" + ')');
		}
	}

	/**
	 * Returns false only when a sequence is set and isLoaded reports false; with no sequence it
	 * returns true.
	 */
	public boolean isAnimationReady(short dummy) {
		try {
			if (null != animation) {
				if (dummy >= 321) {
					throw new IllegalStateException();
				}

				if (!animation.isLoaded(-1006641339)) {
					return false;
				}

				if (dummy >= 321) {
					throw new IllegalStateException();
				}
			}

			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sp.ar(" + ')');
		}
	}

	public int getFrameNumber() {
		return frame * -871398721;
	}

	void setFrameAndCycle(int frame, int cycle, byte dummy) {
		try {
			this.frame = -253956801 * frame;
			this.cycle = cycle * 1057916359;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sp.ay(" + ')');
		}
	}

	/**
	 * True only when a sequence is set and the frameCounter reading lies strictly between 0 and
	 * dummy1. Example: reading 3 with dummy1 5 gives true; reading 0 or 5 gives false.
	 * isFrameAvailable passes 227 as dummy2.
	 */
	public boolean isFrameInRange(int dummy1, short dummy2) {
		try {
			if (hasAnimation(1516162396)) {
				if (dummy2 != 227) {
					throw new IllegalStateException();
				}

				if (frameCounter * 162051097 > 0) {
					if (dummy2 != 227) {
						throw new IllegalStateException();
					}

					if (frameCounter * 162051097 < dummy1) {
						if (dummy2 != 227) {
							throw new IllegalStateException();
						}

						return true;
					}
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sp.an(" + ')');
		}
	}

	/**
	 * Goes through setAnimation, so the actor is notified even when the id is unchanged.
	 */
	public void setAnimationId(int id) {
		setAnimation(id, -1341537387);
	}

	public MathUtil getAnimation(int dummy) {
		try {
			return animation;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sp.ap(" + ')');
		}
	}

	/**
	 * Picks a random position in the current sequence. When isFrameSetLoaded is false, frame is
	 * drawn from 0 up to frameRefs.length minus one and subFrame from 0 up to that frame's
	 * duration minus one. Otherwise frame is drawn from 0 up to computeLength minus one and
	 * subFrame is kept. Example: four frameRefs and Math.random 0.6 give frame 2.
	 */
	public void advanceRandomFrame(int dummy) {
		try {
			if (null != animation) {
				if (dummy >= 193296594) {
					throw new IllegalStateException();
				}

				if (!animation.isFrameSetLoaded(-1262124675)) {
					frame = (int) (Math.random() * (double) animation.frameRefs.length) * -253956801;
					// Reads the frame just written back through its read factor to pick that
					// frame's duration, so this must stay after the frame write.
					subFrame = (int) (Math.random() * (double) animation.frameDurations[-871398721 * frame]) * 1520117801;
				} else {
					frame = (int) (Math.random() * (double) animation.computeLength((byte) 37)) * -253956801;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sp.ad(" + ')');
		}
	}

	/**
	 * Applies the id like setAnimationNoEvent, then calls postAnimationChanged. That call is made
	 * for a repeated id and for a negative id as well.
	 */
	public void setAnimation(int id, int dummy) {
		try {
			if (id >= 0) {
				if (dummy == -971052273) {
					throw new IllegalStateException();
				}

				if (id != animationId * 1441367935) {
					if (dummy == -971052273) {
						postAnimationChanged(id);
						return;
					}

					animationId = id * -444712833;
					animation = MathUtil.getSequenceById(id);
					frameCounter = 0;
					if (frame * -871398721 == -1) {
						if (dummy == -971052273) {
							throw new IllegalStateException();
						}

						frame = 0;
					}
				}
			} else {
				animationId = 444712833;
				animation = null;
				frame = 253956801;
			}

			postAnimationChanged(id);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sp.at(" + ')');
		}
	}

	public int getFrameCounter(int dummy) {
		try {
			return 162051097 * frameCounter;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sp.aa(" + ')');
		}
	}

	void setFrameCounter(int counter, byte dummy) {
		try {
			frameCounter = counter * -2089195479;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sp.am(" + ')');
		}
	}

	public int getAnimationId() {
		return 1441367935 * animationId;
	}

	public int getSubFrame(int dummy) {
		try {
			return -633146343 * subFrame;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sp.as(" + ')');
		}
	}

	void setFields(int frame, int subFrame, int animationId, int dummy) {
		try {
			this.frame = -253956801 * frame;
			this.subFrame = 1520117801 * subFrame;
			this.animationId = animationId * -444712833;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sp.ae(" + ')');
		}
	}

	/**
	 * Copies every field of target into source, the first argument. The multiplications by 1 move
	 * stored forms unchanged, so both objects read the same values. The sequence reference is
	 * shared, not cloned.
	 */
	public static void copyState(ClientInfo source, ClientInfo target) {
		if (source == null) {
			source.clearAll();
		}

		source.animation = target.animation;
		source.animationId = target.animationId * 1;
		source.subFrame = target.subFrame * 1;
		source.frame = 1 * target.frame;
		source.cycle = target.cycle * 1;
		source.frameCounter = 1 * target.frameCounter;
	}

	public void setAnimationNoop(int id) {
		if (id >= 0) {
			if (id != 1441367935 * animationId) {
				animationId = id * -444712833;
				animation = MathUtil.getSequenceById(id);
				frameCounter = 0;
				if (frame * -871398721 == -1) {
					frame = 0;
				}
			}
		} else {
			animationId = 444712833;
			animation = null;
			frame = 253956801;
		}
	}

	/**
	 * Copies all six fields from source into this object; copyValues and copyFrom do the same.
	 */
	public void copyAnimation(ClientInfo source) {
		animation = source.animation;
		animationId = source.animationId * 1;
		subFrame = source.subFrame * 1;
		frame = 1 * source.frame;
		cycle = source.cycle * 1;
		frameCounter = 1 * source.frameCounter;
	}

	public void copyValues(ClientInfo source) {
		animation = source.animation;
		animationId = source.animationId * 1;
		subFrame = source.subFrame * 1;
		frame = 1 * source.frame;
		cycle = source.cycle * 1;
		frameCounter = 1 * source.frameCounter;
	}

	public MathUtil getAnimationDef() {
		return animation;
	}

	/**
	 * Uses the same read factor as getCycleRaw.
	 */
	public static int getCycle(ClientInfo info, byte dummy) {
		if (info == null) {
			return info.getCycleRaw(dummy);
		} else {
			try {
				return 156740599 * info.cycle;
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrapWithContext(e, "sp.al(" + ')');
			}
		}
	}

	/**
	 * Zero needs no scaling, since zero times any factor is still zero.
	 */
	public void clearCycle() {
		cycle = 0;
	}

	public boolean isFinished() {
		return null == animation ? true : animation.isLoaded(-1006641339);
	}

	/**
	 * Routes -1 through setAnimation, so the sequence is dropped and the actor is notified.
	 */
	public void clearAnimation() {
		setAnimation(-1, -1100157963);
	}

	public MathUtil getAnimationHandle() {
		return animation;
	}

	public int getId(int dummy) {
		try {
			return 1441367935 * animationId;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sp.aq(" + ')');
		}
	}

	public MathUtil getAnimationData() {
		return animation;
	}

	public MathUtil getAnimationInfo() {
		return animation;
	}

	public MathUtil getAnimationSource() {
		return animation;
	}

	public int getFrameOffset() {
		return frame * -871398721;
	}

	void setFrameCycle(int frame, int cycle) {
		this.frame = -253956801 * frame;
		this.cycle = cycle * 1057916359;
	}

	/**
	 * Resets frame, subFrame and cycle to 0 but keeps the sequence, id and frameCounter;
	 * clearFrameState, clearValues, clearCycleState, clearAll and resetAll do the same.
	 */
	public void clearFrame() {
		frame = 0;
		subFrame = 0;
		cycle = 0;
	}

	public void clearFrameState() {
		frame = 0;
		subFrame = 0;
		cycle = 0;
	}

	public boolean isNone() {
		return null == animation ? true : animation.isLoaded(-1006641339);
	}

	public int getFrameIndex() {
		return frame * -871398721;
	}

	/**
	 * Forwards to setFrameState, which writes the same three fields.
	 */
	public void setStateDirect(int frame, int subFrame, int cycle) {
		setFrameState(this, frame, subFrame, cycle, -996881736);
	}

	/**
	 * Resolves the value only when entry.state exists and its lock can be taken without waiting.
	 * Otherwise it returns null, also when another thread holds the lock. The finally block
	 * releases the lock even if resolveValue throws.
	 */
	public static PcmSound acquireModel(LazyRef entry) {
		if (null != entry.state && entry.state.lock.tryLock()) {
			PcmSound sound;
			try {
				sound = entry.resolveValue(-607265674);
			} finally {
				entry.state.lock.unlock();
			}

			return sound;
		} else {
			return null;
		}
	}

	/**
	 * Adds the deltas to each vertex coordinate as floats, then calls invalidateBounds because the
	 * positions have changed.
	 */
	public static void translateVertices(Cursor model, int deltaX, int deltaY, int deltaZ) {
		if (model == null) {
			model.shiftVertices(deltaX, deltaX, deltaX);
			return;
		}

		for (int i = 0; i < model.vertexCount; i++) {
			model.vertexX[i] += (float) deltaX;
			model.vertexY[i] += (float) deltaY;
			model.vertexZ[i] += (float) deltaZ;
		}

		model.invalidateBounds();
	}

	public static void setFrameState(ClientInfo info, int frame, int subFrame, int cycle, int dummy) {
		if (info == null) {
			info.setFields(frame, frame, frame, frame);
		}

		try {
			info.frame = -253956801 * frame;
			info.subFrame = 1520117801 * subFrame;
			info.cycle = cycle * 1057916359;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sp.ae(" + ')');
		}
	}

	public static void copyStateAlt(ClientInfo source, ClientInfo target) {
		if (source == null) {
			source.getFrameOffset();
		}

		source.animation = target.animation;
		source.animationId = target.animationId * 1;
		source.subFrame = target.subFrame * 1;
		source.frame = 1 * target.frame;
		source.cycle = target.cycle * 1;
		source.frameCounter = 1 * target.frameCounter;
	}

	public void clearValues() {
		frame = 0;
		subFrame = 0;
		cycle = 0;
	}

	/**
	 * Static form of advanceRandomFrame with the same ranges for frame and subFrame.
	 */
	public static void randomizeFrame(ClientInfo info) {
		if (info == null) {
			info.isNone();
		}

		if (null != info.animation) {
			if (!info.animation.isFrameSetLoaded(-1262124675)) {
				info.frame = (int) (Math.random() * (double) info.animation.frameRefs.length) * -253956801;
				info.subFrame = (int) (Math.random() * (double) info.animation.frameDurations[-871398721 * info.frame]) * 1520117801;
			} else {
				info.frame = (int) (Math.random() * (double) info.animation.computeLength((byte) 13)) * -253956801;
			}
		}
	}

	public void clearCycleState() {
		frame = 0;
		subFrame = 0;
		cycle = 0;
	}

	public void clearAnimationAt(int dummy) {
		try {
			setAnimation(-1, 1875309780);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sp.aw(" + ')');
		}
	}

	public int getAnimationIndex() {
		return 1441367935 * animationId;
	}

	public int getFrameTotal() {
		return frameCounter * 162051097;
	}

	public boolean isFrameAvailable(int dummy) {
		return isFrameInRange(dummy, (short) 227);
	}

	void setFrameTotal(int total) {
		frameCounter = total * -2089195479;
	}

	public void copyFrom(ClientInfo source, short dummy) {
		try {
			animation = source.animation;
			animationId = source.animationId * 1;
			subFrame = source.subFrame * 1;
			frame = 1 * source.frame;
			cycle = source.cycle * 1;
			frameCounter = 1 * source.frameCounter;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sp.af(" + ')');
		}
	}

	/**
	 * Same strictly-between test as isFrameInRange: false without a sequence, otherwise 0 <
	 * counter < limit.
	 */
	public boolean isFrameWithin(int limit) {
		return !hasAnimation(-1923867248) ? false : frameCounter * 162051097 > 0 && frameCounter * 162051097 < limit;
	}

	void setStateAlt(int frame, int subFrame, int cycle) {
		this.frame = -253956801 * frame;
		this.subFrame = 1520117801 * subFrame;
		this.cycle = cycle * 1057916359;
	}

	public int getFrameCountValue() {
		return 162051097 * frameCounter;
	}

	void setStateFrom(int frame, int subFrame, int cycle) {
		this.frame = -253956801 * frame;
		this.subFrame = 1520117801 * subFrame;
		this.cycle = cycle * 1057916359;
	}

	public int getFrameTickTotal() {
		return -633146343 * subFrame;
	}

	public void clearAll() {
		frame = 0;
		subFrame = 0;
		cycle = 0;
	}

	/**
	 * Both objects are cast to NamedEntry, so passing other types throws ClassCastException.
	 */
	public static int compareEntries(EntryNameComparator comparator, Object a, Object b) {
		if (comparator == null) {
			comparator.compareObjects(a, a);
		}

		return comparator.compareEntries((NamedEntry) a, (NamedEntry) b, -11760289);
	}

	/**
	 * For a non-null source, fileType 0 is converted with toRawAudio; any other fileType is
	 * rendered from source.archive by VorbisDecoder.
	 */
	public static PcmSound getModel(SoundEffect source, boolean rename) {
		return source == null ? source.getAudioOrDefault(rename) : (source.fileType == 0 ? source.toRawAudio(rename) : VorbisDecoder.renderSound(source.archive, 707214351));
	}

	public int getAnimationKey() {
		return 1441367935 * animationId;
	}

	/**
	 * Clears the animation through clearAnimationAt, which also notifies the actor.
	 */
	public void stop() {
		clearAnimationAt(1978885966);
	}

	public void resetCycle(byte dummy) {
		try {
			cycle = 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sp.ai(" + ')');
		}
	}

	public void resetAll(int dummy) {
		try {
			frame = 0;
			subFrame = 0;
			cycle = 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "sp.au(" + ')');
		}
	}

	int getCycleIndex() {
		return cycle * 156740599;
	}

	public void clearCycleOnly() {
		cycle = 0;
	}

	int getCycleCount() {
		return cycle * 156740599;
	}

	/**
	 * Same id handling as setAnimationNoEvent, with no notification.
	 */
	public void applyAnimationId(int id) {
		if (id >= 0) {
			if (id != 1441367935 * animationId) {
				animationId = id * -444712833;
				animation = MathUtil.getSequenceById(id);
				frameCounter = 0;
				if (frame * -871398721 == -1) {
					frame = 0;
				}
			}
		} else {
			animationId = 444712833;
			animation = null;
			frame = 253956801;
		}
	}
}
