/*
 * Opens a user's home page from its route, resolving the user id from intent extras and hosting a
 * HomePageFragment as the content fragment. uid, isMe and the fragment are lazy, so uid is first
 * resolved when onContentViewCreated reads it. A zero id finishes the activity before any tracking
 * or base-class content setup runs.
 */
package com.ixdenor.feedx.homepage

import android.os.Bundle
import android.view.ViewGroup
import com.bytedance.router.annotation.RouteUri
import com.ixdenor.feedx.EventTracker
import com.ixdenor.feedx.base.ui.BaseContentFragment
import com.ixdenor.feedx.base.ui.BaseFragmentActivity
import com.ixdenor.feedx.main.bean.Author

@RouteUri("//user/homepage")
class UserActivity : BaseFragmentActivity() {

  private val uid: Long by lazy {
    resolveUid()
  }

  /**
   * NotMeProvider always returns false, so the page event always sends is_own as "0".
   */
  private val isMe: Boolean by lazy(NotMeProvider)

  protected val contentFragment: HomePageFragment by lazy {
    HomePageFragment.newInstance(uid, this, tabIndex, true)
  }

  override val contentFragmentInternal: BaseContentFragment? get() = contentFragment

  /**
   * Converts the 1-based "tab" string extra to a 0-based index: "3" gives 2, and a missing or
   * non-numeric value gives 0.
   */
  private val tabIndex: Int
    get() = intent.getStringExtra("tab")?.toIntOrNull()?.let {
      it - 1
    } ?: 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  override fun onContentViewCreated(contentView: ViewGroup) {
    if (uid == 0L) {
      finish()
      return
    }
    EventTracker.onEvent("click_template_personal_page", mapOf(
      "is_own" to if (isMe) "1" else "0",
      "page_enter_from" to pageEnterFrom,
      "enter_from" to enterFrom))

    super.onContentViewCreated(contentView)
  }

  // 优先取 author 的 id，否则取字符串形式的 user_id，最后取 Long 形式的 user_id
  private fun resolveUid(): Long {
    val author = intent.getSerializableExtra("author") as? Author
    return (if (author != null) {
      com.bytedance.article.common.monitor.exception.ErrorReporter.ensureNotReachHere("error: open UserActivity with author!")
      author.id
    } else {
      // A non-numeric string yields null and falls through to getLongExtra, which returns the
      // default 0 when "user_id" is stored as a String.
      intent.getStringExtra("user_id")?.toLongOrNull()
    }) ?: intent.getLongExtra("user_id", 0)
  }
}
