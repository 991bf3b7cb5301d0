// Stand-in for the old ad SDK's error code; the stand-in ads never fail, so none is sent.
package com.google.ads;

public class d {
}
