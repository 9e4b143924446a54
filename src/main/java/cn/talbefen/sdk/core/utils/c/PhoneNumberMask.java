package cn.talbefen.sdk.core.utils.c;

/**
 * Phone number helper.
 */
public class PhoneNumberMask {

    /**
     * The number with its middle digits hidden: 13812345678 gives 138****5678; a number of 7 digits
     * or fewer is hidden whole.
     */
    public static String mask(String phone) {
        int length = phone.length();
        if (length <= 7) {
            return new String(new char[length]).replace('\0', '*');
        }
        return phone.substring(0, 3) + "****" + phone.substring(length - 4);
    }
}
