package app.pay

/**
 * Which servers the pay SDK talks to: TEST selects the plain-http test hosts of AuthApi and
 * NoticeApi, DEBUG the debug push-bind host; DEFAULT the production hosts.
 */
enum class PayEnvironment { DEFAULT, TEST, DEBUG }
