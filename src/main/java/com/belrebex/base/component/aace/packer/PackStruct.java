package com.belrebex.base.component.aace.packer;

/**
 * Same contract as {@link Packable}.
 */
public interface PackStruct {
    int size();

    void packData(PackData data);

    void unpackData(PackData data) throws PackException;
}
