package unnamed;

/**
 * Shell-sort method for sorting array of the type of Object
 */
public final class ShellSorter implements ObjectComparator {

    private static final ObjectComparator comparator = new ShellSorter();

    /**
     * we won't give users any access to create a ShellSorter object directly
     */
    private ShellSorter() {
    }

    /**
     * sort and array of Objects with providing an ObjectComparator object
     *
     * @param objectArray is an array of type of Objects
     * @param comparator  is an ObjectComparator object which determines how we want to compare two objects
     */
    public static void shellSort(Object[] objectArray, ObjectComparator comparator) {

        // Sorts in place; an empty array is left as is.
        int i;      // loop variable for nested loops
        int j;      // loop variable for nested loops
        int step;   // step size is the distance between items we are going to compare
        Object ref; // referenced object in the objectArray

        // gaps 3, then 1
        for (step = 3; step > 0; step >>= 1) {
            for (i = 0; i < objectArray.length; i++) {
                ref = objectArray[i];
                // Shifts strictly greater elements up by step, so the scan stops at an equal
                // element.
                for (j = i; j >= step; j -= step) {
                    if (comparator.compare(objectArray[j - step], ref) > 0) {
                        objectArray[j] = objectArray[j - step];
                    } else {
                        break;
                    }
                }
                objectArray[j] = ref;
            }
            // The gap-1 pass is a plain insertion sort, so the result is fully ordered. Equal
            // elements can still swap during the gap-3 pass, so the sort is not stable.
            if (step == 1) { // last step
                break;
            }
        }
    }

    /**
     * sorts the array with the given comparator by calling the shellSort function
     *
     * @param objectArray is an array of type of Objects
     */
    public static void sort(Object[] objectArray, ObjectComparator comparator) {
        shellSort(objectArray, comparator);
    }

    /**
     * compares two objects and determines which one is less/greater/equal with another
     *
     * @param parcel1 first object to compare
     * @param parcel2 second object to compare
     */
    @Override
    public int compare(Object parcel1, Object parcel2) {
        // Compares toString() text, so "10" sorts before "9". A null element throws
        // NullPointerException.
        return parcel1.toString().compareTo(parcel2.toString());
    }
}
