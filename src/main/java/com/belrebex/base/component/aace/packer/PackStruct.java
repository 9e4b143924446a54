package com.belrebex.base.component.aace.packer;

/**
 * Same contract as {@link Packable}. Its structs are written against either name of the codec: some
 * implement packData/unpackData(PackData), others packData/unpackData(RenderView); each pair here
 * hands on to the other, so a struct implements one pair and is called through either.
 */
public interface PackStruct {
    int size();

    default void packData(PackData data) {
        if (data instanceof RenderView) {
            packData((RenderView) data);
            return;
        }
        RenderView view = new RenderView();
        view.buffer = data.buffer;
        view.position = data.position;
        packData(view);
        data.position = view.position;
    }

    default void unpackData(PackData data) throws PackException {
        if (data instanceof RenderView) {
            unpackData((RenderView) data);
            return;
        }
        RenderView view = new RenderView();
        view.buffer = data.buffer;
        view.position = data.position;
        try {
            unpackData(view);
        } finally {
            data.position = view.position;
        }
    }

    default void packData(RenderView o) {
        packData((PackData) o);
    }

    default void unpackData(RenderView o) throws PackException {
        unpackData((PackData) o);
    }
}
