/*
 * Reports a tapped item with its data and position, or by position alone.
 */
package com.app.zonacourse.util

interface CallbackOnClickItem<T> {
    fun onClick(data: T, position: Int)
    fun onClickData(position: Int)
}
