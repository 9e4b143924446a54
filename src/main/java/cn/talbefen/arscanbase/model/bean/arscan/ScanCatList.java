/*
 * Plain holder for a list of ScanCat entries; it is not Parcelable itself.
 */
package cn.talbefen.arscanbase.model.bean.arscan;

import java.util.List;

public class ScanCatList {
    public List<ScanCat> scanCatList;
}
