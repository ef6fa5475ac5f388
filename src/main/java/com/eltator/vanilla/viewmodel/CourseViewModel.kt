/*
 * Exposes course results as paged LiveData; the Pager builds a new CoursePagingSource for each
 * load, starting at key 1, and cachedIn keeps loaded pages in viewModelScope for reattaching
 * observers.
 */
package com.eltator.vanilla.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.eltator.vanilla.activity.course.data.CoursePagingSource
import com.eltator.vanilla.net.model.course.CourseModel

class CourseViewModel: ViewModel() {

    /**
     * Pages of 16 with placeholders off, so the list grows only as pages arrive.
     */
    val coursePager = Pager(
        config = PagingConfig(
            pageSize = 16,
            prefetchDistance = 2,
            enablePlaceholders = false,
            initialLoadSize = 16
        ),
        initialKey = 1,
        pagingSourceFactory = {
            CoursePagingSource()
        }
    )

    val courseList: LiveData<PagingData<CourseModel.Result>> =
        coursePager.flow.cachedIn(viewModelScope).asLiveData()


}
