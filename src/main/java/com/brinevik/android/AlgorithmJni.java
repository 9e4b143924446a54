package com.brinevik.android;

public class AlgorithmJni{

    private static boolean libraryLoaded;
    static {
        if (!libraryLoaded) {
            libraryLoaded = true;
            System.loadLibrary("");
        }
    }

    public native String aesdec(byte[] b);
    public native byte[] aesenc(String password);
    public native String shha(String  s,int flags);
}
