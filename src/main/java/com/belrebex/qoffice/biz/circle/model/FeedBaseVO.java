/*
 * Holds the shared body fields of a post; the kind-specific classes extend it and add their own
 * fields.
 */
package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The body of a post, common to its kinds (speak freely, hobby, work): text, pictures and the
 * author's department.
 */
public class FeedBaseVO implements Serializable {
    private String content;
    /**
     * Starts as an empty list, so getImages is non-null until setImages is given null; the setter
     * keeps the list passed in rather than a copy.
     */
    private List<ImageVO> images = new ArrayList<>();
    /**
     * A primitive, so it reads 0 until a department is set, while the name beside it reads null.
     */
    private long departmentId;
    private String departmentName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImageVO> getImages() {
        return images;
    }

    public void setImages(List<ImageVO> images) {
        this.images = images;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }
}
