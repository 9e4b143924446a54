package com.valrerex.analitics.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlCodec {

    public static String encrypt(String data, String key) {

        String encrypt = data;

        try {
            encrypt = URLEncoder.encode(encrypt, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //加密之前先URL编码
        int len = encrypt.toCharArray().length;
        char[] dataCharArray = encrypt.toCharArray();
        char[] keyCharArray = key.toCharArray();
        char dataChar;
        char data1;
        char data2;
        for (int i = 0; i < len; i++) {

            data1 = (char) (dataCharArray[i] & 0x0F);
            data2 = (char) ((dataCharArray[i] & 0xF0) >> 4);
            if (i % 2 == 0) {
                dataChar = (char) ((data1 ^ keyCharArray[i % keyCharArray.length]) & 0x0F);
                dataChar |= ((data2 << 4) & 0xF0);
                dataCharArray[i] = dataChar;
            } else {
                dataCharArray[i] = (char) (dataCharArray[i] ^ keyCharArray[i % keyCharArray.length]);
            }
            dataCharArray[i] = (char) (dataCharArray[i] + 1);
        }

        encrypt = new String(dataCharArray);

        try {
            //结果再URL编码两次

            System.out.println("encode before urlEncode: " + encrypt);
            encrypt = URLEncoder.encode(encrypt, "utf-8");
            encrypt = URLEncoder.encode(encrypt, "utf-8");
        } catch (UnsupportedEncodingException e1) {
        }

        return encrypt;
    }

}
