// Stand-in for Google Play services' PendingResult. The local stand-ins answer at once, so the result
// is already there.
package com.google.android.gms.common.api;

public final class PendingResult<R extends Result> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public R await() {
		return result;
	}
}
