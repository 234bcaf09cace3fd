package settingslist

/** A settings row with a switch; toggling it calls [action] with the new state. */
class SwitchSettingItem(val title: String, var checked: Boolean, val action: (Boolean) -> Unit)
