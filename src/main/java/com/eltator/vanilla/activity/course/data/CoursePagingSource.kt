/*
 * Loads the course list page by page for the Paging library. Each load fetches one page from the
 * course API on the IO dispatcher, blocking for the first emission. A successful response becomes
 * a Page with neighbouring keys; a failed response or any exception becomes an Error.
 */
package com.eltator.vanilla.activity.course.data

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.eltator.vanilla.net.model.course.CourseModel

import app.network.service.MontageApi
import app.core.net.ServiceFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.IOException
import kotlin.math.ceil
import kotlin.math.min

class CoursePagingSource : PagingSource<Int, CourseModel.Result>() {
    override fun getRefreshKey(state: PagingState<Int, CourseModel.Result>): Int? {
        // Refresh always restarts from page 1, whatever the current scroll position, so the list
        // reloads from the top.
        return 1
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CourseModel.Result> {
        // The initial load has no key, so it starts at page 1.
        val page = params.key ?: 1
        return try {
            val courseData =  withContext(Dispatchers.IO) {
                val courses = ServiceFactory.ApiFactory.create(MontageApi::class.java).getCourses(page, params.loadSize).blockingFirst()
                courses
            }

            val r = courseData.result
            return when {
                (courseData.success() && r != null) -> {
                    // 16 items per page
                    val totalPage = ceil(r.buguAppView.total * 1f / 16).toInt()
                    // For example, with a total of 40 the page count is ceil(2.5) = 3, so page 3
                    // gets prevKey 2 and nextKey null, and page 1 gets prevKey null.
                    val prevKey = if (page > 1 && totalPage > 1) min(totalPage, page - 1) else null
                    val nextKey = if (page + 1 <= totalPage) page + 1 else null
                    // A null result list still produces a Page with the computed keys, so paging
                    // can continue past it.
                    val list = r.buguAppView.resultList ?: emptyList()
                    LoadResult.Page(list, prevKey, nextKey)
                }
                else -> {
                    // An unsuccessful response, or a missing result, carries the server code and
                    // message into the error.
                    LoadResult.Error(CoursePageException(courseData.responseCode, courseData.responseMsg))
                }
            }
        } catch (ex: UninitializedPropertyAccessException) {
            LoadResult.Error(ex)
        } catch (ex: Exception) {
            LoadResult.Error(ex)
        }
    }

    companion object

    class CoursePageException(responseCode: String, msg: String): IOException("ResponseCode: $responseCode  Msg:$msg")
}
