public interface ScaleHelper {

	static int computeSize(PlayerAppearance appearance, int value) {
		// a null appearance fails here with a NullPointerException
		if (appearance == null) {
			appearance.setKitSlot(value);
		}
		// Adds 2048 - 13881228 to value, so a value of 13881228 gives 2048.
		return 2048 + (value - 13881228);
	}

}
