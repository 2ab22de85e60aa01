package com.sysaren.linkme.immutable.utils;

import com.sysaren.linkme.immutable.log.Lg;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java object serialization into and out of one file.
 */
public class FileUtils {

    public static void serialize(String path, Object object) {
        // FileOutputStream truncates the file first; a failure is only logged, and the file may
        // hold a partial stream, which deserialize then gives back as null.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(object);
        } catch (IOException e) {
            Lg.e("serialize failed: " + path, e);
        }
    }

    /**
     * @return the object read back, or null when the file is missing or does not read back
     */
    public static Object deserialize(String path) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            // A missing file throws FileNotFoundException, an IOException, so it also ends in
            // null.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Lg.e("deserialize failed: " + path, e);
            return null;
        }
    }
}
