// Stand-in for Facebook Audience Network's Ad (see h).
package com.facebook.ads;

public interface a_2 {
}
