// Part of the host under Robolectric: with TabHostShadow, a TabHost tab spec runs as it does on
// Android (Robolectric's own TabSpec shadow keeps the indicator and content to itself).
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class TabSpecShadow {
}
