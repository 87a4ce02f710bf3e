// Stand-in for ShareSDK (MobTech) cn.sharesdk.framework.Platform: only the members the app calls.
// A platform here is the app the user picked in the system share chooser.
package cn.sharesdk.framework;

public class Platform {

	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	/** The picked app's package name, or "" when it is not known. */
	public String getName() {
		return name;
	}
}
