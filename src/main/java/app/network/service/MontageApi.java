/*
 * Declares the app's server endpoints as a Retrofit interface whose methods return RxJava
 * Observables; a method only describes a request, and the Retrofit instance built from it performs
 * the HTTP call when the Observable is subscribed. Most results come inside one of the BaseModel,
 * BaseObjModel, BaseListModel or BasePageModel envelopes, while AliyunModel, AppConfig,
 * MusicUrlWrapper and the raw download response do not. Paths starting with "/" resolve against
 * the host root of the base URL and drop any base path, while "app/config" is appended to the base
 * path and the two @Url methods take their address per call.
 */
package app.network.service;

import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.library.base.net.response.BaseModel;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.library.base.net.response.BasePageModel;
import com.eltator.library.video.bean.clip.CombinedCaptionStyle;
import com.eltator.vanilla.activity.ralmevel.module.RalmeVelSubtitleResponse;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.bean.VideoEffectData;
import com.eltator.vanilla.net.model.AppConfig;
import com.eltator.vanilla.net.model.ExportInfoReq;
import com.eltator.vanilla.net.model.UpdateModel;
import com.eltator.vanilla.net.model.activity.ActivityBean;
import com.eltator.vanilla.net.model.anime.AnimeCategoryResponse;
import com.eltator.vanilla.net.model.anime.AnimeResReq;
import com.eltator.vanilla.net.model.background.BackgroundCategoryResponse;
import com.eltator.vanilla.net.model.caption.CaptionAnimResourse;
import com.eltator.vanilla.net.model.caption.CaptionBubbleResource;
import com.eltator.vanilla.net.model.caption.CaptionTtfResource;
import com.eltator.vanilla.net.model.caption.recognizecaption.RecoCaptionResultRes;
import com.eltator.vanilla.net.model.caption.recognizecaption.RecoCaptionUrl2TaskIdRes;
import com.eltator.vanilla.net.model.caption.recognizecaption.RecoCaptionUrlReq;
import com.eltator.vanilla.net.model.course.CourseModel;
import com.eltator.vanilla.net.model.draft.DraftDemoItem;
import com.eltator.vanilla.net.model.effect.VideoEffectMenuResponse;
import com.eltator.vanilla.net.model.filmtail.FilmTailRes;
import com.eltator.vanilla.net.model.filter.FilterMenuResponse;
import com.eltator.vanilla.net.model.music.MusicCategoryRaw;
import com.eltator.vanilla.net.model.music.MusicLinkExtractModel;
import com.eltator.vanilla.net.model.music.MusicRaw;
import com.eltator.vanilla.net.model.music.MusicUrlWrapper;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategoryResponse;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectTitle;
import com.eltator.vanilla.net.model.oss.AliyunModel;
import com.eltator.vanilla.net.model.scene.SceneMenuResponse;
import com.eltator.vanilla.net.model.sticker.StickerMenuResponse;

import java.util.Map;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Query parameters typed String are left out of the URL when passed null, while int parameters are
 * always sent.
 */
public interface MontageApi {
    /**
     * 上传服务
     */
    @GET("/upload/uploadPolicy")
    Observable<AliyunModel> getUploadPolicy(@Query("fileType") String fileType);

    /**
     * 获取草稿入口demo
     */
    @GET("/draft/viewAppDraft")
    Observable<BaseListModel<DraftDemoItem>> getDraftDemos();

    /**
     * 获取字体列表
     */
    @GET("/word/sticker/font")
    Observable<BaseListModel<CaptionTtfResource>> getCaptionFonts();

    /**
     * 获取气泡列表
     */
    @GET("/word/sticker/allBubble")
    Observable<BaseListModel<CaptionBubbleResource>> getAllBubbles(@Query("sdkVersion") String sdkVersion);

    /**
     * 获取动画列表
     */
    @GET("/word/sticker/allAnimation")
    Observable<BaseObjModel<CaptionAnimResourse>> getCaptionAnimations(@Query("sdkVersion") String sdkVersion);

    /**
     * 获取滤镜列表
     */
    @GET("/filter/all")
    Observable<BaseListModel<FilterMenuResponse>> getFilters();

    /**
     * 获取贴纸列表
     */
    @GET("/montage/v2/sticker/all")
    Observable<BaseListModel<StickerMenuResponse>> getStickers();

    /**
     * 获取字幕字花列表
     */
    @GET("/word/sticker/flourish")
    Observable<BaseListModel<CombinedCaptionStyle>> getCaptionFlourishes();

    /**
     * versionId is sent as a query parameter. The result comes back as a BaseObjModel holding a
     * JsonObject.
     */
    @GET("/buguVersion/versionAccess")
    Observable<BaseObjModel<JsonObject>> getVersionAccess(@Query("versionId") String versionId);

    /**
     * Same shape as getVersionAccess: versionId goes in the query and the payload stays an untyped
     * JsonObject.
     */
    @GET("/buguVersion/betaDownload")
    Observable<BaseObjModel<JsonObject>> getBetaDownload(@Query("versionId") String versionId);

    /**
     * 获取音乐列表
     */
    @GET("/musicLibrary/list")
    Observable<BasePageModel<MusicRaw>> getMusicList(@Query("pageNum") int pageNo,
                                                     @Query("pageSize") int pageSize,
                                                     @Query("categoryId") String categoryId);

    /**
     * 获取音乐分类列表
     */
    @GET("/musicLibrary/category")
    Observable<BaseListModel<MusicCategoryRaw>> getMusicCategories();

    /**
     * 获取主页Banner
     */
    @GET("/montage/app/config/homePagePic")
    Observable<BaseListModel<String>> getHomePagePics();

    /**
     * 上报usersensoid
     */
    @FormUrlEncoded
    @POST("/montage/app/reportSensorsId")
    Observable<BaseObjModel<Object>> postSensorsId(@Field("sensorsId") String id);

    /**
     * Paging uses pageNum and pageSize like getMusicList, but the result is a single CourseModel,
     * not a BasePageModel.
     */
    @GET("/buguCourse/appView")
    Observable<BaseObjModel<CourseModel>> getCourses(@Query("pageNum") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Takes no parameters and returns an Integer inside BaseObjModel.
     */
    @GET("/montage/mgcBetaSubscriberLog/closeSubscriber")
    Observable<BaseObjModel<Integer>> closeSubscriber();

    /**
     * 上报视频参数
     */
    @POST
    Observable<BaseModel> postExportInfo(@Url String url, @Body ExportInfoReq req);

    @GET
    @Streaming
    Observable<retrofit2.Response<ResponseBody>> downloadFile(@Url String url);

    /**
     * No parameters; the whole list comes back in one BaseListModel.
     */
    @GET("/change/bg/all")
    Observable<BaseListModel<BackgroundCategoryResponse>> getBackgrounds();

    /**
     * The AnimeResReq is sent as the request body through the Retrofit converter.
     */
    @POST("/animation/app/appCategory")
    Observable<BaseListModel<AnimeCategoryResponse>> getAnimeCategories(@Body AnimeResReq req);

    /**
     * The token is URL-encoded into the query string, and the check comes back as a Boolean in
     * BaseObjModel.
     */
    @GET("/montage/material/library/validVideoTemplateToken")
    Observable<BaseObjModel<Boolean>> validateVideoTemplateToken(@Query("token") String token);

    /**
     * The int type is always sent, so the caller must choose a value.
     */
    @GET("/scene/all")
    Observable<BaseListModel<SceneMenuResponse>> getScenes(@Query("type") int type);

    /**
     * Passing a null categoryId omits the query parameter entirely.
     */
    @GET("/effect/appEffect")
    Observable<BaseListModel<VideoEffectData>> getVideoEffects(@Query("categoryId") String appCategoryId);

    /**
     * Lists the categories whose ids feed getVideoEffects.
     */
    @GET("/effect/appCategory")
    Observable<BaseListModel<VideoEffectMenuResponse>> getVideoEffectMenus();

    /**
     * Returns one category object, unlike getSoundEffectTitles, which returns a list.
     */
    @GET("/sound/appSoundLibrary")
    Observable<BaseObjModel<SoundEffectCategoryResponse>> getSoundEffectCategory(@Query("categoryId") String categoryId);

    /**
     * No parameters; the result is a plain list of titles.
     */
    @GET("/sound/appCategory")
    Observable<BaseListModel<SoundEffectTitle>> getSoundEffectTitles();

    /**
     * With no leading slash this path is appended to the base URL's path, and the AppConfig result
     * has no envelope.
     */
    @GET("app/config")
    Observable<AppConfig> getAppConfig();

    /**
     * The link to extract is sent as a URL-encoded query value.
     */
    @GET("/musicLibrary/extract")
    Observable<BaseObjModel<MusicLinkExtractModel>> extractMusicLink(@Query("url") String url);

    /**
     * Only the BaseModel envelope is read, with no typed payload.
     */
    @GET("/app/userReport")
    Observable<BaseModel> getUserReport();

    /**
     * The JsonObject is sent as-is as the request body.
     */
    @POST("/marketActivity/app/indexAccess")
    Observable<BaseModel> postMarketActivityAccess(@Body JsonObject jsonObject);

    /**
     * No parameters; a single FilmTailRes comes back in BaseObjModel.
     */
    @GET("/filmtail")
    Observable<BaseObjModel<FilmTailRes>> getFilmTail();

    // 智能识别字幕功能 start
    @GET("/audio2subtitle")
    Observable<BaseObjModel<RecoCaptionResultRes>> getRecoCaptionResult(@Query("taskId") String taskId);

    /**
     * audioInfo is a single string query value, so any structured data must be encoded into it by
     * the caller.
     */
    @GET("/audio2subtitle/multiSegmentAudio")
    Observable<BaseObjModel<RecoCaptionResultRes>> getMultiSegmentRecoCaption(@Query("audioInfo") String audioInfo);

    /**
     * Sends a RecoCaptionUrlReq body; the result lookup above is keyed by a taskId query.
     */
    @POST("/audio2subtitle/url")
    Observable<BaseObjModel<RecoCaptionUrl2TaskIdRes>> postRecoCaptionUrl(@Body RecoCaptionUrlReq recoCaptionUrlReq);
    // 智能识别字幕功能 end

    @POST("/montage/marketActivity/v2/app/viewMarketActivity")
    Observable<BaseObjModel<ActivityBean>> postViewMarketActivity();

    /**
     * The response is parsed straight into MusicUrlWrapper, with no Base envelope.
     */
    @GET("/musicLibrary")
    Observable<MusicUrlWrapper> getMusicLibraryUrl(@Query("musicId") String musicId);

    /**
     * No parameters; the version data arrives as an UpdateModel in BaseObjModel.
     */
    @GET("/buguVersion/viewVersion")
    Observable<BaseObjModel<UpdateModel>> getViewVersion();

    /**
     * The map is sent as the request body by the converter, and its keys become field names.
     */
    @POST("/audio2subtitle/pollWordClip")
    Observable<BaseListModel<RalmeVelSubtitleResponse>> postPollWordClip(@Body Map<String, String> params);
}
