package com.cyrirex.bjf.module.mine

/**
 * What the agent menu's click actions (bound in MineAgentTypeObserver) need from the observer that
 * builds that menu: the Mine tab it belongs to.
 */
interface AgentObserver {
    val fragment: MineFragment
}
