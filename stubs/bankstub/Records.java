package bankstub;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;

import unnamed.SerializableRecord;

/**
 * Part of the stand-in of the bank's server (stubs/), for running and testing the app here.
 * Builds the app's own reply records: the records are set only by their read(), so this fills
 * their fields by name; their write() and the app's Serializer then give the bytes the app reads.
 */
final class Records {

    private Records() {
    }

    /**
     * A new record of the given class with the named fields set: name, value, name, value...
     * A List value fills an array field of the field's element type.
     */
    static <T extends SerializableRecord> T make(Class<T> type, Object... namesAndValues) {
        try {
            T record = type.getDeclaredConstructor().newInstance();
            for (int i = 0; i < namesAndValues.length; i += 2) {
                set(record, (String) namesAndValues[i], namesAndValues[i + 1]);
            }
            return record;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can not build " + type.getName() + ": " + e, e);
        }
    }

    private static void set(Object record, String name, Object value) throws ReflectiveOperationException {
        Field field = find(record.getClass(), name);
        field.setAccessible(true);
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            Object array = Array.newInstance(field.getType().getComponentType(), list.size());
            for (int i = 0; i < list.size(); i++) {
                Array.set(array, i, list.get(i));
            }
            value = array;
        }
        field.set(record, value);
    }

    /**
     * The field in the class or the nearest superclass that declares it.
     */
    private static Field find(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }
}
