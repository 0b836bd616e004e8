/*
 * Same logging methods as L, reachable under the name Log.
 */
package co.zg.libs.tools;

public class Log extends L{

}
