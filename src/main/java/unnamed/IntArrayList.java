/*
 * Stores ints in a growable array without boxing, using the same growth rule and index checks as
 * the object list but no null or identity logic.
 */
package unnamed;

public class IntArrayList{


    private int count;
    private int[] values;
    private int growthPercent;

    public IntArrayList(){
        this(10, 75);
    }


    public IntArrayList(int initialCapacity, int growthPercentage){
        this.values = new int[initialCapacity];
        this.growthPercent = growthPercentage;
    }


    private void grow(){
        int size = values.length;
        // Truncating growth: a length of 10 at 75 percent gives 17; a length of 1 gives 1, which
        // the check below raises to 2.
        int newSize = size + (growthPercent * size / 100);

        if (newSize == size){
            newSize++;
        }

        int[] temp = new int[newSize];
        System.arraycopy(values, 0, temp, 0, count);
        values = temp;
    }


    public int size(){
        return count;
    }


    public int get(int index){
        if (index < 0 || index >= count){
            throw new IndexOutOfBoundsException("the index [" + index + "] is not valid for this list with the size [" + count + "].");
        }
        return values[index];
    }

    public int set(int index, int value){
        if (index < 0 || index >= count){
            throw new IndexOutOfBoundsException("the index [" + index + "] is not valid for this list with the size [" + count + "].");
        }

        int old = values[index];
        values[index] = value;
        return old;
    }

    public int removeAt(int index){
        if (index < 0 || index >= count){
            throw new IndexOutOfBoundsException("the index [" + index + "] is not valid for this list with the size ["  + count + "].");
        }

        int obj = values[index];


        // Shifts later values left by one; the old last slot keeps its value but now lies past
        // count.
        for (int i = index + 1; i < count; i++){
            values[i - 1] = values[i];
        }


        count--;
        return obj;
    }


    /**
     * Only the count is reset; old values stay in the array until add overwrites them.
     */
    public void clear(){
        count = 0;
    }

   
    public void add(int value){      
        if (count >= values.length){
            grow();
        }

        this.values[count] = value;
        count++;
    }


    /**
     * Returns the backing array itself; its length is the capacity, and only the first size()
     * values are live.
     */
    public int[] getArray(){
        return this.values;
    }


    public String toString(){
        StringBuffer sb = new StringBuffer(count * 2);
        sb.append(super.toString()).append("{\n");

        for (int i = 0; i < count; i++){
            sb.append(values[i]).append('\n');

        }

        return sb.append('}').toString();
    }
}
