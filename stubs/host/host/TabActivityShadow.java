// Part of the host under Robolectric: Robolectric's own TabActivity shadow hands out a detached
// TabHost of its own; this one implements nothing of TabActivity, so the TabActivity finds the
// TabHost of its layout as on Android (see TabHostShadow).
package host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

@Implements(TabActivity.class)
public class TabActivityShadow extends ShadowActivityGroup {
}
