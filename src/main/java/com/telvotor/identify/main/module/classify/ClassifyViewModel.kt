package com.telvotor.identify.main.module.classify

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.classify.flow.classifyPicture
import app.classify.flow.classifyMainObject
import app.network.ApiClientFactory
import app.status.ClassifyStatus
import kotlinx.coroutines.launch

/**
 * Classifies the cropped picture: gets the server's token, sends the image, publishes the status
 * pair (and the guesses) on classifyLiveData (whole picture) or objectClassifyLiveData (the object).
 */
class ClassifyViewModel(application: Application) : AndroidViewModel(application) {

    val repository by lazy {
        ClassifyRepository(ApiClientFactory.createRetrofit(application).create(ClassifyApi::class.java))
    }

    val classifyLiveData = lazy { MutableLiveData<Pair<ClassifyStatus, List<ClassifyResult>>>() }

    private val objectLiveData = lazy { MutableLiveData<Pair<ClassifyStatus, List<ClassifyResult>>>() }

    fun objectClassifyLiveData() = objectLiveData.value

    /** Classifies the whole picture at imageId. */
    fun classify(imageId: String) {
        viewModelScope.launch { classifyPicture(imageId) }
    }

    /** Classifies the main object of the picture at imageId. */
    fun classifyObject(imageId: String) {
        viewModelScope.launch { classifyMainObject(imageId) }
    }

    suspend fun retrieveToken(block: (String?) -> Unit) {
        block(repository.token())
    }

    fun <R> launchRequest(request: suspend () -> R, onResult: (R) -> Unit) {
        viewModelScope.launch { onResult(request()) }
    }

    suspend fun classifyWithToken(token: String, imageId: String) {
        objectClassifyLiveData().postValue(repository.classify(token, imageId, 5, "object"))
    }
}
