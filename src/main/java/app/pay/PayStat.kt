package app.pay

/** Whether the pay SDK reports its own statistics (the "pay_suc" event); off unless the app turns it on. */
object PayStat {
    var enabled = false
}
