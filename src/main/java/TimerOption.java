/*
 * Holds one int timer as a Slot entry, read by the three reader methods and written through
 * ClanSettings.writeInt by the five writers. The static tickTimers walks every actor's pending
 * scene entries and steps down one of two delays per entry. When the first delay reaches zero, the
 * stored object is checked against its definition, placed through MapUtil2.setObject and the entry
 * unlinked. Otherwise, a second delay at zero places a replacement object and may unlink the
 * entry.
 */
import java.util.Iterator;

public class TimerOption extends Slot {

	int timer;
	public static final int LIMIT = 71;
	final OuterHolder outer;
	static Archive primaryCache;
	public static final int FLAG_ON = 1;
	static Archive secondaryCache;

	@Override
	void drawLayer(PacketBuffer buffer, int i) {
		try {
			this.timer = buffer.readInt(1823283415) * -1959054587;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					("fn.af(" + ')'));
		}
	}

	@Override
	void selectItem(ClanSettings buffer) {
		buffer.writeInt(timer * 941269453, -904819898);
	}

	@Override
	void drawItem(ClanSettings buffer, int i) {
		try {
			buffer.writeInt(timer * 941269453, 27669713);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					("fn.aw(" + ')'));
		}
	}

	@Override
	void enterItem(ClanSettings buffer) {
		buffer.writeInt(timer * 941269453, -79509062);
	}

	@Override
	void finishLayer(PacketBuffer buffer) {
		this.timer = buffer.readInt(520603931) * -1959054587;
	}

	@Override
	void hoverItem(ClanSettings buffer) {
		buffer.writeInt(941269453 * timer, -851203467);
	}

	TimerOption(OuterHolder outer) {
		super();
		// timer starts as -1 multiplied by the readers' constant.
		this.timer = 1959054587;
		this.outer = outer;
	}

	@Override
	void exitItem(ClanSettings buffer) {
		buffer.writeInt(timer * 941269453, -438662792);
	}

	@Override
	void initLayer(PacketBuffer buffer) {
		this.timer = buffer.readInt(-328789402) * -1959054587;
	}

	// Counts down the pending scene changes of every actor and applies
	// each one once its delay has run out.
	static final void tickTimers(int guard) {
		try {
			Iterator i = client.actors.iterator();
			while (i.hasNext()) {
				// A guard at or above 881819546 breaks out before the first actor is read, so such
				// a call processes nothing.
				if (guard >= 881819546) {
					break;
				}

				Actor actor = (Actor) i.next();
				for (Scene scene = (Scene) actor.scenes.first(); scene != null; scene = (Scene) actor.scenes
						.next()) {
					if (guard >= 881819546) {
						break;
					}

					// The first delay moves only while positive. An entry already at zero goes
					// straight to placement, and a negative delay never reaches zero, so it always
					// takes the second branch.
					if (scene.hash * 316804587 > 0) {
						scene.hash -= 233222851;
					}

					if (0 == 316804587 * scene.hash) {
						if (guard >= 881819546) {
							throw new IllegalStateException();
						}

						// A negative stored object id skips the definition check and is placed
						// directly. Otherwise the object's type is normalised before that check.
						if (-1896493323 * scene.tickOffset >= 0) {
							if (guard >= 881819546) {
								throw new IllegalStateException();
							}

							int objectId = scene.tickOffset * -1896493323;
							int type = scene.startX * -1243384765;
							ActionDef def = ActionDefLoader
									.loadObjDef(objectId, (byte) 1);
							// Type 11 is checked as 10, and types 5 to 8 as 4. For example, type 7
							// is checked as 4, while types 9 and 10 stay as they are.
							if (type == 11) {
								if (guard >= 881819546) {
									break;
								}

								type = 10;
							}

							if (type >= 5) {
								if (guard >= 881819546) {
									break;
								}

								if (type <= 8) {
									if (guard >= 881819546) {
										throw new IllegalStateException();
									}

									type = 4;
								}
							}

							// A definition lacking the normalised type leaves the entry in place
							// with its delay at zero, so it is tried again on the next call.
							if (!def.hasType(type, 38121465)) {
								continue;
							}
						}

						// The stored object is placed from tickOffset, lastX and startX together
						// with the shared position fields. The entry is then unlinked so it is
						// applied only once.
						MapUtil2.setObject(actor, scene.lastY * -1807644487,
								scene.nameCount * 173220327, scene.frameCount
										* -1300241925, scene.startY
										* 1520132353, scene.tickOffset
										* -1896493323,
								scene.lastX * -1577127295,
								scene.startX * -1243384765, scene.pressCount
										* -1354974779, (byte) -11);
						scene.unlink();
					} else {
						// The second delay also moves only while positive. If it is already zero
						// on entry, the replacement is attempted during this call.
						if (594717283 * scene.key > 0) {
							if (guard >= 881819546) {
								throw new IllegalStateException();
							}

							scene.key -= 2108761931;
						}

						if (594717283 * scene.key == 0) {
							if (guard >= 881819546) {
								break;
							}

							// The replacement is applied only when frameCount and startY both lie
							// in 1 to 102 inclusive. Otherwise the entry stays with its second
							// delay at zero.
							if (scene.frameCount * -1300241925 >= 1) {
								if (guard >= 881819546) {
									throw new IllegalStateException();
								}

								if (scene.startY * 1520132353 >= 1
										&& -1300241925 * scene.frameCount <= 102) {
									if (guard >= 881819546) {
										throw new IllegalStateException();
									}

									if (scene.startY * 1520132353 <= 102) {
										// A negative replacement id skips the definition check.
										// Otherwise unusedC gets the same type normalisation as
										// the stored object above.
										if (-1768533279 * scene.unusedA >= 0) {
											int newObjectId = -1768533279
													* scene.unusedA;
											int newType = -857369257
													* scene.unusedC;
											ActionDef newDef = ActionDefLoader
													.loadObjDef(newObjectId, (byte) 1);
											if (newType == 11) {
												if (guard >= 881819546) {
													throw new IllegalStateException();
												}

												newType = 10;
											}

											if (newType >= 5) {
												if (guard >= 881819546) {
													throw new IllegalStateException();
												}

												if (newType <= 8) {
													if (guard >= 881819546) {
														throw new IllegalStateException();
													}

													newType = 4;
												}
											}

											// A failed check keeps the entry and moves to the next
											// scene. A guard at or above 881819546 instead ends
											// this actor's scene loop.
											if (!newDef.hasType(newType, 101322380)) {
												if (guard >= 881819546) {
													break;
												}
												continue;
											}
										}

										// The replacement is placed from unusedA, unusedB and
										// unusedC. The second delay is then overwritten with the
										// negation of the step its countdown subtracts.
										MapUtil2.setObject(actor,
												scene.lastY * -1807644487,
												scene.nameCount * 173220327,
												scene.frameCount * -1300241925,
												scene.startY * 1520132353,
												scene.unusedA * -1768533279,
												scene.unusedB * 954740903,
												scene.unusedC * -857369257,
												scene.pressCount * -1354974779,
												(byte) -39);
										scene.key = -2108761931;
										// When the replacement id equals the stored id and both
										// are -1, the entry holds no object and is removed.
										if (scene.unusedA * -1768533279 == scene.tickOffset * -1896493323) {
											if (guard >= 881819546) {
												throw new IllegalStateException();
											}

											if (-1 == scene.tickOffset
													* -1896493323) {
												if (guard >= 881819546) {
													throw new IllegalStateException();
												}

												scene.unlink();
												continue;
											}
										}

										// An entry is removed once its replacement equals the
										// stored object in id, unusedB against lastX, and unusedC
										// against startX. Any difference keeps it in the list.
										if (scene.unusedA * -1768533279 == scene.tickOffset
												* -1896493323) {
											if (guard >= 881819546) {
												throw new IllegalStateException();
											}

											if (scene.lastX * -1577127295 == scene.unusedB
													* 954740903) {
												if (guard >= 881819546) {
													throw new IllegalStateException();
												}

												if (scene.startX
														* -1243384765 == scene.unusedC
														* -857369257) {
													if (guard >= 881819546) {
														throw new IllegalStateException();
													}

													scene.unlink();
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "fn.ka(" + ')');
		}
	}

}
