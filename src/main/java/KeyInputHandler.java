/**
 * Routes keyboard and character input to one bound CachedItem, the target, and edits that target's
 * editor. Key presses arrive through matchesRange or matchesInt, which set qKeyDown or rKeyDown
 * for keys 81 and 82 and send other accepted keys to handleNestedKey, while key releases through
 * matchesIndex, matchesValue, matchesCode or matchesPair clear those flags again. Typed characters
 * arrive through matchesChar, matchesCharWith or matchesSymbol and are inserted when the target's
 * InputFilter accepts them. Binding and releasing the target submit ScriptEvents built from the
 * target's WidgetScripts and keep its state's active flag in step with whether it is bound. The
 * static renderLayer, rotateArray and sortByKeys helpers read and write none of this handler
 * state.
 */
public class KeyInputHandler implements ValueTester {

	/**
	 * The bound widget, or null when nothing is bound; every input path returns false at once
	 * while it is null.
	 */
	CachedItem target = null;

	/**
	 * Set by a press of key 81 that the filter accepts, cleared by any release of key 81, and
	 * passed as the boolean to most caret and scroll calls on the editor.
	 */
	boolean qKeyDown = false;

	/**
	 * Set by a press of key 82 that the filter accepts and cleared on its release; each key case
	 * checks it to choose between its two editor actions, and some cases do nothing without it.
	 */
	boolean rKeyDown = false;

	static final int DEFAULT_LIMIT = 20;

	/**
	 * Returns true for any listed keycode once the editor is editable, even when the chosen branch
	 * does nothing, so the caller treats the key as consumed; unlisted keys, a missing target and
	 * a missing or read-only editor give false.
	 */
	boolean handleKeyEvent(final int keycode) {
		if (null == target) {
			return false;
		}
		final ByteBuffer editor =
				this.target.getEditor(1802424320);
		// A missing editor and a read-only editor are handled alike: the key is not consumed.
		if (editor != null && editor.isEditable((byte) 57)) {
			switch (keycode) {
				// Key 13 ends editing by releasing the target, which may fire the target's release
				// script.
				case 13 -> {
					releaseTarget(1626158174);
					return true;
				}
				// Keys 48, 65, 66 and 67 act only while rKeyDown is set, yet they return true
				// either way, so they are swallowed when the flag is clear.
				case 48 -> {
					if (rKeyDown) {
						editor.selectAll((byte) 1);
					}
					return true;
				}
				case 65 -> {
					if (rKeyDown) {
						editor.copyIfEnabled(ClipboardHelper.getClipboard(195320137), (byte) 110);
					}
					return true;
				}
				case 66 -> {
					if (rKeyDown) {
						editor.copySelection(ClipboardHelper.getClipboard(195320137), -1785151938);
					}
					return true;
				}
				case 67 -> {
					if (rKeyDown) {
						editor.pasteClipboard(ClipboardHelper.getClipboard(195320137), -1462148289);
					}
					return true;
				}
				// From here each key runs one of two editor operations depending on rKeyDown and
				// forwards qKeyDown as that operation's flag.
				case 96 -> {
					if (rKeyDown) {
						editor.moveCaretUp(qKeyDown, 2019905229);
					} else {
						editor.ensureCaretVisible(qKeyDown, (byte) 9);
					}
					return true;
				}
				case 97 -> {
					if (rKeyDown) {
						editor.moveCaretDown(qKeyDown, 87808905);
					} else {
						editor.advanceCaret(qKeyDown, (byte) 69);
					}
					return true;
				}
				case 98 -> {
					if (rKeyDown) {
						editor.shrinkWidth(1975473423);
					} else {
						ByteBuffer.scrollBackward(editor, qKeyDown, (byte) 34);
					}
					return true;
				}
				case 99 -> {
					if (rKeyDown) {
						editor.clampScrollX((byte) -14);
					} else {
						editor.moveCaretLeft(qKeyDown, -392693831);
					}
					return true;
				}
				case 101 -> {
					if (rKeyDown) {
						editor.checkCaretSet(-2053725733);
					} else {
						editor.collapseToLineStart((byte) -85);
					}
					return true;
				}
				case 102 -> {
					if (rKeyDown) {
						editor.setVisibleState(qKeyDown, -1407496267);
					} else {
						ByteBuffer.scrollToLine(editor, qKeyDown, 1718768430);
					}
					return true;
				}
				case 103 -> {
					if (rKeyDown) {
						editor.setCaretBlink(qKeyDown, (short) 255);
					} else {
						editor.commitCaret(qKeyDown, -670723987);
					}
					return true;
				}
				case 104 -> {
					if (rKeyDown) {
						editor.moveCaretRight(qKeyDown, -394390632);
					} else {
						editor.scrollBlock(qKeyDown, 925719750);
					}
					return true;
				}
				case 105 -> {
					if (rKeyDown) {
						editor.refreshPosition(qKeyDown, 1601872458);
					} else {
						ByteBuffer.moveLineDown(editor, qKeyDown, 1689295119);
					}
					return true;
				}
				// Key 84 has three outcomes: a zoom of 0 types character 10; otherwise, with
				// qKeyDown set and a multiline editor, it also types 10; in every other case it
				// submits the target's decorObjects script and releases the target. Example: zoom
				// 2 and qKeyDown false lead to the script and the release.
				case 84 -> {
					if (ByteBuffer.getZoomStatic(editor, 1649879270) == 0) {
						editor.typeChar(10, -1979373321);
					} else if (qKeyDown && editor.hasMultiline(-376404446)) {
						editor.typeChar(10, 808950138);
					} else {
						final WidgetScripts widgetscripts =
								CachedItem.getScripts(this.target,
										(byte) -82);
						final ScriptEvent scriptevent = new ScriptEvent();
						scriptevent.setSource(this.target, 1067971411);
						ScriptEvent.setArgs(scriptevent, widgetscripts.decorObjects,
								-1734244997);
						// The event is submitted before releaseTarget runs, while this.target is
						// still bound; releaseTarget then may submit its own groundObjects event.
						ClientState.getClientState(1423218284).submit(scriptevent);
						this.releaseTarget(-21260151);
					}
					return true;
				}
				case 85 -> {
					if (rKeyDown) {
						editor.removeLineAt(1842370280);
					} else {
						ByteBuffer.resetBlink(editor, 1676937903);
					}
					return true;
				}
				// Unlisted keys return false so the caller can pass them on.
				default -> {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the bound target, which may be null; the argument is not read.
	 */
	public CachedItem getTargetChecked(int i) {
		try {
			return this.target;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("kj.an(").append(')').toString());
		}
	}

	/**
	 * The target starts null and both flags start false.
	 */
	public KeyInputHandler() {
		qKeyDown = false;
	}

	/**
	 * Unbinds the target and, when its scripts' state is active and groundObjects is set, submits
	 * a groundObjects event with the old target as source. Passing -164865144 makes it throw
	 * IllegalStateException when no target is bound or when the state is active; every call in
	 * this class passes other values.
	 */
	public void releaseTarget(int i) {
		try {
			if (this.target == null) {
				if (i == -164865144) {
					throw new IllegalStateException();
				}
				return;
			}
			WidgetScripts ws = CachedItem.getScripts(this.target, (byte) -71);
			// The old reference is kept so the event can still name it as source after the field
			// is cleared.
			CachedItem oldTarget = this.target;
			// The field is cleared before the scripts are checked, so a target without scripts is
			// still dropped.
			this.target = null;
			if (ws == null) {
				if (i == -164865144) {
					return;
				}
				return;
			}
			if (ws.state.isActive(1740673703)) {
				if (i == -164865144) {
					throw new IllegalStateException();
				}
				if (ws.groundObjects != null) {
					if (i == -164865144) {
						throw new IllegalStateException();
					}
					ScriptEvent se = new ScriptEvent();
					se.setSource(oldTarget, 1403497876);
					ScriptEvent.setArgs(se, ws.groundObjects, 125546287);
					ClientState.getClientState(1561121208).submit(se);
				}
			}
			// Marks the state inactive so that a later bind sees it as inactive and fires its
			// groundObjects event again.
			ws.state.setActive(false, 1793814127);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("kj.ae(").append(')').toString());
		}
	}

	/**
	 * Key press path. Callers must pass b below 12, or most paths throw IllegalStateException. The
	 * result is always the filter's onKeyPressed answer, which is asked even when acceptsKey
	 * refuses the key and nothing is edited.
	 */
	@Override
	public boolean matchesRange(int i, byte b) {
		try {
			if (null == target) {
				if (b >= 12) {
					throw new IllegalStateException();
				}
				return false;
			}
			InputFilter pt =
					CachedItem.getInputFilter(target, 1020557716);
			if (null == pt) {
				if (b >= 12) {
					throw new IllegalStateException();
				}
				return false;
			}
			if (InputFilter.acceptsKey(pt, i, -634771801)) {
				if (b >= 12) {
					throw new IllegalStateException();
				}
				// Keys 81 and 82 only set their flags and are not passed on to the editor.
				switch (i) {
					case 81 -> {
						qKeyDown = true;
					}
					case 82 -> {
						rKeyDown = true;
					}
					default -> {
						// -215907699 is below handleNestedKey's -101599352 limit, so its gate
						// checks pass; when the key is consumed, the target is passed to
						// WidgetUpdater.invalidate.
						if (handleNestedKey(i, -215907699)) {
							if (b >= 12) {
								throw new IllegalStateException();
							}
							WidgetUpdater.invalidate(target, 1853994895);
						}
					}
				}
			}
			return pt.onKeyPressed(i, -1858810601);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("kj.af(").append(')').toString());
		}
	}

	/**
	 * A null widget releases the current target. A different widget releases the old one first and
	 * then takes its place. The same widget again skips the release but still runs the activation
	 * step.
	 */
	public void setTarget(CachedItem widget) {
		if (null != widget) {
			if (widget != this.target) {
				this.releaseTarget(2113198389);
				this.target = widget;
			}
			final WidgetScripts widgetscripts =
					CachedItem.getScripts(widget, (byte) -37);
			if (null != widgetscripts) {
				// The activation script fires only when the state is inactive. Example: the first
				// bind finds the state inactive, submits the groundObjects event and sets the
				// state active; a second call with the same widget finds it active and submits
				// nothing.
				if (!widgetscripts.state.isActive(1740673703)) {
					if (widgetscripts.groundObjects != null) {
						final ScriptEvent scriptevent = new ScriptEvent();
						scriptevent.setSource(widget, 1006058396);
						ScriptEvent.setArgs(scriptevent, widgetscripts.groundObjects,
								-669742900);
						ClientState.getClientState(1024938184).submit(scriptevent);
					}
				}
				widgetscripts.state.setActive(true, 2097696321);
			}
		} else {
			this.releaseTarget(1512579223);
		}
	}

	/**
	 * Same key mapping and return rules as handleKeyEvent; only the numbers passed to the editor
	 * calls differ.
	 */
	boolean handleKeyEventAlt(final int keycode) {
		if (null == target) {
			return false;
		}
		final ByteBuffer editor =
				this.target.getEditor(-985847125);
		if (editor != null && editor.isEditable((byte) 113)) {
			switch (keycode) {
				case 13 -> {
					this.releaseTarget(-1402403894);
					return true;
				}
				case 48 -> {
					if (rKeyDown) {
						editor.selectAll((byte) 1);
					}
					return true;
				}
				case 65 -> {
					if (rKeyDown) {
						editor.copyIfEnabled(ClipboardHelper.getClipboard(195320137), (byte) 126);
					}
					return true;
				}
				case 66 -> {
					if (rKeyDown) {
						editor.copySelection(ClipboardHelper.getClipboard(195320137), -1785151938);
					}
					return true;
				}
				case 67 -> {
					if (rKeyDown) {
						editor.pasteClipboard(ClipboardHelper.getClipboard(195320137), -1766001943);
					}
					return true;
				}
				case 96 -> {
					if (rKeyDown) {
						editor.moveCaretUp(qKeyDown, 1841581105);
					} else {
						editor.ensureCaretVisible(qKeyDown, (byte) -113);
					}
					return true;
				}
				case 97 -> {
					if (rKeyDown) {
						editor.moveCaretDown(qKeyDown, 87808905);
					} else {
						editor.advanceCaret(qKeyDown, (byte) 69);
					}
					return true;
				}
				case 98 -> {
					if (rKeyDown) {
						editor.shrinkWidth(1975473423);
					} else {
						ByteBuffer.scrollBackward(editor, qKeyDown, (byte) 12);
					}
					return true;
				}
				case 99 -> {
					if (rKeyDown) {
						editor.clampScrollX((byte) -76);
					} else {
						editor.moveCaretLeft(qKeyDown, -47013701);
					}
					return true;
				}
				case 101 -> {
					if (rKeyDown) {
						editor.checkCaretSet(-2140824783);
					} else {
						editor.collapseToLineStart((byte) -42);
					}
					return true;
				}
				case 102 -> {
					if (rKeyDown) {
						editor.setVisibleState(qKeyDown, -933723375);
					} else {
						ByteBuffer.scrollToLine(editor, qKeyDown, -1065483658);
					}
					return true;
				}
				case 103 -> {
					if (rKeyDown) {
						editor.setCaretBlink(qKeyDown, (short) 255);
					} else {
						editor.commitCaret(qKeyDown, -1847766751);
					}
					return true;
				}
				case 104 -> {
					if (rKeyDown) {
						editor.moveCaretRight(qKeyDown, -1371001033);
					} else {
						editor.scrollBlock(qKeyDown, -1596513872);
					}
					return true;
				}
				case 105 -> {
					if (rKeyDown) {
						editor.refreshPosition(qKeyDown, 1601872458);
					} else {
						ByteBuffer.moveLineDown(editor, qKeyDown, 1100631854);
					}
					return true;
				}
				case 84 -> {
					if (ByteBuffer.getZoomStatic(editor, -494812390) == 0) {
						editor.typeChar(10, -1940591342);
					} else if (qKeyDown && editor.hasMultiline(-1339639419)) {
						editor.typeChar(10, -830192256);
					} else {
						final WidgetScripts widgetscripts =
								CachedItem.getScripts(target, (byte) -121);
						final ScriptEvent scriptevent = new ScriptEvent();
						scriptevent.setSource(target, 1057010254);
						ScriptEvent.setArgs(scriptevent, widgetscripts.decorObjects,
								1940592946);
						ClientState.getClientState(1994004583).submit(scriptevent);
						this.releaseTarget(745847880);
					}
					return true;
				}
				case 85 -> {
					if (rKeyDown) {
						editor.removeLineAt(1470766766);
					} else {
						ByteBuffer.resetBlink(editor, 2081661329);
					}
					return true;
				}
				default -> {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Always returns false and reads neither argument.
	 */
	@Override
	public boolean matchesFlag(boolean bool, byte b) {
		try {
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("kj.ac(").append(')').toString());
		}
	}

	/**
	 * Same key mapping as handleKeyEvent, but gate must be below -101599352: once the editor is
	 * found to be non-null, a larger gate throws IllegalStateException before the editable check.
	 * The two callers in this class pass -215907699 and -1809382024.
	 */
	boolean handleNestedKey(final int keycode, final int gate) {
		try {
			if (null == target) {
				return false;
			}
			final ByteBuffer editor =
					this.target.getEditor(2030713759);
			if (editor != null) {
				if (gate >= -101599352) {
					throw new IllegalStateException();
				}
				if (editor.isEditable((byte) 92)) {
					switch (keycode) {
						case 13 -> {
							this.releaseTarget(368839229);
							return true;
						}
						case 48 -> {
							if (rKeyDown) {
								editor.selectAll((byte) 1);
							}
							return true;
						}
						case 65 -> {
							if (rKeyDown) {
								if (gate >= -101599352) {
									throw new IllegalStateException();
								}
								editor.copyIfEnabled(ClipboardHelper.getClipboard(195320137), (byte) 20);
							}
							return true;
						}
						case 66 -> {
							if (rKeyDown) {
								if (gate >= -101599352) {
									throw new IllegalStateException();
								}
								editor.copySelection(ClipboardHelper.getClipboard(195320137), -1785151938);
							}
							return true;
						}
						case 67 -> {
							if (rKeyDown) {
								if (gate >= -101599352) {
									throw new IllegalStateException();
								}
								editor.pasteClipboard(ClipboardHelper.getClipboard(195320137), -1452509408);
							}
							return true;
						}
						case 96 -> {
							if (rKeyDown) {
								if (gate >= -101599352) {
									throw new IllegalStateException();
								}
								editor.moveCaretUp(qKeyDown, 683280644);
							} else {
								editor.ensureCaretVisible(qKeyDown, (byte) 64);
							}
							return true;
						}
						case 97 -> {
							if (rKeyDown) {
								if (gate >= -101599352) {
									throw new IllegalStateException();
								}
								editor.moveCaretDown(qKeyDown, 87808905);
							} else {
								editor.advanceCaret(qKeyDown, (byte) 69);
							}
							return true;
						}
						case 98 -> {
							if (rKeyDown) {
								if (gate >= -101599352) {
									throw new IllegalStateException();
								}
								editor.shrinkWidth(1975473423);
							} else {
								ByteBuffer.scrollBackward(editor, qKeyDown, (byte) 35);
							}
							return true;
						}
						case 99 -> {
							if (rKeyDown) {
								if (gate >= -101599352) {
									throw new IllegalStateException();
								}
								editor.clampScrollX((byte) -122);
							} else {
								editor.moveCaretLeft(qKeyDown, 760732685);
							}
							return true;
						}
						case 101 -> {
							if (rKeyDown) {
								if (gate >= -101599352) {
									throw new IllegalStateException();
								}
								editor.checkCaretSet(-1930270542);
							} else {
								editor.collapseToLineStart((byte) -43);
							}
							return true;
						}
						case 102 -> {
							if (rKeyDown) {
								if (gate >= -101599352) {
									throw new IllegalStateException();
								}
								editor.setVisibleState(qKeyDown, -1077868888);
							} else {
								ByteBuffer.scrollToLine(editor, qKeyDown, 1862911269);
							}
							return true;
						}
						case 103 -> {
							if (rKeyDown) {
								if (gate >= -101599352) {
									throw new IllegalStateException();
								}
								editor.setCaretBlink(qKeyDown, (short) 255);
							} else {
								editor.commitCaret(qKeyDown, 1596957136);
							}
							return true;
						}
						case 104 -> {
							if (rKeyDown) {
								if (gate >= -101599352) {
									throw new IllegalStateException();
								}
								editor.moveCaretRight(qKeyDown, 308259660);
							} else {
								editor.scrollBlock(qKeyDown, -108915423);
							}
							return true;
						}
						case 105 -> {
							if (rKeyDown) {
								if (gate >= -101599352) {
									throw new IllegalStateException();
								}
								editor.refreshPosition(qKeyDown, 1601872458);
							} else {
								ByteBuffer.moveLineDown(editor, qKeyDown, -1972273666);
							}
							return true;
						}
						// Key 84 here returns right after typing character 10 in the multiline
						// case and otherwise falls through to the script and release, so it has
						// the same three outcomes as in the other handlers.
						case 84 -> {
							if (ByteBuffer.getZoomStatic(editor, -1358302221) == 0) {
								if (gate >= -101599352) {
									throw new IllegalStateException();
								}
								editor.typeChar(10, -221029225);
							} else {
								if (qKeyDown) {
									if (gate >= -101599352) {
										throw new IllegalStateException();
									}
									if (editor.hasMultiline(845097221)) {
										if (gate >= -101599352) {
											throw new IllegalStateException();
										}
										editor.typeChar(10, 1617344778);
										return true;
									}
								}
								final WidgetScripts widgetscripts =
										CachedItem.getScripts(target, (byte) -60);
								final ScriptEvent scriptevent = new ScriptEvent();
								scriptevent.setSource(target, 1520678639);
								ScriptEvent.setArgs(scriptevent, widgetscripts.decorObjects,
										-1558633438);
								ClientState.getClientState(1070036193).submit(scriptevent);
								this.releaseTarget(1235407919);
							}
							return true;
						}
						case 85 -> {
							if (rKeyDown) {
								if (gate >= -101599352) {
									throw new IllegalStateException();
								}
								editor.removeLineAt(-2103855859);
							} else {
								ByteBuffer.resetBlink(editor, 2098154087);
							}
							return true;
						}
						default -> {
							return false;
						}
					}
				}
				// A non-null but read-only editor ends in false, after one more gate check.
				if (gate >= -101599352) {
					throw new IllegalStateException();
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("kj.ay(").append(')').toString());
		}
	}

	/**
	 * Typed character path. Non-printable characters and a missing target, editor or filter give
	 * false without asking the filter. Otherwise the character is inserted only when the filter
	 * accepts it and typeChar reports success, and only then is the target passed to
	 * WidgetUpdater.invalidate. The result is always the filter's onCharTyped answer, so it can be
	 * true even when nothing was inserted.
	 */
	@Override
	public boolean matchesChar(char c) {
		if (target == null) {
			return false;
		}
		if (!LazyResource.isPrintableChar(c, -466963377)) {
			return false;
		}
		final ByteBuffer editor =
				this.target.getEditor(2076556538);
		if (editor != null && editor.isEditable((byte) 75)) {
			InputFilter pt =
					CachedItem.getInputFilter(target, 1020557716);
			if (null == pt) {
				return false;
			}
			if (pt.acceptsChar(c, 1822213525)
					&& editor.typeChar(c, -14331010)) {
				WidgetUpdater.invalidate(target, 1853994895);
			}
			return pt.onCharTyped(c, (byte) 5);
		}
		return false;
	}

	/**
	 * Same steps as matchesChar, but i must be below 1328565469; a larger value throws
	 * IllegalStateException on almost every path.
	 */
	@Override
	public boolean matchesCharWith(char c, int i) {
		try {
			if (target == null) {
				if (i >= 1328565469) {
					throw new IllegalStateException();
				}
				return false;
			}
			if (!LazyResource.isPrintableChar(c, -466963377)) {
				if (i >= 1328565469) {
					throw new IllegalStateException();
				}
				return false;
			}
			final ByteBuffer editor =
					this.target.getEditor(1010299213);
			if (editor != null) {
				if (i >= 1328565469) {
					throw new IllegalStateException();
				}
				if (editor.isEditable((byte) 47)) {
					InputFilter pt =
							CachedItem.getInputFilter(target, 1020557716);
					if (null == pt) {
						if (i >= 1328565469) {
							throw new IllegalStateException();
						}
						return false;
					}
					if (pt.acceptsChar(c, 1540016245)
							&& editor.typeChar(c, 635454943)) {
						if (i >= 1328565469) {
							throw new IllegalStateException();
						}
						WidgetUpdater.invalidate(target, 1853994895);
					}
					return pt.onCharTyped(c, (byte) 5);
				}
				if (i >= 1328565469) {
					throw new IllegalStateException();
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("kj.at(").append(')').toString());
		}
	}

	/**
	 * Key release path: clears qKeyDown or rKeyDown for keys 81 or 82 and always returns false, so
	 * releases are never consumed.
	 */
	@Override
	public boolean matchesIndex(int i) {
		switch (i) {
			case 81 -> {
				qKeyDown = false;
			}
			case 82 -> {
				rKeyDown = false;
			}
			default -> {
			}
		}
		return false;
	}

	/**
	 * Same effect as matchesIndex.
	 */
	@Override
	public boolean matchesValue(int i) {
		switch (i) {
			case 81 -> {
				qKeyDown = false;
			}
			case 82 -> {
				rKeyDown = false;
			}
			default -> {
			}
		}
		return false;
	}

	/**
	 * Always returns false and reads nothing.
	 */
	@Override
	public boolean matchesEnabled(boolean bool) {
		return false;
	}

	/**
	 * Same steps and result as matchesChar.
	 */
	@Override
	public boolean matchesSymbol(char c) {
		if (target == null) {
			return false;
		}
		if (!LazyResource.isPrintableChar(c, -466963377)) {
			return false;
		}
		final ByteBuffer editor =
				this.target.getEditor(295362076);
		if (editor != null && editor.isEditable((byte) 40)) {
			InputFilter pt =
					CachedItem.getInputFilter(target, 1020557716);
			if (null == pt) {
				return false;
			}
			if (pt.acceptsChar(c, 1549750670)
					&& editor.typeChar(c, -992118821)) {
				WidgetUpdater.invalidate(target, 1853994895);
			}
			return pt.onCharTyped(c, (byte) 5);
		}
		return false;
	}

	/**
	 * Always returns false.
	 */
	@Override
	public boolean matchesState(boolean bool) {
		return false;
	}

	/**
	 * Always returns false.
	 */
	@Override
	public boolean matchesBool(boolean bool) {
		return false;
	}

	/**
	 * Same unbinding and release script as releaseTarget, without the argument checks and without
	 * wrapping exceptions.
	 */
	public void clearTarget() {
		if (this.target == null) {
			return;
		}
		WidgetScripts ws =
				CachedItem.getScripts(this.target, (byte) -123);
		CachedItem oldTarget = this.target;
		this.target = null;
		if (ws == null) {
			return;
		}
		if (ws.state.isActive(1740673703)) {
			if (ws.groundObjects != null) {
				ScriptEvent se = new ScriptEvent();
				se.setSource(oldTarget, 1947859309);
				ScriptEvent.setArgs(se, ws.groundObjects, -1752859020);
				ClientState.getClientState(1686175899).submit(se);
			}
		}
		ws.state.setActive(false, 2024501374);
	}

	/**
	 * May return null when nothing is bound.
	 */
	public CachedItem getCurrentTarget() {
		return this.target;
	}

	/**
	 * Same effect as matchesIndex.
	 */
	@Override
	public boolean matchesCode(int i) {
		switch (i) {
			case 81 -> {
				qKeyDown = false;
			}
			case 82 -> {
				rKeyDown = false;
			}
			default -> {
			}
		}
		return false;
	}

	/**
	 * Same effect as matchesIndex; check is not read.
	 */
	@Override
	public boolean matchesPair(int i, int check) {
		try {
			switch (i) {
				case 81 -> {
					qKeyDown = false;
				}
				case 82 -> {
					rKeyDown = false;
				}
				default -> {
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("kj.aw(").append(')').toString());
		}
	}

	/**
	 * Same binding steps as setTarget.
	 */
	public void attachTarget(CachedItem widget) {
		if (null != widget) {
			if (widget != this.target) {
				this.releaseTarget(-1888360158);
				this.target = widget;
			}
			final WidgetScripts widgetscripts =
					CachedItem.getScripts(widget, (byte) -71);
			if (null != widgetscripts) {
				if (!widgetscripts.state.isActive(1740673703)) {
					if (widgetscripts.groundObjects != null) {
						final ScriptEvent scriptevent = new ScriptEvent();
						scriptevent.setSource(widget, 980974389);
						ScriptEvent.setArgs(scriptevent, widgetscripts.groundObjects,
								-1942385764);
						ClientState.getClientState(1699470095).submit(scriptevent);
					}
				}
				widgetscripts.state.setActive(true, 2060724690);
			}
		} else {
			this.releaseTarget(-143331231);
		}
	}

	/**
	 * Same binding steps as setTarget, but with a non-null widget any b of 1 or more returns at
	 * once and binds nothing; a null widget releases the target whatever b is.
	 */
	public void bindTargetChecked(CachedItem widget, byte b) {
		try {
			if (null != widget) {
				if (b >= 1) {
					return;
				}
				if (widget != this.target) {
					if (b >= 1) {
						return;
					}
					this.releaseTarget(1330826342);
					this.target = widget;
				}
				final WidgetScripts widgetscripts =
						CachedItem.getScripts(widget, (byte) -55);
				if (null != widgetscripts) {
					if (!widgetscripts.state.isActive(1740673703)) {
						if (b >= 1) {
							throw new IllegalStateException();
						}
						if (widgetscripts.groundObjects != null) {
							final ScriptEvent scriptevent = new ScriptEvent();
							scriptevent.setSource(widget, 1373706741);
							ScriptEvent.setArgs(scriptevent, widgetscripts.groundObjects,
									-1703613647);
							ClientState.getClientState(1814775302).submit(scriptevent);
						}
					}
					widgetscripts.state.setActive(true, 2071560041);
				}
			} else {
				this.releaseTarget(1177891287);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("kj.ar(").append(')').toString());
		}
	}

	/**
	 * Same steps as clearTarget.
	 */
	public void clearTargetSafely() {
		if (this.target == null) {
			return;
		}
		WidgetScripts ws =
				CachedItem.getScripts(this.target, (byte) -50);
		CachedItem oldTarget = this.target;
		this.target = null;
		if (ws == null) {
			return;
		}
		if (ws.state.isActive(1740673703)) {
			if (ws.groundObjects != null) {
				ScriptEvent se = new ScriptEvent();
				se.setSource(oldTarget, 864035076);
				ScriptEvent.setArgs(se, ws.groundObjects, 2124071362);
				ClientState.getClientState(1724022999).submit(se);
			}
		}
		ws.state.setActive(false, 1733449752);
	}

	/**
	 * May return null when nothing is bound.
	 */
	public CachedItem getActiveTarget() {
		return this.target;
	}

	/**
	 * Same press handling as matchesRange without the b checks; it passes -1809382024, which is
	 * below handleNestedKey's limit.
	 */
	@Override
	public boolean matchesInt(int i) {
		if (null == target) {
			return false;
		}
		InputFilter pt =
				CachedItem.getInputFilter(target, 1020557716);
		if (null == pt) {
			return false;
		}
		if (InputFilter.acceptsKey(pt, i, -634771801)) {
			switch (i) {
				case 81 -> {
					qKeyDown = true;
				}
				case 82 -> {
					rKeyDown = true;
				}
				default -> {
					if (handleNestedKey(i, -1809382024)) {
						WidgetUpdater.invalidate(target, 1853994895);
					}
				}
			}
		}
		return pt.onKeyPressed(i, 1077498553);
	}

	/**
	 * Same binding steps as setTarget.
	 */
	public void bindTarget(CachedItem widget) {
		if (null != widget) {
			if (widget != this.target) {
				this.releaseTarget(-385461843);
				this.target = widget;
			}
			final WidgetScripts widgetscripts =
					CachedItem.getScripts(widget, (byte) -19);
			if (null != widgetscripts) {
				if (!widgetscripts.state.isActive(1740673703)) {
					if (widgetscripts.groundObjects != null) {
						final ScriptEvent scriptevent = new ScriptEvent();
						scriptevent.setSource(widget, 1935650311);
						ScriptEvent.setArgs(scriptevent, widgetscripts.groundObjects,
								1207102627);
						ClientState.getClientState(2019805102).submit(scriptevent);
					}
				}
				widgetscripts.state.setActive(true, 1775457806);
			}
		} else {
			this.releaseTarget(-98653222);
		}
	}

	/**
	 * Applies the selected layer's transforms to model. selected -1 means no layer; any other
	 * value must index cache.entries.
	 */
	public static void renderLayer(final Cursor
			 model, final ModelCache cache, final int selected) {
		// A model without vertex groups has nothing the transforms could apply to.
		if (model.vertexGroups == null) {
			return;
		}
		if (selected == -1) {
			return;
		}
		final TileFlagDecoder flags = cache.entries[selected];
		final PackedTileMap values = flags.owner;
		// The shared static center values are zeroed so this call's transforms do not start from
		// values left by an earlier call.
		Cursor.centerX = 0;
		Cursor.centerY = 0;
		Cursor.centerZ = 0;
		// The value and subData rows are chosen through indexes[i], while the mode arrays are read
		// at i itself. Example: with indexes {3, 0}, step 0 uses values[3] with modesA[0].
		for (int i = 0; i < flags.count; i++) {
			final int k = flags.indexes[i];
			Cursor.transformVertices(model, values.values[k],
					values.subData[k], flags.modesA[i],
					flags.modesB[i], flags.modesC[i]);
		}
		// The vertices have moved, so any bounds computed before are stale.
		model.invalidateBounds();
	}

	/**
	 * Same key mapping and return rules as handleKeyEvent.
	 */
	boolean handleKeyEventB(int keycode) {
		if (null == target) {
			return false;
		}
		final ByteBuffer editor =
				this.target.getEditor(92681647);
		if (editor != null && editor.isEditable((byte) 80)) {
			switch (keycode) {
				case 13 -> {
					this.releaseTarget(-1311999692);
					return true;
				}
				case 48 -> {
					if (rKeyDown) {
						editor.selectAll((byte) 1);
					}
					return true;
				}
				case 65 -> {
					if (rKeyDown) {
						editor.copyIfEnabled(ClipboardHelper.getClipboard(195320137), (byte) 16);
					}
					return true;
				}
				case 66 -> {
					if (rKeyDown) {
						editor.copySelection(ClipboardHelper.getClipboard(195320137), -1785151938);
					}
					return true;
				}
				case 67 -> {
					if (rKeyDown) {
						editor.pasteClipboard(ClipboardHelper.getClipboard(195320137), -559542651);
					}
					return true;
				}
				case 96 -> {
					if (rKeyDown) {
						editor.moveCaretUp(qKeyDown, -232999719);
					} else {
						editor.ensureCaretVisible(qKeyDown, (byte) -34);
					}
					return true;
				}
				case 97 -> {
					if (rKeyDown) {
						editor.moveCaretDown(qKeyDown, 87808905);
					} else {
						editor.advanceCaret(qKeyDown, (byte) 69);
					}
					return true;
				}
				case 98 -> {
					if (rKeyDown) {
						editor.shrinkWidth(1975473423);
					} else {
						ByteBuffer.scrollBackward(editor, qKeyDown, (byte) 58);
					}
					return true;
				}
				case 99 -> {
					if (rKeyDown) {
						editor.clampScrollX((byte) -31);
					} else {
						editor.moveCaretLeft(qKeyDown, 863260663);
					}
					return true;
				}
				case 101 -> {
					if (rKeyDown) {
						editor.checkCaretSet(-1981381978);
					} else {
						editor.collapseToLineStart((byte) -101);
					}
					return true;
				}
				case 102 -> {
					if (rKeyDown) {
						editor.setVisibleState(qKeyDown, -1070810324);
					} else {
						ByteBuffer.scrollToLine(editor, qKeyDown, -2125691692);
					}
					return true;
				}
				case 103 -> {
					if (rKeyDown) {
						editor.setCaretBlink(qKeyDown, (short) 255);
					} else {
						editor.commitCaret(qKeyDown, -1953050052);
					}
					return true;
				}
				case 104 -> {
					if (rKeyDown) {
						editor.moveCaretRight(qKeyDown, 143091562);
					} else {
						editor.scrollBlock(qKeyDown, -810260264);
					}
					return true;
				}
				case 105 -> {
					if (rKeyDown) {
						editor.refreshPosition(qKeyDown, 1601872458);
					} else {
						ByteBuffer.moveLineDown(editor, qKeyDown, -2021644843);
					}
					return true;
				}
				case 84 -> {
					if (ByteBuffer.getZoomStatic(editor, 340741021) == 0) {
						editor.typeChar(10, 679335988);
					} else if (qKeyDown && editor.hasMultiline(792731118)) {
						editor.typeChar(10, -785012218);
					} else {
						final WidgetScripts widgetscripts =
								CachedItem.getScripts(this.target, (byte) -93);
						final ScriptEvent scriptevent = new ScriptEvent();
						scriptevent.setSource(this.target, 1532753971);
						ScriptEvent.setArgs(scriptevent, widgetscripts.decorObjects,
								-1868842046);
						ClientState.getClientState(1951218472).submit(scriptevent);
						this.releaseTarget(844347317);
					}
					return true;
				}
				case 85 -> {
					if (rKeyDown) {
						editor.removeLineAt(576325298);
					} else {
						ByteBuffer.resetBlink(editor, 1621067128);
					}
					return true;
				}
				default -> {
					return false;
				}
			}
		}
		return false;
	}

	// Rotates the array by reversing the whole range, then each of the two parts.
	public static void rotateArray(
			final TypedArray ta, int shift, byte b) {
		try {
			// The array is validated before its size or contents are read.
			ArrayUtils.validateMutable(ta);
			final int n = ta.getSize(1771498025);
			// Arrays of zero or one element stay as they are, whatever b is.
			if (n <= 1) {
				if (b <= 1) {
					return;
				}
				return;
			}
			// Reduces shift into the range 0 to n-1. Example: n 5 and shift 7 give 2; shift -3
			// gives -3, then 2 after adding n.
			shift = shift % n;
			// A zero shift throws IllegalStateException when b is 1 or less and otherwise returns
			// unchanged.
			if (0 == shift) {
				if (b <= 1) {
					throw new IllegalStateException();
				}
				return;
			}
			if (shift < 0) {
				shift += n;
			}
			// Int arrays also require b above 1, or IllegalStateException is thrown before any
			// element moves.
			if (ta.type == Constants.INTEGER) {
				if (b <= 1) {
					throw new IllegalStateException();
				}
				final int[] arr = ta.getIntsAt(1192999187);
				// Example with n 5, shift 2: [a,b,c,d,e] reversed whole gives [e,d,c,b,a],
				// reversing 0..1 gives [d,e,c,b,a], and reversing 2..4 gives [d,e,a,b,c], so each
				// element moves shift places right, wrapping around.
				Vector3.reverse(arr, 0, n - 1, (short) -30226);
				Vector3.reverse(arr, 0, shift - 1, (short) -32031);
				Vector3.reverse(arr, shift, n - 1, (short) -23707);
			} else if (Constants.LONG == ta.type) {
				// Long arrays and the object fallback use the same three reversals with their own
				// reverse helpers.
				final long[] arr = ta.getLongsAt(-394353580);
				WidgetUtils.reverseLongs(arr, 0, n - 1, 1412765109);
				WidgetUtils.reverseLongs(arr, 0, shift - 1, 1412765109);
				WidgetUtils.reverseLongs(arr, shift, n - 1, 1412765109);
			} else {
				final Object[] arr = ta.getObjectsAt(-1614686739);
				ClanMember.reverseArray(arr, 0, n - 1, -1711867357);
				ClanMember.reverseArray(arr, 0, shift - 1, -1711867357);
				ClanMember.reverseArray(arr, shift, n - 1, -1711867357);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("kj.au(").append(')').toString());
		}
	}
	
	// Quicksort on the keys, moving the values along; equal keys go to
	// alternating sides depending on the index parity.
	public static void sortByKeys(
			String[] keys, long[] values, int lo, int hi, byte b) {
		try {
			if (lo < hi) {
				// A b of 1 or more returns without sorting; the recursive calls pass negative
				// values, so the guard does not stop them.
				if (b >= 1) {
					return;
				}
				// The middle element is the pivot; it is swapped to hi, together with its value,
				// so the scan can run over lo to hi-1.
				final int p = (lo + hi) / 2;
				int i = lo;
				String pk = keys[p];
				keys[p] = keys[hi];
				keys[hi] = pk;
				long pl = values[p];
				values[p] = values[hi];
				values[hi] = pl;
				for (int j = lo; j < hi; ++j) {
					// A null pivot moves every scanned element left. A null key with a non-null
					// pivot stays right. An equal key moves left only at an odd j. Example:
					// keys[j] "b" against pivot "b" gives compareTo 0; at j 4 the test 0 < 0
					// fails, and at j 5 the test 0 < 1 passes.
					if (pk == null || keys[j] != null
							&& keys[j].compareTo(pk) < (j & 1)) {
						if (b >= 1) {
							throw new IllegalStateException();
						}
						// Keys and values are swapped together so each value stays with its key; i
						// counts the elements placed left of the pivot.
						String tk = keys[j];
						keys[j] = keys[i];
						keys[i] = tk;
						long tl = values[j];
						values[j] = values[i];
						values[i++] = tl;
					}
				}
				// Puts the pivot at i, with the elements moved left before it and the rest after
				// it.
				keys[hi] = keys[i];
				keys[i] = pk;
				values[hi] = values[i];
				values[i] = pl;
				// Sorts each side of the pivot, passing negative b values so the guard lets both
				// calls proceed.
				sortByKeys(keys, values, lo, i - 1, (byte) -41);
				sortByKeys(keys, values, 1 + i, hi, (byte) -55);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, new StringBuilder().append("kj.ap(").append(')').toString());
		}
	}
}
