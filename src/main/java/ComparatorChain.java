/*
 * Forms a chain of comparators in which each ComparatorChain holds one delegate. Adding a
 * comparator fills the first empty delegate slot, walking down through nested ComparatorChain
 * delegates. If the last delegate is a plain Comparator, the new one is not stored anywhere. The
 * compare helpers return 0 while no delegate is set; otherwise they return the delegate's result.
 * RuntimeExceptions are rethrown wrapped with a short context tag.
 */
import java.util.Comparator;

public abstract class ComparatorChain implements Comparator {
	protected final int delegateCompare(NamedEntry node, NamedEntry other) {
		if (delegate == null)
			return 0;
		return delegate.compare(node, other);
	}

	/**
	 * The recursive call passes a value above the threshold, so only the outermost i can trigger
	 * the IllegalStateException. For example, i = 1492030598 throws once a nested chain is
	 * reached.
	 */
	final void appendComparator(Comparator o, int i) {
		try {
			if (null == delegate)
				delegate = o;
			else if (delegate instanceof ComparatorChain) {
				if (i <= 1492030598)
					throw new IllegalStateException();
				((ComparatorChain) delegate).appendComparator(o, 1698712508);
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tw.as(" + ')');
		}
	}

	protected final int compareSafely(NamedEntry node, NamedEntry other,
			int i) {
		try {
			if (delegate == null) {
				// With no delegate, i must equal this exact value, or an IllegalStateException is
				// thrown and then wrapped by the catch below.
				if (i != -1309674587)
					throw new IllegalStateException();
				return 0;
			}
			return delegate.compare(node, other);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tw.al(" + ')');
		}
	}

	public boolean identityEquals(Object other) {
		return super.equals(other);
	}

	public static ItemDef lookupCombatEntry(SceneObject entity,
			int combatLevel) {
		// dereferences a null entity so the call fails early
		if (entity == null)
			entity.getCombatLevel();
		// Adds 1868075052 to combatLevel before the lookup, wrapping on int overflow; entity is
		// only checked and is not otherwise used.
		return ItemLoader.loadObjectDef(combatLevel - -1868075052, 1672630585);
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception,
					("tw.equals(" + ')'));
		}
	}

	/**
	 * Behaves like addDelegate. Both forward with a second argument above appendComparator's
	 * threshold, so that check never throws for them.
	 */
	final void setDelegate(Comparator delegateValue) {
		if (null == this.delegate)
			this.delegate = delegateValue;
		else if (delegate instanceof ComparatorChain)
			((ComparatorChain) delegate).appendComparator(delegateValue,
					1686303186);
	}

	final void addDelegate(Comparator delegateValue) {
		if (null == this.delegate)
			this.delegate = delegateValue;
		else if (delegate instanceof ComparatorChain)
			((ComparatorChain) delegate).appendComparator(delegateValue,
					1563546796);
	}

	protected ComparatorChain() {
	}

	protected final int compareOrDefault(NamedEntry node, NamedEntry other) {
		if (delegate == null)
			return 0;
		return delegate.compare(node, other);
	}

	public static SizeMode[] getSortModes(int i) {
		try {
			// Builds a new three-element array on every call, so a caller may change it without
			// affecting others.
			return (new SizeMode[] {
					SizeMode.NONE, SizeMode.ONE, SizeMode.TWO
			});
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrapWithContext(runtimeexception, "tw.at(" + ')');
		}
	}

	static final int CODE = 106;
	Comparator delegate;
}
