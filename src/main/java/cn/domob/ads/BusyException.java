/*
 * Thrown by InitRequest.send while another send is still running.
 */
package cn.domob.ads;

final class BusyException extends Exception {}
