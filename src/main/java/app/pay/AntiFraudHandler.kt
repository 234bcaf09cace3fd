package app.pay

/** Records a payment outcome tag (pay_ali_suc, pay_ali_cancel, pay_ali_fail_<code>) for a flagged device. */
object AntiFraudHandler {
    fun handleAntiFraud(tag: String) {
        PayLog.log("antiFraud $tag")
    }
}
