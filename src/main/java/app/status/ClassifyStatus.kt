package app.status

/**
 * Outcome of a classify request, the first element of the pairs ClassifyViewModel publishes.
 */
enum class ClassifyStatus {
    SUCCESS, FAIL, NULL_TOKEN, EXCEPTION
}
