package com.cyrirex.bjf.module.assistant.bean

/**
 * Holds two independent paths; both start as empty strings until assigned.
 */
class PickImage {
    var showPath:String=""
    var uploadPath:String=""
}
