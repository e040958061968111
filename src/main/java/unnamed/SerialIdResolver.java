/*
 * Maps a serial type byte to a class by scanning the first sharedByte entries of SharedState's
 * parallel sharedBytes and sharedClasses arrays, after instantiating the given type reflectively.
 */
package unnamed;

public class SerialIdResolver {

    public static Class findClassBySerialId(byte serialId, Class type) {
        try {
            // Any failure here, including a type without a public no-argument constructor, becomes
            // the initiation RuntimeException.
            SharedState instance = (SharedState) Class.forName(type.getName()).newInstance();
            if (instance != null) {
                for (int i = 0; i < SharedState.sharedByte; i++) {
                    if (SharedState.sharedBytes[i] == serialId) {
                        return SharedState.sharedClasses[i];
                    }
                }
            }

        } catch (Exception e) {
            System.out.println(e.toString());
            throw new RuntimeException("serialClassIds can not be initiated.");
        }
        throw new RuntimeException("Can not find class with serialVersionId " + String.valueOf(serialId));
    }
}
