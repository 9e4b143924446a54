/*
 * Wraps a single SpeechClient in a lazily created singleton and turns one recognition request into
 * an Observable. Work starts only on subscription: doRecognize sends the file as 8000 Hz AMR, then
 * either emits the joined result text once and completes, or emits an error.
 */
package com.zendarel.voice;

import com.zendarel.speech.SpeechClient;
import com.belrebex.base.core.exception.AceException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {

    private SpeechClient client = null;

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile SpeechRecognizer instance;

    private SpeechRecognizer() {
        initClient();
    }

    private void initClient() {
        client = new SpeechClient("YOUR_APP_ID", "YOUR_API_KEY", "YOUR_SECRET_KEY");
        client.setConnectionTimeout(2000);
        client.setSocketTimeout(60000);
    }

    public static SpeechRecognizer getInstance() {
        if (instance == null) {
            synchronized (SpeechRecognizer.class) {
                if (instance == null)
                    instance = new SpeechRecognizer();
            }
        }
        return instance;
    }

    public Observable<String> recognize(String voicePath) {
        return Observable.create(emitter -> doRecognize(voicePath, emitter));
    }

    private void doRecognize(String voicePath, ObservableEmitter<String> emitter) throws Exception {
        // Any exception thrown here escapes the lambda, and Observable.create delivers it to
        // onError.
        JSONObject json = client.recognize(voicePath, "amr", 8000, null);

        try {
            String err_msg = json.optString("err_msg");
            // optString returns an empty string when err_msg is absent, which takes the failure
            // branch.
            if (err_msg.contains("success")) {

                JSONArray jsonArray = json.getJSONArray("result");
                StringBuilder sb = new StringBuilder();

                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        // Result pieces are joined with no separator, so ["ab", "cd"] emits
                        // "abcd".
                        sb.append(jsonArray.get(i));
                    }
                }

                emitter.onNext(sb.toString());
                emitter.onComplete();

            } else {
                emitter.onError(new AceException("转换失败"));
            }
        } catch (JSONException e) {
            emitter.onError(e);
        }
    }
}
