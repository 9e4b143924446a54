package com.belrebex.base.component.aace.packer;

/**
 * The type information in front of a packed value: the base type tag (type and baseType hold the same
 * value), and for a list its element type, for a map its key and value types.
 */
public class FieldType {
    public byte baseType;
    public byte type;
    public FieldType elementType;
    public FieldType keyType;
    public FieldType valueType;

    public FieldType(byte baseType) {
        this.baseType = baseType;
        this.type = baseType;
    }
}
