/*
 * Reports an ad load: success carries a fragment that may be null.
 */
package com.briretra.advert.interfase

import com.briretra.advert.base.BaseAdFragment

interface AdLoadCompletedListener {
    fun onAdLoadSuccess(fragment: BaseAdFragment?)
    fun onAdLoadFail()
}
