/*
 * Carries no fields, so the type of the instance is the whole refresh signal.
 */
package com.cyrirex.bjf.bean

class CommRefreshEvent()
