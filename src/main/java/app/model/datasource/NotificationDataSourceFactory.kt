/*
 * Supplies the Paging library with notification pages from the repository. Each create call makes
 * a fresh NotificationDataSource and publishes it through sourceLiveData, so observers can reach
 * the current source's feedItems and paginationStatus. Each source fetches a page in the given
 * scope and hands the items and the next page key to the paging callback.
 */
package app.model.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import app.api.base.ApiRepository
import app.api.base.Result
import app.api.response.FeedItem
import app.model.PaginationStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NotificationDataSourceFactory(private val scope: CoroutineScope, private val repository: ApiRepository) :
    DataSource.Factory<Int, FeedItem.Notification>() {

    /**
     * Holds the data source that the paged list reads now.
     */
    val sourceLiveData = MutableLiveData<NotificationDataSource>()

    /**
     * postValue is used because create may be called off the main thread.
     */
    override fun create() = NotificationDataSource(scope, repository).also { sourceLiveData.postValue(it) }
}

/**
 * Pages start at 1; an empty page ends the list.
 */
class NotificationDataSource(private val scope: CoroutineScope, private val repository: ApiRepository) :
    PageKeyedDataSource<Int, FeedItem.Notification>() {

    val feedItems = MutableLiveData<Result<FeedItem>>()
    val paginationStatus = MutableLiveData<PaginationStatus>()

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, FeedItem.Notification>) =
        load(1) { items, next -> callback.onResult(items, null, next) }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, FeedItem.Notification>) =
        load(params.key) { items, next -> callback.onResult(items, next) }

    /**
     * Loading starts at page 1 and never moves backwards, so this never calls back.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, FeedItem.Notification>) {}

    private fun load(page: Int, onResult: (List<FeedItem.Notification>, Int?) -> Unit) {
        paginationStatus.postValue(PaginationStatus.LOADING)
        scope.launch {
            val result = repository.getNotifications(page)
            feedItems.value = result
            if (result is Result.Success) {
                val items = result.data.data
                // Next key: after a non-empty page 1 it is 2. An empty page gives null, which
                // tells Paging that no further loadAfter is needed.
                onResult(items, if (items.isEmpty()) null else page + 1)
                paginationStatus.postValue(PaginationStatus.LOADED)
            } else paginationStatus.postValue(PaginationStatus.ERROR)
        }
    }
}
