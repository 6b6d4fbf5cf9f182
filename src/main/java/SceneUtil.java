/**
 * Decodes server updates to an actor's tracked object list, projects scene points to screen
 * coordinates, blends RGB colors and accepts a six-digit code. The three list readers run the same
 * steps: release entries beyond a new count, apply a per-entry update type to the kept ones, then
 * create new holders until the packet has no bytes left. They share state through client.actors,
 * client.pendingCommands and the actor's slots and nodes. projectToScreen writes its result to
 * client.screenX and client.screenY instead of returning it, so callers read those fields after
 * each call.
 */
public class SceneUtil {

	static final int modeOne = 1;
	static final int modeThree = 3;

	// Projects a scene point to screen coordinates; stores the off-screen values when the point
	// lies outside the scene or too close to the camera.
	static void projectToScreen(Actor actor, int x, int z, int heightX, int heightZ, int heightOffset, int plane, byte guard) {
		try {
			// Both x and z must lie in 128..13056 inclusive; for example, x = 100 falls through to
			// the off-screen assignment after the nested checks.
			if(x >= 128 && x <= 13056) {
				// The guard must be positive; a zero or negative guard throws here, and the catch
				// below rewraps the exception.
				if(guard <= 0) {
					throw new IllegalStateException();
				}
				if(z >= 128) {
					if(guard <= 0) {
						throw new IllegalStateException();
					}
					if(z <= 13056) {
						// The height comes from Entity.findMinCost for the given sample
						// coordinates and plane, minus heightOffset.
						int y = Entity.findMinCost(actor, heightX, heightZ, actor.plane * -71765503, plane, (byte) 19) - heightOffset;
						// Subtracting the camera position held in three static counters makes x, y
						// and z relative to the camera.
						x -= -915910047 * HealthBarDefinition.frameCounter;
						y -= SettingsRecord.counter * -623256307;
						z -= HttpRequest.trackedValue * -525624951;
						// Each product with a table entry is shifted right by 16, which treats the
						// entries as fixed-point values with 16 fraction bits.
						int pitchSin = ColorTable.sinTableFixed[-2105622257 * ObjectPool.freeCount];
						int pitchCos = ColorTable.cosTableFixed[ObjectPool.freeCount * -2105622257];
						int yawSin = ColorTable.sinTableFixed[CameraState.counter * 2107040277];
						int yawCos = ColorTable.cosTableFixed[CameraState.counter * 2107040277];
						// This is the yaw rotation about the vertical axis; the new x waits in
						// rotated because the z formula on the next line still needs the old x.
						int rotated = x * yawCos + z * yawSin >> 16;
						z = z * yawCos - x * yawSin >> 16;
						x = rotated;
						// This is the pitch rotation of y and z; rotated again keeps the old y
						// until the new z has been computed from it.
						rotated = pitchCos * y - pitchSin * z >> 16;
						z = pitchSin * y + pitchCos * z >> 16;
						y = rotated;
						// A depth below 50 counts as too close, which keeps the perspective divide
						// away from zero and tiny divisors. With a scale of 512, x = 50, depth 100
						// and a viewport width of 512, the point lands at 50*512/100 + 256 = 512.
						if(z >= 50) {
							if(guard <= 0) {
								throw new IllegalStateException();
							}
							client.screenX = (x * (-1524432169 * client.viewScale) / z + 1357272997 * client.viewportWidth / 2 & -1) * -428589783;
							client.screenY = 2083125265 * (-1524432169 * client.viewScale * y / z + -1897988279 * client.viewportHeight / 2 & -1);
						} else {
							// This is the same off-screen pair that the range-failure path stores.
							client.screenX = 428589783;
							client.screenY = -2083125265;
						}
						// The return skips the fallback assignment below, which only runs when a
						// range check fails.
						return;
					}
				}
			}
			client.screenX = 428589783;
			client.screenY = -2083125265;

		} catch (RuntimeException e) {
			// Any RuntimeException, including a guard failure, is wrapped with a context tag and
			// rethrown.
			throw ErrorWrapper.wrapWithContext(e, "be.jr(" + ')');
		}
	}

	// Drops entries beyond the new count, applies updates to the kept ones, then reads new entries.
	static void readLocObjects(Actor actor, OutputBuffer buffer, int revision) {
		// The count is how many earlier entries survive; slots from index count up to the current
		// size are torn down first.
		int count = buffer.readCount((byte) -93);
		if(count < ArrayLength.sizeOf(actor.slots, (byte) 47)) {
			for(int i = count; i < ArrayLength.sizeOf(actor.slots, (byte) -19); ++i) {
				int id = actor.slots.get(i, (byte) 91);
				// For a live actor, each active pending command detaches that actor's object
				// before the actor is removed, so no command still points at it.
				Actor removed = client.actors.get(id, -1840945803);
				if(null != removed) {
					for(int j = 0; j < -1051146723 * client.pendingCommands.activeCount; ++j) {
						int commandId = client.pendingCommands.activeIndices[j];
						client.pendingCommands.detachObjectAt((SceneObject) NodeTable.lookup(removed.objects, commandId), -2139402295);
					}

					client.actors.remove(id, (byte) 20);
				}

				// The node holder is released whether or not an actor was found for the id.
				LocalObjectHolder holder = (LocalObjectHolder) NodeTable.find(actor.nodes, id);
				if(holder != null) {
					holder.release();
				}
			}
		}

		// A count larger than the current list size cannot map onto existing slots, so decoding
		// aborts.
		if(count > ArrayLength.sizeOf(actor.slots, (byte) 28)) {
			throw new RuntimeException("");
		} else {
			actor.slots.clear(-441578828);
			// One scratch point serves every kept entry and is refilled from that holder's path
			// buffer before each use.
			Point3D step = new Point3D();

			int index;
			for(index = 0; index < count; ++index) {
				int id = actor.slots.get(index, (byte) 13);
				LocalObjectHolder holder = (LocalObjectHolder) NodeTable.find(actor.nodes, id);
				// The update type per kept slot: 0 removes it as in the teardown pass, 1 keeps it
				// unchanged, 2 takes a path step, and any other value resets the path to the new
				// position.
				int type = buffer.readCount((byte) -115);
				if(0 == type) {
					Actor removed = client.actors.get(id, -1892092161);
					if(removed != null) {
						for(int j = 0; j < -1051146723 * client.pendingCommands.activeCount; ++j) {
							int commandId = client.pendingCommands.activeIndices[j];
							client.pendingCommands.detachObjectAt((SceneObject) NodeTable.lookup(removed.objects, commandId), -2139402295);
						}

						client.actors.remove(id, (byte) 11);
					}

					if(holder != null) {
						holder.release();
					}
				} else {
					actor.slots.remove(id, 736905991);
					if(type != 1) {
						step.copyFromChecked(holder.getPathBuffer(1264453833), (short) 9872);
						// The flag byte selects the offset fields read at bit positions 0, 2, 4
						// and 6. A zero flag reads nothing more and leaves the copied position as
						// it was.
						byte flags = PacketBuffer.readFlagByte(buffer, -2086886652);
						if(0 != flags) {
							step.moveBy(LazyResource.extractBitField(buffer, flags, 0, (byte) 96), LazyResource.extractBitField(buffer, flags, 2, (byte) 72), LazyResource.extractBitField(buffer, flags, 4, (byte) 37), LazyResource.extractBitField(buffer, flags, 6, (byte) 84), -1691283661);
						}

						if(2 == type) {
							holder.readPathStep(step, -932185184);
						} else {
							holder.resetPath(step, 1476459977);
						}
					}

					// Revision 6 and later append optional flags to every entry. The reader must
					// use the sender's revision, or every later read is misaligned.
					if(revision >= 6) {
						WidgetScripts.decodeOptionalFlags(holder, buffer, -390652354);
					}
				}
			}

			// New entries carry no count; they are read until the bytes left in the packet reach
			// zero.
			while(buffer.bytesLeft(745654293 * client.connection.packetLength, -2138685160) > 0) {
				index = buffer.readIndex(-1472623500);
				actor.slots.remove(index, 736905991);
				// Both values read here are multiplied by 8 before they are passed to
				// ScriptStack.newActor.
				Actor spawned = ScriptStack.newActor(index, 8 * buffer.readCount((byte) -18), buffer.readCount((byte) -107) * 8, 1092751221);
				LocalObjectHolder created = new LocalObjectHolder(index, spawned);
				// The holder is stored under its index so later updates can find it in actor.nodes
				// by id.
				actor.nodes.put(created, index);
				created.entityId = index * 1160239667;
				created.worldIndex = actor.plane * -568351365;
				created.setContext(FloatArrayUtil.loadById(buffer.readId((byte) -63), 1635156818), (short) 24899);
				Point3D path = created.pathBuffer;
				// A new path starts at sector units for 0, height 0 and orientation 0; the flagged
				// offsets below then move it.
				Point3D.setPosXZ(path, Coord.toSectorUnits(0, -777403058), Coord.toSectorUnits(0, -1647811537), -852516607);
				Point3D.setPosY(path, 0, (byte) -50);
				path.setOrientationChecked(0, 2018477972);
				byte flags = PacketBuffer.readFlagByte(buffer, -1968403059);
				if(flags != 0) {
					path.moveBy(LazyResource.extractBitField(buffer, flags, 0, (byte) 30), LazyResource.extractBitField(buffer, flags, 2, (byte) 80), LazyResource.extractBitField(buffer, flags, 4, (byte) 93), LazyResource.extractBitField(buffer, flags, 6, (byte) 77), -1986455374);
				}

				// The starting point is recorded as the first path step before the move mode is
				// chosen.
				created.readPathStep(created.pathBuffer, -450802708);
				// The next value read selects ORIGIN, UNIT or CORNER as the movement profile.
				created.assignMoveMode((Profile) DefinitionCache.findById(new Profile[]{Profile.ORIGIN, Profile.UNIT, Profile.CORNER}, buffer.readCount((byte) -36), -1006641339), 673690667);
				if(revision >= 6) {
					WidgetScripts.decodeOptionalFlags(created, buffer, 1774516609);
				}
			}

		}
	}

	/**
	 * Uses the same decode steps as readLocObjects, with the same teardown, update types,
	 * revision-6 flags and read-until-empty additions; only the constant arguments passed to
	 * helpers differ.
	 */
	static void readNpcObjects(Actor actor, OutputBuffer buffer, int revision) {
		int count = buffer.readCount((byte) -74);
		if(count < ArrayLength.sizeOf(actor.slots, (byte) 3)) {
			for(int i = count; i < ArrayLength.sizeOf(actor.slots, (byte) -28); ++i) {
				int id = actor.slots.get(i, (byte) 112);
				Actor removed = client.actors.get(id, -92806035);
				if(null != removed) {
					for(int j = 0; j < -1051146723 * client.pendingCommands.activeCount; ++j) {
						int commandId = client.pendingCommands.activeIndices[j];
						client.pendingCommands.detachObjectAt((SceneObject) NodeTable.lookup(removed.objects, commandId), -2139402295);
					}

					client.actors.remove(id, (byte) 87);
				}

				LocalObjectHolder holder = (LocalObjectHolder) NodeTable.find(actor.nodes, id);
				if(holder != null) {
					holder.release();
				}
			}
		}

		// As in the other readers, a count above the list size aborts with a RuntimeException.
		if(count > ArrayLength.sizeOf(actor.slots, (byte) -10)) {
			throw new RuntimeException("");
		} else {
			actor.slots.clear(-1153195111);
			Point3D step = new Point3D();

			int index;
			for(index = 0; index < count; ++index) {
				int id = actor.slots.get(index, (byte) 119);
				LocalObjectHolder holder = (LocalObjectHolder) NodeTable.find(actor.nodes, id);
				int type = buffer.readCount((byte) -126);
				if(0 == type) {
					Actor removed = client.actors.get(id, -2043851001);
					if(removed != null) {
						for(int j = 0; j < -1051146723 * client.pendingCommands.activeCount; ++j) {
							int commandId = client.pendingCommands.activeIndices[j];
							client.pendingCommands.detachObjectAt((SceneObject) NodeTable.lookup(removed.objects, commandId), -2139402295);
						}

						client.actors.remove(id, (byte) -26);
					}

					if(holder != null) {
						holder.release();
					}
				} else {
					actor.slots.remove(id, 736905991);
					if(type != 1) {
						step.copyFromChecked(holder.getPathBuffer(1843634031), (short) 12495);
						byte flags = PacketBuffer.readFlagByte(buffer, -1520978294);
						if(0 != flags) {
							step.moveBy(LazyResource.extractBitField(buffer, flags, 0, (byte) 38), LazyResource.extractBitField(buffer, flags, 2, (byte) 67), LazyResource.extractBitField(buffer, flags, 4, (byte) 96), LazyResource.extractBitField(buffer, flags, 6, (byte) 31), -1812198214);
						}

						// Type 2 adds the moved point as a path step; any other type except 0 and
						// 1 resets the path to it.
						if(2 == type) {
							holder.readPathStep(step, -1503070004);
						} else {
							holder.resetPath(step, 2003598889);
						}
					}

					if(revision >= 6) {
						WidgetScripts.decodeOptionalFlags(holder, buffer, 1078133467);
					}
				}
			}

			// Additions stop only when the packet is fully consumed, so any trailing byte is read
			// as another entry.
			while(buffer.bytesLeft(745654293 * client.connection.packetLength, -762708868) > 0) {
				index = buffer.readIndex(-2046679562);
				actor.slots.remove(index, 736905991);
				Actor spawned = ScriptStack.newActor(index, 8 * buffer.readCount((byte) -49), buffer.readCount((byte) -38) * 8, 1339648360);
				LocalObjectHolder created = new LocalObjectHolder(index, spawned);
				actor.nodes.put(created, index);
				created.entityId = index * 1160239667;
				created.worldIndex = actor.plane * -1297978660;
				created.setContext(FloatArrayUtil.loadById(buffer.readId((byte) -95), 1635156818), (short) 917);
				Point3D path = created.pathBuffer;
				Point3D.setPosXZ(path, Coord.toSectorUnits(0, -55821230), Coord.toSectorUnits(0, -28863261), 899610660);
				Point3D.setPosY(path, 0, (byte) -101);
				path.setOrientationChecked(0, 2072731622);
				byte flags = PacketBuffer.readFlagByte(buffer, -1667143304);
				if(flags != 0) {
					path.moveBy(LazyResource.extractBitField(buffer, flags, 0, (byte) 57), LazyResource.extractBitField(buffer, flags, 2, (byte) 17), LazyResource.extractBitField(buffer, flags, 4, (byte) 70), LazyResource.extractBitField(buffer, flags, 6, (byte) 43), -1816046583);
				}

				created.readPathStep(created.pathBuffer, -808184306);
				created.assignMoveMode((Profile) DefinitionCache.findById(new Profile[]{Profile.ORIGIN, Profile.UNIT, Profile.CORNER}, buffer.readCount((byte) -40), -1006641339), -288131634);
				if(revision >= 6) {
					WidgetScripts.decodeOptionalFlags(created, buffer, 1978299581);
				}
			}

		}
	}

	/**
	 * Runs the same teardown, update and addition sequence as the other two readers on the given
	 * actor's slots and nodes.
	 */
	static void readObjectEntries(Actor actor, OutputBuffer buffer, int revision) {
		int count = buffer.readCount((byte) -60);
		if(count < ArrayLength.sizeOf(actor.slots, (byte) 14)) {
			for(int i = count; i < ArrayLength.sizeOf(actor.slots, (byte) -40); ++i) {
				int id = actor.slots.get(i, (byte) 86);
				Actor removed = client.actors.get(id, -1485683991);
				if(null != removed) {
					for(int j = 0; j < -1051146723 * client.pendingCommands.activeCount; ++j) {
						int commandId = client.pendingCommands.activeIndices[j];
						client.pendingCommands.detachObjectAt((SceneObject) NodeTable.lookup(removed.objects, commandId), -2139402295);
					}

					client.actors.remove(id, (byte) -49);
				}

				LocalObjectHolder holder = (LocalObjectHolder) NodeTable.find(actor.nodes, id);
				if(holder != null) {
					holder.release();
				}
			}
		}

		// Counts above the current list size abort here, before the list is cleared.
		if(count > ArrayLength.sizeOf(actor.slots, (byte) -15)) {
			throw new RuntimeException("");
		} else {
			actor.slots.clear(1330358842);
			Point3D step = new Point3D();

			int index;
			for(index = 0; index < count; ++index) {
				int id = actor.slots.get(index, (byte) 60);
				LocalObjectHolder holder = (LocalObjectHolder) NodeTable.find(actor.nodes, id);
				int type = buffer.readCount((byte) -84);
				if(0 == type) {
					Actor removed = client.actors.get(id, -710697791);
					if(removed != null) {
						for(int j = 0; j < -1051146723 * client.pendingCommands.activeCount; ++j) {
							int commandId = client.pendingCommands.activeIndices[j];
							client.pendingCommands.detachObjectAt((SceneObject) NodeTable.lookup(removed.objects, commandId), -2139402295);
						}

						client.actors.remove(id, (byte) 19);
					}

					if(holder != null) {
						holder.release();
					}
				} else {
					actor.slots.remove(id, 736905991);
					if(type != 1) {
						step.copyFromChecked(holder.getPathBuffer(1364991647), (short) 17603);
						byte flags = PacketBuffer.readFlagByte(buffer, -1963004431);
						if(0 != flags) {
							step.moveBy(LazyResource.extractBitField(buffer, flags, 0, (byte) 116), LazyResource.extractBitField(buffer, flags, 2, (byte) 18), LazyResource.extractBitField(buffer, flags, 4, (byte) 33), LazyResource.extractBitField(buffer, flags, 6, (byte) 26), -1899114386);
						}

						// As in the other readers, a step keeps the existing path and a reset
						// replaces it.
						if(2 == type) {
							holder.readPathStep(step, -911367112);
						} else {
							holder.resetPath(step, 1435639789);
						}
					}

					if(revision >= 6) {
						WidgetScripts.decodeOptionalFlags(holder, buffer, 944928376);
					}
				}
			}

			// Reads until the packet is empty, one new holder per iteration.
			while(buffer.bytesLeft(745654293 * client.connection.packetLength, 1064448231) > 0) {
				index = buffer.readIndex(-466118182);
				actor.slots.remove(index, 736905991);
				Actor spawned = ScriptStack.newActor(index, 8 * buffer.readCount((byte) -105), buffer.readCount((byte) -30) * 8, 1538743056);
				LocalObjectHolder created = new LocalObjectHolder(index, spawned);
				actor.nodes.put(created, index);
				created.entityId = index * 1160239667;
				created.worldIndex = actor.plane * -1786324225;
				created.setContext(FloatArrayUtil.loadById(buffer.readId((byte) -4), 1635156818), (short) 16658);
				Point3D path = created.pathBuffer;
				Point3D.setPosXZ(path, Coord.toSectorUnits(0, 677414178), Coord.toSectorUnits(0, 428461125), -1578139239);
				Point3D.setPosY(path, 0, (byte) -76);
				path.setOrientationChecked(0, 2140920729);
				byte flags = PacketBuffer.readFlagByte(buffer, -1324504155);
				if(flags != 0) {
					path.moveBy(LazyResource.extractBitField(buffer, flags, 0, (byte) 115), LazyResource.extractBitField(buffer, flags, 2, (byte) 80), LazyResource.extractBitField(buffer, flags, 4, (byte) 43), LazyResource.extractBitField(buffer, flags, 6, (byte) 90), -1874514285);
				}

				created.readPathStep(created.pathBuffer, -1569496816);
				created.assignMoveMode((Profile) DefinitionCache.findById(new Profile[]{Profile.ORIGIN, Profile.UNIT, Profile.CORNER}, buffer.readCount((byte) -23), -1006641339), -585436294);
				if(revision >= 6) {
					WidgetScripts.decodeOptionalFlags(created, buffer, -1297154598);
				}
			}

		}
	}

	static void applyMovementFlag(LocalObjectHolder holder, OutputBuffer buffer) {
		// Reads one value; only when bit value 2 is set does a second value follow and become the
		// holder's flags. Otherwise one value is consumed.
		if(0 != (buffer.readCount((byte) -96) & 2)) {
			LocalObjectHolder.setFlagsOf(holder, buffer.readCount((byte) -122), 2081548496);
		}

	}

	static void applyFaceFlag(LocalObjectHolder holder, OutputBuffer buffer) {
		// Same bit-2 check as applyMovementFlag; the stream advances by one or two values
		// depending on that bit.
		if(0 != (buffer.readCount((byte) -93) & 2)) {
			LocalObjectHolder.setFlagsOf(holder, buffer.readCount((byte) -24), 1980193456);
		}

	}

	/**
	 * Throws on construction, so the class is never instantiated and is used only through its
	 * static members.
	 */
	SceneUtil() throws Throwable {
		throw new Error();
	}

	static void applyTargetFlag(LocalObjectHolder holder, OutputBuffer buffer) {
		// The same conditional read as the other two flag helpers, with only the constant argument
		// differing.
		if(0 != (buffer.readCount((byte) -36) & 2)) {
			LocalObjectHolder.setFlagsOf(holder, buffer.readCount((byte) -115), 1601280863);
		}

	}

	// Blends two RGB colors; the weight is out of 64.
	static int blendColor(int from, int to, int weight, int padding) {
		// Only the low 24 bits of each input are read, so any alpha byte is ignored.
		try {
			int fromRed = from >> 16 & 255;
			int fromGreen = from >> 8 & 255;
			int fromBlue = from & 255;
			int toRed = to >> 16 & 255;
			int toGreen = to >> 8 & 255;
			int toBlue = to & 255;
			// For from-red 0, to-red 255 and weight 32, red is 0 + 32*256/64 = 128; weight 0
			// returns the from channel. The & 255 keeps each result within one byte.
			int red = fromRed + weight * (toRed - fromRed + 1) / 64 & 255;
			int green = fromGreen + (toGreen - fromGreen + 1) * weight / 64 & 255;
			int blue = fromBlue + weight * (toBlue - fromBlue + 1) / 64 & 255;
			// The channels are repacked as 0xRRGGBB with a zero top byte.
			return red << 16 | green << 8 | blue;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "be.aw(" + ')');
		}
	}

	// Accepts a six-digit code typed into the shared label.
	static void parseEnteredCode(int guard) {
		try {
			// The shared input is trimmed in place, so surrounding spaces are removed for later
			// readers too.
			WidgetUtils.codeInput = WidgetUtils.codeInput.trim();
			// The length must be exactly 6 after trimming. When it is not, a guard at or above the
			// threshold throws; otherwise an invalid-length message is shown.
			if(WidgetUtils.codeInput.length() != 6) {
				if(guard >= -982735102) {
					throw new IllegalStateException();
				} else {
					LoginController.showMessage(ChatTypes.MSG_INVALID, ChatTypes.MSG_BAD_LENGTH, ChatTypes.MSG_TYPE, 1566290755);
				}
			} else {
				// Integer.parseInt throws NumberFormatException for text that is not a number;
				// that is a RuntimeException, so the catch wraps it.
				ChatChannel.channelId = Integer.parseInt(WidgetUtils.codeInput) * -2122445979;
				// The input is cleared only on success, so a rejected entry stays in place for
				// editing.
				WidgetUtils.codeInput = "";
				// The connection is reset before the success message is shown and the state is set
				// to 20.
				InputHandler.resetConnection(true, (byte) 4);
				LoginController.showMessage(ChatTypes.MSG_OK, ChatTypes.MSG_SUCCESS_TITLE, ChatTypes.MSG_SUCCESS_TYPE, 1754719746);
				UrlSession.setState(20, 352254745);
			}

		} catch (RuntimeException e) {
			// Parse and guard failures alike leave through this wrapper with a context tag.
			throw ErrorWrapper.wrapWithContext(e, "be.aq(" + ')');
		}
	}
}
