/*
 * Computes the SHA-1 fingerprint of the app's own first signing certificate and compares it with
 * an expected value. The constructor stores the expected string and computes the actual
 * fingerprint once, so verifySignature only compares two strings. The fingerprint is written as
 * uppercase hex pairs joined by colons, so after trimming the expected value must use exactly that
 * form.
 */
package com.zendarel.chat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureChecker {

    // 欲检查的正确签名 SHA1 值
    private String expectedSha1 = null;
    // 当前签名 SHA1 值
    private String actualSha1 = null;
    private Context context = null;

    public SignatureChecker(Context context, String expectedSha1) {
        super();
        this.context = context;
        this.expectedSha1 = expectedSha1;
        // Computed here once, so every later verifySignature call reuses this value rather than
        // reading the package again.
        this.actualSha1 = computeSignatureSha1();
    }

    // 计算签名 SHA1 值
    public String computeSignatureSha1() {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        // Only the first signature is read; any further signers are ignored.
        byte[] certificate = signatures[0].toByteArray();
        // 将 Signature 数据转为 16 进制
        InputStream input = new ByteArrayInputStream(certificate);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // The digest covers the whole DER encoding of the certificate, not just its public
            // key.
            byte[] publicKey = md.digest(c.getEncoded());
            return bytesToHex(publicKey);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
        for (int j = 0; j < bytes.length; j++) {
            // Integer.toHexString sign-extends negative bytes: byte -1 gives "ffffffff", which is
            // cut below to its last two chars "ff"; byte 10 gives "a", which is padded to "0a".
            String temp = Integer.toHexString(bytes[j]);
            int length = temp.length();
            String resultTemp;
            if (length == 1) {
                resultTemp = "0" + temp;
            } else
                resultTemp = temp;
            if (length > 2) {
                resultTemp = temp.substring(length - 2, length);
            }
            stringBuilder.append(resultTemp.toUpperCase());
            // A colon goes between pairs but not after the last, so a 20-byte SHA-1 yields 59
            // characters such as "0A:FF:...".
            if (j < bytes.length - 1) {
                stringBuilder.append(':');
            }
        }
        return stringBuilder.toString();
    }

    // 检查签名一致性
    public boolean verifySignature() {
        if (expectedSha1 != null) {
            // 去除空格
            expectedSha1 = expectedSha1.trim();
            actualSha1 = actualSha1.trim();
            // Comparison is exact and case-sensitive, so a lowercase or colon-free expected value
            // never matches.
            if (actualSha1.equals(expectedSha1)) {
                return true;
            } else {
                return false;
            }
        } else {
            Log.e("SignCheck", "未给定真实的签名 SHA-1 值");
        }
        return false;
    }
}
