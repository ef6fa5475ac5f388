package app.network.service;

import com.eltator.vanilla.net.model.bilibili.BilibiliUploadCoverResult;

import kotlin.coroutines.Continuation;

import l.c0;
import l.z;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * bilibili上传API
 */
public interface BiliUploadApi {
    /**
     * An absolute URL overrides the base URL. client_id and access_token travel in the query
     * string.
     */
    @POST("https://member.bilibili.com/arcopen/fn/archive/cover/upload")
    public Object uploadCover(@Query("client_id") String client_id, @Query("access_token") String access_token, @Body z requestBody, Continuation<? super BilibiliUploadCoverResult> continuation);

    /**
     * These are Kotlin suspend functions, with Continuation as the last parameter. upload_id and
     * upos_uri must match the upload session, and part_number identifies the chunk.
     */
    @POST("https://openupos.bilivideo.com/video/part/upload")
    public Object uploadPart(@Query("client_id") String client_id, @Query("access_token") String access_token, @Query("upload_id") String upload_id, @Query("upos_uri") String upos_uri, @Query("part_number") int part_number, @Body c0 requestBody, Continuation<? super JSONObject> continuation);

    /**
     * Finishes the part upload for the same upload_id and upos_uri used by uploadPart.
     */
    @POST("https://openupos.bilivideo.com/video/part/complete")
    public Object completePart(@Query("client_id") String client_id, @Query("access_token") String access_token, @Query("upload_id") String upload_id, @Query("upos_uri") String upos_uri, @Query("cid") int cid, @Query("profile") String profile, Continuation<? super JSONObject> continuation);
}
