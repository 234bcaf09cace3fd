package sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Shake detection on the accelerometer: the owner registers it with [sensorManager] for [sensor];
 * an acceleration past [SHAKE_G] times gravity calls [callback].
 */
class ShakeSensor(val context: Context) : SensorEventListener {
    var sensorManager: SensorManager? = null
    var sensor: Sensor? = null
    var callback: ShakeCallback? = null

    interface ShakeCallback {
        fun onShake()
    }

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = event.values
        val g = sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH
        if (g > SHAKE_G) callback?.onShake()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        const val SHAKE_G = 2f
    }
}
