// Stand-in for com.hjq.base.action.KeyboardAction (AndroidProject), written from its callers.
package com.hjq.base.action;

/**
 * Keyboard action; the callers use none of its members.
 */
public interface KeyboardAction {
}
