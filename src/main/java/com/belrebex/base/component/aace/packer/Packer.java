package com.belrebex.base.component.aace.packer;

/**
 * The codec under the name the login and announcement clients and the sender use; all its members are
 * those of {@link PackData}.
 */
public class Packer extends PackData {
    public Packer() {
    }
}
