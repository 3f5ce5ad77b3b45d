/*
 * Tests the repository and the view model coroutines from the Koin graph against ApiStub, with a
 * signed-in user. The tests cover how answers and errors become Result values, whether
 * AuthInterceptor sends the stored token, and whether like, share, comment and phone updates reach
 * the API and fill their view models.
 */
import app.api.base.ApiRepository
import app.api.base.Result
import app.api.response.ErrorResponse
import app.viewmodel.AuthViewModel
import app.viewmodel.CommentCoroutine
import app.viewmodel.CommentViewModel
import app.viewmodel.NewsFeedLikeCoroutine
import app.viewmodel.NewsFeedShareCoroutine
import app.viewmodel.NewsFeedViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext

class ApiTest : AppTest() {
    /**
     * These are getters, so each test reads the graph that its own App start created; AppTest
     * stops that graph after each test.
     */
    private val koin get() = GlobalContext.get()
    private val repository get() = koin.get<ApiRepository>()

    @Before
    fun storedUser() = signIn()

    @Test
    fun repositoryTurnsAnswersIntoResults() = runBlocking {
        assertEquals(listOf(1, 2, 3), (repository.getNewsFeeds(1) as Result.Success).data.data.map { it.id })
        assertEquals(2, (repository.getPopularPost(1) as Result.Success).data.data[0].id)
        // only the schedules from now on, as the UTC timestamp that is sent selects them
        assertEquals(listOf(2), (repository.getLiveSchedules(1) as Result.Success).data.data.map { it.id })
        // An error answer keeps its code and message in the failure.
        assertEquals(Result.Failure(ErrorResponse(404, "Not found")), repository.getStreamingById(9))
        // Once the API is closed, the failure carries an ErrorResponse with both fields null.
        api.close()
        assertEquals(Result.Failure(ErrorResponse()), repository.getNewsFeeds(1))
    }

    @Test
    fun authInterceptorSendsStoredToken() = runBlocking {
        assertEquals(3, (repository.getNewsFeeds(1) as Result.Success).data.data.size)
        // With the stored token cleared, the next request gets a 401.
        preferences.clear()
        assertEquals(401, (repository.getNewsFeeds(1) as Result.Failure).error!!.code)
    }

    @Test
    fun likeAndShareCarryStoredUser() = runBlocking {
        val viewModel = koin.get<NewsFeedViewModel>()
        // Both calls go through the view model, which supplies the stored user's id, 1.
        NewsFeedLikeCoroutine(viewModel, 3, 1)()
        NewsFeedShareCoroutine(viewModel, 3, 1)()
        val like = (viewModel.likeResult.value as Result.Success).data
        assertEquals(listOf(1, 3), listOf(like.userId, like.targetId))
        // The detail read back afterwards shows the counts these calls left: likes 3, shares 1.
        val post = (repository.getNewsFeedDetail(3) as Result.Success).data.post!!
        assertEquals(listOf(3, 1), listOf(post.likes, post.shares))
    }

    @Test
    fun commentCoroutineFillsResult() = runBlocking {
        val viewModel = koin.get<CommentViewModel>()
        CommentCoroutine(viewModel, 1, 2, "Great goal")()
        assertEquals("Great goal", (viewModel.commentResult.value as Result.Success).data.comment)
        assertEquals(false, viewModel.commentLoading.value)
    }

    @Test
    fun updatePhoneFillsPhoneResult() {
        val viewModel = koin.get<AuthViewModel>()
        viewModel.updatePhone(1, "+212600000000")
        // updatePhone returns at once, so the test waits for loading to turn false before reading
        // phoneResult.
        waitFor { viewModel.loading.value == false }
        assertEquals("+212600000000", (viewModel.phoneResult.value as Result.Success).data.phone)
    }
}
