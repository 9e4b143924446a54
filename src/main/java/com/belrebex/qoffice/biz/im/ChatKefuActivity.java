package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;

import com.belrebex.haxc.R;

/** The chat with the customer service (conversation "19"), a single chat under its own name. */
public class ChatKefuActivity extends ChatDetailActivity {
    static final String KEFU_ID = "19";

    public static void start(Context context) {
        Intent intent = new Intent(context, ChatKefuActivity.class);
        intent.putExtra(EXTRA_CID, KEFU_ID);
        intent.putExtra(EXTRA_NAME, context.getString(R.string.chat_kefu));
        intent.putExtra(EXTRA_TYPE, 1);
        context.startActivity(intent);
    }
}
