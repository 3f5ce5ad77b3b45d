/*
 * Holds what CommentCoroutine writes: the posted comment's result and commentLoading, which
 * ApiTest expects to be false once the coroutine returns.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.base.ApiRepository
import app.api.base.Result
import app.api.response.CommentList

class CommentViewModel(val repository: ApiRepository) : BaseViewModel() {

    val commentResult = MutableLiveData<Result<CommentList.Comment>>()
    val commentLoading = MutableLiveData<Boolean>()
}
