/* Stand-in for the MoPub SDK's error codes: the one failure a load can have here. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
	/**
	 * Only one code in this stub; MoPub's enum has many more.
	 */
	NO_CONNECTION
}
