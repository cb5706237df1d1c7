package base.action;

/**
 * Dialog window animations; DEFAULT_ANIM keeps the window's own animation.
 */
public interface AnimStyles {

    int DEFAULT_ANIM = -1;
}
