/*
 * Empty marker interface that declares no methods to implement.
 */
package cn.domob.ads;

public interface AdCallback
{
}
