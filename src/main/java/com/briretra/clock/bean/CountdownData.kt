package com.briretra.clock.bean

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * A saved countdown; time is in seconds and an empty ringtoneUri means the default ringtone.
 */
@Entity
class CountdownData : Serializable {
    @PrimaryKey(autoGenerate = true)
    var uid: Int? = null
    var name: String? = null
    var time: Int = 0
    var ringtoneName: String? = null
    var ringtoneUri: String? = ""
}
