/*
 * Integer flags: 1 stands for yes and 0 for no.
 */
package cn.talbefen.arscan.demo.constant;

public interface PatScanConstant {

    public interface BoolValue {
        /**
         * 是
         */
        int YES = 1;

        /**
         * 否
         */
        int NO = 0;
    }
}
