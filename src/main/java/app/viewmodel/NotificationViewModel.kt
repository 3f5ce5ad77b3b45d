/*
 * Exposes the live stream and comment results as read-only LiveData and builds a paged
 * notification feed from NotificationDataSourceFactory with the base paging config. The factory
 * publishes each data source it creates through sourceLiveData. switchMap therefore moves
 * notifications and paginationState to the newest source whenever that LiveData emits.
 */
package app.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations.switchMap
import androidx.paging.LivePagedListBuilder
import app.api.base.ApiRepository
import app.api.base.Result
import app.model.PaginationStatus
import app.model.datasource.NotificationDataSourceFactory
import app.api.response.CommentItem
import app.api.response.FeedItem
import app.api.response.LiveStream

class NotificationViewModel(val repository: ApiRepository) : BaseViewModel() {

    val notificationsResult = MutableLiveData<Result<LiveStream>>()
    /**
     * Read-only view of notificationsResult, which NotificationLiveStreamCoroutine fills.
     */
    val notificationsLive: LiveData<Result<LiveStream>>
        get() = notificationsResult


    val commentsResult = MutableLiveData<Result<CommentItem>>()
    val commentsLive: LiveData<Result<CommentItem>>
        get() = commentsResult


    // PAGING
    private val pagedListConfig = createPagedListConfig()
    private val dataSourceFactory = NotificationDataSourceFactory(uiScope, repository)


    @SuppressLint("CheckResult")
    val notifications: LiveData<Result<FeedItem>> = switchMap(dataSourceFactory.sourceLiveData) {
        it.feedItems
    }

    /**
     * Relies on pagedListConfig and dataSourceFactory being initialized above, because property
     * initializers run in declaration order.
     */
    @SuppressLint("CheckResult")
    val pagedNotifications = LivePagedListBuilder(dataSourceFactory, pagedListConfig).build()


    @SuppressLint("CheckResult")
    val paginationState: LiveData<PaginationStatus> = switchMap(dataSourceFactory.sourceLiveData) {
        it.paginationStatus
    }

}
