/*
 * Converts between protocol label types and the view objects LabelVo and LabelUserVo. Hand-written
 * methods carry label names, a "set by me" flag and counts. The two abstract LabelUser conversions
 * are implemented by MapStruct and reached through INSTANCE. Every list conversion returns a new
 * ArrayList, which is empty for a null or empty input rather than null.
 */
package com.belrebex.qoffice.biz.impression.model;

import org.mapstruct.factory.Mappers;
import com.zendarel.util.CollectionUtils;
import com.belrebex.protocol.userlabelstruct.ExLabel;
import com.belrebex.protocol.userlabelstruct.Label;
import com.belrebex.protocol.userlabelstruct.LabelUser;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mappings;

@Mapper
public abstract class UserLabelMapper {
    /**
     * Shared instance loaded by Mappers; it supplies the abstract methods below.
     */
    public static UserLabelMapper INSTANCE = Mappers.getMapper(UserLabelMapper.class);

    /**
     * Only the name is copied, so myselfSet and count never reach the protocol Label.
     */
    public Label voToLabel(LabelVo labelVo) {
        Label label = new Label();
        label.setName(labelVo.name);

        return label;
    }

    public ArrayList<Label> voToLabel(List<LabelVo> labelVoLst) {
        ArrayList<Label> labels = new ArrayList<>();
        if(CollectionUtils.isEmpty(labelVoLst)) {
            return labels;
        }

        for(LabelVo labelVo : labelVoLst) {
            labels.add(voToLabel(labelVo));
        }
        return labels;
    }

    /**
     * A label is marked myselfSet when myLabels holds a label with an equal name. For example,
     * labels [A, B] with myLabels [B] give A unset and B set. Each label scans myLabels until its
     * first match, and both myLabels and each label name are dereferenced without a null check.
     */
    public ArrayList<LabelVo> labelToVo(List<Label> labelLst, List<Label> myLabels) {
        ArrayList<LabelVo> vos = new ArrayList<>();
        if(!CollectionUtils.isNotEmpty(labelLst)) {
            return vos;
        }

        for(Label label : labelLst) {
            LabelVo labelVo = new LabelVo();
            labelVo.name = label.getName();
            for(Label mylabel : myLabels) {
                if(label.getName().equals(mylabel.getName())){
                    labelVo.myselfSet = true;
                    break;
                }
            }
            vos.add(labelVo);
        }

        return vos;
    }

    public ArrayList<LabelVo> labelToVo(List<ExLabel> exLabels) {
        ArrayList<LabelVo> vos = new ArrayList<>();
        if(!CollectionUtils.isNotEmpty(exLabels)) {
            return vos;
        }

        for(ExLabel exLabel : exLabels) {
            LabelVo labelVo = new LabelVo();
            // A missing inner Label becomes an empty name instead of null, while count is copied
            // as given.
            labelVo.name = exLabel.getLabel() == null ? "" : exLabel.getLabel().getName();
            labelVo.count = exLabel.getCount();
            vos.add(labelVo);
        }

        return vos;
    }

    @Mappings({})
    public abstract LabelUserVo labelToVo(LabelUser labelUser);

    public abstract ArrayList<LabelUserVo> labelToVo(ArrayList<LabelUser> labelUserLst);
}
