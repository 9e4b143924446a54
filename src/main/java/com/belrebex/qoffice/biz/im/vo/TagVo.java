/*
 * Holds a tag's name, position and count, all set together by the constructor.
 */
package com.belrebex.qoffice.biz.im.vo;

public class TagVo {
    public String name;
    public int position;
    public int count;
    public TagVo(String name,int position,int count){
        this.count=count;
        this.name=name;
        this.position=position;
    }
}
