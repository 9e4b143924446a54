/*
 * Groups a point activity's id, name, total points, rule title and text, progress bar image and
 * its ordered list of MgActiityPointBox entries. It parcels all of this so ScanCat can carry the
 * whole activity as one nested object. The box list is written last with writeTypedList and
 * rebuilt with createTypedArrayList, so its element order is kept.
 */
package cn.talbefen.arscanbase.model.bean.arscan;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MgActivityPointInfo implements Parcelable {
    public int id;
    public String name;
    public int totalPoint;
    public String ruleTile;
    public String ruleDesc;
    public String progressBar;
    public List<MgActiityPointBox> mgActivityPointBoxList;

    public MgActivityPointInfo() {
    }

    public MgActivityPointInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        totalPoint = in.readInt();
        ruleTile = in.readString();
        ruleDesc = in.readString();
        progressBar = in.readString();
        // If writeTypedList was given a null list, this returns null rather than an empty list; an
        // empty list comes back empty.
        mgActivityPointBoxList = in.createTypedArrayList(MgActiityPointBox.CREATOR);
    }

    public static final Creator<MgActivityPointInfo> CREATOR = new Creator<MgActivityPointInfo>() {
        @Override
        public MgActivityPointInfo createFromParcel(Parcel in) {
            return new MgActivityPointInfo(in);
        }

        @Override
        public MgActivityPointInfo[] newArray(int size) {
            return new MgActivityPointInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(totalPoint);
        dest.writeString(ruleTile);
        dest.writeString(ruleDesc);
        dest.writeString(progressBar);
        // Each box is written through its own writeToParcel with no class name, so the reader must
        // name MgActiityPointBox.CREATOR itself.
        dest.writeTypedList(mgActivityPointBoxList);
    }
}
