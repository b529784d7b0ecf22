package com.igaworks.adpopcorn.pluslock.favorites;

/**
 * The video ad on screen, which gets the touches of the favorites grid.
 */
class VideoPlayerCallbacks {
	/** Set while a finger is down on the grid. */
	static boolean touched;

	/** The video ad view on screen, or null. */
	static VideoAdView callbacks;
}
