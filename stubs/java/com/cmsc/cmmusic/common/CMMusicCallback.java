// Stand-in for the billing SDK's callback type (the SDK can't be had here): see README.md.
package com.cmsc.cmmusic.common;

public interface CMMusicCallback<T> {
	void operationResult(T result);
}
