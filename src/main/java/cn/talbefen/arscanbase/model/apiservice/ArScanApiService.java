/*
 * Declares the scan and PAT server calls as Retrofit methods returning RxJava Observables. Each
 * named call is marked with @ApiName, and its parameters are marked @JsonField under the names
 * shown. The result comes back as a ResponseBean typed by the bean it carries, such as
 * ScanCatList, PatIdentifyInfo or one of the Mg beans. The last method is a plain GET that returns
 * the raw body.
 */
package cn.talbefen.arscanbase.model.apiservice;

import cn.talbefen.arscanbase.model.bean.MgGiftShareConfigBean;
import cn.talbefen.arscanbase.model.bean.MgLoginBindGiftBean;
import cn.talbefen.arscanbase.model.bean.MgPrizeTabListBean;
import cn.talbefen.arscanbase.model.bean.MgUserPrizeListBean;
import cn.talbefen.arscanbase.model.bean.arscan.PatIdentifyInfo;
import cn.talbefen.arscanbase.model.bean.arscan.ScanCatList;
import cn.talbefen.sdk.core.model.bean.base.ResponseBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.ApiName;
import retrofit2.http.GET;
import retrofit2.http.JsonField;
import retrofit2.http.Url;

public interface ArScanApiService {

    /**
     * 查询用户是否登录
     */
    @ApiName("validateAccessToken")
    Observable<ResponseBean> validateAccessToken(@JsonField("operation") String operation);

    /**
     * 获取扫一扫/PAT中用户范围内的流程状态列表信息
     */
    @ApiName("sdkQueryScanCatList")
    Observable<ResponseBean<ScanCatList>> sdkQueryScanCatList();

    /**
     * PAT类型图片识别后，立即参与抽奖接口
     */
    @ApiName("sdkIdentifyImgLottery")
    Observable<ResponseBean<PatIdentifyInfo>> sdkIdentifyImgLottery(@JsonField("catId") int catId, @JsonField("aiInfoStr") String aiInfoStr, @JsonField("timeStr") String timeStr);

    /**
     * 获取用户获得的奖品信息
     */
    @ApiName("sdkQueryUserPrizeList")
    Observable<ResponseBean<MgUserPrizeListBean>> sdkQueryUserPrizeList(@JsonField("prizeTabType") String prizeTabType, @JsonField("pageNo") int pageNo, @JsonField("pageSize") int pageSize);

    /**
     * 获取用户中奖确认页的分享信息和引导文本信息
     */
    @ApiName("sdkQueryGiftShareConfig")
    Observable<ResponseBean<MgGiftShareConfigBean>> sdkQueryGiftShareConfig(@JsonField("giftId") long giftId);

    /**
     * 用户完善信息的接口和绑定赠送流量或赠送积分的接口
     */
    @ApiName("sdkLoginBindGift")
    Observable<ResponseBean<MgLoginBindGiftBean>> sdkLoginBindGift(@JsonField("giftId") long giftId, @JsonField("winIdentityId") String winIdentityId, @JsonField("catId") int catId);

    /**
     * 获取用户中奖的奖品分类列表
     */
    @ApiName("sdkQueryPrizeTabList")
    Observable<ResponseBean<MgPrizeTabListBean>> sdkQueryPrizeTabList();


    /**
     * Same shape as DownloadService.download. The url given is used as the request target, and the
     * unparsed body is returned for the caller to stream to disk.
     */
    @GET
    Observable<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);


}
