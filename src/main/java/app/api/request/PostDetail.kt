/*
 * Holds one post and its comments, both defaulting to null.
 */
package app.api.request

import app.api.response.CommentList
import app.api.response.Post

data class PostDetail (val post: Post? = null, val comments : List<CommentList.Comment>? = null)
