/*
 * Turns fixed per-quality pixel offsets into ratios of a view's current size. The constructor
 * fills a table that maps each quality and full-screen flag to three integers. getClothConfig
 * looks up the requested combination, divides each integer by the view's width or height and
 * returns the rounded ratios in a Config. getInstance creates a shared instance on first call, but
 * the public constructor also allows separate instances with identical tables.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.view.View;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MGSVClothTools {

    public enum  Quality{
        _480p,_540p,_720p,_1080p,_2k,_4k
    }

    /**
     * Result of getClothConfig: each field is a ratio rounded to three decimals, where scale and
     * scale_right are relative to the view width and scale_top is relative to its height.
     */
    public static class Config{
        private double scale;
        private double scale_right;
        private double scale_top;

        public double getScale() {
            return scale;
        }

        public void setScale(double scale) {
            this.scale = scale;
        }

        public double getScale_right() {
            return scale_right;
        }

        public void setScale_right(double scale_right) {
            this.scale_right = scale_right;
        }

        public double getScale_top() {
            return scale_top;
        }

        public void setScale_top(double scale_top) {
            this.scale_top = scale_top;
        }

        @Override
        public String toString() {
            return "scale="+scale+" scale_right="+scale_right+" scale_top="+scale_top;
        }
    }

    /**
     * Each key is the enum constant name followed by the text of the full-screen flag, e.g.
     * "_720ptrue". Each value is a three-element list in the order left, right, top.
     */
    private Map<String,List<Integer>> ALL_QUALITY_CONFIG = new HashMap<>();

    private static MGSVClothTools instance;

    public static MGSVClothTools getInstance(){
        if(instance == null){
            instance = new MGSVClothTools();
        }
        return instance;
    }

    /**
     * Twelve entries are added: every quality once with false and once with true.
     */
    public MGSVClothTools(){
        addSingleQuality(Quality._480p.name()+false,120,15,15);
        addSingleQuality(Quality._540p.name()+false,128,20,20);
        addSingleQuality(Quality._720p.name()+false,168,30,30);
        addSingleQuality(Quality._1080p.name()+false,264,44,44);
        addSingleQuality(Quality._2k.name()+false,350,62,62);
        addSingleQuality(Quality._4k.name()+false,463,84,84);

        addSingleQuality(Quality._480p.name()+true,96,20,20);
        addSingleQuality(Quality._540p.name()+true,110,22,22);
        addSingleQuality(Quality._720p.name()+true,144,24,24);
        addSingleQuality(Quality._1080p.name()+true,218,32,32);
        addSingleQuality(Quality._2k.name()+true,288,44,44);
        addSingleQuality(Quality._4k.name()+true,436,78,78);

    }

    /**
     * getClothConfig reads these back by index 0, 1 and 2, so this order must be kept. A repeated
     * name replaces the earlier entry.
     */
    private void addSingleQuality(String quality_name,int scale_left,int scale_right,int scale_top){
        List<Integer> list = new ArrayList<>();
        list.add(scale_left);
        list.add(scale_right);
        list.add(scale_top);
        ALL_QUALITY_CONFIG.put(quality_name,list);
    }


    public Config getClothConfig(View root_view, Quality quality,boolean isFullScreen){
        if(root_view            == null) return null;
        double root_view_width  = root_view.getWidth();
        double root_view_height = root_view.getHeight();
        // A view that has not been laid out yet reports zero size, so the caller gets null rather
        // than a division by zero.
        if(root_view_width <= 0 || root_view_height <= 0 || quality == null) return null;
        Config mConfig = new Config();
        // String.valueOf gives the same "true"/"false" suffix that the constructor's concatenation
        // produced, so the keys match.
        List<Integer> list = ALL_QUALITY_CONFIG.get(quality.name() + String.valueOf(isFullScreen));
        if(list != null && list.size() == 3){
            // Example: _1080p, not full-screen, on a 1080x608 view gives 264/1080=0.2444→0.244,
            // 44/1080=0.0407→0.041 and 44/608=0.0724→0.072, rounded half-up at the third decimal.
            double scale       = new BigDecimal(list.get(0) / root_view_width ).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
            double scale_right = new BigDecimal(list.get(1) / root_view_width ).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
            double scale_top   = new BigDecimal(list.get(2) / root_view_height).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();

            mConfig.setScale(scale);
            mConfig.setScale_right(scale_right);
            mConfig.setScale_top(scale_top);
            return mConfig;
        }else{
            return null;
        }
    }
}
