package model

/** One notice (message) of the notice server or of a push message. */
class NoticeItem {
    var noticeId: String = ""
    var title: String? = null
    var content: String? = null
    var type: Int = 0
}
