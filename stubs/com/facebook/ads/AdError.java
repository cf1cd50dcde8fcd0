/*
 * Stand-in (stubs/) for Audience Network's ad error.
 */
package com.facebook.ads;

public class AdError {
}
