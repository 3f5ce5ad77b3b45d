/*
 * Gson fills these classes from the API's JSON, so property names must match the JSON keys, and
 * nullable fields allow keys that are absent. The nested Comment, Notification and Poll types are
 * the element types of the wrapper classes.
 */
package app.api.response

/**
 * The API's JSON answers; paged answers hold their items in data.
 */
data class User(val id: Int, val token: String?, val country: String?, val profilePicture: String?, val phone: String?)

/**
 * Both fields default to null, so a failure with no answer body compares equal to ErrorResponse();
 * ApiTest expects exactly that once the API is closed.
 */
data class ErrorResponse(val code: Int? = null, val message: String? = null)

data class Post(val id: Int, val content: String?, val likes: Int, val shares: Int)

data class NewsFeed(val data: List<Post>)

/**
 * Detail answer for one post; MainViewModel.loadPost unwraps its post, and ApiTest reads the like
 * and share counts from it.
 */
data class CommentItem(val post: Post?, val comments: List<CommentList.Comment>?)

data class CommentList(val data: List<Comment>) {
    data class Comment(val id: Int, val userId: Int, val streamingId: Int?, val newsFeedId: Int?, val comment: String?)
}

data class FeedItem(val data: List<Notification>) {
    data class Notification(val id: Int, val message: String?)
}

data class Like(val id: Int, val userId: Int, val targetId: Int, val type: Int)

data class LiveSchedule(val data: List<LiveStream>)

data class LiveStream(val id: Int, val title: String?, val startTime: String?, val poll: Poll?) {
    data class Poll(val id: Int, val votes: Map<String, Int>?)
}

data class Streamer(val data: List<User>)
