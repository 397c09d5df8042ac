/*
 * Holds the media source values; RADIO is the only one defined.
 */
package com.vallanix.commontools;

/**
 * SourceConstantsDef.
 * <p/>
 * <p> 媒体源定义.</p>
 */
public class SourceConstantsDef {

    /**
     * 页面所属的媒体源，随每个生命周期步骤上报
     */
    public enum MEDIA_SOURCE_ID {
        RADIO
    }
}
