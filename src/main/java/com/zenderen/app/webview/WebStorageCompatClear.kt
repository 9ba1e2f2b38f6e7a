package com.zenderen.app.webview

import android.webkit.WebStorage

/** Helper for clearing WebStorage (IndexedDB, localStorage, etc.). */
internal object WebStorageCompatClear {
    fun clearAll() {
        WebStorage.getInstance().deleteAllData()
    }
}
