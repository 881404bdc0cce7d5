/*
 * Lists the .mp3 files of one directory on the IO dispatcher, sorts them newest first by
 * modification time, and turns each into an AudioBean. The file whose name without its extension
 * equals recordName is marked as playing, but only on the first load, while isFirst is still true.
 * The finished list is then posted to mRecordingListData on the main thread, where isFirst is also
 * cleared.
 */
package com.briretra.clock.mvvm.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.briretra.clock.bean.AudioBean
import java.io.File

class AudioRecorderViewModel : BaseViewModel() {
    private val _mRecordingListData = MutableLiveData<MutableList<AudioBean>>()
    val mRecordingListData: LiveData<MutableList<AudioBean>> = _mRecordingListData

    val recordName = MutableLiveData<String>()
    val recordPath = MutableLiveData<String>()
    val isFirst = MutableLiveData<Boolean>(true)

    fun getAudioFiles(dirPath: String) {
        launchIO {
            try {
                val directory = File(dirPath)
                // 确保目录存在且是目录
                if (!directory.exists() || !directory.isDirectory) {
                    ToastUtils.showShort("目录不存在或无法访问")
                    return@launchIO
                }

                // listFiles returns null if the directory cannot be read, and the map below then
                // falls back to an empty list.
                val files = directory.listFiles { _, name -> name.endsWith(".mp3") }
                files?.sortWith { file1, file2 ->
                    // 按照修改时间从新到旧排序
                    file2.lastModified().compareTo(file1.lastModified())
                }
                val audioFiles = files?.map {
                    AudioBean().apply {
                        title = it.name.substringBeforeLast(".mp3")
                        filePath = it.absolutePath
                        // Holds the file size in bytes as text, not a playing time.
                        time_length = it.length().toString() // 此处可以使用工具类，解析为00:00:00格式
                        if (isFirst.value == true && recordName.value == title) {
                            isAudioPlaying = true
                        }
                    }
                }?.toMutableList() ?: mutableListOf()
                // 使用主线程更新 LiveData
                launchUi {
                    isFirst.value = false
                    _mRecordingListData.value = audioFiles
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
