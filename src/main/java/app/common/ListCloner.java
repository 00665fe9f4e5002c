/*
 * Deep-copies a list by writing it to an in-memory Java serialization stream and reading it back.
 * Nested objects are therefore duplicated, not shared.
 */
package app.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class ListCloner {
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> list) throws Exception {
        ByteArrayOutputStream byteOutPutStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteOutPutStream);
        objectOutputStream.writeObject(list);

        ByteArrayInputStream byteInputStream = new ByteArrayInputStream(byteOutPutStream.toByteArray());
        ObjectInputStream objectInputStream = new ObjectInputStream(byteInputStream);
        return (List<T>) objectInputStream.readObject();
    }
}
