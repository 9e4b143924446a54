package com.zendarel.area;

import com.belrebex.component.AppContext;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The areas a new organisation or a user's town is picked from, as the JSON the area screen reads: a list of areas,
 * each with its name, code and the areas within it. The first is the region (广西壮族自治区), whose cities and their
 * districts the screen shows. They come with the app (assets/areas.json) and are read once, when first asked for.
 */
public class AreaDataManager {
    private static final String FILE = "areas.json";
    private static final AreaDataManager INSTANCE = new AreaDataManager();

    private String areas;

    public static AreaDataManager getInstance() {
        return INSTANCE;
    }

    /** Emits the areas' JSON (read on the subscribing thread). */
    public Observable<String> getAreaData() {
        return Observable.fromCallable(this::read);
    }

    private synchronized String read() throws Exception {
        if (areas == null) {
            try (InputStream in = AppContext.getContext().getAssets().open(FILE)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                areas = out.toString("UTF-8");
            }
        }
        return areas;
    }
}
