/*
 * A HashMap whose values are held only through weak references, so a mapping can vanish once
 * nothing else holds its value. Each non-null value is stored wrapped in a WeakValueRef that
 * remembers its key and is registered with one shared reference queue. put, containsKey and
 * entry-set iteration drain that queue and delete the mappings whose value was collected. Reads
 * unwrap the reference, so a collected value reads as null. The entry set, the values view, size
 * and isEmpty all rest on one iterator over the raw HashMap entries, which hands out WeakEntry
 * snapshots holding strong copies of the values.
 */
package com.tencent.bible.vangogh.glide;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A weak-value based hash map.
 */
class WeakValueHashMap extends HashMap {

    /**
     * References whose values were collected arrive here; expungeStaleEntries is the only place
     * that reads it.
     */
    private ReferenceQueue referenceQueue = new ReferenceQueue<Object>();
    /**
     * The superclass entry set, captured lazily so that EntrySet can walk the raw key-to-reference
     * mappings.
     */
    private Set rawEntrySet = null;
    private Set entryView = null;

    /**
     * Counts by iterating, so stale mappings are purged first and the cost grows with the map;
     * HashMap's own counter would still include mappings whose values were collected.
     */
    public int size() {
        return entrySet().size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public boolean containsKey(Object key) {
        expungeStaleEntries();
        return super.containsKey(key);
    }

    public boolean containsValue(Object value) {
        // The argument is wrapped so that HashMap's comparison calls WeakValueRef.equals, which
        // compares referents; a null argument stays null and matches mappings stored with a null
        // value.
        return super.containsValue(WeakValueRef.wrapValue(value));
    }

    /**
     * Returns null both for a missing key and for a value already collected; no purge happens
     * here.
     */
    public Object get(Object key) {
        return getReferent((WeakReference) super.get(key));
    }

    public Object put(Object key, Object value) {
        expungeStaleEntries();
        // A null value is stored as a plain null, not a reference, so it never expires; the
        // previous value comes back unwrapped, or as null if it was already collected.
        return getReferent((WeakValueRef) super.put(key, WeakValueRef.wrapEntry(key, value, referenceQueue)));
    }

    public Object remove(Object key) {
        return getReferent((WeakReference) super.remove(key));
    }

    private final Object getReferent(WeakReference ref) {
        return (ref == null ? null : ref.get());
    }

    private void expungeStaleEntries() {
        WeakValueRef ref;
        // A queued reference removes its key only while it is still the one mapped there;
        // otherwise a later put under the same key would be undone by the older, stale reference.
        while ((ref = (WeakValueRef) referenceQueue.poll()) != null) {
            if (super.get(ref.key) == ref)
                super.remove(ref.key);
        }
    }

    public Set entrySet() {
        // Both views are created once, and rawEntrySet must be set before any EntrySet iterator
        // runs.
        if (entryView == null) {
            this.rawEntrySet = super.entrySet();
            entryView = new EntrySet();
        }
        return entryView;
    }

    private transient Collection valuesView = null;

    public Collection values() {
        if (valuesView == null)
            valuesView = new AbstractCollection() {
                public Iterator iterator() {
                    return new Iterator() {

                        private Iterator entries = entrySet().iterator();

                        public boolean hasNext() {
                            return entries.hasNext();
                        }

                        public Object next() {
                            // The value comes from the WeakEntry snapshot, so a value collected
                            // since the last purge is returned as null.
                            WeakEntry entry = (WeakEntry) entries.next();
                            return entry.getValue();
                        }

                        // Removal goes through the raw HashMap iterator and deletes the mapping
                        // itself.
                        public void remove() {
                            entries.remove();
                        }
                    };
                }

                public int size() {
                    return WeakValueHashMap.this.size();
                }

                public boolean contains(Object o) {
                    return containsValue(o);
                }
            };

        return valuesView;
    }

    private class EntrySet extends AbstractSet {

        public Iterator iterator() {
            // Stale mappings are purged before the raw iterator is created, because removing them
            // while iterating would invalidate that iterator.
            expungeStaleEntries();
            return new Iterator() {
                Iterator iterator = rawEntrySet.iterator();
                WeakEntry current = null;

                public boolean hasNext() {
                    // hasNext fetches one entry ahead into current, so repeated calls don't skip
                    // it; next hands it out and clears it.
                    if (current != null)
                        return true;
                    boolean hasNext;
                    if (hasNext = iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        WeakValueRef weakValueRef = (WeakValueRef) entry.getValue();
                        // Mappings whose value is already gone are not skipped; they are yielded
                        // with a null value.
                        Object value = weakValueRef == null ? null : weakValueRef.get();
                        current = new WeakEntry(entry, value);
                    }
                    return hasNext;
                }

                public Object next() {
                    if (current == null && !hasNext())
                        throw new NoSuchElementException();
                    Object o = current;
                    current = null;
                    return o;
                }

                public void remove() {
                    iterator.remove();
                }
            };
        }

        public boolean isEmpty() {
            return !iterator().hasNext();
        }

        /**
         * The count includes every yielded entry, even those whose value was collected after the
         * purge.
         */
        public int size() {
            int i = 0;
            Iterator iterator = iterator();
            while (iterator.hasNext()) {
                ++i;
                iterator.next();
            }
            return i;
        }

        public boolean remove(Object o) {
            boolean removed = false;
            // Removes only when the key's current value equals the given one; a null value matches
            // only a present key that maps to null or to a value already collected.
            if (o instanceof Map.Entry) {
                Map.Entry entry = (Map.Entry) o;
                Object key = entry.getKey();
                Object value = entry.getValue();
                Object real = get(key);
                if (real == null) {
                    if (value == null && containsKey(key)) {
                        WeakValueHashMap.this.remove(key);
                        removed = true;
                    }
                } else {
                    if (real.equals(value)) {
                        WeakValueHashMap.this.remove(key);
                        removed = true;
                    }
                }
            }
            return removed;
        }

        /**
         * Combines each reference's hash, which is its referent's hash, with its key's hash, skips
         * null-valued mappings and does not purge.
         */
        public int hashCode() {
            int h = 0;
            Iterator iterator = rawEntrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                WeakValueRef weakValueRef = (WeakValueRef) entry.getValue();
                if (weakValueRef != null) {
                    Object key = entry.getKey();
                    h += weakValueRef.hashCode() ^ (key == null ? 0 : key.hashCode());
                }
            }
            return h;
        }
    }

    /**
     * Snapshot of one raw entry that holds its value strongly, so the value cannot vanish while
     * the caller uses the entry.
     */
    private class WeakEntry implements Map.Entry {

        WeakEntry(Map.Entry entry, Object value) {
            this.entry = entry;
            this.value = value;
        }

        public Object getKey() {
            return entry.getKey();
        }

        public Object getValue() {
            return value;
        }

        public Object setValue(Object newValue) {
            Object oldValue = value;
            value = newValue;
            // Writes through to the map as a fresh queued reference, so the new value is weakly
            // held and expires just like a value stored by put.
            entry.setValue(WeakValueRef.wrapEntry(getKey(), newValue, referenceQueue));
            return oldValue;
        }

        private boolean equalsNullable(Object a, Object b) {
            return (a == null) ? (b == null) : a.equals(b);
        }

        public boolean equals(Object o) {
            if ((o instanceof Map.Entry)) {
                Map.Entry e = (Map.Entry) o;
                return (equalsNullable(entry.getKey(), e.getKey()) && equalsNullable(value, e.getValue()));
            }
            return false;
        }

        public int hashCode() {
            Object k = entry.getKey();
            return ((k == null ? 0 : k.hashCode()) ^ (value == null ? 0 : value.hashCode()));
        }

        private Map.Entry entry;
        private Object value;
    }

    /**
     * Weak reference whose equality and hash follow its referent, so HashMap can compare values;
     * the key is kept so that a queued reference can find its own mapping.
     */
    private static class WeakValueRef extends WeakReference {

        /**
         * Has no key and no queue, and is used only as a probe for containsValue.
         */
        private WeakValueRef(Object value) {
            super(value);
        }

        private static WeakValueRef wrapValue(Object value) {
            return value == null ? null : new WeakValueRef(value);
        }

        private WeakValueRef(Object key, Object value, ReferenceQueue referenceQueue) {
            super(value, referenceQueue);
            this.key = key;
        }

        private static WeakValueRef wrapEntry(Object key, Object value, ReferenceQueue referenceQueue) {
            return value == null ? null : new WeakValueRef(key, value, referenceQueue);
        }

        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof WeakValueRef))
                return false;
            Object v1 = this.get();
            Object v2 = ((WeakValueRef) o).get();
            // Two cleared references compare equal, since both referents read as null.
            return v1 == v2 || (v1 != null && v2 != null && v1.equals(v2));
        }

        public int hashCode() {
            Object v = this.get();
            return v == null ? 0 : v.hashCode();
        }

        private Object key;
    }
}
