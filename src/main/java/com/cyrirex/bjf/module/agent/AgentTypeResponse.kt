/*
 * Server result whose payload is a single string, empty by default.
 */
package com.cyrirex.bjf.module.agent

import com.cyrirex.bjf.network.BaseResult

class AgentTypeResponse : BaseResult() {
    var data: String = ""
}
