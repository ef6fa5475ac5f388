/*
 * Declares the mknOS endpoints for Retrofit: getting a protocol id, adding a protocol, and
 * converting between a resource URL and its code in both directions. All calls but one return
 * RxJava Observables; getMknUrlsAsync is the suspend form of getMknUrls.
 */
package app.network.service

import com.eltator.library.base.net.response.BaseListModel
import com.eltator.library.base.net.response.BaseObjModel
import com.eltator.vanilla.net.model.mkn.MknUrl
import com.eltator.vanilla.net.model.mkn.UploadMknReq
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@JvmSuppressWildcards
interface MknApi {
    @GET("/mknOS/mknProtocol/getProtocolId")
    fun getProtocolId(): Observable<BaseObjModel<String>>

    @POST("/mknOS/mknProtocol/add")
    fun addMknProtocol(@Body body: UploadMknReq): Observable<BaseObjModel<String>>

    /**
     * Answers the code for a URL as a String; getMknUrls turns such a code back into a list of
     * MknUrl.
     */
    @GET("/mknOS/mknResource/info/getMknCode")
    fun getMknCode(@Query("mknUrl") mknUrl: String?, @Query("mimeType") mimeType: String?, @Query("mknBizType") mknBizType: Int): Observable<BaseObjModel<String>>

    @GET("/mknOS/mknResource/info/getMknUrl")
    fun getMknUrls(@Query("mknCode") mknCode: String?): Observable<BaseListModel<MknUrl>>

    /**
     * This is the same endpoint as getMknUrls, as a Kotlin suspend function with Continuation as
     * the last parameter instead of an Observable return.
     */
    @GET("/mknOS/mknResource/info/getMknUrl")
    suspend fun getMknUrlsAsync(@Query("mknCode") mknCode: String?): BaseListModel<MknUrl>

}
