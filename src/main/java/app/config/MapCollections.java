/*
 * Adapts an index-addressed key/value store to the java.util Set and Collection views of a map.
 * Subclasses supply the storage through abstract accessors, chiefly getValueAt(index, offset),
 * where the views pass offset 0 for the key and 1 for the value, plus size2, indexOfKey,
 * indexOfValue and removeAt. The key, value and entry views and their iterators read through those
 * accessors live, without copying. When a removal shifts later entries down, the iterators and
 * bulk removals step back one index. Some bulk operations on the key view go through getMap
 * instead of the index accessors. The three public view fields are holders that this class never
 * fills.
 */
package app.config;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/*********************************************************************
 *
 * 数据结构友好容器
 *
 **********************************************************************/
public abstract class MapCollections<K, V>
{
    public MapCollections<K, V>.EntrySetView entrySet;
    public MapCollections<K, V>.KeySetView keySetView;
    public MapCollections<K, V>.ValuesView valuesView;

    /**
     * Iterates one column of the store (0 for keys, 1 for values) by index, with limit taken as
     * the size when the iterator is created.
     */
    public final class ArrayIterator<T> implements Iterator<T>
    {
        public boolean canRemove = false;

        public int cursor;
        public final int column;
        public int limit;

        public ArrayIterator(int offset)
        {
            column = offset;
            // Entries added after the iterator is created are not reached, because limit is only
            // lowered, by remove.
            limit = size2();
        }

        @Override
        public boolean hasNext()
        {
            return cursor < limit;
        }
        
        @Override
        public T next()
        {
            Object v = getValueAt(cursor, column);
            cursor += 1;
            canRemove = true;

            return (T) v;
        }

        @Override
        public void remove()
        {

            if (! canRemove)
            {
                throw new IllegalStateException();
            }

            // Example: next returned index 2 and left cursor at 3; remove sets cursor to 2 and
            // removes index 2, and the entry that moved down into slot 2 is what the following
            // next returns.
            cursor--;
            limit--;

            canRemove = false;

            removeAt(cursor);
        }
    }

    public final class KeySetView implements Set<K>
    {
        @Override
        public boolean add(K object)
        {
            throw new UnsupportedOperationException();
        }
        
        @Override
        public boolean addAll(Collection<? extends K> collection)
        {
            throw new UnsupportedOperationException();
        }
        
        @Override
        public void clear()
        {
            clearMap();
        }
        
        @Override
        public boolean contains(Object object)
        {
            return indexOfKey(object) >= 0;
        }
        
        @Override
        public boolean containsAll(Collection<?> collection)
        {
            // Membership here is checked through getMap's containsKey instead of indexOfKey.
            Map<K, V> map = getMap();
            
            for (Object key : collection)
            {
                if (!map.containsKey(key))
                {
                    return false;
                }
            }

            return true;
        }
        
        @Override
        public boolean equals(Object object)
        {
            return equalsSet(this, object);
        }
        
        @Override
        public int hashCode()
        {
            int result = 0;

            // Sums the hash codes of the keys, with null counting as 0, which is the hash
            // Set.hashCode requires, so equal sets hash alike.
            for (int i = size2() - 1; i >= 0; i--)
            {
                Object key = getValueAt(i, 0);
                result += key == null ? 0 : key.hashCode();
            }

            return result;
        }
        
        @Override
        public boolean isEmpty()
        {
            return size2() == 0;
        }
        
        @Override
        public Iterator<K> iterator()
        {
            return new ArrayIterator<K>(0);
        }
        
        @Override
        public boolean remove(Object object)
        {
            int index = indexOfKey(object);

            if (index >= 0)
            {
                removeAt(index);
                return true;
            }
            return false;
        }

        @Override
        public boolean removeAll(Collection<?> collection)
        {
            boolean result = false;

            // Success is judged by whether the map's size changed. Example: removing {"a","z"}
            // where only "a" is present shrinks the map by one and returns true.
            Map<K, V> map = getMap();
            int mapSize = map.size();
            Iterator<?> iterator = collection.iterator();
            while (iterator.hasNext())
            {
                map.remove(iterator.next());
            }

            if (mapSize != map.size())
            {
                result = true;
            }

            return result;
        }

        @Override
        public boolean retainAll(Collection<?> collection)
        {
            boolean result = false;

            Map<K, V> map = getMap();
            int mapSize = map.size();
            // Removal goes through the map's own keySet iterator, so a key is dropped from the
            // backing map and not through removeAt.
            Iterator<K> iterator = map.keySet().iterator();
            while (iterator.hasNext())
            {
                K key = iterator.next();
                if (!collection.contains(key))
                {
                    iterator.remove();
                }
            }

            if (mapSize != map.size())
            {
                result = true;
            }

            return result;
        }
        
        @Override
        public int size()
        {
            return size2();
        }
        
        @Override
        public Object[] toArray()
        {
            return toObjectArray(0);
        }

        @Override
        public <T> T[] toArray(T[] array)
        {
            return toArrayInto(array, 0);
        }
    }

    public final class ValuesView implements Collection<V>
    {
        @Override
        public boolean add(V object)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection<? extends V> collection)
        {
            throw new UnsupportedOperationException();
        }
        @Override
        public void clear()
        {
            clearMap();
        }
        @Override
        public boolean contains(Object object)
        {
            return indexOfValue(object) >= 0;
        }

        @Override
        public boolean containsAll(Collection<?> collection)
        {
            Iterator<?> iterator = collection.iterator();
            while (iterator.hasNext())
            {
                if (!contains(iterator.next()))
                {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isEmpty()
        {
            return size2() == 0;
        }

        @Override
        public Iterator<V> iterator()
        {
            return new ArrayIterator<V>(1);
        }

        @Override
        public boolean remove(Object object)
        {
            int index = indexOfValue(object);

            if (index >= 0)
            {
                removeAt(index);
                return true;
            }
            return false;
        }

        @Override
        public boolean removeAll(Collection<?> collection)
        {
            boolean ret = false;

            int size = size2();
            // After each removal, i and size step back, because removeAt shifts later entries
            // down. Example: for values [a,b,b] and {b}, index 1 is removed, i goes back to 1 and
            // finds the second b, and the loop ends with size 1.
            for (int i = 0; i < size; i++)
            {
                if (collection.contains(getValueAt(i, 1)))
                {
                    removeAt(i);
                    i--;
                    size--;
                    ret = true;
                }
            }

            return ret;
        }

        @Override
        public boolean retainAll(Collection<?> collection)
        {
            boolean ret = false;

            int size = size2();
            for (int i = 0; i < size; i++)
            {
                if (!collection.contains(getValueAt(i, 1)))
                {
                    removeAt(i);
                    i--;
                    size--;
                    ret = true;
                }
            }

            return ret;
        }

        @Override
        public int size()
        {

            return size2();
        }

        @Override
        public Object[] toArray()
        {
            return toObjectArray(1);
        }

        @Override
        public <T> T[] toArray(T[] array)
        {
            return toArrayInto(array, 1);
        }
    }

    public final class EntrySetView implements Set
    {

        @Override
        public boolean add(Object object)
        {
            Map.Entry<K, V> entry = (Map.Entry<K, V>) object;

            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection collection)
        {
            // Entries are added through putValue, and the method reports true only when the size
            // grew, so replacing the value of an existing key returns false.
            int size = size2();
            for (Object object : collection)
            {
                Map.Entry<K, V> entry = (Map.Entry<K, V>) object;
                putValue(entry.getKey(), entry.getValue());
            }
            return size != size2();
        }

        @Override
        public void clear()
        {
            clearMap();
        }

        @Override
        public boolean contains(Object obj)
        {
            if (! (obj instanceof Map.Entry))
            {
                return false;
            }
            Map.Entry<Object, Object> target = (Map.Entry<Object, Object>) obj;
            // An entry is contained only when its key is present and the stored value at that
            // index matches the entry's value.
            int index = indexOfKey(target.getKey());
            if (index < 0)
            {
                return false;
            }

            return AppUtils.equalsSafe(getValueAt(index, 1), target.getValue());
        }

        @Override
        public boolean containsAll(Collection collection)
        {
            Iterator<?> iterator = collection.iterator();
            while (iterator.hasNext())
            {
                if (!contains(iterator.next()))
                {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean equals(Object object)
        {
            return equalsSet(this, object);
        }

        @Override
        public int hashCode()
        {
            int result = 0;
            // Each entry contributes keyHash XOR valueHash (null counts as 0), and the results are
            // summed, as Map.entrySet's hash requires.
            for (int i = size2() - 1; i >= 0; i--)
            {
                Object key = getValueAt(i, 0);
                Object value = getValueAt(i, 1);
                result += (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
            }
            return result;
        }

        @Override
        public boolean isEmpty()
        {
            return size2() == 0;
        }

        @Override
        public Iterator<Map.Entry<K, V>> iterator()
        {
            return new MapEntryIterator();
        }

        @Override
        public boolean remove(Object object)
        {
            throw new UnsupportedOperationException();
        }
        @Override
        public boolean removeAll(Collection collection)
        {

            throw new UnsupportedOperationException();
        }
        @Override
        public boolean retainAll(Collection collection)
        {
            throw new UnsupportedOperationException();
        }
        @Override
        public int size()
        {

            return size2();
        }

        @Override
        public Object[] toArray()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object[] toArray(Object[] array)
        {
            throw new UnsupportedOperationException();
        }

    }

    /**
     * A single object serves as both the iterator and the current Map.Entry: next returns this, so
     * an entry obtained from it changes position on every later next. The exception messages in
     * the accessors refer to this.
     */
    public final class MapEntryIterator implements Iterator, Map.Entry<K, V>
    {
        public int index = - 1;

        public boolean canRemove = false;

        /**
         * endIndex is fixed when the iterator is created. Example: with size 3, endIndex is 2 and
         * next moves index through 0, 1, 2 before hasNext turns false.
         */
        public int endIndex = size2() - 1;

        @Override
        public final boolean equals(Object object)
        {
            // canRemove also means that a current entry exists, so the accessors throw before the
            // first next and after a remove.
            if (! canRemove)
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            if (! (object instanceof Map.Entry))
                return false;
            Map.Entry<K, V> entry = (Map.Entry<K, V>) object;

            return AppUtils.equalsSafe(entry.getKey(), getValueAt(index, 0))
                    && AppUtils.equalsSafe(entry.getValue(), getValueAt(index, 1));
        }

        @Override
        public K getKey()
        {
            if (! canRemove)
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            return (K) getValueAt(index, 0);
        }

        @Override
        public V getValue()
        {
            if (! canRemove)
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            return (V) getValueAt(index, 1);
        }

        @Override
        public boolean hasNext()
        {
            return index < endIndex;
        }

        @Override
        public final int hashCode()
        {
            if (! canRemove)
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");

            Object key = getValueAt(index, 0);
            Object value = getValueAt(index, 1);

            return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
        }

        @Override
        public Object next()
        {
            index += 1;
            canRemove = true;

            return this;
        }

        @Override
        public void remove()
        {
            if (! canRemove)
                throw new IllegalStateException();

            // Removes the entry last returned, then steps back for the shift caused by removeAt,
            // so the following next() lands on the entry that moved into this slot.
            removeAt(index);
            index--;
            endIndex--;
            canRemove = false;
        }

        @Override
        public V setValue(V object)
        {
            if (! canRemove)
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");

            // Writes through to the store at the current index and returns whatever setValueAt
            // returns.
            return setValueAt(index, object);
        }

        @Override
        public final String toString()
        {
            return getKey() + "=" + getValue();
        }
    }

    // 按 Set 语义比较：大小相同且互相包含
    public static <T> boolean equalsSet(Set<T> set, Object object)
    {
        // Two sets are equal when they have the same size and the first contains every element of
        // the second. An exception from containsAll on null or an incompatible element type counts
        // as not equal.
        if (set == object)
        {
            return true;
        }
        else if (object instanceof Set)
        {
            Set<T> s = (Set<T>) object;
            try
            {
                return set.size() == s.size() && set.containsAll(s);
            }
            catch (NullPointerException ignored)
            {
                return false;
            }
            catch (ClassCastException ignored)
            {
                return false;
            }
        }

        return false;
    }

    public abstract void clearMap();

    /**
     * The views call this with offset 0 for the key and 1 for the value of the entry at index, for
     * indices 0 up to size2() - 1.
     */
    public abstract Object getValueAt(int index, int offset);

    public abstract int indexOfKey(Object key);

    public abstract int indexOfValue(Object value);

    public abstract Map<K, V> getMap();

    public abstract void putValue(K key, V value);

    /**
     * The iterators and ValuesView's bulk removals step back one index after calling this,
     * treating every later entry as moved down by one.
     */
    public abstract void removeAt(int index);

    public abstract V setValueAt(int index, V value);

    public abstract int size2();

    public Object[] toObjectArray(int offset)
    {
        int count = size2();
        Object[] ret = new Object[count];
        for (int i = 0; i < count; i++)
        {
            ret[i] = getValueAt(i, offset);
        }

        return ret;
    }

    public <T> T[] toArrayInto(T[] array, int offset)
    {
        int count = size2();
        // Follows the Collection.toArray(T[]) contract: a new array of the same component type is
        // made when the given one is too short, and a longer array gets null right after the last
        // element. Example: length 5 and count 3 sets array[3] to null.
        if (array.length < count)
        {
            @SuppressWarnings("unchecked")
            T[] ret = (T[])Array.newInstance(array.getClass().getComponentType(), count);
            array = ret;
        }

        for (int i = 0; i < count; i++)
        {
            array[i] = (T)getValueAt(i, offset);
        }

        if (array.length > count)
        {
            array[count] = null;
        }

        return array;
    }
}
