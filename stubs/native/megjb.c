/*
 * Stand-in for libmegjb.so, the China Mobile billing SDK's native library (a billing service, not
 * served here). The applications only load it, so it holds no code.
 */
