package cn.domob.ui;

/**
 * Some layout state properties for expandable views, such as closable or not.
 *
 */
public final class LayoutState {

	/** Parent reference */
	final ViewSettings owner;

	/** Overlay visibility flag */
	private boolean visible = true;

	/** Overlay <b>close button</b> visibility flag */
	private boolean closable = true;

	/** Overlay clickable flag */
	private boolean clickable = true;

	/** Overlay skippable state flag */
	private boolean skippable = true;

	LayoutState(final ViewSettings vs) {
		owner = vs;
		visible = true;
		closable = true;
		clickable = true;
		skippable = true;
	}


	/**
	 * Check if an overlay is closable or not.
	 *
	 * @return true if closable or false otherwise
	 */
	protected final boolean isClosable() {
		return closable;
	}

	/**
	 * Check if an overlay is clickable.
	 *
	 * @return true if clickable or false otherwise
	 */
	protected final boolean isClickable() {
		return clickable;
	}

	/**
	 * Check if an overlay is skippable.
	 *
	 * @return true if skippable or false otherwise
	 */
	protected final boolean isSkippable() {
		return skippable;
	}

}
