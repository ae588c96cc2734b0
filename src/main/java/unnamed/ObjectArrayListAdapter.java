/*
 * Serializes Object arrays by building them in an ArrayList and converting the finished list into
 * an array typed by componentType. Reads go the other way: the array is walked with an indexed
 * iterator and its length is reported as the collection size. The descriptor wraps the element
 * serializer's descriptor.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class ObjectArrayListAdapter extends BaseCollectionSerializer {
   public final ClassRef componentType;
   public final ArrayTypeDescriptor delegate;

   public ObjectArrayListAdapter(ClassRef componentType, TypeSerializer elementSerializer) {
      super(elementSerializer);
      this.componentType = componentType;
      // requireNonNull makes construction fail with NullPointerException when the element
      // serializer has no descriptor.
      this.delegate = new ArrayTypeDescriptor(Objects.requireNonNull(elementSerializer.getDescriptor()), (byte)0);
   }

   public int builderSize(Object builder) {
      ArrayList list = (ArrayList)builder;
      list.getClass();
      return list.size();
   }

   public Iterator collectionIterator(Object collection) {
      Object[] array = (Object[])collection;
      array.getClass();
      return new IndexedIterator(array, (byte)1);
   }

   public int collectionSize(Object collection) {
      Object[] array = (Object[])collection;
      array.getClass();
      return array.length;
   }

   /**
    * ArrayList.add(index, element) shifts later elements right, so index must lie between 0 and
    * the current size, or IndexOutOfBoundsException is thrown.
    */
   @Override
   public void insert(int index, Object builder, Object element) {
      ArrayList list = (ArrayList)builder;
      list.getClass();
      list.add(index, element);
   }

   public Object toResult(Object builder) {
      ArrayList list = (ArrayList)builder;
      list.getClass();
      // Array.newInstance creates an array of the component's Java class with length equal to the
      // list size, so toArray fills it in place and the result has the runtime element type rather
      // than Object[].
      Object emptyArray = Array.newInstance(ClassMapping.toJavaClass(this.componentType), list.size());
      emptyArray.getClass();
      Object[] array = list.toArray((Object[])emptyArray);
      array.getClass();
      return array;
   }

   public TypeDescriptor getDescriptor() {
      return this.delegate;
   }
}
