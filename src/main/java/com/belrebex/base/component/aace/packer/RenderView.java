package com.belrebex.base.component.aace.packer;

/**
 * The codec under the name the service clients and their structs use; all its members are those of
 * {@link PackData}.
 */
public class RenderView extends PackData {
    public RenderView() {
    }
}
