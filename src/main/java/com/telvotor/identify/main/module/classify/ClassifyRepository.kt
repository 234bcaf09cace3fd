package com.telvotor.identify.main.module.classify

import android.util.Base64
import app.status.ClassifyStatus
import java.io.File

/**
 * Sends images to the classify server. imageId is the path of the JPEG to classify.
 */
class ClassifyRepository(private val api: ClassifyApi) {

    /** The kind asked for when a call names none: the flow sets its entry's (animal, dish or plant). */
    var kind = "general"

    suspend fun token(): String? = api.token("client_credentials").access_token

    /** The request's own status: SUCCESS with the guesses, FAIL when it or the server fails. */
    suspend fun classify(token: String, imageId: String, count: Int, kind: String = this.kind): Pair<ClassifyStatus, List<ClassifyResult>> {
        val result = try {
            val image = Base64.encodeToString(File(imageId).readBytes(), Base64.NO_WRAP)
            api.classify(kind, token, image, count).takeIf { it.error_code == 0 }?.result
        } catch (e: Exception) {
            null
        }
        return if (result != null) Pair(ClassifyStatus.SUCCESS, result) else Pair(ClassifyStatus.FAIL, emptyList())
    }
}
