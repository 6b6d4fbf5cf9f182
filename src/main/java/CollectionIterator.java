/*
 * Iterates over the values held in an IndexedPriorityQueue's heap array, slot by slot, and refuses
 * removal as well as the add, set and previous operations. The constructor records the queue's
 * modCount. Each next-style method first compares that record with the current count and throws
 * ConcurrentModificationException on a mismatch. It then throws NoSuchElementException once index
 * reaches size, and otherwise returns heap[index].value and advances index. All the has-more
 * methods share one index-against-size test. Only next, hasNext and remove pass a RuntimeException
 * through ErrorWrapper with a context string; the other variants let it propagate as thrown.
 */
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class CollectionIterator implements Iterator {

    public boolean hasMoreNodes() {
        return index * 1301429347 < list.size * 1196200717;
    }

    @Override
    public Object next() {
        try {
            // The modification check runs before the bounds check, so an iterator whose queue
            // changed fails with ConcurrentModificationException even when it is also past the
            // end.
            if ((expectedModCount * 1587579453 != 129142419 * list.modCount))
                throw new ConcurrentModificationException();
            if (index * 1301429347 >= list.size * 1196200717)
                throw new NoSuchElementException();
            Object result = list.heap[index * 1301429347].value;
            // index is only ever read through the product index * 1301429347, so this increment
            // and that factor must be changed together.
            index += 1194992971;
            return result;
        }
        catch (RuntimeException e) {
            // The ConcurrentModificationException and NoSuchElementException thrown above are
            // caught here too, so they leave next only after going through wrapWithContext.
            throw ErrorWrapper.wrapWithContext(e, "ru.next(" + ')');
        }
    }

    public Object nextElement() {
        if ((expectedModCount * 1587579453 != 129142419 * list.modCount))
            throw new ConcurrentModificationException();
        if (index * 1301429347 >= list.size * 1196200717)
            throw new NoSuchElementException();
        Object result = list.heap[index * 1301429347].value;
        index += 1194992971;
        return result;
    }

    public Object nextItem() {
        if ((expectedModCount * 1587579453 != 129142419 * list.modCount))
            throw new ConcurrentModificationException();
        if (index * 1301429347 >= list.size * 1196200717)
            throw new NoSuchElementException();
        Object result = list.heap[index * 1301429347].value;
        index += 1194992971;
        return result;
    }

    public void unsupportedAdd() {
        throw new UnsupportedOperationException();
    }

    public void unsupportedSet() {
        throw new UnsupportedOperationException();
    }

    public void unsupportedPrevious() {
        throw new UnsupportedOperationException();
    }

    public Object nextEntry() {
        if ((expectedModCount * 1587579453 != 129142419 * list.modCount))
            throw new ConcurrentModificationException();
        if (index * 1301429347 >= list.size * 1196200717)
            throw new NoSuchElementException();
        Object result = list.heap[index * 1301429347].value;
        index += 1194992971;
        return result;
    }

    public boolean hasMoreNodesWide() {
        return index * 1301429347 < list.size * 1196200717;
    }

    public boolean hasMoreEntries() {
        return index * 1301429347 < list.size * 1196200717;
    }

    public boolean hasMoreNodesChecked() {
        return index * 1301429347 < list.size * 1196200717;
    }

    @Override
    public boolean hasNext() {
        try {
            return index * 1301429347 < list.size * 1196200717;
        }
        catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ru.hasNext(" + ')');
        }
    }

    @Override
    public void remove() {
        try {
            throw new UnsupportedOperationException();
        }
        catch (RuntimeException e) {
            throw ErrorWrapper.wrapWithContext(e, "ru.remove(" + ')');
        }
    }

    public static void rejectRemove(CollectionIterator iterator) {
        if (null == iterator) {
            iterator.hasMoreEntries();
        }
        throw new UnsupportedOperationException();
    }

    int index = 0;

    int expectedModCount;

    IndexedPriorityQueue list;

    CollectionIterator(IndexedPriorityQueue list) {
        this.list = list;
        // Captured once; nothing in this class updates it afterwards, so it stays tied to the
        // queue's count at construction time.
        expectedModCount = -954427121 * list.modCount;
    }

}
