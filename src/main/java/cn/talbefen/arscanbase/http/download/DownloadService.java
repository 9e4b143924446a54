package cn.talbefen.arscanbase.http.download;

import io.reactivex.x;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface DownloadService {

    @GET
    x<ResponseBody> download(@Url String url);

}
