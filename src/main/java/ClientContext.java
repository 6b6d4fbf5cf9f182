/**
 * The six contexts a table of definitions can be loaded for. Each constant stands for one of
 * them; code compares them by identity.
 */
public class ClientContext {

	/**
	 * The constants carry no state; two contexts are the same only when they are the same object.
	 */
	public static final ClientContext CONTEXT_A = new ClientContext();

	public static final ClientContext CONTEXT_B = new ClientContext();

	public static final ClientContext CONTEXT_C = new ClientContext();

	public static final ClientContext CONTEXT_D = new ClientContext();

	public static final ClientContext CONTEXT_E = new ClientContext();

	public static final ClientContext CONTEXT_F = new ClientContext();

	/**
	 * The friends and ignore lists and their loading state.
	 */
	public static ClientUtil slotReader;

	ClientContext() {
	}
}
