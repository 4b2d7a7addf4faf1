// Stand-in for the billing SDK's order result (the SDK can't be had here): see README.md.
package com.cmsc.cmmusic.common.data;

public class OrderResult extends Result {
}
