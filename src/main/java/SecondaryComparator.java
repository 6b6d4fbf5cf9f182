/**
 * SortableList makes one and keeps none; no op sorts with it.
 */
final class SecondaryComparator {
}
