/*
 * View model that fetches the ad sort list through AdControlRepository inside BaseViewModel's
 * launchFlow and passes the result to resp.
 */
package com.briretra.clock.mvvm.model

import com.briretra.baseproject.base.mvvm.BaseViewModel
import com.briretra.clock.bean.AdSortEntity
import com.briretra.clock.mvvm.repository.AdControlRepository
import java.util.HashMap

class AdControlViewModel: BaseViewModel() {

    private val mAdControlRepository = AdControlRepository()

    fun advertisementControllerBak(map: HashMap<String, String>,
                                   error: (String) -> Unit,
                                   resp: (List<AdSortEntity.AdSortData>?) ->Unit) {
        // On failure the error callback always gets an empty string, so callers learn only that
        // the request failed.
        launchFlow({
            mAdControlRepository.advertisementControllerBak(map)
        }, resp, {error.invoke("")})
    }

}
