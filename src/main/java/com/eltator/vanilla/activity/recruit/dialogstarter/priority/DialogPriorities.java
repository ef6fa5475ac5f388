package com.eltator.vanilla.activity.recruit.dialogstarter.priority;

  /**
 * 弹窗优先级
 */
public enum DialogPriorities {
    /**
     * 隐私政策弹窗
     */
    POLICY,

    /**
     * 招募助力弹窗
     */
    RECRUIT_HELP,

    /**
     * 招募邀请弹窗
     */
    RECRUIT_INVITATION,

    /**
     * 应用版本更新弹窗
     */
    APP_UPDATE,
}
