/*
 * Loads one page of the current live stream into notificationsResult, then clears loading even if
 * the request throws, because exceptions are only printed.
 */
package app.viewmodel

class NotificationLiveStreamCoroutine(
    private val viewModel: NotificationViewModel,
    private val page: Int
) {


    suspend operator fun invoke() {
        try {
            viewModel.notificationsResult.value = viewModel.repository.getCurrentLiveStream(page)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        viewModel.loading.value = false
    }
}
