/*
 * Keeps three serializable lists of PatIdentifyInfo. getPrizeList joins the non-null lists in
 * order: video, poster, expression. getRandomPrize picks one entry from that joined list with
 * equal chance.
 */
package cn.talbefen.arscanbase.model.bean;

import cn.talbefen.arscanbase.model.bean.arscan.PatIdentifyInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @Description 中奖记录
 */
public class PatLocalPrizeData implements Serializable {
    public List<PatIdentifyInfo> magicVideoList;

    public List<PatIdentifyInfo> starPosterList;

    public List<PatIdentifyInfo> magicExpressionList;

    public List<PatIdentifyInfo> getPrizeList() {
        List<PatIdentifyInfo> list = new ArrayList<>();

        if (magicVideoList != null) {
            list.addAll(magicVideoList);
        }

        if (starPosterList != null) {
            list.addAll(starPosterList);
        }

        if (magicExpressionList != null) {
            list.addAll(magicExpressionList);
        }

        return list;
    }


    //随机返回一个奖品
    public PatIdentifyInfo getRandomPrize() {
        Random random = new Random();
        // The joined list must be non-empty, because Random.nextInt(0) throws
        // IllegalArgumentException. For example, lists of sizes 2, 3 and 0 give an index from 0 to
        // 4, and index 3 is the second poster.
        int size = random.nextInt(getPrizeList().size());
        return getPrizeList().get(size);
    }
}
