/**
 * The id of the page that the embedded browser widget shows; null while no page is open. A
 * widget's linked resource is current when its key is this id.
 */
public class ContextProvider {

		static String currentId;

		static String current(byte guard) {
				return currentId;
		}

		ContextProvider() throws Throwable {
				throw new Error();
		}
}
