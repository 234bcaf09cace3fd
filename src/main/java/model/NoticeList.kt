package model

/** One page of notices. */
class NoticeList(val list: List<NoticeItem>? = null)
