package app.callback

/**
 * A deferred action that the camera openers implement; it can be run directly or posted.
 */
abstract class Callback : Runnable {
    abstract override fun run()
}
