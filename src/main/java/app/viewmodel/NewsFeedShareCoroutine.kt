/*
 * Records a share of a post for the current user; the repository's return value is discarded.
 */
package app.viewmodel

class NewsFeedShareCoroutine(
    private val viewModel: NewsFeedViewModel,
    private val postId: Int,
    private val shareType: Int
) {

    suspend operator fun invoke() {
        viewModel.repository.createShare(viewModel.userId, postId, shareType)
    }
}
