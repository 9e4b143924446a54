package com.valrerex.analitics.common;

import java.io.IOException;

/**
 * 输入流已读完：分块编解码器用它结束处理循环
 */
public class CEStreamExhausted extends IOException {
}
