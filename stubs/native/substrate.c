/* Stand-in for the native library "substrate" that SoUtils loads before "hook": it holds
 * nothing, it only has to load. */
