/**
 * Static helpers that set shared state in other classes. They store archives and a derived file
 * count on SpawnPointDef, reset LongObjectSorter.position before creating a sorter, clear
 * ScriptDefinition.cache, and check an index against a TypedArray's size. The constructor throws
 * Error, so the class cannot be instantiated. Runtime failures in the helpers are rethrown wrapped
 * with a context tag.
 */
public class StateUtil {
	public static void setContext(Archive definitionArchive,
			Archive modelArchive, int i) {
		try {
			SpawnPointDef.definitionArchive = definitionArchive;
			SpawnPointDef.modelArchive = modelArchive;
			// Derives cacheKey from the file count of group 3 in the definition archive, which is
			// why definitionArchive must be stored first.
			SpawnPointDef.cacheKey = (SpawnPointDef.definitionArchive
					.getFileCount(3, 1774572236)) * -1469097429;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tv.af(" + ')');
		}
	}

	static LongObjectSorter resetAndGet(int i) {
		try {
			LongObjectSorter.position = 0;
			return FileLoader.createSorter(1839988757);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tv.ao(" + ')');
		}
	}

	static void clearCaches(int i) {
		try {
			ScriptDefinition.cache.clear();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tv.ap(" + ')');
		}
	}

	static void checkRange(TypedArray array, int index, int guard) {
		try {
			// A negative index always throws a RuntimeException. A non-negative index returns
			// without a size check when guard is at or below 1806547376; otherwise it must be
			// below array.getSize, or the RuntimeException is thrown.
			if (index >= 0) {
				if (guard <= 1806547376)
					return;
				if (index < array.getSize(1771498025))
					return;
				if (guard <= 1806547376)
					throw new IllegalStateException();
			}
			throw new RuntimeException();
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tv.ap(" + ')');
		}
	}

	StateUtil() throws Throwable {
		throw new Error();
	}
	static final int SIZE_SMALL = 2;
	static final int SIZE_MEDIUM = 8;
	static final int SIZE_LARGE = 16;
	static final int ZERO = 0;
}
