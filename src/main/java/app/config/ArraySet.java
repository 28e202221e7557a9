/*
 * Stores a set in two parallel arrays: element hash codes are kept sorted ascending in hashes, and
 * each element sits at the matching index in values. A lookup binary-searches the hash, then scans
 * the run of equal hashes for an equal element. Inserts and removals shift the array tails and
 * grow or shrink storage as needed. Freed arrays of length 4 or 8 are pushed onto two static
 * chains shared by all instances, and allocArrays takes them back under the class lock. Iteration
 * goes through ElementIterator, which presents the set to MapCollections as a map from each
 * element to itself.
 */
package app.config;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ArraySet<E> implements Collection<E>, Set<E> {
   /**
    * Head of a chain of freed length-4 values arrays: slot 0 of each links to the next cached
    * array, and slot 1 holds its paired hashes array.
    */
   public static Object[] baseCache;
   /**
    * Number of arrays on the baseCache chain; freeArrays stops adding at 10.
    */
   public static int baseCacheSize;
   /**
    * Same kind of chain as baseCache, for arrays of length 8.
    */
   public static Object[] sTwiceBaseCache;
   public static int sTwiceBaseCacheSize;
   /**
    * Sorted ascending; only the first size entries are meaningful, and each lines up with the
    * element at the same index in values.
    */
   public int[] hashes;
   public Object[] values;
   public int size;
   /**
    * Created on the first iterator() call and reused afterwards.
    */
   public MapCollections<E, E> map;

   public ArraySet() {
      this.hashes = ArrayUtils.EMPTY_INTS;
      this.values = ArrayUtils.EMPTY_OBJECTS;
      this.size = 0;
   }

   /**
    * Static passthroughs to the instance lookups, returning exactly what indexOfNull and indexOf
    * return.
    */
   public static int accessIndexOfNull(ArraySet set) {
      return set.indexOfNull();
   }

   public static int accessIndexOf(ArraySet set, Object key, int hash) {
      return set.indexOf(key, hash);
   }

   // Reuses a cached pair of arrays for capacities 4 and 8 when one is available.
   public final void allocArrays(int capacity) {
      if(capacity == 8) {
         synchronized(ArraySet.class) {
            if(sTwiceBaseCache != null) {
               // Pops the head: the cached array becomes values, its slot 0 names the next head
               // and its slot 1 the paired hashes array. Both slots are cleared so the set starts
               // without stale links.
               Object[] cached = sTwiceBaseCache;
               this.values = cached;
               sTwiceBaseCache = (Object[])cached[0];
               this.hashes = (int[])cached[1];
               cached[1] = null;
               cached[0] = null;
               --sTwiceBaseCacheSize;
               return;
            }
         }
      } else if(capacity == 4) {
         synchronized(ArraySet.class) {
            if(baseCache != null) {
               Object[] cached = baseCache;
               this.values = cached;
               baseCache = (Object[])cached[0];
               this.hashes = (int[])cached[1];
               cached[1] = null;
               cached[0] = null;
               --baseCacheSize;
               return;
            }
         }
      }

      // Reached for every other capacity, and for 4 or 8 when the matching chain is empty.
      this.hashes = new int[capacity];
      this.values = new Object[capacity];
   }

   /**
    * Returns the element's index, or a negative number when it is absent; key must be non-null
    * because equals is called on it. The binary search only lands on some slot with the right
    * hash, so equal hashes on both sides are scanned. On a miss inside a hash run it returns ~end,
    * where end is just past the run, so add inserts after the colliding elements and hashes stay
    * sorted. Example: hashes [3,5,5,9] and an absent key with hash 5 give end 3 and a result of ~3
    * = -4.
    */
   public final int indexOf(Object key, int hash) {
      int count = this.size;
      if(count == 0) {
         return -1;
      } else {
         int index = ArrayUtils.binarySearch(this.hashes, count, hash);
         if(index < 0) {
            // No slot has this hash, so the negative value from binarySearch goes to the caller
            // unchanged as the insertion encoding.
            return index;
         } else if(key.equals(this.values[index])) {
            return index;
         } else {
            int start = index + 1;

            int end;
            for(end = start; end < count && this.hashes[end] == hash; ++end) {
               if(key.equals(this.values[end])) {
                  return end;
               }
            }

            for(int i = index - 1; i >= 0 && this.hashes[i] == hash; --i) {
               if(key.equals(this.values[i])) {
                  return i;
               }
            }

            return ~end;
         }
      }
   }

   // Puts arrays of length 4 or 8 back into the shared cache (at most 10 each).
   public static void freeArrays(int[] oldHashes, Object[] oldValues, int count) {
      // The length of the hashes array decides which chain is used. Arrays of other lengths, or
      // arrays arriving when the chain already holds 10, are left to the garbage collector.
      if(oldHashes.length == 8) {
         synchronized(ArraySet.class) {
            if(sTwiceBaseCacheSize < 10) {
               // Slots 0 and 1 of the values array are overwritten with the chain link and the
               // hashes array, so callers must finish reading old elements before calling this.
               oldValues[0] = sTwiceBaseCache;
               oldValues[1] = oldHashes;

               // Slots 2 up to count-1 are cleared so cached arrays do not keep elements alive.
               for(int i = count - 1; i >= 2; --i) {
                  oldValues[i] = null;
               }

               sTwiceBaseCache = oldValues;
               ++sTwiceBaseCacheSize;
            }
         }
      } else if(oldHashes.length == 4) {
         synchronized(ArraySet.class) {
            if(baseCacheSize < 10) {
               oldValues[0] = baseCache;
               oldValues[1] = oldHashes;

               for(int i = count - 1; i >= 2; --i) {
                  oldValues[i] = null;
               }

               baseCache = oldValues;
               ++baseCacheSize;
            }
         }
      }

   }

   /**
    * Same search as indexOf, but for a null element, which is stored with hash 0 and matched by
    * identity. Non-null elements whose hashCode is 0 share that hash run and are skipped.
    */
   public final int indexOfNull() {
      int count = this.size;
      if(count == 0) {
         return -1;
      } else {
         int index = ArrayUtils.binarySearch(this.hashes, count, 0);
         if(index < 0) {
            return index;
         } else if(this.values[index] == null) {
            return index;
         } else {
            int start = index + 1;

            int end;
            for(end = start; end < count && this.hashes[end] == 0; ++end) {
               if(this.values[end] == null) {
                  return end;
               }
            }

            for(int i = index - 1; i >= 0 && this.hashes[i] == 0; --i) {
               if(this.values[i] == null) {
                  return i;
               }
            }

            return ~end;
         }
      }
   }

   /**
    * Returns false without changing anything when the element is already present; null is stored
    * under hash 0.
    */
   @Override
   public boolean add(E value) {
      int hash;
      int index;
      if(value == null) {
         index = this.indexOfNull();
         hash = 0;
      } else {
         hash = value.hashCode();
         index = this.indexOf(value, hash);
      }

      if(index >= 0) {
         return false;
      } else {
         // Decodes the insertion point from the negative lookup result, e.g. -4 becomes 3.
         int insertAt = ~index;
         int count = this.size;
         int newCapacity;
         // Storage is full. Sizes below 4 grow to 4, sizes 4 to 7 grow to 8, and larger sizes grow
         // by half, e.g. 8 becomes 12 and 12 becomes 18.
         if(count >= this.hashes.length) {
            newCapacity = 4;
            if(count >= 8) {
               newCapacity = (count >> 1) + count;
            } else if(count >= 4) {
               newCapacity = 8;
            }

            int[] oldHashes = this.hashes;
            Object[] oldValues = this.values;
            this.allocArrays(newCapacity);
            int[] newHashes = this.hashes;
            if(newHashes.length > 0) {
               // A full set has exactly as many elements as the old arrays are long, so copying
               // the whole old arrays moves every element.
               System.arraycopy(oldHashes, 0, newHashes, 0, oldHashes.length);
               System.arraycopy(oldValues, 0, this.values, 0, oldValues.length);
            }

            // Runs only after the copy, since freeArrays overwrites the first two old value slots.
            freeArrays(oldHashes, oldValues, this.size);
         }

         int currentSize = this.size;
         // Shifts the tail one slot right to open insertAt, which keeps hashes sorted.
         if(insertAt < currentSize) {
            int[] currentHashes = this.hashes;
            System.arraycopy(currentHashes, insertAt, currentHashes, insertAt + 1, currentSize - insertAt);
            Object[] currentValues = this.values;
            System.arraycopy(currentValues, insertAt, currentValues, insertAt + 1, this.size - insertAt);
         }

         this.hashes[insertAt] = hash;
         this.values[insertAt] = value;
         ++this.size;
         return true;
      }
   }

   /**
    * Grows storage once to the combined size, then adds each element through add. add still
    * rejects duplicates and grows again only if needed; the result is true if any element was
    * added.
    */
   @Override
   public boolean addAll(Collection<? extends E> collection) {
      int minCapacity = this.size + collection.size();
      int[] oldHashes = this.hashes;
      boolean changed = false;
      int capacity = oldHashes.length;
      if(capacity < minCapacity) {
         Object[] oldValues = this.values;
         // The cached arrays are reused only when the combined size is exactly 4 or 8.
         this.allocArrays(minCapacity);
         if(this.size > 0) {
            System.arraycopy(oldHashes, 0, this.hashes, 0, this.size);
            System.arraycopy(oldValues, 0, this.values, 0, this.size);
         }

         freeArrays(oldHashes, oldValues, this.size);
      }

      Iterator<? extends E> iterator = collection.iterator();

      boolean result;
      for(result = changed; iterator.hasNext(); result |= this.add(iterator.next())) {
         ;
      }

      return result;
   }

   /**
    * Removes and returns the element at index, which must be below size. The element is read first
    * because freeing the arrays may overwrite its slot.
    */
   public E removeAt(int index) {
      Object removed = this.values[index];
      int count = this.size;
      // Removing the last element hands the arrays to freeArrays and switches to the shared empty
      // arrays.
      if(count <= 1) {
         freeArrays(this.hashes, this.values, count);
         this.hashes = ArrayUtils.EMPTY_INTS;
         this.values = ArrayUtils.EMPTY_OBJECTS;
         this.size = 0;
         return (E) removed;
      } else {
         int[] currentHashes = this.hashes;
         int capacity = currentHashes.length;
         int newCapacity = 8;
         // Example: capacity 36 holding 11 elements meets 11 < 12 and moves to 11 + 5 = 16 slots;
         // a count of 8 or less moves to 8 slots.
         if(capacity > 8 && count < currentHashes.length / 3) {
            // Shrink the storage when it is much larger than needed.
            if(count > 8) {
               newCapacity = count + (count >> 1);
            }

            int[] oldHashes = this.hashes;
            Object[] oldValues = this.values;
            this.allocArrays(newCapacity);
            // size is decremented first, so the copies below use the new size: elements before
            // index keep their slots, and those after it move down by one.
            --this.size;
            if(index > 0) {
               System.arraycopy(oldHashes, 0, this.hashes, 0, index);
               System.arraycopy(oldValues, 0, this.values, 0, index);
            }

            int newSize = this.size;
            if(index < newSize) {
               System.arraycopy(oldHashes, index + 1, this.hashes, index, newSize - index);
               System.arraycopy(oldValues, index + 1, this.values, index, this.size - index);
            }
         } else {
            int newSize = this.size - 1;
            this.size = newSize;
            if(index < newSize) {
               int[] hashesToShift = this.hashes;
               System.arraycopy(hashesToShift, index + 1, hashesToShift, index, newSize - index);
               Object[] valuesToShift = this.values;
               System.arraycopy(valuesToShift, index + 1, valuesToShift, index, this.size - index);
            }

            // Clears the vacated last slot so the array no longer references the removed element.
            this.values[this.size] = null;
         }

         return (E) removed;
      }
   }

   @Override
   public void clear() {
      // Only a non-empty set frees its arrays; an empty one already uses the shared empty arrays.
      int count = this.size;
      if(count != 0) {
         freeArrays(this.hashes, this.values, count);
         this.hashes = ArrayUtils.EMPTY_INTS;
         this.values = ArrayUtils.EMPTY_OBJECTS;
         this.size = 0;
      }
   }

   @Override
   public boolean contains(Object value) {
      int index;
      if(value == null) {
         index = this.indexOfNull();
      } else {
         index = this.indexOf(value, value.hashCode());
      }

      return index >= 0;
   }

   @Override
   public boolean containsAll(Collection<?> collection) {
      Iterator<?> iterator = collection.iterator();

      while(iterator.hasNext()) {
         if(!this.contains(iterator.next())) {
            return false;
         }
      }

      return true;
   }

   /**
    * Equal to any Set of the same size that contains every element held here. A
    * NullPointerException or ClassCastException thrown by the other set's contains counts as not
    * equal.
    */
   @Override
   public boolean equals(Object other) {
      boolean result;
      if(this == other) {
         result = true;
      } else {
         if(other instanceof Set) {
            Set set = (Set)other;
            if(this.size() != set.size()) {
               return false;
            }

            int i = 0;

            try {
               while(i < this.size) {
                  result = set.contains(this.values[i]);
                  if(!result) {
                     return false;
                  }

                  ++i;
               }
            } catch (NullPointerException e) {
               return false;
            } catch (ClassCastException e) {
               return false;
            }

            return true;
         }

         result = false;
      }

      return result;
   }

   /**
    * Sums the stored hashes. This equals the sum of the elements' hashCode values with null
    * counting as 0, as the Set contract requires.
    */
   @Override
   public int hashCode() {
      int[] currentHashes = this.hashes;
      int count = this.size;
      int result = 0;

      for(int i = 0; i < count; ++i) {
         result += currentHashes[i];
      }

      return result;
   }

   @Override
   public boolean isEmpty() {
      boolean empty;
      if(this.size <= 0) {
         empty = true;
      } else {
         empty = false;
      }

      return empty;
   }

   /**
    * Builds the ElementIterator adapter and its key set view on first use, then returns a fresh
    * iterator from that same view on each call.
    */
   @Override
   public Iterator<E> iterator() {
      if(this.map == null) {
         this.map = new ElementIterator(this);
      }

      MapCollections<E, E> collections = this.map;
      if(collections.keySetView == null) {
         collections.keySetView = collections.new KeySetView();
      }

      return collections.keySetView.iterator();
   }

   @Override
   public boolean remove(Object value) {
      int index;
      if(value == null) {
         index = this.indexOfNull();
      } else {
         index = this.indexOf(value, value.hashCode());
      }

      if(index >= 0) {
         this.removeAt(index);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public boolean removeAll(Collection<?> collection) {
      boolean changed = false;

      boolean removed;
      // Removes each element of the argument once; the result is true if any call removed
      // something.
      for(Iterator<?> iterator = collection.iterator(); iterator.hasNext(); changed = removed | changed) {
         removed = this.remove(iterator.next());
      }

      return changed;
   }

   /**
    * Walks from the end so the shift done by removeAt never moves an unchecked element into an
    * index already visited.
    */
   @Override
   public boolean retainAll(Collection<?> collection) {
      boolean changed = false;

      for(int i = this.size - 1; i >= 0; --i) {
         if(!collection.contains(this.values[i])) {
            this.removeAt(i);
            changed = true;
         }
      }

      return changed;
   }

   @Override
   public int size() {
      return this.size;
   }

   @Override
   public Object[] toArray() {
      Object[] result = new Object[this.size];
      System.arraycopy(this.values, 0, result, 0, this.size);
      return result;
   }

   /**
    * A too-short array is replaced by a new one of the same component type; a longer one gets null
    * just after the last element.
    */
   @Override
   public <T> T[] toArray(T[] array) {
      if(array.length < this.size) {
         array = (T[])Array.newInstance(array.getClass().getComponentType(), this.size);
      }

      System.arraycopy(this.values, 0, array, 0, this.size);
      if(array.length > this.size) {
         array[this.size] = null;
      }

      return array;
   }

   @Override
   public String toString() {
      if(this.isEmpty()) {
         return "{}";
      } else {
         // The builder starts at 14 characters per element as a size estimate.
         StringBuilder builder = new StringBuilder(this.size * 14);
         builder.append('{');

         for(int i = 0; i < this.size; ++i) {
            if(i > 0) {
               builder.append(", ");
            }

            Object value = this.values[i];
            // A set that contains itself is printed as "(this Set)" to avoid endless recursion.
            if(value != this) {
               builder.append(value);
            } else {
               builder.append("(this Set)");
            }
         }

         builder.append('}');
         return builder.toString();
      }
   }

   /**
    * Presents the set to MapCollections as a map whose keys and values are both the elements,
    * for the iterator view.
    */
   public static class ElementIterator<E> extends MapCollections<E, E> {
      public final ArraySet<E> set;

      public ElementIterator(ArraySet<E> set) {
         this.set = set;
      }

      @Override
      public void clearMap() {
         set.clear();
      }

      /**
       * The same element serves as both key and value, so offset is ignored and indexOfValue
       * reuses the key lookup.
       */
      @Override
      public Object getValueAt(int index, int offset) {
         return set.values[index];
      }

      @Override
      public int indexOfKey(Object key) {
         return key == null ? set.indexOfNull() : set.indexOf(key, key.hashCode());
      }

      @Override
      public int indexOfValue(Object value) {
         return indexOfKey(value);
      }

      /**
       * There is no backing Map and no replacing of an element in place, so getMap and setValueAt
       * throw.
       */
      @Override
      public Map<E, E> getMap() {
         throw new UnsupportedOperationException("not a map");
      }

      /**
       * Only the key is added, since key and value are the same element.
       */
      @Override
      public void putValue(E key, E value) {
         set.add(key);
      }

      @Override
      public void removeAt(int index) {
         set.removeAt(index);
      }

      @Override
      public E setValueAt(int index, E value) {
         throw new UnsupportedOperationException("not a map");
      }

      @Override
      public int size2() {
         return set.size;
      }
   }
}
