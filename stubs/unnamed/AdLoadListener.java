// Stand-in for the ad SDK's load listener (the ad SDK can't be had here). One interface for two
// callers: the screens hear onAdLoaded(), onAdLoadFailed, onUiiOpened/Closed and onReadyForRefresh;
// AdUnitController hears onAdLoaded(AdContainer) and onAdRequestFailed. Each side implements what
// it uses; the rest stays empty.
package unnamed;

public interface AdLoadListener {
    default void onAdLoaded() {}

    default void onAdLoadFailed(AdRequestError adRequestError) {}

    default void onUiiOpened() {}

    default void onUiiClosed() {}

    default void onReadyForRefresh() {}

    default void onAdLoaded(AdContainer adContainer) {}

    default void onAdRequestFailed(AdRequestError adRequestError) {}
}
