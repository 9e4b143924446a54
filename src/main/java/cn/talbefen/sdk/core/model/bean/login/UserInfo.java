/*
 * Holds one user's profile and relationship data, mostly as raw integer flags, and turns those
 * into booleans and defaults through its getters. The class is Parcelable and Serializable. The
 * Parcel constructor and writeToParcel must walk the fields in identical order, including the
 * nested Province and City parcelables. A few getters normalize missing values (userId to "0",
 * mobile and account to an empty string), while the rest return fields as stored, so nulls can
 * still come out of them.
 */
package cn.talbefen.sdk.core.model.bean.login;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.talbefen.sdk.core.model.bean.area.City;
import cn.talbefen.sdk.core.model.bean.area.Province;
import cn.talbefen.sdk.core.utils.c.PhoneNumberMask;

import java.io.Serializable;

public class UserInfo implements Parcelable, Serializable {

	/**
	 * Initial values hold only until something overwrites them. The Parcel constructor replaces
	 * every field, and setters accept null.
	 */
	private String userId = "";// 用户ID
	private String hwUserId = "";
	private String mobile = "";// 手机号
	private String nickName = "";// 昵称
	private String userThumUrl = "";// 小头像
	private String userThumUrlMiddle = "";// 中头像
	private String userThumUrlBig = "";// 大头像
	private String backgroundImg = "";// 背景头像
	private String signature = "";// 用户签名
	/**
	 * The -1 default matches none of the codes tested by the mobile-login checks (0, 2, 3 and 4),
	 * so isMobileLogin() is false until a code is set.
	 */
	private int mobileAttachCom = -1;// 运营商
	/**
	 * Starts at -1, so the plan check further down stays false until this is set to 0.
	 */
	private int upSignType = -1;// 套餐标识
	private String loginAccountId = "";// 登录帐号
	private int vipFlg = 0;// 会员类型 0：普通会员 1：vip会员 2：s-vip会员
	private int celebrityRank = -1;
	/**
	 * The -1 default matches none of the CELEBRITY_TYPE_* values 0 to 2.
	 */
	private int celebrityType = -1;//明星推荐置顶标识日周月

	private String contactName;// 通讯录名字
	private String birthday;// 生日
	private String sex;// 用户性别
	private String passId;// 统一认证ID
	private Province province;// 省份
	private City city;// 城市
	private int kolFlag;// 是否是网红
	private int isAnchor;// 主播标识
	private String funshootNo;
	private int isComicUser;// 动漫频道权益
	private int isNewUser;// 是否首登
	private int loginAccountType;// 登录帐号类型 1:邮箱
	private int isInDeviceContact;// 是否为通讯录好友
	private int officialFlg;// 帐号标识 10为明星帐号
	private int isFriend;// 1双方是好友 0不是好友
	private int isAttention;// 1 关注
	private int fansCount;// 用户粉丝数
	private int favorCount;// 用户关注数
	private String recommendWord;
	private int isLive;
	private String funshootNoRec;
	private String tip;

	public static final int CELEBRITY_TYPE_DAY = 0;
	public static final int CELEBRITY_TYPE_WEEK = 1;
	public static final int CELEBRITY_TYPE_MONTH = 2;


	/**
	 * Reads strings, ints and the two parcelables interleaved in exactly the sequence
	 * writeToParcel writes them. Reordering either side shifts every later value into the wrong
	 * field. Province and City are read with their own class loaders so their CREATORs can be
	 * found.
	 */
	protected UserInfo(Parcel in) {
		userId = in.readString();
		hwUserId = in.readString();
		birthday = in.readString();
		mobile = in.readString();
		nickName = in.readString();
		sex = in.readString();
		userThumUrl = in.readString();
		userThumUrlMiddle = in.readString();
		userThumUrlBig = in.readString();
		backgroundImg = in.readString();
		signature = in.readString();
		mobileAttachCom = in.readInt();
		passId = in.readString();
		upSignType = in.readInt();
		// The casts hold because writeToParcel stores exactly these field types. A null province
		// or city comes back as null.
		province = (Province) in.readParcelable(Province.class.getClassLoader());
		city = (City) in.readParcelable(City.class.getClassLoader());
		kolFlag = in.readInt();
		isAnchor = in.readInt();
		funshootNo = in.readString();
		isComicUser = in.readInt();
		isNewUser = in.readInt();
		loginAccountId = in.readString();
		loginAccountType = in.readInt();
		isInDeviceContact = in.readInt();
		contactName = in.readString();
		officialFlg = in.readInt();
		vipFlg = in.readInt();
		isFriend = in.readInt();
		isAttention = in.readInt();
		fansCount = in.readInt();
		favorCount = in.readInt();
		recommendWord = in.readString();
		isLive = in.readInt();
		funshootNoRec = in.readString();
		tip = in.readString();
		celebrityRank = in.readInt();
		celebrityType = in.readInt();
	}
	
	public String getAccount() {
		// Null and empty both map to an empty string, so this getter never returns null.
		return TextUtils.isEmpty(loginAccountId) ? "" : loginAccountId;
	}

	public String getBackgroundImg() {
		return backgroundImg;
	}

	public String getBirthday() {
		return birthday;
	}

	public int getCelebrityRank() {
		return celebrityRank;
	}

	public int getCelebrityType() {
		return celebrityType;
	}

	public City getCity() {
		return city;
	}

	public String getContactName() {
		return contactName;
	}

	public String getEncryptedPhone() {
		// Returns null, not an empty string, when there is no mobile. Otherwise it returns the
		// number after PhoneNumberMask.mask.
		return !TextUtils.isEmpty(getMobile()) ? PhoneNumberMask.mask(getMobile()) : null;
	}

	public int getFansCount() {
		return fansCount;
	}

	public int getFavorCount() {
		return favorCount;
	}

	public String getFunshootNo() {
		// Falls back to the raw userId field, not to getUserId(), so an empty userId yields an
		// empty or null value rather than "0".
		return !TextUtils.isEmpty(funshootNo) ? funshootNo : userId;
	}

	public String getFunshootNoRec() {
		return funshootNoRec;
	}

	public String getHwUserId() {
		return hwUserId;
	}
	
	public int getIsAnchor() {
		return isAnchor;
	}

	public int getIsAttention() {
		return isAttention;
	}

	public int getIsComicUser() {
		return isComicUser;
	}

	public int getIsFriend() {
		return isFriend;
	}
	
	public int getIsInDeviceContact() {
		return isInDeviceContact;
	}

	public int getIsLive() {
		return isLive;
	}

	public int getIsNewUser() {
		return isNewUser;
	}
	
	public int getKolFlag() {
		return kolFlag;
	}
	
	public String getLoginAccountId() {
		return loginAccountId;
	}

	public int getLoginAccountType() {
		return loginAccountType;
	}

	public String getMobile() {
		// Null or empty becomes an empty string; any other value passes through unchanged.
		return TextUtils.isEmpty(mobile) ? "" : mobile;
	}

	public int getMobileAttachCom() {
		return mobileAttachCom;
	}

	public String getNickName() {
		return nickName;
	}

	public int getOfficialFlg() {
		return officialFlg;
	}

	public String getPassId() {
		return passId;
	}

	public Province getProvince() {
		return province;
	}

	public String getRecommendWord() {
		return recommendWord;
	}

	public String getSex() {
		return sex;
	}

	public String getSignature() {
		return signature;
	}

	public String getTip() {
		return tip;
	}

	public int getUpSignType() {
		return upSignType;
	}
	
	public String getUserId() {
		// Example: a null or empty userId gives "0", while "42" stays "42".
		return TextUtils.isEmpty(userId) ? "0" : userId;
	}

	public int getUserIdInt() {
		// Integer.valueOf parses and the result is unboxed. "42" gives 42 and null or empty gives
		// 0. A non-numeric or out-of-int-range id throws NumberFormatException.
		return TextUtils.isEmpty(userId) ? 0 : Integer.valueOf(userId);
	}

	public String getUserThumUrl() {
		return userThumUrl;
	}

	public String getUserThumUrlBig() {
		return userThumUrlBig;
	}

	public String getUserThumUrlMiddle() {
		return userThumUrlMiddle;
	}

	public int getVipFlg() {
		return vipFlg;
	}

	/**
	 * Leaves the declared field defaults in place until setters fill the object.
	 */
	public UserInfo() {
	}

	public boolean isAccountNeedUpgrade() {
		// A null or empty passId makes this true.
		return TextUtils.isEmpty(passId);
	}
	
	public boolean isAttention() {
		// Only exactly 1 counts; any other value, including an unset 0, is false.
		return isAttention == 1;
	}

	public boolean isBindMobileUser() {
		// True only for email logins (loginAccountType 1) that also carry a non-empty mobile.
		return isEmailLogin() && !TextUtils.isEmpty(getMobile());
	}
	
	public boolean isCelebrity() {
		return officialFlg == 10;
	}

	public boolean isCMMobileLogin() {
		return getMobileAttachCom() == 0;
	}
	
	public boolean isCTMobileLogin() {
		return getMobileAttachCom() == 2;
	}
	
	public boolean isCUMobileLogin() {
		return getMobileAttachCom() == 3;
	}
	
	public boolean isEmailLogin() {
		return loginAccountType == 1;
	}

	public boolean isFriend() {
		// Only exactly 1 counts as a friend; every other value is false.
		return isFriend == 1;
	}
	
	public boolean isMiguPlan() {
		return upSignType == 0;
	}

	public boolean isMobileLogin() {
		// Any of the codes 0, 2, 3 or 4 counts. Code 1 and the -1 default do not.
		return isCMMobileLogin() || isCTMobileLogin()
				|| isCUMobileLogin() || isVMobileLogin();
	}

	public boolean isSVIP() {
		return vipFlg == 2;
	}

	public boolean isVMobileLogin() {
		return getMobileAttachCom() == 4;
	}

	public boolean isVip() {
		// Any non-zero value counts, so 1, 2 and even an unexpected negative value all read as
		// VIP. isSVIP needs exactly 2.
		return vipFlg != 0;
	}
	
	public void setBackgroundImg(String backgroundImg) {
		this.backgroundImg = backgroundImg;
	}
	
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCelebrityRank(int celebrityRank) {
		this.celebrityRank = celebrityRank;
	}

	public void setCelebrityType(int celebrityType) {
		this.celebrityType = celebrityType;
	}

	public void setCity(City city) {
		this.city = city;
	}
	
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}
	
	public void setFavorCount(int favorCount) {
		this.favorCount = favorCount;
	}

	public void setFunshootNo(String funshootNo) {
		this.funshootNo = funshootNo;
	}

	public void setFunshootNoRec(String funshootNoRec) {
		this.funshootNoRec = funshootNoRec;
	}
	
	public void setHwUserId(String hwUserId) {
		this.hwUserId = hwUserId;
	}

	public void setIsAnchor(int isAnchor) {
		this.isAnchor = isAnchor;
	}

	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}

	public void setIsComicUser(int isComicUser) {
		this.isComicUser = isComicUser;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}

	public void setIsInDeviceContact(int isInDeviceContact) {
		this.isInDeviceContact = isInDeviceContact;
	}

	public void setIsLive(int isLive) {
		this.isLive = isLive;
	}

	public void setIsNewUser(int isNewUser) {
		this.isNewUser = isNewUser;
	}

	public void setKolFlag(int kolFlag) {
		this.kolFlag = kolFlag;
	}

	public void setLoginAccountId(String loginAccountId) {
		this.loginAccountId = loginAccountId;
	}

	public void setLoginAccountType(int loginAccountType) {
		this.loginAccountType = loginAccountType;
	}

	public void setMobile(String mobile) {
		// Stored as given, including null. getMobile and getEncryptedPhone handle null or empty
		// values when reading.
		this.mobile = mobile;
	}

	public void setMobileAttachCom(int mobileAttachCom) {
		this.mobileAttachCom = mobileAttachCom;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setOfficialFlg(int isOfficial) {
		this.officialFlg = isOfficial;
	}

	public void setPassId(String passId) {
		this.passId = passId;
	}

	public void setProvince(Province province) {
		this.province = province;
	}

	public void setRecommendWord(String recommendWord) {
		this.recommendWord = recommendWord;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setUpSignType(int upSignType) {
		this.upSignType = upSignType;
	}
	
	public void setUserId(String userId) {
		// Stored as given. getUserIdInt throws later if the value is not a decimal int.
		this.userId = userId;
	}

	public void setUserThumUrl(String userThumUrl) {
		this.userThumUrl = userThumUrl;
	}

	public void setUserThumUrlBig(String userThumUrlBig) {
		this.userThumUrlBig = userThumUrlBig;
	}

	public void setUserThumUrlMiddle(String userThumUrlMiddle) {
		this.userThumUrlMiddle = userThumUrlMiddle;
	}

	public void setVipFlg(int vipFlg) {
		this.vipFlg = vipFlg;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the contents bitmask is 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every field is written, including null ones. This order is the contract the Parcel
		// constructor reads back.
		dest.writeString(userId);
		dest.writeString(hwUserId);
		dest.writeString(birthday);
		dest.writeString(mobile);
		dest.writeString(nickName);
		dest.writeString(sex);
		dest.writeString(userThumUrl);
		dest.writeString(userThumUrlMiddle);
		dest.writeString(userThumUrlBig);
		dest.writeString(backgroundImg);
		dest.writeString(signature);
		dest.writeInt(mobileAttachCom);
		dest.writeString(passId);
		dest.writeInt(upSignType);
		// The nested parcelables receive the same flags. writeParcelable records each class name
		// so readParcelable can find the matching CREATOR.
		dest.writeParcelable(province, flags);
		dest.writeParcelable(city, flags);
		dest.writeInt(kolFlag);
		dest.writeInt(isAnchor);
		dest.writeString(funshootNo);
		dest.writeInt(isComicUser);
		dest.writeInt(isNewUser);
		dest.writeString(loginAccountId);
		dest.writeInt(loginAccountType);
		dest.writeInt(isInDeviceContact);
		dest.writeString(contactName);
		dest.writeInt(officialFlg);
		dest.writeInt(vipFlg);
		dest.writeInt(isFriend);
		dest.writeInt(isAttention);
		dest.writeInt(fansCount);
		dest.writeInt(favorCount);
		dest.writeString(recommendWord);
		dest.writeInt(isLive);
		dest.writeString(funshootNoRec);
		dest.writeString(tip);
		dest.writeInt(celebrityRank);
		dest.writeInt(celebrityType);
	}

	/**
	 * readParcelable uses this CREATOR to rebuild a UserInfo through the protected Parcel
	 * constructor. newArray only allocates, leaving every slot null.
	 */
	public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
		@Override
		public UserInfo createFromParcel(Parcel in) {
			return new UserInfo(in);
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};
}
