package app.pay

/** Set when an anti-fraud check has flagged this device; no such check is bundled, so it stays false. */
object AppContextHolder {
    @Volatile
    var detectedFraud = false
}
