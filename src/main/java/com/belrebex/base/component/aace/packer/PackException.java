package com.belrebex.base.component.aace.packer;

/**
 * Thrown when a packed value cannot be read: code 3 for a length that is out of range or runs past the
 * data, 5 for a field of another type than the one expected, 1 for an unknown type tag.
 */
public class PackException extends Exception {
    public static final int PACK_INVALID_TYPE = 1;
    public static final int PACK_LENGTH_ERROR = 3;
    public static final int PACK_TYPEMATCH_ERROR = 5;

    private final int code;

    public PackException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
