/*
 * Common status callbacks for a list screen: loading, pull-to-refresh, load-more and empty states,
 * plus errors, warnings and toasts, each reported with a code and a message.
 */
package com.jalmerio.qbstory.view.activity

interface StatusView {
    fun showLoading()

    fun showError(code: String, message: String)

    fun setRefreshing(isRefreshing: Boolean)

    fun hideLoading()

    fun showWarning(code: String, message: String)

    fun setEmpty(isEmpty: Boolean)

    fun showToast(code: String, message: String)

    fun setLoadingMore(isLoadingMore: Boolean)
}
