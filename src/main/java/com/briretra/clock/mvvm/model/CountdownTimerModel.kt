/*
 * Keeps a list of countdown entries stored in a Room database and publishes it through LiveData.
 * On construction it checks a persisted MMKV flag and, if it is unset, inserts three preset
 * entries before setting the flag, so later instances skip seeding. Load, delete and add each do
 * their database work inside launchIO, re-read the full table and post it through launchUi, so
 * observers get the whole stored list after each successful call.
 */
package com.briretra.clock.mvvm.model

import android.database.sqlite.SQLiteConstraintException
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.briretra.baseproject.utils.MmkvUtils
import com.briretra.baseproject.utils.ToastUtil
import com.briretra.calculator.room.AppDatabase
import com.briretra.calculator.room.dao.CountdownDao
import com.briretra.clock.bean.CountdownData
import com.briretra.clock.room.SqliteUtil

class CountdownTimerModel : BaseViewModel() {

    /**
     * Resolved on first use; when seeding is needed, that first use happens inside the
     * constructor.
     */
    private val mDatabase: AppDatabase by lazy { SqliteUtil.instance.mDatabase }

    /**
     * Read-only view for observers; only this class writes the backing field, and only from
     * launchUi blocks.
     */
    val mCountdownListData: LiveData<List<CountdownData>> get() = _mCountdownListData
    private val _mCountdownListData = MutableLiveData<List<CountdownData>>()


    private var isInit: Boolean = false

    init {
        firstInit()
    }

    // Seeds the database with default countdowns on first launch
    private fun firstInit() {
        isInit = MmkvUtils.getInstance().getBool("isInit", false)
        if (!isInit) {
            val dao: CountdownDao = mDatabase.countdownDao()
            val data = CountdownData()
            data.name = "刷牙"
            // Times are in seconds, so this entry lasts 2 * 60 = 120 seconds.
            data.time = (2 * 60)
            dao.insert(data)
            val data1 = CountdownData()
            data1.name = "蒸蛋"
            data1.time = (10 * 60)
            dao.insert(data1)
            val data2 = CountdownData()
            data2.name = "面膜"
            data2.time = (15 * 60)
            dao.insert(data2)
            try {
                // Written after the three inserts, so the flag is set only if they all returned
                // normally.
                MmkvUtils.getInstance().setBool("isInit", true)
                isInit = true
            } catch (e: SQLiteConstraintException) {
                isInit = false
                e.printStackTrace()
            }
        }
    }

    fun loadCountdownList() {
        launchIO {
            try {
                // Any failure here is only printed, and the LiveData keeps its previous value.
                val dataList = mDatabase.countdownDao().getAll()
                launchUi {
                    _mCountdownListData.value = dataList
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    fun deleteCountdown(countdownData: CountdownData) {
        launchIO {
            try {
                mDatabase.countdownDao().delete(countdownData)
                // The whole table is re-read instead of editing the current list, so the published
                // list matches what is stored.
                val dataList = mDatabase.countdownDao().getAll()
                launchUi {
                    _mCountdownListData.value = dataList
                }

            } catch (e: Exception) {
                // Raised by either the delete or the re-read; in both cases nothing is posted.
                ToastUtil.s("删除失败")
                e.printStackTrace()
            }
        }
    }

    fun addCountdown(countdownData: CountdownData) {
        launchIO {
            try {
                mDatabase.countdownDao().insert(countdownData)
                val dataList = mDatabase.countdownDao().getAll()
                launchUi {
                    _mCountdownListData.value = dataList
                }

            } catch (e: Exception) {
                // Raised by either the insert or the re-read; the published list stays as it was.
                ToastUtil.s("添加失败")
                e.printStackTrace()
            }
        }

    }


}
