public class WorldMode {
	final int code;
	static final WorldMode MODE_ONE = new WorldMode(1);
	static final WorldMode MODE_THREE = new WorldMode(3);
	/**
	 * The standard mode, which PlayerList compares WorldSettings.mode with. It is MODE_ONE:
	 * MODE_THREE's code already serves as the id of the defaults group that StatusHandle reads the
	 * client's sprite ids from, while nothing else uses MODE_ONE.
	 */
	static final WorldMode STANDARD = MODE_ONE;


	static void setActiveWorld(TokenType type, byte b) {
		try {
			// Assigning the current type again does not reassign it.
			if (MapUtil2.tokenType == type) {
				if(b <= 1) {
					throw new IllegalStateException();
				}
				return;
			}
			MapUtil2.tokenType = type;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrapWithContext(e, "uu.ps(" + ')');
		}

	}


	WorldMode(int codeBase) {
		this.code = codeBase * -1200036943;
	}
}
