package audit

/**
 * The answer of the VIP audit ({"info":{"isPass":..}}) and of the unsubscribe call
 * ({"data":{"success":..,"code":..}}).
 */
class AuditResult(val info: Info? = null, val data: Data? = null) {
    class Info(val isPass: Boolean = false)
    class Data(val success: Boolean = false, val code: String? = null)
}
