/*
 * Plain holder of three independent strings named first, second and third, with a getter and
 * setter for each and no other behavior.
 */
package com.valrerex.analitics.domain;

public class ExtraInfo {
    private String first;
    private String second;
    private String third;

    public String getFirst() {

        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }

}
