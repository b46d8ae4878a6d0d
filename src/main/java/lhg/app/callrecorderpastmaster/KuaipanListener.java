/*
 * Callback that CloudSelectDialog fires when its target view is tapped.
 */
package lhg.app.callrecorderpastmaster;

public abstract interface KuaipanListener {
    public abstract void onKuaipanClick();
}
