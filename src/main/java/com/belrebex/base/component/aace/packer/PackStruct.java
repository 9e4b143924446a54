package com.belrebex.base.component.aace.packer;

/**
 * Same contract as {@link Packable}, written against the core codec class.
 */
public interface PackStruct {
    int size();

    void packData(PackData data);

    void unpackData(PackData data) throws PackException;
}
