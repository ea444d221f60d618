/*
 * Keeps entries as a doubly linked chain of Node objects, from head (returned by eldest) to tail
 * (returned by newest), and walks that chain in either direction. Each iterator method builds a
 * fresh walker and records it as a key in a WeakHashMap, so a walker the caller drops can be
 * garbage-collected. The forward and backward walkers stop at the end node captured when they were
 * made. The ascending walker reads head live on its first step and then follows next links until
 * one is null. equals and toString both walk head to tail, so both depend on entry order.
 */
package app.webview;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BaseMap<K, V> implements Iterable<Map.Entry<K, V>> {
    private Node<K, V> head;
    private Node<K, V> tail;
    // iterators handed out by this map, held weakly
    private WeakHashMap<Object, Boolean> iterators = new WeakHashMap<>();
    /**
     * Must match the number of nodes from head to tail, because equals rejects two maps whose
     * counts differ before it compares any entry.
     */
    private int size = 0;

    public int size() {
        return size;
    }

    @NonNull
    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        ForwardIterator<K, V> forwardIterator = new ForwardIterator<K, V>(head, tail);
        iterators.put(forwardIterator, false);
        return forwardIterator;
    }

    public Iterator<Map.Entry<K, V>> descendingIterator() {
        BackwardIterator<K, V> backwardIterator = new BackwardIterator<K, V>(tail, head);
        iterators.put(backwardIterator, false);
        return backwardIterator;
    }

    public AscendingIterator ascendingIterator() {
        AscendingIterator ascendingIterator = new AscendingIterator();
        iterators.put(ascendingIterator, false);
        return ascendingIterator;
    }

    static class ForwardIterator<K, V> extends LinkedIterator<K, V> {
        ForwardIterator(Node<K, V> next, Node<K, V> end) {
            super(next, end);
        }

        @Override
        Node<K, V> nextNode(Node<K, V> next) {
            return next.next;
        }
    }

    static class BackwardIterator<K, V> extends LinkedIterator<K, V> {
        BackwardIterator(Node<K, V> next, Node<K, V> end) {
            super(next, end);
        }

        @Override
        Node<K, V> nextNode(Node<K, V> next) {
            return next.prev;
        }
    }

    /**
     * Walks from a start node to an end node, both included, and subclasses choose which link to
     * follow. hasNext only checks whether a node is pending, so the walk ends once advance yields
     * null.
     */
    abstract static class LinkedIterator<K, V> implements Iterator {

        @Override
        public Object next() {
            return nextEntry();
        }

        Node<K, V> end;
        Node<K, V> next;

        LinkedIterator(Node<K, V> next, Node<K, V> end) {
            this.end = end;
            this.next = next;
        }

        @Override
        public boolean hasNext() {
            return next != null;
        }

        // stops once the end node has been reached
        private Node<K, V> advance() {
            // Example with head A and tail C: the forward walk returns A, then B, then C. When C
            // is taken, next equals end, so the pending node becomes null. A null end means the
            // chain is empty, so no link is followed.
            if (next == end || (end == null)) return null;
            return nextNode(next);
        }

        public Map.Entry<K, V> nextEntry() {
            Node<K, V> n = next;
            next = advance();
            return n;
        }

        abstract Node<K, V> nextNode(Node<K, V> next);
    }

    /**
     * Inner rather than static, so it reads the map's head when first advanced, not when created.
     * After that it follows next links from the node it last returned, and hasNext asks whether
     * that node has a successor. Over A, B, C it yields A, B, C and then stops.
     */
    class AscendingIterator implements Iterator {
        private Node<K, V> current;
        private boolean started = true;

        private AscendingIterator() {}

        @Override
        public Object next() {
            return nextEntry();
        }

        @Override
        public boolean hasNext() {
            return started ? head != null : current != null && current.next != null;
        }

        public Map.Entry<K, V> nextEntry() {
            if (started) {
                started = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }
    }

    public Map.Entry<K, V> eldest() {
        return head;
    }

    public Map.Entry<K, V> newest() {
        return tail;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof BaseMap) {
            BaseMap map = (BaseMap) obj;
            if (size() != map.size()) {
                return false;
            }
            Iterator<Map.Entry<K, V>> iterator1 = iterator();
            Iterator<Map.Entry<K, V>> iterator2 = map.iterator();
            while (iterator1.hasNext() && iterator2.hasNext()) {
                Map.Entry<K, V> next1 = iterator1.next();
                Map.Entry<K, V> next2 = iterator2.next();
                // Compares entry by entry in forward order, so two maps with the same entries in a
                // different order are not equal.
                if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
                    return false;
                }
            }
            return !iterator1.hasNext() && !iterator2.hasNext();
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next().toString());
            if (iterator.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Each node is both a chain link and the entry handed to callers. setValue throws, so entries
     * are read-only, and two nodes are equal when their keys and values are equal, whatever their
     * links.
     */
    static class Node<K, V> implements Map.Entry<K, V> {
        @NonNull
        K key;
        @NonNull
        V value;
        Node<K, V> prev;
        Node<K, V> next;

        @Override
        @NonNull
        public K getKey() {
            return key;
        }

        @Override
        @NonNull
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof Node) {
                Node node = (Node) obj;
                return key.equals(node.key) && value.equals(node.value);
            }
            return false;
        }
    }
}
