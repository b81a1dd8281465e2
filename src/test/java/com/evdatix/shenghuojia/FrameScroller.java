package com.evdatix.shenghuojia;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.SystemClock;
import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's clock stands still while the looper idles, so a pull-to-refresh header that
 * scrolls until its Scroller is done (PtrFrameLayout.autoRefresh) would post itself forever.
 * Here each step of a Scroller lets one frame (16 ms) pass, as on a phone. Registered for all
 * tests in robolectric.properties.
 */
@Implements(Scroller.class)
public class FrameScroller {
    @RealObject Scroller real;

    @Implementation
    protected boolean computeScrollOffset() {
        SystemClock.sleep(16);
        return reflector(ScrollerSteps.class, real).computeScrollOffset();
    }

    @ForType(Scroller.class)
    interface ScrollerSteps {
        @Direct boolean computeScrollOffset();
    }
}
