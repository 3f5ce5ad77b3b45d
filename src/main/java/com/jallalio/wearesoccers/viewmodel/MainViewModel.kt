/*
 * Runs the startup, live stream and post requests for MainActivity. Each request posts its Result
 * to its own LiveData through request.
 */
package com.jallalio.wearesoccers.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.base.ApiRepository
import app.api.base.Result
import app.api.response.LiveStream
import app.api.response.Post
import app.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

class MainViewModel(val repository: ApiRepository) : BaseViewModel() {

    val versionUpdate = MutableLiveData<Result<Boolean>>()
    val liveStream = MutableLiveData<Result<LiveStream>>()
    val post = MutableLiveData<Result<Post>>()

    fun startupAction() = request { versionUpdate.value = repository.checkForceUpdate() }

    fun loadLiveStream(id: Int) = request { liveStream.value = repository.getStreamingById(id) }

    fun loadPost(id: Int) = request {
        // Narrows a detail answer to its post; failures pass through unchanged.
        post.value = when (val result = repository.getNewsFeedDetail(id)) {
            is Result.Success -> Result.Success(result.data.post!!)
            is Result.Failure -> result
        }
    }

    /**
     * loading stays true while the request runs.
     */
    private fun request(block: suspend () -> Unit) {
        // loading is set before the launch so observers see it at once. The launched block writes
        // its LiveData first and clears loading afterwards.
        loading.value = true
        uiScope.launch {
            block()
            loading.value = false
        }
    }
}
