/*
 * Describes one box on a point-activity track: its point value, an int status, and the icons and
 * text for its unactivated, passed, active and prize states. Instances are parcelled as elements
 * of MgActivityPointInfo's box list. The parcel order is id, info id, point value, three icons,
 * prize icon, status, prize text and button icon, which differs from the order the fields are
 * declared in.
 */
package cn.talbefen.arscanbase.model.bean.arscan;

import android.os.Parcel;
import android.os.Parcelable;

public class MgActiityPointBox implements Parcelable {
    public int id;
    public int mgActivityPointInfoId;
    public int activePoint;
    public String unActiveIcon;
    public String unActivePassIcon;
    public String activeIcon;
    public int activeStatus;
    public String prizeIcon;
    public String prizeDesc;
    public String prizeButtonIcon;

    public MgActiityPointBox() {
    }

    /**
     * prizeIcon is read before activeStatus to mirror writeToParcel, even though activeStatus is
     * declared first; reorder both methods together or not at all.
     */
    public MgActiityPointBox(Parcel in) {
        id = in.readInt();
        mgActivityPointInfoId = in.readInt();
        activePoint = in.readInt();
        unActiveIcon = in.readString();
        unActivePassIcon = in.readString();
        activeIcon = in.readString();
        prizeIcon = in.readString();
        activeStatus = in.readInt();
        prizeDesc = in.readString();
        prizeButtonIcon = in.readString();
    }

    /**
     * MgActivityPointInfo passes this to createTypedArrayList, which calls createFromParcel once
     * per box in list order.
     */
    public static final Creator<MgActiityPointBox> CREATOR = new Creator<MgActiityPointBox>() {
        @Override
        public MgActiityPointBox createFromParcel(Parcel in) {
            return new MgActiityPointBox(in);
        }

        @Override
        public MgActiityPointBox[] newArray(int size) {
            return new MgActiityPointBox[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here pairs with the read at the same position in the parcel constructor.
        dest.writeInt(id);
        dest.writeInt(mgActivityPointInfoId);
        dest.writeInt(activePoint);
        dest.writeString(unActiveIcon);
        dest.writeString(unActivePassIcon);
        dest.writeString(activeIcon);
        dest.writeString(prizeIcon);
        dest.writeInt(activeStatus);
        dest.writeString(prizeDesc);
        dest.writeString(prizeButtonIcon);
    }
}
