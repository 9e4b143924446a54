/*
 * Loads recommended user data for an organization from TemplateCentreClient as a lazily run
 * Observable. It uses a double-checked singleton and the shared connectivity check.
 */
package com.zendarel.homecard;

import android.util.Pair;

import com.zendarel.holder.StringHolder;
import com.belrebex.base.core.NetworkChecker;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.templatecentre.RecommendData;
import com.belrebex.protocol.templatecentre.TemplateCentreClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;

public class TemplateRecommendRepository extends NetworkChecker {

    /**
     * Volatile, so the double-checked getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile TemplateRecommendRepository instance;

    private TemplateRecommendRepository(){}

    public static TemplateRecommendRepository getInstance(){
        if (instance == null){
            synchronized (TemplateRecommendRepository.class){
                if (instance == null){
                    instance = new TemplateRecommendRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Emits one Pair, with the recommendation list first and the tips holder second.
     */
    public Observable<Pair<ArrayList<RecommendData>, StringHolder>> getRecommendUsers(Long orgId){

        return Observable.create(emitter -> fetchRecommendUsers(orgId, emitter));
    }

    /**
     * 获取推荐的用户信息
     */
    private void fetchRecommendUsers(Long orgId, ObservableEmitter emitter) throws Exception {
        if (isThereInternetConnection(emitter)){

            ArrayList<RecommendData> data = new ArrayList<>();
            StringHolder tips = new StringHolder();

            // One call fills both data and tips. Both are emitted together only when the status is
            // 0; otherwise the code goes out as an AceException.
            int ret = TemplateCentreClient.get().getRecommendUserInfos(orgId, data, tips);
            if (ret == 0){
                emitter.onNext(new Pair<ArrayList<RecommendData>, StringHolder>(data, tips));
                emitter.onComplete();
            }else {
                emitter.onError(new AceException(ret));
            }

        }
    }
}
