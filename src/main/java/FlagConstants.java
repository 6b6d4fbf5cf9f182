/**
 * Holds two public integer constants; its constructor always throws, so no instance is made.
 */
@ObfuscatedName("wq")
public abstract class FlagConstants {

	@ObfuscatedName("ao")
	public static final int LEVEL_LIMIT = 6;

	@ObfuscatedName("aw")
	public static final int BASE_FLAG = 1;

	FlagConstants() throws Throwable {
		throw new Error();
	}


}
