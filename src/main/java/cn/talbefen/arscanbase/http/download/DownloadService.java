/*
 * A Retrofit GET to whatever url is passed, returning the raw body.
 */
package cn.talbefen.arscanbase.http.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface DownloadService {

    @GET
    Observable<ResponseBody> download(@Url String url);

}
