/*
 * Stand-in (stubs/) for Millennial Media's ad type.
 */
package com.millennialmedia.android;

public interface MMAd {
}
