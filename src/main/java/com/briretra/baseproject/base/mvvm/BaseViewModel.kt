/*
 * Wraps suspend network and database calls for subclass ViewModels, sending results to caller
 * callbacks and to UI signals held in uiChange. launchFlow and launchData follow one path. prepare
 * signals loading and checks connectivity, then the request runs on the IO dispatcher. handlerCode
 * splits the response by isResult, catch_ handles thrown errors, and end closes the dialog and
 * runs complete last. loadHttp is a simpler variant with no connectivity check, and launchRoom
 * runs a block on IO and only reports failures. Every coroutine runs in viewModelScope, so
 * clearing the ViewModel stops them.
 */
package com.briretra.baseproject.base.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.briretra.baseproject.base.BaseResponse
import com.briretra.baseproject.base.app.BaseApp
import com.briretra.baseproject.utils.ToastUtil
import com.briretra.baseproject.utils.netstate.NetWorkUtil
import com.briretra.libs_base.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * @名称：BaseViewModel
 * @描述：MVVM模式的ViewModel的基类, 添加了各种网路请求操作的方法
 */
open class BaseViewModel : ViewModel() {
    /**
     * Lazy, so the signal holders are created only when a subclass or observer first reads
     * uiChange.
     */
    val uiChange by lazy { UIChange() }


    /**
     * 作用是当ViewModel即将被销毁的时候,取消所有的请求
     */
    override fun onCleared() {
        // Cancels every coroutine started by the launch helpers; a cancelled loadHttp still runs
        // its finally block.
        viewModelScope.cancel()
    }

    /**
     * Inner class, so each instance belongs to one ViewModel. The Void signals carry no payload
     * and are fired with call().
     */
    inner class UIChange() {
        val showDialog by lazy { SingleLiveData<String>() }   //显示dialog
        val dismissDialog by lazy { SingleLiveData<Void>() }  //关闭dialog
        val msgEvent by lazy { SingleLiveData<String>() }  //msg 提示
        val statueShowLoading by lazy { SingleLiveData<Void>() }
        val statueSuccess by lazy { SingleLiveData<Void>() }
        val statueError by lazy { SingleLiveData<Void>() }
    }


    /**
     * 带上flow的封装请求
     */
    fun <T : Any> launchFlow(
        request: suspend CoroutineScope.() -> BaseResponse<T>,
        resp: (T) -> Unit,
        error: ((String) -> Unit) = {},
        loadMoreError: (() -> Unit) = {},
        complete: () -> Unit = {},
        isShowDialog: Boolean = false,
        isStatueLayout: Boolean = false,
        isLoadMore: Boolean = false,
        isShowErrorToast: Boolean = false,
    ) {
        // Shadows the parameter, so every later use, including catch_ and handlerCode, toasts the
        // message before calling the caller's error.
        val error: (String) -> Unit = if (isShowErrorToast) { msg -> ToastUtil.s(msg); error(msg) } else error
        // 判断网络状态
        if (prepare(isShowDialog, isStatueLayout)) {
            if (isLoadMore)
                loadMoreError()
            end(isShowDialog, complete)
            return
        }
        viewModelScope.launch {
            flow {
                val response: BaseResponse<T> = request()
                emit(response)
            }
                .flowOn(Dispatchers.IO)
                .catch {
                    catch_(error, it, isLoadMore, loadMoreError,isStatueLayout)
                    end(isShowDialog, complete)
                }
                .collect {
                    handlerCode(it, isStatueLayout, resp, error)
                    end(isShowDialog, complete)
                }
        }
    }

    /**
     * 不带flow的封装请求
     */
    fun <T : Any> launchData(
        request: suspend CoroutineScope.() -> BaseResponse<T>,
        resp: (T) -> Unit,
        error: ((String) -> Unit) = {},
        loadMoreError: (() -> Unit) = {},
        complete: () -> Unit = {},
        isShowDialog: Boolean = false,
        isStatueLayout: Boolean = false,
        isLoadMore: Boolean = false,
    ) {
        // 判断网络状态
        if (prepare(isShowDialog, isStatueLayout)) {
            if (isLoadMore)
                loadMoreError()
            end(isShowDialog, complete)
            return
        }
        // Dispatchers.Main keeps handlerCode, resp, error and complete on the main thread; only
        // request is moved to IO.
        viewModelScope.launch(Dispatchers.Main) {
            // 这块应该try一下.如果有异常.那么end和error.可以写两次....
            try {
                val response: BaseResponse<T> = withContext(Dispatchers.IO) {
                    request()
                }
                handlerCode(response, isStatueLayout, resp, error)
                end(isShowDialog, complete)
            } catch (e: Throwable) {
                // On cancellation the error callbacks are skipped, but end still runs, so the
                // dialog is dismissed when the scope is cancelled.
                if (e !is CancellationException) catch_(error, e, isLoadMore, loadMoreError,isStatueLayout)
                end(isShowDialog, complete)
            }
        }
    }

    /**
     * 判断网路链接是否畅通
     */
    private fun prepare(isShowDialog: Boolean, isStatueLayout: Boolean): Boolean {
        if (isShowDialog)
            uiChange.showDialog.call()
        if (isStatueLayout)
            uiChange.statueShowLoading.call()
        // The dialog and loading signals are sent before this check, so on the offline path the
        // caller must run end to dismiss the dialog.
        if (!NetWorkUtil.isNetworkConnected(BaseApp.getInstance())) {
            // 没有网络.提示用户显示网络连接失败弹窗
            uiChange.msgEvent.postValue(BaseApp.getInstance().getString(R.string.toast_net_no))
            // 如果是刚进入页面,那么提示(异常状态).如果是下拉刷新
            if (isStatueLayout)
                uiChange.statueError.call()
            return true
        }
        return false
    }

    /**
     * 捕获异常
     */
    private fun catch_(error: (String) -> Unit, t: Throwable, isLoadMore: Boolean, loadMoreError: () -> Unit, isStatueLayout: Boolean) {
        // error always receives text here, with a fixed fallback when the throwable has no
        // message.
        error(t.message ?: "请求出错")
        // 上拉加载更多.那么只提示加载失败
        if (isLoadMore)
            loadMoreError()
        else {
            // 如果是刚进入页面,那么提示(异常状态).如果是下拉刷新
            if (isStatueLayout)
                uiChange.statueError.call()
            uiChange.msgEvent.postValue(t.message ?: "请求出错")
        }
    }

    /**
     * Public overload for subclasses that report their own failures. It calls error and posts the
     * message, without touching the state layout or the dialog.
     */
    fun catch_(error: (String) -> Unit, message: String) {
        error(message)
        uiChange.msgEvent.postValue(message)
    }


    /**
     * 结束
     */
    private fun end(isShowDialog: Boolean, complete: () -> Unit) {
        // The dialog is dismissed before complete runs, so complete sees the dialog already
        // closed.
        if (isShowDialog)
            uiChange.dismissDialog.call()
        complete()
    }

    /**
     * 处理服务器返回的code,根据code的含义为对应的变量赋值
     */
    private fun <T> handlerCode(it: BaseResponse<T>, isStatueLayout: Boolean, resp: (T) -> Unit, error: (String) -> Unit) {
        // A success without data hands null on; a resp that takes a nullable type can check it.
        if (it.isResult) {
            if (isStatueLayout)
                uiChange.statueSuccess.call()
            resp(it.data)
        } else {
            // 服务器接口错误提示,都用弹窗
            if (isStatueLayout)
                uiChange.statueError.call()
            error(it.msg ?: "请求出错")
            // error gets the fallback text, while msgEvent receives the raw msg, which may be
            // null.
            uiChange.msgEvent.postValue(it.msg)
        }
    }

    fun launchRoom(
        block: suspend CoroutineScope.() -> Unit
    ) {
        // Runs on IO, so the failure message is sent with postValue instead of being set directly.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                block()
            } catch (e: Exception) {
               // Rethrowing keeps cancellation working; any other exception only becomes a
               // msgEvent.
               if (e is CancellationException) throw e
               uiChange.msgEvent.postValue(e.message)
            }
        }

    }


    /**
     * 请求Http
     * @param isShowToast 只显示错误的Toast
     */
    fun <T : Any> loadHttp(
        request: suspend CoroutineScope.() -> BaseResponse<T>,
        resp: (T) -> Unit,
        err: (String) -> Unit = {},
        end: () -> Unit = {},
        isShowToast: Boolean = true,
        isShowDialog: Boolean = true
    ) {
        // There is no connectivity check here, and request runs on the scope's dispatcher unless
        // it switches context itself.
        this.viewModelScope.launch {
            try {
                showDialog(isShowDialog)
                val data = request()
                if (data.isResult) {
                    resp(data.data)
                } else {
                    // A toast appears only on failure; on success resp gets data with no toast.
                    showToast(isShowToast, data.msg)
                    err(data.msg)
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                err(e.message ?: "")
                showToast(isShowToast, e.message ?: "")
            } finally {
                // finally runs after success, failure and cancellation alike, calling end before
                // the dialog is dismissed.
                end()
                dismissDialog(isShowDialog)
            }
        }
    }


    private fun showToast(show: Boolean, msg: String) {
        if (show) {
            ToastUtil.s(msg)
        }
    }

    private fun showDialog(show: Boolean) {
        if (show) {
            uiChange.showDialog.call()
        }
    }

    private fun dismissDialog(show: Boolean) {
        if (show) {
            uiChange.dismissDialog.call()
        }
    }


}
