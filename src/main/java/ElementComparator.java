/*
 * Orders GridSize values by the area each reports through areaFor, smallest first. compare,
 * compareValues and compareAlt cast both arguments to GridSize and go through the static
 * compareRecords, while compareByKey and compareWithIndex do the same subtraction directly.
 * compare, compareRecords, equals and compareWithIndex rewrap any RuntimeException through
 * ErrorWrapper with a short label.
 */
import java.util.Comparator;

public class ElementComparator implements Comparator {
	public static final String birthDatePrompt = "Please enter your date of birth (DD/MM/YYYY)";

	@Override
	public int compare(Object first, Object second) {
	 try {
		return compareRecords(this, (GridSize) first, (GridSize) second, -914353785);
	 } catch (RuntimeException e) {
		throw ErrorWrapper.wrapWithContext(e, "ka.compare(" + ')');
	 }
	}

	public int compareValues(Object first, Object second) {
		return compareRecords(this, (GridSize) first, (GridSize) second, 189986848);
	}

	public static int compareRecords(ElementComparator comparator, GridSize first, GridSize second, int check) {
		if (comparator == null) {
			comparator.compareWithIndex(first, first, check);
		}

	 try {
		// The sign carries the order: areas 12 and 20 give -8, so the first sorts before the
		// second, and equal areas give 0.
		return first.areaFor(-2001007907) - second.areaFor(-1562885875);
	 } catch (RuntimeException e) {
		throw ErrorWrapper.wrapWithContext(e, "ka.af(" + ')');
	 }
	}

	public boolean matches(Object other) {
		return super.equals(other);
	}

	ElementComparator() {
	}

	public int compareAlt(Object first, Object second) {
		return compareRecords(this, (GridSize) first, (GridSize) second, -1356415762);
	}

	int compareByKey(GridSize first, GridSize second) {
		return first.areaFor(457719042) - second.areaFor(1469006054);
	}

	@Override
	public boolean equals(Object other) {
	 try {
		return super.equals(other);
	 } catch (RuntimeException e) {
		throw ErrorWrapper.wrapWithContext(e, "ka.equals(" + ')');
	 }
	}

	int compareWithIndex(GridSize first, GridSize second, int check) {
	 try {
		return first.areaFor(-2001007907) - second.areaFor(-1562885875);
	 } catch (RuntimeException e) {
		throw ErrorWrapper.wrapWithContext(e, "ka.af(" + ')');
	 }
	}
}
