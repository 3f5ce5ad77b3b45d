/*
 * Builds its view in code: one text for the current live stream title, one for the pagination
 * state name, and a RecyclerView fed by the paged list. onCreateView attaches the three observers
 * to the view lifecycle, then starts NotificationLiveStreamCoroutine for stream 1 in the view
 * model's uiScope. onResume sets the host activity's title.
 */
package com.jallalio.wearesoccers.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.base.Result
import app.api.response.FeedItem
import app.viewmodel.NotificationLiveStreamCoroutine
import app.viewmodel.NotificationViewModel
import com.jallalio.was.R
import com.jallalio.wearesoccers.ui.activities.MainActivity
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The notifications: the current live stream, the paged list and its pagination state.
 */
class NotificationFragment : Fragment() {

    /**
     * Koin scopes this view model to the fragment, so it outlives a recreation of the view.
     */
    private val viewModel: NotificationViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val liveStream = TextView(context)
        val state = TextView(context)
        val adapter = NotificationAdapter()
        val list = RecyclerView(requireContext()).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        viewModel.notificationsResult.observe(viewLifecycleOwner) {
            // A failure leaves the previous title in place.
            if (it is Result.Success) liveStream.text = it.data.title
        }
        viewModel.paginationState.observe(viewLifecycleOwner) { state.text = it.name }
        viewModel.pagedNotifications.observe(viewLifecycleOwner) { adapter.submitList(it) }
        // This runs on every view creation, so each return to the fragment requests the stream
        // again.
        viewModel.uiScope.launch { NotificationLiveStreamCoroutine(viewModel, 1)() }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(liveStream)
            addView(state)
            addView(list)
        }
    }

    /**
     * The host is cast to MainActivity, so this fragment works only inside that activity.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setTitle(getString(R.string.notifications))
    }

    class NotificationAdapter : PagedListAdapter<FeedItem.Notification, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<FeedItem.Notification>() {
            /**
             * Rows match by id. A matched row is redrawn only when the Notification differs, since
             * data class equality compares both id and message.
             */
            override fun areItemsTheSame(old: FeedItem.Notification, new: FeedItem.Notification) = old.id == new.id
            override fun areContentsTheSame(old: FeedItem.Notification, new: FeedItem.Notification) = old == new
        }) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        // getItem is null for a placeholder that has not loaded yet, which leaves the row blank.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = getItem(position)?.message
        }
    }
}
