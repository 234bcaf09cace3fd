package model

/** The pay and notice servers' common answer: {"code":..,"data":..,"timestamp":..}. */
class ApiResponse<T>(val code: Int = 0, val data: T? = null, val timestamp: Long = 0L)
