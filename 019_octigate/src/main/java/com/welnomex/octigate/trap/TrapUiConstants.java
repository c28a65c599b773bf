package com.welnomex.octigate.trap;

/** Constants the trap screens (ve.trap actions) share; they use none of their own yet. */
public interface TrapUiConstants {
}
