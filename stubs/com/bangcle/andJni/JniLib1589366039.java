// Stand-in for the Bangcle packer's native method dispatcher (native library absent): does nothing.
package com.bangcle.andJni;

public class JniLib1589366039 {

    public static void cV(Object... args) {
    }

    public static Object cL(Object... args) {
        return null;
    }
}
