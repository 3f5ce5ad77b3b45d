/*
 * Posts a comment or reply with null as the third argument, stores the result and clears
 * commentLoading even if the request throws.
 */
package app.viewmodel

class CommentCoroutine(
    private val viewModel: CommentViewModel,
    private val postId: Int,
    private val parentId: Int,
    private val content: String
) {


    suspend operator fun invoke() {
        try {
            viewModel.commentResult.value = viewModel.repository.postComment(postId, parentId, null, content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        viewModel.commentLoading.value = false
    }
}
