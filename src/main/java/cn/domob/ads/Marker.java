/*
 * An empty public interface with no methods, so it only tags the types that implement it.
 */
package cn.domob.ads;

public interface Marker {
}
