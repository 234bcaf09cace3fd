package settingslist

/** A settings row that runs [action] when tapped. */
class LinkSettingItem(val title: String, val action: () -> Unit)
