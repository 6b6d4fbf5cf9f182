/**
 * The widget whose tooltip is due, shown once the hover has lasted client.tooltipDelay ticks.
 */
public class Tooltips {

	static CachedItem item;

	Tooltips() {
	}
}
