/*
 * Starts main-object classification for an image: it fetches a token, then either reports a
 * missing token or runs the classification in the view model's scope, with each failure path
 * posting a status paired with an empty result list.
 */
package app.classify.flow

import androidx.lifecycle.viewModelScope
import app.status.ClassifyStatus
import com.telvotor.identify.main.module.classify.ClassifyViewModel
import kotlinx.coroutines.launch

internal suspend fun ClassifyViewModel.classifyMainObject(imageId: String) {
    try {
        retrieveToken {
            if (null == it) objectClassifyLiveData().postValue(
                Pair(
                    ClassifyStatus.NULL_TOKEN,
                    emptyList()
                )
            )
            else viewModelScope.launch {
                classifyWithToken(it, imageId)
            }
        }
    } catch (e: Exception) {
        objectClassifyLiveData().postValue(
            Pair(
                ClassifyStatus.EXCEPTION,
                emptyList()
            )
        )
    }
}
