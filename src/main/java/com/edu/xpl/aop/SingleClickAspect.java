/*
 * Holds the shared state of a repeat-click check: the time and the tag of the last click that was
 * let through. It does no checking itself. Callers get the single instance from aspectOf, read the
 * time and tag through the static accessors, compare them, and write new values back. Both fields
 * stay at 0 and null until first written.
 */
package com.edu.xpl.aop;

/**
 * 防重复点击切面的状态：上次放行的点击时间和标记。The woven callers read and write them
 * through the ajc$ accessors and decide themselves.
 */
public final class SingleClickAspect {

    /**
     * Created when the class loads, so aspectOf never returns null.
     */
    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    /** 最近一次点击的时间 */
    private long mLastTime;

    /** 最近一次点击的标记 */
    private String mLastTag;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * Each accessor takes the instance explicitly, and a null argument throws
     * NullPointerException.
     */
    public static long ajc$inlineAccessFieldGet$com_edu_xpl_aop_SingleClickAspect$com_edu_xpl_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect) {
        return aspect.mLastTime;
    }

    public static void ajc$inlineAccessFieldSet$com_edu_xpl_aop_SingleClickAspect$com_edu_xpl_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect, long value) {
        aspect.mLastTime = value;
    }

    public static String ajc$inlineAccessFieldGet$com_edu_xpl_aop_SingleClickAspect$com_edu_xpl_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect) {
        return aspect.mLastTag;
    }

    public static void ajc$inlineAccessFieldSet$com_edu_xpl_aop_SingleClickAspect$com_edu_xpl_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect, String value) {
        aspect.mLastTag = value;
    }
}
