/**
 * The account a pending world login is for.
 */
public class Account {

	final String name;

	public Account(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
