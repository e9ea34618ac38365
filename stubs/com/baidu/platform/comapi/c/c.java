// Stand-in for an internal listener type of the Baidu map SDK's radar part (used by
// com.baidu.platform.comapi.c.a); it has no members that the app calls.
package com.baidu.platform.comapi.c;

public interface c {
}
