// Stand-in for the ad SDK's banner listener: the same listener as AdLoadListener under other
// method names, so GGAdview.w takes both.
package unnamed;

public interface BannerAdListener extends AdLoadListener {
    void onUiOpened();

    void onUiClosed();

    void onRefresh();

    @Override
    default void onUiiOpened() {
        onUiOpened();
    }

    @Override
    default void onUiiClosed() {
        onUiClosed();
    }

    @Override
    default void onReadyForRefresh() {
        onRefresh();
    }
}
