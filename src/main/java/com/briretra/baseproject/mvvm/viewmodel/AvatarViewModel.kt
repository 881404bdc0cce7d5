/*
 * Exposes AvatarModel's requests to the UI through callbacks: each method hands a suspend call to
 * the inherited launchFlow, which passes the typed payload (the BaseResponse type argument) to
 * resp, while its third lambda calls error. One AvatarModel serves the ViewModel for its whole
 * lifetime.
 */
package com.briretra.baseproject.mvvm.viewmodel

import com.briretra.baseproject.base.BaseResponse
import com.briretra.baseproject.base.mvvm.BaseViewModel
import com.briretra.baseproject.bean.user.AvatarRoot
import com.briretra.baseproject.bean.user.User
import com.briretra.baseproject.mvvm.repository.AvatarModel

class AvatarViewModel : BaseViewModel() {

    private val mAvatarModel = AvatarModel()

    fun loadServerAvatars(
        map: HashMap<String, String>,
        error: (String) -> Unit,
        resp: (AvatarRoot) -> Unit
    ) {
        // The error callback always receives an empty string, so its text carries nothing;
        // isShowErrorToast = true is passed to launchFlow for each of the three requests.
        launchFlow(
            { mAvatarModel.loadAvatars(map) },
            { resp(it) },
            { error("") },
            isShowErrorToast = true,
        )
    }

    fun saveAvatarToServer(
        map: HashMap<String, String>,
        error: (String) -> Unit,
        resp: (Any) -> Unit
    ) {
        launchFlow(
            { mAvatarModel.saveImage(map) },
            { resp(it) },
            { error("") },
            isShowErrorToast = true,
        )
    }

    fun loadUserInfo(map: HashMap<String, String>,
                     error: (String) -> Unit,
                     resp: (User) -> Unit
    ) {
        launchFlow(
            { mAvatarModel.loadUserInfo(map) },
            { resp(it) },
            { error("") },
            isShowErrorToast = true,
        )
    }

}
