package prisatix.android;

/** App editions, detected from the package name suffix. */
public enum Edition {
	
	/**
	 * Order matters: detectEdition takes the first suffix match, and FREE is also the fallback.
	 */
	LITE, 
	FREE, 
	PRO;
	
}//enum
