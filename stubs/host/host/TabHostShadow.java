// Part of the host under Robolectric: Robolectric's own TabHost shadow keeps the tab specs but never
// shows a tab's content, so a TabActivity's tabs (ExchangeMain's lists) would never start. This
// shadow (and TabSpecShadow for its tab specs) take their place and implement nothing, so TabHost
// runs as it does on Android: each tab starts its Intent through the TabActivity's
// LocalActivityManager.
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {
}
