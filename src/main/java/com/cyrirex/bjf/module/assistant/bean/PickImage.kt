package com.cyrirex.bjf.module.assistant.bean

/**
 * Holds two independent paths; both start as empty strings until assigned.
 */
class PickImage {
    var showPath:String=""
    var uploadPath:String=""
    // The Java-style accessors its callers use besides the properties.
    @JvmName("showPathOf") fun setShowPath(path: String) { showPath = path }
    @JvmName("showPathValue") fun getShowPath(): String = showPath
    @JvmName("uploadPathOf") fun setUploadPath(path: String) { uploadPath = path }
}
