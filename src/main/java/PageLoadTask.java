/*
 * Wraps one Scheduler.readTracks call on a fixed packet and version so it can run as a Callable.
 * call, runLoad and runLoadAgain make that same call and return null, and only call wraps failures
 * with context. Two static helpers stand apart from the task: loadScene opens a sub-interface
 * widget and lays out its parent, and updateTile moves a target to a position, switching area when
 * needed.
 */
import java.util.concurrent.Callable;

class PageLoadTask implements Callable {

	final int version;
	final PacketBuffer packet;
	final Scheduler scheduler;

	/**
	 * Registers a new ScriptWidget under componentId in client.subInterfaces. It then resets the
	 * scene level, invalidates the component and any pending item, lays out the parent's children,
	 * runs ConfigHolder.onLoad and finally applies an effect to the root interface. The parent
	 * comes from componentId >> 16; for example 10682373 (0xA30005) selects items[163].
	 */
	static final ScriptWidget loadScene(int componentId, int interfaceId, int mode, int guard) {
		try {
			ScriptWidget widget = new ScriptWidget();
			widget.id = interfaceId * -1573497911;
			widget.modalMode = mode * -1308992795;
			client.subInterfaces.put(widget, componentId);
			ResultTask.resetSceneLevel(interfaceId, 205188183);
			CachedItem item = (NodeLinker.sharedStore.getItem(componentId, 1469255447));
			WidgetUpdater.invalidate(item, 1853994895);
			// The pending item is invalidated and then set to null, so a later call does not
			// process it again. A guard at or above -1071165688 throws here instead.
			if (null != client.pendingItem) {
				if (guard >= -1071165688) {
					throw new IllegalStateException();
				}
				WidgetUpdater.invalidate(client.pendingItem, 1853994895);
				client.pendingItem = null;
			}

			WidgetLayout
					.layoutChildren(NodeLinker.sharedStore.items[componentId >> 16], item,
							false, (byte) -68);
			ConfigHolder.onLoad(interfaceId, (short) -20520);
			// A root interface of -1 skips the effect, and a guard at or above -1071165688 throws
			// before it is applied.
			if (-1 != client.rootInterface * 1230015341) {
				if (guard >= -1071165688) {
					throw new IllegalStateException();
				}
				ChatSender.applyEffect(client.rootInterface * 1230015341, 1, 1985505548);
			}
			return widget;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, ("fg.np("
					+ ')'));
		}
	}

	public Object runLoad() {
		this.scheduler.readTracks(this.packet, this.version);
		return null;
	}

	PageLoadTask(Scheduler scheduler, PacketBuffer packet, int version) {
		this.scheduler = scheduler;
		this.packet = packet;
		this.version = version;
	}

	public static void updateTile(ItemUtils target, int x, int y, int z,
			boolean force) {
		// a null target fails here with a NullPointerException
		if (target == null) {
			target.ensureReady();
		}
		WorldMapArea area = (ItemUtils.findArea(target, x, y, z,
				1679707534));
		// When no area contains the point, an unforced call returns at once. A forced call falls
		// back to target.defaultArea.
		if (null == area) {
			if (!force) {
				return;
			}
			area = target.defaultArea;
		}
		boolean changed = false;
		// The area is reselected when it differs from the current one or when forced, and moveTo
		// runs in either case. An unforced call inside the current area changes nothing.
		if (area != target.currentArea || force) {
			target.currentArea = area;
			target.selectArea(area, 2120836374);
			changed = true;
		}
		if (changed || force) {
			target.moveTo(x, y, z, (short) -28057);
		}
	}

	public Object runLoadAgain() {
		this.scheduler.readTracks(this.packet, this.version);
		return null;
	}

	@Override
	public Object call() {
		try {
			this.scheduler.readTracks(this.packet, this.version);
			return null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, ("fg.call("
					+ ')'));
		}
	}

}
