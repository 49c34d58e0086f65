// Stand-in for the app's native library hx.com.ndktool.libhxtool (libhxtool.so), which hands out
// the request-signing secret and the 3DES key. Both come from one setting shared with the back-end
// stand-in: the JVM system properties libhxtool.string and libhxtool.key. No value is kept here.
package hx.com.ndktool;

public class libhxtool {

    /** The secret that goes into the MD5 request sign. */
    public String getString() {
        return read("libhxtool.string");
    }

    /** The 3DES key text (DESedeKeySpec takes its bytes). */
    public String getKeyString() {
        return read("libhxtool.key");
    }

    private static String read(String name) {
        String value = System.getProperty(name);
        if (value == null) {
            throw new IllegalStateException("system property " + name + " is not set");
        }
        return value;
    }
}
