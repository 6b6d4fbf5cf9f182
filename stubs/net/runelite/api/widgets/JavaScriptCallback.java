// Stand-in for the host's API: only the members this client uses.
package net.runelite.api.widgets;

/**
 * Stands in a widget's script arguments in place of a script; the client runs it with the script
 * event it would have handed to that script.
 */
public interface JavaScriptCallback
{
	/**
	 * Takes an Object here, where RuneLite passes a ScriptEvent.
	 */
	void run(Object event);
}
