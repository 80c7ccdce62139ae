/*
 * Loads the native library bsjni on class initialization and declares two native three-string
 * methods.
 */
package a.a.a;

public class a_2 { 
    static { 
        System.loadLibrary("bsjni");
    }
    
    public static native String b(String arg1, String arg2, String arg3);
    public static native String c(String arg1, String arg2, String arg3);
}
