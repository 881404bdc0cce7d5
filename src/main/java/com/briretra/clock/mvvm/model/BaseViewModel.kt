/*
 * Gives subclasses one coroutine scope and two launch helpers: by default launchUi runs a block on
 * the main dispatcher and launchIO on the IO dispatcher. Uncaught exceptions from those coroutines
 * reach handleException, which subclasses may override and which by default only prints them.
 */
package com.briretra.clock.mvvm.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel: ViewModel() {

    private val viewModelJob = Job()

    protected val coroutineScope: CoroutineScope

    /**
     * Forwards to the overridable handleException so each subclass chooses how failures are
     * handled.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            this@BaseViewModel.handleException(exception)
        }
    }

    init {
        // When contexts are added, the right-hand element wins for the same key, so the Job here
        // comes from viewModelScope, and launched coroutines end when the ViewModel is cleared.
        coroutineScope = CoroutineScope(viewModelJob + viewModelScope.coroutineContext + exceptionHandler)
    }


    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }

    open fun handleException(throwable: Throwable) {
        println(throwable)
    }

    protected fun launchUi(
        dispatcher: CoroutineDispatcher = Dispatchers.Main,
        block: suspend CoroutineScope.() -> Unit
    ) {
        coroutineScope.launch(dispatcher) { // Use the new coroutineScope
            block()
        }
    }

    protected fun launchIO(
        dispatcher: CoroutineDispatcher = Dispatchers.IO,
        block: suspend CoroutineScope.() -> Unit
    ) {
        coroutineScope.launch(dispatcher) { // Use the new coroutineScope
            block()
        }
    }
}
