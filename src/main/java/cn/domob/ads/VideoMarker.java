package cn.domob.ads;

/**
 * Marker interface.
 * 
 * @hide
 */
interface VideoMarker {
	// Empty interface
}
