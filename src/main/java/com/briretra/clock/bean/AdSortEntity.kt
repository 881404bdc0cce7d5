/*
 * Model for a list of ad slots, each with an ordered ad queue.
 */
package com.briretra.clock.bean

class AdSortEntity {
    var data: List<AdSortData>? = null

    class AdSortData {
        var adver_location_id: String = ""
        var locationName: String = ""
        var adQueue: List<String>? = null
        var isOnly: Boolean = false
    }
}
