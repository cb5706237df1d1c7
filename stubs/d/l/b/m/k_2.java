// Stand-in for com.hjq.base.action.KeyboardAction (AndroidProject), written from its callers.
package d.l.b.m;

/**
 * Keyboard action; the callers use none of its members.
 */
public interface k_2 {
}
