/*
 * Classifies a picture: after fetching a token it runs the repository request through
 * launchRequest and posts the resulting status-and-list pair unchanged, while a null token or a
 * thrown exception posts its own status with an empty list.
 */
package app.classify.flow

import app.status.ClassifyStatus
import com.telvotor.identify.main.module.classify.ClassifyViewModel

internal suspend fun ClassifyViewModel.classifyPicture(imageId: String) {
    try {
        retrieveToken { token ->
            if (token == null) classifyLiveData.value.postValue(Pair(ClassifyStatus.NULL_TOKEN, emptyList()))
            else launchRequest(suspend { repository.classify(token, imageId, 10) }) {
                classifyLiveData.value.postValue(it)
            }
        }
    } catch (e: Exception) {
        classifyLiveData.value.postValue(Pair(ClassifyStatus.EXCEPTION, emptyList()))
    }
}
