package com.solraDor.constants;

/**
 * Intent extra 键
 */
public class ExtraKeys {

    // 推送的自定义内容, 打开主界面时传入
    public static final String CUSTOM_CONTENT = "push_entity";
    /**
     * This is an alias of CUSTOM_CONTENT, so both names read and write the same extra.
     */
    public static final String PUSH_ENTITY = CUSTOM_CONTENT;
}
