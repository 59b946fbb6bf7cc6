/*
 * Declares destroy and adjustViewDip, which BaseDrawView requires of every drawing view.
 */
package cn.org.bjca.anysign.android.R2.api.draw.base;

public interface ViewLifecycle {
    void destroy();

    void adjustViewDip();
}
