/*
 * Keeps objects in a growable array and finds, counts and removes them by reference identity (==),
 * never by equals. Live elements occupy slots 0 to count-1. add and insert call grow when the
 * array is full, and every removal shifts later elements left. add, insert, contains and
 * removeObject throw IllegalArgumentException for null.
 */
package unnamed;

/**
 * This class implements an IdentityArrayList. Unlike ArrayList it uses the
 * reference equality to perform operations like indexOf, remove etc.
 * <p>
 * This List does not allow null elements.
 *
 */
public class IdentityObjectList{
    
    /**
     * Number of live elements; slots from count up to elements.length are free.
     */
    private int count;
    private Object[] elements;
    /**
     * Percentage of the current length added on each grow; the shorter constructors set it to 75.
     */
    private int growthPercent;
    

    public IdentityObjectList(){
        this(10, 75);
    }


    public IdentityObjectList(int initialCapacity){
        this(initialCapacity, 75);
    }


    public IdentityObjectList(int initialCapacity, int growthPercentage){
        super();
        this.elements = new Object[initialCapacity];
        this.growthPercent = growthPercentage;
    }


    private void grow(){
        int size = elements.length;
        // Integer division truncates: a length of 10 at 75 percent becomes 10 + 7 = 17, while a
        // length of 1 gives 1 + 0, which the increment below turns into 2; a length of 0 becomes
        // 1.
        int newSize = (size + (growthPercent * size / 100));
        if (newSize == size){
            newSize++;
        }

        Object[] temp = new Object[newSize];
        // Only the live slots are copied; the rest of the new array stays null.
        System.arraycopy(this.elements, 0, temp, 0, count);
        elements = temp;
    }


    public int size(){
        return count;
    }


    public Object get(int index){
        if (index < 0 || index >= count){
            throw new IndexOutOfBoundsException("the index [" + index + "] is not valid for this list with the size [" + count + "].");
        }
        return elements[index];
    }


    public Object set(int index, Object element){
        if (index < 0 || index >= count){
            throw new IndexOutOfBoundsException("the index [" + index + "] is not valid for this list with the size ["
                    + count + "].");
        }

        Object obj = elements[index];
        this.elements[index] = element;
        return obj;
    }


    /**
     * Checks for the existence of the specified object in the list.
     *
     * @param object Object to be checked for existence in the list.
     * @return True if the specified object is found, false otherwise.
     */
    public boolean contains(Object object){
        boolean result = false;
        if (object == null){
            throw new IllegalArgumentException("IdentityArrayList cannot contain a null element.");
        }

        // Linear scan by reference, so two equal but distinct objects do not match.
        for (int i = 0; i < count; i++){
            if (elements[i] == object){
                result = true;
                break;
            }
        }
        return result;
    }

    public Object[] toArray(){
        return toArray(new Object[count]);
    }

    /**
     * Unlike contains, null is not rejected here; each live slot is compared with the argument,
     * and -1 is returned when none is the same reference.
     */
    public int indexOf(Object object){
        for (int i = 0; i < count; i++){
            if (elements[i] == object){
                return i;
            }
        }
        return -1;
    }

    public void insert(int index, Object object){
        if (object == null){
            throw new IllegalArgumentException("ArrayList cannot contain null.");
        }
        // Grows before shifting so that slot count exists to receive the last moved element.
        if (count >= elements.length){
            grow();
        }
        // Moves elements from index onward up by one; an index equal to count appends. Example:
        // [a,b,c] with insert(1,x) gives [a,x,b,c].
        System.arraycopy(this.elements, index, this.elements, index + 1, count - index);
        this.elements[index] = object;
        count++;
    }

    /**
     * a must have at least size() slots or System.arraycopy throws IndexOutOfBoundsException;
     * slots of a past size() keep whatever they held.
     */
    public Object[] toArray(Object[] a){
        System.arraycopy(this.elements, 0, a, 0, count);
        return a;
    }

    public Object remove(int index){
        if (index < 0 || index >= count){
            throw new IndexOutOfBoundsException();
        }
        Object obj = elements[index];

        for (int i = index + 1; i < count; i++){
            elements[i - 1] = elements[i];
        }


        // The vacated last slot is nulled so that the array holds no leftover reference to the
        // shifted element.
        count--;
        elements[count] = null;
        return obj;
    }
    
    public void clear(){
        for(int i=0;i<count;i++){
            elements[i]=null;
        }
        count=0;
    }


    public boolean removeObject(Object object){
        boolean result = false;
        if (object == null){
            throw new IllegalArgumentException("IdentityArrayList cannot contain null.");
        }


        // Only the first occurrence is removed; a reference added twice leaves one copy behind.
        int delIndex = -1;
        for (int i = 0; i < count; i++){
            if (elements[i] == object){
                delIndex = i;
                break;
            }
        }


        if (delIndex != -1){
            for (int i = delIndex + 1; i < count; i++){
                elements[i - 1] = elements[i];
            }


            count--;
            elements[count] = null;
            result = true;
        }
        return result;
    }


    public void add(Object object){

        if (object == null){
            throw new IllegalArgumentException("ArrayList cannot contain null.");
        }


        if (count >= elements.length){
            grow();
        }


        this.elements[count] = object;
        count++;
    }


    /**
     * Returns the backing array itself; its length is the capacity, and only the first size()
     * slots are live.
     */
    public Object[] getArray(){
        return this.elements;
    }


    public String toString(){
        // The starting size is only a capacity hint for the buffer.
        StringBuffer sb = new StringBuffer(count * 23);
        sb.append(super.toString()).append("{\n");

        for (int i = 0; i < count; i++){
            sb.append(elements[i]).append('\n');

        }

        return sb.append('}').toString();
    }
}
