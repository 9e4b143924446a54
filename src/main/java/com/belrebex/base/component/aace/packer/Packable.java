package com.belrebex.base.component.aace.packer;

/**
 * A struct that packs itself: size() is the exact byte count that packData writes (its field-count
 * byte, a type tag for each field and the values).
 */
public interface Packable {
    int size();

    void packData(PackData o);

    void unpackData(PackData o) throws PackException;
}
