/**
 * The id that a link component's loaded content is checked against (script op 1152, through
 * FloatSink.matches); nothing in this client sets one, and while it is null any content matches.
 */
public class ContextProvider {

		static String currentId;

		/**
		 * guard is ignored; the result may be null.
		 */
		static String current(byte guard) {
				return currentId;
		}

		ContextProvider() throws Throwable {
				throw new Error();
		}
}
