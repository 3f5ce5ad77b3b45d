/*
 * Pairs an integer viewType with a PostsResult payload.
 */
package app.api.request

data class NewsFeedModel (val viewType : Int, val data : PostsResult)
