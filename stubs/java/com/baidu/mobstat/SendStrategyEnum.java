// Stand-in for the Baidu mobile statistics SDK (not obtainable): when the SDK sends its log.
package com.baidu.mobstat;

public enum SendStrategyEnum {
    APP_START
}
