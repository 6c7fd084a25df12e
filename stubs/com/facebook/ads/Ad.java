// Stand-in for the Facebook Audience Network SDK (ad service): never shows an ad; every load answers no fill.
package com.facebook.ads;

public interface Ad {
}
