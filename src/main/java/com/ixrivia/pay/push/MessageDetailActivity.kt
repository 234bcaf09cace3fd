package com.ixrivia.pay.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.pay.NoticeApi
import app.ui.click.ClickHandler
import com.ixrivia.pay.R
import kotlinx.coroutines.launch

/**
 * The screen of a push message's details: the notice's title and content from the notice server,
 * which marks it read. A notice the server does not know leaves the screen empty. app.ui.click.ClickHandler
 * kind 9 closes it.
 */
class MessageDetailActivity : BaseActivity() {

    object Launcher {
        @JvmStatic
        fun start(context: Context, noticeId: String) {
            Intent(context, MessageDetailActivity::class.java).apply {
                putExtra("extra_notice_id", noticeId)
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.also { context.startActivity(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ai_activity_message_detail)
        findViewById<View>(R.id.title_bar_back).setOnClickListener(ClickHandler(9, this))
        val noticeId = intent.getStringExtra("extra_notice_id").orEmpty()
        lifecycleScope.launch {
            val notice = NoticeApi.getNotice(noticeId) ?: return@launch
            findViewById<TextView>(R.id.messageTitle).text = notice.title
            findViewById<TextView>(R.id.messageContent).text = notice.content
            NoticeApi.markNoticeRead(noticeId)
        }
    }
}
