/*
 * Two minimal screens. Each reads one JSON extra, parses it with BaseActivity.fromJson and shows a
 * single field in tvItem; neither observes anything.
 */
package com.jallalio.wearesoccers.ui.activities

import android.os.Bundle
import android.widget.TextView
import app.api.response.LiveStream
import app.api.response.Post
import app.client.core.ui.base.BaseActivity
import com.jallalio.was.R

/**
 * Shows the live stream that MainActivity hands on in the extra liveStream.
 */
class LiveStreamActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_item

    override fun initView(savedInstanceState: Bundle?) {
        // The extra must be present. JSON that Gson cannot parse gives null, which leaves the text
        // empty.
        findViewById<TextView>(R.id.tvItem).text = intent.getStringExtra("liveStream")!!.fromJson<LiveStream>()?.title
    }

    override fun observeViewModel() {}
}

/**
 * Shows the post that MainActivity hands on in the extra post.
 */
class PostDetailActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_item

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvItem).text = intent.getStringExtra("post")!!.fromJson<Post>()?.content
    }

    override fun observeViewModel() {}
}
