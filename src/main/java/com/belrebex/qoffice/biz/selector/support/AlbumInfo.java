package com.belrebex.qoffice.biz.selector.support;

/**
 * One album of the device's pictures (id 0: all pictures): its name, cover, count, and whether
 * it is the one shown.
 */
public class AlbumInfo {
    public long id;
    public String name;
    public String cover;
    public int count;
    public boolean selected;

    public AlbumInfo(long id, String name, String cover, int count) {
        this.id = id;
        this.name = name;
        this.cover = cover;
        this.count = count;
    }
}
