/*
 * Covers two payload shapes: a list of popular posts, or a single daily post.
 */
package app.api.request

import app.api.response.Post

sealed class PostsResult {

    data class PopularPosts(
        val posts: List<Post>
    ) : PostsResult() {

        override fun toString(): String = "PopularPost(posts=$posts)"
    }

    data class DailyPost (val post : Post) : PostsResult()
}
