package com.briretra.clock.mvvm.model

import com.briretra.clock.bean.InitializeEntity
import com.briretra.clock.mvvm.repository.InitializeRepository
import java.util.HashMap

class InitializeViewModel : com.briretra.baseproject.base.mvvm.BaseViewModel() {

    private val mInitializeRepository = InitializeRepository()

    fun loadInitialize(
        map: HashMap<String, String>,
        error: (String) -> Unit,
        resp: (t: InitializeEntity?) -> Unit
    ) {
        // resp receives the repository result on success, null when the server sends no data;
        // error is always called with an empty string, never the failure detail.
        launchFlow(
            request = {
                mInitializeRepository.loadInitialize(map)
            },
            resp = resp,
            error = { error("") }
        )
    }

}
