/*
 * Base view model in which one Job backs both the main-thread scope and the IO scope, so
 * cancelling it in onCleared stops every coroutine either scope launched.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.facebook.login.LoginManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

open class BaseViewModel : ViewModel() {

    private val job = Job()
    val uiScope = CoroutineScope(Dispatchers.Main + job)
    val ioScope = CoroutineScope(Dispatchers.IO + job)

    val loading = MutableLiveData<Boolean>()

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    /**
     * Pages hold 10 items and prefetch 10 ahead; the first load is 20 (10 * 2), with no
     * placeholders for unloaded rows.
     */
    fun createPagedListConfig() = PagedList.Config.Builder()
        .setPageSize(10)
        .setEnablePlaceholders(false)
        .setPrefetchDistance(10)
        .setInitialLoadSizeHint(10 * 2)
        .build()

    fun clearCaches() {
        LoginManager.getInstance().logOut()
    }
}
