package com.belrebex.core.common.jsbridge.model;

import com.belrebex.base.core.model.DiskVo;

/**
 * What a page's file choice came back with: a cloud-disk file, or (type 2) local pictures to
 * upload to the given path.
 */
public class SelectFileModel {
    public DiskVo diskVo;
    public int type;
    public String[] path;
}
