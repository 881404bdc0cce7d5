/*
 * View model for two requests, a TTS token and an English audio list. Each runs through
 * AudioAlarmConfRepository inside launchFlow, which routes success and failure to the caller's
 * callbacks.
 */
package com.briretra.clock.mvvm.model

import com.briretra.baseproject.base.mvvm.BaseViewModel
import com.briretra.clock.bean.AliTtsTokenEntity
import com.briretra.clock.bean.EnglishAudioEntity
import com.briretra.clock.mvvm.repository.AudioAlarmConfRepository
import java.util.HashMap

class AudioAlarmConfViewModel: BaseViewModel() {

    private val mRepository = AudioAlarmConfRepository()

    fun getAliTtsToken(map: HashMap<String, String>,
                                   error: (String) -> Unit,
                                   resp: (AliTtsTokenEntity) ->Unit) {
        // The failure lambda discards the error detail and passes an empty string.
        launchFlow({
            mRepository.getAliTtsToken(map)
        }, {
            // Passes the entity on unchanged; resp takes a non-null entity, unlike the nullable
            // list in AdControlViewModel.
            resp.invoke(it)
        }, {error.invoke("")})
    }

    fun getEnglishAudioList(map: HashMap<String, String>,
                           error: (String) -> Unit,
                           resp: (EnglishAudioEntity) ->Unit) {
        // Same flow as getAliTtsToken, including the empty error message.
        launchFlow({
            mRepository.getEnglishAudioList(map)
        }, {
            resp.invoke(it)
        }, {error.invoke("")})
    }

}
