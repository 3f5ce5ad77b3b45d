/*
 * Sends a like of the given type as the view model's current user and publishes the result.
 */
package app.viewmodel

class NewsFeedLikeCoroutine(private val viewModel: NewsFeedViewModel, private val postId: Int, private val likeType: Int) {

    suspend operator fun invoke() {
        viewModel.likeResult.value = viewModel.repository.likePost(viewModel.userId, postId, likeType)
    }
}
